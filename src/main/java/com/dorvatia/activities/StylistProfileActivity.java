/*
 * Shows one stylist's profile loaded from the server, lets the user pick services from grouped
 * lists and read reviews, and passes the chosen services on to date and time booking. onCreate
 * binds views and listeners in initComponents before getProfileCall starts the request, because
 * the success callback writes into those views and builds the adapter that the child-click
 * listener later reads. The callback fills categoryList, reviewList, stringPhone, stringEmail and
 * stylist, and onClick reads them to dial, message, switch to the reviews tab and build the
 * booking intent. selectedServicesList is shared by the adapter and the child-click listener,
 * which toggles its entries and redraws the adapter.
 */
package com.dorvatia.activities;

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

import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.adapters.SelectServiceAdapter;
import com.dorvatia.adapters.StylistReviewAdapter;
import com.dorvatia.entities.Category;
import com.dorvatia.entities.Reviews;
import com.dorvatia.entities.Salon;
import com.dorvatia.entities.Service;
import com.dorvatia.entities.Stylist;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.StylistProfile;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CircleTransform;
import com.dorvatia.utils.CommonUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StylistProfileActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollView;
    private View viewControlLayout;
    ImageView imageViewStylistProfile;
    private TextView textViewStylistName, textViewStylistSalonName, textViewNothing;
    private ExpandableListView servicesExpandableList;
    private ImageButton imageButtonBack, imageButtonShare, imageButtonPrevious, imageButtonNext;
    private LinearLayout linearLayoutCall, linearLayoutMail, linearLayoutWhatsApp;
    private ImageView imageViewCall, imageViewMail, imageViewWhatsApp;
    /**
     * Service groups built from the profile response; the loop in the success callback appends to
     * this list, and the adapter it is handed shows it in the expandable list.
     */
    private ArrayList<Category> categoryList = new ArrayList<>();
    private ArrayList<Reviews> reviewList = new ArrayList<>();
    private SelectServiceAdapter selectServiceAdapter;
    /**
     * Services the user has picked. The success callback replaces this instance before creating
     * the adapter, so the adapter, the child-click listener and the booking intent all see the
     * same list.
     */
    private ArrayList<Service> selectedServicesList = new ArrayList<>();
    private Button btnSaveServices, btnServices, btnReviews;
    private ListView listViewReviews;
    /**
     * Taken from the launching intent in initComponents and forwarded unchanged to the booking
     * screen.
     */
    private Salon salon;
    /**
     * Stays null until a 200 response builds it; the booking intent forwards whatever value it
     * holds.
     */
    private Stylist stylist;
    /**
     * stringPhone joins the prefix and the number with no separator, so a prefix of "+1" and a
     * number of "5550100" give "+15550100", which is then used for both the dial and the messaging
     * URIs.
     */
    private String stringPhone, stringEmail;
    private int scrollablePixels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist_profile);

        Application.activityResumed(this);

        // initComponents must run first: the request callback writes into the views it looks up,
        // and the success path relies on the listeners it attaches.
        initComponents();
        getProfileCall();
    }

    /**
     * Checks connectivity before requesting anything. When offline, it shows a dialog whose Try
     * Again button calls this method again, so the check is repeated, and whose Exit button closes
     * the screen. When online, it shows a loading box and requests the profile using the stored
     * access token and the stylist id from the intent.
     */
    private void getProfileCall() {
        if (!CommonUtils.internetCheck(this)) {
            // Dismisses any loading indicator still showing so the dialog is not left behind a
            // spinner.
            CommonUtils.loadingBoxStop(StylistProfileActivity.this);
            CommonUtils.alertDialogWithButtons(StylistProfileActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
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
            });
        } else {
            CommonUtils.loadingBox(StylistProfileActivity.this);
            // The launching intent must carry an Integer under "stylist_id"; the cast fails for a
            // value of any other type.
            RestClient.get().getStylistProfile(CommonUtils.getSharedPreferencesString(StylistProfileActivity.this, "access_token"), (Integer) getIntent().getExtras().get("stylist_id"), new Callback<StylistProfile>() {
                @Override
                public void success(StylistProfile stylistProfile, Response response) {
                    CommonUtils.loadingBoxStop(StylistProfileActivity.this);
                    // Branches on the status field in the response body: 200 fills the screen, 204
                    // means the token has expired, and any other value shows the server's message.
                    switch (stylistProfile.getStatus()) {
                        case 200:
                            selectedServicesList = new ArrayList<>();
                            // Only the first element of the data list is read.
                            StylistProfile.Datum stylistInfo = stylistProfile.getData().get(0);
                            String name = stylistInfo.getFull_name();
                            String businessName = stylistInfo.getBusiness_name();
                            stringEmail = stylistInfo.getEmail();
                            stringPhone = stylistInfo.getPhone_number_prefix() + stylistInfo.getPhone_number();
                            String image = stylistInfo.getImage();
                            // Each category entry becomes one Category holding its Service
                            // children. For example, a response with two categories of three
                            // services and one service gives two groups with 3 and 1 children.
                            for (int i = 0; i < stylistInfo.getService_provider_services().size(); i++) {
                                int categoryId = stylistInfo.getService_provider_services().get(i).getCategory_id();
                                String categoryName = stylistInfo.getService_provider_services().get(i).getCategory_name();
                                ArrayList<Service> serviceChildList = new ArrayList<>();
                                for (int j = 0; j < stylistInfo.getService_provider_services().get(i).getService_list().size(); j++) {
                                    int serviceId = stylistInfo.getService_provider_services().get(i).getService_list().get(j).getBusiness_service_id();
                                    String serviceName = stylistInfo.getService_provider_services().get(i).getService_list().get(j).getService_name();
                                    int serviceDuration = stylistInfo.getService_provider_services().get(i).getService_list().get(j).getService_duration();
                                    // The response holds whole amounts (Integer), so intValue()
                                    // loses nothing; the same holds for the product cost and
                                    // discount below.
                                    double serviceCost = stylistInfo.getService_provider_services().get(i).getService_list().get(j).getService_cost().intValue();
                                    double serviceProductCost = stylistInfo.getService_provider_services().get(i).getService_list().get(j).getService_product_cost().intValue();
                                    double serviceDiscount = stylistInfo.getService_provider_services().get(i).getService_list().get(j).getDiscount().intValue();
                                    String serviceDescription = stylistInfo.getService_provider_services().get(i).getService_list().get(j).getService_description();
                                    serviceChildList.add(new Service(serviceId, serviceName, serviceDuration, serviceCost, serviceProductCost, serviceDiscount, serviceDescription));
                                }
                                categoryList.add(new Category(categoryId, categoryName, serviceChildList));
                            }
                            // The currency is handed to the adapter together with the lists it
                            // displays.
                            String currency = stylistInfo.getBusinessCurrencyType();
                            selectServiceAdapter = new SelectServiceAdapter(StylistProfileActivity.this, categoryList, selectedServicesList, currency);
                            servicesExpandableList.setAdapter(selectServiceAdapter);
                            // Recalculates the list height with group 0 through the shared helper;
                            // the group-click listener makes the same call for whichever group is
                            // tapped.
                            CommonUtils.setExpandableListViewHeight(servicesExpandableList, 0);
                            // The first group is expanded only when one exists, so a stylist with
                            // no services does not lead to expanding a missing group.
                            if (selectServiceAdapter.getGroupCount() > 0) {
                                servicesExpandableList.expandGroup(0);
                            }

                            // Reviews are built the same way. Whether reviewList is empty later
                            // decides, in onClick, if the reviews tab shows the list or the
                            // empty-state text.
                            for (int i = 0; i < stylistInfo.getService_provider_reviews().size(); i++) {
                                int id = stylistInfo.getService_provider_reviews().get(i).getReview_id();
                                double rating = stylistInfo.getService_provider_reviews().get(i).getReview_rating();
                                String text = stylistInfo.getService_provider_reviews().get(i).getReview();
                                reviewList.add(new Reviews(id, rating, text));
                            }
                            StylistReviewAdapter adapter = new StylistReviewAdapter(StylistProfileActivity.this, reviewList);
                            listViewReviews.setAdapter(adapter);
                            textViewStylistName.setText(name);
                            textViewStylistSalonName.setText("Stylist at " + businessName);
                            // Replaces the placeholder set in initComponents with the stylist's
                            // image, cropped to a circle and fitted to the view.
                            Picasso.with(StylistProfileActivity.this).load(image).transform(new CircleTransform()).fit().placeholder(R.drawable.review_stylist_placeholder).into(imageViewStylistProfile);
                            // Builds the Stylist from the same datum, unboxing the id, rating and
                            // business id. This object is what the booking intent forwards.
                            stylist = new Stylist(stylistInfo.getService_provider_id().intValue(), stylistInfo.getFull_name(), stylistInfo.getImage(), stylistInfo.getPhone_number_prefix() + stylistInfo.getPhone_number(), stylistInfo.getEmail(), stylistInfo.getFinal_rating().doubleValue(), stylistInfo.getBusiness_id().intValue());
                            break;
                        case 204:
                            // Expired token: the only button is the neutral Relaunch. It clears
                            // the stored token, starts the splash screen with CLEAR_TOP and closes
                            // this screen.
                            CommonUtils.alertDialogWithButtons(StylistProfileActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void neutralClick() {

                                    CommonUtils.clearSharedPreferencesString(StylistProfileActivity.this, "access_token");
                                    Intent mainIntent = new Intent(StylistProfileActivity.this, SplashActivity.class);
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    StylistProfileActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    StylistProfileActivity.this.startActivity(mainIntent);
                                    StylistProfileActivity.this.finish();
                                }

                                @Override
                                public void negativeClick() {

                                }
                            });
                            break;
                        default:
                            // Any other status shows the server's message, and its Ok button
                            // closes the screen.
                            CommonUtils.alertDialogWithButtons(StylistProfileActivity.this, "Alert", stylistProfile.getMessage(), "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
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
                            });
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(StylistProfileActivity.this);
                    CommonUtils.alertDialogWithButtons(StylistProfileActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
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
                    });
                }
            });
        }
    }

    /**
     * Reads the Salon extra and binds each view, giving the header, contact and navigation views
     * this activity as their click listener. It also attaches the expandable-list listeners that
     * keep the height correct and toggle selected services.
     */
    private void initComponents() {
        salon = (Salon) getIntent().getExtras().get("Salon");
        scrollView = (ScrollView) findViewById(R.id.stylist_profile_scroll);
        viewControlLayout = (View) findViewById(R.id.control_layout);
        imageViewStylistProfile = (ImageView) findViewById(R.id.stylist_profile_pic);
        // Shows a circular placeholder until the profile request supplies the real image.
        Picasso.with(this).load(R.drawable.person_placeholder).transform(new CircleTransform()).placeholder(R.drawable.person_placeholder_large).into(imageViewStylistProfile);
        textViewStylistName = (TextView) findViewById(R.id.stylist_name);
        textViewStylistSalonName = (TextView) findViewById(R.id.stylist_salon_name);
        servicesExpandableList = (ExpandableListView) findViewById(R.id.services_list);
        imageButtonBack = (ImageButton) findViewById(R.id.back);
        imageButtonBack.setOnClickListener(this);
        imageButtonShare = (ImageButton) findViewById(R.id.share);
        imageButtonShare.setOnClickListener(this);
        imageButtonPrevious = (ImageButton) findViewById(R.id.previous_image);
        imageButtonPrevious.setOnClickListener(this);
        imageButtonNext = (ImageButton) findViewById(R.id.next_image);
        imageButtonNext.setOnClickListener(this);
        linearLayoutCall = (LinearLayout) findViewById(R.id.call_layout);
        linearLayoutCall.setOnClickListener(this);
        linearLayoutMail = (LinearLayout) findViewById(R.id.email_layout);
        linearLayoutMail.setOnClickListener(this);
        linearLayoutWhatsApp = (LinearLayout) findViewById(R.id.whatsapp_layout);
        linearLayoutWhatsApp.setOnClickListener(this);
        imageViewCall = (ImageView) findViewById(R.id.call_image);
        imageViewMail = (ImageView) findViewById(R.id.email_image);
        imageViewWhatsApp = (ImageView) findViewById(R.id.whatsapp_image);
        textViewNothing = (TextView) findViewById(R.id.nothing_toShow);

        servicesExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                CommonUtils.setExpandableListViewHeight(servicesExpandableList, groupPosition);
                return false;
            }
        });

        servicesExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Children exist only after the success callback sets the adapter, so
                // selectServiceAdapter is set by the time a child can be clicked.
                Service itemClicked = (Service) selectServiceAdapter.getChild(groupPosition, childPosition);
                if (selectedServicesList.contains(itemClicked)) {
                    selectedServicesList.remove(itemClicked);
                } else {
                    selectedServicesList.add(itemClicked);
                }
                // Redraws the rows so the adapter, which holds the same list, shows the new
                // selection.
                selectServiceAdapter.notifyDataSetChanged();
                return true;
            }
        });

        listViewReviews = (ListView) findViewById(R.id.review_list);
        // The button stored as btnSaveServices is the book button; switching tabs hides and shows
        // it along with the services list.
        btnSaveServices = (Button) findViewById(R.id.btn_book);
        btnServices = (Button) findViewById(R.id.btn_services);
        btnReviews = (Button) findViewById(R.id.btn_reviews);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids with no case are ignored.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.call_layout:
                // Each of the three contact options highlights itself with the primary colour and
                // white icon and resets the other two to transparent with their normal icons.
                linearLayoutCall.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);

                imageViewCall.setImageResource(R.drawable.call_icon_white);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);

                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                intentCall.setData(Uri.parse("tel:" + stringPhone));
                startActivity(intentCall);
                break;
            case R.id.email_layout:
                linearLayoutMail.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutWhatsApp.setBackgroundColor(Color.TRANSPARENT);

                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon_white);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon);

                // Opens a chooser over apps that handle a bare mailto: URI; no recipient is set on
                // the intent.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                startActivity(Intent.createChooser(intent, "Send email..."));
                break;
            case R.id.whatsapp_layout:
                linearLayoutWhatsApp.setBackgroundColor(getResources().getColor(R.color.color_primary));
                linearLayoutMail.setBackgroundColor(Color.TRANSPARENT);
                linearLayoutCall.setBackgroundColor(Color.TRANSPARENT);

                imageViewCall.setImageResource(R.drawable.call_icon);
                imageViewMail.setImageResource(R.drawable.mail_icon);
                imageViewWhatsApp.setImageResource(R.drawable.whatsapp_icon_white);

                PackageManager packageManager = this.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which sends control to the alert below instead of starting the
                    // intent.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Uri uri = Uri.parse("smsto:" + stringPhone);
                    // An smsto: URI restricted to that package opens a chat addressed to
                    // stringPhone.
                    Intent intentWhatsapp1 = new Intent(Intent.ACTION_SENDTO, uri);
                    intentWhatsapp1.setPackage("com.whatsapp");
                    startActivity(intentWhatsapp1);
                } catch (PackageManager.NameNotFoundException e) {
                    CommonUtils.alertDialog(this, "WhatsApp not installed on this phone..");
                }
                break;
            case R.id.btn_book:
                // Booking needs at least one service. Otherwise it forwards the selection, the
                // salon, the "salon" selection marker and the stylist, then closes this screen
                // with no transition animation.
                if (selectedServicesList.size() == 0) {
                    CommonUtils.alertDialog(this, "Please Select atleast one service to book appointment !");
                } else {
                    Intent intentBook = new Intent(this, SelectDateTimeActivity.class);
                    intentBook.putExtra("selected services", selectedServicesList);
                    intentBook.putExtra("Salon", salon);
                    intentBook.putExtra("selection", "salon");
                    intentBook.putExtra("stylist", stylist);
                    startActivity(intentBook);
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.share:
                // Shares a fixed plain-text message through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I've just found Legendary Salons and Spas collection on #Glamly. http://www.glamly.example/");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.btn_services:
                // Services tab: shows the service list and book button and hides the reviews list
                // and the empty-state text.
                btnServices.setBackgroundColor(getResources().getColor(R.color.color_primary));
                btnReviews.setBackgroundColor(getResources().getColor(R.color.btn_color));
                servicesExpandableList.setVisibility(View.VISIBLE);
                btnSaveServices.setVisibility(View.VISIBLE);
                listViewReviews.setVisibility(View.GONE);
                textViewNothing.setVisibility(View.GONE);
                break;
            case R.id.btn_reviews:
                // Reviews tab: hides the services and the book button, then shows the reviews list
                // only when reviews were loaded. Before the profile arrives, reviewList is empty,
                // so the empty-state text shows.
                btnServices.setBackgroundColor(getResources().getColor(R.color.btn_color));
                btnReviews.setBackgroundColor(getResources().getColor(R.color.color_primary));
                servicesExpandableList.setVisibility(View.GONE);
                btnSaveServices.setVisibility(View.GONE);
                if (reviewList.size() > 0) {
                    textViewNothing.setVisibility(View.GONE);
                    listViewReviews.setVisibility(View.VISIBLE);
                } else {
                    listViewReviews.setVisibility(View.GONE);
                    textViewNothing.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
