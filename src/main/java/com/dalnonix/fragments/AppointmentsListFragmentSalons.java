/*
 * Builds the salon appointment list once, each time the view is created. It reads
 * MyAppointmentsActivity's static list at that moment and hands it to AppointmentListAdapter with
 * the salon row layout, or shows the empty text when there is nothing to show. The fragment keeps
 * no state of its own.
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
import com.dalnonix.adapters.AppointmentListAdapter;
import com.dalnonix.entities.Appointment;

import java.util.ArrayList;

/**
 * Salon tab of My Appointments: the salon appointments that MyAppointmentsActivity keeps in its
 * static appointmentUpcoming list, each opening its details.
 */
public class AppointmentsListFragmentSalons extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_list, container, false);
        RecyclerView recyclerViewList = (RecyclerView) view.findViewById(R.id.list);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());

        // Read only here, so MyAppointmentsActivity must fill the static list before this tab's
        // view is built. If the field is pointed at a new list later, this tab does not see it
        // until its view is created again.
        ArrayList<Appointment> appointments = MyAppointmentsActivity.appointmentUpcoming;
        // An empty or missing list shows the no_appointment text instead of the list.
        if (appointments != null && appointments.size() > 0) {
            // The adapter gets the shared list itself, not a copy made here, together with the
            // salon_appointment_row layout for each row.
            recyclerViewList.setAdapter(new AppointmentListAdapter(appointments, R.layout.salon_appointment_row, getActivity(), false));
        } else {
            TextView emptyView = (TextView) view.findViewById(R.id.no_appointment);
            emptyView.setVisibility(View.VISIBLE);
            // GONE removes the list from layout as well as from sight, so only the empty text
            // takes up the page.
            recyclerViewList.setVisibility(View.GONE);
        }
        return view;
    }
}
