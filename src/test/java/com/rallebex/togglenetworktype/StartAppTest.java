/*
 * Starts the app as a launcher would and prints what it shows rather than asserting. The launch
 * intent's activity is built and its top-level preference titles are printed; then the first
 * receiver for widget updates is placed as a widget and its visible texts are printed. The
 * widget's layout comes from the initialLayout attribute in the provider's meta-data XML.
 */
package com.rallebex.togglenetworktype;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its Android host: opens the launcher's activity and prints
 * its settings, then places one widget of the manifest's provider and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();

        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launch intent, so the test follows the manifest;
        // the cast requires the launcher activity to be a PreferenceActivity.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(main, launch).setup().get();
        System.out.println("== " + settings.getTitle());
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            System.out.println(screen.getPreference(i).getTitle());
        }

        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        ActivityInfo provider = pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA).get(0).activityInfo;
        int layout = 0;
        try (XmlResourceParser info = provider.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
            // Skips ahead to the first element, the provider tag, whose attributes are read next.
            while (info.next() != XmlResourceParser.START_TAG) { }
            // Gives 0 when the attribute is missing.
            layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        }
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget((Class<? extends AppWidgetProvider>) Class.forName(provider.name), layout);
        // Lets queued work, such as the provider's update, run before the widget's views are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== widget " + widgetId);
        printTexts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId));
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with all its children; every visible TextView, buttons
        // included, prints its text.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
