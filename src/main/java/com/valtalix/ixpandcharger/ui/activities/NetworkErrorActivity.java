/*
 * Screen offering back, change-Wi-Fi and try-again actions. onCreate reads three boolean flags
 * from the launching intent, each false when absent. Each resume and each try-again click starts a
 * new thread running the same task type with a receiver built from this activity, so returning
 * from the Wi-Fi settings opened by onChangeWifiClick also triggers it.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.y0_2;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

public class NetworkErrorActivity extends AppCompatActivity {
    

    public static final int DEFAULT_REQUEST = 0;
    public boolean isLoginPageClicked;
    public boolean isFromNavigation;
    public boolean isRestoreLogin;

    
    @OnClick
    public void onBackClick() {
        onBackPressed();
    }

    
    @OnClick
    public void onChangeWifiClick() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    
    @Override
    public final
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);

        ButterKnife.bind(this);

        isLoginPageClicked = getIntent().getBooleanExtra("KEY_IS_LOGIN_PAGE_CLICKED", false);
        isFromNavigation = getIntent().getBooleanExtra("EXTRA_KEY_IS_FROM_NAVIGATION_WD_CLOUD", false);
        Bundle bundle = getIntent().getExtras();
        // getExtras is null when the intent carries no extras; the flag then stays false.
        if (bundle != null)
            isRestoreLogin = bundle.getBoolean("extra_value_is_restore_login");

    }

    
    @Override
    public final
    void onResume() {
        // A new thread is started on every resume, including the first one after onCreate.
        super.onResume();
        c0.b_2 resultReceiver = new c0.b_2(this);
        new Thread(new y0_2(this, 6, resultReceiver)).start();
    }

    
    @OnClick
    public
    void onTryAgainClick() {
        // Same task as in onResume, but with a different receiver.
        a9.a_2 resultReceiver = new a9.a_2(5, this);
        new Thread(new y0_2(this, 6, resultReceiver)).start();
    }
}
