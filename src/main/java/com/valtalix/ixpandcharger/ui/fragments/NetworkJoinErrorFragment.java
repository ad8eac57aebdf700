/*
 * Shows the error screen for a failed network join. The title names the SSID passed in the
 * arguments, both buttons get listeners, and a long-press listener goes on the description.
 * navigateToConnecting moves to the connecting-sidelink screen and passes along whether this is a
 * retry.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.databinding.DataBindingUtil;

import app.device.CopySsidLongClickListener;

import navigation.NavControllerFinder;

import app.ui.binding.ButtonsTextBindingBase;

import ui.connection.ConnectionViewModel;

import com.google.android.material.datepicker.r_2;
import com.valtalix.ixpandcharger.R;

public class NetworkJoinErrorFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;
    public ButtonsTextBindingBase binding;
    public String errorSsid;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root.
        this.binding = (ButtonsTextBindingBase) DataBindingUtil.bind(inflater.inflate(R.layout.fragment_network_join_error, container, false));
        if (getArguments() != null && getArguments().containsKey("extra_key_network_join_wrong_password")) {
            getArguments().getBoolean("extra_key_network_join_wrong_password");
        }
        // Without this argument, errorSsid stays null and the title is formatted with that null.
        if (getArguments() != null && getArguments().containsKey("extra_key_network_join_error_ssid")) {
            this.errorSsid = getArguments().getString("extra_key_network_join_error_ssid");
        }
        this.binding.titleView.setText(getResources().getString(R.string.str_unable_to_join, this.errorSsid));
        this.binding.secondaryButton.setOnClickListener(new r_2(12, this));
        this.binding.primaryButton.setOnClickListener(new app.ui.interaction.ActionClickListener(11, this));
        ButtonsTextBindingBase objBinding = this.binding;
        if (objBinding != null) {
            objBinding.descriptionView.setOnLongClickListener(new CopySsidLongClickListener(getActivity()));
        }
        return this.binding.getRoot();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to the activity, so this returns the same ConnectionViewModel
        // instance that other fragments of that activity get.
        ConnectionViewModel connectionViewModel = new ViewModelProvider(getActivity()).get(ConnectionViewModel.class);
    }

    /**
     * Passes z as extra_try_again to the destination; a navigation IllegalArgumentException is
     * printed and swallowed, so the user stays on this screen.
     */
    public final void navigateToConnecting(boolean z) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_try_again", z);
        try {
            NavControllerFinder.findNavController(getActivity(), R.id.discovery_parent_fragment).navigate(R.id.action_network_join_error_fragment_to_connecting_sidelink_fragment, bundle, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
