/*
 * Holds styleable attribute arrays alongside constants that give each attribute's position within
 * its array, so code reading styled attributes can pick a value by name.
 */
package com.rallebex.utilities;

/** Styleable attribute arrays and their indices. */

public final class StyleableAttrs {
    // SeekBarPreference:
    public static final int SeekBarPreference_unit = 0;

    public static final int SeekBarPreference_min = 1;

    public static final int SeekBarPreference_max = 2;

    public static final int SeekBarPreference_minLabel = 3;

    public static final int SeekBarPreference_maxLabel = 4;

    public static final int SeekBarPreference_medLabel = 5;

    public static final int SeekBarPreference_showUnit = 6;

    public static final int SeekBarPreference_showCurrentValue = 7;


    /**
     * Entry order fixes the indices, from unit at 0 to persistOnSeekBarChange at 8, so reordering
     * or inserting an attribute means renumbering every later constant.
     */
    public static final int[] SeekBarPreference = { R.attr.unit, R.attr.min, R.attr.max, R.attr.minLabel,
            R.attr.maxLabel, R.attr.medLabel, R.attr.showUnit, R.attr.showCurrentValue, R.attr.persistOnSeekBarChange };

    /** persist value if seekbar value changes */
    public static final int SeekBarPreference_persistOnSeekBarChange = 8;

    /**
     * The two index constants below follow this order.
     */
    public static final int[] TimePickerPreference = { R.attr.showHour, R.attr.showMinute };

    public static final int TimePickerPreference_showHour = 0;

    public static final int TimePickerPreference_showMinute = 1;
}
