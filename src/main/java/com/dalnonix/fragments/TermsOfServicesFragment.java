/*
 * A stateless page: the factory builds an instance without arguments, and the view is nothing but
 * the inflated terms layout.
 */
package com.dalnonix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnonix.R;

/**
 * Terms of service page, shown over the sign-up form; back pops it.
 */
public class TermsOfServicesFragment extends Fragment {

    public static TermsOfServicesFragment getInstance() {
        return new TermsOfServicesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves it to the fragment manager to place the view in
        // the container.
        return inflater.inflate(R.layout.fragment_terms_of_services, container, false);
    }
}
