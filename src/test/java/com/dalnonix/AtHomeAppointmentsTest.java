package com.dalnonix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnonix.activities.MyAppointmentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AtHomeAppointmentsTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        Host.signIn();
    }

    @Test
    public void explore() {
        Activity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyAppointmentsActivity.class));
        Host.settle(1500);
        System.out.println("== LIST\n" + Host.text(list.getWindow().getDecorView()));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.list);
        System.out.println("rv " + rv + " count " + (rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()));
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            View card = rv.getChildAt(i).findViewById(R.id.card_view);
            card.performClick();
            Intent next = Host.nextStarted(500);
            System.out.println("extras " + next.getExtras());
            Activity d = Host.launch(next);
            Host.settle(500);
            System.out.println("== DETAILS " + i + "\n" + Host.text(d.getWindow().getDecorView()));
        }
    }
}
