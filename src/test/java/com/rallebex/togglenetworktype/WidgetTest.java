/*
 * Robolectric tests that drive ToggleNetworkTypeAppWidgetProvider through widget taps, its own
 * broadcast actions, the refresh alarm, plugin fire intents and shortcut activities. Each test
 * then checks the views the widget shows, the toasts, the broadcasts the app recorded and the type
 * number held in a shared phone state file. resetPhone writes 3 into that file before every test,
 * so a test that expects "3" afterwards is proving that nothing was written. The helpers drain the
 * main looper after each action, because the provider's work is delivered through it and
 * assertions made earlier would see old views.
 */
package com.rallebex.togglenetworktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallebex.widget.BitmapCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The widget and what ends in its provider: taps, plugin fires, shortcuts, alarms. The phone's
 * commands are the stand-ins in stubs/bin; on SDK 35 the phone service has no transaction for the
 * preferred network type, so normal mode answers -3.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static final String PACKAGE = "com.rallebex.togglenetworktype";
    /**
     * The file named by STUB_PHONE_STATE holds the phone's preferred network type as text. The
     * variable must be set, because new File(null) throws NullPointerException when the class
     * loads.
     */
    private static final File STATE = new File(System.getenv("STUB_PHONE_STATE"));

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The shadow creates widget instances and returns the view tree the provider last applied to
     * each one.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void resetPhone() throws Exception {
        Files.write(STATE.toPath(), "3\n".getBytes());
    }

    /**
     * Broadcasts, clicks and widget updates run as main-looper tasks, so every helper calls this
     * before the test reads results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String phoneType() throws Exception {
        return new String(Files.readAllBytes(STATE.toPath())).trim();
    }

    /**
     * Creating the widget with main_appwidget triggers the provider's update, and idling lets that
     * update finish so getViewFor returns drawn views.
     */
    private int place() {
        int id = widgets.createWidget(ToggleNetworkTypeAppWidgetProvider.class, R.layout.main_appwidget);
        idle();
        return id;
    }

    /**
     * The action is prefixed with the package name. A type of -1 means the extra is left out, so
     * -1 itself can never be sent as a value.
     */
    private void send(String action, int type) {
        Intent intent = new Intent(app, ToggleNetworkTypeAppWidgetProvider.class).setAction(PACKAGE + action);
        if (type != -1) intent.putExtra(PACKAGE + ".EXTRA_NETWORK_TYPE", type);
        app.sendBroadcast(intent);
        idle();
    }

    private View view(int widget, int id) {
        return widgets.getViewFor(widget).findViewById(id);
    }

    /**
     * This returns the resource id the drawable was created from, so states are compared as
     * R.drawable ids rather than as pixels.
     */
    private int stateIcon(int widget, int id) {
        return shadowOf(((ImageView) view(widget, id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * This scans every broadcast recorded since the last clear, including ones the test sent
     * itself, and only reports whether one matched, not how many.
     */
    private boolean sentToProvider(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ((PACKAGE + action).equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void placedWidgetShowsTheChosenVariant() {
        // With no variant chosen, the text-only layout shows. No valid type is read from the phone
        // service, so the label reads "Error" and the icon is widget_state_none.
        int text = place();
        assertEquals(View.VISIBLE, view(text, R.id.widgetCustomTextOnly).getVisibility());
        assertEquals(View.INVISIBLE, view(text, R.id.widgetCustom).getVisibility());
        assertEquals("Error", ((TextView) view(text, R.id.widgetCustomTextOnly_text)).getText().toString());
        assertEquals(R.drawable.widget_state_none, stateIcon(text, R.id.widgetCustomTextOnly_state));

        // A 30x20 bitmap is stored as Base64. The width check of 30 shows that the decoded image
        // is the one that was stored.
        prefs.edit().putString("pref_key_choose_type", "custom_image").putString("pref_key_custom_image",
                BitmapCodec.encodeBitmapToBase64(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888))).commit();
        int image = place();
        assertEquals(View.VISIBLE, view(image, R.id.widgetCustom).getVisibility());
        assertEquals(View.INVISIBLE, view(image, R.id.widgetCustomTextOnly).getVisibility());
        assertEquals(30, ((BitmapDrawable) ((ImageView) view(image, R.id.widgetCustom_image)).getDrawable()).getBitmap().getWidth());
        assertEquals("Error", ((TextView) view(image, R.id.widgetCustom_text)).getText().toString());

        // In custom_color mode the image view holds a bitmap whose pixel (0,0) equals the chosen
        // ARGB value 0xFF336699.
        prefs.edit().putString("pref_key_choose_type", "custom_color").putInt("pref_key_custom_color", 0xFF336699).commit();
        int color = place();
        Bitmap pixel = ((BitmapDrawable) ((ImageView) view(color, R.id.widgetCustom_image)).getDrawable()).getBitmap();
        assertEquals(0xFF336699, pixel.getPixel(0, 0));
    }

    @Test
    public void updateRedrawsOnlyWhileRefreshIsOn() {
        int widget = place();
        // The preferences change after the widget is placed. With refresh off, ACTION_UPDATE
        // leaves the text-only variant in place. Once refresh is on, the redraw picks up
        // custom_color and the custom layout becomes visible.
        prefs.edit().putString("pref_key_choose_type", "custom_color").putBoolean("pref_key_refresh_state", false).commit();
        send(".ACTION_UPDATE", -1);
        assertEquals(View.VISIBLE, view(widget, R.id.widgetCustomTextOnly).getVisibility());

        prefs.edit().putBoolean("pref_key_refresh_state", true).commit();
        send(".ACTION_UPDATE", -1);
        assertEquals(View.VISIBLE, view(widget, R.id.widgetCustom).getVisibility());
    }

    @Test
    public void tapInCustomRomModeSendsTheNextEnabledType() throws Exception {
        // Only types 2 and 7 are enabled. Starting from 3, the tap writes 2. The widget then shows
        // "Unknown" with the changing icon rather than the new type.
        prefs.edit().putBoolean("pref_key_custom_rom_mode", true)
                .putBoolean("pref_key_has_set_default_enabled_network_types", true)
                .putBoolean("pref_key_network_type_enabled_2", true)
                .putBoolean("pref_key_network_type_enabled_7", true).commit();
        int widget = place();
        view(widget, R.id.widgetCustomTextOnly).performClick();
        idle();
        assertEquals("2", phoneType());
        assertEquals("Unknown", ((TextView) view(widget, R.id.widgetCustomTextOnly_text)).getText().toString());
        assertEquals(R.drawable.widget_state_changing, stateIcon(widget, R.id.widgetCustomTextOnly_state));
    }

    @Test
    public void tapInNormalModeShowsThePhoneServicesAnswer() throws Exception {
        // In normal mode the file stays at 3. The toast joins the custom-ROM hint, a newline, the
        // error text and the phone service's answer, -3.
        int widget = place();
        view(widget, R.id.widgetCustomTextOnly).performClick();
        idle();
        assertEquals("3", phoneType());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.text_cant_change_preferred_network_type_try_custom_rom_mode)
                + "\n" + app.getString(R.string.text_error) + " -3"));
    }

    @Test
    public void setActionSetsKnownTypesOnly() throws Exception {
        prefs.edit().putBoolean("pref_key_custom_rom_mode", true).commit();
        int widget = place();
        // A set request for 11 is written to the file, but one for 13 is not, so the file keeps
        // the 3 restored just before it.
        send(".ACTION_SET", 11);
        assertEquals("11", phoneType());
        assertEquals("Unknown", ((TextView) view(widget, R.id.widgetCustomTextOnly_text)).getText().toString());

        // This reset is needed because the file still holds 11 from the first request.
        Files.write(STATE.toPath(), "3\n".getBytes());
        send(".ACTION_SET", 13);
        assertEquals("3", phoneType());
    }

    @Test
    public void enablingSchedulesTheRefreshAlarmAndReceiversAskForUpdates() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The explicit component routes the enable broadcast to the provider, which must schedule
        // exactly one alarm.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                .setComponent(new ComponentName(app, ToggleNetworkTypeAppWidgetProvider.class)));
        idle();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // The recorded broadcasts are cleared first, so the check sees only what firing the
        // alarm's PendingIntent caused.
        shadowOf(app).clearBroadcastIntents();
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();
        assertTrue(sentToProvider(".ACTION_UPDATE"));
        shadowOf(app).clearBroadcastIntents();
        // A connectivity change broadcast must also lead to ACTION_UPDATE.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertTrue(sentToProvider(".ACTION_UPDATE"));

        // Disabling the last widget must cancel the alarm, leaving none scheduled.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app, ToggleNetworkTypeAppWidgetProvider.class)));
        idle();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * A null bundle leaves the extra out, which reaches the provider's no-data error path.
     */
    private void fire(Bundle bundle) {
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
        if (bundle != null) intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * The network type goes under the same package-prefixed key that send uses for the provider's
     * extra.
     */
    private static Bundle setting(String action, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putInt(PACKAGE + ".EXTRA_NETWORK_TYPE", type);
        return bundle;
    }

    @Test
    public void pluginFireReachesTheProvider() throws Exception {
        prefs.edit().putBoolean("pref_key_locale_plugin_enabled", true).putBoolean("pref_key_custom_rom_mode", true).commit();
        // The set action with type 1 writes 1 to the file. For toggle_next only the forwarded
        // ACTION_TOGGLE_NEXT broadcast is checked.
        fire(setting("action_name_set", 1));
        assertEquals("1", phoneType());
        fire(setting("action_name_toggle_next", -1));
        assertTrue(sentToProvider(".ACTION_TOGGLE_NEXT"));

        // A missing bundle and an unknown action name each produce their own error toast.
        fire(null);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.text_error_starting_task_no_data)));
        fire(setting("action_name_other", 1));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.text_invalid_action_received)));
    }

    @Test
    public void pluginFireOnlyWarnsWhileDisabled() throws Exception {
        // With the plugin preference unset, the fire writes nothing, forwards no ACTION_SET, and
        // the latest toast is the disabled warning.
        prefs.edit().putBoolean("pref_key_custom_rom_mode", true).commit();
        fire(setting("action_name_set", 1));
        assertEquals("3", phoneType());
        assertFalse(sentToProvider(".ACTION_SET"));
        assertEquals(app.getString(R.string.label_locale_disabled_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutRunSetsItsType() throws Exception {
        prefs.edit().putBoolean("pref_key_locale_plugin_enabled", true).putBoolean("pref_key_custom_rom_mode", true).commit();
        // Picking the type-0 radio button and saving leaves the launchable shortcut in
        // EXTRA_SHORTCUT_INTENT of the activity's result.
        ConfigureShortcutActivity editor = Robolectric.buildActivity(ConfigureShortcutActivity.class).setup().get();
        editor.findViewById(R.id.radioButton_networkType0).performClick();
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        Intent shortcut = shadowOf(editor).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        // Only create is run, then the looper is idled. The activity must finish itself after
        // forwarding ACTION_SET, which writes 0.
        Activity run = Robolectric.buildActivity(RunShortcutActivity.class, shortcut).create().get();
        idle();
        assertTrue(run.isFinishing());
        assertTrue(sentToProvider(".ACTION_SET"));
        assertEquals("0", phoneType());
    }

    @Test
    public void rootCheckRunsSuThroughTheStandIn() {
        // checkRoot returns 0 when su works. runRootCommand returns the command's exit status, so
        // "exit 3" gives 3.
        assertEquals(0, RootShell.checkRoot());
        assertEquals(3, RootShell.runRootCommand("exit 3"));
    }
}
