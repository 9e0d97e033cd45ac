/*
 * Opens the widget configuration screen when its preference is tapped, starting
 * ConfigureWidgetActivity from the MainActivity passed in.
 */
package com.rallebex.togglenetworktype;

import android.content.Intent;
import android.preference.Preference;

/**
 * Listener for the configure widget preference
 */
class ConfigureWidgetClickListener implements Preference.OnPreferenceClickListener
{

    final MainActivity activity;

    ConfigureWidgetClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        activity.startActivity(new Intent(activity, ConfigureWidgetActivity.class));
        // Returning true reports the click as handled.
        return true;
    }
}
