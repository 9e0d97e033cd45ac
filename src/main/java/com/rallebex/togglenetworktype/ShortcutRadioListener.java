/*
 * Keeps ConfigureShortcutActivity's actionName and networkType in step with the checked radio
 * button and pre-fills the shortcut name field. A network-type button fills in that type's saved
 * custom name or its default name. The toggle-next button fills in the toggle-next text with its
 * first letter upper-cased.
 */
package com.rallebex.togglenetworktype;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

/**
 * Listener for network type radio group
 */
class ShortcutRadioListener implements RadioGroup.OnCheckedChangeListener
{

    final ConfigureShortcutActivity activity;

    ShortcutRadioListener(ConfigureShortcutActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On checked change
     *
     * @param group     The group
     * @param checkedId The checked id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        activity.networkType = -1;
        // Stays empty when the checked button matches nothing, which clears the name field.
        String customName = "";
        for (int i = 0; i <= 12; i++)
        {
            if (NetworkTypes.RADIO_BUTTON_IDS[i] == checkedId)
            {
                activity.actionName = "action_name_set";
                activity.networkType = i;
                // The saved name under "pref_key_network_type_custom_name_" plus the index wins;
                // otherwise the DEFAULT_CUSTOM_NAMES entry at that index is used.
                customName = activity.preferences.getString("pref_key_network_type_custom_name_" + activity.networkType, activity.getString(NetworkTypes.DEFAULT_CUSTOM_NAMES[activity.networkType]));
                break;
            }
        }
        if (activity.networkType == -1 && checkedId == R.id.radioButton_networkTypeToggleNext)
        {
            activity.actionName = "action_name_toggle_next";
            customName = activity.getString(R.string.text_toggle_next);
            // The empty check keeps substring(0, 1) from throwing; a text "abc" becomes "Abc".
            if (!TextUtils.isEmpty(customName))
            {
                customName = customName.substring(0, 1).toUpperCase() + customName.substring(1);
            }
        }
        ((EditText) activity.findViewById(R.id.editText_shortcutName)).setText(customName);
        ((EditText) activity.findViewById(R.id.editText_shortcutName)).setSelection(customName.length());
    }
}
