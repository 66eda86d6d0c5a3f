/*
 * Drives the app's start, sign-up, sign-in and password-reset flows under Robolectric against a
 * local backend, then checks the Intent the app starts, the alert and toast texts, and the saved
 * shared preferences. Each test reaches its screen the way a user would: the splash screen, then
 * the SignUpActivity it opens, then Continue, and for sign-up also the sign-up link. The helpers
 * wait on the dialog on screen with Host.until, so they skip a loading box that is still showing.
 * Some tests also post to the backend directly to confirm the server-side effect, such as a new
 * password or a valid token. Tests that stop or restart the backend start it again in a finally
 * block, so the next test finds it running.
 */
package com.dalnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalnonix.activities.AppointmentDetailsActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SignUpActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.Backend;

/**
 * The start (version gate, push registration, routing), sign-up with the OTP, sign-in,
 * forgot/reset password, the SMS that carries the OTP, and the terms and privacy links.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndSignInTest {

    /**
     * No seeded account owns this number, so sign-in and forgot-password report it as not
     * registered and sign-up with it succeeds. Host.PHONE belongs to a seeded account and signs in
     * with Host.PASSWORD.
     */
    private static final String NEW_PHONE = "9123456780";

    /**
     * Runs before each test so that every test begins from the same backend state.
     */
    @Before
    public void setUp() {
        Backend.start();
        // Puts the backend back to its seed. wrongOtpResendAndExpiredToken depends on a reset
        // making a token issued earlier unknown to the server.
        Backend.reset();
    }

    // ---------------------------------------------------------------- start

    @Test
    public void startRegistersForPushAndOpensSignUp() {
        // The splash screen does its start-up requests before it moves on, so by the time next()
        // returns, the push token and the service places are saved.
        Activity splash = splash();
        assertEquals(SignUpActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Push registration saved a device token.
        assertFalse(pref("device_token").isEmpty());
        // The start also saved the service places list, and the seed's list includes Chennai.
        assertTrue(pref("SERVICE_PLACES").contains("Chennai"));
    }

    @Test
    public void startRoutesByTheKeptTokens() {
        // The first start with no access token saves a device token. next() consumes its Intent so
        // the later next() calls see the later starts.
        splash();
        next();
        String deviceToken = pref("device_token");
        splash();
        assertEquals(SignUpActivity.class.getName(), next().getComponent().getClassName());
        // A second start keeps the saved device token and does not register a new one.
        assertEquals(deviceToken, pref("device_token"));
        // After Host.signIn there is an access token, so the same start routes to the main screen
        // instead of sign-up.
        Host.signIn();
        splash();
        assertEquals(SearchOrBookActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A kept token logs in at start: the profile and referral are kept, a tapped push opens its screen, an unknown token is refused. */
    @Test
    public void keptTokenLogsInAndRoutesAPush() {
        Host.signIn();
        splash();
        // Logging in with the kept token also saves the profile fields and the referral code
        // checked below.
        assertEquals(SearchOrBookActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Priya Raman", pref("Full name"));
        assertEquals(Host.PHONE, pref("customer_phone_no"));
        assertTrue(pref("referral_code"), pref("referral_code").startsWith("PRIYA"));

        // Flag 9 together with an appointment key makes the start open the details for that
        // appointment, and the key is passed through unchanged.
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("flag", 9)
                .putExtra("push notification", "Your appointment is confirmed").putExtra("appointment key", 1004));
        Intent details = next();
        assertEquals(AppointmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1004, details.getIntExtra("appointment key", 0));

        // A token the server does not know makes the login at start fail with the expiry alert.
        CommonUtils.saveSharedPreferencesString(RuntimeEnvironment.getApplication(), "access_token", "unknown");
        splash();
        AlertDialog refused = awaitAlert("the refused token");
        assertEquals("Access token is expired. please sign up again.", message(refused));
        // Ok on the refusal clears the saved token and opens the splash screen again, which then
        // leads to sign-up.
        refused.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", pref("access_token"));
    }

    @Test
    public void higherServerVersionOffersAnUpdate() throws IOException {
        // serverVersion restarts the backend from an edited seed, so the finally block restarts it
        // from the default seed for later tests.
        try {
            // 428 is above the seed's 427 with force 0, so the update is optional and Cancel lets
            // the start continue.
            serverVersion(428, 0);
            Activity splash = splash();
            AlertDialog update = awaitAlert("the update offer");
            assertEquals("Update", shadowOf(update).getTitle().toString());
            assertEquals("Cancel", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals(SignUpActivity.class.getName(), next().getComponent().getClassName());

            // With force 1 the Cancel button is hidden and only Update remains. The start stays on
            // the alert, so nothing is started within 300 ms.
            serverVersion(428, 1);
            splash = splash();
            update = awaitAlert("the forced update");
            assertFalse(shown(update.getButton(AlertDialog.BUTTON_NEGATIVE)));
            assertEquals("Update", update.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
            assertNull("the start stops at a forced update", Host.nextStarted(300));
            update.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            // Update opens a store page for the app's package and finishes the splash screen.
            Intent store = Host.nextStarted(1000);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().endsWith("details?id=com.dalnonix"));
            assertTrue(splash.isFinishing());
        } finally {
            Backend.stop();
            Backend.start();
        }
    }

    @Test
    public void failedVersionCheckOffersTryAgainAndExit() {
        // With the backend stopped, the version check fails and the Connection Failed alert
        // appears.
        Backend.stop();
        try {
            Activity splash = splash();
            AlertDialog failed = awaitAlert("the failed request");
            assertEquals("Connection Failed", shadowOf(failed).getTitle().toString());
            // The backend is started before Try again so the retry succeeds and the start goes on
            // to sign-up.
            Backend.start();
            failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(SignUpActivity.class.getName(), next().getComponent().getClassName());
            Backend.stop();
            splash = splash();
            // The negative button exits; settle gives the finish time to happen before the check.
            awaitAlert("the failed request").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            Host.settle(100);
            assertTrue(splash.isFinishing());
        } finally {
            Backend.start();
        }
    }

    // ---------------------------------------------------------------- sign-up

    @Test
    public void signUpWithOtpKeepsTokenAndProfile() {
        SignUpActivity screen = signUpForm();
        fillSignUp(screen, "Asha", NEW_PHONE);
        click(screen, R.id.btn_join);
        AlertDialog confirm = alert();
        // The confirmation shows the number with the +91 prefix before any OTP is sent.
        assertTrue(message(confirm).contains("+91-" + NEW_PHONE));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog otp = otpDialog();
        ((EditText) otp.findViewById(R.id.otp_edit_text)).setText(Backend.lastOtp(NEW_PHONE));
        otp.findViewById(R.id.verify_otp).performClick();
        assertEquals(SearchOrBookActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(pref("access_token").isEmpty());
        assertEquals("Asha", pref("customer_first_name"));
        assertEquals(NEW_PHONE, pref("customer_phone_no"));
        assertEquals("+91", pref("customer_phone_no_prefix"));
        // F comes from the female button that fillSignUp taps, and the email comes from the
        // account picker result.
        assertEquals("F", pref("customer_gender"));
        assertEquals("asha@example.com", pref("email"));
        // The server now accepts the new account's password.
        assertEquals(200, signInAtServer(NEW_PHONE, "secret9").get("status_code").getAsInt());
    }

    @Test
    public void signUpRefusesBadInput() {
        SignUpActivity screen = signUpForm();
        // Each Join click reports the first missing field in this order. After each alert is
        // dismissed, that field is filled so the next click reports the next field. There are six
        // messages and five fields: gender is last, and the loop does not fill it.
        String[] messages = {"Please enter your Name", "Please select an Email ID", "Please Enter correct Phone Number",
                "Please choose City", "Please choose a Password", "Please Select your gender"};
        int[] fields = {R.id.edit_first_name, R.id.edit_email, R.id.edit_phone, R.id.edit_city, R.id.choose_password_edit};
        String[] values = {"Asha", "asha@example.com", NEW_PHONE, "Chennai", "secret9"};
        for (int i = 0; i < messages.length; i++) {
            click(screen, R.id.btn_join);
            AlertDialog refused = alert();
            assertEquals(messages[i], message(refused));
            // The city (i = 3) and password (i = 4) alerts are closed with the positive button,
            // and the others with the neutral button.
            refused.getButton(i == 3 || i == 4 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
            // At i = 5 there is no field left, and gender is set by the male button below.
            if (i < fields.length) {
                text(screen, fields[i], values[i]);
            }
        }
        click(screen, R.id.image_button_male);
        // Five digits get past the screen's own checks as far as the confirmation, and then the
        // server refuses the number.
        text(screen, R.id.edit_phone, "98765");
        click(screen, R.id.btn_join);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(message(awaitAlert("the server's refusal")).contains("valid 10-digit mobile number"));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A registered number passes every check, and the server answers already registered.
        text(screen, R.id.edit_phone, Host.PHONE);
        click(screen, R.id.btn_join);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(message(awaitAlert("the already-registered answer")).contains("already registered"));
        // Ok on that answer switches the screen to the sign-in form; the 400 ms settle gives the
        // switch time before visibility is checked.
        alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.settle(400);
        assertTrue(shown(screen.findViewById(R.id.btn_sign)));
        assertFalse(shown(screen.findViewById(R.id.btn_join)));
    }

    @Test
    public void wrongOtpResendAndExpiredToken() {
        SignUpActivity screen = signUpForm();
        fillSignUp(screen, "Asha", NEW_PHONE);
        click(screen, R.id.btn_join);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog otp = otpDialog();
        EditText code = otp.findViewById(R.id.otp_edit_text);
        // Verifying with an empty field gives a toast and sends no request.
        otp.findViewById(R.id.verify_otp).performClick();
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong code reaches the server, which answers Incorrect OTP.
        code.setText("0000");
        otp.findViewById(R.id.verify_otp).performClick();
        assertTrue(message(awaitAlert("the wrong OTP answer")).contains("Incorrect OTP"));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Both delivery choices are tried. The toast is reset first so that the wait sees this
        // resend's toast and not an earlier one.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            ShadowToast.reset();
            otp.findViewById(R.id.resend_otp).performClick();
            AlertDialog how = alert();
            assertEquals("How do you wish to receive the OTP?", message(how));
            how.getButton(which).performClick();
            Host.until("the resend answer", () -> "OTP sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the resends, the newest OTP is the one to verify with.
        String latest = Backend.lastOtp(NEW_PHONE);
        assertNotNull(latest);
        assertTrue(otp.isShowing());

        // The reset drops the token issued at sign-up, so even the right code now gets the
        // session-expired answer, the saved token is cleared and no screen is started.
        Backend.reset();
        code.setText(latest);
        otp.findViewById(R.id.verify_otp).performClick();
        assertTrue(message(awaitAlert("the expired-token answer")).contains("session has expired"));
        assertEquals("", pref("access_token"));
        assertNull(Host.nextStarted(100));
    }

    // ---------------------------------------------------------------- sign-in

    @Test
    public void signInOpensTheMainScreen() {
        SignUpActivity screen = signInForm();
        text(screen, R.id.edit_phone_only, Host.PHONE);
        text(screen, R.id.edit_password_only, Host.PASSWORD);
        click(screen, R.id.btn_sign);
        assertEquals(SearchOrBookActivity.class.getName(), next().getComponent().getClassName());
        // An authenticated call accepts the saved token, which proves the sign-in produced a token
        // the server knows.
        JsonObject addresses = post("/android/get_all_address", "access_token", pref("access_token"));
        assertEquals(200, addresses.get("status_code").getAsInt());
    }

    @Test
    public void signInRefusesBadNumberOrPassword() {
        SignUpActivity screen = signInForm();
        // Five digits are refused on the screen with a toast before any request.
        text(screen, R.id.edit_phone_only, "98765");
        click(screen, R.id.btn_sign);
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // Spaces around a valid number are accepted, so the number is trimmed. The next complaint
        // is the empty password.
        text(screen, R.id.edit_phone_only, " " + Host.PHONE + " ");
        click(screen, R.id.btn_sign);
        assertEquals("Please enter Password", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.edit_password_only, "wrong-one");
        click(screen, R.id.btn_sign);
        assertEquals("The mobile number or password is incorrect.", message(awaitAlert("the wrong password answer")));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An unknown number with a well-formed password reaches the server and is refused, and no
        // token is saved.
        text(screen, R.id.edit_phone_only, NEW_PHONE);
        text(screen, R.id.edit_password_only, Host.PASSWORD);
        click(screen, R.id.btn_sign);
        assertTrue(message(awaitAlert("the unknown number answer")).contains("not registered"));
        assertEquals("", pref("access_token"));
        assertNull(Host.nextStarted(100));
    }

    /** Sign-in with an account whose phone is not proven: the SMS with the code verifies it. */
    @Test
    public void unverifiedSignInIsVerifiedByTheOtpSms() {
        // Creates the account directly at the server, so its phone is not verified yet.
        post("/android/signup", "name", "Ravi", "phone_no", NEW_PHONE, "gender", "M", "email", "ravi@example.com",
                "password", "secret9", "city", "Chennai");
        SignUpActivity screen = signInForm();
        text(screen, R.id.edit_phone_only, NEW_PHONE);
        text(screen, R.id.edit_password_only, "secret9");
        click(screen, R.id.btn_sign);
        // Sign-in for the unverified account shows the OTP dialog instead of opening the main
        // screen.
        otpDialog();
        assertNull("no token before the OTP", Host.nextStarted(100));
        // The SMS carries the code at the start of its body. The app reads it and verifies with no
        // tap on the dialog.
        sms("5550100", Backend.lastOtp(NEW_PHONE) + " is your Naturals verification code");
        assertEquals(SearchOrBookActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(200, post("/android/get_all_address", "access_token", pref("access_token")).get("status_code").getAsInt());
    }

    // ---------------------------------------------------------------- forgot / reset password

    /** The SMS with the code fills the reset dialog's OTP field. */
    @Test
    public void forgotPasswordResetsWithTheOtpFromSms() {
        SignUpActivity screen = signInForm();
        text(screen, R.id.edit_phone_only, Host.PHONE);
        click(screen, R.id.forgot_password);
        Dialog reset = resetDialog();
        EditText code = reset.findViewById(R.id.otp_edit_text);
        // Forgot password sent an OTP for the registered number. The SMS puts that code into the
        // reset dialog, and settle lets the receiver run.
        sms("5550100", Backend.lastOtp(Host.PHONE) + " is your Naturals verification code");
        Host.settle(100);
        assertEquals(Backend.lastOtp(Host.PHONE), code.getText().toString());
        ((EditText) reset.findViewById(R.id.new_password_text)).setText("fresh123");
        ((EditText) reset.findViewById(R.id.confirm_new_password_text)).setText("fresh123");
        reset.findViewById(R.id.change_pass_confirm).performClick();
        assertEquals(SearchOrBookActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Password successfully changed", ShadowToast.getTextOfLatestToast());
        assertFalse(pref("access_token").isEmpty());
        assertEquals(200, signInAtServer(Host.PHONE, "fresh123").get("status_code").getAsInt());
        // The old password is refused after the change.
        assertEquals(401, signInAtServer(Host.PHONE, Host.PASSWORD).get("status_code").getAsInt());
    }

    @Test
    public void resetPasswordRefusesBadInput() {
        SignUpActivity screen = signInForm();
        text(screen, R.id.edit_phone_only, "98765");
        click(screen, R.id.forgot_password);
        // A short number is refused by a toast before any request.
        assertEquals("Please enter valid Mobile Number", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.edit_phone_only, NEW_PHONE);
        click(screen, R.id.forgot_password);
        assertTrue(message(awaitAlert("the unknown number answer")).contains("not registered"));
        // Ok on the not-registered alert opens the sign-up form.
        alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.settle(400);
        assertTrue("Ok leads to the sign-up form", shown(screen.findViewById(R.id.btn_join)));

        // Tapping this link returns to a form that has the phone field that forgot-password reads.
        click(screen, R.id.text_stylist_link);
        Host.settle(400);
        text(screen, R.id.edit_phone_only, Host.PHONE);
        click(screen, R.id.forgot_password);
        Dialog reset = resetDialog();
        EditText password = reset.findViewById(R.id.new_password_text);
        EditText confirm = reset.findViewById(R.id.confirm_new_password_text);
        View change = reset.findViewById(R.id.change_pass_confirm);
        // The dialog checks the new password, then the match, then the OTP, one complaint per tap.
        change.performClick();
        assertEquals("Please enter new Password", ShadowToast.getTextOfLatestToast());
        password.setText("fresh123");
        confirm.setText("fresh124");
        change.performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // A confirmation with surrounding spaces counts as matching, so both are trimmed before
        // the comparison, and the next complaint is the empty OTP.
        confirm.setText(" fresh123 ");
        change.performClick();
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.otp_edit_text)).setText("0000");
        change.performClick();
        assertTrue(message(awaitAlert("the wrong OTP answer")).contains("Incorrect OTP"));
        // The wrong OTP leaves the password unchanged and starts no screen.
        assertEquals(401, signInAtServer(Host.PHONE, "fresh123").get("status_code").getAsInt());
        assertNull(Host.nextStarted(100));
    }

    // ---------------------------------------------------------------- terms and privacy

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        SignUpActivity screen = signUpForm();
        // The terms and privacy pages are shown inside this frame. Back empties the frame and
        // leaves the screen open.
        View frame = screen.findViewById(R.id.content_frame);
        click(screen, R.id.text_terms);
        assertTrue(Host.text(frame).startsWith("Terms of Service\n"));
        screen.onBackPressed();
        Host.settle(100);
        assertEquals("", Host.text(frame));
        click(screen, R.id.text_privacy);
        assertTrue(Host.text(frame).startsWith("Privacy Policy\n"));
        screen.onBackPressed();
        Host.settle(100);
        assertEquals("", Host.text(frame));
        assertFalse(screen.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static Activity splash() {
        // Launches the splash screen the way the launcher would, with no extras.
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    private static Intent next() {
        // Waits up to 5000 ms for the next started Intent and fails the test if there is none.
        Intent next = Host.nextStarted(5000);
        assertNotNull("the app moves on", next);
        return next;
    }

    /** As a user gets there: the splash screen, the screen it opens, then Continue. */
    private static SignUpActivity signInForm() {
        // With no saved token, the start opens SignUpActivity, which the helper then launches from
        // that Intent.
        splash();
        SignUpActivity screen = (SignUpActivity) Host.launch(next());
        click(screen, R.id.btn_continue_main);
        Host.settle(100);
        assertTrue(shown(screen.findViewById(R.id.btn_sign)));
        return screen;
    }

    private static SignUpActivity signUpForm() {
        SignUpActivity screen = signInForm();
        // The sign-up link switches the same activity to the sign-up form; 400 ms gives the switch
        // time to finish.
        click(screen, R.id.text_signup_link);
        Host.settle(400);
        assertTrue(shown(screen.findViewById(R.id.btn_join)));
        return screen;
    }

    /** Name, email from the account picker, phone, the first city from the picker, password, female. */
    private static void fillSignUp(SignUpActivity screen, String name, String phone) {
        text(screen, R.id.edit_first_name, name);
        click(screen, R.id.edit_email);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name.toLowerCase() + "@example.com"));
        // Removes the picker's start from the application's queue so it is not later taken as the
        // app moving on.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        text(screen, R.id.edit_phone, phone);
        click(screen, R.id.edit_city);
        // Chooses the first entry of the city list, which must be Chennai.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Chennai", ((EditText) screen.findViewById(R.id.edit_city)).getText().toString());
        text(screen, R.id.choose_password_edit, "secret9");
        click(screen, R.id.image_button_female);
    }

    private static Dialog otpDialog() {
        // Waits until the dialog on screen holds the verify button, which passes over any loading
        // box still showing first.
        Host.until("the OTP dialog", () -> Host.dialog() != null && Host.dialog().findViewById(R.id.verify_otp) != null);
        return Host.dialog();
    }

    private static Dialog resetDialog() {
        // Same wait as otpDialog, keyed on the reset dialog's change button.
        Host.until("the reset dialog", () -> Host.dialog() != null && Host.dialog().findViewById(R.id.change_pass_confirm) != null);
        return Host.dialog();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Settling after each tap lets posted work and quick requests run before the next
        // assertion.
        Host.settle(100);
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static boolean shown(View view) {
        // A view counts as shown only if it and every ancestor are VISIBLE. The walk stops when
        // the parent is not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Waits for a message box: not the loading box, nor the OTP or reset dialog under it. */
    private static AlertDialog awaitAlert(String what) {
        // Waits for an AlertDialog that is not a ProgressDialog and has no OTP field, so it skips
        // the loading box and the OTP or reset dialog.
        Host.until(what, () -> Host.dialog() instanceof AlertDialog && !(Host.dialog() instanceof ProgressDialog)
                && Host.dialog().findViewById(R.id.otp_edit_text) == null);
        return alert();
    }

    private static AlertDialog alert() {
        // Takes the dialog Host reports as current and fails if it is not an alert.
        Dialog dialog = Host.dialog();
        assertTrue("an alert is showing", dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into the text null, so a comparison then fails
        // instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String pref(String key) {
        // Reads the app's shared preferences the same way the app writes them.
        return CommonUtils.getSharedPreferencesString(RuntimeEnvironment.getApplication(), key);
    }

    /** Restarts the stand-in from the seed with another current Android version of the app. */
    private static void serverVersion(int version, int force) throws IOException {
        // The seed path is relative to the working directory of the test run.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        String changed = seed.replace("\"cp_android_app_version\": 427, \"cp_android_force_update\": 0",
                "\"cp_android_app_version\": " + version + ", \"cp_android_force_update\": " + force);
        // Fails if the exact version and force pair is not in the seed, for example if the seed's
        // spacing changes, instead of restarting with an unchanged seed.
        assertNotEquals(seed, changed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, changed.getBytes(StandardCharsets.UTF_8));
        Backend.stop();
        // The backend is started from a temporary copy. The copy is deleted right after start, so
        // start has to finish reading it first.
        Backend.start(file);
        Files.delete(file);
    }

    /** An incoming SMS from a number, as the telephony stack broadcasts it (one GSM 7-bit SMS-DELIVER PDU). */
    private static void sms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes, so 5550100 gives 7.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte with the second digit in the high nibble, and an odd last
        // digit is padded with F. For 5550100 this gives 0x55, 0x05, 0x01, 0xF0.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        // A fixed seven-byte timestamp, the same for every message.
        pdu.write(new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The user data length is the number of characters (septets), not the number of packed
        // bytes written next.
        pdu.write(body.length());
        byte[] text = pack(body);
        pdu.write(text, 0, text.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
        // The broadcast reaches the app's receivers for incoming SMS; settle lets them handle it
        // before the caller checks.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Host.settle(100);
    }

    /** GSM 7-bit packing; letters, digits and spaces are the same as in ASCII. */
    private static byte[] pack(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int acc = 0, bits = 0;
        for (char c : s.toCharArray()) {
            // Only the low 7 bits of each character are kept, so the packing matches only for
            // characters whose GSM code equals their ASCII code.
            acc |= (c & 0x7F) << bits;
            bits += 7;
            // Writes every complete byte and keeps the remaining bits for the next character. For
            // ab, the first byte is 0x61 and 6 bits are left over.
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // Flushes any bits left at the end. n characters give ceil(7n/8) bytes, so ab gives 2
        // bytes.
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }

    private static JsonObject signInAtServer(String phone, String password) {
        // The answer's status_code shows whether the pair is accepted: 200 for a valid pair, 401
        // for a refused one.
        return post("/android/signin", "number", phone, "password", password);
    }

    /** A form POST to the backend stand-in, as the app's REST client sends it. */
    private static JsonObject post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // The form is read as key, value pairs, so an odd count throws. Keys are sent as given
            // and values are URL-encoded, for example number=9123456780&password=secret9.
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL("https://engine.app.example:3001" + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // Reads the whole answer as one JSON object, and the tests read status_code from it.
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            // An IOException becomes unchecked, so a test fails without declaring throws.
            throw new IllegalStateException(e);
        }
    }
}
