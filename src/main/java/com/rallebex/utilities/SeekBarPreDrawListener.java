package com.rallebex.utilities;

import android.view.ViewTreeObserver;

/** Updates the preference's current value display before drawing, then unregisters itself. */
class SeekBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    SeekBarPreDrawListener(final SeekBarPreference preference) {
        this.preference = preference;
    }

    final SeekBarPreference preference;

    @Override
    public boolean onPreDraw() {

        preference.updateCurrentValue();
        // Removing itself limits the update to the first draw pass, and returning true lets that
        // draw proceed.
        preference.currentValueLayout.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
