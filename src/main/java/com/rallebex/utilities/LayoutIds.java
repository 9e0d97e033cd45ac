/*
 * Collects layout resource IDs as named constants; some are copied from R.layout entries, others
 * are given as int literals.
 */
package com.rallebex.utilities;

public final class LayoutIds {
    public static final int color_dialog = R.layout.color_dialog;

    /**
     * This ID and the next two are int literals, not read from R.layout.
     */
    public static final int filepicker = 2130903067;

    public static final int filepicker_list_row = 2130903068;

    public static final int timepicker_dialog = 2130903085;

    public static final int preference_seekbar = R.layout.preference_seekbar;

    public static final int preference_widget_imageview = R.layout.preference_widget_imageview;

    public static final int preference_widget_color = R.layout.preference_widget_color;
}
