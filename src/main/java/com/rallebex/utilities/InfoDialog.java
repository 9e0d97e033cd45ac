package com.rallebex.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Dialog showing an app's name and version, and a forum's name as a link to its thread.
 */
public class InfoDialog extends AlertDialog {

    /**
     * @param showIcon {@code true} to show the app's icon beside its name
     * @param showPackageName {@code true} to show the package name below the version
     */
    public InfoDialog(Context context, boolean showIcon, boolean showPackageName, String packageName,
            String forumName, String forumThreadLink) {
        super(context);
        PackageManager pm = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            ApplicationInfo app = info.applicationInfo;
            setTitle(app.loadLabel(pm));
            if (showIcon) {
                setIcon(app.loadIcon(pm));
            }
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            setTitle(packageName);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.label_version, version));
        if (showPackageName) {
            text.append('\n').append(packageName);
        }
        text.append('\n');
        int start = text.length();
        text.append(forumName);
        text.setSpan(new URLSpan(forumThreadLink), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMessage(text);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }

    /**
     * Makes the forum link clickable once the message view exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
