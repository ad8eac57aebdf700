/*
 * Shows a data-bound layout and lets ButterKnife connect its continue button to onContinue once
 * the view exists. onContinue logs, then hands a TaskRunnable to the host activity's UI thread.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import tasks.TaskRunnable;

import app.ui.binding.SingleLayoutBinding;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

import logging.Logger;

import androidx.databinding.DataBindingUtil;

public class ChargerNotConnectedFragmnet extends Fragment {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charger_not_connected, container, false);
        SingleLayoutBinding fragmentConsumptionBinding = (SingleLayoutBinding) DataBindingUtil.bind(view);
        return fragmentConsumptionBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding here, after onCreateView, ensures the button lookup runs against the
        // already-inflated view.
        ButterKnife.bind(this, view);
    }


    @OnClick
    public void onContinue() {
        Logger.instance.log("gotoSideLinkPasswordFragment", new Object[0]);
        Activity context = getActivity();
        // If the fragment is detached or its activity is finishing, the click does nothing beyond
        // the log line.
        if (context == null || context.isFinishing()) return;
        context.runOnUiThread(new TaskRunnable(20, this));
    }
}
