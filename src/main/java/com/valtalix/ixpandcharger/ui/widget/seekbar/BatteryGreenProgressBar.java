/*
 * Builds a determinate horizontal progress bar by passing the platform horizontal style as the
 * default style, then swaps in the green drawable.
 */
package com.valtalix.ixpandcharger.ui.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.valtalix.ixpandcharger.R;

/**
 * Horizontal battery level bar drawn with the green progress drawable.
 */
public class BatteryGreenProgressBar extends android.widget.ProgressBar {

    public BatteryGreenProgressBar(Context context) {
        this(context, null);
    }

    public BatteryGreenProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        // Set after super, so it replaces any progress drawable from the style or XML.
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.green_progress));
    }
}
