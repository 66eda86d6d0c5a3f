package com.dalnonix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void explore() {
        Host.signIn();
        Activity splash = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next = Host.nextStarted(5000);
        System.out.println("NEXT " + next);
        Activity home = Host.launch(next);
        Intent tut = Host.nextStarted(500);
        System.out.println("TUT " + tut + " " + (tut == null ? "" : tut.getExtras()));
        Host.settle(300);
        System.out.println(Host.text(home.getWindow().getDecorView()));
        home.findViewById(R.id.location_view).performClick();
        Host.settle(300);
        ListView cities = (ListView) home.findViewById(R.id.city_list);
        System.out.println("cities " + cities.getCount() + " children " + cities.getChildCount());
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        Host.settle(1000);
        home.findViewById(R.id.a_la_carte_img).performClick();
        Host.settle(300);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.services_list);
        System.out.println("list count " + list.getCount() + " children " + list.getChildCount() + " h " + list.getHeight());
        System.out.println(Host.text(home.getWindow().getDecorView()));
    }
}
