/*
 * Shows appointments in a vertical RecyclerView, taking the rows from the static list
 * MyAppointmentsActivity.realTime when the view is built rather than from the fragment arguments.
 * A non-empty list goes to an RtAppointmentListAdapter with the rt_appointment_row layout. An
 * empty list hides the RecyclerView and shows the no_appointment text instead.
 */
package com.dalnonix.fragments;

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

import com.dalnonix.R;
import com.dalnonix.activities.MyAppointmentsActivity;
import com.dalnonix.adapters.RtAppointmentListAdapter;
import com.dalnonix.entities.Appointment;
import com.dalnonix.retrofit.MyAppointmentsOutput;

import java.util.ArrayList;

public class AppointmentsListFragmentAtHome extends Fragment {

	private RecyclerView 		mRecyclerViewList;
    /**
     * Starts as an empty list but is replaced in onCreateView by the activity's shared list, which
     * may be null.
     */
    private ArrayList<MyAppointmentsOutput.Datum> 	mEventList	= new ArrayList<MyAppointmentsOutput.Datum>();
    private RtAppointmentListAdapter appointmentListAdapter;

	@Nullable
	public static Fragment newInstance(ArrayList<Appointment> appt, String text) {
		// This builds an instance of this class; the text argument is not stored, as nothing reads it.
		AppointmentsListFragmentAtHome fragment = new AppointmentsListFragmentAtHome();
		Bundle args = new Bundle();
		// The list is stored under the key APPOINTMENT_EVENT, but onCreateView in this class does
		// not read it back.
		args.putSerializable("APPOINTMENT_EVENT", appt);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
                R.layout.fragment_appointment_list, null);
		// Only the reference is assigned, so this fragment and the activity hold the same list
		// object.
		mEventList = MyAppointmentsActivity.realTime;
        mRecyclerViewList = (RecyclerView) view.findViewById(R.id.list);

        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewList.setItemAnimator(new DefaultItemAnimator());

        // A null list sets no adapter and changes no visibility, so the layout's default state
        // stays on screen.
        if(mEventList != null){
			if( mEventList.size() > 0){
				appointmentListAdapter = new RtAppointmentListAdapter(mEventList, R.layout.rt_appointment_row, getActivity(), true);
				mRecyclerViewList.setAdapter(appointmentListAdapter);
        	}else{
				TextView emptyView = (TextView)view.findViewById(R.id.no_appointment);
				emptyView.setVisibility(View.VISIBLE);
				mRecyclerViewList.setVisibility(View.GONE);
        	}
		}
		
		return view;
	}
	
}
