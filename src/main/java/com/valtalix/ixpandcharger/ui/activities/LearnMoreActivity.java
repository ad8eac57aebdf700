/*
 * Shows the learn-more layout through data binding and attaches a DispatchingClickListener, built
 * with the value 4 and this activity, to the header image; back press runs the default handling
 * and then finish.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;
import androidx.databinding.DataBindingUtil;
import app.callbacks2.DispatchingClickListener;
import app.ui.binding.ImageHeaderBinding;

public class LearnMoreActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires activity_learn_more to produce an ImageHeaderBinding, otherwise it
        // throws ClassCastException.
        ImageHeaderBinding activityLearnMoreBinding=(ImageHeaderBinding) DataBindingUtil.setContentView(this,R.layout.activity_learn_more);
        activityLearnMoreBinding.image.setOnClickListener(new DispatchingClickListener(4, this));
    }
}
