/*
 * Copies view ids from the package's R into public constants, so code can reach the views of the
 * colour, image and slider preference layouts through one class.
 */
package com.rallebex.utilities;

/** View ids of the preference layouts, taken from the package's R. */
public final class ViewIds {
    public static final int colorPreferencePreviewView = R.id.colorPreferencePreviewView;

    /**
     * One slider per colour channel; each pairs with the value text view of the same channel
     * below, which shows the channel as a number such as 255.
     */
    public static final int seekBarRed = R.id.seekBarRed;

    public static final int seekBarGreen = R.id.seekBarGreen;

    public static final int seekBarBlue = R.id.seekBarBlue;

    public static final int seekBarAlpha = R.id.seekBarAlpha;

    public static final int textViewValueRed = R.id.textViewValueRed;

    public static final int textViewValueGreen = R.id.textViewValueGreen;

    public static final int textViewValueBlue = R.id.textViewValueBlue;

    public static final int textViewValueAlpha = R.id.textViewValueAlpha;

    /**
     * The current preview keeps the stored colour, while the new preview follows the sliders until
     * the dialog is confirmed.
     */
    public static final int colorDialogCurrentPreviewView = R.id.colorDialogCurrentPreviewView;

    public static final int colorDialogNewPreviewView = R.id.colorDialogNewPreviewView;

    public static final int imageViewPreferencePreviewImageView = R.id.imageViewPreferencePreviewImageView;

    /**
     * Ids of the slider preference row: its bar, the current value with its unit, as in 30%, and
     * the min, middle and max labels with their units.
     */
    public static final int seekBar = R.id.seekBar;

    public static final int textCurValue = R.id.textCurValue;

    public static final int layoutCurValue = R.id.layoutCurValue;

    public static final int wrapperLayoutCurValue = R.id.wrapperLayoutCurValue;

    public static final int textUnitMin = R.id.textUnitMin;

    public static final int textUnitMed = R.id.textUnitMed;

    public static final int textUnitMax = R.id.textUnitMax;

    public static final int textMinValue = R.id.textMinValue;

    public static final int textMedValue = R.id.textMedValue;

    public static final int textMaxValue = R.id.textMaxValue;
}
