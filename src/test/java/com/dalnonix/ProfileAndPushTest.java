/*
 * Drives the app's profile, notification list, referral, gift-card and push handling under
 * Robolectric, against the Backend server, which is reset before every test. Each test signs in
 * through Host where a screen needs an account and seeds shared preferences. It then clicks views
 * and waits with Host.settle or Host.until before reading the next started intent or the dialog on
 * top. Push tests go through push(), which sends the GCM receive broadcast, runs the
 * GCMIntentService the receiver starts, and returns the notification it posts. State shared
 * between steps lives in the app's shared preferences and in the static drawer row set in setUp,
 * and the screens under test read both.
 */
package com.dalnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonix.activities.AppointmentDetailsActivity;
import com.dalnonix.activities.GiftCardActivity;
import com.dalnonix.activities.NotificationActivity;
import com.dalnonix.activities.ProfileActivity;
import com.dalnonix.activities.RatingActivity;
import com.dalnonix.activities.ReferralActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SignUpActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.utils.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import backend.Backend;

/**
 * Profile, notifications, referral, gift cards, GCM pushes and the InstanceID token refresh,
 * through the app's own screens and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndPushTest {

    /**
     * Robolectric's application context, used to build intents, read and write the app's
     * preferences and reach system services such as the notification manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is started before it is reset, so each test begins from the same server data
        // whatever earlier tests booked, deleted or paid.
        Backend.start();
        Backend.reset();
        // the drawer's selected row lives in a static, as in a fresh process
        Data.setSelectedMenuOption(1);
    }

    /**
     * Shows the kept sign-up fields, picks a picture through the gallery path, changes the email
     * and both dates, and saves. It then checks that the server serves exactly the bytes the
     * screen wrote, and that a reopened profile shows the new values.
     */
    @Test
    public void profileShowsAndSavesEmailDatesAndPicture() throws Exception {
        Host.signIn();
        // The profile screen fills its fields from preferences, so the sign-up values are seeded
        // before it opens.
        keepSignUpProfile();
        // NotificationActivity is launched only to host the action-bar menu; fromMenu taps the
        // profile button in it and returns the intent that tap starts, which is then launched.
        Activity profile = Host.launch(fromMenu(Host.launch(new Intent(app, NotificationActivity.class)), R.id.user_profile_btn));
        String shown = Host.text(profile.getWindow().getDecorView());
        // The kept gender letter appears as the full word, and the phone appears as prefix, a
        // hyphen, then the number. Host.text ends each field with a newline, which the checks rely
        // on to match whole fields.
        assertTrue(shown, shown.contains("Priya Raman\n") && shown.contains("Female\n") && shown.contains("+91-" + Host.PHONE + "\n")
                && shown.contains("priya@mail.example\n"));

        // A 300 by 300 RGB PNG in the cache directory acts as the gallery's pick; the screen
        // receives it as a file Uri.
        File picked = new File(app.getCacheDir(), "gallery.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
        // Tapping the picture opens a list dialog, and settling lets it show before Host.dialog()
        // reads it.
        profile.findViewById(R.id.image_profile_pic).performClick();
        Host.settle(200);
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(1); // Choose from Library
        // Returns RESULT_OK with the file Uri to the activity, as if the gallery picker started by
        // the previous tap had answered.
        shadowOf(profile).receiveResult(Host.nextStarted(500), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The screen writes the processed picture here; the file is read only after the save, when
        // it holds what was uploaded.
        File photo = new File(Environment.getExternalStorageDirectory(), "userImage.jpg");
        Host.settle(500);
        ((EditText) profile.findViewById(R.id.edit_mail)).setText("priya.r@mail.example");
        // Months are zero-based Calendar constants, as DatePicker.updateDate expects.
        pickDate(profile, R.id.text_birthday, 1990, Calendar.MARCH, 7);
        pickDate(profile, R.id.text_anniversary, 2015, Calendar.NOVEMBER, 21);
        profile.findViewById(R.id.btn_save_profile_activity).performClick();
        // Save ends by starting SearchOrBookActivity; the 5000 ms wait covers the upload and
        // profile request.
        assertEquals(SearchOrBookActivity.class.getName(), Host.nextStarted(5000).getComponent().getClassName());

        // the server keeps the picture the screen wrote and serves it from the address the app keeps
        String image = CommonUtils.getSharedPreferencesString(app, "profile_image");
        assertTrue(image, image.startsWith("https://engine.app.example:3001/images/"));
        try (InputStream in = new URL(image).openStream()) {
            // A byte-for-byte match, so any change in how the screen writes or sends the picture
            // shows up here.
            assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), readAll(in)));
        }
        // The birthday is kept in year-month-day form with zero-padded month and day, while the
        // screen shows it as abbreviated month, day and year.
        assertEquals("1990-03-07", CommonUtils.getSharedPreferencesString(app, "customer_birth_day"));
        // A fresh profile screen must show the saved email and both dates from what was kept, not
        // from the previous screen's fields.
        shown = Host.text(Host.launch(new Intent(app, ProfileActivity.class).putExtra("Profile", "profile")).getWindow().getDecorView());
        assertTrue(shown, shown.contains("priya.r@mail.example\n") && shown.contains("Mar 7, 1990\n") && shown.contains("Nov 21, 2015\n"));
    }

    /**
     * A malformed email is refused locally. An empty email is sent, but an access token the server
     * does not know ends the session and returns to the splash screen.
     */
    @Test
    public void profileRefusesBadEmailAndExpiredToken() {
        Host.signIn();
        keepSignUpProfile();
        Activity profile = Host.launch(new Intent(app, ProfileActivity.class).putExtra("Profile", "profile"));
        ((EditText) profile.findViewById(R.id.edit_mail)).setText("priya@mail");
        profile.findViewById(R.id.btn_save_profile_activity).performClick();
        Host.settle(300);
        // An address with no dot after the @ is refused before any request: a dialog explains, no
        // screen starts and the kept email is unchanged.
        assertEquals("Please enter valid email id.", message(Host.dialog()));
        assertNull(Host.nextStarted(0));
        assertEquals("priya@mail.example", CommonUtils.getSharedPreferencesString(app, "email"));

        // an empty email is allowed, but the server no longer knows this token
        Host.dialog().dismiss();
        // The server knows no token with this value, so the next save is refused with an expiry
        // message.
        CommonUtils.saveSharedPreferencesString(app, "access_token", "expired");
        ((EditText) profile.findViewById(R.id.edit_mail)).setText("");
        profile.findViewById(R.id.btn_save_profile_activity).performClick();
        // Host.until polls because the refusal arrives after a server round trip.
        Host.until("the expiry alert", () -> Host.dialog() != null && message(Host.dialog()).startsWith("Access token is expired"));
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The alert's neutral button is the only way on, and it restarts at the splash screen.
        assertEquals(SplashActivity.class.getName(), Host.nextStarted(500).getComponent().getClassName());
        // The token is cleared to an empty string, not removed, so reads of it return an empty
        // string.
        assertEquals("", CommonUtils.getSharedPreferencesString(app, "access_token"));
        // The failed save leaves the kept email as it was, even though the field was emptied.
        assertEquals("priya@mail.example", CommonUtils.getSharedPreferencesString(app, "email"));
    }

    /**
     * The list shows the server's notifications. Tapping one opens its appointment, and the server
     * drops that notification, so a fresh list has one fewer row.
     */
    @Test
    public void notificationTapDeletesItAndOpensItsAppointment() {
        Host.signIn();
        Activity profile = Host.launch(new Intent(app, ProfileActivity.class).putExtra("Profile", true));
        // The home item opens the navigation drawer, and settling lets it lay out its rows before
        // the fourth row is clicked.
        shadowOf(profile).clickMenuItem(android.R.id.home);
        Host.settle(200);
        ((ListView) profile.findViewById(R.id.navigation_list)).getChildAt(3).performClick(); // Notifications
        // The drawer starts NotificationActivity, which the test launches itself because started
        // activities are only recorded.
        Activity list = Host.launch(Host.nextStarted(500));
        // Rows arrive after a server request, so the test waits for the two seeded notifications.
        Host.until("the notifications", () -> rows(list).getChildCount() == 2);
        assertEquals("Arun Kumar has accepted your request.\nLakshmi Priya has accepted your request.\n", Host.text(rows(list)));

        rows(list).getChildAt(0).performClick();
        // The detail screen's load can take longer, hence the 5000 ms wait for the started intent.
        Intent details = Host.nextStarted(5000);
        assertEquals(AppointmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity appointment = Host.launch(details);
        // The detail screen fetches the appointment, so the wait checks that the stylist and salon
        // names from the notification's appointment appear.
        Host.until("the appointment", () -> Host.text(appointment.getWindow().getDecorView()).contains("Arun Kumar\nT. Nagar Salon\n"));

        Activity again = Host.launch(new Intent(app, NotificationActivity.class));
        // A fresh list, fetched again, holds only the second notification, which shows the tap
        // deleted the first on the server.
        Host.until("the list", () -> rows(again).getChildCount() == 1);
        assertEquals("Lakshmi Priya has accepted your request.\n", Host.text(rows(again)));
    }

    /**
     * With no referral code kept, the referral screen shows a dialog and leaves for
     * SearchOrBookActivity. With a code, amount and message kept, it shows them and shares a text
     * built from them.
     */
    @Test
    public void referralShowsKeptCodeAndShareTextOrSaysThereIsNone() {
        Host.signIn();
        Activity none = Host.launch(fromMenu(Host.launch(new Intent(app, NotificationActivity.class)), R.id.my_referral));
        // The dialog is shown as the screen opens, so no wait is needed before reading it.
        AlertDialog dialog = (AlertDialog) Host.dialog();
        assertTrue(message(dialog).startsWith("Uh Oh! Seems we do not have your referral code"));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(SearchOrBookActivity.class.getName(), Host.nextStarted(500).getComponent().getClassName());
        // Leaving through the dialog also finishes the referral screen, so Back does not return to
        // it.
        assertTrue(none.isFinishing());

        // The referral screen reads these three preferences; the amount is kept as a string.
        CommonUtils.saveSharedPreferencesString(app, "referral_code", "priya50");
        CommonUtils.saveSharedPreferencesString(app, "referral_amount", "50");
        CommonUtils.saveSharedPreferencesString(app, "referral_message", "Invite a friend and you both get a coupon.");
        Activity referral = Host.launch(new Intent(app, ReferralActivity.class).putExtra("Profile", "referral"));
        assertEquals("priya50", text(referral, R.id.referral_text));
        assertEquals("Invite a friend and you both get a coupon.", text(referral, R.id.referral_description));
        referral.findViewById(R.id.invite_button).performClick();
        // The invite button starts a chooser, and the actual share intent is carried inside the
        // chooser's EXTRA_INTENT.
        Intent share = Host.nextStarted(300).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text upper-cases the kept code and puts the rupee sign before the kept
        // amount.
        assertTrue(body, body.contains("referral code, PRIYA50, and get a free coupon code worth \u20b950!"));
    }

    /**
     * No sign-in is done here; the gift-card screen is reached and validated without an account.
     */
    @Test
    public void giftCardValidEntryPasses() {
        Activity cards = Host.launch(fromMenu(Host.launch(new Intent(app, NotificationActivity.class)), R.id.gift_card));
        assertEquals(GiftCardActivity.class, cards.getClass());
        // The form appears only after the send-gift button, and settling lets it show before its
        // fields are filled.
        cards.findViewById(R.id.btn_send_gift).performClick();
        Host.settle(300);
        fillGift(cards, "Meera", "meera@mail.example", "9123456780");
        pickDeliveryDate(cards);
        // The button text becomes an abbreviated month, day, four-digit year and a 12-hour time
        // with AM or PM, as the regex checks.
        assertTrue(text(cards, R.id.date_time_btn), text(cards, R.id.date_time_btn).matches("\\w{3} \\d{1,2}, \\d{4} \\d{1,2}:\\d{2} [AP]M"));
        cards.findViewById(R.id.btn_buy).performClick();
        // A form that passes every check shows this toast.
        assertEquals("Validation was alright. You may proceed.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The buy checks run in a fixed order, and each returns the first failing entry's toast. The
     * test fixes one entry at a time to walk that order: name, email, phone, empty amount,
     * oversized amount, minimum amount, delivery date.
     */
    @Test
    public void giftCardChecksEachEntryInTurn() {
        Activity cards = Host.launch(new Intent(app, GiftCardActivity.class));
        cards.findViewById(R.id.btn_send_gift).performClick();
        Host.settle(300);
        assertEquals("Please enter the recipient's name", buy(cards));
        fillGift(cards, "Meera", "meera@mail", "9123456780");
        assertEquals("Please enter a valid Email ID", buy(cards));
        fillGift(cards, "Meera", "meera@mail.example", "912345678");
        assertEquals("Please enter a valid mobile number of the recipient", buy(cards));
        fillGift(cards, "Meera", "meera@mail.example", "9123456780");
        EditText amount = (EditText) cards.findViewById(R.id.amount_edit);
        amount.setText("");
        assertEquals("Please enter an amount", buy(cards));
        // An eleven-digit amount is refused as invalid, not as too high.
        amount.setText("99999999999");
        assertEquals("Please enter a valid amount", buy(cards));
        cards.findViewById(R.id.plus_amount).performClick();
        cards.findViewById(R.id.minus_amount).performClick();
        // With such an amount, + and then - leave the text exactly as typed.
        assertEquals("99999999999", amount.getText().toString());
        amount.setText("900");
        // An amount under 1000 is refused, and the field is raised to the minimum in the same
        // press.
        assertEquals("The minimum amount for sending a gift card is \u20b91000", buy(cards));
        assertEquals("1000", amount.getText().toString());
        // With every other entry valid, the missing delivery date is the last check left.
        assertEquals("Please select the date when you want to send the gift", buy(cards));

        // + and - step by 100 and never go below 1000
        cards.findViewById(R.id.plus_amount).performClick();
        cards.findViewById(R.id.plus_amount).performClick();
        // From 1000, two presses of + give 1200: each step adds 100.
        assertEquals("1200", amount.getText().toString());
        amount.setText("1050");
        cards.findViewById(R.id.minus_amount).performClick();
        // From 1050, - gives 1000, not 950: a step that would go below the minimum stops at 1000.
        assertEquals("1000", amount.getText().toString());
        amount.setText("500");
        cards.findViewById(R.id.plus_amount).performClick();
        // From 500, + gives 1000, not 600: an amount under the minimum is raised to it first.
        assertEquals("1000", amount.getText().toString());
    }

    /**
     * A flag-901 push shows its title, text and image and keeps the data the rating prompt needs.
     * Its tap opens the splash screen, which forwards to RatingActivity with those values.
     */
    @Test
    public void gcmPushPostsItsNotificationAndTapOpensSplash() throws Exception {
        Host.signIn();
        // The push's content is JSON inside the "message" extra; numbers such as the appointment
        // id and cost are JSON numbers, and the tip is a JSON string.
        Notification n = push(new Intent().putExtra("message", "{\"message\":\"How was your Fruit Facial?\",\"flag\":901,"
                + "\"appointment_id\":1003,\"total_cost\":1230,\"service_provider_name\":\"Revathi M\",\"tip\":\"50\","
                + "\"title\":\"Rate your stylist\",\"image_url\":\"https://engine.app.example:3001/images/offer.png\"}"));
        // The notification's RemoteViews are inflated into real views so their texts and image can
        // be read.
        View shown = n.contentView.apply(app, null);
        assertEquals("Rate your stylist", text(shown, R.id.title));
        assertEquals("How was your Fruit Facial?", text(shown, R.id.text));
        // The image URL in the payload was fetched and set on the custom image view before the
        // notification was posted.
        assertNotNull(((ImageView) shown.findViewById(R.id.image_custom)).getDrawable());

        // flag 901 keeps what the rating prompt reads
        assertEquals(1003, CommonUtils.getSharedPreferencesInt(app, "appointment_id_to_rate"));
        // The cost is kept as an int, and the tip as the string it arrived as.
        assertEquals(1230, CommonUtils.getSharedPreferencesInt(app, "package_price"));
        assertEquals("Revathi M", CommonUtils.getSharedPreferencesString(app, "stylist_name"));
        assertEquals("50", CommonUtils.getSharedPreferencesString(app, "tip"));

        // Sending the PendingIntent acts as the user's tap on the notification.
        n.contentIntent.send();
        Intent tap = Host.nextStarted(300);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(901, tap.getIntExtra("flag", 0));
        assertEquals(1003, tap.getIntExtra("appointment key", 0));
        // The tap carries the flag, the appointment id under "appointment key" and the message
        // text under "push notification".
        assertEquals("How was your Fruit Facial?", tap.getStringExtra("push notification"));
        Host.launch(tap);
        // Started with flag 901, the splash screen opens RatingActivity, so this wait can take as
        // long as the splash.
        Intent rating = Host.nextStarted(5000);
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        // RatingActivity gets the kept values as strings, including the numeric id and price.
        assertEquals("1003", rating.getStringExtra("appointment_id"));
        assertEquals("Revathi M", rating.getStringExtra("stylist_name"));
        assertEquals("1230", rating.getStringExtra("package_price"));
        assertEquals("50", rating.getStringExtra("tip"));
    }

    /**
     * Pushes whose content is not full JSON still post a notification.
     */
    @Test
    public void gcmPushWithBadJson() {
        // GCM's notice of deleted messages carries no JSON: its text is shown as it is
        Notification n = push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        View shown = n.contentView.apply(app, null);
        // With no "message" extra, the text starts with a fixed prefix followed by the extras
        // Bundle's own string form.
        assertTrue(text(shown, R.id.text), text(shown, R.id.text).startsWith("Deleted messages on server: Bundle["));

        // a payload that stops after "flag" keeps what was read before the gap
        n = push(new Intent().putExtra("message", "{\"message\":\"Your stylist is on the way\",\"flag\":7}"));
        // The notification keeps the message and flag read before the JSON stopped.
        shown = n.contentView.apply(app, null);
        // An absent title shows as empty text, not as a leftover label.
        assertEquals("", text(shown, R.id.title));
        assertEquals("Your stylist is on the way", text(shown, R.id.text));
        // No image URL means no drawable on the image view.
        assertNull(((ImageView) shown.findViewById(R.id.image_custom)).getDrawable());
        // getSavedIntent reads the tap's intent without sending it, so no screen starts.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(7, tap.getIntExtra("flag", 0));
        // When the payload has no appointment id, the tap carries -1 under "appointment key".
        assertEquals(-1, tap.getIntExtra("appointment key", 0));
        // Only flag 901 keeps rating data, so the appointment to rate stays at the unset default
        // of 0.
        assertEquals(0, CommonUtils.getSharedPreferencesInt(app, "appointment_id_to_rate"));
    }

    /**
     * A token refresh clears the kept device token, so the next start registers again and keeps a
     * new, different token.
     */
    @Test
    public void tokenRefreshDropsDeviceTokenAndNextStartRegistersAgain() {
        Host.launch(new Intent(app, SplashActivity.class));
        // Without a sign-in, the splash screen goes on to sign-up after it has registered.
        assertEquals(SignUpActivity.class.getName(), Host.nextStarted(5000).getComponent().getClassName());
        String first = CommonUtils.getSharedPreferencesString(app, "device_token");
        // The first start has kept a non-empty device token.
        assertNotEquals("", first);

        // Robolectric does not run services on its own, so the listener service is built and given
        // one start command with the InstanceID action.
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        // The refresh only clears the token; registering again waits for the next start.
        assertEquals("", CommonUtils.getSharedPreferencesString(app, "device_token"));

        Host.launch(new Intent(app, SplashActivity.class));
        assertEquals(SignUpActivity.class.getName(), Host.nextStarted(5000).getComponent().getClassName());
        String second = CommonUtils.getSharedPreferencesString(app, "device_token");
        assertNotEquals("", second);
        // The second registration yields a token different from the first, which shows it really
        // registered again rather than reusing the old one.
        assertNotEquals(first, second);
    }

    // ------------------------------------------------------------------ helpers

    /** The profile fields that sign-up keeps (SignUpActivity.signUpServerCall). */
    private void keepSignUpProfile() {
        // The key "Full name" includes a space and a capital, as the profile screen reads it.
        CommonUtils.saveSharedPreferencesString(app, "Full name", "Priya Raman");
        CommonUtils.saveSharedPreferencesString(app, "customer_phone_no_prefix", "+91");
        CommonUtils.saveSharedPreferencesString(app, "customer_phone_no", Host.PHONE);
        // Gender is kept as one letter, which the profile screen shows as the full word.
        CommonUtils.saveSharedPreferencesString(app, "customer_gender", "F");
        CommonUtils.saveSharedPreferencesString(app, "email", "priya@mail.example");
    }

    /** Opens the categories menu from a main screen's action bar and taps one of its buttons. */
    private static Intent fromMenu(Activity host, int button) {
        // Settling first lets the host's action bar build its menu, so the menu item click finds
        // the item.
        Host.settle(200);
        // The booking icon opens the categories menu; the next settle lets its buttons lay out.
        shadowOf(host).clickMenuItem(R.id.booking_icon);
        Host.settle(300);
        host.findViewById(button).performClick();
        Host.settle(600); // the menu closes for 500 ms before the screen starts
        // The intent is returned unlaunched, so callers can check its class or launch it.
        return Host.nextStarted(500);
    }

    /** GCM's delivery: an ordered broadcast to the app's receiver; the receiver starts GCMIntentService. */
    private Notification push(Intent message) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing every notification first makes sure the wait below sees only the one this push
        // posts, since each uses the same id.
        manager.cancelAll();
        // Action, category, package and the sender id in "from" are set as GCM's delivery sets
        // them, so the app's receiver takes the broadcast.
        app.sendOrderedBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory("com.dalnonix")
                .setPackage("com.dalnonix").putExtra("from", app.getString(R.string.gcm_sender_id)), null);
        Host.settle(100);
        // The receiver only starts GCMIntentService. The start is recorded by Robolectric, and its
        // intent is checked, then used to build and run the service here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
        // Posting can follow an image fetch, so the test polls until the notification with the
        // service's id exists.
        Host.until("the notification", () -> shadowOf(manager).getNotification(GCMIntentService.NOTIFICATION_ID) != null);
        return shadowOf(manager).getNotification(GCMIntentService.NOTIFICATION_ID);
    }

    /**
     * Opens the field's date dialog, sets the date on the DatePicker found anywhere inside it, and
     * confirms with the positive button. The month is zero-based.
     */
    private static void pickDate(Activity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        Host.settle(200);
        AlertDialog d = (AlertDialog) Host.dialog();
        find(d.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(200);
    }

    /** The delivery date: today's date, then the time the time picker offers. */
    private static void pickDeliveryDate(Activity a) {
        // The date button opens a date dialog and, once that is accepted, a time dialog. Both are
        // accepted with their defaults, so the delivery time is today at the time the picker
        // offers.
        a.findViewById(R.id.date_time_btn).performClick();
        Host.settle(200);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(200);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(200);
    }

    /**
     * Overwrites all three recipient fields on every call, so each step of the validation test
     * starts from a known form.
     */
    private static void fillGift(Activity a, String name, String email, String phone) {
        ((EditText) a.findViewById(R.id.gift_name_edit)).setText(name);
        ((EditText) a.findViewById(R.id.gift_email_edit)).setText(email);
        ((EditText) a.findViewById(R.id.gift_phone_edit)).setText(phone);
    }

    private static String buy(Activity a) {
        // Clearing earlier toasts first means a press that shows no toast returns null, not a
        // stale message.
        ShadowToast.reset();
        a.findViewById(R.id.btn_buy).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(R.id.notification_list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * android.R.id.message is the AlertDialog's message TextView, and it exists only in dialogs
     * that set a message.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first search: the root counts, children are searched in index order, the first match
     * wins, and null comes back when no view in the tree has the type.
     */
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

    /**
     * Reads the stream fully into memory, so it suits only small payloads such as the uploaded
     * picture.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        CommonUtils.copyStream(in, out);
        return out.toByteArray();
    }
}
