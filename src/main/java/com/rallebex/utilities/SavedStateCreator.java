/*
 * Parcel factory behind ColorDialogSavedState.CREATOR: rebuilds a saved state from a Parcel and
 * allocates typed arrays.
 */
package com.rallebex.utilities;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<ColorDialogSavedState> {
	
	public ColorDialogSavedState createFromParcel(Parcel in) {
        return new ColorDialogSavedState(in);
    }

    public ColorDialogSavedState[] newArray(int size) {
        return new ColorDialogSavedState[size];
    }
    
}
