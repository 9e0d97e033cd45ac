/*
 * Implements a slider preference for integer values. The SeekBar runs from 0 to max - min, and its
 * progress is shifted by minValue to give the stored value. Attributes read in init set the range,
 * unit, min/mid/max labels, whether a floating current-value label is shown, and when to persist.
 * onBindView finds the views, sizes and positions the slider, and registers a pre-draw listener on
 * the value label. Each accepted slider change goes through onProgressChanged and
 * updateCurrentValue, which moves the label and may persist the value.
 */
package com.rallebex.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Class implementing a slider preference.
 */
	
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private static final String TAG = SeekBarPreference.class.getName();

    private SeekBar seekBar;
    private TextView currentValueText, minValueText, medValueText, maxValueText; 
    private TextView minUnitText, medUnitText, maxUnitText;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach the
     * current-value layout.
     */
    LinearLayout currentValueLayout;
    private RelativeLayout currentValueWrapper;
    /**
     * Copy of the current-value text's paint, used only to measure the label's width.
     */
    private Paint textPaint;
    /**
     * currentValue is the real value, kept within minValue..maxValue by the clamping in
     * onProgressChanged; the SeekBar holds currentValue - minValue.
     */
    private int minValue, maxValue, currentValue;
    private String unit, minLabel, medLabel, maxLabel;
    /**
     * When persistOnSeekBarChange is true, updateCurrentValue stores every accepted change; when
     * it is false, the value is stored only when a touch drag ends.
     */
    private boolean showCurrentValue, showUnit, persistOnSeekBarChange;

    /**
     * Constructor.
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**
     * Constructor.
     * @param context
     * @param attrs
     */
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    /**
     * Constructor.
     * @param context
     */
    public SeekBarPreference(Context context) {
    	this(context, null);
    }
    
    /**
     * Creates views for this preference.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        View layout = super.onCreateView(parent);
        // Makes the row's root LinearLayout stack its children, including the widget area,
        // vertically.
        LinearLayout widgetFrameLayout = (LinearLayout)layout;
        if (widgetFrameLayout != null) {
        	widgetFrameLayout.setOrientation(LinearLayout.VERTICAL);
        }
        return layout;
    }
    
    /**
     * Binds the SeekBar and related views.
     */
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // Bind to views
        seekBar = (SeekBar) view.findViewById(ViewIds.seekBar);
        currentValueText = (TextView) view.findViewById(ViewIds.textCurValue);
        currentValueLayout = (LinearLayout) view.findViewById(ViewIds.layoutCurValue);
        currentValueWrapper = (RelativeLayout) view.findViewById(ViewIds.wrapperLayoutCurValue);
        // GONE hides the floating value label and frees its space when showCurrentValue is false.
        currentValueWrapper.setVisibility(showCurrentValue ? View.VISIBLE : View.GONE);
        minUnitText = (TextView) view.findViewById(ViewIds.textUnitMin);
        medUnitText = (TextView) view.findViewById(ViewIds.textUnitMed);
        maxUnitText = (TextView) view.findViewById(ViewIds.textUnitMax);
        minValueText = (TextView) view.findViewById(ViewIds.textMinValue);
        medValueText = (TextView) view.findViewById(ViewIds.textMedValue);
        maxValueText = (TextView) view.findViewById(ViewIds.textMaxValue);
        // Paint object to estimate text metrics
        textPaint = new Paint(currentValueText.getPaint());
        // Initialize seekbar
        if (seekBar != null) {
            // The slider runs from 0 to max - min: with min 10 and max 50 its max is 40, and value
            // 35 is progress 25. setMax comes before setProgress so the progress is not clamped
            // against an older max.
            seekBar.setMax(maxValue - minValue);
            // The listener is attached before setProgress, so setting the initial position can
            // already run onProgressChanged, which asks the change listeners and may persist.
            seekBar.setOnSeekBarChangeListener(this);
            // Follows the enabled state of the bound row view.
            seekBar.setEnabled(view.isEnabled());
            seekBar.setProgress(currentValue - minValue);
            // Add pre-draw listener on the current value layout
            ViewTreeObserver vto = currentValueLayout.getViewTreeObserver(); 
            // No pre-draw listener is added if the observer is null; the listener is given this
            // preference.
            if (vto != null) {
            	vto.addOnPreDrawListener(new SeekBarPreDrawListener(this));
            }
        }
        updateLabels();
    }
    
    /**
     * Enables/disables the seekbar.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The slider exists only after onBindView; before that, only the superclass state changes.
        if (seekBar != null) {
        	seekBar.setEnabled(enabled);
        }
    }
    
    /**
     * Initializes this seekbar preference.
     * @param context
     * @param attrs
     */
    protected void init(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, each value falls back to the
        // default given below: range 0 to 100, value label and unit shown, and persisting on every
        // change.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.SeekBarPreference);
        if (a != null) {
            minValue = a.getInt(StyleableAttrs.SeekBarPreference_min, 0);
            maxValue = a.getInt(StyleableAttrs.SeekBarPreference_max, 100);
            unit = a.getString(StyleableAttrs.SeekBarPreference_unit);
            showCurrentValue = a.getBoolean(StyleableAttrs.SeekBarPreference_showCurrentValue, true);
            showUnit = a.getBoolean(StyleableAttrs.SeekBarPreference_showUnit, true);
            minLabel = a.getString(StyleableAttrs.SeekBarPreference_minLabel);
            medLabel = a.getString(StyleableAttrs.SeekBarPreference_medLabel);
            maxLabel = a.getString(StyleableAttrs.SeekBarPreference_maxLabel);
            persistOnSeekBarChange = a.getBoolean(StyleableAttrs.SeekBarPreference_persistOnSeekBarChange, true);
            // The TypedArray must be recycled once read; getString gives null for any attribute
            // that is not set.
            a.recycle();
        }
        setWidgetLayoutResource(LayoutIds.preference_seekbar);
    }
    
    /**
     * Updates the labels of the slider.
     */
    private void updateLabels() {
        // Units are shown only when showUnit is set, and the middle unit only when a middle label
        // exists, since the middle slot has no numeric fallback.
        if (showUnit) {
            minUnitText.setText(unit);
            if (medLabel != null) {
            	medUnitText.setText(unit);
            }
            maxUnitText.setText(unit);
        }
        // Min and max fall back to their numbers, for example 0 and 100 with the default
        // attributes.
        if (minLabel != null) {
        	minValueText.setText(minLabel);
        } else {
        	minValueText.setText(String.valueOf(minValue));
        }
        if (medLabel != null) {
        	medValueText.setText(medLabel);
        }
        if (maxLabel != null) {
        	maxValueText.setText(maxLabel);
        } else {
        	maxValueText.setText(String.valueOf(maxValue));
        }
    }
    
    /**
     * Reads the persistent value and sets the preference internals.
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // restoreValue true means a stored value exists; otherwise the default from
        // onGetDefaultValue is unboxed and persisted at once.
        if (restoreValue) {
        	currentValue = getPersistedInt(0);
        } else {
            currentValue = (Integer) defaultValue;
            persistInt(currentValue);
        }
    }
    
    /**
     * Fetches the default value.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }
    
    /** 
     * Update the current value text and position.
     */
    @SuppressLint("NewApi")
	final void updateCurrentValue() {
    	// The unit is appended without a space, so 35 with % gives 35%; a null unit or showUnit
    	// false gives just the number.
    	currentValueText.setText(String.valueOf(currentValue) + ((showUnit && unit != null) ? unit : ""));
        // The label's width is used to center it over the thumb.
        float textWidth = textPaint.measureText(currentValueText.getText().toString());
        int thumbOffset = seekBar.getThumbOffset();
        // The thumb's center travels from left + thumbOffset to right - thumbOffset.
        float valuePos = (float)seekBar.getLeft() + thumbOffset;
        // Distance along that track for the current progress, multiplying before dividing to keep
        // integer precision. For example, left 0, right 440, thumbOffset 20, max 40 and progress
        // 25 give 400 * 25 / 40 = 250.
        int relMovePos = (seekBar.getRight() - seekBar.getLeft() - 2 * thumbOffset) * seekBar.getProgress() / seekBar.getMax();
        // Left edge of a label centered on the thumb, with 0.5 added before the int cast. In the
        // example with textWidth 30, 250 + 20 - 15 = 255, and 255.5 truncates to 255.
        int excessSpace = (int) (relMovePos + valuePos - textWidth / 2 + 0.5f);
        // View.setX exists only from Honeycomb on, hence the version check and the lint
        // suppression; on older versions the label keeps its layout position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	currentValueLayout.setX(excessSpace);
        }
        // Persists here only in per-change mode; the other mode waits for onStopTrackingTouch.
        if (persistOnSeekBarChange) {
        	persistInt(currentValue);
        }
    }

    /**
     * Updates current value when SeekBar position is changed.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	// Maps progress back to a value and clamps it to the range; for example, min 10 with
    	// progress 25 gives 35.
    	int newValue = minValue + progress;
    	if (newValue > maxValue) {
    		newValue = maxValue;
    	}
    	if (newValue < minValue) {
    		newValue = minValue;
    	}
        // A change listener returning false rejects the value and moves the slider back to the old
        // position. When the progress differs, this runs the method again with the old value.
        if (!callChangeListener(newValue)) {
            // Bounce value
        	seekBar.setProgress(currentValue - minValue);
        } else {
            currentValue = newValue;
            updateCurrentValue();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    	// Required by OnSeekBarChangeListener interface
    }

    /**
     * Persists the value when user releases the SeekBar.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    	// In release-only mode, the last accepted value is stored when the drag ends.
    	if (!persistOnSeekBarChange) {
    		persistInt(currentValue);
    	}
    }
    
    /**
     * Saves the instance state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference can reload its value from storage, so only the superclass state
        // is kept; otherwise currentValue travels in a SeekBarSavedState.
        if (isPersistent()) {
            // Don't save state if persistent
            return superState;
        }
        final SeekBarSavedState myState = new SeekBarSavedState(superState);
        myState.value = currentValue;
        return myState;
    }

    /**
     * Restore the instance state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only an exact SeekBarSavedState restores currentValue; any other state goes to the
        // superclass unchanged.
        if (state == null || !state.getClass().equals(SeekBarSavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
        final SeekBarSavedState myState = (SeekBarSavedState) state;
        currentValue = myState.value;
        super.onRestoreInstanceState(myState.getSuperState());
    }

    /**
     * Enables or disables this seekbar when its dependency changes.
     */
    @Override 
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);
        // Also disables the slider directly when a dependency asks for it, and enables it
        // otherwise.
        if (seekBar != null) {
        	seekBar.setEnabled(!disableDependent);
        }
    }

}
