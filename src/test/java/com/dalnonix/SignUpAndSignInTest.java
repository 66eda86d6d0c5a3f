package com.dalnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SignUpActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/**
 * Issue 7: the start (version gate, push registration, routing), sign-up with the OTP, sign-in,
 * forgot/reset password, the SMS that carries the OTP, and the terms and privacy links.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndSignInTest {

    private static final String NEW_PHONE = "9123456780";

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void startRegistersForPushAndOpensSignUp() {
        Activity splash = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next = Host.nextStarted(5000);
        assertNotNull("Splash routes on", next);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(pref("device_token").isEmpty());
        assertTrue(pref("SERVICE_PLACES").contains("\"city\""));
    }

    @Test
    public void signUpWithOtpKeepsTokenAndProfile() {
        SignUpActivity screen = signUpScreen();
        click(screen, R.id.btn_continue_main);
        click(screen, R.id.text_signup_link);
        Host.settle(400);
        text(screen, R.id.edit_first_name, "Asha");
        click(screen, R.id.edit_email);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "asha@example.com"));
        text(screen, R.id.edit_phone, NEW_PHONE);
        click(screen, R.id.edit_city);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        text(screen, R.id.choose_password_edit, "secret9");
        click(screen, R.id.image_button_female);
        click(screen, R.id.btn_join);
        AlertDialog confirm = alert();
        assertTrue(message(confirm).contains("+91-" + NEW_PHONE));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.until("the OTP dialog", () -> Host.dialog() != null && Host.dialog().findViewById(R.id.otp_edit_text) != null);
        Dialog otp = Host.dialog();
        ((EditText) otp.findViewById(R.id.otp_edit_text)).setText(Backend.lastOtp(NEW_PHONE));
        otp.findViewById(R.id.verify_otp).performClick();
        Intent next = Host.nextStarted(5000);
        assertNotNull(next);
        assertEquals(SearchOrBookActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(pref("access_token").isEmpty());
        assertEquals("Asha", pref("customer_first_name"));
        assertEquals(NEW_PHONE, pref("customer_phone_no"));
        assertEquals("F", pref("customer_gender"));
        assertEquals("asha@example.com", pref("email"));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts as a user would: the splash screen, then the sign-up screen it opens. */
    private static SignUpActivity signUpScreen() {
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next = Host.nextStarted(5000);
        assertNotNull(next);
        return (SignUpActivity) Host.launch(next);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Host.settle(100);
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static AlertDialog alert() {
        Dialog dialog = Host.dialog();
        assertTrue("an alert is showing", dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String pref(String key) {
        return CommonUtils.getSharedPreferencesString(RuntimeEnvironment.getApplication(), key);
    }
}
