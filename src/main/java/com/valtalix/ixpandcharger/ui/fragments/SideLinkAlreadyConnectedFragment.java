package com.valtalix.ixpandcharger.ui.fragments;

import androidx.fragment.app.Fragment;

public class SideLinkAlreadyConnectedFragment extends Fragment {
}
