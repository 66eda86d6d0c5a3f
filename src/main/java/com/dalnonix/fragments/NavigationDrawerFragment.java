/*
 * Builds the navigation drawer. onCreateView inflates the layout, fills a fixed list of eight
 * icon-and-label entries, and binds them to a ListView through NavigationListAdapter, which
 * receives both a top layout and an item layout. getInstance keeps one shared instance in a static
 * field, and the root view is also published statically while it exists. onDestroyView detaches
 * the adapter and clears the view references.
 */
package com.dalnonix.fragments;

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

import com.dalnonix.R;
import com.dalnonix.adapters.NavigationListAdapter;
import com.dalnonix.model.NavigationDrawerModel;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {

	/**
	 * Static so other code can reach the drawer's view; it is null before onCreateView and after
	 * onDestroyView.
	 */
	public static View rootView = null;
	public static NavigationDrawerFragment mNavigationDrawerFragment = null;

	private ImageView mUserImage;
	private TextView mUserName;
    private ImageView mImageView;
	private Typeface ralewayBold, ralewayRegular;
	private ListView drawerList;
    private ArrayList<NavigationDrawerModel> navigationItemsList = new ArrayList<>();

	public NavigationListAdapter navigationListAdapter = null;

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static NavigationDrawerFragment getInstance() {
		if (mNavigationDrawerFragment == null)
			mNavigationDrawerFragment = new NavigationDrawerFragment();
		return mNavigationDrawerFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		mImageView = (ImageView) rootView.findViewById(R.id.back_close_drawer1);

        // The list is rebuilt on each onCreateView, so entries do not pile up when the view is
        // recreated.
        navigationItemsList = new ArrayList<>();
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.user_profile, "Glowly User"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.user_profile_onclick, "User Profile"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.book_appointments_onclick, "Book Appointment"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.my_appointments_onclick, "My Appointment"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.notifications_onclick, "Notifications"));
        navigationItemsList.add(new NavigationDrawerModel(R.drawable.rate_onclick, "Rate Glowly"));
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the adapter and the static view reference, while the fragment itself may live on
		// in getInstance's field.
		if (drawerList != null)
			drawerList.setAdapter(null);
		rootView = null;
		mImageView = null;
		drawerList = null;
		navigationListAdapter = null;
	}

	/**
	 * Declares a click callback for drawer entries, keyed by list position.
	 */
	public interface NavigationDrawerCallback {
		public void onNavigationDrawerClick(int position);
	}
}
