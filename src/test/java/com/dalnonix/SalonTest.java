/*
 * Drives the salon screens under Robolectric against the Backend server, which is reset and signed
 * into before every test. It covers salon search and map pins, salon profiles, booking with any
 * free or a chosen stylist, appointment details with cancel, reschedule and book-again, payment
 * results, the stylist review and the address search. Android's Geocoder is replaced by the
 * DeviceGeocoder shadow through @Config, so place lookups give fixed addresses. Tests click views,
 * wait with Host.until and read the next started intent. The post and appointmentWith helpers call
 * the server directly with the kept access token to set up appointments or check what it stored.
 * Times come from day() relative to now, so bookings stay ahead of the clock on any run day.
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
import android.app.SearchManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TimePicker;

import com.dalnonix.activities.AppointmentDetailsActivity;
import com.dalnonix.activities.AppointmentReviewActivity;
import com.dalnonix.activities.SalonProfileActivity;
import com.dalnonix.activities.SelectAddressActivity;
import com.dalnonix.activities.SelectSalonActivity;
import com.dalnonix.activities.SelectStylistActivity;
import com.dalnonix.activities.StylistReviewActivity;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.entities.Stylist;
import com.dalnonix.utils.CommonUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/**
 * The salon side: salon search, profile, booking with any or a chosen
 * stylist, appointment details, payment and stylist review, and the place search of
 * SelectAddressActivity; then the rules they rest on (24 h and 1 h limits, sorting, a slot with no
 * free stylist, pins and noon hours).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SalonTest.DeviceGeocoder.class)
public class SalonTest {

    /**
     * The device's geocoder (Android's Geocoder has no backend under Robolectric): a name gives
     * the place of that name in the stand-in's place list, a point gives a street near it.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        /**
         * Ignores max and always returns one address. Its first line is the text before the first
         * comma, and a name starting "Anna Nagar" gets 13.0850, 80.2101; every other name gets
         * 13.0012, 80.2565. So "Anna Nagar, Chennai" yields the first line "Anna Nagar" at the
         * first point.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            boolean annaNagar = name.startsWith("Anna Nagar");
            return Collections.singletonList(address(name.split(",")[0], annaNagar ? 13.0850 : 13.0012, annaNagar ? 80.2101 : 80.2565));
        }

        /**
         * Reverse lookups ignore max and return one address at exactly the given point, whose
         * first line is always "1 Main Road".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Collections.singletonList(address("1 Main Road", latitude, longitude));
        }

        /**
         * Every address gets the same second line and country, in a US locale.
         */
        private static Address address(String line, double latitude, double longitude) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, line);
            address.setAddressLine(1, "Chennai, Tamil Nadu");
            address.setCountryName("India");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return address;
        }
    }

    /**
     * Passed whole as the "Salon" extra to screens that take a salon object instead of a business
     * id.
     */
    private static final Salon T_NAGAR = new Salon("T. Nagar Salon", "42 Usman Road, T. Nagar", 80.2337, 13.0405, "\u20b9", 1);

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        // Every test here runs signed in, since booking and appointment requests need the kept
        // access token.
        Host.signIn();
    }

    /** Salons offering the services, in each tab's order, pinned where they are; a pin or a row opens the profile. */
    @Test
    public void salonSearchSortsPinsAndOpensProfiles() {
        // The customer's point and the chosen service id "1" decide which salons the search lists.
        Activity search = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectSalonActivity.class)
                .putExtra("customer latlng", new LatLng(13.04, 80.23)).putExtra("selected service ids", "1"));
        Host.until("salon list", () -> Host.text(search.getWindow().getDecorView()).contains("Adyar Salon"));
        // Each tab orders the same two salons in its own way; the second tab reverses the order of
        // the first and third.
        assertEquals("Adyar Salon\nT. Nagar Salon\n", tab(search, 0));
        assertEquals("T. Nagar Salon\nAdyar Salon\n", tab(search, 1));
        assertEquals("Adyar Salon\nT. Nagar Salon\n", tab(search, 2));

        // The map and its click listener are read from private fields by reflection, since the
        // screen exposes neither.
        GoogleMap map = ReflectionHelpers.getField(search, "googleMap");
        List<Marker> pins = pins(map, 2);
        GoogleMap.OnInfoWindowClickListener infoWindow = ReflectionHelpers.getField(map, "onInfoWindowClickListener");
        infoWindow.onInfoWindowClick(pins.get(0));
        // The pins' order is not fixed, so the expected business id follows the tapped pin's
        // title: 1 for the T. Nagar salon, otherwise 2.
        assertEquals(pins.get(0).getTitle().equals("T. Nagar Salon") ? 1 : 2, Host.nextStarted(500).getIntExtra("business_id", 0));

        // A custom service search: the search widget hands its query back to the screen.
        ActivityController<SelectSalonActivity> custom = Robolectric.buildActivity(SelectSalonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectSalonActivity.class).putExtra("customer latlng", new LatLng(13.04, 80.23))
                        .putExtra("custom services", "").putExtra("service_name", "spa")).setup();
        // A new ACTION_SEARCH intent delivers the query as the search widget would, through the
        // screen's new-intent path.
        custom.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "spa"));
        Host.until("custom search", () -> Host.text(custom.get().getWindow().getDecorView()).contains("Hair Spa"));
        // The custom search lists a single salon, which has a matching service, and the map shows
        // one pin for it.
        assertEquals("Adyar Salon\n", tab(custom.get(), 0));
        pins((GoogleMap) ReflectionHelpers.getField(custom.get(), "googleMap"), 1);
        // Tapping the salon's card on the first page opens its profile with business id 2.
        page(custom.get(), 0).findViewById(R.id.salon_pager_list).findViewById(R.id.card_view).performClick();
        Intent profile = Host.nextStarted(500);
        assertEquals(SalonProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("business_id", 0));
    }

    /** A device that writes decimals with a comma still lists the salons, whose distances are fractional. */
    @Test
    public void salonSearchInACommaDecimalLocale() {
        // Locale.getDefault is JVM-wide, so the default is saved and restored in finally;
        // otherwise every later test would run with comma decimals.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity search = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectSalonActivity.class)
                    .putExtra("customer latlng", new LatLng(13.04, 80.23)).putExtra("selected service ids", "1"));
            Host.until("salon list", () -> Host.text(search.getWindow().getDecorView()).contains("Adyar Salon"));
            assertEquals("Adyar Salon\nT. Nagar Salon\n", tab(search, 0));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Profile, services, date and time, Book finds a free stylist, review, confirm; the slot is then taken. */
    @Test
    public void profileBooksAnyFreeStylist() {
        // Two days ahead at 11:00, far enough to be in the future on any run day.
        Calendar when = day(2, 11);
        Activity profile = profile(1, "Haircut");
        // The same Calendar feeds both pickers; pick clicks the button and sets whichever picker
        // it opens.
        pick(profile, R.id.btn_date, when);
        pick(profile, R.id.btn_time, when);
        profile.findViewById(R.id.btn_book).performClick();
        // Book looks for a free stylist on the server before starting the review, hence the 3000
        // ms wait.
        Activity review = Host.launch(Host.nextStarted(3000));
        String shown = Host.text(review.getWindow().getDecorView());
        // The review shows the stylist the server chose, the date formatted in the device locale,
        // the 12-hour time, and the total with the rupee sign and one decimal.
        assertTrue(shown, shown.contains("Lakshmi Priya\n") && shown.contains(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(when.getTime()))
                && shown.contains("11:00 AM") && shown.contains("Total amount\n\u20b9 300.0"));
        review.findViewById(R.id.confirm_btn).performClick();
        // The neutral button of the booked dialog leads on to the confirmation screen.
        press(dialogSaying("Your appointment is booked."), AlertDialog.BUTTON_NEUTRAL);
        Activity confirmation = Host.launch(Host.nextStarted(500));
        assertTrue(Host.text(confirmation.getWindow().getDecorView()).contains("Stylist\nLakshmi Priya\nServices\nHaircut\n"));

        // Only Lakshmi does the Gold Facial, and she is now booked at that time.
        Activity again = profile(1, "Gold Facial");
        // The stylist booked above is the only one for this service, so the same slot now finds no
        // free stylist.
        pick(again, R.id.btn_date, when);
        pick(again, R.id.btn_time, when);
        again.findViewById(R.id.btn_book).performClick();
        dialogSaying("No stylist is free at this time.");
        // The refusal shows only a dialog: no review screen is started.
        assertNull(Host.nextStarted(0));
    }

    /** A salon open round the clock shows its hours and books like any other. */
    @Test
    public void roundTheClockSalonOpensAndBooks() {
        // Salon 4's profile, with the Haircut service picked.
        Activity profile = profile(4, "Haircut");
        profile.findViewById(R.id.info).performClick();
        // Round-the-clock hours show as 12:00 AM to 11:59 PM, not as closed or as an empty range.
        assertTrue(Host.text(profile.findViewById(R.id.working_hours_layout)).startsWith("Monday\n12:00 AM - 11:59 PM\n"));
        // Tomorrow at 23:00, a time only a salon open this late accepts.
        Calendar when = day(1, 23);
        pick(profile, R.id.btn_date, when);
        pick(profile, R.id.btn_time, when);
        profile.findViewById(R.id.btn_book).performClick();
        Host.launch(Host.nextStarted(3000)).findViewById(R.id.confirm_btn).performClick();
        press(dialogSaying("Your appointment is booked."), AlertDialog.BUTTON_NEUTRAL);
        // The confirmation screen class is matched by name suffix because it is not imported here.
        assertTrue(Host.nextStarted(500).getComponent().getClassName().endsWith(".AppointmentConfirmationActivity"));
    }

    /** Opening hours (noon shown as PM), the social links and the reviews of a salon. */
    @Test
    public void profileShowsHoursLinksAndReviews() {
        // No service is picked; this test reads only the salon's information.
        Activity profile = profile(5, null);
        profile.findViewById(R.id.info).performClick();
        String hours = Host.text(profile.findViewById(R.id.working_hours_layout));
        // A noon opening shows as 12:00 PM and a half-hour close as 12:30 PM, so the 12-hour
        // conversion handles the hour 12 and minutes correctly.
        assertTrue(hours, hours.startsWith("Monday\n12:00 PM - 8:00 PM\nTuesday\n9:00 AM - 12:30 PM\nWednesday\n10:00 AM - 7:00 PM\n"));
        assertTrue(hours, hours.endsWith("Sunday\nClosed\n"));

        profile.findViewById(R.id.social_media_info).performClick();
        Activity links = Host.launch(Host.nextStarted(500));
        // The links screen lists each kind with its value; the Twitter entry is a handle, not a
        // URL.
        assertTrue(Host.text(links.getWindow().getDecorView())
                .contains("Website\nhttp://salon.example/rspuram\nFacebook\nhttps://facebook.example/saloncbe\nTwitter\nsaloncbe\n"));

        profile.findViewById(R.id.reviews_layout).performClick();
        Activity reviews = Host.launch(Host.nextStarted(500));
        // The reviews screen shows a review text fetched for this salon.
        assertTrue(Host.text(reviews.getWindow().getDecorView()).contains("Worth the wait till noon."));
        // The review count is a link of its own inside that row.
        profile.findViewById(R.id.text_review_count).performClick();
        // The count link starts the same reviews screen as the row around it.
        assertEquals(reviews.getComponentName(), Host.nextStarted(500).getComponent());
    }

    /** A chosen stylist, their services, their free slots on a day, review and book. */
    @Test
    public void chosenStylistBooksOneOfTheirSlots() {
        // The stylist list takes a whole salon object, not a business id.
        Activity stylists = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectStylistActivity.class).putExtra("Salon", T_NAGAR));
        // The list fills after a server request, so the test waits for the two stylists.
        Host.until("stylists", () -> ((ListView) stylists.findViewById(R.id.stylist_list)).getCount() == 2);
        assertTrue(Host.text(stylists.getWindow().getDecorView()).contains("Arun Kumar\nLakshmi Priya\n"));
        ((ListView) stylists.findViewById(R.id.stylist_list)).performItemClick(null, 0, 0);
        Activity stylist = Host.launch(Host.nextStarted(500));
        // The stylist's profile loads separately; its subtitle names the salon.
        Host.until("stylist profile", () -> Host.text(stylist.getWindow().getDecorView()).contains("Stylist at T. Nagar Salon"));
        ((ExpandableListView) stylist.findViewById(R.id.services_list)).performItemClick(null, 1, 0);
        // With one service picked from the stylist's list, Book opens the date-and-time screen for
        // that stylist.
        stylist.findViewById(R.id.btn_book).performClick();

        Activity dateTime = Host.launch(Host.nextStarted(500));
        Calendar when = day(2, 11);
        // The screen opens the date dialog itself and then the time dialog, so both are answered
        // without clicking a button first.
        pickShown(when);
        pickShown(when);
        ViewGroup row = (ViewGroup) dateTime.findViewById(R.id.stylist_list);
        // Only the chosen stylist gets a row of free slots.
        Host.until("Arun's slots", () -> row.getChildCount() == 1);
        assertTrue(Host.text(row).startsWith("Arun Kumar\n"));
        // The slot buttons sit in the first child of the row's horizontal scroll view.
        ViewGroup slots = (ViewGroup) ((ViewGroup) row.getChildAt(0).findViewById(R.id.availability_scroll)).getChildAt(0);
        // Looks for the slot whose text is 11:00; if none matches, eleven stays null and the click
        // below throws, failing the test.
        View eleven = null;
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (Host.text(slots.getChildAt(i)).equals("11:00\n")) {
                eleven = slots.getChildAt(i);
            }
        }
        eleven.performClick();
        // A slot is only taken after the confirmation dialog's positive button.
        press(dialogSaying("Are you sure you want to select this slot?"), AlertDialog.BUTTON_POSITIVE);
        Activity review = Host.launch(Host.nextStarted(500));
        String shown = Host.text(review.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Arun Kumar\n") && shown.contains("11:00 AM"));
        review.findViewById(R.id.confirm_btn).performClick();
        dialogSaying("Your appointment is booked.");
    }

    /** Details, the salon's location, and a reschedule through date and time, review and confirm. */
    @Test
    public void detailsShowLocationAndReschedule() {
        // A seeded upcoming appointment, found through the customer's notifications.
        int appointment = appointmentWith("Arun Kumar");
        Activity details = details(appointment);
        // The seeded appointment is four days ahead at 15:00, shown as the date, a bar and the
        // 12-hour time.
        String upcoming = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(day(4, 15).getTime()) + " | 3:00 PM";
        assertTrue(Host.text(details.getWindow().getDecorView()).contains("Arun Kumar\nT. Nagar Salon\nDate and time\n" + upcoming + "\nServices\nHaircut\n"));

        details.findViewById(R.id.btn_view_location).performClick();
        Intent location = Host.nextStarted(500);
        // The location button passes the salon's point as a LatLng extra, matching the salon's
        // coordinates.
        assertEquals(new LatLng(13.0405, 80.2337), location.getParcelableExtra("latlng"));
        Activity map = Host.launch(location);
        // The map screen shows the salon's street address.
        Host.until("address", () -> Host.text(map.getWindow().getDecorView()).contains("42 Usman Road, T. Nagar"));

        details.findViewById(R.id.btn_reschedule).performClick();
        press(dialogSaying("Do you really want to reschedule this appointment with Arun Kumar"), AlertDialog.BUTTON_POSITIVE);
        // Confirming the reschedule opens the date-and-time screen for that appointment.
        Activity dateTime = Host.launch(Host.nextStarted(500));
        // Three days ahead at noon, so the moved time must appear as 12:00 PM.
        Calendar when = day(3, 12);
        // On this screen a button opens the pickers, and Done moves on to the review.
        dateTime.findViewById(R.id.select_date_time).performClick();
        pickShown(when);
        pickShown(when);
        dateTime.findViewById(R.id.done_btn).performClick();
        Activity review = Host.launch(Host.nextStarted(3000));
        review.findViewById(R.id.confirm_btn).performClick();
        // A reschedule ends with its own message, and its neutral button starts the next screen.
        press(dialogSaying("Your appointment is rescheduled to"), AlertDialog.BUTTON_NEUTRAL);
        assertNotNull(Host.launch(Host.nextStarted(500)));

        // A freshly loaded details screen must show the new time, which proves the server stored
        // the move.
        Activity moved = details(appointment);
        String moveTo = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(when.getTime()) + " | 12:00 PM";
        assertTrue(Host.text(moved.getWindow().getDecorView()).contains(moveTo));
    }

    /** An upcoming appointment is cancelled; a past one offers Book again. */
    @Test
    public void detailsCancelAndBookAgain() {
        // Cancelling asks for confirmation, then a success dialog follows.
        int upcoming = appointmentWith("Arun Kumar");
        Activity details = details(upcoming);
        details.findViewById(R.id.btn_Cancel).performClick();
        press(dialogSaying("Do you really want to cancel this appointment"), AlertDialog.BUTTON_POSITIVE);
        dialogSaying("Appointment Cancelled successfully.");
        Activity cancelled = details(upcoming);
        // A cancelled appointment shows a notice and hides both the cancel and reschedule buttons.
        assertTrue(Host.text(cancelled.getWindow().getDecorView()).contains("This appointment is cancelled!"));
        assertFalse(cancelled.findViewById(R.id.btn_Cancel).isShown() || cancelled.findViewById(R.id.btn_reschedule).isShown());

        // The seeded past appointment offers Book again instead of Cancel.
        Activity past = details(appointmentWith("Lakshmi Priya"));
        assertTrue(past.findViewById(R.id.btn_book_again).isShown() && !past.findViewById(R.id.btn_Cancel).isShown());
        past.findViewById(R.id.btn_book_again).performClick();
        Intent again = Host.nextStarted(500);
        // Book again starts a new booking: the appointment key is left out, and both of the
        // visit's services are carried over.
        assertFalse(again.hasExtra("appointment key"));
        assertEquals(2, ((ArrayList<?>) again.getSerializableExtra("selected services")).size());
        // The details screen finishes after starting the new booking.
        assertTrue(past.isFinishing());
    }

    /** The rules: no cancelling under 24 h ahead, no rescheduling under 1 h ahead. */
    @Test
    public void cancelAndRescheduleLimits() {
        // One visit under an hour ahead, one a few hours ahead; each ends by 23:59, as the salon's day does.
        Calendar soon = Calendar.getInstance();
        // Twenty minutes from now with seconds zeroed. If that lands at 23:29 or later, it moves
        // to the start of the next hour: now at 23:15 gives 23:35, then 25 more minutes give 00:00
        // the next day.
        soon.add(Calendar.MINUTE, 20);
        soon.set(Calendar.SECOND, 0);
        if (soon.get(Calendar.HOUR_OF_DAY) == 23 && soon.get(Calendar.MINUTE) >= 29) {
            soon.add(Calendar.MINUTE, 60 - soon.get(Calendar.MINUTE));
        }
        Calendar later = (Calendar) soon.clone();
        // Three hours after soon, with the same late-evening rule moving it one more hour: soon at
        // 20:40 gives 23:40, then 00:40.
        later.add(Calendar.HOUR_OF_DAY, 3);
        if (later.get(Calendar.HOUR_OF_DAY) == 23 && later.get(Calendar.MINUTE) >= 29) {
            later.add(Calendar.HOUR_OF_DAY, 1);
        }
        // Both visits are booked straight on the server. Each call returns the largest appointment
        // id with that stylist, which the test uses to tell the second booking from the first.
        int inMinutes = bookAtAllHoursSalon(soon);
        int inHours = bookAtAllHoursSalon(later);

        Activity details = details(inMinutes);
        details.findViewById(R.id.btn_Cancel).performClick();
        // Under an hour ahead, both cancel and reschedule are refused with their own messages, and
        // each dialog is closed before the next button.
        closeDialog(dialogSaying("Appointment is not allowed to be cancelled within 24 hours of schedule"));
        details.findViewById(R.id.btn_reschedule).performClick();
        closeDialog(dialogSaying("Appointment is not allowed to be reschedule within 1 hour of schedule"));

        details = details(inHours);
        details.findViewById(R.id.btn_Cancel).performClick();
        // A few hours ahead is still under 24 hours, so cancelling is refused while rescheduling
        // is allowed and asks for confirmation.
        closeDialog(dialogSaying("Appointment is not allowed to be cancelled within 24 hours of schedule"));
        details.findViewById(R.id.btn_reschedule).performClick();
        dialogSaying("Do you really want to reschedule this appointment with Farah Khan");
    }

    /** The payment's result pays the appointment, then the stylist's review is sent. */
    @Test
    public void paymentResultPaysAndReviewsStylist() {
        // A seeded past appointment, so it can be paid.
        int visit = appointmentWith("Lakshmi Priya");
        ArrayList<Service> services = new ArrayList<Service>();
        services.add(new Service(1001, "Haircut", 30, 300, 0, 0, ""));
        // The total on screen, 1350.0, is the sum of 300, 900 and the 150 passed to the second
        // service.
        services.add(new Service(1003, "Gold Facial", 60, 900, 150, 0, ""));
        Stylist lakshmi = new Stylist(11, "Lakshmi Priya", "https://engine.app.example:3001/images/stylist-11.png", "+919000000011",
                "lakshmi@salon.example", 5, 1);
        // "Payment" true makes the review screen handle a payment for the existing appointment
        // named by "appointment key".
        Activity review = Host.launch(new Intent(RuntimeEnvironment.getApplication(), AppointmentReviewActivity.class)
                .putExtra("Payment", true).putExtra("appointment key", visit).putExtra("Salon", T_NAGAR).putExtra("stylist", lakshmi)
                .putExtra("selected services", services).putExtra("Date and Time", "Dec 4, 2026/10:30 AM"));
        assertTrue(Host.text(review.getWindow().getDecorView()).contains("Total amount\n\u20b9 1350.0"));

        // A cancelled result only shows a dialog and leaves the appointment unpaid, so the OK
        // result after it still pays.
        shadowOf(review).callOnActivityResult(4352, Activity.RESULT_CANCELED, null);
        closeDialog(dialogSaying("Payment cancelled by user."));
        // An OK result carries the transaction id under "Payment".
        shadowOf(review).callOnActivityResult(4352, Activity.RESULT_OK, new Intent().putExtra("Payment", "TXN-4352"));
        press(dialogSaying("Thank you. Please visit us again."), AlertDialog.BUTTON_NEUTRAL);

        Activity stylistReview = Host.launch(Host.nextStarted(500));
        assertTrue(Host.text(stylistReview.getWindow().getDecorView()).contains("Lakshmi Priya"));
        stylistReview.findViewById(R.id.submit_btn).performClick();
        // Submitting without a rating is refused with a dialog, and nothing is sent.
        closeDialog(dialogSaying("Please rate the stylist first."));
        ((RatingBar) stylistReview.findViewById(R.id.stylist_rating_layout)).setRating(4);
        ((EditText) stylistReview.findViewById(R.id.review_edit)).setText("Lovely facial");
        // With a four-star rating and a text set, submit sends the review.
        stylistReview.findViewById(R.id.submit_btn).performClick();
        press(dialogSaying("Thank you for your valuable review."), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(Host.nextStarted(500).getComponent().getClassName().endsWith(".SearchOrBookActivity"));
        // Opened again with the review sent, the screen moves on rather than keep an empty form.
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), StylistReviewActivity.class));
        // With the review already sent, a new StylistReviewActivity starts SearchOrBookActivity
        // straight away.
        assertTrue(Host.nextStarted(500).getComponent().getClassName().endsWith(".SearchOrBookActivity"));

        String stored = post("/get_stylist_profile_info", "service_provider_id=11").toString();
        // The server's stylist profile now holds the review text with rating 4.
        assertTrue(stored, stored.contains("\"review\":\"Lovely facial\",\"review_rating\":4"));
        // A second payment for the same appointment is refused as already paid, which shows the
        // first one was recorded.
        assertTrue(post("/make_appointment_payment", "appointment_id=" + visit + "&status=2&transaction_id=TXN-2")
                .get("message").getAsString().contains("already paid"));
    }

    /** SelectAddressActivity: a typed place is looked up (place autocomplete), picked and handed back. */
    @Test
    public void placeSearchHandsBackThePickedPlace() {
        // The address screen reads the device's last position from these two preferences, kept as
        // strings.
        CommonUtils.saveSharedPreferencesString(RuntimeEnvironment.getApplication(), "mlatitude", "13.0827");
        CommonUtils.saveSharedPreferencesString(RuntimeEnvironment.getApplication(), "mlongitude", "80.2707");
        Activity select = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class).putExtra("salon location", "Adyar"));
        // The screen is ready once its suggestion list has an adapter.
        Host.until("map", () -> ((ListView) select.findViewById(R.id.search_locationList)).getAdapter() != null);
        EditText search = (EditText) select.findViewById(R.id.search_location_editText);
        search.performClick();
        search.setText("anna nag");
        ListView places = (ListView) select.findViewById(R.id.search_locationList);
        // Typing a partial name yields one suggestion, which the wait checks for.
        Host.until("suggestions", () -> places.getAdapter().getCount() == 1);
        assertEquals("Anna Nagar, Chennai, Tamil Nadu, India", places.getAdapter().getItem(0));
        places.performItemClick(null, 0, 0);
        select.findViewById(R.id.btn_use_this_address).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The picked place comes back as an Address under the extra key the screen was opened
        // with. Its line and latitude are what DeviceGeocoder gives for a name starting with Anna
        // Nagar.
        Address picked = shadowOf(select).getResultIntent().getParcelableExtra("salon location");
        assertEquals("Anna Nagar", picked.getAddressLine(0));
        assertEquals(13.0850, picked.getLatitude(), 1e-6);
        // Handing back the result also finishes the screen.
        assertTrue(select.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** A salon profile, loaded, with one service picked (by name) when given. */
    private static Activity profile(int businessId, String service) {
        // The profile is loaded once the salon name has text.
        Activity profile = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SalonProfileActivity.class).putExtra("business_id", businessId));
        Host.until("profile", () -> Host.text(profile.findViewById(R.id.salon_name_profile)).length() > 0);
        if (service != null) {
            ExpandableListView list = (ExpandableListView) profile.findViewById(R.id.services_list);
            // Every group is expanded first, so each service row has a flat position in the list's
            // adapter.
            for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
                list.expandGroup(group);
            }
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Every row whose service name matches is clicked, not only the first.
                if (item instanceof Service && ((Service) item).getServiceName().equals(service)) {
                    list.performItemClick(null, i, 0);
                }
            }
        }
        return profile;
    }

    /** The salons' pins on the map, each where the seed puts that salon. */
    private static List<Marker> pins(GoogleMap map, int count) {
        // The map's markers are read from a private field; the count check also fails when an
        // extra or missing pin is placed.
        List<Marker> pins = ReflectionHelpers.getField(map, "markers");
        assertEquals(count, pins.size());
        for (Marker pin : pins) {
            // Any pin not titled for the T. Nagar salon is expected at the other salon's point.
            LatLng at = pin.getTitle().equals("T. Nagar Salon") ? new LatLng(13.0405, 80.2337) : new LatLng(13.0067, 80.2574);
            assertEquals(pin.getTitle(), at, pin.getPosition());
        }
        return pins;
    }

    private static Activity details(int appointmentId) {
        // The details screen is opened directly with an appointment id, with "push notification"
        // set to true, then waits until the salon name has loaded.
        Activity details = Host.launch(new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailsActivity.class)
                .putExtra("push notification", true).putExtra("appointment key", appointmentId));
        Host.until("details", () -> Host.text(details.findViewById(R.id.salon_name_txt)).length() > 0);
        return details;
    }

    /** The salon names that tab shows, top to bottom. */
    private static String tab(Activity search, int position) {
        StringBuilder names = new StringBuilder();
        ViewGroup list = (ViewGroup) page(search, position).findViewById(R.id.salon_pager_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a salon name view are skipped, so only salon rows are collected.
            View name = list.getChildAt(i).findViewById(R.id.salon_name);
            if (name != null) {
                names.append(Host.text(name));
            }
        }
        return names.toString();
    }

    private static View page(Activity search, int position) {
        ViewPager pager = (ViewPager) search.findViewById(R.id.pager);
        // The page is made current and allowed to settle, so its fragment has built its view
        // before it is read.
        pager.setCurrentItem(position);
        Host.settle(100);
        // The adapter hands back the fragment for that position, whose view holds the salon list.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * The date is moved by whole days and the hour and minute are set; seconds are left as they
     * were, and the pickers and date formats here ignore them. Example: day(2, 11) is two days
     * from today at 11:00.
     */
    private static Calendar day(int days, int hour) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, days);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, 0);
        return when;
    }

    /** Opens a picker with the button, then picks. */
    private static void pick(Activity screen, int button, Calendar when) {
        screen.findViewById(button).performClick();
        // The dialog the button opens is handled by pickShown, whether it holds a date or a time
        // picker.
        pickShown(when);
    }

    /** Sets the date or time picker on top to the given moment and presses OK. */
    private static void pickShown(Calendar when) {
        // Waits until the top dialog holds a date or time picker, since pickers may open after a
        // delay or one after another.
        Host.until("picker", () -> Host.dialog() instanceof AlertDialog
                && (find(Host.dialog().getWindow().getDecorView(), DatePicker.class) != null || find(Host.dialog().getWindow().getDecorView(), TimePicker.class) != null));
        AlertDialog dialog = (AlertDialog) Host.dialog();
        View content = dialog.getWindow().getDecorView();
        DatePicker date = find(content, DatePicker.class);
        if (date != null) {
            // Calendar.MONTH is zero-based, as updateDate expects.
            date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        } else {
            // Focus away from the hour field first, as a tap elsewhere would: losing focus later
            // would put back the hour it held when it got focus.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
            // setHour takes the 24-hour hour, so 23 works in either display mode of the picker.
            TimePicker time = find(content, TimePicker.class);
            time.setHour(when.get(Calendar.HOUR_OF_DAY));
            time.setMinute(when.get(Calendar.MINUTE));
        }
        // OK is pressed in both cases, and settling lets a following dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(100);
    }

    /**
     * Depth-first: the root itself counts, children are searched in order, the first match wins,
     * and null is returned when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a dialog whose text holds the message. */
    private static AlertDialog dialogSaying(String message) {
        // The message is matched anywhere in the dialog's text, so a leading part such as the
        // reschedule question is enough.
        Host.until("a dialog saying " + message, () -> Host.dialog() instanceof AlertDialog
                && Host.text(Host.dialog().getWindow().getDecorView()).contains(message));
        return (AlertDialog) Host.dialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Settling after the click lets any screen or dialog it starts appear before the next
        // step.
        dialog.getButton(button).performClick();
        Host.settle(100);
    }

    private static void closeDialog(AlertDialog dialog) {
        // The positive button closes these message dialogs without starting anything the tests
        // rely on.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** A request to the backend stand-in with the kept access token. */
    private static JsonObject post(String path, String form) {
        try {
            // A POST to the same server address the app uses, so the request sees the app's data.
            HttpURLConnection http = (HttpURLConnection) new URL("https://engine.app.example:3001" + path).openConnection();
            http.setDoOutput(true);
            String token = CommonUtils.getSharedPreferencesString(RuntimeEnvironment.getApplication(), "access_token");
            // The form is sent as given, without URL-encoding; callers encode spaces themselves,
            // as bookAtAllHoursSalon does.
            http.getOutputStream().write(("access_token=" + token + "&" + form).getBytes(StandardCharsets.UTF_8));
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (IOException e) {
            // IOException is wrapped so tests and lambdas can call post without declaring it.
            throw new IllegalStateException(e);
        }
    }

    /** The newest salon appointment with that stylist, found through the customer's notifications. */
    private static int appointmentWith(String stylist) {
        // The id starts at -1, so an absent appointment fails the assertion below instead of
        // returning a bad id.
        int id = -1;
        for (JsonElement e : post("/get_notification", "").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("stylist_name").getAsString().equals(stylist)) {
                // Keeps the largest id among this stylist's notifications.
                id = Math.max(id, e.getAsJsonObject().get("appointment_id").getAsInt());
            }
        }
        assertTrue("an appointment with " + stylist, id > 0);
        return id;
    }

    /** A haircut with Farah Khan at the salon that never closes (seed salon 4), booked on the server. */
    private static int bookAtAllHoursSalon(Calendar start) {
        // A US-locale pattern keeps the digits and the 24-hour form readable by the server
        // whatever the default locale is.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(start.getTime());
        // The space between date and time becomes a plus, the form encoding of a space.
        JsonObject booked = post("/add_appointments", "stylist_id=41&business_service_id=4001&appointment_start_time=" + at.replace(' ', '+'));
        // The server's whole reply goes into the failure message when the status is not 200.
        assertEquals(booked.toString(), 200, booked.get("status").getAsInt());
        return appointmentWith("Farah Khan");
    }
}
