/*
 * Carries the committed color of a non-persistent color preference through instance-state saving,
 * writing the int after the superclass state.
 */
package com.rallebex.utilities;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Class implementing the states of a color preference.
 */
class ColorDialogSavedState extends Preference.BaseSavedState {
    
	int color;

    public static final Parcelable.Creator<ColorDialogSavedState> CREATOR = new SavedStateCreator();

    public ColorDialogSavedState(Parcelable superState) {
        super(superState);
    }

    public ColorDialogSavedState(Parcel source) {
        super(source);
        // Must come after super(source) to match the write order in writeToParcel.
        color = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
    }

}
