/*
 * Sends the device locale's country code during onboarding. It reads the locale's country and maps
 * it to a three-letter code through two parallel string arrays. That code is sent as a byte
 * payload through the Wi-Fi request manager with the SET_COUNTRY_CODE action. If the country is
 * empty or has no match, the fragment's failure handler runs and nothing is sent.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.Context;
import android.text.TextUtils;

import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import app.device.Actions;

import androidx.activity.h_2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import delegates.CountryCodeDelegate;

import java.util.ArrayList;

import logging.Logger;

public final class SetCountryCodeRunnable implements Runnable {
    
    public final OnboardingFragment fragment;
    
    public SetCountryCodeRunnable(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }
    
    @Override public final void run() {
        String country = App.instance.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        // An empty country cannot be looked up, so the onboarding failure path runs.
        if (TextUtils.isEmpty(country)) {
            Logger.instance.log("getDorrezaSecurityMode : isCountryCodeSetSuccess = FALSE, counryCode2 = null", new Object[0]);
            OnboardingFragment.handleCountryCodeFailure(this.fragment);
            return;
        }
        Context applicationContext = App.instance.getApplicationContext();
        String[] stringArray = applicationContext.getResources().getStringArray(R.array.countrycode2);
        String str = null;
        int i = 0;
        // Map the two-letter country code to its three-letter form by index
        while (true) {
            // The lookup goes by position: if the country matches entry 5 of countrycode2, entry 5
            // of countrycode3 is used, so both arrays must keep the same order and length.
            if (i >= stringArray.length) {
                break;
            } else if (stringArray[i].equals(country)) {
                str = applicationContext.getResources().getStringArray(R.array.countrycode3)[i];
                break;
            } else {
                i++;
            }
        }
        // Reached with a null code when no entry of countrycode2 matched the country.
        if (TextUtils.isEmpty(str)) {
            Logger.instance.log("getDorrezaSecurityMode : isCountryCodeSetSuccess = FALSE, countryCode3 = null", new Object[0]);
            OnboardingFragment.handleCountryCodeFailure(this.fragment);
            return;
        }
        DorrezaBleManager instance = DorrezaBleManager.getInstance();
        // The delegate is an anonymous class with an empty body, so it adds no handling of its
        // own.
        CountryCodeDelegate countryCodeDelegate = new CountryCodeDelegate() {};
        Logger.instance.log(h_2.g("setCountryCodeInBLE countryCode = ", str), new Object[0]);
        instance.countryCodeDelegate = countryCodeDelegate;
        // The code is converted to a hex string and then parsed back into bytes, and that array is
        // the only element of the request's argument list.
        byte[] hexToBytes = DorrezaBleManager.hexToBytes(DorrezaBleManager.toHexString(str));
        ArrayList arrayList = new ArrayList();
        arrayList.add(hexToBytes);
        WifiRequestManager.from(App.instance.getApplicationContext()).sendRequest(Actions.SET_COUNTRY_CODE, arrayList, 0, 0);
    }
}
