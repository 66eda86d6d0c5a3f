/*
 * Builds the navigation drawer's list. onCreateView inflates the drawer layout, fills a fixed list
 * of eight icon-and-label entries, and hands them to a NavigationListAdapter together with a top
 * layout and an item layout. A static getInstance keeps one shared fragment, and the inflated view
 * is kept in a static field that other code can read.
 */
package com.dorvatia.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.adapters.NavigationListAdapter;
import com.dorvatia.model.NavigationDrawerModel;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {

    private ImageView mImageView, mUserImage;
    private TextView mUserName;
    private ListView drawerList;

    /**
     * Created on the first getInstance call and returned on every later call. It is never reset
     * here, so the same fragment object is reused.
     */
    public static NavigationDrawerFragment mNavigationDrawerFragment = null;

    /**
     * Overwritten on each onCreateView, so it refers to the most recently inflated drawer view.
     */
    public static View rootView = null;

    public static NavigationDrawerFragment getInstance() {
        if (mNavigationDrawerFragment == null) {
            mNavigationDrawerFragment = new NavigationDrawerFragment();
        }
        return mNavigationDrawerFragment;
    }




    private ArrayList<NavigationDrawerModel> navigationItemsList = new ArrayList<>();
    public NavigationListAdapter navigationListAdapter = null;

    private Typeface ralewayBold, ralewayRegular;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        mImageView = (ImageView) rootView.findViewById(R.id.back_close_drawer1);
        // The list is rebuilt on every view creation, so entries do not pile up when the view is
        // recreated.
        navigationItemsList = new ArrayList<NavigationDrawerModel>();
        // Entries are passed to the adapter in this order.
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.user_profile, "Vyomo User"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.user_profile_onclick, "User Profile"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.book_appointments_onclick, "Book Appointment"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.my_appointments_onclick, "My Appointment"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.notifications_onclick, "Notifications"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.rate_onclick, "Rate Vyomo"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.email_fill_onclick, "Email Support"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.business_onclick, "Add Your Business"));

        navigationListAdapter = new NavigationListAdapter(getActivity(), R.layout.navigation_top_layout, R.layout.navigation_item_layout, navigationItemsList);
        drawerList = (ListView) rootView.findViewById(R.id.navigation_drawer);
        drawerList.setAdapter(navigationListAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Declares a click report by list position for whichever class implements it.
     */
    public interface NavigationDrawerCallback {

        void onNavigationDrawerClick(int position);

    }
}
