/*
 * Lets the user choose one of three network security types, each marked by a check image. onCreate
 * shows the mark that matches the NETWORK_SECURITY_TYPE extra. A click moves the mark and returns
 * the chosen text under the same extra key with RESULT_OK, then closes through onBackPressed.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

public class NetworkSecurityActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.imageview_security_none)
    ImageView mNoneSecurityImageView;

    @BindView(R.id.imageview_security_wpa)
    ImageView mSecurityWpaImageView;

    @BindView(R.id.imageview_security_wpa2)
    ImageView mSecurityWpa2ImageView;

    
    @Override
    public final
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_security);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar is available here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Matching is by substring against the string resources, tested in the order none, WPA2,
        // WPA, and at most one mark is made visible; an empty, null or unmatched value shows no
        // mark.
        String networkSecurityType = getIntent().getStringExtra("NETWORK_SECURITY_TYPE");
        if (!TextUtils.isEmpty(networkSecurityType)) {
            if (networkSecurityType.contains(getString(R.string.none))) {
                mNoneSecurityImageView.setVisibility(View.VISIBLE);
            } else if (networkSecurityType.contains(getString(R.string.wpa2))) {
                mSecurityWpa2ImageView.setVisibility(View.VISIBLE);
            } else if (networkSecurityType.contains(getString(R.string.wpa))) {
                mSecurityWpaImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back, and the event is still passed to the superclass, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    
    /**
     * Shows only the none mark before returning the choice.
     */
    @OnClick
    public void onClickNone() {
        mNoneSecurityImageView.setVisibility(View.VISIBLE);
        mSecurityWpaImageView.setVisibility(View.GONE);
        mSecurityWpa2ImageView.setVisibility(View.GONE);
        saveSecurityTypeAndFinish(getString(R.string.none));
    }

    
    @OnClick
    public void onClickWpa() {
        mNoneSecurityImageView.setVisibility(View.GONE);
        mSecurityWpaImageView.setVisibility(View.VISIBLE);
        mSecurityWpa2ImageView.setVisibility(View.GONE);
        saveSecurityTypeAndFinish(getString(R.string.wpa));
    }

    
    @OnClick
    public void onClickWpa2() {
        mNoneSecurityImageView.setVisibility(View.GONE);
        mSecurityWpaImageView.setVisibility(View.GONE);
        mSecurityWpa2ImageView.setVisibility(View.VISIBLE);
        saveSecurityTypeAndFinish(getString(R.string.wpa2));
    }

    /**
     * setResult is called before onBackPressed finishes the activity, so the caller receives the
     * chosen type with RESULT_OK.
     */
    public final void saveSecurityTypeAndFinish(String networkSecurityType) {
        Intent intent = new Intent();
        intent.putExtra("NETWORK_SECURITY_TYPE", networkSecurityType);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }
}
