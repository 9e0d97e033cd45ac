/*
 * Drives the widget configuration screen, the plugin editor and the shortcut editor through
 * Robolectric, and checks what each stores or returns. Preferences are seeded before an activity
 * is built, since each editor reads them while it is set up. The plugin and shortcut editors
 * report through their result code and result intent, read back after the save or cancel menu item
 * is clicked. The widget screen instead writes the preferences on pause and broadcasts an update.
 */
package com.rallebex.togglenetworktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The widget's, the plugin's and the shortcut's editors; the phone here is GSM: types 3, 2, 1, 0. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * Extra keys of the plugin protocol: the bundle the host stores and hands back, and the
     * network type kept inside that bundle or inside a shortcut's intent.
     */
    private static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    private static final String TYPE = "com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE";

    /**
     * JUnit creates a new instance per test, so each test reads the preferences of Robolectric's
     * fresh application.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void configureWidgetShowsSupportedTypesAndStoresOnLeaving() {
        // Type 2 is disabled and type 3 renamed before setup, so the screen must show both as
        // stored.
        prefs.edit().putBoolean("pref_key_network_type_enabled_2", false)
                .putString("pref_key_network_type_custom_name_3", "Both").commit();
        ActivityController<ConfigureWidgetActivity> controller = Robolectric.buildActivity(ConfigureWidgetActivity.class).setup();
        ConfigureWidgetActivity activity = controller.get();
        CheckBox box3 = (CheckBox) activity.findViewById(R.id.checkBox_networkType3);
        CheckBox box2 = (CheckBox) activity.findViewById(R.id.checkBox_networkType2);
        // Type 11 is not among the GSM types, so its box is hidden; type 3 has no stored flag and
        // still shows ticked.
        assertEquals(View.VISIBLE, box3.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.checkBox_networkType11).getVisibility());
        assertTrue(box3.isChecked());
        assertFalse(box2.isChecked());
        assertEquals("Both", ((EditText) activity.findViewById(R.id.editText_customNetworkName3)).getText().toString());

        box2.setChecked(true);
        box3.setChecked(false);
        ((EditText) activity.findViewById(R.id.editText_customNetworkName2)).setText("UMTS");
        // Cleared first, so the update sent on pause is the first broadcast in the list.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Pausing is what writes the boxes and names back to the preferences.
        controller.pause();
        assertTrue(prefs.getBoolean("pref_key_network_type_enabled_2", false));
        assertFalse(prefs.getBoolean("pref_key_network_type_enabled_3", true));
        assertEquals("UMTS", prefs.getString("pref_key_network_type_custom_name_2", null));
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.rallebex.togglenetworktype.ACTION_UPDATE", update.getAction());
    }

    /**
     * Opens the plugin editor as its host would, passing the stored bundle only when there is one.
     */
    private static EditSettingActivity plugin(Bundle bundle) {
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
        if (bundle != null) intent.putExtra(BUNDLE, bundle);
        return Robolectric.buildActivity(EditSettingActivity.class, intent).setup().get();
    }

    @Test
    public void pluginEditorSavesThePickedType() {
        EditSettingActivity activity = plugin(null);
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroup_networkType);
        // With no bundle, type 3 is picked; the warning row shows because the plugin preference is
        // not set.
        assertEquals(R.id.radioButton_networkType3, group.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.row_localeDisabledWarning).getVisibility());

        group.check(R.id.radioButton_networkType1);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The blurb and the bundle's action and type describe the chosen GSM-only setting, type 1.
        assertEquals("Set to GSM only", result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
        Bundle bundle = result.getBundleExtra(BUNDLE);
        assertEquals("action_name_set", bundle.getString("action"));
        assertEquals(1, bundle.getInt(TYPE));
    }

    @Test
    public void pluginEditorSavesWhenNoTypeIsSupported() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With no phone type, no network type is offered, and saving still succeeds with -1 as the
        // type.
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        EditSettingActivity activity = plugin(null);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(-1, shadowOf(activity).getResultIntent().getBundleExtra(BUNDLE).getInt(TYPE));
    }

    @Test
    public void pluginEditorLoadsAStoredSetting() {
        // Enabling the plugin hides the warning row, and the stored toggle action selects the
        // toggle button.
        prefs.edit().putBoolean("pref_key_locale_plugin_enabled", true).commit();
        Bundle stored = new Bundle();
        stored.putString("action", "action_name_toggle_next");
        EditSettingActivity activity = plugin(stored);
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroup_networkType);
        assertEquals(R.id.radioButton_networkTypeToggleNext, group.getCheckedRadioButtonId());
        assertEquals(View.GONE, activity.findViewById(R.id.row_localeDisabledWarning).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("toggle to the next network type", result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
        // A toggle action stores no type key at all.
        assertFalse(result.getBundleExtra(BUNDLE).containsKey(TYPE));

        Bundle set = new Bundle();
        set.putString("action", "action_name_set");
        set.putInt(TYPE, 0);
        // A set action with type 0 selects the type 0 button.
        group = (RadioGroup) plugin(set).findViewById(R.id.radioGroup_networkType);
        assertEquals(R.id.radioButton_networkType0, group.getCheckedRadioButtonId());
    }

    @Test
    public void pluginEditorCancelsAndBackOnlyHints() {
        EditSettingActivity activity = plugin(null);
        // Back does not close the editor and only shows a hint toast; the cancel item finishes
        // with RESULT_CANCELED.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.text_please_use_the_save_or_cancel_button), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.menu_cancel);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void shortcutEditorNamesAndReturnsTheShortcut() {
        prefs.edit().putString("pref_key_network_type_custom_name_2", "UMTS").commit();
        ConfigureShortcutActivity activity = Robolectric.buildActivity(ConfigureShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroup_networkType);
        EditText name = (EditText) activity.findViewById(R.id.editText_shortcutName);
        // The name field follows the picked button: the toggle's default text, type 1's default
        // name 2G, or type 2's custom name UMTS.
        assertEquals(View.VISIBLE, name.getVisibility());
        group.check(R.id.radioButton_networkTypeToggleNext);
        assertEquals("Toggle to the next network type", name.getText().toString());
        group.check(R.id.radioButton_networkType1);
        assertEquals("2G", name.getText().toString());
        group.check(R.id.radioButton_networkType2);
        assertEquals("UMTS", name.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the name, the launcher icon as a resource, and an intent that opens
        // RunShortcutActivity with the set action and type 2.
        assertEquals("UMTS", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(activity.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
        Intent run = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(RunShortcutActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("action_name_set", run.getStringExtra("com.rallebex.togglenetworktype.RunShortcutActivity.EXTRA_ACTION_NAME"));
        assertEquals(2, run.getIntExtra(TYPE, -1));
    }

    @Test
    public void shortcutEditorCancels() {
        // Built without the create-shortcut action; cancelling must still give RESULT_CANCELED.
        ConfigureShortcutActivity activity = Robolectric.buildActivity(ConfigureShortcutActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
