/*
 * Hosts the appointment-booking screen: onCreate reads the saved latitude and longitude from
 * shared preferences and adds the doorstep fragment under the tag "MY_FRAGMENT". Each onResume
 * reloads those coordinates and, when a saved appointment id exists, asks the server for that
 * appointment. The reply can send the user to tracking, rating or splash, while a modal loading
 * dialog covers the request. onBackPressed works through the categories fragment, the doorstep web
 * view, a double-press exit, the city selector and the sliding panel, in that order. The static
 * fields let other classes read the address, appointment id and action bar.
 */
package com.dorvatia.activities;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.dorvatia.R;
import com.dorvatia.fragments.BySaloonFragment;
import com.dorvatia.fragments.FragmentByDoorStep;
import com.dorvatia.fragments.MapFragmentNew;
import com.dorvatia.model.GetAppointmentDetailsOutput;
import com.dorvatia.retrofit.RestClientStylist;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;
import com.dorvatia.utils.Logger;
import com.dorvatia.views.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchOrBookActivity extends BaseActivityNew implements BySaloonFragment.OnFragmentInteractionListener {
    /**
     * Passed to MapFragmentNew.newInstance whenever the adapter builds the salon page.
     */
    public static String mAddress = "";
    private ProgressDialog mProgressDialog;
    /**
     * Loaded from preferences in onCreate; a non-empty value makes each onResume query the
     * appointment.
     */
    public static String mAppointmentId = "";
    public static ActionBar actionBarVisible;
    View v;
    /**
     * Stay 0 when the saved strings do not parse as doubles.
     */
    public double mLatitude = 0, mLongitude = 0;
    /**
     * Set to true once setupViewPager has built the pager adapter.
     */
    private Boolean mFlagForViewPager = false;
    /**
     * Time in milliseconds of the last "Press Back again" prompt; at 0 the first press can never
     * exit, because the current time minus 0 is far above 4000.
     */
    private long backPressed=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_search_or_book, mFrameLayoutContent);
        // An empty string means there is no pending appointment to check.
        mAppointmentId = CommonUtils.getSharedPreferencesString(this, "appointment_id");
        Logger.v("onCreateThreadTest", Thread.currentThread().getName());
        Application.activityResumed(this);
        actionBarVisible = getSupportActionBar();
        actionBarVisible.setTitle("Book Appointment");

        // Keep the default coordinates when no saved location can be parsed
        try {
            // Each value is assigned only after it parses: if latitude parses and longitude
            // throws, latitude keeps its new value and longitude stays as before.
            mLatitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "latitude"));
            mLongitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "longitude"));
        } catch (Exception e) {
        }
        FragmentManager fm = getSupportFragmentManager();
        // When the activity is recreated, the fragment manager restores the earlier fragment, so
        // the tag check keeps a second copy from being added; onBackPressed also looks it up by
        // this tag.
        if (fm.findFragmentByTag("MY_FRAGMENT") == null) {
            // The fragment receives the coordinates from creation time; later reloads in onResume
            // change only this activity's fields.
            Fragment myFragment = FragmentByDoorStep.newInstance(mLatitude, mLongitude);
            fm.beginTransaction().add(R.id.fragment, myFragment, "MY_FRAGMENT").commit();
        }
    }

    private void setUpViewPager() {
        if (viewPager!=null) {
        }

            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_search_book, menu);
        // Hides the search item; the booking icon view is cached in v after the menu exists.
        menu.findItem(R.id.search).setVisible(false);
        v = findViewById(R.id.booking_icon);
        return true;
    }

    private void setupViewPager(ViewPager viewPager) {
        mFlagForViewPager = true;
        // The titles added here set the tab labels and the page count.
        Adapter adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentByDoorStep(), "Doorstep");
        adapter.addFragment(new MapFragmentNew(), "Salon");
            viewPager.setAdapter(adapter);
    }



    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the delayed back handler show the logo rather than the title text when the
        // categories fragment is closed.
        commingFromMainActivity=true;
        titleTxt.setVisibility(View.GONE);
        topLogoImg.setVisibility(View.VISIBLE);
        // Paired with deactivateApp in onPause so Facebook app events see when the screen is in
        // front.
        AppEventsLogger.activateApp(this);
        // Reread on every resume so pages built afterwards use the latest saved location.
        try {
            mLatitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "latitude"));
            mLongitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "longitude"));
        } catch (Exception e) {
        }

        if(!mAppointmentId.equals("")) {
            getCurrentAppointment();
        } else if (!mFlagForViewPager){
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    public void startLoadingBox() {
        // Any loading box opened through CommonUtils is closed first, so two boxes are not
        // stacked.
        CommonUtils.loadingBoxStop(this);
        // The dialog is shown only while this activity is visible; otherwise nothing is shown and
        // mProgressDialog keeps its old value.
        if(Application.isActivityVisible(this)) {
            mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            // Set after show because ProgressDialog installs its own layout while showing; this
            // replaces it with the animated box.
            mProgressDialog.setContentView(R.layout.animated_loading_box);

            ImageView iv = (ImageView) mProgressDialog.findViewById(R.id.imageView);
            iv.setBackgroundResource(R.drawable.loader);
            final AnimationDrawable frame = (AnimationDrawable) iv.getBackground();
            frame.setVisible(true, true);
            // Starting is posted to the view's queue so the frame animation begins after the view
            // is attached, when start takes effect.
            iv.post(new Runnable() {
                @Override
                public void run() {
                    frame.start();
                }
            });
        }
    }

    public void stopLoadingBox() {
        // The reference is not cleared, so repeated calls do nothing once the dialog is no longer
        // showing; dismissal errors are printed, not thrown.
        if (mProgressDialog != null) {
            try {
                if(Application.isActivityVisible(this) && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getCurrentAppointment() {
        startLoadingBox();
        // Offline: both loading boxes close, an alert is shown and no request is sent.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            stopLoadingBox();
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
        } else {
            // Sends the saved access token, the role "customer" and the appointment id; Retrofit
            // runs these callbacks on the main thread.
            RestClientStylist.get().getAppointmentDetails(CommonUtils.getSharedPreferencesString(this, "access_token"), "customer", mAppointmentId, new Callback<GetAppointmentDetailsOutput>() {
                @Override
                public void success(GetAppointmentDetailsOutput getCurrentAppointment, Response response) {
                    stopLoadingBox();
                    // The branch follows the status code inside the response body, not the HTTP
                    // status.
                    switch (getCurrentAppointment.getStatusCode()) {
                        case 200:
                            // Statuses 0 and 1 open tracking with the appointment details, and
                            // finish removes this screen from the back stack.
                            if(getCurrentAppointment.getMessage().getAppointmentStatus() == 0 || getCurrentAppointment.getMessage().getAppointmentStatus() == 1) {
                                Intent intent = new Intent(SearchOrBookActivity.this, TrackAppointmentActivity.class);
                                intent.putExtra("appointment_id", getCurrentAppointment.getMessage().getAppointmentId().toString());
                                intent.putExtra("package_price", getCurrentAppointment.getMessage().getTotalAmount());
                                intent.putExtra("stylist_name", getCurrentAppointment.getMessage().getServiceProviderName());
                                intent.putExtra("stylist_num", getCurrentAppointment.getMessage().getServiceProviderPhoneNo());
                                intent.putExtra("stylist_image", getCurrentAppointment.getMessage().getProfileImage());
                                startActivity(intent);
                                finish();
                            } else {
                                // Status 2 with no rating opens the rating screen; any other
                                // combination, such as status 2 already rated, leaves the user
                                // here with the id still saved, so the next resume queries again.
                                if(getCurrentAppointment.getMessage().getAppointmentStatus() == 2 && getCurrentAppointment.getMessage().getHasRated() == 0) {
                                    Intent intent = new Intent(SearchOrBookActivity.this, RatingActivity.class);
                                    intent.putExtra("appointment_id", mAppointmentId);
                                    intent.putExtra("package_price", getCurrentAppointment.getMessage().getTotalAmount().toString());
                                    intent.putExtra("stylist_name", getCurrentAppointment.getMessage().getServiceProviderName());
                                    intent.putExtra("stylist_num", getCurrentAppointment.getMessage().getServiceProviderPhoneNo());
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            break;
                        // Code 204 is treated as an expired token and the user must relaunch.
                        case 204:
                            stopLoadingBox();
                            CommonUtils.alertDialogWithButtons(SearchOrBookActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {
                                }

                                @Override
                                public void negativeClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    // Relaunch clears the token and starts the splash screen, and
                                    // CLEAR_TOP removes activities above it in the task.
                                    CommonUtils.clearSharedPreferencesString(SearchOrBookActivity.this, "access_token");
                                    Intent intent = new Intent(SearchOrBookActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in,
                                            R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            break;
                        default:
                            // Any other code removes the saved appointment id from preferences.
                            CommonUtils.clearSharedPreferencesString(SearchOrBookActivity.this, "appointment_id");
                            if(!mFlagForViewPager){
                            }
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or conversion failures keep the saved id and only ask the user to
                    // retry.
                    stopLoadingBox();
                    CommonUtils.alertDialog(SearchOrBookActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startActivity(intent);
        finish();
    }
    class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment tempFragment = null;
            if (position == 0) {
                tempFragment = FragmentByDoorStep.newInstance(mLatitude, mLongitude);
            } else {
                tempFragment = MapFragmentNew.newInstance(mLatitude, mLongitude, mAddress);
            }

            return tempFragment;
        }

        @Override
        public int getCount() {
            // addFragment appends to both lists together, so titles and pages share indices.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
    @Override
    public void onBackPressed() {
        // While the categories fragment is present, the reveal animation runs and, 300 ms later,
        // the header is restored and the back stack popped.
        if(getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment") != null) {
            animateRevealColorFromCoordinates (0, 0, true);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!commingFromMainActivity) {
                        topLogoImg.setVisibility(View.GONE);
                        titleTxt.setVisibility(View.VISIBLE);
                    } else {
                        titleTxt.setVisibility(View.GONE);
                        topLogoImg.setVisibility(View.VISIBLE);
                    }
                    getSupportFragmentManager().popBackStack();
                }
            } , 300);
        } else{
            // Requires the tagged fragment to be a FragmentByDoorStep whose view exists; every
            // later branch reads views from it.
            final FragmentByDoorStep mf=(FragmentByDoorStep) getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");
            final WebView wv=(WebView) mf.getView().findViewById(R.id.web_view);
            // If the visible web view has history, one back step navigates it instead of closing
            // it.
            if(wv.getVisibility() == View.VISIBLE && wv.canGoBack()) {
                wv.goBack();
            } else if(wv.getVisibility() == View.VISIBLE){
                // Otherwise the visible web view shrinks over 1000 ms, then is hidden and blanked
                // by a task posted for the same delay; its loader hides at once.
                ObjectAnimator anim = ObjectAnimator.ofFloat(wv, "scaleX", 1f, 0f);
                anim.setDuration(1000);
                FragmentByDoorStep.clearHistory = true;
                anim.start();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wv.setVisibility(View.GONE);
                        wv.loadUrl("about:blank");
                    }
                } , 1000);
                ProgressBar bar=(ProgressBar) mf.getView().findViewById(R.id.web_loader);
                bar.setVisibility(View.GONE);
            } else if (System.currentTimeMillis() - backPressed < 4000) {
                // Resets the fragment's static timing fields before the task is closed.
                FragmentByDoorStep.lastCreateTime=0;
                RelativeLayout selectCity=(RelativeLayout) mf.getView().findViewById(R.id.select_city_container);
                if(selectCity.getVisibility() == View.VISIBLE) {
                    FragmentByDoorStep.lastLoad=0;
                }
                getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                finishAffinity();
            } else {
                // Earlier layers close one per press: the city selector (only if a city is saved),
                // then the expanded panel, and only then the exit prompt, which alone records
                // backPressed.
                SlidingUpPanelLayout mSlidingUpPanelLayout = (SlidingUpPanelLayout)mf.getView().findViewById(R.id.slidingLayout);
                RelativeLayout rl = (RelativeLayout)mf.getView().findViewById(R.id.select_city_container);
                if(rl.getVisibility() == View.VISIBLE && !CommonUtils.getSharedPreferencesString(this,"mcity").isEmpty()) {
                    mf.hideCitySelect();
                } else if (mSlidingUpPanelLayout.isExpanded()) {
                    mSlidingUpPanelLayout.collapsePane();
                } else {
                    backPressed = System.currentTimeMillis();
                    Toast.makeText(this, "Press Back again to exit", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
