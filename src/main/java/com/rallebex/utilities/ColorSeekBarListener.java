/*
 * Forwards slider changes from the color dialog to its ColorDialogPreference. The slider is
 * matched by identity against the preference's four fields; the matching channel of the pending
 * color is set, its number label is updated and both previews are refreshed.
 */
package com.rallebex.utilities;

import android.widget.SeekBar;

/**
 * RGBA sliders' change event listener.
 */
class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ColorDialogPreference preference;
	
	ColorSeekBarListener(ColorDialogPreference preference) {
		this.preference = preference;
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Must be implemented, but not used
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// Must be implemented, but not used
	}

	/**
	 * Runs for programmatic setProgress calls as well as touches, since isFromTouch is not
	 * checked; a slider matching none of the four fields is ignored.
	 */
	public void onProgressChanged(SeekBar seekBar, int value, boolean isFromTouch) {
		if (seekBar == preference.redSeekBar) {
			preference.setRed(value);
			preference.redValueText.setText(String.valueOf(value));
			preference.refreshPreviews();
		} else if (seekBar == preference.greenSeekBar) {
			preference.setGreen(value);
			preference.greenValueText.setText(String.valueOf(value));
			preference.refreshPreviews();
		} else if (seekBar == preference.blueSeekBar) {
			preference.setBlue(value);
			preference.blueValueText.setText(String.valueOf(value));
			preference.refreshPreviews();
		} else if (seekBar == preference.alphaSeekBar) {
			preference.setAlpha(value);
			preference.alphaValueText.setText(String.valueOf(value));
			preference.refreshPreviews();
		}
	}

}
