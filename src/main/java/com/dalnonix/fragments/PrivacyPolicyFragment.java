/*
 * A stateless page: the factory returns a bare instance with no arguments, and the view is only
 * the inflated privacy policy layout.
 */
package com.dalnonix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnonix.R;

/**
 * Privacy policy page, shown over the sign-up form; back pops it.
 */
public class PrivacyPolicyFragment extends Fragment {

    public static PrivacyPolicyFragment getInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }
}
