package com.dalnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonix.activities.BookingWizardActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.adapters.CouponAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BookingWizardTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void explore() {
        Activity home = home();
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.services_list);
        System.out.println("ROWS\n" + Host.text(list));
        tapRow(home, "Haircut & Styling");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Host.settle(300);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Host.settle(300);
        System.out.println("ROWS2\n" + Host.text(list));
        tapRow(home, "Fruit Facial");
        Activity w = wizard(home);
        System.out.println("W\n" + Host.text(w.getWindow().getDecorView()));
        w.findViewById(R.id.user_address).performClick();
        Host.settle(300);
        ListView lv = (ListView) w.findViewById(R.id.address_list);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Host.settle(300);
        w.findViewById(R.id.date_time_btn).performClick();
        Host.settle(300);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(300);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(300);
        w.findViewById(R.id.btn_continue).performClick();
        Host.until("the payment page", () -> w.findViewById(R.id.select_promo) != null);
        w.findViewById(R.id.select_promo).performClick();
        Host.settle(500);
        ListView coupons = coupons(w);
        coupons.performItemClick(coupons.getChildAt(2), 2, 2);
        Host.settle(800);
        System.out.println("P\n" + Host.text(w.getWindow().getDecorView()));
        System.out.println("-- toast " + ShadowToast.getTextOfLatestToast());
        if (Host.dialog() != null) System.out.println("-- dialog " + Host.text(Host.dialog().getWindow().getDecorView()));
    }

    private static ListView coupons(Activity a) {
        ListView found = find(a.getWindow().getDecorView());
        if (found == null) throw new AssertionError("no coupon list");
        return found;
    }

    private static ListView find(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof CouponAdapter) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Activity home() {
        Host.signIn();
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity home = Host.launch(Host.nextStarted(5000));
        Host.settle(300);
        Host.nextStarted(0);
        home.findViewById(R.id.location_view).performClick();
        Host.settle(300);
        ListView cities = (ListView) home.findViewById(R.id.city_list);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        Host.until("the services of Chennai", () -> !(Host.dialog() instanceof android.app.ProgressDialog));
        home.findViewById(R.id.a_la_carte_img).performClick();
        Host.settle(300);
        return home;
    }

    private static void tapRow(Activity home, String name) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.services_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.service_name);
            if (label != null && name.equals(label.getText().toString())) {
                list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), list.getItemIdAtPosition(i + list.getFirstVisiblePosition()));
                Host.settle(200);
                return;
            }
        }
        throw new AssertionError("no row " + name + " in\n" + Host.text(list));
    }

    private static Activity wizard(Activity home) {
        home.findViewById(R.id.total_price).performClick();
        Intent intent = Host.nextStarted(500);
        assertEquals(BookingWizardActivity.class.getName(), intent.getComponent().getClassName());
        Activity wizard = Host.launch(intent);
        Host.until("the cart page", () -> wizard.findViewById(R.id.btn_continue) != null);
        return wizard;
    }
}
