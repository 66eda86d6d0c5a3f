package com.dalnonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TimePicker;

import com.dalnonix.activities.SalonProfileActivity;
import com.dalnonix.activities.SelectSalonActivity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SalonTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        Host.signIn();
    }

    private static void show(String label, Activity a) {
        System.out.println("== " + label + " " + a.getClass().getSimpleName() + "\n" + Host.text(a.getWindow().getDecorView()));
        if (Host.dialog() != null) System.out.println("-- dialog " + Host.text(Host.dialog().getWindow().getDecorView()));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void pick(Activity a, int button, Calendar when) {
        a.findViewById(button).performClick();
        Host.settle(300);
        Dialog d = Host.dialog();
        View root = d.getWindow().getDecorView();
        DatePicker dp = find(root, DatePicker.class);
        if (dp != null) dp.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = find(root, TimePicker.class);
        if (tp != null) { tp.clearFocus(); tp.setHour(when.get(Calendar.HOUR_OF_DAY)); tp.setMinute(when.get(Calendar.MINUTE)); System.out.println("tp " + tp.getCurrentHour() + " " + (tp == org.robolectric.util.ReflectionHelpers.getField(tp.getParent(), "picker")) + " " + tp.getParent().getClass()+ tp.getHour() + ":" + tp.getMinute() + " " + d); }
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(300);
    }

    @Test
    public void explore() {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectSalonActivity.class)
                .putExtra("customer latlng", new LatLng(13.04, 80.23)).putExtra("selected service ids", "1"));
        Host.settle(1500);
        show("list", a);
        Activity p = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SalonProfileActivity.class).putExtra("business_id", 1));
        Host.settle(1500);
        show("profile", p);
        p.findViewById(R.id.info).performClick();
        show("profile info", p);
        p.findViewById(R.id.layout_services).performClick();
        ExpandableListView list = p.findViewById(R.id.services_list);
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 3, 0);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 2);
        when.set(Calendar.HOUR_OF_DAY, 11);
        when.set(Calendar.MINUTE, 0);
        pick(p, R.id.btn_date, when);
        show("date", p);
        pick(p, R.id.btn_time, when);
        show("time", p);
        Calendar cc = org.robolectric.util.ReflectionHelpers.getField(p, "calendar"); System.out.println("cal " + cc.getTime() + " " + cc.getTimeZone().getID() + " def " + java.util.TimeZone.getDefault().getID() + " fmt " + ((java.text.SimpleDateFormat) org.robolectric.util.ReflectionHelpers.getField(p, "timeFormat")).getTimeZone().getID());
        p.findViewById(R.id.btn_book).performClick();
        Host.settle(800); show("book", p);
        Intent next = Host.nextStarted(3000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("next " + next + " " + (next == null ? "" : next.getExtras()));
        Activity r = Host.launch(next);
        Host.settle(500);
        show("review", r);
        r.findViewById(R.id.confirm_btn).performClick();
        Host.settle(1000);
        show("review after", r);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        next = Host.nextStarted(3000);
        Activity c = Host.launch(next);
        Host.settle(500);
        show("confirm", c);
    }
}
