package com.dalnonix;

import android.app.Activity;
import android.content.Intent;

import com.dalnonix.activities.SelectSalonActivity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SalonTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        Host.signIn();
    }

    @Test
    public void explore() {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectSalonActivity.class)
                .putExtra("customer latlng", new LatLng(13.04, 80.23)).putExtra("selected service ids", "1001"));
        Host.settle(1500);
        System.out.println("== " + Host.text(a.getWindow().getDecorView()));
        if (Host.dialog() != null) System.out.println("-- dialog " + Host.text(Host.dialog().getWindow().getDecorView()));
    }
}
