/*
 * Gates app start-up on a server version check, then on stored credentials, and then sends the
 * user to sign-up, the OTP screen or a post-login screen. onResume calls appVersioning unless the
 * OTP fragment is showing. When the version is accepted, appVersioning sets context and calls
 * checkTokens. checkTokens takes one of three paths: a stored access token leads to
 * loginAccessTokenCall and proceed, a stored device token leads to SignUpActivity, and otherwise a
 * GCM registration runs and then leads to SignUpActivity. The hosted OtpFragment calls back into
 * updateVerificationCode, verificationCall and resendServerCall. All these steps share state
 * through SharedPreferences keys such as access_token, device_token and Payment, and through the
 * context, gcm, regID and verificationCode fields.
 */
package com.dorvatia.activities;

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
import com.dorvatia.R;
import com.dorvatia.fragments.OtpFragment;
import com.dorvatia.retrofit.AppVersioning;
import com.dorvatia.retrofit.Login;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.RestClientVersioning;
import com.dorvatia.retrofit.SignUpServer;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;
import com.dorvatia.utils.CommonUtils.AlertCallBackInterface;
import com.dorvatia.utils.CommonUtils.AlertCallBackWithNeutralInterface;
import com.dorvatia.utils.Logger;

import java.io.File;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OtpFragment's listener so that the OTP fragment placed in R.id.splash_activity_layout
 * can hand the entered code back and trigger the verify and resend requests from this activity.
 */
public class SplashActivity extends BaseActivity implements OtpFragment.OnFragmentInteractionListener {

    /**
     * Created in checkTokens when Play Services pass, and created lazily in registerInBackground
     * if it is still null there.
     */
    GoogleCloudMessaging gcm;
    /**
     * Holds the application context, but it is assigned only in appVersioning, just before
     * checkTokens runs. Until then it is null, and checkTokens, getRegistrationId and
     * registerInBackground all read preferences through it, so keep that assignment ahead of any
     * new call to checkTokens.
     */
    Context context;
    /**
     * Holds the registration ID, read from preferences in checkTokens or returned by gcm.register,
     * and saved again as device_token in onPostExecute.
     */
    String regID;

    /**
     * Request code passed to GoogleApiAvailability.getErrorDialog when Play Services report a
     * user-resolvable problem.
     */
    int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Sent with the login request. loginAccessTokenCall replaces these with the stored mlatitude
     * and mlongitude values, or with 0.0 when those are empty.
     */
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;
    /**
     * Filled from the mcity and mstate preferences in loginAccessTokenCall and forwarded unchanged
     * to the login request.
     */
    String mCity, mState;
    /**
     * Stays 0 until the OTP fragment calls updateVerificationCode. verificationCall sends it with
     * String.valueOf, so a verify before any update sends "0".
     */
    private int verificationCode = 0;
    private Dialog dialog = null;

    /**
     * Reads versionCode for this app's own package and turns the checked NameNotFoundException
     * into a RuntimeException. storeRegistrationId and getRegistrationId use it to tie the stored
     * device token to the installed build.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // line and the fullscreen flags must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Application.activityResumed(this);
    }

    /**
     * First step of start-up, run from onResume. Without a connection it shows a dialog whose Try
     * Again calls this method again and whose Exit finishes the activity. With a connection it
     * fetches the server version data and branches on the returned status, and only the up-to-date
     * path or a cancelled optional update continues into checkTokens.
     */
    private void appVersioning() {

        if (!CommonUtils.internetCheck(SplashActivity.this)) {

            // Try Again re-enters appVersioning, so the retry repeats the connectivity check and,
            // once online, makes the request.
            final AlertCallBackWithNeutralInterface callBackInterface = new AlertCallBackWithNeutralInterface() {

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
            };

            // The empty third label leaves the neutral slot unused, so only Try Again and Exit map
            // to the callbacks above.
            CommonUtils.alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "",
                    callBackInterface);
        } else {

            // The response handlers below show dialogs and start activities, so each of them must
            // tolerate the activity having been left or finished while the request was pending.
            RestClientVersioning.get().appVersioningCall(new Callback<AppVersioning>() {

                @Override
                public void success(AppVersioning appVersioning, retrofit.client.Response response) {

                    // 200 carries version data, 204 means the access token has expired, and any
                    // other status shows the server's own message with a single Ok that finishes
                    // the activity.
                    switch (appVersioning.getStatus()) {
                        case 200:

                            int androidAppForceUpdate = appVersioning.getData().getVersionData().getCpAndroidForceUpdate();
                            int cpAndroidAppVersion = appVersioning.getData().getVersionData().getCpAndroidAppVersion();
                            // The server's cpAndroidAppVersion is compared with the fixed value
                            // 427, not with getAppVersion. For example, a server value of 430
                            // gives 427 < 430 and shows an update dialog, while a value of 427 or
                            // lower skips straight to checkTokens. The same literal is sent in the
                            // login request.
                            int UserCurrentAndroidAppVersion = 427;

                            if (UserCurrentAndroidAppVersion < cpAndroidAppVersion) {
                                // A force-update value of 0 offers both Update and Cancel. Any
                                // other value takes the forced branch, where only Update exists.
                                if (androidAppForceUpdate == 0) {

                                    // The response can arrive after the activity has started
                                    // finishing, and building a dialog on a finishing activity can
                                    // fail, so the dialog is skipped in that case.
                                    if (!isFinishing()) {
                                        new AlertDialog.Builder(SplashActivity.this)
                                                .setTitle("Update")
                                                .setMessage("A newer version of Vyomo is available on Play Store.\nPlease update. ")
                                                .setPositiveButton("Update",
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                dialog.dismiss();

                                                                final String appPackageName = getPackageName();
                                                                try {

                                                                    // The market: URI is tried first. If no installed
                                                                    // app handles it, ActivityNotFoundException triggers
                                                                    // the web store URL for the same package name.
                                                                    startActivity(new Intent(
                                                                            Intent.ACTION_VIEW,
                                                                            Uri.parse("market://details?id="
                                                                                    + appPackageName)));
                                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                                    startActivity(new Intent(
                                                                            Intent.ACTION_VIEW,
                                                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                                                    + appPackageName)));
                                                                }
                                                                // The splash screen finishes after handing off to
                                                                // the store, so start-up does not continue on this
                                                                // instance.
                                                                finish();
                                                            }
                                                        })
                                                .setNegativeButton("Cancel",
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                dialog.dismiss();
                                                                // context must be set before checkTokens, because
                                                                // the device-token lookup and the registration path
                                                                // read preferences through it.
                                                                context = getApplicationContext();
                                                                checkTokens();
                                                            }
                                                        }).setCancelable(false).create()
                                                .show();

                                    }
                                } else {
                                    // forced update

                                    if (!isFinishing()) {
                                        // Forced update: the only button is Update, and
                                        // setCancelable(false) blocks the back key and outside
                                        // taps, so the user cannot reach checkTokens from here.
                                        new AlertDialog.Builder(SplashActivity.this)
                                                .setTitle("Update")
                                                .setMessage("A newer version of Vyomo is available on Play Store.\nPlease update. ")
                                                .setNeutralButton("Update",
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                dialog.dismiss();

                                                                final String appPackageName = getPackageName();
                                                                try {

                                                                    startActivity(new Intent(
                                                                            Intent.ACTION_VIEW,
                                                                            Uri.parse("market://details?id="
                                                                                    + appPackageName)));
                                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                                    startActivity(new Intent(
                                                                            Intent.ACTION_VIEW,
                                                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                                                    + appPackageName)));
                                                                }
                                                                finish();
                                                            }
                                                        }).setCancelable(false).create()
                                                .show();

                                    }
                                }

                            } else {

                                // App is up to date, continue with the regular start
                                context = getApplicationContext();
                                // Up-to-date path: context is set just above for the same reason
                                // as in the Cancel handler, and the credential checks then follow.
                                checkTokens();

                            }
                            break;

                        // Expired token. The only button is Relaunch, which clears access_token
                        // and restarts SplashActivity with FLAG_ACTIVITY_CLEAR_TOP. On the new run
                        // checkTokens falls through to the device-token or registration path,
                        // which leads to sign-up.
                        case 204:

                            final AlertCallBackWithNeutralInterface alertCallBackWithNeutralInterface = new AlertCallBackWithNeutralInterface() {

                                @Override
                                public void positiveClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SplashActivity.this, "access_token");

                                    Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void negativeClick() {
                                }
                            };

                            CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert", "Access token is expired. please sign up again.", "", "",
                                    "Relaunch", alertCallBackWithNeutralInterface);
                            break;

                        // Any other status shows the server message. Its only button finishes the
                        // activity, so start-up stops there.
                        default:

                            final AlertCallBackWithNeutralInterface callBack = new AlertCallBackWithNeutralInterface() {

                                @Override
                                public void positiveClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    finish();
                                }

                                @Override
                                public void negativeClick() {
                                }
                            };

                            CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert", appVersioning.getMessage(), "", "", "Ok", callBack);
                            break;
                    }
                }

                // Network or HTTP failures get the same Try Again and Exit choice as the offline
                // case, and Try Again repeats the version check.
                @Override
                public void failure(RetrofitError error) {

                    final AlertCallBackWithNeutralInterface callBackInterface = new AlertCallBackWithNeutralInterface() {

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
                    };

                    CommonUtils.alertDialogWithButtons(SplashActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "",
                            callBackInterface);

                }
            });
        }

    }

    /**
     * Chooses the start-up path in priority order. A non-empty access_token goes to
     * loginAccessTokenCall. Otherwise a non-empty device_token goes to SignUpActivity. Otherwise,
     * if Play Services are available and no valid registration is stored, a GCM registration runs.
     * For example, with access_token empty and device_token "abc", the user lands on
     * SignUpActivity.
     */
    private void checkTokens() {
        /*
         * Checking whether the internet is working or not.
         *
         * We can go ahead without verifying internet connection. Just a good
         * practice to check internet and do further actions
         */
        if (!CommonUtils.internetCheck(this)) {
            /*
             * We are calling this function so that when the internet becomes
             * reachable, it can jump into the intent fired from here
             */
            tryAgainCall("Please Check Your Internet Connection", 0, 0);

        } else {

            /*
             * This means the user has already gave his cred. So he can go inside
             * the system without asking for numbers again.
             */

            if (!CommonUtils.getSharedPreferencesString(this, "access_token").equals("")) {

                // The stored access token takes priority, so a user who is already signed in never
                // reaches the sign-up screen.
                loginAccessTokenCall();
            }

            /*
             * A device token is already stored, so go ahead and ask the user
             * for login credentials.
             */
            else if (!CommonUtils.getSharedPreferencesString(context, "device_token").equals("")) {

                // proceedFunction finishes the splash screen after starting SignUpActivity, with
                // the fade transition reserved for that destination.
                proceedFunction(SignUpActivity.class);
            }

            /*
             * If Google play services are present and ready, go ahead and get
             * the device token.
             */

            else {

                // When this returns false, either a resolution dialog is showing or the activity
                // is finishing. Nothing further starts here, and a later onResume repeats the
                // whole check.
                if (checkPlayServices()) {
                    gcm = GoogleCloudMessaging.getInstance(this);
                    // getRegistrationId returns an empty string both when no token is stored and
                    // when the stored app_version differs from the installed one. Only that empty
                    // result starts a new registration.
                    regID = getRegistrationId(context);

                    // A non-empty ID leaves this branch without navigating anywhere.
                    if (regID.isEmpty()) {
                        registerInBackground();
                    }
                }
            }
        }
    }

    /**
     * This method is call once access token is available.
     */
    private void loginAccessTokenCall() {
        // An empty preference becomes 0.0. Any other stored text is parsed with
        // Double.parseDouble, so a non-numeric value would throw NumberFormatException here.
        mLatitude = CommonUtils.getSharedPreferencesString(this, "mlatitude").isEmpty() ? 0.0 : Double.parseDouble(CommonUtils.getSharedPreferencesString(
                this, "mlatitude"));

        mLongitude = CommonUtils.getSharedPreferencesString(this, "mlongitude").isEmpty() ? 0.0 : Double.parseDouble(CommonUtils
                .getSharedPreferencesString(this, "mlongitude"));

        mCity = CommonUtils.getSharedPreferencesString(this, "mcity");
        mState = CommonUtils.getSharedPreferencesString(this, "mstate");


        // The ANDROID_ID setting is read and sent with the login request as the deviceId argument.
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.d("DEVICETOKEN",deviceId);

        // Arguments go in the order the REST interface expects: access token, the literal "1", the
        // device token, the coordinates as strings (for example 0.0 becomes "0.0"), city, state,
        // the fixed 427 and the device id.
        RestClient.get().loginAccessTokenCall(CommonUtils.getSharedPreferencesString(this, "access_token"),
                String.valueOf(1), CommonUtils.getSharedPreferencesString(this, "device_token"), String.valueOf(mLatitude),
                String.valueOf(mLongitude), mCity, mState, 427, deviceId,
                new Callback<Login>() {
                    @Override
                    public void success(Login login, retrofit.client.Response response) {

                        // 200 logs the user in, 204 means the token has expired, 108 asks for OTP
                        // verification, and anything else shows the server message.
                        switch (login.getStatus()) {
                            case 200:
                                /* Go ahead and jump into the home screen................ */

                                if (login.getData().get(0).getPlacesInService().size() != 0) {
                                    Gson gson = new Gson();
                                    String mPla = gson.toJson(login.getData().get(0).getPlacesInService());
                                    CommonUtils.clearSharedPreferencesString(SplashActivity.this, "SERVICE_PLACES");
                                    CommonUtils.saveSharedPreferencesString(SplashActivity.this, "SERVICE_PLACES", mPla);
                                }
                                // Both this line and proceed read element 0 of getData(), so a 200
                                // response must carry at least one entry or get(0) throws.
                                CommonUtils.saveSharedPreferencesInt(SplashActivity.this, "radial_limit", login.getData().get(0).getRadialLimit());
                                proceed(login.getData().get(0));
                                break;

                            // Same expired-token handling as in appVersioning: clear access_token
                            // and relaunch the splash screen so the flow restarts without it.
                            case 204:

                                AlertCallBackWithNeutralInterface alertCallBackWithNeutralInterface = new AlertCallBackWithNeutralInterface() {

                                    @Override
                                    public void positiveClick() {
                                    }

                                    @Override
                                    public void neutralClick() {
                                        CommonUtils.clearSharedPreferencesString(SplashActivity.this, "access_token");

                                        Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void negativeClick() {
                                    }
                                };

                                CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert", "Access token is expired. please sign up again.", "", "",
                                        "Relaunch", alertCallBackWithNeutralInterface);


                                break;

                            // Status 108 shows the OTP screen. A stored verification_type of 0
                            // passes false to callOtpFragment, and any other value, including a
                            // missing key if it reads as nonzero, passes true.
                            case 108:
                                if (CommonUtils.getSharedPreferencesInt(SplashActivity.this, "verification_type") == 0) {
                                    callOtpFragment(false);
                                } else {
                                    callOtpFragment(true);
                                }
                                break;

                            default:
                                CommonUtils.alertDialog(SplashActivity.this, login.getMessage());
                                break;

                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Failures only show a message. Unlike the version check, there is no
                        // retry from this dialog.
                        CommonUtils.alertDialog(SplashActivity.this, "Please Try Again Later.");
                    }
                });
    }

    /**
     * Replaces the splash layout with OtpFragment under the tag "Otp fragment", which onResume
     * checks to skip the version check while the OTP screen is up. commitAllowingStateLoss lets
     * this run from a network callback even after state has been saved, and addToBackStack lets
     * the back key remove the fragment.
     */
    private void callOtpFragment(Boolean dnd) {
        if (!isFinishing()) {
            Fragment fragment = OtpFragment.newInstance(dnd, "asd");
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.splash_activity_layout, fragment, "Otp fragment")
                    .addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * Saves the login profile into preferences, then routes the user. The checks run in order:
     * unverified customers get the OTP screen, then a pending payment, then push-notification
     * extras, then a pending rating or a tracked appointment, then the default
     * SearchOrBookActivity.
     */
    public void proceed(Login.LoginData data) {
        CommonUtils.saveSharedPreferencesString(this, "customer_first_name", data.getCustomer_first_name());
        CommonUtils.saveSharedPreferencesString(this, "customer_last_name", data.getCustomer_last_name());
        CommonUtils.saveSharedPreferencesString(this, "Full name", data.getCustomer_full_name());
        CommonUtils.saveSharedPreferencesString(this, "customer_phone_no_prefix", data.getCustomer_phone_no_prefix());
        CommonUtils.saveSharedPreferencesString(this, "customer_phone_no", data.getCustomer_phone_no());
        CommonUtils.saveSharedPreferencesString(this, "customer_gender", data.getCustomer_gender());
        CommonUtils.saveSharedPreferencesString(this, "profile_image", data.getCustomer_image_path());
        CommonUtils.saveSharedPreferencesString(this, "referral_code", data.getReferralCode());
        CommonUtils.saveSharedPreferencesString(this, "referral_amount", data.getReferralAmount());
        CommonUtils.saveSharedPreferencesString(this, "referral_message", data.getReferralMessage());
        // This value is read back a few lines below through getSharedPreferencesInt("Payment"), so
        // the save must come before the routing.
        CommonUtils.saveSharedPreferencesInt(this, "Payment", data.getIsPaymentPending());
        if (data.getIsPaymentPending() == 1) {
            // The appointment key is stored only when a payment is pending (value 1). Otherwise
            // any previously stored key is left as it was.
            CommonUtils.saveSharedPreferencesInt(this, "appointment key", data.getAppointmentId());
        }

        /*******
         * Saving customer optional data so it can be send to server if any changes
         ***/

        CommonUtils.saveSharedPreferencesString(this, "email", data.getCustomer_email());
        CommonUtils.saveSharedPreferencesString(this, "customer_birth_day", data.getCustomer_birth_date());
        CommonUtils.saveSharedPreferencesString(this, "customer_aniversary", data.getCustomer_anniversary_date());

        CommonUtils.saveSharedPreferencesInt(this, "Customer id", data.getCustomer_id());
        // The verification status is stored under verification_token and is also tested directly
        // below.
        CommonUtils.saveSharedPreferencesInt(this, "verification_token", data.getCustomer_verification_status());

        // A status of 0 shows the OTP screen with false. Any other status continues to the payment
        // and notification checks.
        if (data.getCustomer_verification_status() == 0) {
            /*******
             * The customer is not verified yet, so show the OTP screen.
             ***/
            callOtpFragment(false);
        } else if (CommonUtils.getSharedPreferencesInt(this, "Payment") != 0) {

            proceedFunction(SearchOrBookActivity.class);

        } else {
            // Presence of the "push notification" extra selects routing by its int "flag" extra
            // instead of by saved state.
            if (getIntent().hasExtra("push notification")) {
                int flag = getIntent().getExtras().getInt("flag");

                // These flag values open AppointmentDetailsActivity with the notification's
                // appointment key, which defaults to -1 when the extra is missing, and mark the
                // launch as coming from a push notification.
                if (flag == 6 || flag == 8 || flag == 9 || flag == 14 || flag == 19) {
                    Intent intent = new Intent(this, AppointmentDetailsActivity.class);
                    intent.putExtra("appointment key", getIntent().getIntExtra("appointment key", -1));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("push notification", true);
                    startActivity(intent);
                    finish();
                } else if (flag == 11) {
                    proceedFunction(SearchOrBookActivity.class);
                } else if (flag == 12) {
                    proceedFunction(SearchOrBookActivity.class);
                } else if (flag == 21) {
                    proceedFunction(SearchOrBookActivity.class);
                } else {
                    // A nonzero appointment_id_to_rate opens RatingActivity first. The ints are
                    // passed as strings, for example 42 becomes "42", together with the stored
                    // stylist name and tip.
                    if (CommonUtils.getSharedPreferencesInt(this, "appointment_id_to_rate") != 0) {
                        Intent ratingIntent = new Intent(this, RatingActivity.class);
                        ratingIntent.putExtra("appointment_id", String.valueOf(CommonUtils.getSharedPreferencesInt(this,
                                "appointment_id_to_rate")));
                        ratingIntent.putExtra("stylist_name", CommonUtils.getSharedPreferencesString(this, "stylist_name"));
                        ratingIntent.putExtra("tip", CommonUtils.getSharedPreferencesString(this, "tip"));
                        ratingIntent.putExtra("package_price", String.valueOf(CommonUtils.getSharedPreferencesInt(this, "package_price")));
                        startActivity(ratingIntent);
                        finish();
                    } else {
                        // A non-empty stored appointment_id opens TrackAppointmentActivity for
                        // that id. Otherwise SearchOrBookActivity opens with
                        // FLAG_ACTIVITY_CLEAR_TOP.
                        if (!CommonUtils.getSharedPreferencesString(this, "appointment_id").equals("")) {
                            // Appointment id exists.
                            Intent intent = new Intent(this, TrackAppointmentActivity.class);
                            intent.putExtra("appointment_id",
                                    CommonUtils.getSharedPreferencesString(this, "appointment_id"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, SearchOrBookActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        // Finishing after either start keeps the splash screen off the back stack.
                        finish();
                    }
                }
            } else {

                // A review-pending value of 1 goes straight to SearchOrBookActivity, skipping the
                // rating check below.
                if (CommonUtils.getSharedPreferencesInt(this, "review pending") == 1) {
                    proceedFunction(SearchOrBookActivity.class);
                } else {
                    if (CommonUtils.getSharedPreferencesInt(this, "appointment_id_to_rate") != 0) {
                        Intent ratingIntent = new Intent(this, RatingActivity.class);
                        ratingIntent.putExtra("appointment_id", String.valueOf(CommonUtils.getSharedPreferencesInt(this,
                                "appointment_id_to_rate")));
                        ratingIntent.putExtra("stylist_name", CommonUtils.getSharedPreferencesString(this, "stylist_name"));
                        ratingIntent.putExtra("tip", CommonUtils.getSharedPreferencesString(this, "tip"));
                        ratingIntent.putExtra("package_price", String.valueOf(CommonUtils.getSharedPreferencesInt(this, "package_price")));
                        startActivity(ratingIntent);
                        finish();
                    } else {
                        proceedFunction(SearchOrBookActivity.class);
                    }
                }
            }
        }
    }

    /**
     * Required by the fragment listener interface; the fragment's URI events are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Called by the OTP fragment to submit the code. A TypedFile is built around the temp image
     * file and its length is logged. The verify request then sends the stored access token,
     * verificationCode, name and gender, the device token, fixed "0.0" coordinates and the stored
     * image flag.
     */
    @Override
    public void verificationCall() {

        File file = CommonUtils.getTempImageFile();
        TypedFile typedFile = new TypedFile("image/*", file);
        Logger.v("retrofit typed", file.length() + "");


        // Offline: any loading box is stopped and the retry dialog is shown with type 1, so Try
        // Again re-runs verificationCall.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(SplashActivity.this);
            tryAgainCall("Please Check Your Internet Connection", 1, 0);
        } else {

            // The loading box shown here is stopped at the start of both the success and the
            // failure callbacks.
            CommonUtils.loadingBox(SplashActivity.this);
            RestClient.get().verifyUserNew(CommonUtils.getSharedPreferencesString(this, "access_token"), String.valueOf(verificationCode),
                    CommonUtils.getSharedPreferencesString(this, "customer_first_name"), CommonUtils
                            .getSharedPreferencesString(this, "customer_last_name"),
                    CommonUtils.getSharedPreferencesString(this, "customer_gender"), 1, CommonUtils.getSharedPreferencesString(this, "device_token"),
                    "0.0", "0.0", CommonUtils.getSharedPreferencesInt(this, "image flag"), new Callback<SignUpServer>() {

                        @Override
                        public void success(SignUpServer s, retrofit.client.Response response) {

                            CommonUtils.loadingBoxStop(SplashActivity.this);

                            switch (s.getStatus()) {
                                // On success the verification dialog is dismissed if one is set,
                                // and either value of Payment leads to SearchOrBookActivity.
                                case 200:
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                    if (CommonUtils.getSharedPreferencesInt(SplashActivity.this, "Payment") == 1) {

                                        proceedFunction(SearchOrBookActivity.class);

                                    } else {
                                        proceedFunction(SearchOrBookActivity.class);
                                    }
                                    break;
                                // Expired token during verification: same clear-and-relaunch
                                // handling as in the login response.
                                case 204:
                                    AlertCallBackWithNeutralInterface alertCallBackWithNeutralInterface = new AlertCallBackWithNeutralInterface() {

                                        @Override
                                        public void positiveClick() {
                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(SplashActivity.this, "access_token");

                                            Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void negativeClick() {
                                        }
                                    };

                                    CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert", "Access token is expired. please sign up again.", "", "",
                                            "Relaunch", alertCallBackWithNeutralInterface);


                                    break;
                                default:
                                    /* Looks like something is wrong happened */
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
     * Stores the code typed in the OTP fragment for the next verificationCall. Passing null would
     * fail when it is unboxed into the int field.
     */
    @Override
    public void updateVerificationCode(Integer verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * Asks the server to resend the code, forwarding the fragment's type. When offline, the retry
     * dialog is given type 2 and this value, so Try Again resends with the same type.
     */
    @Override
    public void resendServerCall(int type) {
        if (!CommonUtils.internetCheck(this)) {

            CommonUtils.loadingBoxStop(SplashActivity.this);
            tryAgainCall("Please Check Your Internet Connection", 2, type);

        } else {
            CommonUtils.loadingBox(SplashActivity.this);
            RestClient.get().resendVerification(CommonUtils.getSharedPreferencesString(this, "access_token"), type, new Callback<SignUpServer>() {
                @Override
                public void success(SignUpServer s, retrofit.client.Response response) {

                    CommonUtils.loadingBoxStop(SplashActivity.this);
                    switch (s.getStatus()) {
                        case 200:
                            // Success only confirms the resend, and the OTP screen stays in place
                            // for the user to enter the new code.
                            CommonUtils.alertDialog(SplashActivity.this, "Verification Code Sent...");
                            break;
                        // Expired token during resend: same clear-and-relaunch handling as
                        // elsewhere.
                        case 204:
                            AlertCallBackWithNeutralInterface alertCallBackWithNeutralInterface = new AlertCallBackWithNeutralInterface() {

                                @Override
                                public void positiveClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SplashActivity.this, "access_token");

                                    Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void negativeClick() {
                                }
                            };

                            CommonUtils.alertDialogWithButtons(SplashActivity.this, "Alert", "Access token is expired. please sign up again.", "", "",
                                    "Relaunch", alertCallBackWithNeutralInterface);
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
     * Starts the destination with FLAG_ACTIVITY_CLEAR_TOP and finishes the splash screen. The
     * zero-delay post on a Handler for the calling thread's looper defers this until the current
     * callback or lifecycle step has returned.
     */
    private void proceedFunction(final Class<?> destination) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, destination);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                // Only the sign-up destination gets the custom fade transition, applied after
                // finish().
                if (destination.equals(SignUpActivity.class)) {
                    overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
                }
            }
        }, 0);
    }

    /**
     * Returns true only when Play Services report SUCCESS. A user-resolvable error shows the
     * platform's resolution dialog with PLAY_SERVICES_RESOLUTION_REQUEST, and any other error logs
     * the problem and finishes the activity. Both failure cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("Vyomo - CP", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        CommonUtils.saveSharedPreferencesString(context, "device_token", regId);

        int appVersion = getAppVersion(context);
        CommonUtils.saveSharedPreferencesInt(context, "app_version", appVersion);
    }

    /**
     * Gets the current registration ID for application on GCM service, if there
     * is one.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId(Context context) {

        // For example, a stored token with app_version 5 while versionCode is 6 returns an empty
        // string, which forces checkTokens to register again.
        String registrationId = CommonUtils.getSharedPreferencesString(context, "device_token");

        if (registrationId.isEmpty()) {
            Log.i("Vyomo - CP", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = CommonUtils.getSharedPreferencesInt(context, "app_version");
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("Vyomo - CP", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        // The blocking gcm.register call runs off the main thread. onPostExecute then runs on the
        // main thread and picks the next step by comparing the returned message with the success
        // text.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Guards the case where checkTokens did not create the instance. The
                    // application context is used instead.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // The sender ID comes from the gcm_sender_id string resource, and the
                    // resulting token is kept in regID for onPostExecute.
                    regID = gcm.register(getString(R.string.gcm_sender_id));
                    msg = "Device registered";

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, regID);
                } catch (IOException ex) {
                    // Any IOException produces a message that differs from "Device registered",
                    // which routes onPostExecute to the error dialog.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String s) {
                // This string must match the one set in doInBackground exactly. On success the
                // token is saved and the user goes to SignUpActivity, and on failure only an alert
                // is shown, with no retry.
                if (s.equals("Device registered")) {
                    CommonUtils.saveSharedPreferencesString(SplashActivity.this, "device_token", regID);
                    proceedFunction(SignUpActivity.class);
                } else {
                    CommonUtils.alertDialog(SplashActivity.this, "Please Check Your Internet Connection");
                }
            }
        }.execute(null, null, null);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper lets that library apply its
        // fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows a retry dialog and repeats the failed call on "Try Again".
     *
     * @param msg
     * @param typeCheck 0 ---> checkTokens, 1 ---> verificationCall, 2 --->
     *                  resendServerCall
     * @param value     type passed on to resendServerCall
     */
    private void tryAgainCall(String msg, final int typeCheck, final int value) {

        // A typeCheck other than 0, 1 or 2 makes Try Again do nothing. Exit calls System.exit(0),
        // which ends the whole process rather than only finishing this activity.
        CommonUtils.alertDialogWithButtons(this, "Alert", msg, "Try Again", "Exit", new AlertCallBackInterface() {

            @Override
            public void positiveClick() {
                switch (typeCheck) {
                    case 0:
                        checkTokens();
                        break;
                    case 1:
                        verificationCall();
                        break;
                    case 2:
                        resendServerCall(value);
                        break;
                }
            }

            @Override
            public void negativeClick() {
                System.exit(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // appVersioning runs on every resume while the OTP screen is not shown, not once in
        // onCreate. Returning from the Play Store, the Play Services dialog or any other screen
        // repeats the version check and, when it passes, the whole token flow.
        if (getSupportFragmentManager().findFragmentByTag("Otp fragment") == null) {
            appVersioning();
        }
    }
}
