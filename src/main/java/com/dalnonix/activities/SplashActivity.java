/*
 * Runs the startup screen. Each time the activity resumes without the OTP fragment on top,
 * appVersioning asks the versioning service for data and saves the city lists to shared
 * preferences. It may then block the user or offer an app update before handing control to
 * checkTokens. From there, checkTokens logs in with a saved access token, goes to sign-up with a
 * saved device token, or registers for push messages and then goes to sign-up. A successful login
 * reaches proceed, which copies profile fields into preferences and picks the next activity from
 * those fields, notification extras and saved appointment state. OTP fragment callbacks reach the
 * server through verificationCall and resendServerCall, and many steps read shared preferences
 * that earlier steps wrote.
 */
package com.dalnonix.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.dalnonix.R;
import com.dalnonix.fragments.OtpFragment;
import com.dalnonix.retrofit.AppVersioning;
import com.dalnonix.retrofit.Login;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.RestClientVersioning;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the OTP fragment's listener so that the fragment shown by callOtpFragment can report
 * a code (updateVerificationCode), ask for verification (verificationCall) or ask for a resend
 * (resendServerCall). Every retry, relaunch and navigation path ends back in this activity's
 * methods.
 */
public class SplashActivity extends BaseActivity implements OtpFragment.OnFragmentInteractionListener {
    /**
     * regID is filled by getRegistrationId and then by registerInBackground, and is read again in
     * onPostExecute. mCity and mState are loaded from preferences just before the token login
     * request uses them.
     */
    String regID, mCity, mState;
    /**
     * Set to the application context just before each of the two calls to checkTokens in
     * appVersioning. Those are the only paths into checkTokens, apart from its own retry, so
     * checkTokens and registerInBackground always find it non-null.
     */
    Context context;
    GoogleCloudMessaging gcm;
    /**
     * Passed as the request code when the Play services error dialog is shown in
     * checkPlayServices.
     */
    int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Zero is the value sent when no coordinate string has been saved under mlatitude or
     * mlongitude.
     */
    private double mLatitude = 0, mLongitude = 0;
    /**
     * Stays 0 until the OTP fragment calls updateVerificationCode, and verificationCall sends
     * whatever value is held at that moment as a string.
     */
    private int verificationCode = 0;
    private Dialog dialog = null;

    /**
     * Reads versionCode for this app's own package. The checked NameNotFoundException is rethrown
     * as a RuntimeException, so storeRegistrationId and getRegistrationId can call this without a
     * try block.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView because the platform rejects
        // feature requests once content has been added. The fullscreen flags are applied at the
        // same early point.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Application.activityResumed(SplashActivity.this);
    }

    /**
     * Starts the startup chain. When the connectivity check fails, a dialog offers Try Again,
     * which calls this method again, or Exit, which finishes the activity. Otherwise the
     * versioning request is sent, and all further work happens in its callback.
     */
    private void appVersioning() {
        if (!CommonUtils.internetCheck(SplashActivity.this)) {
            CommonUtils.alertDialogWithButtons(SplashActivity.this,
                    "Connection Failed", "Please Check Your Internet Connection", "Try Again",
                    "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            appVersioning();
                        }

                        @Override
                        public void neutralClick() {

                        }

                        @Override
                        public void negativeClick() {
                            finish();
                        }
                    });
        } else {
            // The request is asynchronous, so the method returns at once, and checkTokens, the
            // update dialogs or the error dialogs run later from success or failure.
            RestClientVersioning.get().appVersioningCall(
                    new Callback<AppVersioning>() {
                        @Override
                        public void success(AppVersioning appVersioning, Response response) {
                            // Status 200 stores the cities and decides on an update prompt, 204
                            // forces a relaunch without the access token, and any other status
                            // shows the server message with an Ok button that finishes the
                            // activity.
                            int status = appVersioning.getStatus();
                            switch (status) {
                                case 200:
                                    // A force flag of 0 allows a Cancel button later. Any other
                                    // value gives a dialog whose only button leaves the app for
                                    // the store.
                                    int isAndroidUpdateForce = appVersioning.getData().getVersionData().getCpAndroidForceUpdate();
                                    int androidAppCurrentVersion = appVersioning.getData().getVersionData().getCpAndroidAppVersion();
                                    // The build number compared against the server's version, and
                                    // also the number sent with the token login. For example, a
                                    // server value of 430 exceeds 427 and triggers a prompt, while
                                    // 427 or lower goes straight to checkTokens.
                                    int androidAppVersion = 427;
                                    Gson gson = new Gson();
                                    // The single radial_limit integer comes from the first city
                                    // only, so the response must list at least one city or get(0)
                                    // throws. A value such as 12.7 is truncated to 12 by intValue.
                                    CommonUtils.saveSharedPreferencesInt(SplashActivity.this, "radial_limit", appVersioning.getData().getCities().get(0).getRadialLimit().intValue());
                                    List<Login.LoginData.City> cities = new ArrayList<>();
                                    List<Double> radials = new ArrayList<Double>();
                                    // Builds two parallel lists with one entry per city at the
                                    // same index: a City holding name, an empty second field and
                                    // the coordinates, and that city's radial limit. Both lists
                                    // are then turned into JSON arrays with Gson.
                                    for (int i = 0; i < appVersioning.getData().getCities().size(); i++) {
                                        // City is a non-static inner class of LoginData, which is
                                        // itself inner to Login, so throwaway enclosing Login and
                                        // LoginData instances must be created to construct each
                                        // City.
                                        cities.add(new Login().new LoginData().new City(appVersioning.getData().getCities().get(i).getName(), "", appVersioning.getData().getCities().get(i).getLatitude(),
                                                appVersioning.getData().getCities().get(i).getLongitude()));
                                        radials.add(appVersioning.getData().getCities().get(i).getRadialLimit());
                                    }
                                    String mPla = gson.toJson(cities);
                                    String mRadials = gson.toJson(radials);
                                    // Each key is cleared and then written, so SERVICE_PLACES and
                                    // radials always hold this response's lists rather than data
                                    // from an earlier launch.
                                    CommonUtils.clearSharedPreferencesString(SplashActivity.this,
                                            "SERVICE_PLACES");
                                    CommonUtils.saveSharedPreferencesString(SplashActivity.this,
                                            "SERVICE_PLACES", mPla);
                                    CommonUtils.clearSharedPreferencesString(SplashActivity.this,
                                            "radials");
                                    CommonUtils.saveSharedPreferencesString(SplashActivity.this,
                                            "radials", mRadials);
                                    if (androidAppVersion < androidAppCurrentVersion) {
                                        if (isAndroidUpdateForce == 0) {
                                            // Dialogs are only built while the activity is not
                                            // finishing, because this callback can arrive after
                                            // the user has already left the screen.
                                            if (!isFinishing()) {
                                                new AlertDialog.Builder(SplashActivity.this)
                                                        .setTitle("Update").setMessage("A newer version of Vyomo is available on Play Store.\nPlease update. ")
                                                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                final String appPackageName = getPackageName();
                                                                try {
                                                                    // The market URI opens the store app. If no activity
                                                                    // can handle it, ActivityNotFoundException is caught
                                                                    // and the web store page is opened instead. Either
                                                                    // way the activity then finishes.
                                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                                                }
                                                                finish();
                                                            }
                                                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Cancel continues startup as if no update existed.
                                                        // context has to be assigned first because
                                                        // checkTokens reads device_token through it.
                                                        context = getApplicationContext();
                                                        checkTokens();
                                                    }
                                                }).setCancelable(false).create().show();
                                            }
                                        } else {
                                            // With a non-zero force flag, the dialog offers only
                                            // the Update button and is not cancelable, so the user
                                            // cannot reach checkTokens from here.
                                            if (!isFinishing()) {
                                                new AlertDialog.Builder(SplashActivity.this)
                                                        .setTitle("Update").setMessage("A newer version of Vyomo is available on Play Store.\nPlease update. ")
                                                        .setNeutralButton("Update", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                final String appPackageName = getPackageName();
                                                                try {
                                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                                                }
                                                                finish();
                                                            }
                                                        }).setCancelable(false).create().show();
                                            }
                                        }
                                    } else {
                                        // The server's version is not newer than 427, so startup
                                        // continues with token routing. As on the Cancel path,
                                        // context is set before checkTokens.
                                        context = getApplicationContext();
                                        checkTokens();
                                    }
                                    break;

                                // Only the neutral Relaunch button has a label. Clearing
                                // access_token before restarting this activity with CLEAR_TOP
                                // means the new instance's checkTokens skips the token login and
                                // takes the device_token or registration branch.
                                case 204:
                                    CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert",
                                            "Access token is expired. please sign up again.", "", "",
                                            "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                @Override
                                                public void positiveClick() {

                                                }

                                                @Override
                                                public void negativeClick() {

                                                }

                                                @Override
                                                public void neutralClick() {

                                                    CommonUtils.clearSharedPreferencesString(SplashActivity.this,
                                                            "access_token");
                                                    Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    // The transition is set before the relaunch intent
                                                    // is started, and the current instance finishes
                                                    // right after starting its replacement.
                                                    overridePendingTransition(R.anim.abc_fade_in,
                                                            R.anim.abc_fade_out);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    break;

                                // Any other status shows the server's own message, and its Ok
                                // button closes the activity without retrying.
                                default:
                                    CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert",
                                            appVersioning.getMessage(), "", "", "Ok",
                                            new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                @Override
                                                public void positiveClick() {

                                                }

                                                @Override
                                                public void negativeClick() {

                                                }

                                                @Override
                                                public void neutralClick() {
                                                    finish();
                                                }
                                            });
                                    break;
                            }
                        }

                        // A network or parse failure offers Try Again, which reruns the whole
                        // version check from the connectivity test, or Exit, which finishes the
                        // activity.
                        @Override
                        public void failure(RetrofitError error) {
                            CommonUtils.alertDialogWithButtons(SplashActivity.this,
                                    "Connection Failed", "Please Try Again Later.", "Try Again",
                                    "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {
                                            appVersioning();
                                        }

                                        @Override
                                        public void neutralClick() {

                                        }

                                        @Override
                                        public void negativeClick() {
                                            finish();
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Routing order: a saved access token logs in with it (loginAccessTokenCall), otherwise a saved
     * device token goes to sign-up, otherwise a new push registration is tried. Each value counts
     * as absent when it is an empty string.
     */
    private void checkTokens() {
        // When offline, tryAgainCall is given value 0, so its Try Again button calls this method
        // again rather than repeating the version check.
        if (CommonUtils.internetCheck(SplashActivity.this)) {
            if (!CommonUtils.getSharedPreferencesString(SplashActivity.this, "access_token").equals("")) {
                loginAccessTokenCall();
            } else if (!CommonUtils.getSharedPreferencesString(context, "device_token").equals("")) {
                proceedFunction(SignUpActivity.class);
            } else {
                // This branch is only reached when device_token is empty, so getRegistrationId
                // returns an empty string here and registerInBackground runs whenever Play
                // services are available. When they are not, checkPlayServices shows its own
                // dialog or finishes, and nothing else happens.
                if (checkPlayServices()) {
                    gcm = GoogleCloudMessaging.getInstance(this);
                    regID = getRegistrationId(context);
                    if (regID.isEmpty()) {
                        registerInBackground();
                    }
                }
            }
        } else {
            tryAgainCall("Please Check Your Internet Connection", 0, 0);
        }
    }

    /**
     * Loads saved location values for the login request. An empty string becomes 0, and any other
     * string is parsed with Double.parseDouble, so a non-numeric saved value would throw
     * NumberFormatException. For example, a saved "18.52" is sent as "18.52", and an absent value
     * is sent as "0.0".
     */
    private void loginAccessTokenCall() {
        mLatitude = CommonUtils.getSharedPreferencesString(SplashActivity.this,
                "mlatitude").isEmpty() ? 0 : Double.parseDouble(CommonUtils
                .getSharedPreferencesString(SplashActivity.this, "mlatitude"));

        mLongitude = CommonUtils.getSharedPreferencesString(SplashActivity.this,
                "mlongitude").isEmpty() ? 0 : Double.parseDouble(CommonUtils
                .getSharedPreferencesString(SplashActivity.this, "mlongitude"));

        mCity = CommonUtils.getSharedPreferencesString(SplashActivity.this,
                "mcity");
        mState = CommonUtils.getSharedPreferencesString(SplashActivity.this,
                "mstate");
        // The device's ANDROID_ID from the secure settings provider is logged and sent with the
        // login.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("DEVICETOKEN", androidId);

        // The arguments are passed in this order: the saved access token, the literal "1", the
        // saved device token, the latitude and longitude strings, city, state, the same fixed
        // build number 427 used in appVersioning, and the Android ID.
        RestClient.get().loginAccessTokenCall(CommonUtils.getSharedPreferencesString(SplashActivity.this,
                "access_token"), String.valueOf(1), CommonUtils.getSharedPreferencesString(SplashActivity.this,
                "device_token"), String.valueOf(mLatitude),
                String.valueOf(mLongitude), mCity, mState, 427, androidId, new Callback<Login>() {
                    @Override
                    public void success(Login login, Response response) {
                        // Status 108 shows the OTP screen, choosing its boolean from the saved
                        // verification_type (0 gives false, anything else gives true). Status 200
                        // stores places and calls proceed, 204 forces a relaunch without the
                        // token, and any other status only shows the server message.
                        switch (login.getStatus()) {
                            case 108:
                                if (CommonUtils.getSharedPreferencesInt(SplashActivity.this, "verification_type") == 0) {
                                    callOtpFragment(false);
                                } else {
                                    callOtpFragment(true);
                                }
                                break;
                            case 200:
                                // getData must hold at least one entry. SERVICE_PLACES is replaced
                                // only when that entry lists places, so an empty list leaves the
                                // value stored by appVersioning in place.
                                if (login.getData().get(0).getPlacesInService().size() != 0) {
                                    Gson gson = new Gson();
                                    String mPla = gson
                                            .toJson(login.getData().get(0).getPlacesInService());
                                    CommonUtils.clearSharedPreferencesString(
                                            SplashActivity.this, "SERVICE_PLACES");
                                    CommonUtils.saveSharedPreferencesString(SplashActivity.this,
                                            "SERVICE_PLACES", mPla);
                                }
                                proceed(login.getData().get(0));
                                break;

                            case 204:
                                CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert",
                                        "Access token is expired. please sign up again.", "", "",
                                        "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                            @Override
                                            public void positiveClick() {

                                            }

                                            @Override
                                            public void negativeClick() {

                                            }

                                            @Override
                                            public void neutralClick() {

                                                CommonUtils.clearSharedPreferencesString(SplashActivity.this,
                                                        "access_token");
                                                Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                overridePendingTransition(R.anim.abc_fade_in,
                                                        R.anim.abc_fade_out);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                break;
                            default:
                                // No navigation happens on an unexpected status or on failure, so
                                // the splash screen stays up with only the alert shown.
                                CommonUtils.alertDialog(SplashActivity.this, login.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        CommonUtils.alertDialog(SplashActivity.this, "Please Try Again Later.");
                    }
                });
    }

    /**
     * Puts the OTP fragment over the splash layout with the tag "Otp fragment", the same tag
     * onResume looks up to skip the version check. commitAllowingStateLoss lets the transaction go
     * through even when a network callback arrives after the activity state was saved, where a
     * plain commit would throw.
     */
    private void callOtpFragment(Boolean dnd) {
        if (!isFinishing()) {
            Fragment mFragment = OtpFragment.newInstance(dnd, "asd");
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .replace(R.id.splash_activity_layout, mFragment, "Otp fragment")
                    .addToBackStack(null).commitAllowingStateLoss();
        }
    }


    /**
     * First copies the login fields into shared preferences for later screens, then chooses the
     * destination. An unverified customer (status 0) goes to OTP first, then a non-zero Payment
     * goes to SearchOrBookActivity. After that, notification extras are checked, and finally the
     * review, rating and tracking state saved in preferences.
     */
    public void proceed(Login.LoginData loginData){
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "customer_first_name", loginData.getCustomer_first_name());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "customer_last_name", loginData.getCustomer_last_name());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "Full name", loginData.getCustomer_full_name());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "customer_phone_no_prefix", loginData.getCustomer_phone_no_prefix());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "customer_phone_no", loginData.getCustomer_phone_no());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "customer_gender", loginData.getCustomer_gender());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "profile_image", loginData.getCustomer_image_path());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "referral_code", loginData.getReferralCode());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "referral_amount", loginData.getReferralAmount());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "referral_message", loginData.getReferralMessage());
        // Payment is written here and read back a few lines below, so the routing check sees this
        // login's isPaymentPending value.
        CommonUtils.saveSharedPreferencesInt(SplashActivity.this, "Payment", loginData.getIsPaymentPending());

        // appointment key is only overwritten when a payment is pending (value 1). Otherwise any
        // earlier stored value is left as it was.
        if (loginData.getIsPaymentPending() == 1) {
            CommonUtils.saveSharedPreferencesInt(SplashActivity.this, "appointment key", loginData.getAppointmentId());
        }
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "email", loginData.getCustomer_email());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "customer_birth_day", loginData.getCustomer_birth_date());
        CommonUtils.saveSharedPreferencesString(SplashActivity.this, "customer_aniversary", loginData.getCustomer_anniversary_date());
        CommonUtils.saveSharedPreferencesInt(SplashActivity.this, "Customer id", loginData.getCustomer_id());
        CommonUtils.saveSharedPreferencesInt(SplashActivity.this, "verification_token", loginData.getCustomer_verification_status());

        if (loginData.getCustomer_verification_status() == 0) {
            callOtpFragment(false);
        } else if (CommonUtils.getSharedPreferencesInt(SplashActivity.this,
                "Payment") != 0) {
            proceedFunction(SearchOrBookActivity.class);
        } else {
            // Taken only when the launching intent carries the push notification extra. The flag
            // then decides the route, with no other preference checks.
            if (getIntent().hasExtra("push notification")) {
                // getInt returns 0 when no flag extra exists, and 0 matches no listed value, so
                // that case falls to the final else branch with the rating and tracking checks.
                int flag = getIntent().getExtras().getInt("flag");
                // For these five flag values, AppointmentDetailsActivity is opened with the
                // appointment key from the launching intent, or -1 when absent, and the push
                // notification marker is set to true.
                if (flag == 6 || flag == 8 || flag == 9 || flag == 14 || flag == 19) {
                    Intent intentToPending = new Intent(SplashActivity.this, AppointmentDetailsActivity.class);
                    intentToPending.putExtra("appointment key", getIntent().getIntExtra("appointment key", -1));
                    intentToPending.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentToPending.putExtra("push notification", true);
                    startActivity(intentToPending);
                    finish();
                } else if (flag == 11) {
                    proceedFunction(SearchOrBookActivity.class);
                } else if (flag == 12) {
                    proceedFunction(SearchOrBookActivity.class);
                } else if (flag == 21) {
                    proceedFunction(SearchOrBookActivity.class);
                } else {
                    // A non-zero appointment_id_to_rate opens RatingActivity. The integer
                    // preferences are passed as strings, so an id of 57 becomes "57", while
                    // stylist_name and tip are passed through as stored strings.
                    if (CommonUtils.getSharedPreferencesInt(SplashActivity.this,
                            "appointment_id_to_rate") != 0) {
                        Intent i = new Intent(SplashActivity.this, RatingActivity.class);
                        i.putExtra("appointment_id", String.valueOf
                                (CommonUtils.getSharedPreferencesInt(SplashActivity.this,
                                        "appointment_id_to_rate")));
                        i.putExtra("stylist_name", CommonUtils.getSharedPreferencesString
                                (SplashActivity.this, "stylist_name"));
                        i.putExtra("tip", CommonUtils.getSharedPreferencesString
                                (SplashActivity.this, "tip"));
                        i.putExtra("package_price", String.valueOf
                                (CommonUtils.getSharedPreferencesInt(SplashActivity.this,
                                        "package_price")));
                        startActivity(i);
                        finish();
                    } else {
                        // With nothing to rate, a non-empty appointment_id opens tracking for that
                        // appointment, and otherwise SearchOrBookActivity is opened with
                        // CLEAR_TOP. The splash finishes after either start.
                        if (!CommonUtils.getSharedPreferencesString(SplashActivity.this,
                                "appointment_id").equals("")) {
                            Intent i = new Intent(SplashActivity.this, TrackAppointmentActivity.class);
                            i.putExtra("appointment_id", CommonUtils.getSharedPreferencesString(
                                    SplashActivity.this, "appointment_id"));
                            startActivity(i);
                        } else {
                            final Intent intentToPending = new Intent(SplashActivity.this, SearchOrBookActivity.class);
                            intentToPending.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentToPending);
                        }
                        finish();
                    }
                }
            } else {

                // Without notification extras, a review pending value of exactly 1 goes to
                // SearchOrBookActivity before the rating check is even made. Any other value tries
                // the rating screen and then falls back to SearchOrBookActivity.
                if (CommonUtils.getSharedPreferencesInt(SplashActivity.this,
                        "review pending") == 1) {
                    proceedFunction(SearchOrBookActivity.class);
                } else {
                    if (CommonUtils.getSharedPreferencesInt(SplashActivity.this,
                            "appointment_id_to_rate") != 0) {
                        Intent i = new Intent(SplashActivity.this, RatingActivity.class);
                        i.putExtra("appointment_id", String.valueOf
                                (CommonUtils.getSharedPreferencesInt(SplashActivity.this,
                                        "appointment_id_to_rate")));
                        i.putExtra("stylist_name", CommonUtils.getSharedPreferencesString
                                (SplashActivity.this, "stylist_name"));
                        i.putExtra("tip", CommonUtils.getSharedPreferencesString
                                (SplashActivity.this, "tip"));
                        i.putExtra("package_price", String.valueOf
                                (CommonUtils.getSharedPreferencesInt(SplashActivity.this,
                                        "package_price")));
                        startActivity(i);
                        finish();
                    } else {
                        proceedFunction(SearchOrBookActivity.class);
                    }
                }
            }
        }
    }


    /**
     * Called by the OTP fragment. The temporary image file is wrapped and its length logged, which
     * is 0 when the file does not exist. When offline, the loading box is stopped and tryAgainCall
     * gets value 1 so that Try Again repeats this method.
     */
    @Override
    public void verificationCall() {
        File temp = CommonUtils.getTempImageFile();
        TypedFile typedImage = new TypedFile("image/*", temp);
        Logger.v("retrofit typed", "" + temp.length());
        if (!CommonUtils.internetCheck(SplashActivity.this)) {
            CommonUtils.loadingBoxStop(SplashActivity.this);
            tryAgainCall("Please Check Your Internet Connection", 1, 0);
        } else {
            CommonUtils.loadingBox(SplashActivity.this);
            // Sends the stored verificationCode as a string, the saved name and gender fields, the
            // literal 1, the device token, "0.0" for both coordinates and the saved image flag.
            RestClient.get().verifyUserNew(CommonUtils.getSharedPreferencesString(SplashActivity.this,
                    "access_token"), String.valueOf(verificationCode), CommonUtils.getSharedPreferencesString(SplashActivity.this, "customer_first_name"),
                    CommonUtils.getSharedPreferencesString(SplashActivity.this, "customer_last_name"),
                    CommonUtils.getSharedPreferencesString(SplashActivity.this, "customer_gender"),
                    1, CommonUtils.getSharedPreferencesString(SplashActivity.this, "device_token"), 0.0 + "",
                    0.0 + "", CommonUtils.getSharedPreferencesInt(SplashActivity.this, "image flag"), new Callback<SignUpServer>() {
                        @Override
                        public void success(SignUpServer s, Response response) {
                            // The loading box is stopped first in both success and failure, so it
                            // never stays up after the response.
                            CommonUtils.loadingBoxStop(SplashActivity.this);
                            int status = s.getStatus();
                            switch (status) {
                                case 200:
                                    // dialog is only dismissed when it has been set, since the
                                    // null check keeps a missing dialog from throwing here.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    if (CommonUtils.getSharedPreferencesInt(SplashActivity.this, "Payment") == 1) {
                                        proceedFunction(SearchOrBookActivity.class);
                                    } else {
                                        proceedFunction(SearchOrBookActivity.class);
                                    }
                                    break;

                                // An expired token is handled the same way as at startup:
                                // access_token is cleared and this activity is relaunched with
                                // CLEAR_TOP.
                                case 204:
                                    CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert",
                                            "Access token is expired. please sign up again.", "", "",
                                            "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                @Override
                                                public void positiveClick() {

                                                }

                                                @Override
                                                public void negativeClick() {

                                                }

                                                @Override
                                                public void neutralClick() {

                                                    CommonUtils.clearSharedPreferencesString(SplashActivity.this,
                                                            "access_token");
                                                    Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    overridePendingTransition(R.anim.abc_fade_in,
                                                            R.anim.abc_fade_out);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    break;

                                default:
                                    CommonUtils.alertDialog(SplashActivity.this, s.getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            CommonUtils.loadingBoxStop(SplashActivity.this);
                            CommonUtils.alertDialog(SplashActivity.this, "Please Try Again Later.");
                        }
                    });
        }
    }

    /**
     * Stores the code the fragment reports for later use by verificationCall. The Integer is
     * unboxed on assignment, so a null argument would throw NullPointerException.
     */
    @Override
    public void updateVerificationCode(Integer verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * The same type value goes to the server and, when offline, into tryAgainCall with value 2, so
     * the Try Again button resends with that type.
     */
    @Override
    public void resendServerCall(int type) {
        if (!CommonUtils.internetCheck(SplashActivity.this)) {
            CommonUtils.loadingBoxStop(SplashActivity.this);
            tryAgainCall("Please Check Your Internet Connection", 2, type);
        } else {
            CommonUtils.loadingBox(SplashActivity.this);
            RestClient.get().resendVerification(CommonUtils.getSharedPreferencesString(SplashActivity.this,
                    "access_token"), type, new Callback<SignUpServer>() {
                @Override
                public void success(SignUpServer s, Response response) {
                    CommonUtils.loadingBoxStop(SplashActivity.this);
                    int status = s.getStatus();
                    switch (status) {
                        case 200:
                            // Success only shows a confirmation and leaves the OTP fragment on
                            // screen for the user to enter the new code.
                            CommonUtils.alertDialog(SplashActivity.this, "Verification Code Sent...");
                            break;

                        case 204:
                            CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert",
                                    "Access token is expired. please sign up again.", "", "",
                                    "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {

                                            CommonUtils.clearSharedPreferencesString(SplashActivity.this,
                                                    "access_token");
                                            Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in,
                                                    R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            break;

                        default:
                            CommonUtils.alertDialog(SplashActivity.this, s.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SplashActivity.this);
                    CommonUtils.alertDialog(SplashActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * Navigation is posted to a Handler on the calling thread's Looper with a 0 ms delay. It
     * therefore runs after the current callback or click handler has returned rather than inside
     * it. The target starts with CLEAR_TOP, the splash finishes, and only SignUpActivity gets the
     * custom fade transition.
     */
    private void proceedFunction(final Class destination) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, destination);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                if (destination.equals(SignUpActivity.class)) {
                    overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
                }
            }
        }, 0);
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable problem shows the
     * library's error dialog with request code 9000, and any other problem logs and finishes the
     * activity. Both of those cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode))
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else {
                Log.i("Vyomo - CP", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The token and the current versionCode are saved together, so getRegistrationId can treat a
     * token as stale after the app version changes.
     */
    private void storeRegistrationId(Context context, String regId) {
        CommonUtils.saveSharedPreferencesString(context, "device_token", regId);
        int appVersion = getAppVersion(context);
        CommonUtils.saveSharedPreferencesInt(context, "app_version", appVersion);
    }

    /**
     * Returns an empty string when no token is saved, or when the saved app_version differs from
     * the current versionCode. For example, a token stored under version 12 is ignored once the
     * app runs as 13, which makes checkTokens register again.
     */
    private String getRegistrationId(Context context) {
        String registrationId = CommonUtils.getSharedPreferencesString(context, "device_token");
        if (registrationId.isEmpty()) {
            Log.i("Vyomo - CP", "Registration not found.");
            return "";
        }
        int registeredVersion = CommonUtils.getSharedPreferencesInt(context, "app_version");
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("Vyomo - CP", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * gcm.register is a blocking network call, so it runs in doInBackground off the main thread.
     * The result is passed as a message string, and onPostExecute, back on the main thread,
     * compares it against the exact success text.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    // checkTokens normally sets gcm before this task starts, and this null check
                    // covers the case where it has not been set.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regID = gcm.register(getString(R.string.gcm_sender_id));
                    msg = "Device registered";
                    storeRegistrationId(context, regID);
                } catch (IOException ex) {
                    // An IOException yields a message beginning "Error :", which never equals the
                    // success text, so onPostExecute shows the connection alert instead of
                    // navigating.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }
            @Override
            protected void onPostExecute(String msg) {
                if (msg.equals("Device registered")) {
                    // device_token is written again on the main thread with the same regID that
                    // storeRegistrationId already saved, and then the user is sent to sign-up.
                    CommonUtils.saveSharedPreferencesString(SplashActivity.this, "device_token", regID);
                    proceedFunction(SignUpActivity.class);
                } else {
                    // No retry is offered here, so after this alert the splash only restarts its
                    // chain on the next resume.
                    CommonUtils.alertDialog(SplashActivity.this, "Please Check Your Internet Connection");
                }
            }
        }.execute(null, null, null);
    }

    /**
     * The base context is wrapped with Calligraphy so that its custom font injection applies to
     * views inflated in this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * value selects the retried action: 0 reruns checkTokens, 1 reruns verificationCall, 2 reruns
     * resendServerCall with the saved type, and any other value does nothing. Exit calls
     * System.exit(0), which ends the whole process rather than just finishing this activity.
     */
    private void tryAgainCall(String message, final int value, final int type) {
        CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert", message, "Try Again", "Exit",
                new CommonUtils.AlertCallBackInterface() {
                    @Override
                    public void positiveClick() {
                        switch (value) {
                            case 0:
                                checkTokens();
                                break;
                            case 1:
                                verificationCall();
                                break;
                            case 2:
                                resendServerCall(type);
                                break;
                        }
                    }

                    @Override
                    public void negativeClick() {
                        System.exit(0);
                    }
                });
    }

    /**
     * The tag looked up here is the one callOtpFragment assigns, which ties whether the version
     * check reruns to whether the OTP fragment is currently attached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The version check runs on every resume while the OTP screen is not shown, not only on
        // first launch, so returning from the Play Store or a settings screen re-runs the whole
        // startup chain.
        if (getSupportFragmentManager().findFragmentByTag("Otp fragment") == null) {
            appVersioning();
        }
    }
}
