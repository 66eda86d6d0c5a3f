package com.dalnonix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;

import com.dalnonix.activities.ProfileActivity;
import com.dalnonix.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndPushTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void profile() {
        Host.signIn();
        android.content.Context c = RuntimeEnvironment.getApplication();
        CommonUtils.saveSharedPreferencesString(c, "Full name", "Priya Raman");
        CommonUtils.saveSharedPreferencesString(c, "customer_phone_no_prefix", "+91");
        CommonUtils.saveSharedPreferencesString(c, "customer_phone_no", Host.PHONE);
        CommonUtils.saveSharedPreferencesString(c, "customer_gender", "F");
        CommonUtils.saveSharedPreferencesString(c, "email", "priya@mail.example");
        Activity a = Host.launch(new Intent(c, ProfileActivity.class).putExtra("Profile", "profile"));
        Host.settle(300);
        System.out.println("SCREEN\n" + Host.text(a.getWindow().getDecorView()));
        a.findViewById(R.id.text_birthday).performClick();
        Host.settle(200);
        AlertDialog d = (AlertDialog) Host.dialog();
        System.out.println("DIALOG " + d);
        DatePicker p = (DatePicker) d.findViewById(android.R.id.content).getRootView().findViewWithTag(null);
    }
}
