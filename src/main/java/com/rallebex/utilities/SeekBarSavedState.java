/*
 * Holds a slider preference's int value in its saved state. writeToParcel writes the base state
 * and then the value, and the Parcel constructor reads them back in that same order, so the two
 * must change together. CREATOR rebuilds single instances and arrays from a parcel.
 */
package com.rallebex.utilities;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Class implementing the states of a slider preference.
 */
class SeekBarSavedState extends Preference.BaseSavedState {

	int value;

    public static final Parcelable.Creator<SeekBarSavedState> CREATOR = new Parcelable.Creator<SeekBarSavedState>() {
        public SeekBarSavedState createFromParcel(Parcel in) {
            return new SeekBarSavedState(in);
        }

        public SeekBarSavedState[] newArray(int size) {
            return new SeekBarSavedState[size];
        }
    };

    public SeekBarSavedState(Parcelable superState) {
        super(superState);
    }

    public SeekBarSavedState(Parcel source) {
        super(source);
        value = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }

}
