package com.dalnonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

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

    private static void show(String tag, Activity a) {
        System.out.println("== " + tag + "\n" + Host.text(a.getWindow().getDecorView()));
        if (Host.dialog() != null) System.out.println("-- dialog " + Host.text(Host.dialog().getWindow().getDecorView()));
        System.out.println("-- toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explore2() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        CommonUtils.saveSharedPreferencesString(c, "mcity", "Chennai");
        CommonUtils.saveSharedPreferencesString(c, "mlatitude", "13.0827");
        CommonUtils.saveSharedPreferencesString(c, "mlongitude", "80.2707");
        CommonUtils.saveSharedPreferencesFloat(c, "limit_locality", 30000f);
        ArrayList<RtPackageInfo> list = new ArrayList<>();
        list.add(new RtPackageInfo("Fruit Facial", "Skin", 2, 699.0, 111));
        Activity a = Host.launch(new Intent(c, BookingWizardActivity.class).putParcelableArrayListExtra("list", list));
        Host.settle(800);
        a.findViewById(R.id.user_address).performClick();
        Host.settle(300);
        ListView lv = (ListView) a.findViewById(R.id.address_list);
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.delete_address_cross).performClick();
        Host.settle(300);
        show("delete?", a);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(800);
        show("deleted", a);
        Activity m = Host.launch(new Intent(c, com.dalnonix.activities.MyAppointmentsActivity.class));
        Host.settle(1000);
        show("myappts", m);
        shadowOf(m).clickMenuItem(R.id.booking_icon);
        Host.settle(800);
        show("menu", m);
        m.findViewById(R.id.offers_btn).performClick();
        Host.settle(700);
        Intent next = Host.nextStarted(1000);
        System.out.println("next " + next);
        Activity o = Host.launch(next);
        Host.settle(1000);
        show("offers", o);
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) o.findViewById(R.id.promotion_list);
        rv.measure(1080, 1920); rv.layout(0,0,1080,1920);
        show("offers", o);
    }

    @Test
    public void explore() {
        Activity s = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Host.settle(1000);
        android.content.Context c = RuntimeEnvironment.getApplication();
        CommonUtils.saveSharedPreferencesString(c, "mcity", "Chennai");
        CommonUtils.saveSharedPreferencesString(c, "mstate", "");
        CommonUtils.saveSharedPreferencesString(c, "mlatitude", "13.0827");
        CommonUtils.saveSharedPreferencesString(c, "mlongitude", "80.2707");
        CommonUtils.saveSharedPreferencesFloat(c, "limit_locality", 30000f);
        ArrayList<RtPackageInfo> list = new ArrayList<>();
        list.add(new RtPackageInfo("Fruit Facial", "Skin", 2, 699.0, 111));
        Activity a = Host.launch(new Intent(c, BookingWizardActivity.class).putParcelableArrayListExtra("list", list));
        Host.settle(800);
        a.findViewById(R.id.user_address).performClick();
        Host.settle(300);
        a.findViewById(R.id.btn_add).performClick();
        Host.settle(300);
        AlertDialog d = (AlertDialog) Host.dialog();
        d.findViewById(R.id.location_edit).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        System.out.println("pick " + pick);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("latitude", 12.9784).putExtra("longitude", 77.6408).putExtra("address", "Indiranagar, Bengaluru"));
        Host.settle(300);
        show("after pick", a);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(300);
        show("after yes", a);
        AlertDialog cities = (AlertDialog) Host.dialog();
        ListView cl = cities.getListView();
        cl.performItemClick(cl.getAdapter().getView(1, null, cl), 1, 1);
        Host.settle(300);
        show("after city", a);
        ((TextView) d.findViewById(R.id.address_edit)).setText("4 CMH Road");
        d.findViewById(R.id.confirm_address_add_btn).performClick();
        Host.settle(800);
        show("after save", a);
        ListView lv = (ListView) a.findViewById(R.id.address_list);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Host.settle(300);
        show("select out", a);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(300);
        Intent next = Host.nextStarted(300);
        System.out.println("next " + next + " " + (next == null ? null : next.getExtras()));
    }
}
