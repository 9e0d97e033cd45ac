/*
 * Exercises the settings screen: row count and summaries, the plugin confirmation, the custom
 * image and colour preferences, the slider, the EULA and info dialogs, and the widget
 * configuration row. Helpers build MainActivity, click a preference's list row the way the
 * ListView does, and build a row's view through the preference itself. Clicks are followed by
 * idle() so posted work is done before any check. Widget updates are detected by scanning
 * broadcasts for the update action aimed at the widget provider.
 */
package com.rallebex.togglenetworktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallebex.utilities.InfoDialog;
import com.rallebex.widget.BitmapCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs everything queued on the main looper, so dialogs and results posted by a click are done
     * before the test checks them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of the preference with the given key, as the list does. */
    private static Preference click(MainActivity activity, String key) {
        // The row is found by identity in the adapter; a preference that is not in the list is
        // returned without any click.
        Preference preference = activity.findPreference(key);
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
        return preference;
    }

    private static View row(MainActivity activity, String key) {
        // A null convertView makes the preference inflate and bind a new row view.
        return activity.findPreference(key).getView(null, activity.getListView());
    }

    private boolean updateSent() {
        // Only the update action sent to ToggleNetworkTypeAppWidgetProvider counts as a widget
        // update.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.rallebex.togglenetworktype.ACTION_UPDATE".equals(i.getAction())
                    && ToggleNetworkTypeAppWidgetProvider.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listShowsAndTypeSummaryFollowsTheChoice() {
        prefs.edit().putString("pref_key_choose_type", "custom_color").commit();
        MainActivity activity = start();
        // 13 entries in the list adapter; the type summary is the label of the stored value.
        assertEquals(13, activity.getListView().getAdapter().getCount());
        ListPreference type = (ListPreference) activity.findPreference("pref_key_choose_type");
        assertEquals("Custom colour", type.getSummary());

        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        type.setValue("custom_image");
        assertEquals("Custom image", type.getSummary());
        // Changing the type also sends a widget update.
        assertTrue(updateSent());
    }

    @Test
    public void pluginBoxAsksFirst() {
        MainActivity activity = start();
        // Ticking the box first shows the warning dialog; only its positive button ticks it.
        CheckBoxPreference plugin = (CheckBoxPreference) click(activity, "pref_key_locale_plugin_enabled");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.locale_warning_message), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(plugin.isChecked());

        click(activity, "pref_key_locale_plugin_enabled"); // unticks, no question
        // Ticking again asks once more; the negative button leaves the box unticked and stores
        // false.
        click(activity, "pref_key_locale_plugin_enabled");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(plugin.isChecked());
        assertFalse(prefs.getBoolean("pref_key_locale_plugin_enabled", true));
    }

    @Test
    public void pickedImageIsStoredShownAndSentToTheWidget() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64 x 48 PNG written to a temp file is the image the picker returns.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = start();
        ImageView image = (ImageView) row(activity, "pref_key_custom_image").findViewById(R.id.imageViewPreferencePreviewImageView);
        assertEquals(null, image.getDrawable());

        click(activity, "pref_key_custom_image");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Delivering the picker's result with the file's URI stores the image Base64-encoded,
        // shows it in the row and updates the widget.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Bitmap stored = BitmapCodec.decodeBase64Bitmap(prefs.getString("pref_key_custom_image", null));
        assertNotNull(stored);
        // The shown bitmap must match the stored one in width.
        assertEquals(stored.getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertTrue(updateSent());
    }

    @Test
    public void storedImageShowsInItsRow() {
        // A 30 x 20 bitmap stored before start must show in the row with width 30.
        prefs.edit().putString("pref_key_custom_image",
                BitmapCodec.encodeBitmapToBase64(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888))).commit();
        ImageView image = (ImageView) row(start(), "pref_key_custom_image").findViewById(R.id.imageViewPreferencePreviewImageView);
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void colourDialogEditsTheStoredColour() {
        // 0x80FF4020 splits into alpha 0x80 = 128, red 0xFF = 255, green 0x40 = 64 and blue 0x20 =
        // 32, the values the dialog shows.
        prefs.edit().putInt("pref_key_custom_color", 0x80FF4020).commit();
        MainActivity activity = start();
        View row = row(activity, "pref_key_custom_color");

        click(activity, "pref_key_custom_color");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("255", text(dialog, R.id.textViewValueRed));
        assertEquals("64", text(dialog, R.id.textViewValueGreen));
        assertEquals("32", text(dialog, R.id.textViewValueBlue));
        assertEquals("128", text(dialog, R.id.textViewValueAlpha));
        ((SeekBar) dialog.findViewById(R.id.seekBarBlue)).setProgress(200);
        // Blue 200 is 0xC8, so the new preview shows 0x80FF40C8 while the current preview keeps
        // the stored colour.
        assertEquals(0x80FF40C8, color(dialog.findViewById(R.id.colorDialogNewPreviewView)));
        assertEquals(0x80FF4020, color(dialog.findViewById(R.id.colorDialogCurrentPreviewView)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0x80FF40C8, prefs.getInt("pref_key_custom_color", 0));
        // The row view built before the dialog shows the new colour too.
        assertEquals(0x80FF40C8, color(row.findViewById(R.id.colorPreferencePreviewView)));

        click(activity, "pref_key_custom_color");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("200", text(dialog, R.id.textViewValueBlue));
        ((SeekBar) dialog.findViewById(R.id.seekBarRed)).setProgress(0);
        // The negative button discards the red change, so the stored colour stays 0x80FF40C8.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0x80FF40C8, prefs.getInt("pref_key_custom_color", 0));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int color(View view) {
        // ColorView.setColor sets a background colour, which the view holds as a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void sliderShowsItsRangeAndStoresItsValue() {
        MainActivity activity = start();
        View row = row(activity, "pref_key_text_size_min");
        // The minimum text size slider spans 0 to 100 with % as unit and starts at 15.
        assertEquals("0", ((TextView) row.findViewById(R.id.textMinValue)).getText().toString());
        assertEquals("100", ((TextView) row.findViewById(R.id.textMaxValue)).getText().toString());
        assertEquals("%", ((TextView) row.findViewById(R.id.textUnitMax)).getText().toString());
        SeekBar slider = (SeekBar) row.findViewById(R.id.seekBar);
        assertEquals(15, slider.getProgress());

        // Moving the bar updates the value text and stores the value at once, with no dialog.
        slider.setProgress(30);
        assertEquals("30%", ((TextView) row.findViewById(R.id.textCurValue)).getText().toString());
        assertEquals(30, prefs.getInt("pref_key_text_size_min", 0));
    }

    @Test
    public void eulaRowLinksToTheEula() {
        MainActivity activity = start();
        click(activity, "pref_key_eula");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.label_eula), message.getText().toString());
        Spanned text = (Spanned) message.getText();
        // The EULA label is a single clickable span; clicking it opens a second dialog with the
        // EULA text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        assertEquals(activity.getString(R.string.eula), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void forumRowShowsAppInfoWithTheLink() {
        MainActivity activity = start();
        click(activity, "pref_key_about");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InfoDialog);
        assertEquals("Toggle Network Type", shadowOf(dialog).getTitle());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The message is the version line and the forum name, with no package name line.
        assertEquals("Version 1.0\nSupport forum", message.getText().toString());
        Spanned text = (Spanned) message.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals(activity.getString(R.string.forumThreadLink), link.getURL());
        // URLSpan.onClick starts a view intent for its URL.
        link.onClick(message);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse(link.getURL()), view.getData());
    }

    @Test
    public void configureWidgetRowOpensItsScreen() {
        MainActivity activity = start();
        click(activity, "pref_key_configure_widget");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigureWidgetActivity.class.getName(), started.getComponent().getClassName());
    }
}
