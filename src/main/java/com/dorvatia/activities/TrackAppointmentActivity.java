/*
 * Tracks one appointment for a customer: a map with its place and the stylist's reported position,
 * the provider's details, contact shortcuts and a cancel button. onCreate reads the appointment id
 * from the intent and fetches details at once; while the server reports status 0 or 1, each
 * response redraws the markers and schedules the next fetch a minute later. Admin cancellation,
 * status 2 without a rating, a successful cancel or an expired token leads to another screen. The
 * static flagForApiHit links the status and cancel flows so the rating screen opens at most once
 * and not after a confirmed cancel.
 */
package com.dorvatia.activities;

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
import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.model.GetAppointmentDetailsOutput;
import com.dorvatia.model.getAppointmentDetailsData;
import com.dorvatia.retrofit.GetCurrentAppointment;
import com.dorvatia.retrofit.RestClientStylist;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CircleTransform;
import com.dorvatia.utils.CommonUtils;
import com.dorvatia.views.SlidingUpPanelLayout;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrackAppointmentActivity extends AppCompatActivity implements OnMapReadyCallback, SlidingUpPanelLayout.PanelSlideListener, View.OnClickListener{

    private static final String TAG = "TrackAppointmentActivity";
    private RelativeLayout mBottomContainer;
    private Button mCancelAppointment;

    LocationRequest mLocationRequest;
    private RelativeLayout userInfoLayout;
    private Location mLastLocation;
    private Location mCurrentLocation;
    /**
     * Appointment location; stays 0.0 until the first status 0 or 1 response sets it, just before
     * the first getUIUpdate draws the fixed marker from it.
     */
    private double mLatitude;
    private double mLongitude;
    private LinearLayout linearLayoutCall, linearLayoutWhatsApp, linearLayoutMail;
    private ImageView imageViewCall, imageViewMail, imageViewWhatsApp;
    /**
     * Replaced in onCreate by the intent's appointment_id extra and sent with every status and
     * cancel request.
     */
    private String mAppointmentId="";
    private View holderView;
    private String mAddress;
    private ImageView mUserImageView;
    private Button callButton;
    private SweetAlertDialog pDialog;
    private GoogleMap googleMap;
    /**
     * Holds only the newest one-shot timer; onDestroy cancels it so a waiting poll does not run
     * after the screen ends.
     */
    private Timer timer;
    private GoogleApiClient mGoogleApiClient;
    private boolean mRequestingLocationUpdates;
    /**
     * flagToFirst lets only the first status 0 or 1 response fill the header views; flagToMap lets
     * only the first getUIUpdate move the camera, so later polls keep the user's own pan and zoom.
     */
    private Boolean callFirstTime = true, flagToFirst = true, flagToMap=true;
    TextView mStylistName, mPkgPrice, mPkgName, mEndPoint;
    private Integer mStartTime;
    /**
     * Provider phone number from the first qualifying response; until then the contact buttons
     * build their URIs with an empty number.
     */
    String mUserPhoneNo = "", mUserImage="";

    String pkgName;
    String stylistNum;
    String pkgPrice;
    String stylistName;
    private String accessToken = "";

    /**
     * Static, so each onCreate replaces it; it carries only the delayed runnable that hides the
     * cancel button.
     */
    private static Handler timerHolderForAutoApiCall;
    /**
     * Static, so it outlives one instance, which is why onCreate resets it to false. True means
     * the rating screen was opened or a cancel was confirmed, and the status callback then no
     * longer opens the rating screen.
     */
    private static Boolean flagForApiHit = false;
    SlidingUpPanelLayout mSlidingUpPanelLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_appointment);
        // Keeps the display awake while this window is showing, so the tracking map stays visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Application.activityResumed(this);
        flagForApiHit = false;
        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady; until then googleMap is null and getUIUpdate
        // returns without drawing.
        mapFragment.getMapAsync(this);
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);
        mStylistName = (TextView) findViewById(R.id.stylist_name);
        mPkgPrice = (TextView)findViewById(R.id.fare_value);
        mPkgName = (TextView)findViewById(R.id.package_nam);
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
        if (mSlidingUpPanelLayout.isExpanded()) {
            mSlidingUpPanelLayout.collapsePane();
        } else {
            mSlidingUpPanelLayout.expandPane();
        }
        // Collapsed height of the sliding panel, taken from the map_height dimension as whole
        // pixels.
        int panelHeight = getResources().getDimensionPixelSize(R.dimen.map_height);
        mSlidingUpPanelLayout.setPanelHeight(panelHeight);
        mSlidingUpPanelLayout.setPanelSlideListener(this);
        mUserImageView = (ImageView)findViewById(R.id.stylist_image_profile_pic);
        // Read once here; the requests below read the token from preferences again on every call,
        // so a token stored later is still used.
        accessToken = CommonUtils.getSharedPreferencesString(this,"access_token");
        // getExtras() must not be null, so this screen has to be started with extras; the
        // appointment_id extra is what the status and cancel requests send.
        mAppointmentId =  getIntent().getExtras().getString("appointment_id");
        stylistName =  getIntent().getExtras().getString("stylist_name");
        pkgPrice =  getIntent().getExtras().getString("package_price");
        stylistNum =  getIntent().getExtras().getString("stylist_num");
        mUserImage = getIntent().getExtras().getString("stylist_image");
        // The first fetch runs straight away; later ones are chained through callAsynchronousTask
        // from its callbacks.
        callRunningAppointmentStatus();
        // Starts the five-minute countdown after which the cancel button disappears.
        callTimerToDisableCancelButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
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
    public void onResume() {
        super.onResume();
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
    public void onMapReady(GoogleMap map) {
        // Kept for getUIUpdate; markers are drawn only after this has run.
        googleMap = map;
    }


    /**
     * Redraws both markers: the appointment location from mLatitude and mLongitude, and the
     * stylist position passed in. googleMap is set only in onMapReady, so until the map callback
     * has run this does nothing.
     */
    public void getUIUpdate(Double stylistLatitude, Double stylistLongitude) {
        if (googleMap == null) {
            return;
        }
        LatLng stylistLatLng = new LatLng(stylistLatitude, stylistLongitude);
        // Removes every marker from the previous poll so each position is drawn once rather than
        // stacked.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(new LatLng(mLatitude, mLongitude)));
        googleMap.addMarker(new MarkerOptions().position(stylistLatLng))
                .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_stylist_icon));
        // Zooms to the stylist at level 15 on the first drawn update only.
        if(flagToMap){
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(stylistLatLng, 15f));
            flagToMap = false;
        }

        // A listener is set again on each update; its click handler does nothing.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            }

        });
    }

    /**
     * Schedules one status fetch 60000 ms (one minute) from now, not a repeating one. Polling goes
     * on only because each qualifying response, or failed poll, calls this again. Each call creates
     * a new Timer, kept so that onDestroy can cancel the waiting poll.
     */
    public void callAsynchronousTask() {
        // Created on the calling thread, which is the main thread for the calls here: onCreate,
        // and Retrofit 1 callbacks, which on Android run on the main thread.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask;
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, so the fetch is posted
                // back through the handler to touch views on the main thread.
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // An exception raised while starting the fetch is dropped here; the
                            // next poll is scheduled only from inside the fetch's own paths.
                            callRunningAppointmentStatus();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 60000L);
    }
    // calling Appointments status API

    private void callRunningAppointmentStatus() {
        // With no connection no request is made; the alert is shown and the check is retried in
        // one minute, so polling continues while offline.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
            callAsynchronousTask();
        } else {
            RestClientStylist.get().getAppointmentDetails(
                    CommonUtils.getSharedPreferencesString(this,"access_token"),
                    "customer",
                    mAppointmentId,
                    new retrofit.Callback<GetAppointmentDetailsOutput>() {
                        public void success(GetAppointmentDetailsOutput getCurrentAppointment, Response response) {
                            // The status code comes from the response body, separate from the HTTP
                            // status; Retrofit 1 sends non-2xx HTTP replies to failure instead.
                            switch (getCurrentAppointment.getStatusCode()) {
                                case 200:
                                    // Only statuses 0 and 1 refresh the map and keep polling; any
                                    // other status ends the chain of fetches on this path.
                                    if(getCurrentAppointment.getMessage().getAppointmentStatus() == 0 || getCurrentAppointment.getMessage().getAppointmentStatus() == 1) {
                                        // Header views, location and phone number are filled once;
                                        // later responses only move the stylist marker.
                                        if(flagToFirst) {
                                            mStylistName.setText(getCurrentAppointment.getMessage().getServiceProviderName());
                                            mPkgPrice.setText(getCurrentAppointment.getMessage().getTotalAmount().toString());
                                            String packageNames = "";
                                            // get(0) needs at least one package. Names are joined
                                            // by commas without spaces, so packages Cut and Color
                                            // give Cut,Color.
                                            packageNames = getCurrentAppointment.getMessage().getPackages().get(0).getPackageName();
                                            for(int i = 1; i < getCurrentAppointment.getMessage().getPackages().size(); i++){
                                                packageNames = packageNames+","+getCurrentAppointment.getMessage().getPackages().get(i).getPackageName();
                                            }
                                            // Appointment coordinates are set before getUIUpdate
                                            // below, which draws the fixed marker from them.
                                            mLatitude = getCurrentAppointment.getMessage().getLatitude();
                                            mLongitude = getCurrentAppointment.getMessage().getLongitude();
                                            mPkgName.setText(packageNames);
                                            mUserPhoneNo = getCurrentAppointment.getMessage().getServiceProviderPhoneNo();
                                            // Picasso loads the profile image into the round view,
                                            // showing the placeholder until it arrives.
                                            Picasso.with(TrackAppointmentActivity.this).load(getCurrentAppointment.getMessage().getProfileImage()).transform(new CircleTransform()).centerCrop().fit().placeholder(R.drawable.person_placeholder_large).into(mUserImageView);
                                            mStartTime = getCurrentAppointment.getMessage().getAppointmentAcceptedDatetime();
                                            flagToFirst = false;
                                        }
                                        // Moves the stylist marker to the stylist's reported position.
                                        getUIUpdate(getCurrentAppointment.getMessage().getStylistLat(), getCurrentAppointment.getMessage().getStylistLong());
                                        // Scheduled after drawing, so the next fetch starts a
                                        // minute after this response, not a minute after the
                                        // previous request.
                                        callAsynchronousTask();
                                    }
                                    // Checked for every 200 response whatever its status,
                                    // including one that has just scheduled the next poll above.
                                    if(getCurrentAppointment.getMessage().getAppointmentCancelledByAdmin()==1){
                                        // The stored appointment id is cleared before the dialog
                                        // appears; the screen switch waits for the Ok button.
                                        CommonUtils.clearSharedPreferencesString(TrackAppointmentActivity.this, "appointment_id");

                                        CommonUtils.showAlertDialogWithCallback(TrackAppointmentActivity.this,
                                                "Appointment is cancelled by admin.","Ok",new CommonUtils.AlertCallBackInterfaceWithNeutral() {

                                                    @Override
                                                    public void neutralClick() {
                                                        // CLEAR_TOP returns to an existing search or book
                                                        // screen and drops the screens above it, and finish
                                                        // ends this one.
                                                        Intent homeIntent = new Intent(TrackAppointmentActivity.this, SearchOrBookActivity.class);
                                                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(homeIntent);
                                                        finish();
                                                    }
                                                });
                                        return;
                                    }
                                    else if(getCurrentAppointment.getMessage().getAppointmentStatus() == 2){
                                        // Status 2 opens the rating screen only when the response
                                        // reports no rating yet; when already rated, nothing
                                        // follows and polling stops.
                                        if(getCurrentAppointment.getMessage().getHasRated() == 0){
                                                // Prevents opening the rating screen twice or after
                                                // a confirmed cancel; the flag is set right before
                                                // finish.
                                                if(!flagForApiHit) {
                                                    String customerName = getCurrentAppointment.getMessage().getServiceProviderName();
                                                    String packagePrice = getCurrentAppointment.getMessage().getTotalAmount().toString();
                                                    Intent intent = new Intent(TrackAppointmentActivity.this,RatingActivity.class);
                                                    // Passes the id, the provider name and the total;
                                                    // the provider name travels under the stylist_name
                                                    // key.
                                                    intent.putExtra("appointment_id",mAppointmentId);
                                                    intent.putExtra("stylist_name",customerName);
                                                    intent.putExtra("package_price",packagePrice);
                                                    startActivity(intent);
                                                    flagForApiHit=true;
                                                    finish();
                                                }
                                        }
                                    }
                                    return;
                                case 601:
                                    // Status 601 means the token was rejected; only Relaunch acts,
                                    // clearing the stored token and restarting from the splash
                                    // screen, and polling stops.
                                    CommonUtils.alertDialogWithButtons(TrackAppointmentActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        public void positiveClick() {
                                        }

                                        public void negativeClick() {
                                        }

                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(TrackAppointmentActivity.this, "access_token");
                                            Intent intent = new Intent(TrackAppointmentActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    return;
                                default:
                                    // Any other code shows the server's error message and stops
                                    // polling.
                                    CommonUtils.alertDialog(TrackAppointmentActivity.this, getCurrentAppointment.getErrorMessage());
                                    return;
                            }
                        }

                        // On a network or parse failure, the next poll is still scheduled.
                        public void failure(RetrofitError error) {
                            CommonUtils.alertDialog(TrackAppointmentActivity.this, "Please Try Again Later.");
                            callAsynchronousTask();
                        }
                    });
        }
    }

    /**
     * Back does nothing, so this screen is finished only by the admin-cancel, rating, cancel and
     * token-expiry flows.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Non-cancelable progress dialog kept in pDialog so callCancelAPI can dismiss it from every
     * outcome.
     */
    private void showProgressDialogue(String message) {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(message);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    private void callCancelAPI() {
        // Shown before the connection check, so the offline branch has to cancel it straight away.
        showProgressDialogue("Cancelling your appointment");
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
            pDialog.cancel();
            // Undoes the flag set when the cancel was confirmed, so status polling may open the
            // rating screen again.
            flagForApiHit = false;
        } else {
            // The stored appointment id is removed as the request is sent, before any answer
            // arrives.
            CommonUtils.clearSharedPreferencesString(this, "appointment_id");
            RestClientStylist.get().cancelAppointment(
                    CommonUtils.getSharedPreferencesString(this,"access_token"),
                    mAppointmentId,
                    new retrofit.Callback<GetCurrentAppointment>() {
                        public void success(GetCurrentAppointment getCurrentAppointment, Response response) {
                            // Dismissed first so no outcome leaves the blocking dialog on screen.
                            pDialog.cancel();
                            switch (getCurrentAppointment.getStatusCode()) {
                                case 200:
                                    // A cancelled appointment returns to the search or book
                                    // screen; finishing this one lets onDestroy cancel the pending
                                    // poll.
                                    Intent intent = new Intent(TrackAppointmentActivity.this, SearchOrBookActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    return;
                                case 601:
                                    // Same token handling as the status flow: Relaunch clears the
                                    // token and restarts at the splash screen.
                                    CommonUtils.alertDialogWithButtons(TrackAppointmentActivity.this, "Alert", "Access token is invalid. Please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        public void positiveClick() {
                                        }

                                        public void negativeClick() {
                                        }

                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(TrackAppointmentActivity.this, "access_token");
                                            Intent intent = new Intent(TrackAppointmentActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    return;
                                default:
                                    CommonUtils.alertDialog(TrackAppointmentActivity.this, getCurrentAppointment.getErrorMessage());
                                    // A refused cancel clears the flag so the rating screen can
                                    // still open later.
                                    flagForApiHit = false;
                                    return;
                            }
                        }

                        public void failure(RetrofitError error) {
                            pDialog.cancel();
                            CommonUtils.alertDialog(TrackAppointmentActivity.this, "Please Try Again Later.");
                            // On a network or parse failure the flag is cleared the same way, so
                            // polling behaves as before the cancel.
                            flagForApiHit = false;
                        }
                    });
        }
    }

    private void callTimerToDisableCancelButton() {
        // A new handler on the main thread runs the hide 300000 ms (five minutes) later; nothing
        // here makes the button visible again.
        timerHolderForAutoApiCall = new Handler();
        timerHolderForAutoApiCall.postDelayed(new Runnable() {
            public void run() {
                mCancelAppointment.setVisibility(View.GONE);
            }
        }, 300000);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Each contact option highlights its own layout with the primary color and a white
            // icon, resets the other two to transparent with plain icons, then opens the matching
            // app.
            case R.id.call_layout:
                linearLayoutCall.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon_white);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);
                // ACTION_DIAL opens the dialer with the number filled in; it places no call and
                // needs no call permission.
                Intent intentCall = new Intent("android.intent.action.DIAL");
                intentCall.setData(Uri.parse("tel:" + mUserPhoneNo));
                startActivity(intentCall);
                break;
            case R.id.email_layout:
                linearLayoutMail.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon_white);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);
                // The layout with the email id opens an SMS compose screen for the provider's
                // number, not a mail app.
                Intent intentMessage = new Intent("android.intent.action.VIEW", Uri.parse("sms:" + mUserPhoneNo));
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
                try {
                    // Serves as an install check: getPackageInfo throws NameNotFoundException when
                    // WhatsApp is absent, which leads to the alert below.
                    packageManager.getPackageInfo("com.whatsapp", 1);
                    Uri uri = Uri.parse("smsto:" + mUserPhoneNo);
                    // SENDTO with an smsto URI, limited to the WhatsApp package, opens a chat with
                    // that number.
                    Intent whatsappIntent = new Intent("android.intent.action.SENDTO", uri);
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(whatsappIntent);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    CommonUtils.alertDialog(this, "WhatsApp not installed on this phone..");
                    return;
                }
            case R.id.cancel_appointment:
                // Only Yes acts; No and the unlabeled neutral button do nothing. After showing the
                // dialog this case falls into default, which just returns.
                CommonUtils.alertDialogWithButtons(this, "Alert", "Are you sure, You want to cancel the Appointment?", "Yes", "No", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                    @Override
                    public void positiveClick() {
                        // Set before the request so a status response arriving later cannot open
                        // the rating screen; a cancel that fails clears it again.
                        flagForApiHit=true;
                        callCancelAPI();
                    }

                    @Override
                    public void negativeClick() {

                    }

                    @Override
                    public void neutralClick() {

                    }
                });
            default:
                return;
        }
    }




}
