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
@org.robolectric.annotation.Config(shadows = SalonTest.DeviceGeocoder.class)
public class SalonTest {

    /** The device's geocoder: knows each place by its first words. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class DeviceGeocoder {
        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocationName(String name, int max) {
            android.location.Address a = new android.location.Address(java.util.Locale.US);
            a.setAddressLine(0, name.split(",")[0]);
            a.setAddressLine(1, "Chennai, Tamil Nadu");
            a.setCountryName("India");
            a.setLatitude(name.startsWith("Anna Nagar") ? 13.0850 : 13.0012);
            a.setLongitude(name.startsWith("Anna Nagar") ? 80.2101 : 80.2565);
            return java.util.Collections.singletonList(a);
        }

        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            return getFromLocationName("Somewhere", max);
        }
    }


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

    private static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " focus=" + v.hasFocus() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static void pick(Activity a, int button, Calendar when) {
        a.findViewById(button).performClick();
        Host.settle(300);
        Dialog d = Host.dialog();
        View root = d.getWindow().getDecorView();
        DatePicker dp = find(root, DatePicker.class);
        if (dp != null) dp.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = find(root, TimePicker.class);
        if (tp != null) { ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).requestFocus(); tp.setHour(when.get(Calendar.HOUR_OF_DAY)); tp.setMinute(when.get(Calendar.MINUTE)); System.out.println("tp " + tp.getCurrentHour() + " " + (tp == org.robolectric.util.ReflectionHelpers.getField(tp.getParent(), "picker")) + " " + tp.getParent().getClass()+ tp.getHour() + ":" + tp.getMinute() + " " + d); }
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(300);
    }

    private static com.google.gson.JsonObject post(String path, String form) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://engine.app.example:3001" + path).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(("access_token=" + com.dalnonix.utils.CommonUtils.getSharedPreferencesString(RuntimeEnvironment.getApplication(), "access_token") + "&" + form).getBytes("UTF-8"));
            try (java.io.InputStreamReader in = new java.io.InputStreamReader(http.getInputStream(), "UTF-8")) {
                return new com.google.gson.Gson().fromJson(in, com.google.gson.JsonObject.class);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int appointmentWith(String stylist) {
        for (com.google.gson.JsonElement e : post("/get_notification", "").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("stylist_name").getAsString().equals(stylist)) return e.getAsJsonObject().get("appointment_id").getAsInt();
        }
        throw new AssertionError(stylist);
    }

    @Test
    public void details() {
        Activity d = Host.launch(new Intent(RuntimeEnvironment.getApplication(), com.dalnonix.activities.AppointmentDetailsActivity.class)
                .putExtra("push notification", true).putExtra("appointment key", appointmentWith("Arun Kumar")));
        Host.settle(800);
        show("details", d);
        d.findViewById(R.id.btn_view_location).performClick();
        Intent next = Host.nextStarted(500);
        System.out.println("loc " + next.getExtras() + " " + next.getExtras().get("latlng"));
        Activity loc = Host.launch(next);
        Host.settle(500);
        show("loc", loc);
        d.findViewById(R.id.btn_reschedule).performClick();
        Host.settle(300);
        show("resched", d);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next = Host.nextStarted(500);
        System.out.println("dt " + next.getExtras());
        Activity dt = Host.launch(next);
        Host.settle(500);
        show("dt", dt);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 3);
        when.set(Calendar.HOUR_OF_DAY, 12);
        when.set(Calendar.MINUTE, 0);
        dt.findViewById(R.id.select_date_time).performClick();
        Host.settle(300);
        pickOpen(when);
        pickOpen(when);
        show("dt2", dt);
        dt.findViewById(R.id.done_btn).performClick();
        next = Host.nextStarted(1500);
        System.out.println("rev " + next.getExtras());
        Activity r = Host.launch(next);
        Host.settle(300);
        r.findViewById(R.id.confirm_btn).performClick();
        Host.settle(800);
        show("rev after", r);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        next = Host.nextStarted(1000);
        show("conf", Host.launch(next));
        d = Host.launch(new Intent(RuntimeEnvironment.getApplication(), com.dalnonix.activities.AppointmentDetailsActivity.class)
                .putExtra("push notification", true).putExtra("appointment key", appointmentWith("Arun Kumar")));
        Host.settle(800);
        show("details2", d);
        d.findViewById(R.id.btn_Cancel).performClick();
        Host.settle(300);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(800);
        show("cancelled", d);
        d = Host.launch(new Intent(RuntimeEnvironment.getApplication(), com.dalnonix.activities.AppointmentDetailsActivity.class)
                .putExtra("push notification", true).putExtra("appointment key", appointmentWith("Lakshmi Priya")));
        Host.settle(800);
        show("past", d);
        d.findViewById(R.id.btn_book_again).performClick();
        next = Host.nextStarted(500);
        System.out.println("again " + next.getExtras());
        show("again", Host.launch(next));
    }

    @Test
    public void payment() {
        int id = appointmentWith("Lakshmi Priya");
        com.dalnonix.entities.Salon salon = new com.dalnonix.entities.Salon("Naturals T. Nagar", "42 Usman Road, T. Nagar", 80.2337, 13.0405, "\u20b9", 1);
        java.util.ArrayList<com.dalnonix.entities.Service> services = new java.util.ArrayList<>();
        services.add(new com.dalnonix.entities.Service(1001, "Haircut", 30, 300, 0, 0, ""));
        services.add(new com.dalnonix.entities.Service(1003, "Gold Facial", 60, 900, 150, 0, ""));
        com.dalnonix.entities.Stylist st = new com.dalnonix.entities.Stylist(11, "Lakshmi Priya", "http://engine.app.example:3001/images/stylist-11.png", "+919000000011", "lakshmi@naturals.example", 5, 1);
        Activity r = Host.launch(new Intent(RuntimeEnvironment.getApplication(), com.dalnonix.activities.AppointmentReviewActivity.class)
                .putExtra("Payment", true).putExtra("appointment key", id).putExtra("Salon", salon).putExtra("stylist", st)
                .putExtra("selected services", services).putExtra("Date and Time", "Dec 4, 2026/10:30 AM"));
        Host.settle(300);
        show("pay", r);
        shadowOf(r).callOnActivityResult(4352, Activity.RESULT_OK, new Intent().putExtra("Payment", "TXN-1"));
        Host.settle(800);
        show("paid", r);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent next = Host.nextStarted(500);
        System.out.println("sr " + next.getExtras());
        Activity sr = Host.launch(next);
        Host.settle(300);
        show("sr", sr);
        ((android.widget.RatingBar) sr.findViewById(R.id.stylist_rating_layout)).setRating(4);
        ((android.widget.EditText) sr.findViewById(R.id.review_edit)).setText("Lovely facial");
        sr.findViewById(R.id.submit_btn).performClick();
        Host.settle(800);
        show("sent", sr);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        System.out.println("after " + Host.nextStarted(500));
        System.out.println(post("/get_stylist_profile_info", "service_provider_id=11"));
    }

    @Test
    public void custom() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectSalonActivity.class)
                .putExtra("customer latlng", new LatLng(13.04, 80.23)).putExtra("custom services", true).putExtra("service_name", "spa");
        org.robolectric.android.controller.ActivityController<SelectSalonActivity> c = org.robolectric.Robolectric.buildActivity(SelectSalonActivity.class, start).setup();
        Host.settle(500);
        show("custom", c.get());
        c.newIntent(new Intent(android.content.Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, "spa"));
        Host.settle(800);
        show("custom searched", c.get());
        android.support.v4.view.ViewPager pager = c.get().findViewById(R.id.pager);
        android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0);
        android.support.v7.widget.RecyclerView rv = f.getView().findViewById(R.id.salon_pager_list);
        System.out.println("rows " + rv.getChildCount());
        rv.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent next = Host.nextStarted(500);
        System.out.println("next " + next + " " + (next == null ? "" : next.getExtras()));
        java.util.HashMap<com.google.android.gms.maps.model.Marker, com.dalnonix.entities.Salon> pins = org.robolectric.util.ReflectionHelpers.getField(c.get(), "hashMap");
        for (com.google.android.gms.maps.model.Marker m : pins.keySet()) System.out.println("pin " + m.getTitle() + " " + m.getPosition());
    }

    @Test
    public void stylist() {
        com.dalnonix.entities.Salon salon = new com.dalnonix.entities.Salon(1, "Naturals T. Nagar", "42 Usman Road, T. Nagar", "+91", "4455501001", 13.0405, 80.2337, "", "\u20b9", 2, 4.5);
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), com.dalnonix.activities.SelectStylistActivity.class).putExtra("Salon", salon));
        Host.settle(800);
        show("stylists", a);
        android.widget.ListView l = a.findViewById(R.id.stylist_list);
        l.performItemClick(null, 0, 0);
        Intent next = Host.nextStarted(1000);
        System.out.println("next " + next.getExtras());
        Activity sp = Host.launch(next);
        Host.settle(800);
        show("stylist profile", sp);
        ExpandableListView list = sp.findViewById(R.id.services_list);
        list.performItemClick(null, 1, 0);
        sp.findViewById(R.id.btn_book).performClick();
        next = Host.nextStarted(1000);
        System.out.println("next " + next.getExtras());
        Activity dt = Host.launch(next);
        Host.settle(300);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 2);
        when.set(Calendar.HOUR_OF_DAY, 11);
        when.set(Calendar.MINUTE, 0);
        pickOpen(when);
        pickOpen(when);
        Host.settle(800);
        show("datetime", dt);
        android.support.v7.widget.RecyclerView rv = dt.findViewById(R.id.stylist_list);
        System.out.println("rv " + rv.getChildCount());
        ViewGroup strip = (ViewGroup) ((ViewGroup) rv.getChildAt(0).findViewById(R.id.availability_scroll)).getChildAt(0);
        System.out.println("strip " + strip.getChildCount() + " " + ((android.widget.TextView) strip.getChildAt(8)).getText());
        strip.getChildAt(8).performClick();
        Host.settle(300);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next = Host.nextStarted(1000);
        System.out.println("next " + next.getExtras());
        Activity r = Host.launch(next);
        Host.settle(500);
        show("review", r);
    }

    private static void pickOpen(Calendar when) {
        Dialog d = Host.dialog();
        View root = d.getWindow().getDecorView();
        DatePicker dp = find(root, DatePicker.class);
        if (dp != null) dp.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = find(root, TimePicker.class);
        if (tp != null) { ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).requestFocus(); tp.setHour(when.get(Calendar.HOUR_OF_DAY)); tp.setMinute(when.get(Calendar.MINUTE)); }
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(300);
    }

    @Test
    public void address() {
        com.dalnonix.utils.CommonUtils.saveSharedPreferencesString(RuntimeEnvironment.getApplication(), "mlatitude", "13.0827");
        com.dalnonix.utils.CommonUtils.saveSharedPreferencesString(RuntimeEnvironment.getApplication(), "mlongitude", "80.2707");
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), com.dalnonix.activities.SelectAddressActivity.class)
                .putExtra("salon location", "Adyar"));
        Host.settle(1000);
        show("addr", a);
        android.widget.AutoCompleteTextView f = a.findViewById(R.id.search_location_editText);
        f.performClick();
        f.setText("anna");
        Host.settle(1500);
        show("addr typed", a);
        android.widget.ListView l = a.findViewById(R.id.search_locationList);
        System.out.println("count " + l.getAdapter().getCount());
        l.performItemClick(null, 0, 0);
        Host.settle(500);
        a.findViewById(R.id.btn_use_this_address).performClick();
        Host.settle(500);
        show("addr used", a);
        System.out.println("result " + shadowOf(a).getResultCode() + " " + shadowOf(a).getResultIntent());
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
