package com.rallebex.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View showing one ARGB color over its whole area.
 */
public class ColorView extends View {

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
