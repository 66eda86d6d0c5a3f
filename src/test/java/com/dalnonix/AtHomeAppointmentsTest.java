/*
 * Drives the customer's appointment screens under Robolectric, then checks both what the screens
 * show and what the Backend server holds afterwards. Each test starts from freshly reset seed data
 * and a signed-in token. The UI helpers launch an activity, tap a view, then wait through
 * Host.nextStarted or await before reading the next screen or dialog. Server checks go through
 * post, which sends the saved token with every form request, so listed and current see the same
 * customer the screens act for. The list order matters: open(list, 0) relies on the upcoming
 * booking being row 0, and open(list, 1) on the finished one being row 1.
 */
package com.dalnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnonix.activities.MyAppointmentsActivity;
import com.dalnonix.activities.RatingActivity;
import com.dalnonix.activities.RtAppointmentDetailsActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.TrackAppointmentActivity;
import com.dalnonix.retrofit.GetCancellationReasons;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The customer's at-home appointments (list, details, cancel, pay what is due), rating a
 * finished one, and tracking one, on the backend stand-in. The seeded customer has an upcoming
 * appointment (Haircut & Styling with Sangeetha K) and a finished unrated one (Fruit Facial and
 * Classic Manicure with Revathi M), both unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AtHomeAppointmentsTest {

    /**
     * Access token from the sign-in in setUp; post sends it with every server check.
     */
    private String token;

    @Before
    public void setUp() {
        // Reset after start so each test sees the same seeded bookings, whatever earlier tests
        // cancelled, paid or rated.
        Backend.start();
        Backend.reset();
        // The gateway is set to answer unpaid, so only a test that flips it sees a successful
        // payment.
        PaytmPGService.answerPaidForTest(false);
        token = Host.signIn();
    }

    @Test
    public void listOpensDetailsAndCancelsWithAStandardReason() {
        Activity list = appointments();
        String listed = Host.text(list.getWindow().getDecorView());
        // Both seeded bookings appear; the finished one lists its two services joined by a comma.
        assertTrue(listed, listed.contains("Sangeetha K") && listed.contains("Haircut & Styling"));
        assertTrue(listed, listed.contains("Revathi M") && listed.contains("Fruit Facial, Classic Manicure"));

        Activity details = open(list, 0);
        String shown = Host.text(details.getWindow().getDecorView());
        // 71 is 18% tax on the 399 haircut, 71.82 truncated, and 470 is 399 + 71, the amount due.
        assertTrue(shown, shown.contains("Haircut & Styling") && shown.contains("\u20B971") && shown.contains("\u20B9470"));
        assertFalse("no promo code was used", shown.contains("Promo code"));

        // A standard reason needs no typed text, so submit goes straight to the server.
        ListView reasons = cancelReasons(details);
        pick(reasons, "Want to change the date or time");
        details.findViewById(R.id.submit_button).performClick();
        AlertDialog done = alert("Appointment cancelled successfully!");
        // The negative button of the success alert is the one that returns to a fresh
        // MyAppointmentsActivity.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = Host.nextStarted(500);
        assertEquals(MyAppointmentsActivity.class.getName(), next.getComponent().getClassName());

        // Opening the list from that intent rereads the server, so the first row now shows the
        // cancelled label and no cancel button.
        Activity again = open(appointments(next), 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.txt_cancel).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void cancelNeedsAReasonAndIsNotOfferedOnceTheServiceIsDone() {
        Activity list = appointments();
        Activity upcoming = open(list, 0);
        ListView reasons = cancelReasons(upcoming);
        View submit = upcoming.findViewById(R.id.submit_button);
        // Submit with nothing picked is refused by a toast, before any request is sent.
        submit.performClick();
        assertEquals("Please select reason for cancellation", ShadowToast.getTextOfLatestToast());
        // The Other reason needs typed text; with none, a second toast refuses it.
        pick(reasons, "Other (please tell us)");
        submit.performClick();
        assertEquals("Please specify the reason", ShadowToast.getTextOfLatestToast());
        Host.settle(300);
        // Asking the server afterwards shows that neither refused submit cancelled the booking.
        assertEquals("still upcoming", "Confirmed", listed(upcoming.getIntent().getIntExtra("appointmentId", 0)).get("appointment_status").getAsString());

        // Row 1 is the finished booking: cancel is hidden and rate is offered instead.
        Activity finished = open(list, 1);
        assertEquals(View.GONE, finished.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.btn_rate).getVisibility());
    }

    @Test
    public void payingWhatIsDueStaysDueWhileThePaymentIsNotMade() {
        Activity details = open(appointments(), 1);
        // The id from the details intent is the key that the server checks below use.
        int id = details.getIntent().getIntExtra("appointmentId", 0);
        details.findViewById(R.id.btn_pay).performClick();
        // The gateway answer arrives asynchronously, so the test waits for its toast;
        // payment_status 0 means still unpaid.
        await("the gateway's answer", () -> "Payment not completed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("still due", 0, current(id).get("payment_status").getAsInt());

        // Once the gateway answers paid, the same button leads to the success alert, and the
        // server records payment_status 1.
        PaytmPGService.answerPaidForTest(true);
        details.findViewById(R.id.btn_pay).performClick();
        alert("Payment Successful!");
        assertEquals(1, current(id).get("payment_status").getAsInt());
    }

    @Test
    public void payIsOfferedOnlyOnADueBookingThatIsNotCancelled() {
        Activity due = open(appointments(), 0);
        // The upcoming booking is unpaid, so its full 470 shows as the amount due and pay is
        // offered.
        assertTrue(Host.text(due.getWindow().getDecorView()).contains("Amount due\n\u20B9470\n"));
        assertTrue(due.findViewById(R.id.btn_pay).isShown());
        pick(cancelReasons(due), "Booked by mistake");
        due.findViewById(R.id.submit_button).performClick();
        alert("Appointment cancelled successfully!");
        Activity cancelled = open(appointments(), 0);
        // Once cancelled, pay is hidden and the amount paid reads 0.
        assertFalse(cancelled.findViewById(R.id.btn_pay).isShown());
        assertTrue(Host.text(cancelled.getWindow().getDecorView()).contains("Amount paid\n\u20B90\n"));
    }

    @Test
    public void ratingAFinishedServiceSendsStarsAndReview() {
        Activity details = open(appointments(), 1);
        int id = details.getIntent().getIntExtra("appointmentId", 0);
        Activity rating = rate(details);
        String shown = Host.text(rating.getWindow().getDecorView());
        // The rating screen carries over the stylist and the booking total, 1236, from the details
        // screen.
        assertTrue(shown, shown.contains("Revathi M") && shown.contains("\u20B91236"));

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) rating.findViewById(R.id.force_review_edit)).setText("Lovely facial");
        // A 5-star rating is sent without reasons; the store prompt alert comes first, then the
        // thanks toast.
        rating.findViewById(R.id.btnSubmit).performClick();
        alert("Liked our services? Please rate us 5 stars in the App Store.");
        assertEquals("Thank You for your feedback", ShadowToast.getTextOfLatestToast());
        // The server keeps the review text as typed and marks the booking rated, so has_rated
        // becomes 1.
        assertEquals("Lovely facial", Backend.review(id));
        assertEquals(1, listed(id).get("has_rated").getAsInt());
    }

    @Test
    public void aLowRatingNeedsReasonsAndSendsOnlyTheTickedOnes() {
        Activity details = open(appointments(), 1);
        int id = details.getIntent().getIntExtra("appointmentId", 0);
        Activity rating = rate(details);
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2);
        // Settling lets the rating change reveal the reasons panel that a 2-star rating brings up.
        Host.settle(300);
        assertEquals(View.VISIBLE, rating.findViewById(R.id.low_rating_reason_rel).getVisibility());
        View submit = rating.findViewById(R.id.btnSubmit);
        // With no reason ticked, submit is refused by a toast.
        submit.performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = (RecyclerView) rating.findViewById(R.id.reason_grid);
        tick(grid, "Service quality was poor");
        tick(grid, "Stylist behaviour (Please specify)");
        // A ticked reason marked Please specify makes typed text compulsory, so this submit is
        // refused too.
        submit.performClick();
        assertEquals("Please write your grievance so we can reach out to you", ShadowToast.getTextOfLatestToast());
        Host.settle(200);
        // An empty review on the server shows that neither refused submit reached it.
        assertEquals("nothing sent yet", "", Backend.review(id));

        ((EditText) rating.findViewById(R.id.force_review_edit)).setText("Rude on the phone");
        submit.performClick();
        await("the rating to be sent", () -> "Thank You for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        // The sent review puts each ticked reason on its own line, drops the (Please specify)
        // suffix, and ends with the typed text in quotes.
        assertEquals("Service quality was poor\nStylist behaviour\n\"Rude on the phone\"", Backend.review(id));
    }

    @Test
    public void trackingShowsTheStylistAndOffersCancelInTheFirstFiveMinutes() throws Exception {
        // The first Confirmed booking in the server list is the upcoming one; track builds it into
        // the intent the home screen would send.
        JsonObject upcoming = listed("Confirmed");
        Activity track = Host.launch(track(upcoming));
        // The screen fills its labels from its first poll, so seeing the name shows that the poll
        // was answered.
        await("the first poll", () -> ((TextView) track.findViewById(R.id.stylist_name)).getText().toString().equals("Sangeetha K"));
        assertEquals("Haircut & Styling", ((TextView) track.findViewById(R.id.package_nam)).getText().toString());
        // Marker 0 is the customer's address and marker 1 the stylist's position; near allows 1e-4
        // degrees either way.
        List<LatLng> shown = markers(track);
        assertTrue("the customer's address " + shown, near(shown.get(0), 13.0003, 80.2667));
        assertTrue("the stylist, still at home " + shown, near(shown.get(1), 12.9900, 80.2200));

        // Confirming cancel within the first five minutes cancels the booking on the server and
        // sends the customer to SearchOrBookActivity.
        track.findViewById(R.id.cancel_appointment).performClick();
        alert("Are you sure, You want to cancel the Appointment?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Host.nextStarted(3000);
        assertEquals(SearchOrBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cancelled", listed(upcoming.get("appointment_id").getAsInt()).get("appointment_status").getAsString());

        // A second tracking screen on the now cancelled booking still shows cancel at first; the
        // server's refusal comes back as an alert.
        Activity late = Host.launch(track(upcoming));
        Host.settle(300);
        late.findViewById(R.id.cancel_appointment).performClick();
        alert("Are you sure, You want to cancel the Appointment?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        alert("This appointment is already cancelled.");
        assertEquals(View.VISIBLE, late.findViewById(R.id.cancel_appointment).getVisibility());
        // Advancing the main looper's clock by five minutes runs the delayed step that hides
        // cancel, without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.GONE, late.findViewById(R.id.cancel_appointment).getVisibility());
    }

    /** A poll and a cancel without a connection say so; the next poll, a minute later, still goes to rating. */
    @Test
    public void trackingGoesOnAfterAPollAndACancelWithoutConnection() {
        // A Complete booking, so any poll that gets through moves on to rating.
        JsonObject finished = listed("Complete");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The current network is kept so it can be restored after the offline part.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, the first poll and the cancel each end in the connection alert
        // instead of a request.
        connectivity.setActiveNetworkInfo(null);
        Activity track = Host.launch(track(finished));
        alert("Please Check Your Internet Connection");
        track.findViewById(R.id.cancel_appointment).performClick();
        alert("Are you sure, You want to cancel the Appointment?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        alert("Please Check Your Internet Connection");
        connectivity.setActiveNetworkInfo(network);
        // The next poll comes about a minute later, so the loop allows 75 seconds of wall time,
        // asking Host.nextStarted with 500 on each pass.
        long end = System.currentTimeMillis() + 75000;
        Intent next;
        while ((next = Host.nextStarted(500)) == null) {
            assertTrue("tracking stopped after the poll and the cancel without connection", System.currentTimeMillis() < end);
        }
        // The first screen started after reconnecting must be rating, which shows that polling
        // survived both failures.
        assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void trackingAFinishedServiceGoesToRating() {
        JsonObject finished = listed("Complete");
        // For a finished booking, tracking moves on to rating from its first poll.
        Host.launch(track(finished));
        Intent next = Host.nextStarted(3000);
        assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());
        Activity rating = Host.launch(next);
        Host.settle(500);
        String shown = Host.text(rating.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Revathi M") && shown.contains("\u20B91236"));
        // A visible submit shows the rating screen was opened for a booking that is not yet rated.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.btnSubmit).getVisibility());
    }

    // ---- helpers

    /** MyAppointmentsActivity, as the menu opens it, once its list is shown. */
    private static Activity appointments() {
        // Built the way the menu builds it: a component only, with no extras.
        return appointments(new Intent(RuntimeEnvironment.getApplication(), MyAppointmentsActivity.class));
    }

    private static Activity appointments(Intent intent) {
        // Waits until exactly two rows are laid out, the two seeded bookings; any other count
        // times out here.
        Activity list = Host.launch(intent);
        await("the appointments", () -> {
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.list);
            return rows != null && rows.getChildCount() == 2;
        });
        return list;
    }

    /** Taps a card of the list and opens the details screen it starts. */
    private static Activity open(Activity list, int row) {
        ((RecyclerView) list.findViewById(R.id.list)).getChildAt(row).findViewById(R.id.card_view).performClick();
        // The card tap must start RtAppointmentDetailsActivity; Robolectric only records the
        // start, so the intent is launched by hand.
        Intent next = Host.nextStarted(500);
        assertEquals(RtAppointmentDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Host.launch(next);
    }

    /** Taps Cancel on the details screen; the reasons list of the dialog that opens. */
    private static ListView cancelReasons(Activity details) {
        details.findViewById(R.id.btn_cancel).performClick();
        // The reasons come from a dialog filled from the server, so the list is awaited rather
        // than read at once.
        await("the cancel reasons", () -> details.findViewById(R.id.dialogplus_list) != null);
        return (ListView) details.findViewById(R.id.dialogplus_list);
    }

    /** Taps the row of the reasons list that shows the text. */
    private static void pick(ListView reasons, String text) {
        for (int i = 0; i < reasons.getCount(); i++) {
            Object item = reasons.getItemAtPosition(i);
            // Items are the server's reason records, matched on exact text; a text not found fails
            // the test.
            if (item instanceof GetCancellationReasons.Datum && text.equals(((GetCancellationReasons.Datum) item).getReasonText())) {
                // performItemClick runs the list's item listener as a tap would, with the position
                // doubling as the id.
                reasons.performItemClick(reasons.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no reason " + text);
    }

    /** Taps Rate on the details screen and opens the rating screen with its reasons loaded. */
    private static Activity rate(Activity details) {
        details.findViewById(R.id.btn_rate).performClick();
        Intent next = Host.nextStarted(500);
        assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());
        Activity rating = Host.launch(next);
        // Settling lets the screen load its low-rating reasons before tests use the grid.
        Host.settle(500);
        return rating;
    }

    /** Taps the low-rating reason cell showing the text. */
    private static void tick(RecyclerView grid, String text) {
        // Only laid-out cells are searched, so a reason scrolled out of view is reported as
        // missing.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (text.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) {
                cell.performClick();
                Host.settle(100);
                return;
            }
        }
        throw new AssertionError("no reason cell " + text);
    }

    /** TrackAppointmentActivity's intent, with the extras SearchOrBookActivity gives it. */
    private static Intent track(JsonObject appointment) {
        // appointment_id travels as a String and the total as an int, under keys that differ from
        // the server's field names.
        return new Intent(RuntimeEnvironment.getApplication(), TrackAppointmentActivity.class)
                .putExtra("appointment_id", appointment.get("appointment_id").getAsString())
                .putExtra("package_price", appointment.get("total_amount").getAsInt())
                .putExtra("stylist_name", appointment.get("assignee_name").getAsString());
    }

    /** The positions of the markers on the tracking screen's map, in the order they were added. */
    private static List<LatLng> markers(Activity track) throws ReflectiveOperationException {
        // Reads the private googleMap field, then a field named markers declared on the map
        // object's own class; a missing name throws NoSuchFieldException and fails the test.
        Field map = TrackAppointmentActivity.class.getDeclaredField("googleMap");
        map.setAccessible(true);
        Object googleMap = map.get(track);
        Field markers = googleMap.getClass().getDeclaredField("markers");
        markers.setAccessible(true);
        List<LatLng> out = new ArrayList<>();
        for (Object marker : (List<?>) markers.get(googleMap)) {
            out.add(((Marker) marker).getPosition());
        }
        return out;
    }

    private static boolean near(LatLng at, double latitude, double longitude) {
        // 1e-4 degrees is about 11 metres of latitude, enough room for rounding but not for a
        // different place.
        return Math.abs(at.latitude - latitude) < 1e-4 && Math.abs(at.longitude - longitude) < 1e-4;
    }

    /** The alert dialog showing, once it shows the message. */
    private static AlertDialog alert(String message) {
        // A progress box is also an AlertDialog, so the message check is what tells the wanted
        // alert apart from it.
        await("\"" + message + "\"", () -> Host.dialog() instanceof AlertDialog
                && Host.text(Host.dialog().getWindow().getDecorView()).contains(message));
        return (AlertDialog) Host.dialog();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after ten seconds. */
    private static void await(String what, BooleanSupplier condition) {
        // The limit is wall-clock time; the looper is stepped 50 ms per pass, so a condition that
        // never holds fails after about ten real seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Host.settle(50);
        }
    }

    /** The customer's at-home appointment as the server lists it (get_all_appointments). */
    private JsonObject listed(int id) {
        // Fetches the whole list on every call and returns the booking with that id, failing if
        // there is none.
        for (JsonElement e : post("/android/get_all_appointments", "").getAsJsonObject("message").getAsJsonArray("appointments")) {
            if (e.getAsJsonObject().get("appointment_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no appointment " + id);
    }

    /** The first listed at-home appointment in that status. */
    private JsonObject listed(String status) {
        // First match in server order; the tests rely on one seeded Confirmed booking and one
        // Complete booking.
        for (JsonElement e : post("/android/get_all_appointments", "").getAsJsonObject("message").getAsJsonArray("appointments")) {
            if (e.getAsJsonObject().get("appointment_status").getAsString().equals(status)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no appointment " + status);
    }

    /** The appointment as the server keeps it (get_appointment_details, as the tracking screen asks). */
    private JsonObject current(int id) {
        // Only the message object is returned; the tests read payment_status from it.
        return post("/get_appointment_details", "user_type=customer&appointment_id=" + id).getAsJsonObject("message");
    }

    private JsonObject post(String path, String form) {
        try {
            // Talks to the server directly, not through the app, so checks see what the server
            // holds whatever the screens show.
            HttpURLConnection http = (HttpURLConnection) new URL("https://engine.app.example:3001" + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The token is URL-encoded; extra fields are appended after an & only when given, and
            // are sent as written.
            String body = "access_token=" + URLEncoder.encode(token, "UTF-8") + (form.isEmpty() ? "" : "&" + form);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject out = JsonParser.parseReader(in).getAsJsonObject();
                // Every reply must carry message; a reply without it fails the test and prints the
                // whole reply.
                assertNotNull(out.toString(), out.get("message"));
                return out;
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
