package com.rallebex.togglenetworktype;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.rallebex.shell.ServiceShell;
import com.rallebex.widget.WidgetViews;

import java.util.List;

/**
 * Widget provider
 */
public class ToggleNetworkTypeAppWidgetProvider extends AppWidgetProvider
{

    private static final String TAG = ToggleNetworkTypeAppWidgetProvider.class.getName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ("com.rallebex.togglenetworktype.ACTION_SET".equals(intent.getAction()))
        {
            handleIntent(context, intent);
        }
        else if ("com.rallebex.togglenetworktype.ACTION_TOGGLE_NEXT".equals(intent.getAction()))
        {
            handleIntent(context, intent);
        }
        else if ("com.rallebex.togglenetworktype.ACTION_UPDATE".equals(intent.getAction()))
        {
            handleIntent(context, intent);
        }
        else
        {
            super.onReceive(context, intent);
        }
    }

    /**
     * Handles the given intent and sets / toggles / updates the network type
     *
     * @param context The context
     * @param intent  The intent
     */
    private void handleIntent(Context context, Intent intent)
    {
        int newNetworkType = -1;

        if ("com.rallebex.togglenetworktype.ACTION_SET".equals(intent.getAction()))
        {
            // ACTION_SET
            newNetworkType = intent.getIntExtra("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", -1);
            if (newNetworkType < 0 || newNetworkType >= NetworkTypes.NETWORK_TYPE_LABELS.length)
            {
                // not a known network type, only refresh the widgets
                newNetworkType = -1;
            }
        }
        else if ("com.rallebex.togglenetworktype.ACTION_TOGGLE_NEXT".equals(intent.getAction()))
        {
            // ACTION_TOGGLE_NEXT
            newNetworkType = getNextNetworkType(context);
        }
        else if ("com.rallebex.togglenetworktype.ACTION_UPDATE".equals(intent.getAction()))
        {
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_refresh_state", true))
            {
                // the alarm was scheduled while the refresh state was
                // enabled, but it has been disabled in the mean time, so
                // do not update anything
                return;
            }

            // ACTION_UPDATE (this is an alarm to update the widgets as in onUpdate())
        }

        // as ACTION_UPDATE leads to newNetworkType = -1, this check will be skipped in this case
        int mode = 4;
        if (newNetworkType != -1)
        {
            boolean customRomMode = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("pref_key_custom_rom_mode", false);
            int result;
            int actualNetworkType;
            if (customRomMode)
            {
                // in custom ROM mode the mode is set via broadcast and can't be verified
                result = NetworkTypeHelper.setNetworkModeViaBroadcast(newNetworkType);
                mode = 3;
                actualNetworkType = -1;
            } else
            {
                // normal mode, set the network type using the service
                result = NetworkTypeHelper.setPreferredNetworkType(newNetworkType);
                actualNetworkType = NetworkTypeHelper.getPreferredNetworkType();
            }

            String message;
            int exitState;
            if (result == 0)
            {
                // error, network type not available
                message = context.getString(R.string.text_cant_change_preferred_network_type_network_type_unavailable);
                exitState = 0;
            } else if (result == 1)
            {
                // everything went fine
                exitState = 0;
                message = null;
            } else
            {
                // there was an error
                message = context.getString(R.string.text_cant_change_preferred_network_type_root_question);
                exitState = ServiceShell.extractHighByte(result);
            }

            if (!customRomMode && actualNetworkType != newNetworkType)
            {
                // show error message that the chosen network type is not supported
                message = (message == null ? "" : message + " ")
                        + context.getString(R.string.text_this_network_type_is_not_supported) + ": "
                        + context.getString(NetworkTypes.NETWORK_TYPE_LABELS[newNetworkType]);
            }

            ServiceShell.showError(context,
                    exitState == -3 ? context.getString(R.string.text_cant_change_preferred_network_type_try_custom_rom_mode)
                            : message, exitState, null);
        }

        // get the app widget ids
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ToggleNetworkTypeAppWidgetProvider.class));

        // call the update helper
        Handler handler = new Handler();
        handler.post(new WidgetUpdateTask(this, context, appWidgetManager, appWidgetIds, mode));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // Only update the widgets if there are currently
        // widgets installed
        if (appWidgetIds != null && appWidgetIds.length > 0)
        {
            Handler handler = new Handler();
            handler.post(new WidgetRefreshTask(this, context, appWidgetManager, appWidgetIds));
        }
    }

    @Override
    public void onDisabled(Context context)
    {
        cancelAlarm(context);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        scheduleAlarm(context, 2000);
    }

    /**
     * Schedules an alarm to start an intent (which will update the widget)
     *
     * @param context        The context
     * @param intervalMillis Interval of firing the alarm in milliseconds
     */
    private void scheduleAlarm(Context context, int intervalMillis)
    {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent);
    }

    /**
     * Cancels a previously scheduled update alarm
     *
     * @param context The context
     */
    private void cancelAlarm(Context context)
    {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        manager.cancel(pendingIntent);
    }

    /**
     * Updates the given widgets with the current preferred network type
     *
     * @param context          The context
     * @param appWidgetManager The app widget manager
     * @param appWidgetIds     The ids of the app widgets
     */
    final void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds,
                             int defaultMode, int defaultFromColorPickerState)
    {
        // get the status message, in case the preferred network type could not be determined
        String message;
        int exitState = 0;
        int preferredNetworkType = NetworkTypeHelper.getPreferredNetworkType();

        if (preferredNetworkType == -1)
        {
            // error
            message = context.getString(R.string.text_cant_change_preferred_network_type_root_question);
        } else if (preferredNetworkType >= 0 && preferredNetworkType <= 12)
        {
            // preferredNetworkType is within the valid network types, everything is okay
            message = null;
        } else
        {
            // error code, get the exit state for it
            message = context.getString(R.string.text_cant_change_preferred_network_type_root_question);
            exitState = ServiceShell.extractHighByte(preferredNetworkType);
        }

        if (message != null)
        {
            if (exitState != -4)
            {
                ServiceShell.showError(context, message, exitState, null);
            } else
            {
                // do not display error message, show the state as unknown
                defaultMode = 3;
            }
        }

        // prepare the preferences
        ensureDefaultNetworkTypes(context);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        for (int appWidgetId : appWidgetIds)
        {
            // Intent to toggle to the next network type
            Intent intent = new Intent(context, ToggleNetworkTypeAppWidgetProvider.class);
            intent.setAction("com.rallebex.togglenetworktype.ACTION_TOGGLE_NEXT");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            String text;
            if (message == null)
            {
                text = sharedPreferences.getString("pref_key_network_type_custom_name_" + preferredNetworkType,
                        context.getString(NetworkTypes.DEFAULT_CUSTOM_NAMES[preferredNetworkType]));
            } else if (defaultMode == 3)
            {
                text = context.getString(R.string.text_unknown);
            } else
            {
                text = context.getString(R.string.text_error);
            }

            int textColor = sharedPreferences.getInt("pref_key_text_color",
                    context.getResources().getColor(R.color.widget_text_color_default));

            float textSize = computeTextSize(context, appWidgetManager, appWidgetId, text);

            String iconType;
            String iconKey = null;
            int iconColor = 0;

            // Determine the icon source
            switch (defaultMode)
            {
                case 0:
                    iconType = null;
                    break;
                case 4:
                    iconType = sharedPreferences.getString("pref_key_choose_type", null);
                    iconKey = "pref_key_custom_image";
                    iconColor = sharedPreferences.getInt("pref_key_custom_color", 0);
                    break;
                default:
                    iconType = null;
                    break;
            }

            // Build the resulting widget using the icon source
            RemoteViews remoteViews = null;
            if (iconType != null && !"default".equals(iconType))
            {
                if ("custom_image".equals(iconType))
                {
                    // background image
                    remoteViews = WidgetViews.buildImageTextWidget(context, pendingIntent, iconKey, defaultMode, defaultFromColorPickerState, text, textColor, TypedValue.COMPLEX_UNIT_PX, textSize);
                } else if ("custom_color".equals(iconType))
                {
                    // background color
                    remoteViews = WidgetViews.buildColorTextWidget(context, pendingIntent, defaultMode, defaultFromColorPickerState, iconColor, text, textColor, TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            } else
            {
                // text only
                remoteViews = WidgetViews.buildTextOnlyWidget(context, pendingIntent, defaultMode, defaultFromColorPickerState, text, textColor, TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

        // refresh quickly while the state is unknown, otherwise every 15 minutes
        if (defaultMode == 3)
        {
            scheduleAlarm(context, 2000);
        }
        else
        {
            scheduleAlarm(context, 900000);
        }
    }


    /* ######################################## *\
     * #                Helpers               #
     * ######################################## */

    /**
     * Helper method to determine the next network type
     *
     * @param context The context
     * @return the next network type, or the current one if there is none
     */
    private int getNextNetworkType(Context context)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        List<Integer> supportedNetworkTypes = NetworkTypeHelper.getSupportedNetworkTypes(context);
        List<Integer> userSelectedNetworkTypes = NetworkTypeHelper.getEnabledNetworkTypes(context);
        int currentNetworkType = NetworkTypeHelper.getPreferredNetworkType();

        boolean preferenceShowAllNetworkTypes = sharedPreferences.getBoolean("pref_key_show_all_network_types", false);

        for (int i = 1; i < 13; i++)
        {
            int nextNetworkType = (currentNetworkType + i) % 13;
            if ((supportedNetworkTypes.contains(nextNetworkType) || preferenceShowAllNetworkTypes) && userSelectedNetworkTypes.contains(nextNetworkType))
            {
                currentNetworkType = nextNetworkType;
                break;
            }
        }
        return currentNetworkType;
    }

    /**
     * Makes sure the default network types that affect the toggling cycle are set
     *
     * @param context The context
     */
    private void ensureDefaultNetworkTypes(Context context)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean hasSetDefaultEnabledNetworkTypes = sharedPreferences.getBoolean("pref_key_has_set_default_enabled_network_types", false);

        if (!hasSetDefaultEnabledNetworkTypes)
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            List<Integer> defaultEnabledNetworkTypes = NetworkTypeHelper.getSupportedNetworkTypes(context);
            for (int networkType : defaultEnabledNetworkTypes)
            {
                editor.putBoolean("pref_key_network_type_enabled_" + networkType, true);
            }
            editor.putBoolean("pref_key_has_set_default_enabled_network_types", true);
            editor.apply();
        }
    }

    /**
     * Helper method to determine the desired text size
     *
     * @param context The context
     * @param appWidgetManager The AppWidgetManager
     * @param appWidgetId The Widget's Id
     * @param text The text to show
     * @return desired text size, limited by the min and max text size preferences
     */
    private float computeTextSize(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String text)
    {
        float minTextSize, maxTextSize, desiredTextSize, originalTextSize;
        originalTextSize = 100;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        Typeface typeface = Typeface.create("sans", Typeface.BOLD);

        // measure the text width at the original text size
        TextPaint paint = new TextPaint();
        paint.setTextSize(originalTextSize);
        paint.setTypeface(typeface);
        float w1 = paint.measureText(text);
        int space_width = 130;
        int wordsize_width = 100;

        // available width and height of the text view, in dp (the paddings come in pixels)
        float density = context.getResources().getDisplayMetrics().density;
        float dips = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) -
                context.getResources().getDimension(R.dimen.widget_textview_padding_left) / density -
                context.getResources().getDimension(R.dimen.widget_textview_padding_right) / density;
        float dips_H = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) -
                context.getResources().getDimension(R.dimen.widget_textview_padding_top) / density -
                context.getResources().getDimension(R.dimen.widget_textview_padding_bottom) / density;

        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
        float pixels_H = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips_H, context.getResources().getDisplayMetrics());

        minTextSize = sharedPreferences.getInt("pref_key_text_size_min", 15) * pixels_H / 100;
        maxTextSize = sharedPreferences.getInt("pref_key_text_size_max", 75) * pixels_H / 100;

        desiredTextSize = 0;
        if (w1 > 0)
        {
            // estimated number of lines
            int numlines = (int) (Math.sqrt(space_width * w1) / wordsize_width + 0.3f);
            if (numlines < 1) numlines = 1;

            // use the smaller of the sizes fitting the width and the height
            desiredTextSize = Math.min(pixels * originalTextSize / (w1 / numlines), pixels_H / numlines);

            // make the text a bit smaller if it has more than one line
            if (numlines > 1)
            {
                desiredTextSize = 0.9f * desiredTextSize;
            }
        }

        if (desiredTextSize > maxTextSize)
        {
            desiredTextSize = maxTextSize;
        }

        return desiredTextSize < minTextSize ? minTextSize : desiredTextSize;
    }

}
