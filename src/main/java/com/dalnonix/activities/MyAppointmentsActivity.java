/*
 * Shows the customer's booked appointments. onCreate starts getMyAppointmentsServerCallV2, which
 * checks connectivity and offers retry or exit when offline. Online, it requests the appointments
 * with the saved access token and turns each one into a MyAppointmentsOutput.Datum with a numeric
 * status and an expanded service list. The results go into the static realTime list, and
 * AppointmentsListFragmentAtHome is then put into the frame. getMyAppointmentsServerCall follows
 * the same pattern for another endpoint, building Appointment objects through extractData. An
 * expired-session status offers a Relaunch that clears the token and restarts at SplashActivity.
 */
package com.dalnonix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dalnonix.R;
import com.dalnonix.adapters.RtAppointmentListAdapter;
import com.dalnonix.entities.Appointment;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.entities.Stylist;
import com.dalnonix.fragments.AppointmentsListFragmentAtHome;
import com.dalnonix.fragments.AppointmentsListFragmentSalons;
import com.dalnonix.model.GetHomeAppointmentsOutput;
import com.dalnonix.retrofit.GetMyAppointments;
import com.dalnonix.retrofit.MyAppointmentsOutput;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <h>MyAppointmentsActivity</h>
 * <p>
 * The MyAppointmentsActivity shows the list of appointments that booked by the customer.
 * </p>
 */
public class MyAppointmentsActivity extends BaseActivityNew {

    /**
     * Set by getMyAppointmentsServerCall to whether the response held at least one immediate
     * appointment.
     */
    private boolean hasImmediateAppointment = true;
    /**
     * Overwritten with realTimeAppointent at the end of each successful fetch.
     */
    private ArrayList<GetMyAppointments.CustomerRtAppointment> mEventList = new ArrayList<>();
    private Toolbar mToolbar;
    /**
     * These lists are static, so they outlive this instance and are shared by every instance of
     * the activity. initComponents replaces the upcoming and completed lists with empty ones, and
     * realTime is replaced by each successful getMyAppointmentsServerCallV2 response.
     */
    public static ArrayList<Appointment> appointmentUpcoming;
    public static ArrayList<Appointment> appointmentCompleted;
    public static ArrayList<GetMyAppointments.CustomerRtAppointment> realTimeAppointent;
    public static ArrayList<MyAppointmentsOutput.Datum> realTime;

    /**
     * Scratch list that extractData replaces before filling it; each Appointment it builds keeps
     * the list it was given, so the list is replaced rather than cleared.
     */
    private ArrayList<Service> selectedServices;
    private RecyclerView mRecyclerViewList;
    private String accessToken;
    private SimpleDateFormat sdf;
    /**
     * Starts as an empty Appointment from initComponents and is what AppointmentDetailsActivity
     * receives when the immediate appointment alert is tapped.
     */
    private Appointment immediateAppointment;
    private RtAppointmentListAdapter appointmentListAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Application.activityResumed(this);
        // The request reads the access token from shared preferences itself, so it does not need
        // initComponents to have run first; its result arrives later through the Retrofit
        // callback.
        getMyAppointmentsServerCallV2();
        initComponents();

        // Records a custom analytics event each time the screen is created.
        Answers.getInstance().logCustom(new CustomEvent("Appointments Activity Opened"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume; the field belongs to BaseActivityNew.
        commingFromMainActivity = false;
    }

    private void initComponents() {
        // Fresh lists here drop whatever a previous instance left in the static fields.
        appointmentUpcoming = new ArrayList<>();
        appointmentCompleted = new ArrayList<>();
        selectedServices = new ArrayList<>();
        immediateAppointment = new Appointment();
        accessToken = CommonUtils.getSharedPreferencesString(this, "access_token");
    }


    /**
     * Offline, it stops any loading box and shows a dialog: Try Again calls this method again and
     * Exit finishes the activity. Online, it shows the loading box and requests the appointments,
     * and every branch of the callback stops that loading box again.
     */
    private void getMyAppointmentsServerCall() {

        if (!CommonUtils.internetCheck(this)) {

            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection",
                    "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getMyAppointmentsServerCall();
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
            CommonUtils.loadingBox(this);
            RestClient.get().getMyAppointmentsCall(CommonUtils.getSharedPreferencesString(this, "access_token"), new Callback<GetMyAppointments>() {
                @Override
                public void success(GetMyAppointments getMyAppointments, Response response) {

                    // 200 carries the data, 204 is treated as an expired access token, and any
                    // other status only dismisses the loading box.
                    switch (getMyAppointments.getStatus()) {
                        case 200:
                            // Only the first element of data is read.
                            GetMyAppointments.MyAppointments myAppointments = getMyAppointments.getData().get(0);
                            appointmentUpcoming = new ArrayList<Appointment>();
                            realTimeAppointent = new ArrayList<GetMyAppointments.CustomerRtAppointment>();
                            // Immediate, upcoming and past appointments all go into
                            // appointmentUpcoming, in that order, with null entries skipped;
                            // appointmentCompleted is left as it was.
                            for (int i = 0; i < myAppointments.getCustomerImmediateAppointment().size(); i++) {
                                selectedServices = new ArrayList<Service>();
                                GetMyAppointments.CustomerAppointments immediateAppointments = myAppointments.getCustomerImmediateAppointment().get(i);
                                if (immediateAppointments != null) {
                                    appointmentUpcoming.add(extractData(immediateAppointments));
                                }
                            }
                            for (int i = 0; i < myAppointments.getCustomerUpcomingAppointment().size(); i++) {
                                selectedServices = new ArrayList<Service>();
                                GetMyAppointments.CustomerAppointments upcomingAppointment = myAppointments.getCustomerUpcomingAppointment().get(i);
                                if (upcomingAppointment != null) {
                                    appointmentUpcoming.add(extractData(upcomingAppointment));
                                }
                            }
                            for (int i = 0; i < myAppointments.getCustomerPastAppointment().size(); i++) {
                                selectedServices = new ArrayList<Service>();
                                GetMyAppointments.CustomerAppointments pastAppointment = myAppointments.getCustomerPastAppointment().get(i);
                                if (pastAppointment != null) {
                                    appointmentUpcoming.add(extractData(pastAppointment));
                                }
                            }
                            // Real-time entries are copied as they are, without going through
                            // extractData.
                            for (int i = 0; i < myAppointments.getCustomerRtAppointment().size(); i++) {
                                selectedServices = new ArrayList<Service>();
                                GetMyAppointments.CustomerRtAppointment realTimeAppointment = myAppointments.getCustomerRtAppointment().get(i);
                                realTimeAppointent.add(realTimeAppointment);
                            }
                            mEventList = realTimeAppointent;
                            Fragment fragment = new AppointmentsListFragmentAtHome();
                            FragmentManager fm = getSupportFragmentManager();
                            // The list fragment is added, not replaced, on each successful
                            // response.
                            fm.beginTransaction()
                                    .add(R.id.activity_new_frame, fragment).commit();
                            // The immediate appointment is extracted inside the loop over its
                            // service info. One with no services therefore leaves
                            // immediateAppointment unchanged, and one with three services is
                            // extracted three times from the same data.
                            if (myAppointments.getCustomerImmediateAppointment().size() > 0) {
                                hasImmediateAppointment = true;
                                selectedServices = new ArrayList<Service>();
                                GetMyAppointments.CustomerAppointments immediateAppointment = myAppointments.getCustomerImmediateAppointment().get(0);
                                GetMyAppointments.ServiceInfo serviceInfo = null;
                                for (int j = 0; j < immediateAppointment.getServiceInfo().size(); j++) {
                                    serviceInfo = immediateAppointment.getServiceInfo().get(j);
                                    if (immediateAppointment != null) {
                                        MyAppointmentsActivity.this.immediateAppointment = extractData(immediateAppointment);
                                    }
                                }
                            } else {
                                hasImmediateAppointment = false;
                            }
                            CommonUtils.loadingBoxStop(MyAppointmentsActivity.this);
                            break;

                        case 204:

                            CommonUtils.loadingBoxStop(MyAppointmentsActivity.this);

                            // Positive and negative clicks do nothing. Relaunch clears the saved
                            // token, starts SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and
                            // finishes this activity.
                            CommonUtils.alertDialogWithButtons(MyAppointmentsActivity.this, "Alert", "Access token is expired. please sign up again.",
                                    "", "", "Relaunch",
                                    new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {
                                        }

                                        @Override
                                        public void negativeClick() {
                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(MyAppointmentsActivity.this, "access_token");
                                            Intent intent = new Intent(MyAppointmentsActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                                            startActivity(intent);
                                            finish();

                                        }
                                    });
                            break;
                        default:
                            CommonUtils.loadingBoxStop(MyAppointmentsActivity.this);
                            break;
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // Any Retrofit failure gets the same generic try-later message after the
                    // loading box is stopped.
                    CommonUtils.loadingBoxStop(MyAppointmentsActivity.this);
                    CommonUtils.alertDialog(MyAppointmentsActivity.this, "Please Try Again Later.");

                }
            });
        }
    }


    /**
     * Uses the same offline dialog as getMyAppointmentsServerCall, with Try Again calling this
     * method. Online, the response statusCode chooses the branch: 200 rebuilds realTime and shows
     * the list, 601 shows the server's error message with a Relaunch choice, and any other code
     * only stops the loading box.
     */
    private void getMyAppointmentsServerCallV2() {

        if (!CommonUtils.internetCheck(this)) {

            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection",
                    "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getMyAppointmentsServerCallV2();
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
            CommonUtils.loadingBox(this);
            RestClient.get().getHomeAppointmentsCall(CommonUtils.getSharedPreferencesString(this, "access_token"), new Callback<GetHomeAppointmentsOutput>() {
                @Override
                public void success(GetHomeAppointmentsOutput getMyAppointments, Response response) {

                    switch (getMyAppointments.getStatusCode()) {
                        case 200:

                            // realTime is replaced with a new list before filling, so a repeated
                            // fetch does not append to old results.
                            realTime = new ArrayList<>();
                            for (int i = 0; i < getMyAppointments.getMessage().getAppointments().size(); i++) {
                                GetHomeAppointmentsOutput.Message.Appointment app = getMyAppointments.getMessage().getAppointments().get(i);
                                // status: 0 pending, 1 confirmed, 2 finished (cancel marks a cancelled one)
                                int status = 0;
                                int cancel = 0;
                                // Matching ignores case, and a status string matching none of the
                                // four leaves status 0 and cancel 0. For example, "CANCELLED"
                                // gives status 2 with cancel 1, while "Complete" gives status 2
                                // with cancel 0.
                                if (app.getAppointmentStatus().equalsIgnoreCase("Pending")) {
                                    status = 0;
                                } else if (app.getAppointmentStatus().equalsIgnoreCase("Cancelled")) {
                                    status = 2;
                                    cancel = 1;
                                } else if (app.getAppointmentStatus().equalsIgnoreCase("complete")) {
                                    status = 2;
                                } else if (app.getAppointmentStatus().equalsIgnoreCase("confirmed")) {
                                    status = 1;
                                }

                                // Each service is added once per unit of its count. A service with
                                // count 3 appears three times as the same PackageInfo object, and
                                // one with count 0 does not appear at all.
                                ArrayList<MyAppointmentsOutput.Datum.PackageInfo> list = new ArrayList();

                                for (int j = 0; j < app.getServices().size(); j++) {
                                    // Datum and PackageInfo are inner classes, so throwaway
                                    // enclosing MyAppointmentsOutput and Datum instances are
                                    // created only to construct them.
                                    MyAppointmentsOutput.Datum.PackageInfo pack = (new MyAppointmentsOutput()).new Datum().new PackageInfo(app.getServices().get(j).getServiceId(), app.getServices().get(j).getServiceName(), app.getServices().get(j).getServiceCost());
                                    for (int k = 0; k < app.getServices().get(j).getCount(); k++) {
                                        list.add(pack);
                                    }
                                }

                                MyAppointmentsOutput.Datum datum = (new MyAppointmentsOutput()).new Datum(app.getAppointmentId(), app.getAppointmentDate(), app.getPromoCode(), app.getTotalAmount(), Integer.valueOf(app.getTaxAmount()), app.getHasRated(), app.getAssigneeName(), status, list, cancel);
                                // Amount paid and the to-show flag are set separately because the
                                // constructor does not take them.
                                datum.setAmountPaid(app.getAmountPaid());
                                datum.setToShow(app.getToShow());
                                realTime.add(datum);
                            }
                            mEventList = realTimeAppointent;
                            Fragment fragment = new AppointmentsListFragmentAtHome();
                            // The response can arrive after state is saved, so the commit allows
                            // state loss instead of throwing. Replacing, not adding, keeps a list
                            // restored with the activity from staying under the new one.
                            MyAppointmentsActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.activity_new_frame, fragment).commitAllowingStateLoss();
                            CommonUtils.loadingBoxStop(MyAppointmentsActivity.this);
                            break;

                        // 601 is handled like the expired-session case of the older call, but
                        // shows the server's own error message.
                        case 601:

                            CommonUtils.loadingBoxStop(MyAppointmentsActivity.this);

                            CommonUtils.alertDialogWithButtons(MyAppointmentsActivity.this, "Alert", getMyAppointments.getErrorMessage(),
                                    "", "", "Relaunch",
                                    new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {
                                        }

                                        @Override
                                        public void negativeClick() {
                                        }

                                        @Override
                                        public void neutralClick() {
                                            // Clearing the token first means the relaunched app no
                                            // longer finds it in shared preferences.
                                            CommonUtils.clearSharedPreferencesString(MyAppointmentsActivity.this, "access_token");
                                            Intent intent = new Intent(MyAppointmentsActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                                            startActivity(intent);
                                            finish();

                                        }
                                    });
                            break;
                        default:
                            // Other status codes end without any message to the user.
                            CommonUtils.loadingBoxStop(MyAppointmentsActivity.this);
                            break;
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(MyAppointmentsActivity.this);
                    CommonUtils.alertDialog(MyAppointmentsActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * Only the immediate appointment alert layout is handled. It opens AppointmentDetailsActivity
     * with immediateAppointment, the completion flag set to false and the ongoing flag set to
     * true.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.immediate_appointment_alert_layout:
                intent = new Intent(this, AppointmentDetailsActivity.class);
                intent.putExtra("appointment key", immediateAppointment);
                intent.putExtra("appointment completion status key", false);
                intent.putExtra("ongoing appointment", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Converts one server appointment into an Appointment. Each service info becomes a Service
     * with an empty last argument, and the business fields build a Salon with image and
     * coordinates. The stylist's phone is the prefix joined to the number, so "+44" and "7000"
     * give "+447000". Start and end times go through CommonUtils.convertStringToRequiredFormat,
     * and the business rating is also passed as the stylist's rating.
     */
    private Appointment extractData(GetMyAppointments.CustomerAppointments appointment) {
        // A new list per call gives each returned Appointment its own service list.
        selectedServices = new ArrayList<>();
        GetMyAppointments.ServiceInfo serviceInfo;
        for (int j = 0; j < appointment.getServiceInfo().size(); j++) {
            serviceInfo = appointment.getServiceInfo().get(j);
            Service service = new Service(serviceInfo.getAppointmentServiceId(),
                    serviceInfo.getServiceName(), serviceInfo.getServiceDuration(),
                    serviceInfo.getServiceCost(), serviceInfo.getServiceProductCost(), serviceInfo.getServiceDiscount(), "");

            selectedServices.add(service);
        }

        Salon salon = new Salon(appointment.getBusinessId(), appointment.getBusinessName(),
                appointment.getBusinessAddress(), appointment.getBusinessFinalRating(), appointment.getBusinessCurrencyType());
        salon.setSalonImage(appointment.getBusinessImage());
        salon.setLatitude(appointment.getBusinessLatitude());
        salon.setLongitude(appointment.getBusinessLongitude());
        Appointment tempAppointment = new Appointment(appointment.getAppointmentId(),
                salon, new Stylist(appointment.getStylistId(),
                appointment.getStylistName(), appointment.getStylistImage(), appointment.getStylistPhoneNumberPrefix() + appointment.getStylistPhoneNumber(),
                appointment.getStylistEmail(), appointment.getBusinessFinalRating(),appointment.getBusinessId()),
                CommonUtils.convertStringToRequiredFormat(appointment.getAppointmentStartTime()), CommonUtils.convertStringToRequiredFormat(appointment.getAppointmentEndTime()), selectedServices);
        // The total is set after construction because the constructor does not take it.
        tempAppointment.setTotalAmount(appointment.getTotalAmount());
        return tempAppointment;
    }

    /**
     * When the fragment tagged "vyomo_categories_fragment" is present, back starts the reveal
     * animation from (0,0) and pops the back stack 300 ms later, so the animation plays first.
     * Otherwise it opens SearchOrBookActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes, instead
     * of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment")!=null){
            animateRevealColorFromCoordinates(0,0,true);
            Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    getSupportFragmentManager().popBackStack();
                }
            };

            handler.postDelayed(runnable, 300);

        }
       else {

            {
                Intent homeIntent = new Intent(this, SearchOrBookActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
            }
        }
    }

    /**
     * Pager adapter whose page count and titles come from addFragment. getItem ignores the stored
     * fragments and creates a new AppointmentsListFragmentAtHome for position 0 and an
     * AppointmentsListFragmentSalons for every other position.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments and titles are stored at the same index, so the order of calls fixes each
         * page's position and title.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0)
                return  new AppointmentsListFragmentAtHome();
            else
                return new AppointmentsListFragmentSalons();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below the number of addFragment calls, or the list lookup
            // throws IndexOutOfBoundsException.
            return mFragmentTitles.get(position);
        }
    }


}
