/*
 * Shows the user's appointments in a vertical RecyclerView. The view reads the appointment list
 * straight from the static field MyAppointmentsActivity.realTime, not from the argument bundle
 * that newInstance fills. A non-empty list is handed to RtAppointmentListAdapter, and an empty
 * list hides the RecyclerView and shows an empty-state text instead.
 */
package com.dorvatia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.activities.MyAppointmentsActivity;
import com.dorvatia.adapters.RtAppointmentListAdapter;
import com.dorvatia.entities.Appointment;
import com.dorvatia.retrofit.MyAppointmentsOutput;

import java.util.ArrayList;

public class AppointmentsListFragmentAtHome extends Fragment {

    private RecyclerView mRecyclerViewList;
    /**
     * Starts as an empty list, but onCreateView replaces it with the activity's shared reference,
     * so after that it may be null.
     */
    private ArrayList<MyAppointmentsOutput.Datum> mEventList = new ArrayList<>();
    private RtAppointmentListAdapter appointmentListAdapter;
    @Nullable
    public static Fragment newInstance(ArrayList<Appointment> list, String listType){
        Fragment f = new AppointmentsListFragmentAtHome();
        Bundle b = new Bundle();
        b.putSerializable("APPOINTMENT_EVENT", list);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_appointment_list, null);
        // Assignment shares the activity's list object, so that static field must be filled before
        // this view is inflated.
        mEventList = MyAppointmentsActivity.realTime;
        mRecyclerViewList = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewList.setItemAnimator(new DefaultItemAnimator());
        // When the shared list is null, neither branch runs and the RecyclerView and empty-state
        // text keep their layout-defined visibility.
        if (mEventList != null) {
            if (mEventList.size() > 0)
            {
                appointmentListAdapter = new RtAppointmentListAdapter(mEventList, R.layout.rt_appointment_row, getActivity(),true);
                mRecyclerViewList.setAdapter(appointmentListAdapter);
            }else {
                ((TextView) (view.findViewById(R.id.no_appointment))).setVisibility(View.VISIBLE);
                mRecyclerViewList.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
