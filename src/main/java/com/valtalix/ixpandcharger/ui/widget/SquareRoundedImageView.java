package com.valtalix.ixpandcharger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import ua.c_2;

/**
 * Image view kept square by measuring its height from the width spec.
 */
public class SquareRoundedImageView extends c_2 {
    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the width for both sides to keep the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
