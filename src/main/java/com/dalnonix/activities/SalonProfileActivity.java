/*
 * Shows one salon's profile loaded from the server and lets the user pick services, a date and a
 * time, then a provider, before opening the appointment review screen. onCreate binds views in
 * initComponents, reads the business id and calls getSalonProfile, whose success handler builds
 * the shared Salon, the category list and the selected-services list. Child taps toggle services;
 * the pickers write into calendar and each re-query the providers free for that slot; the book
 * button refreshes the salon's ids and duration and asks for any free provider. A "review pending"
 * extra turns the screen into a details-only view without booking.
 */
package com.dalnonix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalnonix.R;
import com.dalnonix.adapters.SalonProfilePagerAdapter;
import com.dalnonix.adapters.SelectServiceAdapter;
import com.dalnonix.adapters.StylistAdapter;
import com.dalnonix.entities.Category;
import com.dalnonix.entities.Reviews;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.entities.Stylist;
import com.dalnonix.retrofit.GetAllServiceProviderForAppointment;
import com.dalnonix.retrofit.GetAnyServiceProvider;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SalonProfile;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the click, map, date-picker, time-picker and stylist-book callbacks itself, so each
 * of those events arrives as a method on this activity and works on the same fields.
 */
public class SalonProfileActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, StylistAdapter.StylistBookCallback {

    private MapFragment mapFragment;
    /**
     * Salon position, set from the profile before getMapAsync is called so that onMapReady can
     * centre on it.
     */
    private LatLng location;
    /**
     * Marker placed by the last onMapReady; it is removed before a new one is added so only one is
     * shown.
     */
    private Marker marker;
    private MarkerOptions markerOptions;
    private ImageButton imageButtonBack, imageButtonPrevious, imageButtonNext, imageButtonInfo;
    private ImageView imageViewCall, imageViewMail, imageViewWhatsApp;
    private RatingBar linearLayoutRating;
    private LinearLayout linearLayoutCall, linearLayoutMail, linearLayoutWhatsApp, linearLayoutSalonDetails;
    private RelativeLayout relativeLayoutServices;
    private LinearLayout linearLayoutWorkingHours, bottomBtnLayout;
    /**
     * One text view per week-day row, filled in order by initComponents and written by the
     * availability loop in getSalonProfile, entry j going to row j.
     */
    private TextView[] textViewDays;
    private ViewPager salonImagePager;
    private SalonProfilePagerAdapter pagerAdapter;
    /**
     * Image paths for the pager, in the order front, side, inside.
     */
    private ArrayList<String> businessImagesList;
    private ExpandableListView servicesExpandableList;
    private SelectServiceAdapter selectServiceAdapter;
    private ArrayList<Category> categoryList = new ArrayList<>();
    /**
     * Services the user has ticked. getSalonProfile replaces it with a fresh list and hands that
     * list to the adapter; the child-click handler adds or removes entries, and selectedServices
     * turns it into an id string and a total time on the salon.
     */
    private ArrayList<Service> selectedServicesList = new ArrayList<>();
    private TextView textViewSalonName, textViewDescription, textViewReviewCount;
    private TextView lblDateTime, lblTime;
    /**
     * Reviews from the profile, not shown here but passed to the review screen when the review
     * count is tapped.
     */
    private ArrayList<Reviews> reviewsArrayList = new ArrayList<>();
    /**
     * Built when the profile loads and null until then. Besides display data it carries the
     * comma-separated service ids and total duration that selectedServices writes and both
     * provider queries read.
     */
    private Salon salon;
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;
    /**
     * Read once in initComponents and reused by both provider queries.
     */
    private String accessToken;

    /**
     * Comes from the "business_id" extra; a missing extra gives 0, which is still sent in the
     * profile request.
     */
    private int businessId;
    /**
     * calendar is the appointment moment being chosen; it starts at the current time and the
     * pickers change its date and time fields. today is the moment the screen was set up and is
     * the lower bound checked before booking.
     */
    private Calendar calendar, today;
    /**
     * Label formats, also used for the "Date and Time" extra sent onward; "h:mm a" renders 14:30
     * as 2:30 PM in an English locale.
     */
    private DateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private TextView socialMediaInfo;
    private ScrollView scrollView;
    /**
     * Phone prefix and number joined, dialled by the call action and used as the WhatsApp chat
     * target; empty until the profile loads.
     */
    private String salonPhone;
    /**
     * Provider returned by the any-provider query and handed to the review screen.
     */
    private Stylist anyStylist;
    private Button btnSaveServices;
    /**
     * Comes from the "appointment key" extra and is forwarded to the review screen only when that
     * extra was present.
     */
    private int appointmentId;
    /**
     * Empty until the profile loads, then whatever the server returned, passed unchanged to the
     * social media screen.
     */
    private String facebookURL = "";
    private String businessURL = "";
    private String twitterUsername = "";
    /**
     * Providers from the last all-providers reply; sendIntent picks one by position. Each reply
     * replaces it before its status is checked.
     */
    private ArrayList<Stylist> stylistArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salon_profile);
        Application.activityResumed(this);
        // Views must be bound before getSalonProfile runs, because its no-connection branch and
        // the visibility switch after the request both touch them.
        initComponents();
        businessId = getIntent().getIntExtra("business_id", 0);
        appointmentId = getIntent().getIntExtra("appointment key", 0);
        getSalonProfile();
    }

    /**
     * This function is used for Getting Salon Profile Data from server
     */
    private void getSalonProfile() {
        // The loading box is shown first and stopped on every outcome: no connection, a server
        // reply of any status, or a failed request.
        CommonUtils.loadingBox(this);
        // Without a connection nothing is sent; Try Again calls this method again and Exit closes
        // the screen.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getSalonProfile();
                }

                @Override
                public void negativeClick() {
                    finish();
                }

                @Override
                public void neutralClick() {

                }
            });
        } else {
            // Records the business id as a Crashlytics custom key so later crash reports carry it.
            Crashlytics.setInt("Bussiness Id:", businessId);
            // The token is read fresh from shared preferences here rather than from accessToken.
            // Retrofit 1 delivers these callbacks on the Android main thread, so the handlers
            // update views directly.
            RestClient.get().getBusinessProfile(CommonUtils.getSharedPreferencesString(this, "access_token"), businessId, new Callback<SalonProfile>() {
                @Override
                public void success(SalonProfile showSalonProfile, Response response) {
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    // The status comes from the response body: 200 fills the screen, 204 is
                    // treated as an expired token, and anything else shows the server message and
                    // closes the screen on Ok.
                    switch (showSalonProfile.getStatus()) {
                        case 200:
                            // Fresh lists on each successful load, so a reload does not append a
                            // second copy of categories, reviews or selections.
                            reviewsArrayList = new ArrayList<>();
                            selectedServicesList = new ArrayList<Service>();
                            categoryList = new ArrayList<Category>();
                            int salonId;
                            String salonName, salonAddress, salonPhonePrefix = "", salonPhone = "", salonDescription, currencyType;
                            Double salonLatitude, salonLongitude, rating;
                            int reviewCount;

                            // Only the first datum of the reply is used.
                            SalonProfile.Datum data = showSalonProfile.getData().get(0);
                            if (data != null) {
                                //General Information
                                salonId = data.getBusiness_id();
                                salonName = data.getBusiness_name();
                                salonAddress = data.getBusiness_address();

                                // A null prefix or number stays an empty string, so the joined
                                // phone never holds the text null.
                                if (data.getBusiness_phone_number_prefix() != null)
                                    salonPhonePrefix = data.getBusiness_phone_number_prefix();

                                if (data.getBusiness_phone_number() != null)
                                    salonPhone = data.getBusiness_phone_number();

                                salonLatitude = data.getBusiness_latitude();
                                salonLongitude = data.getBusiness_longitude();
                                salonDescription = data.getBusiness_descriptions();
                                currencyType = data.getBusiness_currency_type();
                                reviewCount = data.getBusiness_review_count();

                                businessURL = data.getBusiness_website();
                                facebookURL = data.getFacebook_page();
                                twitterUsername = data.getTwitter_username();
                                rating = data.getBusiness_final_rating();

                                salon = new Salon(salonId, salonName, salonAddress, salonPhonePrefix, salonPhone, salonLatitude,
                                        salonLongitude, salonDescription, currencyType, reviewCount, rating);
                                textViewSalonName.setText(salon.getSalonName());
                                // The local salonPhone declared above shadows the field, hence the
                                // qualified name. Prefix and number are joined with no separator.
                                SalonProfileActivity.this.salonPhone = salon.getSalonPhonePrefix() + salon.getSalonPhone();
                                // Concatenating with an empty string makes a String; setText with
                                // a bare int would treat the count as a resource id.
                                textViewReviewCount.setText("" + reviewCount);
                                textViewDescription.setText(salonDescription);
                                linearLayoutRating.setRating((float) salon.getSalonRating());
                                // location must be set before getMapAsync, because onMapReady
                                // reads it to place the camera and marker.
                                location = new LatLng(salonLatitude, salonLongitude);
                                mapFragment.getMapAsync(SalonProfileActivity.this);
                                int i, j;

                                //geting images of salon
                                businessImagesList = new ArrayList<>();
                                // Only the first image group is read; its front, side and inside
                                // paths are appended in that order, which becomes the pager's page
                                // order.
                                SalonProfile.Datum.Business_image images = data.getBusiness_images().get(0);
                                for (j = 0; j < images.getFrontImage().size(); j++) {
                                    businessImagesList.add(images.getFrontImage().get(j).getProfile_image_path());
                                }
                                for (j = 0; j < images.getSideImage().size(); j++) {
                                    businessImagesList.add(images.getSideImage().get(j).getProfile_image_path());
                                }
                                for (j = 0; j < images.getInsideImage().size(); j++) {
                                    businessImagesList.add(images.getInsideImage().get(j).getProfile_image_path());
                                }
                                pagerAdapter = new SalonProfilePagerAdapter(SalonProfileActivity.this, businessImagesList);
                                salonImagePager.setAdapter(pagerAdapter);

                                //Adding Categories and Services to List
                                for (i = 0; i < data.getBusiness_category_services().size(); i++) {
                                    // Each category becomes a Category holding its services in the
                                    // order the server listed them.
                                    SalonProfile.Datum.Business_category_service category = data.getBusiness_category_services().get(i);
                                    int categoryId = category.getCategory_id();
                                    String categoryName = category.getCategory_name();

                                    ArrayList<Service> serviceChildList = new ArrayList<>();
                                    for (j = 0; j < category.getService_list().size(); j++) {
                                        SalonProfile.Datum.Business_category_service.Service_list services = category.getService_list().get(j);
                                        int serviceId = services.getBusiness_service_id();
                                        String serviceName = services.getService_name();
                                        int serviceTime = services.getService_duration();
                                        double servicePrice = services.getService_cost();
                                        double discountedPrice = services.getService_product_cost();
                                        double serviceChargePrice = services.getDiscount();
                                        String serviceDescription = services.getService_description();

                                        serviceChildList.add(new Service(serviceId, serviceName, serviceTime, servicePrice, discountedPrice, serviceChargePrice, serviceDescription));
                                    }
                                    categoryList.add(new Category(categoryId, categoryName, serviceChildList));
                                }
                                // The adapter receives the categories, the fresh selection list
                                // and the salon's currency.
                                selectServiceAdapter = new SelectServiceAdapter(SalonProfileActivity.this, categoryList, selectedServicesList, salon.getCurrency());
                                servicesExpandableList.setAdapter(selectServiceAdapter);

                                // The same height helper runs on every group click with the tapped
                                // position; here it runs for position 0, and that first group is
                                // opened only if any group exists.
                                CommonUtils.setExpandableListViewHeight(servicesExpandableList, 0);
                                if (selectServiceAdapter.getGroupCount() > 0) {
                                    servicesExpandableList.expandGroup(0);
                                }

                                //Adding Reviews to List
                                for (i = 0; i < data.getBusinessReviews().size(); i++) {
                                    // Reviews are collected for the review screen; this screen
                                    // only shows their count.
                                    SalonProfile.Datum.BusinessReview businessReview = data.getBusinessReviews().get(i);
                                    double ratingReview = businessReview.getReview_rating();
                                    String reviewReview = businessReview.getReview();
                                    int idReview = businessReview.getReviewId();
                                    reviewsArrayList.add(new Reviews(idReview, ratingReview, reviewReview));
                                }

                                // Adding Timings into Arrays
                                for (j = 0; j < data.getBusiness_availability_bit().size(); j++) {
                                    // A day with no slots shows Closed; otherwise the row shows
                                    // the start of its first slot and the end of its last slot.
                                    // The parsing expects each slot to read HH:MM-HH:MM.
                                    ArrayList<String> daySlots = (ArrayList<String>) data.getBusiness_availability_bit().get(j).getSlots();
                                    if (daySlots.size() == 0) {
                                        textViewDays[j].setText("Closed");
                                    } else {
                                        // For a first slot of 09:00-09:15, the hour 9 stays as it
                                        // is and is marked AM, and the minutes before the dash
                                        // give 9:00 AM.
                                        String startTime = daySlots.get(0);
                                        int hours1 = Integer.parseInt(startTime.split(":")[0]);
                                        String period = "";
                                        // Only hours above 12 are shifted; an hour of 12 keeps
                                        // its number and is marked PM, and hour 0 reads 12 AM.
                                        if (hours1 > 12) {
                                            period = "PM";
                                            hours1 = hours1 - 12;
                                        } else {
                                            period = hours1 == 12 ? "PM" : "AM";
                                            hours1 = hours1 == 0 ? 12 : hours1;
                                        }
                                        startTime = hours1 + ":" + startTime.split(":")[1].split("-")[0] + " " + period;
                                        // For a last slot of 17:45-18:00, splitting on ':' gives
                                        // 17, 45-18 and 00; the part after the dash gives hour 18,
                                        // which becomes 6 PM, and the third part supplies the
                                        // minutes, so with the start above the row reads 9:00 AM -
                                        // 6:00 PM.
                                        String endTime = daySlots.get(daySlots.size() - 1);
                                        // hour of the slot's end, e.g. "17" in "16:45-17:00"
                                        int mins1 = Integer.parseInt(endTime.split(":")[1].split("-")[1]);
                                        // The end hour goes through the same 12-hour rule as the
                                        // start hour.
                                        if (mins1 > 12) {
                                            period = "PM";
                                            mins1 = mins1 - 12;
                                        } else {
                                            period = mins1 == 12 ? "PM" : "AM";
                                            mins1 = mins1 == 0 ? 12 : mins1;
                                        }
                                        endTime = mins1 + ":" + endTime.split(":")[2] + " " + period;
                                        textViewDays[j].setText(startTime + " - " + endTime);
                                    }
                                }

                                // Scrolls back to the top once the new content has changed the
                                // layout height.
                                scrollView.smoothScrollTo(0, 0);
                            }
                            break;
                        // 204 is handled as an expired token; the dialog offers only Relaunch.
                        case 204:
                            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    // The stored token is cleared and the splash screen started
                                    // with CLEAR_TOP, so activities above it in the task are
                                    // dropped; this screen then finishes.
                                    CommonUtils.clearSharedPreferencesString(SalonProfileActivity.this, "access_token");
                                    Intent i = new Intent(SalonProfileActivity.this, SplashActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    SalonProfileActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            break;

                        default:
                            // Any other status shows the server's own message; Ok closes this
                            // screen.
                            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Alert", showSalonProfile.getMessage(), "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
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

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    // A failed request offers the same choices as a missing connection: retry the
                    // whole load or leave.
                    CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getSalonProfile();
                        }

                        @Override
                        public void negativeClick() {
                            finish();
                        }

                        @Override
                        public void neutralClick() {

                        }
                    });
                }
            });

            // This runs as soon as the request is queued, not when it completes. With the "review
            // pending" extra the details panel is shown and the services list and book button
            // hidden; without it, the reverse.
            if (getIntent().hasExtra("review pending")) {
                linearLayoutSalonDetails.setVisibility(View.VISIBLE);
                servicesExpandableList.setVisibility(View.GONE);
                btnSaveServices.setVisibility(View.GONE);
            } else {
                linearLayoutSalonDetails.setVisibility(View.GONE);
                servicesExpandableList.setVisibility(View.VISIBLE);
                btnSaveServices.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * This function is used to initialize components and variables
     */

    private void initComponents() {
        //Map Fragment For Shwoing Location
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // Started at the top of the scroll view; the same scroll is repeated after binding and
        // after the profile loads.
        scrollView = (ScrollView) findViewById(R.id.salon_profile_scroll);
        scrollView.smoothScrollTo(0, 0);

        accessToken = CommonUtils.getSharedPreferencesString(this, "access_token");
        // Both start at the same current moment; calendar is then changed by the pickers while
        // today stays fixed.
        calendar = Calendar.getInstance();
        today = Calendar.getInstance();

        dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        bottomBtnLayout = (LinearLayout) findViewById(R.id.button_layout);

        socialMediaInfo = (TextView) findViewById(R.id.social_media_info);
        socialMediaInfo.setOnClickListener(this);

        //Salon Images Pager
        salonImagePager = (ViewPager) findViewById(R.id.pager);

        //Back Button In Action Bar
        imageButtonBack = (ImageButton) findViewById(R.id.back);
        imageButtonBack.setOnClickListener(this);
        imageButtonInfo = (ImageButton) findViewById(R.id.info);
        imageButtonInfo.setOnClickListener(this);

        //Salon Name
        textViewSalonName = (TextView) findViewById(R.id.salon_name_profile);

        //Buttons to Move across images in pager
        imageButtonPrevious = (ImageButton) findViewById(R.id.previous_image);
        imageButtonPrevious.setOnClickListener(this);
        imageButtonNext = (ImageButton) findViewById(R.id.next_image);
        imageButtonNext.setOnClickListener(this);

        //Rating Layout
        linearLayoutRating = (RatingBar) findViewById(R.id.rating_layout);

        //Lineary Layout of Call Button
        linearLayoutCall = (LinearLayout) findViewById(R.id.call_layout);
        linearLayoutCall.setOnClickListener(this);

        //Linearly Layout of Mail Button
        linearLayoutMail = (LinearLayout) findViewById(R.id.email_layout);
        linearLayoutMail.setOnClickListener(this);

        //Linearly Layout of WhatsApp Button
        linearLayoutWhatsApp = (LinearLayout) findViewById(R.id.whatsapp_layout);
        linearLayoutWhatsApp.setOnClickListener(this);

        // Linear Layout containing salon details such as working hours
        linearLayoutSalonDetails = (LinearLayout) findViewById(R.id.details_layout);

        //Layout for services and button of saving
        relativeLayoutServices = (RelativeLayout) findViewById(R.id.layout_services);
        relativeLayoutServices.setOnClickListener(this);

        //Image views of Call, Mail and WhatsApp buttons
        imageViewCall = (ImageView) findViewById(R.id.call_image);
        imageViewMail = (ImageView) findViewById(R.id.email_image);
        imageViewWhatsApp = (ImageView) findViewById(R.id.whatsapp_image);

        //Working Hour Layout
        linearLayoutWorkingHours = (LinearLayout) findViewById(R.id.working_hours_layout);
        // Seven slots, one per week day, filled by the loop below.
        textViewDays = new TextView[7];

        //Setting Working Hours Timings
        int index = -1;
        // index starts at -1 and is pre-incremented, so the first RelativeLayout child fills slot
        // 0. Each such row's second child is taken as its time text; children of other types are
        // skipped.
        for (int i = 0; i < linearLayoutWorkingHours.getChildCount(); i++) {
            if (linearLayoutWorkingHours.getChildAt(i) instanceof RelativeLayout) {
                textViewDays[++index] = (TextView) ((ViewGroup) linearLayoutWorkingHours.getChildAt(i)).getChildAt(1);
            }
        }
        servicesExpandableList = (ExpandableListView) findViewById(R.id.services_list);

        //Setting OnClick Listeners to List
        servicesExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning false leaves expanding and collapsing to the list itself; the handler
                // only re-runs the height helper for the tapped group.
                CommonUtils.setExpandableListViewHeight(servicesExpandableList, groupPosition);
                return false;
            }
        });

        //Setting Visibility of Button
        btnSaveServices = (Button) findViewById(R.id.btn_book);
        btnSaveServices.setOnClickListener(this);


        // Service selection is wired up only outside review mode, so in that mode child taps are
        // not handled here and nothing can be selected.
        if (!getIntent().hasExtra("review pending")) {
            servicesExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Tapping a selected service removes it and tapping an unselected one adds it;
                    // notifyDataSetChanged redraws the rows, and returning true marks the tap as
                    // handled.
                    Service itemClicked = (Service) selectServiceAdapter.getChild(groupPosition, childPosition);
                    if (selectedServicesList.contains(itemClicked)) {
                        selectedServicesList.remove(itemClicked);
                    } else {
                        selectedServicesList.add(itemClicked);
                    }
                    selectServiceAdapter.notifyDataSetChanged();
                    return true;
                }
            });
            btnSaveServices.setVisibility(View.VISIBLE);
        }
        scrollView.smoothScrollTo(0, 0);
        textViewReviewCount = (TextView) findViewById(R.id.text_review_count);
        // Tapping the review count opens the review list, handled with the reviews layout in
        // onClick.
        textViewReviewCount.setOnClickListener(this);

        //Salon Description Text View
        textViewDescription = (TextView) findViewById(R.id.text_salon_description);

        //Button Of Date Picker
        lblDateTime = (TextView) findViewById(R.id.btn_date);
        lblDateTime.setOnClickListener(this);

        //Button Of Time Picker
        lblTime = (TextView) findViewById(R.id.btn_time);
        lblTime.setOnClickListener(this);
    }

    /**
     * Click Listener call backs for buttons
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the app's home id and the platform's home id act as back; the event is still passed
        // to the superclass afterwards.
        int id = item.getItemId();
        if (id == R.id.home || id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // info shows the details panel and hides the services list, the bottom buttons and the
            // info button itself; layout_services reverses all of this and scrolls to the top.
            case R.id.info:
                linearLayoutSalonDetails.setVisibility(View.VISIBLE);
                servicesExpandableList.setVisibility(View.GONE);
                bottomBtnLayout.setVisibility(View.GONE);
                btnSaveServices.setVisibility(View.GONE);
                imageButtonInfo.setVisibility(View.GONE);
                break;
            case R.id.layout_services:
                linearLayoutSalonDetails.setVisibility(View.GONE);
                servicesExpandableList.setVisibility(View.VISIBLE);
                bottomBtnLayout.setVisibility(View.VISIBLE);
                btnSaveServices.setVisibility(View.VISIBLE);
                scrollView.smoothScrollTo(0, 0);
                imageButtonInfo.setVisibility(View.VISIBLE);
                break;
            case R.id.previous_image:
                // ViewPager clamps an out-of-range index, so previous on the first image or next
                // on the last leaves the page unchanged.
                salonImagePager.setCurrentItem(salonImagePager.getCurrentItem() - 1);
                break;
            case R.id.next_image:
                salonImagePager.setCurrentItem(salonImagePager.getCurrentItem() + 1);
                break;
            case R.id.text_review_count:
            case R.id.reviews_layout:
                // The review list opens only when the salon has reviews. It is passed under the
                // "review pending" key. salon is set once the profile has loaded.
                if (salon != null && salon.getReviewCount() != 0) {
                    intent = new Intent(SalonProfileActivity.this, SalonReviewActivity.class);
                    intent.putExtra("review pending", reviewsArrayList);
                    startActivity(intent);
                }
                break;
            case R.id.social_media_info:
                // The three values are empty strings if the profile has not loaded yet.
                intent = new Intent(this, SalonSocialMediaInfoActivity.class);
                intent.putExtra("business url", businessURL);
                intent.putExtra("facebook url", facebookURL);
                intent.putExtra("twitter url", twitterUsername);
                startActivity(intent);
                break;
            case R.id.call_layout:
                // The chosen contact option is highlighted in the primary colour with a white
                // icon, and the other two are reset; the mail and WhatsApp cases follow the same
                // pattern.
                linearLayoutCall.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon_white);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);
                // ACTION_DIAL only opens the dialer with the number filled in. If no app can
                // handle it, the exception is swallowed and only the highlight changes.
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                intentCall.setData(Uri.parse("tel:" + salonPhone));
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
                // A bare mailto: opens a chooser of mail apps with no recipient filled in.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), "Send email..."));
                break;
            case R.id.whatsapp_layout:
                linearLayoutWhatsApp.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_iconwhite);
                PackageManager packageManager = this.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when WhatsApp is absent, which
                    // leads to the not-installed alert; otherwise an smsto: intent bound to that
                    // package opens a chat with the salon phone.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Uri uri = Uri.parse("smsto:" + salonPhone);
                    Intent whatsApp = new Intent(Intent.ACTION_SENDTO, uri);
                    whatsApp.setPackage("com.whatsapp");
                    startActivity(whatsApp);
                } catch (PackageManager.NameNotFoundException e) {
                    CommonUtils.alertDialog(this, "WhatsApp not installed on this phone..");
                }
                break;
            case R.id.btn_date:
                // At least one service must be chosen first. selectedServices then refreshes the
                // salon's ids and duration, because setting a date triggers a provider query that
                // reads them.
                if (selectedServicesList.size() == 0) {
                    CommonUtils.alertDialog(this, "Please Select atleast one service to book appointment !");
                } else {
                    selectedServices();
                    // The picker opens on the date already in calendar, cannot go before the
                    // current day, and cannot be dismissed by back or an outside tap.
                    datePickerDialog = DatePickerDialog.newInstance(this,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.setMinDate(Calendar.getInstance());
                    datePickerDialog.setCancelable(false);
                    datePickerDialog.show(getFragmentManager(), "datePicker");
                }
                break;
            case R.id.btn_time:
                if (selectedServicesList.size() == 0) {
                    CommonUtils.alertDialog(this, "Please Select atleast one service to book appointment !");
                } else {
                    selectedServices();
                    // false asks the picker for 12-hour mode; it starts at the hour and minute
                    // already in calendar.
                    timePickerDialog = TimePickerDialog.newInstance(
                            this,
                            calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            false
                    );
                    timePickerDialog.setCancelable(false);
                    timePickerDialog.show(getFragmentManager(), "timePicker");
                }
                break;
            case R.id.btn_book:
                // Checks run in order: the date label still shows its placeholder, the chosen
                // moment is earlier than today (for example today's date with a time before the
                // screen opened), or the time label still shows its placeholder. Only when all
                // pass are the ids refreshed and any free provider requested.
                if (selectedServicesList.size() == 0) {
                    CommonUtils.alertDialog(this, "Please Select atleast one service to book appointment !");
                } else {
                    if (lblDateTime.getText().toString().trim().equals(getString(R.string.date_picker_text))) {
                        Toast.makeText(this, "Please select a date and time.", Toast.LENGTH_SHORT).show();
                    } else if (calendar.getTime().getTime() < today.getTime().getTime()) {
                        Toast.makeText(this, "Appointment can not be booked in the past.", Toast.LENGTH_SHORT).show();
                    } else if (lblTime.getText().toString().trim().equals(getString(R.string.time_picker_text))) {
                        Toast.makeText(this, "Please select a date and time.", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedServices();
                        findAnyServiceProviderCall();
                        overridePendingTransition(0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * DatePicker Function
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // Only the date fields change; the time already in calendar is kept. month is zero-based,
        // as Calendar expects.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        update();
    }

    /**
     * TimePicker Function
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Minutes snap to a quarter hour, remainders 0 to 6 rounding down and 7 to 14 up: 10:06
        // becomes 10:00, 10:07 becomes 10:15, and 10:53 becomes minute 60, which the lenient
        // Calendar carries over to 11:00.
        if (minute % 15 < 7) {
            minute = minute - (minute % 15);
        } else {
            minute = minute + (15 - (minute % 15));
        }
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        updateTime();
    }

    /**
     * Function to Update Components
     */
    private void update() {
        // Each date change relabels the date and re-queries the providers for the new slot;
        // updateTime does the same for the time label.
        lblDateTime.setText(dateFormat.format(calendar.getTime()));
        getAllServiceProvidersForAppointment();
    }

    private void updateTime() {
        lblTime.setText(timeFormat.format(calendar.getTime()));
        getAllServiceProvidersForAppointment();
    }

    /**
     * Returns from the salon details to the services list before leaving the screen
     */
    @Override
    public void onBackPressed() {
        // Outside review mode, back first closes the details panel and restores the services view;
        // only a second back, or any back in review mode, leaves the screen.
        if (linearLayoutSalonDetails.getVisibility() == View.VISIBLE && !getIntent().hasExtra("review pending")) {
            linearLayoutSalonDetails.setVisibility(View.GONE);
            servicesExpandableList.setVisibility(View.VISIBLE);
            bottomBtnLayout.setVisibility(View.VISIBLE);
            btnSaveServices.setVisibility(View.VISIBLE);
            imageButtonInfo.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Displaying Marker on map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The user's own location layer is off; the camera jumps to the salon at zoom 13, and any
        // earlier marker is removed so a repeated callback leaves a single pink marker.
        googleMap.setMyLocationEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
        if (marker != null) {
            marker.remove();
        }
        markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)).position(location);
        marker = googleMap.addMarker(markerOptions);
    }

    /**
     * Asks the server for one provider free for the selected services over the chosen window and,
     * on success, opens the review screen with that provider.
     */
    private void findAnyServiceProviderCall() {
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = new Date(calendar.getTime().getTime());
            Date endTime;
            // The requested window is the total service time but at least 15 minutes: 10 minutes
            // of services still asks for start plus 15, while 45 minutes asks for start plus 45.
            // Both ends are sent as yyyy-MM-dd HH:mm:ss.
            if (salon.getTotalServiceDuration() < 15) {
                endTime = new Date(calendar.getTime().getTime() + (15 * 60 * 1000));
            } else {
                endTime = new Date(calendar.getTime().getTime() + (salon.getTotalServiceDuration() * 60 * 1000));
            }
            CommonUtils.loadingBox(this);
            RestClient.get().getAnyServiceProviderCall(accessToken, salon.getServiceIds(), salon.getSalonId(), sdf.format(startTime), sdf.format(endTime), new Callback<GetAnyServiceProvider>() {
                @Override
                public void success(GetAnyServiceProvider getAnyServiceProvider, Response response) {
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    switch (getAnyServiceProvider.getStatus()) {
                        case 200:
                            // Only the first provider returned is used. It becomes anyStylist and
                            // is sent, with the salon, the chosen services and the date and time
                            // labels joined by '/', to the review screen.
                            if (!getAnyServiceProvider.getData().isEmpty()) {
                                GetAnyServiceProvider.AnyServiceProvider anyServiceProvider = getAnyServiceProvider.getData().get(0);
                                anyStylist = new Stylist(anyServiceProvider.getServiceProviderId(),
                                        anyServiceProvider.getFullName(),
                                        anyServiceProvider.getImage(),
                                        anyServiceProvider.getPhoneNumberPrefix() + anyServiceProvider.getPhoneNumber(),
                                        anyServiceProvider.getEmail(),
                                        anyServiceProvider.getStylistRating(),
                                        salon.getSalonId());
                                Intent intent = new Intent(SalonProfileActivity.this, AppointmentReviewActivity.class);
                                intent.putExtra("Salon", salon);
                                intent.putExtra("stylist", anyStylist);
                                intent.putExtra("selected services", selectedServicesList);
                                intent.putExtra("Date and Time", dateFormat.format(calendar.getTime()) + "/" +
                                        timeFormat.format(calendar.getTime()));
                                // The appointment id is forwarded only if this screen was opened
                                // with it.
                                if (getIntent().hasExtra("appointment key")) {
                                    intent.putExtra("appointment key", appointmentId);
                                }
                                startActivity(intent);
                            } else {
                                // A 200 reply with no providers shows the server's message and
                                // stays on this screen.
                                CommonUtils.alertDialog(SalonProfileActivity.this, getAnyServiceProvider.getMessage());
                            }
                            break;
                        case 204:
                            // Same expired-token handling as the profile load: clear the token and
                            // restart from the splash screen.
                            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SalonProfileActivity.this, "access_token");
                                    Intent i = new Intent(SalonProfileActivity.this, SplashActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    SalonProfileActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(SalonProfileActivity.this, getAnyServiceProvider.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request only shows an alert; the user can press book again.
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    CommonUtils.alertDialog(SalonProfileActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * Called by the stylist adapter with a row position and a slot start in yyyy-MM-dd HH:mm:ss.
     * position indexes stylistArrayList from the last all-providers reply, and the time is
     * reformatted with the label formats, so a start of 14:30:00 appears as 2:30 PM after the '/'.
     */
    @Override
    public void sendIntent(int position, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A time that does not parse only logs the stack trace; no screen opens.
            Date dateTime = sdf.parse(time);
            Intent intent = new Intent(SalonProfileActivity.this, AppointmentReviewActivity.class);
            intent.putExtra("Salon", salon);
            intent.putExtra("stylist", stylistArrayList.get(position));
            // This sends selectedServicesList, as the "any provider" path does.
            intent.putExtra("selected services", selectedServicesList);
            intent.putExtra("Date and Time", dateFormat.format(dateTime) + "/" +
                    timeFormat.format(dateTime));
            if (getIntent().hasExtra("appointment key")) {
                intent.putExtra("appointment key", appointmentId);
            }
            startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void getAllServiceProvidersForAppointment() {
        // Without a connection nothing is sent; Try Again repeats the query and Exit closes the
        // whole screen.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getAllServiceProvidersForAppointment();
                }

                @Override
                public void negativeClick() {
                    finish();
                }

                @Override
                public void neutralClick() {

                }
            });
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = new Date(calendar.getTime().getTime());
            // The window is the start plus the total service time; unlike
            // findAnyServiceProviderCall, no 15-minute minimum is applied here.
            Date endTime = new Date(calendar.getTime().getTime() + (salon.getTotalServiceDuration() * 60 * 1000));
            CommonUtils.loadingBox(this);
            RestClient.get().getAllServiceProvidersForAppointmentCall(accessToken, salon.getServiceIds(), salon.getSalonId(), sdf.format(startTime), sdf.format(endTime), new Callback<GetAllServiceProviderForAppointment>() {
                @Override
                public void success(GetAllServiceProviderForAppointment getAllServiceProviderForAppointment, Response response) {
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    // The list is replaced before the status is checked, so an error or empty
                    // reply leaves no providers from an earlier query.
                    stylistArrayList = new ArrayList<>();
                    switch (getAllServiceProviderForAppointment.getStatus()) {
                        case 200:
                            if (!getAllServiceProviderForAppointment.getData().isEmpty()) {
                                for (int i = 0; i < getAllServiceProviderForAppointment.getData().size(); i++) {
                                    GetAllServiceProviderForAppointment.ServiceProviderForAppointment serviceProviderForAppointment = getAllServiceProviderForAppointment.getData().get(i);
                                    Stylist stylist = new Stylist(serviceProviderForAppointment.getServiceProviderId(),
                                            serviceProviderForAppointment.getFullName(),
                                            serviceProviderForAppointment.getImage(),
                                            serviceProviderForAppointment.getPhoneNumberPrefix() + serviceProviderForAppointment.getPhoneNumber(),
                                            serviceProviderForAppointment.getEmail(),
                                            serviceProviderForAppointment.getFinalRating(),
                                            salon.getSalonId());
                                    // Each provider also keeps the interval the server returned
                                    // for it as its availability hours.
                                    stylist.setAvailabilityHours(serviceProviderForAppointment.getInterval());
                                    stylistArrayList.add(stylist);
                                }
                            } else {
                                CommonUtils.alertDialog(SalonProfileActivity.this, getAllServiceProviderForAppointment.getMessage());
                            }
                            break;
                        case 204:
                            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SalonProfileActivity.this, "access_token");
                                    Intent i = new Intent(SalonProfileActivity.this, SplashActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    SalonProfileActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(SalonProfileActivity.this, getAllServiceProviderForAppointment.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    CommonUtils.alertDialog(SalonProfileActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * Sets the service ids and total service time of the service list.
     */
    private void selectedServices() {
        // Joins the chosen ids with commas and sums their times: ids 4 and 9 taking 30 and 45
        // minutes give "4,9" and 75. The salon must already be loaded, which holds whenever the
        // list is non-empty, since services can only be ticked after the profile has built the
        // adapter.
        String serviceIds = "";
        int time = 0;
        for (Service service : selectedServicesList) {
            serviceIds = serviceIds + service.getServiceID() + ",";
            time += service.getServiceTime();
        }
        // The trailing comma is cut at its last index; an empty selection leaves "" and a total of
        // 0.
        if (!serviceIds.isEmpty()) {
            serviceIds = serviceIds.substring(0, serviceIds.lastIndexOf(","));
        }
        salon.setServiceIds(serviceIds);
        salon.setTotalServiceDuration(time);
    }
}
