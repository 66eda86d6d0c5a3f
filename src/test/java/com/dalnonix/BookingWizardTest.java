/*
 * Drives the booking wizard through its pages under Robolectric, checking the shown totals,
 * coupons and addresses, some of them against the Backend server directly. home signs in, starts
 * the app from the splash screen, picks a city and opens the services tab; wizard then fills the
 * cart there and opens the wizard. Tests move on with pickDateAndTime, pickAddress and next, in
 * that order, because next reaches the payment page only with a date and an address set. Waits run
 * through Host.until and Host.settle, and loading and reply tell a progress box apart from the
 * alert that answers a request.
 */
package com.dalnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonix.activities.BookingWizardActivity;
import com.dalnonix.activities.CurrentPromotionCodeActivity;
import com.dalnonix.activities.MyAppointmentsActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.adapters.CouponAdapter;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/**
 * The at-home booking wizard from the home screen's cart, its address page and the offers screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingWizardTest {

    @Before
    public void setUp() {
        // Fresh seed data for each test; the sign-in happens later, in home.
        Backend.start();
        Backend.reset();
    }

    /** Date/time and address, Next prices the taxes, a coupon from the list, Done books it. */
    @Test
    public void bookingFromTheCartIsListedInMyAppointments() {
        // The cart total 1098 is the 399 haircut plus the 699 facial.
        Activity wizard = wizard(home("Chennai"), "Haircut & Styling", "Fruit Facial");
        assertEquals("₹1098", text(wizard, R.id.total_amount_txt));
        pickDateAndTime(wizard);
        // The chosen slot shows as a three-letter month, the day, a four-digit year and a 12-hour
        // time with AM or PM.
        assertTrue(text(wizard, R.id.date_time_btn), text(wizard, R.id.date_time_btn).matches("[A-Z][a-z]{2} \\d{1,2}, \\d{4} \\d{1,2}:\\d{2} [AP]M"));
        pickAddress(wizard, 0);
        // Row 0 is the customer's one seeded address, in Chennai.
        assertEquals("12 Second Avenue, Besant Nagar", text(wizard, R.id.user_address));

        next(wizard);
        // 18% (CGST + SGST) of 1098, truncated.
        assertEquals("₹1098", text(wizard, R.id.total_amount_txt));
        assertEquals("₹197", text(wizard, R.id.tax_txt));
        // The final amount is 1098 + 197.
        assertEquals("₹1295", text(wizard, R.id.final_amt_txt));

        // The coupon picker is a DialogPlus list over the payment page, located by coupons.
        wizard.findViewById(R.id.select_promo).performClick();
        Host.settle(300);
        ListView coupons = coupons(wizard);
        assertEquals("Available coupons\nNEW100\nFlat ₹100 off your first at-home booking of ₹500 or more.\n"
                + "GLOW20\n20% off skin services, up to ₹300.\nWEEKDAY15\n15% off bookings from Monday to Thursday.\n", Host.text(coupons));
        // The list has a header row, so position 2 is the second coupon, GLOW20.
        coupons.performItemClick(coupons.getChildAt(2), 2, 2);
        // The pick is checked with the server, so totals are read only after the progress box
        // closes.
        Host.until("the promo reply", () -> !loading());
        // GLOW20: 20% of the facial (699) off, then 18% tax on what is left.
        assertEquals("GLOW20", text(wizard, R.id.apply_promo_edit_text));
        // 20% of 699 is 139.8, kept as 139, so 1098 − 139 = 959; the old total stays visible,
        // struck through.
        assertEquals("₹959", text(wizard, R.id.total_amount_txt));
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.total_amount_strike_txt).getVisibility());
        assertEquals("₹1098", text(wizard, R.id.total_amount_strike_txt));
        assertEquals("₹172", text(wizard, R.id.tax_txt));
        // 18% of 959 is 172.62, kept as 172, and 959 + 172 = 1131.
        assertEquals("₹1131", text(wizard, R.id.final_amt_txt));

        wizard.findViewById(R.id.btn_continue).performClick();
        AlertDialog done = reply("the booking reply");
        String message = Host.text(done.getWindow().getDecorView());
        // The booking number is captured so the same booking can be found in the list later.
        Matcher booked = Pattern.compile("Booking #(\\d+) confirmed\\..*Amount payable: ₹1131\\.").matcher(message);
        assertTrue(message, booked.find());
        // The neutral button leaves for MyAppointmentsActivity and finishes the wizard.
        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent next = Host.nextStarted(500);
        assertEquals(MyAppointmentsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(wizard.isFinishing());

        Activity appointments = Host.launch(next);
        Host.settle(500);
        String listed = Host.text(appointments.getWindow().getDecorView());
        // The new row shows the captured number with the discounted 1131, so the coupon reached
        // the server with the booking.
        assertTrue(listed, listed.contains("Booking ID: " + booked.group(1) + "\n₹1131\n"));
        assertTrue(listed, listed.contains("Services:\nHaircut & Styling, Fruit Facial\n"));
    }

    /** Next needs a date and an address; a refused promo code shows the server's reason, totals kept. */
    @Test
    public void nextNeedsDateAndAddressAndARefusedCodeLeavesTheTotals() {
        Activity wizard = wizard(home("Chennai"), "Haircut & Styling");
        wizard.findViewById(R.id.btn_continue).performClick();
        // Each missing step is refused by a toast and the page stays put; with no payment page
        // there is no select_promo view.
        assertEquals("Please select Date and Time", ShadowToast.getTextOfLatestToast());
        pickDateAndTime(wizard);
        wizard.findViewById(R.id.btn_continue).performClick();
        assertEquals("Please select an address", ShadowToast.getTextOfLatestToast());
        assertNull(wizard.findViewById(R.id.select_promo));
        pickAddress(wizard, 0);
        next(wizard);
        // 399 plus its 18% tax truncated to 71 gives 470.
        assertEquals("₹399", text(wizard, R.id.total_amount_txt));
        assertEquals("₹470", text(wizard, R.id.final_amt_txt));

        // The customer has booked before; GLOW20 needs a skin service in the cart.
        String[][] refused = {{"new100", "This promo code is valid on your first booking only."},
                {"GLOW20", "This promo code applies to Skin services only."}};
        for (String[] code : refused) {
            ((TextView) wizard.findViewById(R.id.apply_promo_edit_text)).setText(code[0]);
            wizard.findViewById(R.id.apply_promo_btn).performClick();
            AlertDialog reason = reply("the promo reply");
            assertEquals(code[1] + "\nOK\n", Host.text(reason.getWindow().getDecorView()));
            // Dismissed so that the next code's reply is the only dialog showing.
            reason.dismiss();
            assertEquals("Apply", text(wizard, R.id.apply_promo_btn));
            assertEquals("₹399", text(wizard, R.id.total_amount_txt));
            assertEquals("₹470", text(wizard, R.id.final_amt_txt));
            assertEquals(View.GONE, wizard.findViewById(R.id.total_amount_strike_txt).getVisibility());
        }
    }

    /**
     * Add an address (a locality outside the city asks to change the city first), delete one,
     * and an address outside the city's radius offers to change the city, leaving the wizard.
     */
    @Test
    public void addressesAddDeleteAndOutOfAreaSelection() {
        Activity wizard = wizard(home("Chennai"), "Haircut & Styling");
        wizard.findViewById(R.id.user_address).performClick();
        Host.settle(300);
        // The page opens with the one seeded address.
        assertEquals("Address: 12 Second Avenue, Besant Nagar\nCity: Chennai\n", Host.text(wizard.findViewById(R.id.address_list)));

        wizard.findViewById(R.id.btn_add).performClick();
        // The add dialog starts with the wizard's city filled in.
        AlertDialog add = (AlertDialog) Host.dialog();
        assertEquals("Chennai", ((TextView) add.findViewById(R.id.city_edit)).getText().toString());
        add.findViewById(R.id.location_edit).performClick();
        // Tapping location starts the place picker for a result; the test answers it with a point
        // in Bengaluru, outside Chennai.
        Intent picker = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.location.places.ui.PICK_PLACE", Host.nextStarted(0).getAction());
        shadowOf(wizard).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("latitude", 12.9784)
                .putExtra("longitude", 77.6408).putExtra("address", "Indiranagar, Bengaluru"));
        Host.settle(200);
        // A location outside the city in the city field first asks whether to change the city.
        AlertDialog outside = (AlertDialog) Host.dialog();
        assertTrue(Host.text(outside.getWindow().getDecorView()).contains("not a serviceable area in Chennai. Do you wish to change your city?"));
        outside.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(200);
        // Yes opens the city chooser; row 1 is Bengaluru, which replaces the city and keeps the
        // picked location.
        ListView cities = ((AlertDialog) Host.dialog()).getListView();
        assertEquals("Chennai\nBengaluru\nHyderabad\nCoimbatore\n", Host.text(cities));
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        Host.settle(200);
        assertEquals("Bengaluru", ((TextView) add.findViewById(R.id.city_edit)).getText().toString());
        assertEquals("Indiranagar, Bengaluru", ((TextView) add.findViewById(R.id.location_edit)).getText().toString());
        ((TextView) add.findViewById(R.id.address_edit)).setText("4 CMH Road");
        add.findViewById(R.id.confirm_address_add_btn).performClick();
        // The dialog closes only once the server has saved the address.
        Host.until("the address saved", () -> !add.isShowing());
        assertEquals("Address: 12 Second Avenue, Besant Nagar\nCity: Chennai\nAddress: 4 CMH Road\nCity: Bengaluru\n",
                Host.text(wizard.findViewById(R.id.address_list)));
        // The raw server reply shows the saved street, the city and the picked latitude.
        assertTrue(serverAddresses().contains("\"address\":\"4 CMH Road\",\"city\":\"Bengaluru\",\"latitude\":12.9784"));

        ListView list = (ListView) wizard.findViewById(R.id.address_list);
        // Deleting asks for confirmation and ends in a toast once the server has removed the
        // address.
        list.getChildAt(0).findViewById(R.id.delete_address_cross).performClick();
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until("the address deleted", () -> "Address Deleted".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle(200);
        assertEquals("Address: 4 CMH Road\nCity: Bengaluru\n", Host.text(list));
        // The seeded address is gone from the server, not only from the list.
        assertFalse(serverAddresses().contains("Besant Nagar"));

        // Indiranagar is about 290 km from Chennai's centre, outside its 30 km.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Selecting the Bengaluru address in a Chennai wizard is met by a No/Yes alert.
        AlertDialog change = (AlertDialog) Host.dialog();
        assertEquals("The address you selected is not serviceable in Chennai. Do you wish to change your city?\nNo\nYes\n",
                Host.text(change.getWindow().getDecorView()));
        change.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(200);
        // No keeps the address page open and starts nothing.
        assertNotNull("No stays on the address page", wizard.findViewById(R.id.address_list));
        assertNull(Host.nextStarted(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes goes home with change_city set and the cart carried along, and the wizard finishes.
        Intent home = Host.nextStarted(300);
        assertEquals(SearchOrBookActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("change_city", false));
        ArrayList<RtPackageInfo> cart = home.getParcelableArrayListExtra("selectedPackagesWithCount");
        assertEquals("Haircut & Styling", cart.get(0).packageName);
        assertTrue(wizard.isFinishing());
    }

    /** Offers in the categories menu lists the promotions running in the chosen city. */
    @Test
    public void offersListsThePromotionsOfTheChosenCity() {
        SearchOrBookActivity home = (SearchOrBookActivity) home("Bengaluru");
        // The booking icon opens the categories menu that holds the offers button.
        shadowOf(home).clickMenuItem(R.id.booking_icon);
        Host.settle(300);
        home.findViewById(R.id.offers_btn).performClick();
        Host.settle(600);
        // The offers screen is recorded as started, then launched by hand so its list can be read.
        Intent next = Host.nextStarted(0);
        assertEquals(CurrentPromotionCodeActivity.class.getName(), next.getComponent().getClassName());
        Activity offers = Host.launch(next);
        Host.settle(500);
        // WEEKDAY15 runs in Chennai only and DIWALI25 has ended.
        assertEquals("NEW100\nFlat ₹100 off your first at-home booking of ₹500 or more.\nGLOW20\n20% off skin services, up to ₹300.\n",
                Host.text(offers.findViewById(R.id.promotion_list)));
        // The no-promotion text is hidden because the list has entries.
        assertEquals(View.GONE, offers.findViewById(R.id.no_promotion_text).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in, starts the app and picks the city on the home screen, on its services tab. */
    private static Activity home(String city) {
        Host.signIn();
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The activity the splash screen starts, within five seconds, is used as the home screen.
        Activity home = Host.launch(Host.nextStarted(5000));
        Host.until("the articles", () -> home.findViewById(R.id.article_pager).getVisibility() == View.VISIBLE);
        // The two tutorials of a first run: the home screen's and the articles'.
        Host.nextStarted(0);
        Host.nextStarted(0);
        // The location view opens the city list; every row with the wanted name is tapped, and a
        // name not shown leaves the wait below to time out.
        home.findViewById(R.id.location_view).performClick();
        Host.settle(300);
        ListView cities = (ListView) home.findViewById(R.id.city_list);
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (city.equals(((TextView) cities.getChildAt(i).findViewById(R.id.city_name)).getText().toString())) {
                cities.performItemClick(cities.getChildAt(i), i, i);
            }
        }
        // The pick is done once the city is saved as mcity and no progress box remains.
        Host.until("the services of " + city, () -> city.equals(CommonUtils.getSharedPreferencesString(home, "mcity"))
                && !loading());
        // This image opens the services tab with its expandable list.
        home.findViewById(R.id.a_la_carte_img).performClick();
        Host.settle(300);
        return home;
    }

    /** Puts the services in the cart (Hair rows first, then Skin) and opens the wizard from the total. */
    private static Activity wizard(Activity home, String... services) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.services_list);
        for (String service : services) {
            // A service not among the laid-out rows leads to folding group 0 and opening group 1,
            // after which it must be found.
            if (!tapRow(list, service)) {
                // Only the Hair group fits on the screen: fold it and open Skin.
                list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
                Host.settle(200);
                list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
                Host.settle(200);
                assertTrue(service, tapRow(list, service));
            }
        }
        // Tapping the total starts the wizard; its first page is ready once btn_continue exists.
        home.findViewById(R.id.total_price).performClick();
        Intent intent = Host.nextStarted(500);
        assertEquals(BookingWizardActivity.class.getName(), intent.getComponent().getClassName());
        Activity wizard = Host.launch(intent);
        Host.until("the cart page", () -> wizard.findViewById(R.id.btn_continue) != null);
        return wizard;
    }

    private static boolean tapRow(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.service_name);
            if (label != null && name.equals(label.getText().toString())) {
                // getChildAt counts laid-out rows only, so the flat position adds the first
                // visible position; the id comes from the list for that position.
                int at = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), at, list.getItemIdAtPosition(at));
                Host.settle(200);
                return true;
            }
        }
        return false;
    }

    private static void pickDateAndTime(Activity wizard) {
        wizard.findViewById(R.id.date_time_btn).performClick();
        Host.settle(200);
        // Tomorrow: the suggested time, two hours from now on the picked day, is then ahead at any
        // hour of the day.
        AlertDialog date = (AlertDialog) Host.dialog();
        // Adding a day in Calendar rolls month and year over correctly at the end of a month.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) ((ViewGroup) date.findViewById(android.R.id.custom)).getChildAt(0)).updateDate(
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirming the date opens the time dialog, whose suggested time is accepted as it is.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(200);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(200);
    }

    /** Opens the address page from the cart and selects the address at that row. */
    private static void pickAddress(Activity wizard, int row) {
        wizard.findViewById(R.id.user_address).performClick();
        Host.settle(300);
        ListView list = (ListView) wizard.findViewById(R.id.address_list);
        // The position doubles as the id.
        list.performItemClick(list.getChildAt(row), row, row);
        Host.settle(300);
    }

    private static void next(Activity wizard) {
        wizard.findViewById(R.id.btn_continue).performClick();
        // The payment page is recognised by its promo selector; Host.until fails if it never
        // appears.
        Host.until("the payment page", () -> wizard.findViewById(R.id.select_promo) != null);
        Host.settle(200);
    }

    /** The coupon list that DialogPlus shows over the payment page. */
    private static ListView coupons(Activity wizard) {
        ListView found = find(wizard.getWindow().getDecorView());
        assertNotNull("no coupon list", found);
        return found;
    }

    private static ListView find(View view) {
        // Searches the window depth-first for the list whose adapter wraps a CouponAdapter; a
        // ListView with a header view wraps its adapter in HeaderViewListAdapter.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() instanceof CouponAdapter) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean loading() {
        // A progress box showing means a request is still pending.
        return Host.dialog() instanceof android.app.ProgressDialog;
    }

    /** The alert that answers a request, once its loading box is gone. */
    private static AlertDialog reply(String what) {
        // ProgressDialog is itself an AlertDialog, so the loading check keeps the progress box
        // from passing as the reply.
        Host.until(what, () -> Host.dialog() instanceof AlertDialog && !loading());
        return (AlertDialog) Host.dialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The customer's addresses as the server keeps them (its get_all_address reply). */
    private static String serverAddresses() {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("https://engine.app.example:3001/android/get_all_address").openConnection();
            http.setDoOutput(true);
            // Sends the token the app saved at sign-in; the reply comes back as raw text for
            // substring checks.
            http.getOutputStream().write(("access_token=" + CommonUtils.getSharedPreferencesString(RuntimeEnvironment.getApplication(), "access_token"))
                    .getBytes(StandardCharsets.UTF_8));
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
