/*
 * Builds a determinate horizontal progress bar by passing the platform horizontal style as the
 * default style, then swaps in the purple drawable.
 */
package com.valtalix.ixpandcharger.ui.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.valtalix.ixpandcharger.R;

/**
 * Horizontal battery level bar drawn with the purple progress drawable.
 */
public class BatteryPurpleProgressBar extends android.widget.ProgressBar {

    public BatteryPurpleProgressBar(Context context) {
        this(context, null);
    }

    public BatteryPurpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        // Set after super, so it replaces any progress drawable from the style or XML.
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.purple_progress));
    }
}
