/*
 * Shows one business's profile, loaded from the server by id, and lets the user pick services, a
 * date and a time, then hand off a booking. The profile response fills the header, image pager,
 * map marker, category and service list, reviews and the weekly hours rows. Fields such as salon,
 * calendar and selectedServicesList are then shared by the click handlers and the later requests.
 * Picking a date or time writes into calendar and asks which providers are free for the chosen
 * services' combined duration. Booking asks the server for one free provider and opens the review
 * screen with the salon, provider, services and formatted time. When the screen is launched with a
 * "review pending" extra, it shows the details panel and service selection is not wired up.
 */
package com.dorvatia.activities;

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
import com.dorvatia.R;
import com.dorvatia.adapters.SalonProfilePagerAdapter;
import com.dorvatia.adapters.SelectServiceAdapter;
import com.dorvatia.adapters.StylistAdapter;
import com.dorvatia.entities.Category;
import com.dorvatia.entities.Reviews;
import com.dorvatia.entities.Salon;
import com.dorvatia.entities.Service;
import com.dorvatia.entities.Stylist;
import com.dorvatia.retrofit.GetAllServiceProviderForAppointment;
import com.dorvatia.retrofit.GetAnyServiceProvider;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.SalonProfile;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;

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
 * Acts as its own click, map-ready, date-set and time-set listener and as the stylist adapter's
 * booking callback, so every user action lands in a method of this class and works on the same
 * fields.
 */
public class SalonProfileActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, StylistAdapter.StylistBookCallback {

    private MapFragment mapFragment;
    private ImageView imageViewCall, imageViewMail, imageViewWhatsApp;
    private TextView textViewSalonName, textViewReviewCount, textViewDescription;
    private TextView lblDateTime, lblTime;
    private TextView[] textViewDays;
    private Button btnSaveServices;
    private ScrollView scrollView;
    private ViewPager salonImagePager;
    private RatingBar linearLayoutRating;
    private ImageButton imageButtonBack, imageButtonInfo;
    private ImageButton imageButtonPrevious, imageButtonNext;
    private DateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private LatLng location;
    /**
     * Holds the appointment date and time being built: onDateSet and onTimeSet write into it, and
     * both provider requests, the past-time check and the hand-off text read from it.
     */
    private Calendar calendar;
    private Marker marker;
    private MarkerOptions markerOptions;
    private ExpandableListView servicesExpandableList;
    private RelativeLayout relativeLayoutServices;
    private LinearLayout linearLayoutCall, linearLayoutMail, linearLayoutWhatsApp, linearLayoutSalonDetails,
            linearLayoutWorkingHours, bottomBtnLayout;
    private Salon salon;
    /**
     * A snapshot of the moment the screen was built; booking is refused when calendar falls before
     * it.
     */
    private Calendar today;
    private TextView socialMediaInfo;

    /**
     * accessToken is read once in initComponents for the provider requests, while getSalonProfile
     * reads the token from shared preferences again on every attempt; salonPhone is prefix plus
     * number, used by the call and WhatsApp actions.
     */
    private String accessToken, salonPhone;
    /**
     * Both fall back to 0 when the launching intent lacks the extra.
     */
    private int businessId, appointmentId;
    private ArrayList<String> businessImagesList;
    private ArrayList<Category> categoryList;
    private SelectServiceAdapter selectServiceAdapter;
    /**
     * The same list instance is handed to SelectServiceAdapter, so the child-click toggles below
     * change what the adapter draws after notifyDataSetChanged.
     */
    private ArrayList<Service> selectedServicesList;
    private ArrayList<Reviews> reviewsArrayList;
    private SalonProfilePagerAdapter pagerAdapter;
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;
    private Stylist anyStylist;
    /**
     * Rebuilt on every availability response; sendIntent indexes into it by the position the
     * stylist adapter reports.
     */
    private ArrayList<Stylist> stylistArrayList;
    /**
     * Start as empty strings so the social media screen gets non-null extras even before the
     * profile has loaded.
     */
    private String facebookURL = "", businessURL = "", twitterUsername = "";

    /**
     * Creates the lists up front so handlers such as the date button can read
     * selectedServicesList.size() before any profile response arrives.
     */
    public SalonProfileActivity() {
        categoryList = new ArrayList<>();
        selectedServicesList = new ArrayList<>();
        reviewsArrayList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salon_profile);
        // Called before initComponents, so it runs ahead of any view lookup.
        Application.activityResumed(this);
        // Views must be found before the request starts, because the response callback writes
        // straight into them.
        initComponents();
        businessId = getIntent().getIntExtra("business_id", 0);
        appointmentId = getIntent().getIntExtra("appointment key", 0);
        // Starts the asynchronous load; the screen stays mostly empty until the callback fills it.
        getSalonProfile();
    }

    /**
     * Shows the loading box and, with no connection, offers "Try Again", which calls this method
     * again, or "Exit", which closes the screen. Otherwise it fetches the profile and routes on
     * the status in the body: 200 fills the screen, 204 offers a relaunch with the stored token
     * cleared, and any other status shows the server message and closes on Ok.
     */
    private void getSalonProfile() {
        CommonUtils.loadingBox(SalonProfileActivity.this);
        if (!(CommonUtils.internetCheck(SalonProfileActivity.this))) {
            CommonUtils.loadingBoxStop(SalonProfileActivity.this);
            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getSalonProfile();
                }

                @Override
                public void neutralClick() {
                    //Neutral button is empty
                }

                @Override
                public void negativeClick() {
                    finish();
                }
            });
        } else {

            //Crashlytics
            Crashlytics.setInt("Bussiness Id:", businessId);

            RestClient.get().getBusinessProfile(CommonUtils.getSharedPreferencesString(SalonProfileActivity.this, "access_token"), businessId, new Callback<SalonProfile>() {
                @Override
                public void success(SalonProfile salonProfile, Response response) {
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    switch (salonProfile.getStatus()) {
                        case 200:
                            // Fresh lists replace the constructor's ones on every successful load,
                            // so a retry never appends to old data; the child-click listener reads
                            // the field at click time and therefore toggles in the new selection
                            // list.
                            reviewsArrayList = new ArrayList<>();
                            selectedServicesList = new ArrayList<>();
                            categoryList = new ArrayList<>();
                            // Empty-string defaults keep the text "null" out of salonPhone when
                            // the server omits the prefix or the number.
                            String businessPhonePrefix = "",businessPhone="";
                            if (salonProfile.getData().get(0) != null) {
                                // Only the first record of the response is used.
                                SalonProfile.Datum data = salonProfile.getData().get(0);
                                int businessID = data.getBusiness_id();
                                String businessName = data.getBusiness_name();
                                String businessAddress = data.getBusiness_address();
                                if(data.getBusiness_phone_number_prefix()!=null){
                                    businessPhonePrefix = data.getBusiness_phone_number_prefix();
                                }
                                if(data.getBusiness_phone_number() != null){
                                    businessPhone = data.getBusiness_phone_number();
                                }
                                Double businessLatitude = data.getBusiness_latitude();
                                Double businessLongitude = data.getBusiness_longitude();
                                String salonDescription = data.getBusiness_descriptions();
                                String salonCurrency = data.getBusiness_currency_type();
                                int businessReviewNumber = data.getBusiness_review_count();

                                businessURL = data.getBusiness_website();
                                facebookURL = data.getFacebook_page();
                                twitterUsername = data.getTwitter_username();
                                Double businessRating = data.getBusiness_final_rating();
                                salon = new Salon(businessID, businessName, businessAddress, businessPhonePrefix, businessPhone, businessLatitude,
                                        businessLongitude, salonDescription, salonCurrency, businessReviewNumber, businessRating);
                                textViewSalonName.setText(salon.getSalonName());
                                // For example a prefix "+1" and a number "5550100" give
                                // "+15550100", which the dial and WhatsApp intents append to their
                                // URI schemes.
                                salonPhone = salon.getSalonPhonePrefix()+salon.getSalonPhone();
                                textViewReviewCount.setText("" + businessReviewNumber);
                                textViewDescription.setText(salonDescription);
                                linearLayoutRating.setRating((float) salon.getSalonRating());
                                // location must be set before getMapAsync, because onMapReady
                                // reads it to place the camera and marker.
                                location = new LatLng(businessLatitude, businessLongitude);
                                mapFragment.getMapAsync(SalonProfileActivity.this);


                                businessImagesList = new ArrayList<>();
                                // Only the first image group is read; its front, side and inside
                                // paths are appended in that order, which is the order the pager
                                // pages through them.
                                SalonProfile.Datum.Business_image businessImages = data.getBusiness_images().get(0);
                                for (int k = 0; k < businessImages.getFrontImage().size(); k++) {
                                    businessImagesList.add(businessImages.getFrontImage().get(k).getProfile_image_path());
                                }
                                for (int k = 0; k < businessImages.getSideImage().size(); k++) {
                                    businessImagesList.add(businessImages.getSideImage().get(k).getProfile_image_path());
                                }
                                for (int k = 0; k < businessImages.getInsideImage().size(); k++) {
                                    businessImagesList.add(businessImages.getInsideImage().get(k).getProfile_image_path());
                                }
                                pagerAdapter = new SalonProfilePagerAdapter(SalonProfileActivity.this, businessImagesList);
                                salonImagePager.setAdapter(pagerAdapter);

                                // Each server category becomes a Category whose children are
                                // Service objects built from its service list, and together they
                                // form the expandable list's groups and rows.
                                for (int i = 0; i < data.getBusiness_category_services().size(); i++) {
                                    SalonProfile.Datum.Business_category_service businessCategoryService = data.getBusiness_category_services().get(i);
                                    int categoryId = businessCategoryService.getCategory_id();
                                    String categoryName = businessCategoryService.getCategory_name();
                                    ArrayList<Service> serviceChildList = new ArrayList<>();

                                    for (int j = 0; j < businessCategoryService.getService_list().size(); j++) {
                                        SalonProfile.Datum.Business_category_service.Service_list serviceList = businessCategoryService.getService_list().get(j);
                                        int service_Id = serviceList.getBusiness_service_id();
                                        String serviceName = serviceList.getService_name();
                                        int serviceDuration = serviceList.getService_duration();
                                        double serviceCost = serviceList.getService_cost();
                                        double serviceProductCost = serviceList.getService_product_cost();
                                        double serviceDiscount = serviceList.getDiscount();
                                        String serviceDescription = serviceList.getService_description();
                                        serviceChildList.add(new Service(service_Id, serviceName, serviceDuration, serviceCost, serviceProductCost, serviceDiscount, serviceDescription));
                                    }
                                    categoryList.add(new Category(categoryId, categoryName, serviceChildList));
                                }
                                // The adapter shares selectedServicesList with this activity and
                                // formats costs with the salon's currency.
                                selectServiceAdapter = new SelectServiceAdapter(SalonProfileActivity.this, categoryList, selectedServicesList, salon.getCurrency());
                                servicesExpandableList.setAdapter(selectServiceAdapter);
                                CommonUtils.setExpandableListViewHeight(servicesExpandableList, 0);
                                // Opens the first category only when there is at least one, since
                                // expanding group 0 of an empty list has nothing to show.
                                if (selectServiceAdapter.getGroupCount() > 0) {
                                    servicesExpandableList.expandGroup(0);
                                }

                                // Collected only to be passed on to the reviews screen when the
                                // review count is tapped.
                                for (int i = 0; i < data.getBusinessReviews().size(); i++) {
                                    SalonProfile.Datum.BusinessReview businessReviews = data.getBusinessReviews().get(i);
                                    double reviewRating = businessReviews.getReview_rating();
                                    String reviewText = businessReviews.getReview();
                                    int reviewId = businessReviews.getReviewId();
                                    reviewsArrayList.add(new Reviews(reviewId, reviewRating, reviewText));
                                }

                                // Entry i fills the i-th day row found in initComponents; a day
                                // with no slots reads "Closed", otherwise the first slot's start
                                // and the last slot's end are shown.
                                for (int i = 0; i < data.getBusiness_availability_bit().size(); i++) {
                                    ArrayList<String> businessAvailabilityBits = (ArrayList<String>) data.getBusiness_availability_bit().get(i).getSlots();
                                    if (businessAvailabilityBits.size() == 0) {
                                        textViewDays[i].setText("Closed");
                                    } else {
                                        String openTime,  closeTime;

                                        String startTime = businessAvailabilityBits.get(0);
                                        // Slots look like "H:MM-H:MM"; for "9:00-9:15" the text
                                        // before the first colon gives hour 9, and the text
                                        // between the colon and the dash gives minutes "00", so
                                        // the result is "9:00 AM".
                                        int hours = Integer.parseInt(startTime.split(":")[0]);
                                        // Hours 12 to 23 are marked PM, and hours above 12 are
                                        // shifted down by 12. Other hours are marked AM, with
                                        // hour 0 or 24 shown as 12.
                                        if (hours >= 12 && hours < 24) {
                                            hours = hours > 12 ? hours - 12 : hours;
                                            openTime = hours + ":" + startTime.split(":")[1].split("-")[0] + " PM";
                                        } else {
                                            hours = hours % 12 == 0 ? 12 : hours;
                                            openTime = hours + ":" + startTime.split(":")[1].split("-")[0] + " AM";
                                        }

                                        // For a last slot "17:45-18:00", splitting on ":" gives
                                        // "17", "45-18" and "00"; the part after the dash in the
                                        // middle piece is hour 18, which becomes 6, and the third
                                        // piece gives "00", so the result is "6:00 PM".
                                        String endTime = businessAvailabilityBits.get(businessAvailabilityBits.size() - 1);
                                        hours = Integer.parseInt(endTime.split(":")[1].split("-")[1]);
                                        if (hours >= 12 && hours < 24) {
                                            hours = hours > 12 ? hours - 12 : hours;
                                            closeTime = hours + ":" + endTime.split(":")[2] + " PM";
                                        } else {
                                            hours = hours % 12 == 0 ? 12 : hours;
                                            closeTime = hours + ":" + endTime.split(":")[2] + " AM";
                                        }
                                        textViewDays[i].setText(openTime+" - "+closeTime);
                                    }
                                }
                                // Returns to the top once the content has changed the scroll
                                // view's height.
                                scrollView.smoothScrollTo(0, 0);
                            }
                            break;
                        case 204:
                            // Status 204 is treated as an expired token: Relaunch clears the
                            // stored token and restarts from SplashActivity with CLEAR_TOP, then
                            // closes this screen.
                            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Alert", "Access token is expired. please sign up again.",
                                    "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(SalonProfileActivity.this, "access_token");
                                            final Intent intent = new Intent(SalonProfileActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            break;
                        default:
                            // Any other status shows the server's own message, and Ok closes the
                            // screen because the profile could not be shown.
                            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Alert", salonProfile.getMessage(), "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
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
                    // A transport failure offers the same retry or exit choice as the offline
                    // branch.
                    CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getSalonProfile();
                        }

                        @Override
                        public void neutralClick() {
                            //Will not be used
                        }

                        @Override
                        public void negativeClick() {
                            finish();
                        }
                    });
                }
            });

            // Runs right after the request is queued, not after the response, so the layout mode
            // is chosen before any data arrives: review-pending mode shows the details panel in
            // place of the service list and the book button.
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
     * Finds every view once, wires this activity as the click listener, sets up the shared
     * calendars and formats, and wires service selection only outside review-pending mode.
     */
    private void initComponents() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        scrollView = (ScrollView) findViewById(R.id.salon_profile_scroll);
        scrollView.smoothScrollTo(0, 0);
        accessToken = CommonUtils.getSharedPreferencesString(this, "access_token");
        calendar = Calendar.getInstance();
        today = Calendar.getInstance();
        // These two formats produce the date and time labels and the "date/time" text handed to
        // the review screen, using the device locale.
        dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

        bottomBtnLayout = (LinearLayout) findViewById(R.id.button_layout);

        socialMediaInfo = (TextView) findViewById(R.id.social_media_info);
        socialMediaInfo.setOnClickListener(this);

        salonImagePager = (ViewPager) findViewById(R.id.pager);

        imageButtonBack = (ImageButton) findViewById(R.id.back);
        imageButtonBack.setOnClickListener(this);

        imageButtonInfo = (ImageButton) findViewById(R.id.info);
        imageButtonInfo.setOnClickListener(this);

        textViewSalonName = (TextView) findViewById(R.id.salon_name_profile);
        imageButtonPrevious = (ImageButton) findViewById(R.id.previous_image);
        imageButtonPrevious.setOnClickListener(this);
        imageButtonNext = (ImageButton) findViewById(R.id.next_image);
        imageButtonNext.setOnClickListener(this);
        linearLayoutRating = (RatingBar) findViewById(R.id.rating_layout);
        linearLayoutCall = (LinearLayout) findViewById(R.id.call_layout);
        linearLayoutCall.setOnClickListener(this);
        linearLayoutMail = (LinearLayout) findViewById(R.id.email_layout);
        linearLayoutMail.setOnClickListener(this);
        linearLayoutWhatsApp = (LinearLayout) findViewById(R.id.whatsapp_layout);
        linearLayoutWhatsApp.setOnClickListener(this);

        linearLayoutSalonDetails = (LinearLayout) findViewById(R.id.details_layout);
        relativeLayoutServices = (RelativeLayout) findViewById(R.id.layout_services);
        relativeLayoutServices.setOnClickListener(this);

        imageViewCall = (ImageView) findViewById(R.id.call_image);
        imageViewMail = (ImageView) findViewById(R.id.email_image);
        imageViewWhatsApp = (ImageView) findViewById(R.id.whatsapp_image);

        linearLayoutWorkingHours = (LinearLayout) findViewById(R.id.working_hours_layout);
        // Fills the seven day rows from the working-hours layout: each RelativeLayout child counts
        // as one day and its second child is the text view. k starts at -1 so the first match
        // lands in slot 0, and other child types such as dividers are skipped.
        textViewDays = new TextView[7];
        int k = -1;
        for (int i = 0; i < linearLayoutWorkingHours.getChildCount(); i++) {
            if (linearLayoutWorkingHours.getChildAt(i) instanceof RelativeLayout) {
                textViewDays[++k] = (TextView) ((ViewGroup) linearLayoutWorkingHours.getChildAt(i)).getChildAt(1);
            }
        }

        servicesExpandableList = (ExpandableListView) findViewById(R.id.services_list);
        // Returning false lets the list carry out its default expand or collapse after the height
        // helper runs with the clicked group.
        servicesExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                CommonUtils.setExpandableListViewHeight(parent, groupPosition);
                return false;
            }
        });
        btnSaveServices = (Button) findViewById(R.id.btn_book);
        btnSaveServices.setOnClickListener(this);

        // In review-pending mode no child listener is attached, so tapping a service selects
        // nothing.
        if (!getIntent().hasExtra("review pending")) {

            servicesExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Tapping a service toggles it in the shared selection list by contains and
                    // remove, so Service equality decides whether a second tap deselects.
                    // Returning true marks the click as handled.
                    Service itemClicked = (Service) selectServiceAdapter.getChild(groupPosition,
                            childPosition);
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
        textViewReviewCount.setOnClickListener(this);
        textViewDescription = (TextView) findViewById(R.id.text_salon_description);

        lblDateTime = (TextView) findViewById(R.id.btn_date);
        lblDateTime.setOnClickListener(this);
        lblTime = (TextView) findViewById(R.id.btn_time);
        lblTime.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the app's home id and the platform's home id are routed to onBackPressed, and the
        // event is still passed on to super afterwards.
        if (id == R.id.home || id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.info:
                // The info button swaps the service list and booking controls for the details
                // panel and hides itself; the services header and onBackPressed reverse this.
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
                // Steps the image pager one page back or forward from its current item.
                salonImagePager.setCurrentItem(salonImagePager.getCurrentItem() - 1);
                break;
            case R.id.next_image:
                salonImagePager.setCurrentItem(salonImagePager.getCurrentItem() + 1);
                break;
            case R.id.text_review_count:
            case R.id.reviews_layout:
                // Opens reviews only after a profile has loaded and reported a non-zero count; the
                // reviews list travels under the "review pending" key.
                if (salon != null && salon.getReviewCount() != 0) {
                    Intent intent = new Intent(SalonProfileActivity.this, SalonReviewActivity.class);
                    intent.putExtra("review pending", reviewsArrayList);
                    startActivity(intent);
                }
                break;
            case R.id.social_media_info:
                Intent intent = new Intent(SalonProfileActivity.this, SalonSocialMediaInfoActivity.class);
                intent.putExtra("business url", businessURL);
                intent.putExtra("facebook url", facebookURL);
                intent.putExtra("twitter url", twitterUsername);
                startActivity(intent);
                break;
            case R.id.call_layout:
                // Highlights the tapped contact option and resets the other two, as the email and
                // WhatsApp cases also do.
                linearLayoutCall.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon_white);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);
                // ACTION_DIAL opens the dialer with the number filled in and leaves the actual
                // call to the user.
                Intent intentCall = new Intent(Intent.ACTION_DIAL);// Action_Call for Automatic Call
                intentCall.setData(Uri.parse("tel:" + salonPhone));
				startActivity(intentCall);

                break;
            case R.id.email_layout:
                linearLayoutMail.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon_white);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);
                // A bare "mailto:" with no address opens a chooser of mail apps for the user to
                // fill in.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
            case R.id.whatsapp_layout:
                linearLayoutWhatsApp.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_iconwhite);
                PackageManager pm = getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                    // which leads to the alert in place of the send intent.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    // An smsto URI aimed at the WhatsApp package opens a chat with the salon's
                    // number.
                    Uri uri = Uri.parse("smsto:" + salonPhone);
                    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                    i.setPackage("com.whatsapp");
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    CommonUtils.alertDialog(this, "WhatsApp not installed on this phone..");
                }

                break;
            case R.id.btn_date:
                if (selectedServicesList.size() == 0) {
                    CommonUtils.alertDialog(SalonProfileActivity.this, "Please Select atleast one service to book appointment !");
                } else {
                    // Stores the current selection's ids and total duration on salon first,
                    // because picking a date immediately starts an availability request that reads
                    // them.
                    selectedServices();
                    datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    // Days before today cannot be picked, and the dialog cannot be dismissed by
                    // tapping outside it.
                    datePickerDialog.setMinDate(Calendar.getInstance());
                    datePickerDialog.setCancelable(false);
                    datePickerDialog.show(getFragmentManager(), "datePicker");
                }
                break;
            case R.id.btn_time:
                if (selectedServicesList.size() == 0) {
                    CommonUtils.alertDialog(SalonProfileActivity.this, "Please Select atleast one service to book appointment !");
                } else {
                    selectedServices();
                    // Starts from calendar's current hour and minute in 12-hour mode; the picked
                    // value is rounded to a quarter hour in onTimeSet.
                    timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                            false);
                    timePickerDialog.setCancelable(false);
                    timePickerDialog.show(getFragmentManager(), "timePicker");
                }

                break;
            case R.id.btn_book:
                if (selectedServicesList.size() == 0) {
                    CommonUtils.alertDialog(SalonProfileActivity.this, "Please Select atleast one service to book appointment !");
                } else if (lblDateTime.getText().toString().trim().equals(getString(R.string.date_picker_text))) {
                    Toast.makeText(SalonProfileActivity.this, "Please select a date and time.", Toast.LENGTH_SHORT).show();
                } else if (calendar.getTime().getTime() < today.getTime().getTime()) {
                    Toast.makeText(SalonProfileActivity.this, "Appointment can not be booked in the past.", Toast.LENGTH_SHORT).show();
                } else if (lblTime.getText().toString().trim().equals(getString(R.string.time_picker_text))) {
                    Toast.makeText(SalonProfileActivity.this, "Please select a date and time.", Toast.LENGTH_SHORT).show();
                } else {
                    // Books with whichever provider the server returns first for the slot, for the
                    // services selected now.
                    selectedServices();
                    findAnyServiceProviderCall();
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Replaces only year, month and day, keeping whatever time of day calendar already holds.
        calendar.set(year, monthOfYear, dayOfMonth);
        update();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Rounds to the nearest quarter hour, with a remainder of 7 or more rounding up. For
        // example 21 becomes 15, 22 becomes 30 and 53 becomes 60; lenient Calendar then rolls 60
        // minutes over into the next hour.
        if ((minute % 15) < 7) {
            minute = minute - (minute % 15);
        } else {
            minute = minute + (15 - (minute % 15));
        }
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        updateTime();
    }


    /**
     * Each date or time change refreshes its label and then asks the server again which providers
     * are free at the new time.
     */
    private void update() {
        lblDateTime.setText(dateFormat.format(calendar.getTime()));
        getAllServiceProvidersForAppointment();
    }

    private void updateTime() {
        lblTime.setText(timeFormat.format(calendar.getTime()));
        getAllServiceProvidersForAppointment();
    }

    @Override
    public void onBackPressed() {
        // When the details panel was opened with the info button, back returns to the service list
        // rather than leaving. In review-pending mode the details panel is the main view, so back
        // leaves the screen.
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

    // When the map is ready, display the salon marker
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Turns off the device-location layer and centres on the salon at zoom 13.
        googleMap.setMyLocationEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
        // Removes any earlier marker so that a reloaded profile leaves exactly one marker on the
        // map.
        if (marker != null) {
            marker.remove();
        }
        markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)).position(location);
        marker = googleMap.addMarker(markerOptions);
    }

    //call when user also want to book with any service provider available in between the selected time slots
    private void findAnyServiceProviderCall() {

        // Sends the selected service ids and a time window to the server and opens
        // AppointmentReviewActivity with the first provider returned. Status 204 takes the
        // expired-token path, and an empty list or any other status shows the server message.
        if (!(CommonUtils.internetCheck(this))) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
        } else {
            // Both ends of the window are sent as local-time strings in the "yyyy-MM-dd HH:mm:ss"
            // pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = new Date(calendar.getTime().getTime());
            Date endTime;
            // The window is at least 15 minutes long: a selection of 20 plus 25 minutes ends 45
            // minutes after the start, while 0 or 10 minutes ends 15 minutes after it.
            if (salon.getTotalServiceDuration() < 15) {
                endTime = new Date(calendar.getTime().getTime() + (15 * 60 * 1000));
            } else {
                endTime = new Date(calendar.getTime().getTime() + (salon.getTotalServiceDuration() * 60 * 1000));
            }
            CommonUtils.loadingBox(SalonProfileActivity.this);
            RestClient.get().getAnyServiceProviderCall(accessToken, salon.getServiceIds(), salon.getSalonId(), sdf.format(startTime), sdf.format(endTime), new Callback<GetAnyServiceProvider>() {
                @Override
                public void success(GetAnyServiceProvider getAnyServiceProvider, Response response) {
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    switch (getAnyServiceProvider.getStatus()) {
                        case 200:
                            if (!(getAnyServiceProvider.getData().isEmpty())) {
                                GetAnyServiceProvider.AnyServiceProvider anyServiceProvider = getAnyServiceProvider.getData().get(0);
                                anyStylist = new Stylist(anyServiceProvider.getServiceProviderId(), anyServiceProvider.getFullName(), anyServiceProvider.getImage(),
                                        anyServiceProvider.getPhoneNumberPrefix()+anyServiceProvider.getPhoneNumber(), anyServiceProvider.getEmail(), anyServiceProvider.getStylistRating(), salon.getSalonId());
                                Intent intent = new Intent(SalonProfileActivity.this, AppointmentReviewActivity.class);
                                intent.putExtra("Salon", salon);
                                intent.putExtra("stylist", anyStylist);
                                intent.putExtra("selected services", selectedServicesList);
                                // The time travels as one string, the dateFormat text and the
                                // timeFormat text joined by "/".
                                intent.putExtra("Date and Time", dateFormat.format(calendar.getTime()) + "/" + timeFormat.format(calendar.getTime()));
                                // The appointment id is passed on only when the launching intent
                                // carried that extra.
                                if (getIntent().hasExtra("appointment key")) {
                                    intent.putExtra("appointment key", appointmentId);
                                }
                                startActivity(intent);
                            } else {
                                CommonUtils.alertDialog(SalonProfileActivity.this, getAnyServiceProvider.getMessage());
                            }
                            break;
                        case 204:
                            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Alert", "Access token is expired. please sign up again.",
                                    "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(SalonProfileActivity.this, "access_token");
                                            final Intent intent = new Intent(SalonProfileActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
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
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    CommonUtils.alertDialog(SalonProfileActivity.this, "Please Try Again Later.");
                }
            });
        }
    }


    //Send stylist detail to AppointmentReviewActivity in response recyclerview item click
    @Override
    public void sendIntent(int position, String date) {
        // Parses the slot string from the stylist adapter with the same pattern used for the
        // requests and opens the review screen with the chosen stylist. If the string does not
        // parse, nothing is launched and only the stack trace is printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateTime = sdf.parse(date);
            Intent intent = new Intent(SalonProfileActivity.this, AppointmentReviewActivity.class);
            intent.putExtra("Salon", salon);
            // position must index the stylistArrayList built by the latest availability response.
            intent.putExtra("stylist", stylistArrayList.get(position));
            // This sends selectedServicesList, as the "any provider" path does.
            intent.putExtra("selected services", selectedServicesList);
            intent.putExtra("Date and Time", dateFormat.format(dateTime) + "/" + timeFormat.format(dateTime));
            if (getIntent().hasExtra("appointment key")) {
                intent.putExtra("appointment key", appointmentId);
            }
            startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Get all available ServiceProvider and their time slots
    private void getAllServiceProvidersForAppointment() {
        if (!(CommonUtils.internetCheck(this))) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getAllServiceProvidersForAppointment();
                }

                @Override
                public void neutralClick() {
                    //Neutral button is empty
                }

                @Override
                public void negativeClick() {
                    finish();
                }
            });
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = new Date(calendar.getTime().getTime());
            // Reads the service ids and total duration that selectedServices stored on salon
            // before the picker opened.
            Date endTime = new Date(calendar.getTime().getTime() + (salon.getTotalServiceDuration() * 60 * 1000));
            CommonUtils.loadingBox(SalonProfileActivity.this);
            RestClient.get().getAllServiceProvidersForAppointmentCall(accessToken, salon.getServiceIds(), salon.getSalonId(), sdf.format(startTime), sdf.format(endTime), new Callback<GetAllServiceProviderForAppointment>() {
                @Override
                public void success(GetAllServiceProviderForAppointment getAllServiceProviderForAppointment, Response response) {
                    CommonUtils.loadingBoxStop(SalonProfileActivity.this);
                    // Cleared before the status is checked, so an error or empty response leaves
                    // no providers from an earlier query.
                    stylistArrayList = new ArrayList<>();
                    switch (getAllServiceProviderForAppointment.getStatus()) {
                        case 200:
                            if (!(getAllServiceProviderForAppointment.getData().isEmpty())) {
                                for (int i = 0; i < getAllServiceProviderForAppointment.getData().size(); i++) {
                                    GetAllServiceProviderForAppointment.ServiceProviderForAppointment serviceProviderForAppointment = getAllServiceProviderForAppointment.getData().get(i);
                                    Stylist stylist = new Stylist(serviceProviderForAppointment.getServiceProviderId(), serviceProviderForAppointment.getFullName(),
                                            serviceProviderForAppointment.getImage(), serviceProviderForAppointment.getPhoneNumberPrefix()+serviceProviderForAppointment.getPhoneNumber(), serviceProviderForAppointment.getEmail(), serviceProviderForAppointment.getFinalRating(), salon.getSalonId());
                                    // The interval data from the server is stored on each stylist
                                    // as its availability hours.
                                    stylist.setAvailabilityHours(serviceProviderForAppointment.getInterval());
                                    stylistArrayList.add(stylist);
                                }
                            } else {
                                CommonUtils.alertDialog(SalonProfileActivity.this, getAllServiceProviderForAppointment.getMessage());
                            }
                            break;
                        case 204:
                            CommonUtils.alertDialogWithButtons(SalonProfileActivity.this, "Alert", "Access token is expired. please sign up again.",
                                    "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(SalonProfileActivity.this, "access_token");
                                            final Intent intent = new Intent(SalonProfileActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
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

    //set selected services ids which are to be used for creating an appointment
    private void selectedServices() {
        String serviceIDs = "";
        int totalServiceDuration = 0;
        for (Service service : selectedServicesList) {
            serviceIDs = serviceIDs + service.getServiceID() + ",";
            totalServiceDuration += service.getServiceTime();
        }
        if (!serviceIDs.isEmpty()) {
            serviceIDs = serviceIDs.substring(0, serviceIDs.lastIndexOf(","));
        }
        salon.setServiceIds(serviceIDs);
        salon.setTotalServiceDuration(totalServiceDuration);
    }
}
