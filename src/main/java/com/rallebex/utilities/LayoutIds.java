package com.rallebex.utilities;

/**
 * Plain int constants are compiled into callers, so changing a value requires recompiling them.
 */
public final class LayoutIds {
    public static final int color_dialog = 2130903066;

    public static final int filepicker = 2130903067;

    public static final int filepicker_list_row = 2130903068;

    public static final int timepicker_dialog = 2130903085;

    public static final int preference_seekbar = 2130903078;

    public static final int preference_widget_imageview = 2130903080;

    public static final int preference_widget_color = 2130903079;
}
