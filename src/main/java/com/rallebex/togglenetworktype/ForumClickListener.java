/*
 * Shows an InfoDialog with the forum name and thread link, both taken from string resources, when
 * the forum preference is tapped.
 */
package com.rallebex.togglenetworktype;

import android.preference.Preference;

import com.rallebex.utilities.InfoDialog;

/**
 * Listener for the forum thread preference
 */
class ForumClickListener implements Preference.OnPreferenceClickListener
{

    final MainActivity activity;

    ForumClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        new InfoDialog(activity, false, false,
                "com.rallebex.togglenetworktype", activity.getString(R.string.forumName), activity.getString(R.string.forumThreadLink)
        ).show();
        // Returning true reports the click as handled.
        return true;
    }
}
