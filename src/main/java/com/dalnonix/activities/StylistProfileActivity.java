package com.dalnonix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.adapters.SelectServiceAdapter;
import com.dalnonix.adapters.StylistReviewAdapter;
import com.dalnonix.entities.Category;
import com.dalnonix.entities.Reviews;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.entities.Stylist;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.StylistProfile;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one stylist's profile with two tabs, services to pick for booking and past reviews, and
 * passes the picked services, salon and stylist on to date and time selection. Screen content
 * comes from one profile request made in onCreate.
 */
public class StylistProfileActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSaveServices;
    private Button btnReviews;
    private Button btnServices;

    private ImageButton imageButtonBack;
    private ImageButton imageButtonShare;
    private ImageButton imageButtonPrevious;
    private ImageButton imageButtonNext;

    private ScrollView scrollView;

    private Salon salon;
    private Stylist stylist;

    /**
     * Never assigned or read in this class, so it is always 0.
     */
    private int scrollablePixels;

    private LinearLayout linearLayoutCall;
    private LinearLayout linearLayoutMail;
    private LinearLayout linearLayoutWhatsApp;

    private ImageView imageViewCall;
    private ImageView imageViewMail;
    private ImageView imageViewWhatsApp;

    private ListView listViewReviews;

    private TextView textViewNothing;
    private TextView textViewStylistSalonName;
    private TextView textViewStylistName;

    private View viewControlLayout;

    ImageView imageViewStylistProfile;

    private String stringEmail;
    private String stringPhone;

    /**
     * Filled in place by each successful 200 response and never cleared, so a second successful
     * load appends the categories again after the first set.
     */
    private ArrayList<Category> categoryList = new ArrayList<>();
    /**
     * Same as categoryList: appended to on each 200 response and never cleared. The reviews tab
     * checks its size to pick between the list and the empty text.
     */
    private ArrayList<Reviews> reviewList = new ArrayList<>();
    /**
     * Holds the same Service objects the adapter serves as children, so the contains/remove toggle
     * in the child click listener works even if Service does not override equals.
     */
    private ArrayList<Service> selectedServicesList = new ArrayList<>();

    private SelectServiceAdapter selectServiceAdapter;

    private ExpandableListView servicesExpandableList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the content view
        setContentView(R.layout.activity_stylist_profile);
        // Called from onCreate rather than onResume, so it marks this screen once at creation and
        // not on later resumes.
        Application.activityResumed(this);
        // initialize the components
        initComponents();
        // get profile details
        getProfileCall();
    }

    /*
        get stylist profile
     */
    private void getProfileCall() {
        // With no connection, the loading box is stopped first in case a retry opened it. Try
        // Again re-enters this method and Exit closes the screen; an empty neutral label leaves
        // only those two choices.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            final CommonUtils.AlertCallBackWithNeutralInterface alertCallApiFailedServer = new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getProfileCall();
                }

                @Override
                public void neutralClick() {
                }

                @Override
                public void negativeClick() {
                    finish();
                }
            };
            CommonUtils.alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", alertCallApiFailedServer);
        } else {
            CommonUtils.loadingBox(this);
            // Reads stylist_id from the launching intent extras with a cast to Integer, so the
            // caller must put an int extra. A missing extra or missing extras bundle throws here
            // before any request is sent.
            RestClient.get().getStylistProfile(CommonUtils.getSharedPreferencesString(this, "access_token"), (Integer) getIntent().getExtras().get("stylist_id"), new Callback<StylistProfile>() {
                @Override
                public void success(StylistProfile stylistProfile, Response response) {
                    CommonUtils.loadingBoxStop(StylistProfileActivity.this);
                    // This is the status field in the response body, not the HTTP code. Anything
                    // other than 200 or 204 shows the server message and closes the screen when
                    // dismissed.
                    switch (stylistProfile.getStatus()) {
                        case 200:
                            // The list is replaced with a new one before the adapter is created,
                            // so the adapter and the click listener share this instance. Anything
                            // picked before a reload is dropped.
                            selectedServicesList = new ArrayList<>(); // initialize an empty list 'selectedServicesList'
                            // Only the first entry of data is used. An empty data list throws
                            // IndexOutOfBoundsException.
                            final StylistProfile.Datum stylistInfo = stylistProfile.getData().get(0); // Assign the JSON response to 'StylistProfile.Datum' class object

                            final String name = stylistInfo.getFull_name(); // get the stylist name
                            final String businessName = stylistInfo.getBusiness_name(); // get the business name where the stylist is
                            stringEmail = stylistInfo.getEmail(); // get the email of stylist
                            // Prefix and number are joined with no separator. For example, "+1"
                            // and "5551234" become "+15551234", which is later used for the tel:
                            // and smsto: URIs.
                            stringPhone = stylistInfo.getPhone_number_prefix() + stylistInfo.getPhone_number(); // get the phone number of stylist
                            final String image = stylistInfo.getImage(); // get the profile url

                            // loop for categories
                            for (int i = 0; i < stylistInfo.getService_provider_services().size(); i++) {
                                /* Services */
                                int categoryId = stylistInfo.getService_provider_services().get(i).getCategory_id(); // get the category id
                                String categoryName = stylistInfo.getService_provider_services().get(i).getCategory_name();// get the category name

                                /* Service Child */
                                ArrayList<Service> serviceChildList = new ArrayList<>(); // initialize an empty list 'serviceChildList'

                                // loop for inside each category
                                for (int j = 0; j < stylistInfo.getService_provider_services().get(i).getService_list().size(); j++) {
                                    StylistProfile.Datum.Service_provider_service.Service_list service = stylistInfo.getService_provider_services().get(i).getService_list().get(j); // Iterate through each service of the selected 'category'

                                    int serviceId = service.getBusiness_service_id(); // get the id of each service
                                    String serviceName = service.getService_name(); // get the name of each service
                                    int serviceDuration = service.getService_duration(); // get the total hours of each service
                                    // The response holds whole amounts (Integer), so intValue()
                                    // loses nothing; the same holds for product cost and discount
                                    // below.
                                    double serviceCost = service.getService_cost().intValue(); // get the total cost of each service
                                    double serviceProductCost = service.getService_product_cost().intValue(); // get the total cost of products of each service
                                    double serviceDiscount = service.getDiscount().intValue(); // get the discount applied to each service
                                    String serviceDescription = service.getService_description(); // get the description of each service

                                    serviceChildList.add(new Service(serviceId, serviceName, serviceDuration, serviceCost, serviceProductCost, serviceDiscount, serviceDescription)); // Add the object of 'Service' class to list 'serviceChildList'
                                }

                                categoryList.add(new Category(categoryId, categoryName, serviceChildList)); // Add the object of 'Category' class to list 'categoryList'
                            }

                            String currency = stylistInfo.getBusinessCurrencyType(); // get the currency type

                            selectServiceAdapter = new SelectServiceAdapter(StylistProfileActivity.this, categoryList, selectedServicesList, currency);
                            servicesExpandableList.setAdapter(selectServiceAdapter); // Set the adapter to 'SelectServicesAdapter'
                            // The height is set for group 0 before expanding it, so the first
                            // group fits inside the outer scroll view. The group click listener
                            // resizes the list again for whichever group is tapped.
                            CommonUtils.setExpandableListViewHeight(servicesExpandableList, 0); // Adjust the list height for the first group
                            // Guards expandGroup against a stylist with no service categories.
                            if(selectServiceAdapter.getGroupCount() > 0 ) {
                                servicesExpandableList.expandGroup(0); // expand the first group by default
                            }

                            // loop for reviews
                            for (int i = 0; i < stylistInfo.getService_provider_reviews().size(); i++) {
                                int id = stylistInfo.getService_provider_reviews().get(i).getReview_id(); // get the review id
                                double rating = stylistInfo.getService_provider_reviews().get(i).getReview_rating(); // get the rating
                                String text = stylistInfo.getService_provider_reviews().get(i).getReview(); // get the review text

                                reviewList.add(new Reviews(id, rating, text)); // Add the object of 'Reviews' class to list 'reviewList'
                            }

                            StylistReviewAdapter lisViewAdapter = new StylistReviewAdapter(StylistProfileActivity.this, reviewList);
                            listViewReviews.setAdapter(lisViewAdapter); // Set the adapter to 'listViewReviews'

                            // set the name of stylist
                            textViewStylistName.setText(name);
                            // set the salon name where the stylist is working
                            textViewStylistSalonName.setText("Stylist at " + businessName);

                            Picasso.with(StylistProfileActivity.this)
                                    .load(image)
                                    .transform(new CircleTransform())
                                    .fit()
                                    .placeholder(R.drawable.review_stylist_placeholder)
                                    .into(imageViewStylistProfile);// set the profile image of stylist

                            // Built from the response rather than from the intent, so it stays
                            // null until a 200 arrives. Booking before that passes a null stylist
                            // extra.
                            stylist = new Stylist(stylistInfo.getService_provider_id().intValue(), stylistInfo.getFull_name(), stylistInfo.getImage(), stylistInfo.getPhone_number_prefix() + stylistInfo.getPhone_number(), stylistInfo.getEmail(), stylistInfo.getFinal_rating().doubleValue(), stylistInfo.getBusiness_id().intValue()); // Insert/change the values to the object of 'Stylist' class in form of a 'stylist'

                            break;
                        // 204 here means the session token is no longer valid. Relaunch clears the
                        // stored token and restarts from the splash screen.
                        case 204:
                            // Access token expired
                            final CommonUtils.AlertCallBackWithNeutralInterface alertCallMultipleAccess = new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {
                                }

                                @Override
                                public void negativeClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    // The token is cleared before SplashActivity starts so that
                                    // screen does not reuse the expired token.
                                    CommonUtils.clearSharedPreferencesString(StylistProfileActivity.this, "access_token");
                                    Intent intent = new Intent(StylistProfileActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // This is called before startActivity, so it may not apply to
                                    // the transition that follows.
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();
                                }
                            };
                            CommonUtils.alertDialogWithButtons(StylistProfileActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", alertCallMultipleAccess);
                            break;
                        default:
                            final CommonUtils.AlertCallBackWithNeutralInterface alertCallErrorServer = new CommonUtils.AlertCallBackWithNeutralInterface() {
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
                            };
                            CommonUtils.alertDialogWithButtons(StylistProfileActivity.this, "Alert", stylistProfile.getMessage(), "", "", "Ok", alertCallErrorServer);
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(StylistProfileActivity.this);
                    // A network or HTTP-level failure offers a retry of the whole request, which
                    // can append to categoryList and reviewList again if a later attempt succeeds.
                    final CommonUtils.AlertCallBackWithNeutralInterface alertCallApiFailedServer = new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getProfileCall();
                        }

                        @Override
                        public void neutralClick() {
                        }

                        @Override
                        public void negativeClick() {
                            finish();
                        }
                    };
                    CommonUtils.alertDialogWithButtons(StylistProfileActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", alertCallApiFailedServer);
                }
            });
        }
    }

    /*
        initialize the components
     */
    private void initComponents() {
        // The salon is only carried through to SelectDateTimeActivity on booking; it is not shown
        // on this screen.
        salon = (Salon) getIntent().getExtras().get("Salon");

        scrollView = (ScrollView) findViewById(R.id.stylist_profile_scroll); // set id to the parent scroll view
        viewControlLayout = findViewById(R.id.control_layout); // set id to the layout of call, email and whatsapp

        imageViewStylistProfile = (ImageView) findViewById(R.id.stylist_profile_pic);// set id to profile image
        // Shows a local placeholder right away. The real profile image replaces it once the
        // profile request succeeds.
        Picasso.with(this)
                .load(R.drawable.person_placeholder)
                .transform(new CircleTransform())
                .placeholder(R.drawable.person_placeholder_large)
                .into(imageViewStylistProfile);

        textViewStylistName = (TextView) findViewById(R.id.stylist_name); // set id to stylist name
        textViewStylistSalonName = (TextView) findViewById(R.id.stylist_salon_name); // set id to Salon name

        servicesExpandableList = (ExpandableListView) findViewById(R.id.services_list); // set id to the list of all services

        imageButtonBack = (ImageButton) findViewById(R.id.back); // set id to back button
        imageButtonBack.setOnClickListener(this);
        imageButtonShare = (ImageButton) findViewById(R.id.share); // set id to share button
        imageButtonShare.setOnClickListener(this);
        imageButtonPrevious = (ImageButton) findViewById(R.id.previous_image); // set id to previous image
        imageButtonPrevious.setOnClickListener(this);
        imageButtonNext = (ImageButton) findViewById(R.id.next_image); // set id to next image
        imageButtonNext.setOnClickListener(this);

        linearLayoutCall = (LinearLayout) findViewById(R.id.call_layout); // set id to the layout of call
        linearLayoutCall.setOnClickListener(this);
        linearLayoutMail = (LinearLayout) findViewById(R.id.email_layout); // set id to the layout of email
        linearLayoutMail.setOnClickListener(this);
        linearLayoutWhatsApp = (LinearLayout) findViewById(R.id.whatsapp_layout); // set id to the layout of whatsapp
        linearLayoutWhatsApp.setOnClickListener(this);

        imageViewCall = (ImageView) findViewById(R.id.call_image); // set id to the image of call
        imageViewMail = (ImageView) findViewById(R.id.email_image); // set id to the image of email
        imageViewWhatsApp = (ImageView) findViewById(R.id.whatsapp_image); // set id to the image of whatsapp

        textViewNothing = (TextView) findViewById(R.id.nothing_toShow); // set id to text to show when no reviews
        servicesExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Resizes the list for the tapped group before the default expand or collapse.
                // Returning false keeps that default behaviour.
                CommonUtils.setExpandableListViewHeight(servicesExpandableList, groupPosition);
                return false;
            }
        });

        servicesExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter is only assigned after a 200 response. A child can only be clicked
                // once the adapter exists, so this cannot see a null adapter.
                Service itemClicked = (Service) selectServiceAdapter.getChild(groupPosition, childPosition); // Get the service child object

                // Tapping a service toggles it in or out of the selection. The adapter gets the
                // same list and redraws to show the new state.
                if (selectedServicesList.contains(itemClicked)) {
                    selectedServicesList.remove(itemClicked); // Remove the child object if already present in 'selectedServicesList'
                } else {
                    selectedServicesList.add(itemClicked); // Add the child object if not present in 'selectedServicesList'
                }

                selectServiceAdapter.notifyDataSetChanged();

                // Returning true marks the click as handled so the list does not do its own child
                // click handling.
                return true;
            }
        });

        listViewReviews = (ListView) findViewById(R.id.review_list);// set id to review list

        btnSaveServices = (Button) findViewById(R.id.btn_book); // set id to book btn
        btnServices = (Button) findViewById(R.id.btn_services); // set id to services btn
        btnReviews = (Button) findViewById(R.id.btn_reviews); // Set id to reviews btn
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but not used. Every menu item falls through to the default handling.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.call_layout:
                // Each contact action highlights its own tile and icon and resets the other two
                // before launching the external app.
                linearLayoutCall.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon_white);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. If the profile has not loaded, stringPhone is null and the
                // URI becomes "tel:null".
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                intentCall.setData(Uri.parse("tel:" + stringPhone));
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
                // The mailto: URI carries the stylist's stringEmail once the profile has loaded.
                Intent intentMail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (stringEmail != null ? stringEmail : ""))); // only email apps should handle this
                startActivity(Intent.createChooser(intentMail, "Send email..."));
                break;
            case R.id.whatsapp_layout:
                linearLayoutWhatsApp.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);
                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon_white);
                PackageManager packageManager = getPackageManager();
                // check if whatsapp installed on this phone or not
                try {
                    // Used only as an installed check. NameNotFoundException means WhatsApp is
                    // absent, and an alert is shown instead.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    // WhatsApp is installed
                    Uri uri = Uri.parse("smsto:" + stringPhone);
                    Intent intentWhatsapp = new Intent(Intent.ACTION_SENDTO, uri);
                    intentWhatsapp.setPackage("com.whatsapp"); // open whatsapp
                    startActivity(intentWhatsapp);
                } catch (PackageManager.NameNotFoundException e) {
                    // WhatsApp is not installed
                    CommonUtils.alertDialog(this, "WhatsApp not installed on this phone..");
                }
                break;
            case R.id.btn_book:
                // Booking needs at least one selected service. On success this screen finishes and
                // the next screen opens with no animation.
                if (selectedServicesList.size() == 0) {
                    CommonUtils.alertDialog(this, "Please Select atleast one service to book appointment !");
                } else {
                    // Go to select date and time class
                    Intent intentSelectDate = new Intent(this, SelectDateTimeActivity.class);
                    // Pass the salon, stylist and selected services through intent
                    intentSelectDate.putExtra("selected services", selectedServicesList);
                    intentSelectDate.putExtra("Salon", salon);
                    intentSelectDate.putExtra("selection", "salon");
                    intentSelectDate.putExtra("stylist", stylist);
                    startActivity(intentSelectDate);
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I've just found Legendary Salons and Spas collection on #StyleFinder. http://www.stylefinder.example/");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.btn_services:
                btnServices.setBackgroundColor(getResources().getColor(R.color.color_primary));
                // The two tab buttons swap colours, and the Book button is only visible on the
                // services tab.
                btnReviews.setBackgroundColor(getResources().getColor(R.color.btn_color));
                servicesExpandableList.setVisibility(View.VISIBLE);
                btnSaveServices.setVisibility(View.VISIBLE);
                listViewReviews.setVisibility(View.GONE);
                textViewNothing.setVisibility(View.GONE);
                break;
            case R.id.btn_reviews:
                btnServices.setBackgroundColor(getResources().getColor(R.color.btn_color));
                btnReviews.setBackgroundColor(getResources().getColor(R.color.color_primary));
                servicesExpandableList.setVisibility(View.GONE);
                btnSaveServices.setVisibility(View.GONE);
                // An empty review list shows the nothing-to-show text instead of an empty list.
                if (reviewList.size() > 0) {
                    textViewNothing.setVisibility(View.GONE);
                    listViewReviews.setVisibility(View.VISIBLE);
                } else {
                    listViewReviews.setVisibility(View.GONE);
                    textViewNothing.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
