package com.rallebex.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Class implementing a preference whose dialog links to the EULA.
 */
public class EulaPreference extends Preference {

	final Context context;

    /**
     * Constructor.
     * @param context
     * @param attrs
     */
    public EulaPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Shows the dialog; the EULA's label in its text is a link (EulaSpan) to the EULA dialog.
     */
    @Override
    protected void onClick() {
        SpannableString text = new SpannableString(context.getString(StringIds.label_eula));
        text.setSpan(new EulaSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, new DialogDismissListener(this))
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
