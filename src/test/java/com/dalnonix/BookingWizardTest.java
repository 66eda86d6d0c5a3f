package com.dalnonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnonix.activities.BookingWizardActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BookingWizardTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        Host.signIn();
    }

    @Test
    public void explore() {
        Activity s = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Host.settle(1000);
        System.out.println("next " + Host.nextStarted(500));
        android.content.Context c = RuntimeEnvironment.getApplication();
        System.out.println("SP " + CommonUtils.getSharedPreferencesString(c, "SERVICE_PLACES") + " " + CommonUtils.getSharedPreferencesString(c, "radials"));
        CommonUtils.saveSharedPreferencesString(c, "mcity", "Chennai");
        CommonUtils.saveSharedPreferencesString(c, "mstate", "");
        CommonUtils.saveSharedPreferencesString(c, "mlatitude", "13.0827");
        CommonUtils.saveSharedPreferencesString(c, "mlongitude", "80.2707");
        CommonUtils.saveSharedPreferencesFloat(c, "limit_locality", 30000f);
        ArrayList<RtPackageInfo> list = new ArrayList<>();
        list.add(new RtPackageInfo("Fruit Facial", "Skin", 2, 699.0, 111));
        list.add(new RtPackageInfo("Haircut & Styling", "Hair", 1, 399.0, 101));
        Activity a = Host.launch(new Intent(c, BookingWizardActivity.class).putParcelableArrayListExtra("list", list));
        Host.settle(1500);
        System.out.println("== " + Host.text(a.getWindow().getDecorView()));
        if (Host.dialog() != null) System.out.println("-- dialog " + Host.text(Host.dialog().getWindow().getDecorView()));
        a.findViewById(R.id.user_address).performClick();
        Host.settle(500);
        System.out.println("== " + Host.text(a.getWindow().getDecorView()));
    }
}
