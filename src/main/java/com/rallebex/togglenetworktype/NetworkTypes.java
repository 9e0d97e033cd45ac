package com.rallebex.togglenetworktype;

/**
 * Stores all the network types for organization's sake
 */
public class NetworkTypes
{

    private static final String TAG = NetworkTypes.class.getName();

    // the preferred network type values
    public static final Integer[] NETWORK_TYPE_IDS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    // labels to show when listing the available network types
    static final int[] NETWORK_TYPE_LABELS = {
            R.string.label_networkType0,
            R.string.label_networkType1,
            R.string.label_networkType2,
            R.string.label_networkType3,
            R.string.label_networkType4,
            R.string.label_networkType5,
            R.string.label_networkType6,
            R.string.label_networkType7,
            R.string.label_networkType8,
            R.string.label_networkType9,
            R.string.label_networkType10,
            R.string.label_networkType11,
            R.string.label_networkType12
    };

    // default custom names (that are displayed on the widget)
    static final int[] DEFAULT_CUSTOM_NAMES = {
            R.string.text_defaultCustomNetworkName0,
            R.string.text_defaultCustomNetworkName1,
            R.string.text_defaultCustomNetworkName2,
            R.string.text_defaultCustomNetworkName3,
            R.string.text_defaultCustomNetworkName4,
            R.string.text_defaultCustomNetworkName5,
            R.string.text_defaultCustomNetworkName6,
            R.string.text_defaultCustomNetworkName7,
            R.string.text_defaultCustomNetworkName8,
            R.string.text_defaultCustomNetworkName9,
            R.string.text_defaultCustomNetworkName10,
            R.string.text_defaultCustomNetworkName11,
            R.string.text_defaultCustomNetworkName12
    };

    // IDs for network type radio buttons (used for choosing the one to set)
    static final int[] RADIO_BUTTON_IDS = {
            R.id.radioButton_networkType0,
            R.id.radioButton_networkType1,
            R.id.radioButton_networkType2,
            R.id.radioButton_networkType3,
            R.id.radioButton_networkType4,
            R.id.radioButton_networkType5,
            R.id.radioButton_networkType6,
            R.id.radioButton_networkType7,
            R.id.radioButton_networkType8,
            R.id.radioButton_networkType9,
            R.id.radioButton_networkType10,
            R.id.radioButton_networkType11,
            R.id.radioButton_networkType12
    };

    // IDs for network type checkboxes (used for choosing the ones to toggle)
    static final int[] CHECKBOX_IDS = {
            R.id.checkBox_networkType0,
            R.id.checkBox_networkType1,
            R.id.checkBox_networkType2,
            R.id.checkBox_networkType3,
            R.id.checkBox_networkType4,
            R.id.checkBox_networkType5,
            R.id.checkBox_networkType6,
            R.id.checkBox_networkType7,
            R.id.checkBox_networkType8,
            R.id.checkBox_networkType9,
            R.id.checkBox_networkType10,
            R.id.checkBox_networkType11,
            R.id.checkBox_networkType12
    };

    // IDs for edit texts (used for setting the text that gets displayed on the widget)
    static final int[] EDIT_TEXT_IDS = {
            R.id.editText_customNetworkName0,
            R.id.editText_customNetworkName1,
            R.id.editText_customNetworkName2,
            R.id.editText_customNetworkName3,
            R.id.editText_customNetworkName4,
            R.id.editText_customNetworkName5,
            R.id.editText_customNetworkName6,
            R.id.editText_customNetworkName7,
            R.id.editText_customNetworkName8,
            R.id.editText_customNetworkName9,
            R.id.editText_customNetworkName10,
            R.id.editText_customNetworkName11,
            R.id.editText_customNetworkName12
    };

}
