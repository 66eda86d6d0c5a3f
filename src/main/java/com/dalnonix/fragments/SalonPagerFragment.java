package com.dalnonix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnonix.R;
import com.dalnonix.adapters.SalonListAdapter;
import com.dalnonix.entities.Salon;

import java.util.ArrayList;

/**
 * One page of the salon search results (SelectSalonActivity's price, distance and rating tabs):
 * the salons in the order given, under a header whose search field filters them by name.
 */
public class SalonPagerFragment extends Fragment implements SalonListAdapter.FilterSearch {

    /**
     * The unfiltered results as received; nothing here changes it, so each filter starts again
     * from the full set.
     */
    private ArrayList<Salon> mSalons = new ArrayList<Salon>();
    /** The list the adapter shows; the filter refills it from mSalons. */
    private ArrayList<Salon> mFilteredSalons = new ArrayList<Salon>();
    private boolean isCustomSearch = false;
    private RecyclerView mRecyclerViewList;
    private SalonListAdapter salonListAdapter;

    /**
     * The list goes into the arguments Bundle, so every Salon in it must be Serializable or saving
     * the state fails.
     */
    public static SalonPagerFragment newInstance(ArrayList<Salon> salons, boolean isCustomSearch) {
        SalonPagerFragment fragment = new SalonPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("salons", salons);
        args.putBoolean("is_custom_search", isCustomSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a salons argument the page stays empty and isCustomSearch stays false.
        if (getArguments() != null && getArguments().getSerializable("salons") != null) {
            mSalons = (ArrayList<Salon>) getArguments().getSerializable("salons");
            isCustomSearch = getArguments().getBoolean("is_custom_search");
        }
        mFilteredSalons.addAll(mSalons);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_salon_pager, container, false);
        mRecyclerViewList = (RecyclerView) rootView.findViewById(R.id.salon_pager_list);
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewList.setItemAnimator(new DefaultItemAnimator());
        // A pager builds neighbouring pages off screen; those skip the adapter until
        // setUserVisibleHint marks them visible.
        if (getUserVisibleHint()) {
            setUpList();
        }
        return rootView;
    }

    /**
     * SalonListAdapter keeps its list, filter callback and intent listener in static fields, so
     * the last adapter built decides for every page. Only the visible page builds one, again
     * whenever it becomes the visible one.
     */
    private void setUpList() {
        salonListAdapter = new SalonListAdapter(mFilteredSalons, R.layout.salon_row, getActivity(), isCustomSearch);
        salonListAdapter.setSalonCallback(this);
        if (getActivity() instanceof OnClickIntentListener) {
            salonListAdapter.setOnClickIntentListener((OnClickIntentListener) getActivity());
        }
        mRecyclerViewList.setAdapter(salonListAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before onCreateView; then onCreateView builds the list instead.
        if (isVisibleToUser && mRecyclerViewList != null) {
            setUpList();
        }
    }

    /**
     * Keeps the salons whose name contains the typed text, ignoring case.
     */
    @Override
    public void salonSearchFilter(String filterText) {
        // An empty text matches every salon, which restores the full list.
        String text = filterText.toLowerCase();
        // Cleared and refilled in place, never replaced, because setUpList gave this same object
        // to the adapter.
        mFilteredSalons.clear();
        for (Salon salon : mSalons) {
            if (salon.getSalonName().toLowerCase().contains(text)) {
                mFilteredSalons.add(salon);
            }
        }
        salonListAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the activity that hosts the pages: a tapped salon of a custom search is
     * handed to it.
     */
    public interface OnClickIntentListener {
        void intentListener(Salon salon);
    }
}
