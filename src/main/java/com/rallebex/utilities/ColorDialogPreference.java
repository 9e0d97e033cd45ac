/*
 * Implements an ARGB color preference stored as one int. The dialog's four sliders feed a shared
 * ColorSeekBarListener, which writes each channel into newColor while currentColor keeps the
 * committed value. Both colors are shown side by side in the dialog. Pressing OK persists
 * newColor, makes it current and repaints the preview in the preference row. The listener reads
 * the slider and text fields, so onBindDialogView must set them before any slider change is
 * delivered.
 */
package com.rallebex.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Class implementing a preference to set a color with the user supplying the red, green, blue, and alpha value.
 */
public class ColorDialogPreference extends DialogPreference {
	
	private static final String TAG = ColorDialogPreference.class.getName();
	
	/**
	 * currentColor is the committed ARGB value, persisted and shown in the row preview; newColor
	 * collects slider edits while the dialog is open and becomes currentColor only when OK is
	 * pressed.
	 */
	private int currentColor, newColor;
	/**
	 * Package-private so ColorSeekBarListener can tell which slider fired and update the matching
	 * text; these are set in onBindDialogView and stay null until the dialog is first shown.
	 */
	SeekBar redSeekBar, greenSeekBar, blueSeekBar, alphaSeekBar;
	TextView redValueText, greenValueText, blueValueText, alphaValueText;
	/**
	 * previewView sits in the preference row; the other two are inside the dialog and show
	 * currentColor beside newColor.
	 */
	private ColorView previewView, currentPreviewView, newPreviewView;
	
	/** Seekbar change listener */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ColorSeekBarListener(this);

    /**
     * Constructor.
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ColorDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**
     * Constructor.
     * @param context
     * @param attrs
     */
    public ColorDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    /**
     * Constructor.
     * @param context
     */
    public ColorDialogPreference(Context context) {
    	this(context, null);
    }
    
    /**
     * Initializes this color preference.
     * @param context
     * @param attrs
     */
    protected void init(Context context, AttributeSet attrs) {
        setWidgetLayoutResource(LayoutIds.preference_widget_color);
        setDialogLayoutResource(LayoutIds.color_dialog);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
        // Reads the stored color with 0 as fallback; onSetInitialValue sets currentColor again
        // later, from the stored or the default value.
        currentColor = getPersistedInt(0);
        newColor = currentColor;
    }
    
    /**
     * Creates the views for this preference.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }
    
    /**
     * Binds the color preview view.
     */
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // findViewById gives null if the widget layout lacks this id, and updatePreview then skips
        // the update.
        previewView = (ColorView) view.findViewById(ViewIds.colorPreferencePreviewView);
        updatePreview();
    }
    
    /**
     * Updates the preview view.
     */
    private void updatePreview() {
    	if (previewView != null) {
            previewView.setColor(currentColor);
        }
    }
    
    /**
     * Binds the color dialog's views.
     */
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Seekbars and their value views
        redSeekBar = (SeekBar) view.findViewById(ViewIds.seekBarRed);
        greenSeekBar = (SeekBar) view.findViewById(ViewIds.seekBarGreen);
        blueSeekBar = (SeekBar) view.findViewById(ViewIds.seekBarBlue);
        alphaSeekBar = (SeekBar) view.findViewById(ViewIds.seekBarAlpha);
        redValueText = (TextView) view.findViewById(ViewIds.textViewValueRed);
        greenValueText = (TextView) view.findViewById(ViewIds.textViewValueGreen);
        blueValueText = (TextView) view.findViewById(ViewIds.textViewValueBlue);
        alphaValueText = (TextView) view.findViewById(ViewIds.textViewValueAlpha);
        // One listener instance serves all four sliders and tells them apart by identity.
        redSeekBar.setOnSeekBarChangeListener(seekBarListener);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Color previews
        currentPreviewView = (ColorView) view.findViewById(ViewIds.colorDialogCurrentPreviewView);
        newPreviewView = (ColorView) view.findViewById(ViewIds.colorDialogNewPreviewView);
        // Initialize dialog
        updateValueTexts();
        // By this point updateValueTexts has moved the sliders to currentColor's channels, and
        // each slider whose progress changed has written its channel into newColor through the
        // listener.
        refreshPreviews();
    }
     
    /**
     * Updates the texts next to the sliders.
     */
    private void updateValueTexts() {
    	// Channels come from currentColor, not newColor, so every opening of the dialog starts
    	// from the committed color.
    	int red = getRed();
        int green = getGreen();
        int blue = getBlue();
        int alpha = getAlpha();
        redValueText.setText(String.valueOf(red));
        greenValueText.setText(String.valueOf(green));
        blueValueText.setText(String.valueOf(blue));
        alphaValueText.setText(String.valueOf(alpha));
    	// setProgress notifies the listener when the progress changes; the listener writes the
    	// channel into newColor and refreshes the previews.
    	redSeekBar.setProgress(red);
    	greenSeekBar.setProgress(green);
    	blueSeekBar.setProgress(blue);
    	alphaSeekBar.setProgress(alpha);
    }
    
    /**
     * Refreshes the preview view after updating the color.
     */
    final void refreshPreviews() {
        // These null checks cover calls made before the dialog views have been bound.
        if (currentPreviewView != null) {
            currentPreviewView.setColor(currentColor);
    	}
        if (newPreviewView != null) {
            newPreviewView.setColor(newColor);
    	}
    }
    
    /**
     * Resets the color dialog.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
    	super.onDialogClosed(positiveResult);
    	// Only OK stores newColor and makes it current; on cancel currentColor is unchanged.
    	// Either way newColor is then cleared to 0.
    	if (positiveResult) {
    		// Update view
    		persistInt(newColor);
    		currentColor = newColor;
    		updatePreview();
    	}
    	// Reset the new color
    	newColor = 0;
    }
    
    /**
     * Reads the persistent value and sets the preference internals.
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // restoreValue true means a stored value exists, which is read with 0 as fallback;
        // otherwise the default from onGetDefaultValue is unboxed and persisted at once.
        if (restoreValue) {
        	currentColor = getPersistedInt(0);
        } else {
        	currentColor = (Integer) defaultValue;
            persistInt(currentColor);
        }
    }
    
    /**
     * Fetches the default value.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an int, or 0 when it is absent.
        return a.getInt(index, 0);
    }
    
    /**
     * Saves the instance state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference can reload its color from storage, so only the superclass state
        // is kept; otherwise currentColor travels in a ColorDialogSavedState.
        if (isPersistent()) {
            // Don't save state if persistent
            return superState;
        }
        final ColorDialogSavedState myState = new ColorDialogSavedState(superState);
        myState.color = currentColor;
        return myState;
    }
    
    /**
     * Restore the instance state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The exact-class check means only a ColorDialogSavedState restores currentColor; any
        // other state, including a subclass, is passed to the superclass unchanged.
        if (state == null || !state.getClass().equals(ColorDialogSavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
        final ColorDialogSavedState myState = (ColorDialogSavedState) state;
        currentColor = myState.color;
        super.onRestoreInstanceState(myState.getSuperState());
    }
    
    /**
     * Called when a dependency of this preference changes.
     */
    @Override 
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);
    }
    
    /**
     * Getters decode currentColor: alpha is bits 24-31, red 16-23, green 8-15 and blue 0-7. The &
     * 255 also strips the sign bits of the arithmetic shift, so 0x80FF4000 gives alpha 128, red
     * 255, green 64 and blue 0.
     */
    private int getRed() {
    	return (currentColor >> 16) & 255;
    }
    private int getGreen() {
    	return (currentColor >> 8) & 255;
    }
    private int getBlue() {
    	return currentColor & 255;
    }
    private int getAlpha() {
    	return (currentColor >> 24) & 255;
    }
    /**
     * Setters change one byte of newColor only: they clear that channel's bits, then OR in the
     * value masked to 8 bits. For example, setRed(300) stores 44, because 300 & 255 is 44.
     */
    final void setRed(int red) {
    	newColor = (newColor & ~(255 << 16)) | ((red & 255) << 16);
    }
    final void setGreen(int green) {
    	newColor = (newColor & ~(255 << 8)) | ((green & 255) << 8);
    }
    final void setBlue(int blue) {
    	newColor = (newColor & ~255) | (blue & 255);
    }
    final void setAlpha(int alpha) {
    	// 16777215 keeps the low 24 bits, which hold red, green and blue, so only the alpha byte
    	// is replaced.
    	newColor = (newColor & 16777215) | ((alpha & 255) << 24);
    }
    
}
