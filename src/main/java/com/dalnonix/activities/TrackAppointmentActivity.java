/*
 * Tracks a customer's accepted appointment on a map while a sliding panel shows the stylist,
 * price, packages and contact buttons. onCreate reads the appointment id from the intent and
 * starts a poll of the appointment details. Each result that leaves the appointment at status 0 or
 * 1, and each failed or offline poll, schedules one more poll 60 seconds later, so the loop ends
 * as soon as any other outcome arrives. The poll and the cancel flow share the static
 * flagForApiHit, which keeps the rating screen from opening twice or during a cancel. A separate
 * five-minute handler hides the cancel button.
 */
package com.dalnonix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalnonix.R;
import com.dalnonix.model.GetAppointmentDetailsOutput;
import com.dalnonix.retrofit.GetCurrentAppointment;
import com.dalnonix.retrofit.RestClientStylist;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.views.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as its own map-ready callback, panel-slide listener and click listener for the three
 * contact layouts and the cancel button.
 */
public class TrackAppointmentActivity extends AppCompatActivity
        implements OnMapReadyCallback, SlidingUpPanelLayout.PanelSlideListener, View.OnClickListener {

    private static final String TAG = TrackAppointmentActivity.class.getSimpleName();
    private SweetAlertDialog pDialog;
    /**
     * Filled with the stylist's phone number by the first status 0 or 1 poll; until then the
     * contact buttons build their URIs with an empty number.
     */
    String mUserPhoneNo = "", mUserImage = "";
    SlidingUpPanelLayout mSlidingUpPanelLayout;
    /**
     * Static, so one handler reference is shared by every instance; each onCreate replaces it with
     * a new one.
     */
    private static Handler timerHolderForAutoApiCall;
    private Button mCancelAppointment, callButton;
    private ImageView mUserImageView, imageViewCall, imageViewMail, imageViewWhatsApp;
    private GoogleMap googleMap;
    private LinearLayout linearLayoutCall, linearLayoutWhatsApp, linearLayoutMail;
    private RelativeLayout mBottomContainer, userInfoLayout;
    private String accessToken = "";
    private String mAppointmentId = "";
    private double mLatitude, mLongitude;
    /**
     * True until the first status 0 or 1 poll has filled the panel and stored the appointment
     * position; later polls only move the stylist marker.
     */
    private Boolean flagToFirst = true;
    /**
     * True until the camera has zoomed to the stylist once, so later polls leave the user's pan
     * and zoom alone.
     */
    private Boolean flagToMap = true;
    private Integer mStartTime;
    /**
     * Static and shared by the poll and cancel callbacks: true once the rating screen has been
     * opened or a cancel has been confirmed, and while true the poll skips its rating branch.
     */
    private static Boolean flagForApiHit = false;
    TextView mStylistName, mPkgPrice, mPkgName, mEndPoint;
    LocationRequest mLocationRequest;
    String stylistName, pkgPrice, stylistNum;
    String pkgName;
    private boolean mRequestingLocationUpdates;
    private Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private String mAddress;
    private Boolean callFirstTime = true;
    private View holderView;
    /**
     * Holds the most recently scheduled one-shot poll; a new Timer replaces it each time a poll is
     * scheduled.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_appointment);
        // Keeps the display awake for as long as this screen is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Application.activityResumed(this);
        // Resets the static flag, which would otherwise carry a true value over from an earlier
        // instance and block the rating screen here.
        flagForApiHit = false;
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; polls answered before then skip the drawing in
        // getUIUpdate.
        mapFragment.getMapAsync(this);
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);
        mStylistName = (TextView) findViewById(R.id.stylist_name);
        mPkgPrice = (TextView) findViewById(R.id.fare_value);
        mPkgName = (TextView) findViewById(R.id.package_nam);
        mCancelAppointment = (Button) findViewById(R.id.cancel_appointment);
        linearLayoutCall = (LinearLayout) findViewById(R.id.call_layout);
        linearLayoutWhatsApp = (LinearLayout) findViewById(R.id.whatsapp_layout);
        linearLayoutMail = (LinearLayout) findViewById(R.id.email_layout);
        imageViewCall = (ImageView) findViewById(R.id.call_image);
        imageViewMail = (ImageView) findViewById(R.id.email_image);
        imageViewWhatsApp = (ImageView) findViewById(R.id.whatsapp_image);
        linearLayoutCall.setOnClickListener(this);
        linearLayoutMail.setOnClickListener(this);
        linearLayoutWhatsApp.setOnClickListener(this);
        mCancelAppointment.setOnClickListener(this);
        mBottomContainer = (RelativeLayout) findViewById(R.id.bottom_container);
        mSlidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.slidingLayout);
        mSlidingUpPanelLayout.setEnableDragViewTouchEvents(true);

        // Flips the panel from whatever state it starts in.
        if (mSlidingUpPanelLayout.isExpanded()) {
            mSlidingUpPanelLayout.collapsePane();
        } else {
            mSlidingUpPanelLayout.expandPane();
        }

        int mapHeight = getResources().getDimensionPixelSize(R.dimen.map_height);
        // The collapsed panel height comes from the map_height dimension.
        mSlidingUpPanelLayout.setPanelHeight(mapHeight);
        mSlidingUpPanelLayout.setPanelSlideListener(this);
        mUserImageView = (ImageView) findViewById(R.id.stylist_image_profile_pic);
        accessToken = CommonUtils.getSharedPreferencesString(this, "access_token");
        // getExtras() must be non-null: the screen expects to be started with an appointment_id
        // extra along with the stylist extras below.
        mAppointmentId = getIntent().getExtras().getString("appointment_id");
        stylistName = getIntent().getExtras().getString("stylist_name");
        pkgPrice = getIntent().getExtras().getString("package_price");
        stylistNum = getIntent().getExtras().getString("stylist_num");
        mUserImage = getIntent().getExtras().getString("stylist_image");
        // The first poll runs at once; later ones come from callAsynchronousTask.
        callRunningAppointmentStatus();
        // Starts the five-minute countdown from the moment the screen is created, not from the
        // appointment's accepted time.
        callTimerToDisableCancelButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A poll still scheduled would otherwise run against this finished screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        expandMap();
    }

    @Override
    public void onPanelExpanded(View panel) {
        collapseMap();
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    private void collapseMap() {
    }

    private void expandMap() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only stores the map for getUIUpdate; nothing is drawn until the next poll result
        // arrives.
        this.googleMap = googleMap;
    }

    // Redraws the appointment marker and the stylist marker; the camera is moved only the first time.
    // Until onMapReady has run there is no map, and this does nothing.
    public void getUIUpdate(final Double latitude, final Double longitude) {
        if (googleMap == null) {
            return;
        }
        final LatLng loc = new LatLng(latitude, longitude);
        // Clearing first keeps exactly two markers on the map, since every poll adds both again.
        googleMap.clear();
        // The plain marker sits at the appointment position saved from the first poll.
        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(mLatitude, mLongitude)));

        // The stylist marker goes at the reported stylist position and gets its custom icon after
        // it is added.
        googleMap.addMarker(new MarkerOptions()
                .position(loc)).setIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_stylist_icon));
        if (flagToMap) {
            // Zoom level 15, centred on the stylist rather than on the appointment position.
            googleMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(loc, 15));
            flagToMap = false;
        }

        // Set again on every update; the listener does nothing when an info window is tapped.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            }
        });
    }

    /**
     * Schedules one status poll 60 seconds from now on the main thread; it does not repeat by
     * itself. Each call makes a new Timer, kept so that onDestroy can cancel the waiting poll.
     */
    public void callAsynchronousTask() {
        // The Handler binds to the calling thread, the main thread here, so the posted poll runs
        // where it may touch views; the Timer thread only posts.
        final Handler handler = new Handler();
        // Each poll is scheduled from the result of the one before, so at most one poll waits at a
        // time and onDestroy only needs the latest Timer.
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // If starting the poll throws, the exception is swallowed and nothing
                        // schedules the next poll, so the loop stops there.
                        try {
                            callRunningAppointmentStatus();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 60000); // runs once after 60000 ms
    }

    /**
     * Fetches the appointment and acts on its state. Status 0 or 1 redraws the map and schedules
     * the next poll, as does a poll that fails or finds no connection. An admin cancel returns to
     * search. Status 2 without a rating opens the rating screen. Code 601 forces a relaunch after
     * an expired token.
     */
    private void callRunningAppointmentStatus() {
        // Without a connection no request is made; the alert shows and the next attempt is
        // scheduled, so offline polling repeats every 60 seconds with a new alert each time.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
            callAsynchronousTask();
        } else {
            // The token is read fresh from preferences rather than from the accessToken field, and
            // the role argument is fixed to customer.
            RestClientStylist.get().getAppointmentDetails(CommonUtils.getSharedPreferencesString(TrackAppointmentActivity.this,
                            "access_token"), "customer", mAppointmentId,
                    new Callback<GetAppointmentDetailsOutput>() {
                        @Override
                        public void success(GetAppointmentDetailsOutput getCurrentAppointment,
                                            Response response) {
                            // statusCode is the code in the response body, separate from the HTTP
                            // status that Retrofit already accepted as success.
                            switch (getCurrentAppointment.getStatusCode()) {
                                case 200:
                                    // Status 0 or 1 counts as still running; this is the only case
                                    // in which a successful response continues the loop.
                                    if (getCurrentAppointment.getMessage().getAppointmentStatus() == 0
                                            || getCurrentAppointment.getMessage().getAppointmentStatus() == 1) {
                                        if (flagToFirst) {
                                            mStylistName.setText(getCurrentAppointment.getMessage().getServiceProviderName());
                                            mPkgPrice.setText(getCurrentAppointment.getMessage().getTotalAmount().toString());
                                            // Package names are joined with commas and no space,
                                            // e.g. Haircut and Shave give Haircut,Shave; at least
                                            // one package is expected because get(0) is read
                                            // first.
                                            String packageName = getCurrentAppointment.getMessage().getPackages().get(0).getPackageName();
                                            for (int i = 1; i < getCurrentAppointment.getMessage().getPackages().size(); i++) {
                                                packageName = packageName + "," + getCurrentAppointment.getMessage().getPackages().get(i).getPackageName();
                                            }
                                            // The appointment position is stored once and reused
                                            // for the fixed marker in every later redraw.
                                            mLatitude = getCurrentAppointment.getMessage().getLatitude();
                                            mLongitude = getCurrentAppointment.getMessage().getLongitude();
                                            mPkgName.setText(packageName);
                                            mUserPhoneNo = getCurrentAppointment.getMessage().getServiceProviderPhoneNo();
                                            // Picasso loads the stylist photo asynchronously,
                                            // shows the placeholder in the meantime and crops the
                                            // photo to a circle.
                                            Picasso.with(TrackAppointmentActivity.this).load(getCurrentAppointment.getMessage().getProfileImage()).transform(new CircleTransform()).centerCrop().fit().placeholder(R.drawable.person_placeholder_large).into(mUserImageView);
                                            mStartTime = getCurrentAppointment.getMessage().getAppointmentAcceptedDatetime();
                                            flagToFirst = false;
                                        }
                                        // Moves the stylist marker to the stylist's reported position.
                                        getUIUpdate(getCurrentAppointment.getMessage().getStylistLat(), getCurrentAppointment.getMessage().getStylistLong());
                                        callAsynchronousTask();
                                    }
                                    // This check follows the running-status branch, so a running
                                    // appointment cancelled by admin already has its next poll
                                    // scheduled when the dialog appears.
                                    if (getCurrentAppointment.getMessage().getAppointmentCancelledByAdmin() == 1) {
                                        // The stored appointment id is removed at once, before the
                                        // user answers the dialog.
                                        CommonUtils.clearSharedPreferencesString(TrackAppointmentActivity.this, "appointment_id");
                                        CommonUtils.showAlertDialogWithCallback(TrackAppointmentActivity.this,
                                                "Appointment is cancelled by admin.", "Ok", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                                    @Override
                                                    public void neutralClick() {
                                                        Intent homeIntent = new Intent(TrackAppointmentActivity.this, SearchOrBookActivity.class);
                                                        // CLEAR_TOP removes screens above an existing search
                                                        // screen in the back stack; finish then closes this
                                                        // one as well.
                                                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(homeIntent);
                                                        finish();
                                                    }
                                                });

                                        // The break skips the rating check for an admin-cancelled
                                        // appointment.
                                        break;
                                    }
                                    // flagForApiHit stops a second rating screen from opening, and
                                    // also blocks it while the user's cancel is pending.
                                    if (getCurrentAppointment.getMessage().getAppointmentStatus() == 2 &&
                                            getCurrentAppointment.getMessage().getHasRated() == 0 && !flagForApiHit) {
                                        final String customerNameStr = getCurrentAppointment.getMessage().getServiceProviderName();
                                        final String pkgPriceStr = getCurrentAppointment.getMessage().getTotalAmount().toString();
                                        Intent ratingIntent = new Intent(TrackAppointmentActivity.this,

                                                RatingActivity.class);
                                        ratingIntent.putExtra("appointment_id", mAppointmentId);
                                        ratingIntent.putExtra("stylist_name", customerNameStr);
                                        ratingIntent.putExtra("package_price", pkgPriceStr);
                                        // The tip passed on is whatever is stored in preferences
                                        // under tip, not a value from this response.
                                        ratingIntent.putExtra("tip", CommonUtils.getSharedPreferencesString(TrackAppointmentActivity.this, "tip"));
                                        startActivity(ratingIntent);
                                        // Set before finish so any poll already posted for this
                                        // instance cannot start a second rating screen.
                                        flagForApiHit = true;
                                        finish();
                                    }
                                    break;

                                // No poll is scheduled on this path; the Relaunch button clears
                                // the stored token and restarts from the splash screen.
                                case 601:
                                    CommonUtils.alertDialogWithButtons(TrackAppointmentActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(TrackAppointmentActivity.this, "access_token");
                                            Intent intent = new Intent(TrackAppointmentActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in,
                                                    R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    break;
                                // Any other code shows the server's error message and, like 601,
                                // ends the polling loop.
                                default:
                                    CommonUtils.alertDialog(TrackAppointmentActivity.this,
                                            getCurrentAppointment.getErrorMessage());
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            CommonUtils.alertDialog(TrackAppointmentActivity.this, "Please Try Again Later.");
                            callAsynchronousTask();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * The user cannot dismiss the progress dialog; callCancelAPI closes it on every outcome.
     */
    private void showProgressDialogue(String text) {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(text);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void callCancelAPI() {
        // The dialog is shown before the connection check so both paths can close the same
        // pDialog.
        showProgressDialogue("Cancelling your appointment");
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
            pDialog.cancel();
            // Clears the flag set on confirmation, since no cancel request was sent.
            flagForApiHit = false;
        } else {
            // The stored appointment id is removed before the request is sent, so it is gone
            // whether or not the server accepts the cancel.
            CommonUtils.clearSharedPreferencesString(this, "appointment_id");
            RestClientStylist.get().cancelAppointment(CommonUtils.getSharedPreferencesString(TrackAppointmentActivity.this,
                            "access_token"), mAppointmentId,
                    new Callback<GetCurrentAppointment>() {
                        @Override
                        public void success(GetCurrentAppointment getCurrentAppointment, Response response) {
                            // The dialog closes before the status is inspected so it never stays
                            // over the alert or screen that follows.
                            pDialog.cancel();
                            switch (getCurrentAppointment.getStatusCode()) {
                                // A successful cancel returns to search; flagForApiHit stays true,
                                // so a poll landing before finish cannot open the rating screen.
                                case 200:
                                    Intent intent = new Intent(TrackAppointmentActivity.this,
                                            SearchOrBookActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    break;

                                // On 601 the flag stays true and the dialog offers the same token
                                // reset and relaunch as the poll.
                                case 601:
                                    CommonUtils.alertDialogWithButtons(TrackAppointmentActivity.this, "Alert", "Access token is invalid. Please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(TrackAppointmentActivity.this, "access_token");
                                            Intent intent = new Intent(TrackAppointmentActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in,
                                                    R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    break;
                                default:
                                    CommonUtils.alertDialog(TrackAppointmentActivity.this,
                                            getCurrentAppointment.getErrorMessage());
                                    // The cancel was refused, so the flag is cleared and the poll
                                    // may open the rating screen again.
                                    flagForApiHit = false;
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            pDialog.cancel();
                            CommonUtils.alertDialog(TrackAppointmentActivity.this, "Please Try Again Later.");
                            flagForApiHit = false;
                        }
                    });
        }
    }


    private void callTimerToDisableCancelButton() {
        // A Handler created here posts to the main thread, where the view change has to happen.
        timerHolderForAutoApiCall = new Handler();
        timerHolderForAutoApiCall.postDelayed(new Runnable() {
            @Override
            public void run() {
                // GONE also removes the button's space from the layout, unlike INVISIBLE.
                mCancelAppointment.setVisibility(View.GONE);

            }
        }, 300000); // hides the cancel button after five minutes
    }


    @Override
    public void onClick(View view) {
        // Each contact option highlights itself with the primary colour and a white icon and
        // resets the other two, so only the last tapped option looks selected.
        switch (view.getId()) {
            case R.id.call_layout:
                linearLayoutCall.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon_white);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                intentCall.setData(Uri.parse("tel:" + mUserPhoneNo));
                try {
                    startActivity(intentCall);
                } catch (ActivityNotFoundException e) {
                }
                break;

            case R.id.email_layout:
                linearLayoutMail.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon_white);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);
                // The email layout opens an SMS composer for the stylist's number, not a mail app.
                Intent intentMessage = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mUserPhoneNo));
                startActivity(intentMessage);
                break;

            case R.id.whatsapp_layout:
                linearLayoutWhatsApp.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_iconwhite);
                PackageManager packageManager = getPackageManager();
                Intent intentWhatsapp = null;

                try {
                    // throws NameNotFoundException when WhatsApp is not installed
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    // smsto with the package set to WhatsApp targets a WhatsApp chat with this
                    // number instead of the SMS app.
                    Uri uri = Uri.parse("smsto:" + mUserPhoneNo);
                    intentWhatsapp = new Intent(Intent.ACTION_SENDTO, uri);
                    intentWhatsapp.setPackage("com.whatsapp");
                    startActivity(intentWhatsapp);
                } catch (PackageManager.NameNotFoundException e) {
                    CommonUtils.alertDialog(this, "WhatsApp not installed on this phone..");

                }
                break;

            case R.id.cancel_appointment:
                // Only the positive button acts; the negative and neutral callbacks are empty.
                CommonUtils.alertDialogWithButtons(this, "Alert", "Are you sure, You want to cancel the Appointment?", "Yes", "No", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                    @Override
                    public void positiveClick() {
                        // Set before the request so a poll that is already in flight cannot open
                        // the rating screen while the cancel is pending; a cancel that fails
                        // clears it again.
                        flagForApiHit = true;
                        callCancelAPI();
                    }

                    @Override
                    public void negativeClick() {

                    }

                    @Override
                    public void neutralClick() {

                    }
                });
                break;


        }
    }

}
