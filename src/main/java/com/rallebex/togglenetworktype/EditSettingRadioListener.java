/*
 * Turns the checked radio button into the activity's actionName and networkType fields: a button
 * listed in NetworkTypes.RADIO_BUTTON_IDS selects "set" with its array index as the type, and the
 * toggle-next button selects "toggle next".
 */
package com.rallebex.togglenetworktype;

import android.widget.RadioGroup;

/**
 * Listener for network type radio group
 */
class EditSettingRadioListener implements RadioGroup.OnCheckedChangeListener
{

    final EditSettingActivity activity;

    EditSettingRadioListener(EditSettingActivity activity)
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
        // -1 marks "no match" for the check below; a button that is neither listed nor toggle-next
        // leaves actionName unchanged.
        activity.networkType = -1;
        for (int i = 0; i <= 12; i++)
        {
            if (NetworkTypes.RADIO_BUTTON_IDS[i] == checkedId)
            {
                activity.actionName = "action_name_set";
                activity.networkType = i;
                break;
            }
        }
        if (activity.networkType == -1 && checkedId == R.id.radioButton_networkTypeToggleNext)
        {
            activity.actionName = "action_name_toggle_next";
        }
    }
}
