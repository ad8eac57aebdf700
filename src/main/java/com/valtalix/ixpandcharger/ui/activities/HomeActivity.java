package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import base.BaseActivity;
import app.ui.binding.TimelineBinding;

import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.valtalix.ixpandcharger.R;

import logging.Logger;

/**
 * The main screen once onboarding is complete. LaunchActivity opens it when
 * AppSettings.isOnboardingComplete() is true. The view fields are filled by
 * HomeActivity_ViewBinding.
 */
public class HomeActivity extends BaseActivity {

    /** How the photo timeline lays out its items. */
    public enum ViewMode { GRID_VIEW, LIST_VIEW }

    /**
     * True while this screen is in the foreground. Animation and observer callbacks check it to
     * skip view updates once the screen is paused.
     */
    public static boolean isActive;
    /** Set while previously backed-up content is being verified. */
    public static boolean isVerifyingContent;

    public TimelineBinding binding;

    public TextView navSettings;
    public TextView navChargerName;
    public TextView navFreeUp;
    public TextView navFeedback;
    public Button btnRestore;
    public RelativeLayout rlFilterLayout;
    public TextView tvFilter;
    public TextView NavUsePrivate;
    public ImageView btnTimeLine;
    public RelativeLayout mUserAccountRelativeLayout;
    public MaterialCardView mUserAccountMaterialCardView;
    public LinearLayout llUserProfile;
    public TextView tvNavUserName;
    public TextView tvNavUserEmail;
    public TextView txtTitle;
    public LinearLayout llIncompatiblePhone;
    public FrameLayout progressOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.tree.debug("HomeActivity onCreate()");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }
}
