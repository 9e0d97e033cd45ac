package com.rallebex.togglenetworktype;

import android.content.Intent;
import android.preference.Preference;

/**
 * Listener for the custom image preference: lets the user pick an image, which
 * MainActivity.onActivityResult receives with request code 1
 */
class CustomImageClickListener implements Preference.OnPreferenceClickListener
{

    final MainActivity activity;

    CustomImageClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
        return true;
    }
}
