/*
 * Shows the catalogue of at-home services for the user's chosen city and lets the user build a
 * selection to book. A city choice or a resume goes through firstCall, which either rebuilds
 * mCategories from the categories cached in shared preferences less than an hour ago or calls
 * getStylistCall. The success callback of getStylistCall stores the result and then, like the
 * cached path, calls setUpBottum to build the three tab buttons. The field global records which
 * category's groups are currently copied into mPackages, the list that every
 * ByDoorStepServicesAdapter is built on, while mSelectedPackages and mTotal hold the picked
 * services and their running price until the total is tapped and the selection is handed to
 * BookingWizardActivity. An article pager and an in-page web view, opened from the options menu,
 * show articles fetched from the server.
 */
package com.dorvatia.fragments;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.activities.BookingWizardActivity;
import com.dorvatia.activities.SplashActivity;
import com.dorvatia.activities.TutorialActivity;
import com.dorvatia.adapters.ByDoorStepServicesAdapter;
import com.dorvatia.adapters.CitySelectAdapter;
import com.dorvatia.entities.StylistNew;
import com.dorvatia.model.GetNearestStylistOutput;
import com.dorvatia.model.RtPackageInfo;
import com.dorvatia.retrofit.ApplyPromoCodeOutput;
import com.dorvatia.retrofit.CurrentPromotionCodeOutput;
import com.dorvatia.retrofit.GetArticlesOutput;
import com.dorvatia.retrofit.Login;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.RestClientStylist;
import com.dorvatia.utils.CommonUtils;
import com.dorvatia.views.SlidingUpPanelLayout;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listens to its own sliding panel to switch the list's transparency and background, and acts as
 * the adapter's count listener so the plus and minus buttons in service rows update the selection
 * and total here.
 */
public class FragmentByDoorStep extends Fragment implements SlidingUpPanelLayout.PanelSlideListener, ByDoorStepServicesAdapter.ServiceCountListener{

    /**
     * Time in milliseconds of the last successful category fetch. firstCall reuses the cached
     * categories only while less than 3600000 ms have passed since this value. Several paths set
     * it to 0 to force a fresh fetch. Because the field is static, every instance shares it.
     */
    public static long lastLoad = 0;
    /**
     * Static flag that is set true when the menu closes the web view and set false once a page
     * finishes loading.
     */
    public static boolean clearHistory = false;



    private HashMap<Marker, StylistNew> hashMap = new HashMap<Marker, StylistNew>();

    private ProgressDialog mProgressDialog;
    private View holderView;
    private DialogPlus dialog;

    /**
     * Groups of the active tab. Every adapter is built on this same list object, so the tab
     * handlers clear and refill it in place. The long-press and child-click handlers index it with
     * the adapter's group and child positions, so it must stay in step with the adapter.
     */
    private List<GetNearestStylistOutput.ServicesByGroup> mPackages = new ArrayList<>();

    /**
     * Services the user picked, each with a count and group name. The adapter gets the same list,
     * and the entries are the Service objects from mCategories themselves, so setCount changes the
     * shared objects. The child-click handler keeps at most one entry per package id.
     */
    private List<GetNearestStylistOutput.Service> mSelectedPackages = new ArrayList<>();
    /**
     * True when the host intent carried a selection to restore. setUpBottum restores it once
     * through setFromIntent, which sets this back to false.
     */
    private boolean setSelectedPackagesFromIntent = false;
    ByDoorStepServicesAdapter mServicesAdapter;
    RelativeLayout mTotalLin;
    TextView mTotalPriceLabel;
    View mRootView;

    /**
     * Placeholder shown until updateBookLaterTime replaces it with a "yyyy-MM-dd HH:mm" value.
     */
    String mRequestedTime = "Select Date/Time";

    private ExpandableListView servicesExpandableList;
    LinearLayout linearLayout;

    ImageView mAlaCarteImg, mPackagesImg, mPromotions;
    TextView mAlaCarteTxt, mPackagaesTxt, mPromotionTxt, mNoServicesMsg, mTotalWithoutPromo;
    RelativeLayout selectCityContainer;
    private HorizontalScrollView scrollViewToBeShown;
    private TextView showButton;
    private TextView locationView;
    /**
     * Coordinates that getStylistCall sends as "lat,long". When both are 0 the fetch is skipped.
     * They are set from the chosen city or from the saved preferences.
     */
    private double lastLat = 0, lastLong = 0;
    /**
     * Copy of lastLat and lastLong, taken only when a category fetch succeeds.
     */
    private double packLat = 0, packLong = 0;
    public static long lastCreateTime = 0;
    ArrayList<GetNearestStylistOutput.Category> mCategories = new ArrayList<>();

    private long lastMoveTime = 0;

    WebView webView;
    private ProgressBar webLoader;
    /**
     * Counts each getStylistCall made while the fragment is attached, including calls that skip
     * the request because no location is set.
     */
    private int numberOfCalls = 0;
    public static long lastPkgLoadTime = 0;

    private DateFormat dateFormat;
    private Calendar calendar;
    private SimpleDateFormat timeFormat;
    public static boolean sMapIsTouched = false;
    /**
     * Set to 1 after a promo code is applied. Reset to 0 whenever the selection or a count
     * changes, because the discounted price no longer matches.
     */
    private int flagToRemovePromo = 0;

    private static Handler timerHolderForAutoApiCall;

    public Handler handlerForMapMoved = new Handler();

    TextView mTotalPriceTxt, mTotalServicesSize;

    /**
     * Ad action read from the intent's "ad_flag" when an "advert" extra is present.
     * setUpContentInScrollView acts on it once and then resets it to -1.
     */
    private int adFlag = -1;

    SlidingUpPanelLayout mSlidingUpPanelLayout;

    public double mLatitude = 0.0, mLongitude = 0.0;

    private LatLng center;
    private int m = 0;

    private ArrayList<com.dorvatia.entities.Package> listStylist = new ArrayList<>();

    private long lastToastTimeForOutsideRange = 0;
    private String APPROPRIATE_LOCATION_MESSAGE = "Please Select Appropriate Location.", INTERNET_CHECK_MESSA = "Please check your network connection", FAILURE = "Please Try Again Later.";
    /**
     * Guards setUpBottum so the tab bar is built once per firstCall cycle. firstCall resets it to
     * false. While it is true, getStylistCall and callToSelectCity leave mCategories as it is.
     */
    private Boolean flagForBottomSetUp = false;

    //package constants
    int mTotal = 0;
    /**
     * Percentage from an applied percentage-type promo. The discount is mTotal times this value
     * divided by 100.
     */
    Double mPromotionPercentage = 0.0;
    /**
     * Cap on a percentage discount. The value -1 means the discount is not capped.
     */
    int mMaxDiscountPrice = 0;
    public static List<CurrentPromotionCodeOutput.Message> sPromotionList = new ArrayList<>();
    /**
     * Response of the last successful promo application. It is set to null whenever the selection
     * changes, so a stale discount is not reused.
     */
    ApplyPromoCodeOutput applyPromoCodeOutput = null;

    String mStrPromoCode = "", mCurrentAddress;
    Button submitCity, mTimeForBookLaterBtn;
    private ListView cityList;
    private CitySelectAdapter cityAdapter;
    ImageView upPrompt;

    TextView textViewPriceDialog;

    private Context mContext;

    private Button applyPromoBtn;

    String mTotolPackagesId;
    GetArticlesOutput mArticles;
    ViewPager articleView;
    private Drawable[] articleImages;
    private int currentPage = 0;
    private SweetAlertDialog pDialog;
    EditText mEdtBookingAddress, mPromoCodeEdt;

    RadioButton mumbaiRadio, bengaluruRadio, delhiRadio;
    MenuItem menu1, menuItemChair;

    private int success = 1;
    /**
     * Serviceable cities decoded from the "SERVICE_PLACES" preference. Row positions in cityList
     * map directly to indexes in this list.
     */
    private List<Login.LoginData.City> cities = new ArrayList<>();

    /**
     * Creates the fragment with a starting location in its arguments. onCreateView reads the
     * location, and onResume replaces it with the saved coordinates whenever those parse as
     * numbers.
     */
    public static FragmentByDoorStep newInstance(Double mLat, Double mLon) {
        FragmentByDoorStep fragment = new FragmentByDoorStep();
        Bundle args = new Bundle();
        args.putDouble("lat", mLat);
        args.putDouble("lon", mLon);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads one-time instructions from the host activity's intent before any views exist. These
     * are a selection to restore, an article to open, and an advert that forces fresh categories.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // "first_open" is written only once the tutorial flag exists. On the very first launch the
        // tutorial runs instead of the city picker, and the picker can appear on later launches.
        if(!CommonUtils.getSharedPreferencesString(getActivity(),"TUTORIAL_SHOW").isEmpty()){
            CommonUtils.saveSharedPreferencesString(getActivity(),"first_open","true");
        }

        // Only the presence of the selection is noted here. The services themselves can only be
        // matched after categories are loaded, which happens in setUpBottum.
        ArrayList<RtPackageInfo> temp = getActivity().getIntent()
                .getParcelableArrayListExtra("selectedPackagesWithCount");

        if(temp != null){
            setSelectedPackagesFromIntent = true;
        }

        // A present "article_flag" holds an article id. getArticles loads the pager and later
        // scrolls to that article.
        int flag = getActivity().getIntent().getIntExtra("article_flag", -1);
        if(flag != -1) {
            getArticles();
        }

        // Clearing the categories and zeroing lastLoad makes the next firstCall fetch fresh data,
        // so the ad action in setUpContentInScrollView runs against a newly built tab bar.
        String advert = getActivity().getIntent().getStringExtra("advert");
        if(advert != null){
            adFlag = getActivity().getIntent().getIntExtra("ad_flag", -1);

            mCategories.clear();
            lastLoad = 0;

        }
    }

    /**
     * Inflates the layout, binds views and wires every listener. The services adapter is created
     * here with empty data, and firstCall and the tab handlers later fill it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_fragment_by_door_step, container , false);
        articleView = (ViewPager) mRootView.findViewById(R.id.article_pager);
        setHasOptionsMenu(true);
        // The starting location from newInstance. onResume replaces it when saved coordinates
        // exist.
        mLatitude = getArguments().getDouble("lat");
        mLongitude = getArguments().getDouble("lon");
        // Must be assigned before any ByDoorStepServicesAdapter is built, because each adapter
        // receives this field as its count listener.
        this.serviceCountListener = this;

        FacebookSdk.sdkInitialize(getActivity());


        //initialize context
        mContext = container.getContext();
        scrollViewToBeShown = ((HorizontalScrollView) mRootView.findViewById(R.id.scroll_door_step));

        servicesExpandableList = (ExpandableListView) mRootView.findViewById(R.id.services_list);
        mSlidingUpPanelLayout = (SlidingUpPanelLayout) mRootView.findViewById(R.id.slidingLayout);
        mSlidingUpPanelLayout.setEnableDragViewTouchEvents(true);
        // Flips the panel's initial state, collapsing it if expanded and expanding it otherwise.
        // Sliding is then turned off, so the panel only moves through the explicit buttons below.
        if (mSlidingUpPanelLayout.isExpanded()) {
            mSlidingUpPanelLayout.collapsePane();
            scrollViewToBeShown.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            mSlidingUpPanelLayout.expandPane();
        }

        // The panel's collapsed height comes from a dimension resource, so the visible strip
        // matches the layout at every density.
        final int mapHeight = getResources().getDimensionPixelSize(R.dimen.sliding_panel_height);

        mSlidingUpPanelLayout.setPanelHeight(mapHeight);
        mSlidingUpPanelLayout.setSlidingEnabled(false);
        mSlidingUpPanelLayout.setPanelSlideListener(this);

        linearLayout = (LinearLayout) mRootView.findViewById((R.id.services_lin));
        mAlaCarteImg = (ImageView) mRootView.findViewById(R.id.a_la_carte_img);
        mPackagesImg = (ImageView) mRootView.findViewById(R.id.packages_img);
        mPromotions = (ImageView) mRootView.findViewById(R.id.promotions_img);
        mTotalPriceTxt = (TextView) mRootView.findViewById(R.id.total_price);

        mTotalLin = (RelativeLayout) mRootView.findViewById(R.id.total_price_lin);
        mTotalServicesSize = (TextView) mRootView.findViewById(R.id.door_step_serv_size);

        mPromotionTxt = (TextView) mRootView.findViewById(R.id.promotions_txt);
        mAlaCarteTxt = (TextView) mRootView.findViewById(R.id.a_la_carte_txt);
        mPackagaesTxt = (TextView) mRootView.findViewById(R.id.packages_txt);
        mNoServicesMsg = (TextView) mRootView.findViewById(R.id.no_services_msg);
        mTotalPriceLabel = (TextView) mRootView.findViewById(R.id.total_price_txt);

        webLoader = (ProgressBar) mRootView.findViewById(R.id.web_loader);
        webView = (WebView) mRootView.findViewById(R.id.web_view);

        showButton = (TextView) mRootView.findViewById(R.id.show_book_us);
        upPrompt = (ImageView) mRootView.findViewById(R.id.up_prompt);
        selectCityContainer = (RelativeLayout) mRootView.findViewById(R.id.select_city_container);
        submitCity = (Button) mRootView.findViewById(R.id.submit_city_btn);
        cityList = (ListView) mRootView.findViewById(R.id.city_list);
        locationView = (TextView) mRootView.findViewById(R.id.location_view);

        // Sizes the list to the space left below the panel header. It needs servicesExpandableList
        // to be bound, which happens above.
        setExpandableHeight();

        // Restores the last confirmed city name and its skyline image. The name is written only
        // after a successful category fetch.
        if(!CommonUtils.getSharedPreferencesString(getActivity(),"mcity").isEmpty()) {
            locationView.setText(CommonUtils.getSharedPreferencesString(getActivity(),"mcity"));
            setCityVector(CommonUtils.getSharedPreferencesString(getActivity(),"mcity"));
        }

        // Decodes the saved JSON array through a Gson TypeToken so the list keeps its element
        // type. If the preference is empty, no adapter is set and the picker list stays blank.
        String savedCities = CommonUtils.getSharedPreferencesString(getActivity(), "SERVICE_PLACES");
        if(!savedCities.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Login.LoginData.City>>(){}.getType();
            cities = gson.fromJson(savedCities, type);
            cityAdapter = new CitySelectAdapter(cities, mContext);
            cityList.setAdapter(cityAdapter);
        }

        locationView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showSelectCity();
            }
        });

        // Tapping outside the picker closes it only when a city was already saved, so a first-time
        // user must choose one.
        mRootView.findViewById(R.id.city_canvas).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!CommonUtils.getSharedPreferencesString(getActivity(),"mcity").isEmpty()) {
                    hideCitySelect();
                }
            }
        });
        // The chosen city's coordinates go into lastLat and lastLong, which getStylistCall sends.
        // lastLoad is zeroed so firstCall skips the cache and fetches categories for the new
        // place. The city name is saved only if that fetch returns 200.
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastLat = cities.get(position).getLatitude();
                lastLong = cities.get(position).getLongitude();
                hideCitySelect();
                lastLoad = 0;
                firstCall(
                        cities.get(position).getCity(),
                        cities.get(position).getState(),
                        String.valueOf(cities.get(position).getLatitude()),
                        String.valueOf(cities.get(position).getLongitude()));
            }

        });

        // Dismisses the description overlay opened by a long press. The layout is set to GONE 300
        // ms later, matching the fade and slide-out, so the animation can finish.
        mRootView.findViewById(R.id.info_canvas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mRootView.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView.findViewById(R.id.info_canvas), "alpha", 1.0f, 0.0f );

                    anim.setDuration(300);
                    anim.start();
                    RelativeLayout infoBox = (RelativeLayout) mRootView.findViewById(R.id.info_box);
                    infoBox.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out_desc));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRootView.findViewById(R.id.info_layout).setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        });

        // Formats for the book-later button. Its text uses a localized date and 12-hour time,
        // while mRequestedTime is stored in a fixed 24-hour form.
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Geog-LgIt.otf");
        mTotalPriceTxt.setTypeface(tf);
        mTotalPriceLabel.setTypeface(tf);

        servicesExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousItem) {
                    previousItem = groupPosition;
                }
            }
        });

        // Long press on a service shows its description
        servicesExpandableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Only child rows (services) show a description. Group headers return false so their
            // normal long-click handling still applies.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (ExpandableListView.getPackedPositionType(id)
                        == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    // Decodes the packed id into group and child positions, which index mPackages
                    // because that list backs the adapter.
                    int groupPosition = ExpandableListView.getPackedPositionGroup(id);
                    int childPosition = ExpandableListView.getPackedPositionChild(id);

                    ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView.findViewById(R.id.info_canvas), "alpha", 0.0f, 1.0f );
                    anim.setDuration(300);
                    anim.start();
                    RelativeLayout infoView = (RelativeLayout) mRootView.findViewById(R.id.info_layout);
                    infoView.setVisibility(View.VISIBLE);

                    RelativeLayout infoBox = (RelativeLayout) mRootView.findViewById(R.id.info_box);
                    infoBox.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in_desc));

                    TextView infoHeading = (TextView) mRootView.findViewById(R.id.info_heading);
                    infoHeading.setText(mPackages.get(groupPosition).getServices().get(childPosition).getPackageName());
                    TextView infoDescription = (TextView) mRootView.findViewById(R.id.info_all);
                    infoDescription.setText(mPackages.get(groupPosition).getServices().get(childPosition).getDescription());
                    return true;
                }
                return false;
            }
        });

        // Toggles a service in or out of the selection. Any applied promo is dropped first,
        // because the total is about to change.
        servicesExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                int flagForExisting = -1;
                applyPromoCodeOutput = null;
                mStrPromoCode = "";
                flagToRemovePromo = 0;
                GetNearestStylistOutput.Service itemClicked = (GetNearestStylistOutput.Service) mServicesAdapter.getChild(groupPosition, childPosition);
                // Matches by package id, not by object, so a service already restored from the
                // intent is still found. On a match the row's animation flag is reset to 0 before
                // removal.
                for (int i = 0; i < mSelectedPackages.size(); i++) {
                    int selectedServiceId = mSelectedPackages.get(i).getPackageId();
                    int groupServiceId = mPackages.get(groupPosition).getServices().get(childPosition).getPackageId();
                    if (selectedServiceId == groupServiceId) {
                        mPackages.get(groupPosition).getServices().get(childPosition).setIsAnimated(0);
                        flagForExisting = i;
                        break;
                    }
                }

                //check for match
                if (flagForExisting == -1) {
                    // A new entry always starts with count 1 and takes its group's name, which the
                    // booking wizard receives along with it.
                    mSelectedPackages.add(itemClicked);

                    mSelectedPackages.get(mSelectedPackages.size() - 1).setCount(1);
                    mSelectedPackages.get(mSelectedPackages.size() - 1).setGroupName(mPackages.get(groupPosition).getGroupName());

                } else {
                    mSelectedPackages.remove(flagForExisting);
                }
                mServicesAdapter.notifyDataSetChanged();
                // Recomputed from scratch rather than adjusted, with prices of -1 skipped. For
                // example, a 500 service with count 2 plus a 300 service with count 1 gives 500*2
                // + 300 = 1300. The sum is cast to int on each step.
                mTotal = 0;
                for (int i = 0; i < mSelectedPackages.size(); i++) {
                    if (mSelectedPackages.get(i).getCostIncludingDiscount() != -1) {
                        mTotal = (int) (mTotal + mSelectedPackages.get(i).getCostIncludingDiscount() * mSelectedPackages.get(i).getCount());
                    }
                }
                // With a selection the total bar replaces the show button. With none, the bar is
                // INVISIBLE rather than GONE, so it still keeps its space in the layout.
                if (mSelectedPackages.size() > 0) {
                    mTotalLin.setVisibility(View.VISIBLE);
                    showButton.setVisibility(View.GONE);
                    mTotalServicesSize.setText(String.valueOf(mSelectedPackages.size()));
                    mTotalPriceTxt.setText(String.valueOf(mTotal));

                } else {
                    mTotalLin.setVisibility(View.INVISIBLE);
                    showButton.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });
        // Created with empty lists. The tab handlers later replace it with new adapters over the
        // same mPackages and mSelectedPackages lists.
        mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
        servicesExpandableList.setAdapter(mServicesAdapter);
        if (mServicesAdapter.getGroupCount() > 0)
            servicesExpandableList.expandGroup(0);


        // Toggles the panel. When opening, it shows the third category (index 2) and marks that
        // tab's icon active by giving it the grey drawable while the other tabs keep their
        // selectors.
        showButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (mSlidingUpPanelLayout.isExpanded()) {
                    mSlidingUpPanelLayout.collapsePane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    mSlidingUpPanelLayout.setSlidingEnabled(true);
                    if(articleView.getVisibility() == View.VISIBLE) {
                        makeSliderOpaque();
                    }
                    mSlidingUpPanelLayout.expandPane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                    mPromotions.setImageResource(R.drawable.ic_menu_grey_icon);
                    mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
                    mPackagesImg.setImageResource(R.drawable.packages_selector);
                    mPackages.clear();

                    try {

                        // Any exception, such as fewer than three categories, is caught and
                        // ignored, so the panel opens without new content and global keeps its old
                        // value.
                        if (mCategories.size() > 0) {
                            if(mCategories.get(2).getServicesByGroup().size() > 0) {
                                mNoServicesMsg.setVisibility(View.GONE);
                                servicesExpandableList.setVisibility(View.VISIBLE);
                                for (int i = 0; i < mCategories.get(2).getServicesByGroup().size(); i++) {
                                    mPackages.add(mCategories.get(2).getServicesByGroup().get(i));
                                }
                                mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                                servicesExpandableList.setAdapter(mServicesAdapter);

                                if (mServicesAdapter.getGroupCount() > 0)
                                    servicesExpandableList.expandGroup(0);
                            } else {
                                mNoServicesMsg.setText("No services in your area. Please checkout our deals!");
                                mNoServicesMsg.setVisibility(View.VISIBLE);
                                servicesExpandableList.setVisibility(View.GONE);
                            }

                            // Records that mPackages now holds category 2, so the tab handlers
                            // know which tab is active.
                            global = 2;
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        });
        // Touches on the panel let parents intercept again. A touch on the list (below) blocks
        // interception so the list scrolls instead of the panel dragging.
        mSlidingUpPanelLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                servicesExpandableList.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        servicesExpandableList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Tapping the total opens the booking wizard with the selection converted to RtPackageInfo
        // parcelables under the "list" extra, and then finishes the host activity.
        mTotalPriceTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSlidingUpPanelLayout.isExpanded()) {
                    mSlidingUpPanelLayout.collapsePane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#00000000"));
                }
                Intent intent = new Intent(getActivity(), BookingWizardActivity.class);
                ArrayList<RtPackageInfo> tempList = new ArrayList<>();
                for (int i = 0; i < mSelectedPackages.size(); i++) {
                    tempList.add(new RtPackageInfo(mSelectedPackages.get(i).getPackageName(), mSelectedPackages.get(i).getGroupName(), mSelectedPackages.get(i).getCount(), mSelectedPackages.get(i).getCostIncludingDiscount(), mSelectedPackages.get(i).getPackageId()));
                    Log.d("checkinghu", mSelectedPackages.get(i).getGroupName());
                }
                intent.putParcelableArrayListExtra("list", tempList);
                startActivity(intent);
                getActivity().finish();

            }
        });
        if (!CommonUtils.getSharedPreferencesString(getActivity(), "booking_request_id").equals("")) {

        }

        // Stamped at creation and again in onPause.
        lastPkgLoadTime = System.currentTimeMillis();

        // Shows the tutorial once. Writing the flag immediately keeps later creations from showing
        // it again.
        if(CommonUtils.getSharedPreferencesString(getActivity(),"TUTORIAL_SHOW").equals("")) {
            Intent intent = new Intent(getActivity(), TutorialActivity.class);
            intent.putExtra("flag",1);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
            CommonUtils.saveSharedPreferencesString(getActivity(), "TUTORIAL_SHOW","dont");
        }
        return mRootView;
    }

    /**
     * Makes the list fill the screen height minus 200 dp and the action bar. For example, with a
     * height of 1920 px, densityDpi 480 (so 200 dp = 200*3 = 600 px) and a 168 px action bar, the
     * list gets 1920 - 768 = 1152 px.
     */
    private void setExpandableHeight() {
        try {
            if (getActivity() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int height = dm.heightPixels;
                float heightDP;
                float actionBarHeight = 0;
                TypedValue tv = new TypedValue();
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                // Converts 200 dp to pixels with the system display density. Dividing by 160f
                // keeps the ratio in floating point.
                heightDP = 200 * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
                int total = (int) heightDP + (int) actionBarHeight;
                int expanHeight = height - total;
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, expanHeight);
                rlp.addRule(RelativeLayout.BELOW, R.id.shadow_view);
                servicesExpandableList.setLayoutParams(rlp);
            }
        } catch (Exception ignore) {
            // A failure here leaves the layout's own height and only logs a custom Answers event.
            Answers.getInstance().logCustom(new CustomEvent("Exception in Setting Expandable List Height"));
        }
    }

    /**
     * Stamps lastPkgLoadTime when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        lastPkgLoadTime = System.currentTimeMillis();
    }

    /**
     * Reloads the location and either shows the city picker or calls firstCall for the saved city,
     * so categories are refreshed or taken from the cache every time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Missing or malformed saved coordinates make parseDouble throw. The catch keeps the
            // previous values, which may be the arguments from newInstance.
            mLatitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(mContext, "mlatitude"));
            mLongitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(mContext, "mlongitude"));

        } catch (Exception ignore) {
        }

        global = 0;
        if (System.currentTimeMillis() - lastCreateTime > 43200000) {

        }
        if (System.currentTimeMillis() - lastPkgLoadTime > 3600000) { // 3600000 = 60*60000

        }
        lastLat = mLatitude;
        lastLong = mLongitude;
        // With no saved city, the picker opens only after the first launch, as "first_open" is set
        // in onCreate once the tutorial flag exists.
        if(CommonUtils.getSharedPreferencesString(getActivity(), "mcity").isEmpty()) {
            if(!CommonUtils.getSharedPreferencesString(getActivity(),"first_open").isEmpty()) {
                showSelectCity();
            }
        }else{
            // When "mcity" is set, getStylistCall saved the latitude and longitude at the same
            // time, so these preferences hold the coordinates of that fetch.
            lastLat = Double.parseDouble(CommonUtils.getSharedPreferencesString(mContext,"mlatitude"));
            lastLong = Double.parseDouble(CommonUtils.getSharedPreferencesString(mContext,"mlongitude"));

            firstCall(CommonUtils.getSharedPreferencesString(getActivity(), "mcity"),
                    CommonUtils.getSharedPreferencesString(getActivity(), "mstate"),
                    CommonUtils.getSharedPreferencesString(getActivity(), "mlatitude"),
                    CommonUtils.getSharedPreferencesString(getActivity(), "mlongitude"));
        }

        // Removing the extra after use keeps later resumes from reopening the picker.
        if(getActivity().getIntent().getBooleanExtra("change_city", false)) {
            showSelectCity();
            getActivity().getIntent().removeExtra("change_city");
        }
    }


    /**
     * Fades the dim canvas out over 300 ms and sets it to GONE only after that delay, so the fade
     * is visible. The picker container itself is hidden at once and also plays a slide-out
     * animation.
     */
    public void hideCitySelect() {
        selectCityContainer.setVisibility(View.GONE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView.findViewById(R.id.city_canvas), "alpha", 1.0f, 0.0f );

        anim.setDuration(300);
        anim.start();
        selectCityContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_out_desc));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRootView.findViewById(R.id.city_canvas).setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * Reverses hideCitySelect. The canvas fades in from alpha 0 and the picker slides in. The
     * views become VISIBLE immediately so the animations can be seen.
     */
    private void showSelectCity() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView.findViewById(R.id.city_canvas), "alpha", 0.0f, 1.0f );

        anim.setDuration(300);
        anim.start();
        selectCityContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in_desc));
        mRootView.findViewById(R.id.city_canvas).setVisibility(View.VISIBLE);
        selectCityContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a skyline drawable for three city names, compared case-insensitively. Any other name
     * leaves the image GONE. Exceptions are swallowed, so a missing view only skips the image.
     */
    private void setCityVector(String name) {
        try {
            if (getActivity() != null && isAdded()) {
                ImageView cv = (ImageView) mRootView.findViewById(R.id.city_vector);
                cv.setVisibility(View.GONE);
                if(name.equalsIgnoreCase("Bengaluru")) {
                    cv.setBackground(mContext.getResources().getDrawable(R.drawable.bengaluru_vector));
                    cv.setVisibility(View.VISIBLE);
                } else if(name.equalsIgnoreCase("Mumbai")) {
                    cv.setBackground(mContext.getResources().getDrawable(R.drawable.mumbai_vector));
                    cv.setVisibility(View.VISIBLE);
                } else if (name.equalsIgnoreCase("Delhi NCR")){
                    cv.setBackground(mContext.getResources().getDrawable(R.drawable.delhi_vector));
                    cv.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Reports the stored access token, the device token, the current coordinates, city and state
     * and the device's Android ID to the login endpoint. Statuses 108, 200 and 204 pass silently,
     * any other status shows the server's message, and failures are ignored.
     */
    private void callAccessTokenApi(Double lat, Double lng, String city, String state) {
        if (getActivity() != null) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            RestClient.get().loginAccessTokenCall(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"),
                    String.valueOf(1), CommonUtils.getSharedPreferencesString(getActivity(), "device_token"),
                    String.valueOf(lat), String.valueOf(lng), city, state, 427, androidId, new Callback<Login>() {
                        @Override
                        public void success(Login login, Response response) {
                            switch (login.getStatus()) {
                                case 108:
                                case 200:
                                case 204:
                                    break;
                                default:
                                    Toast.makeText(getActivity(), login.getMessage(), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {

                        }
                    });
        }
    }

    /**
     * Loads categories for a city, either from the cache or from the network, and resets the tab
     * bar guard so setUpBottum rebuilds the tabs.
     */
    public void firstCall(String city, String state, String latitude, String longitude) {
        try {
            flagForBottomSetUp = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        String prevPack;
        boolean fetched = false;

        try {
            prevPack = CommonUtils.getSharedPreferencesString(mContext, "CATEGORIES");

            // The cache is used only while less than an hour old and non-empty. Because lastLoad
            // is static and set to 0 on a city change, an advert or a declined city prompt, those
            // paths always fetch.
            if ((System.currentTimeMillis() - lastLoad <= 3600000) && !prevPack.equals("")){
                setCityVector(CommonUtils.getSharedPreferencesString(getActivity(), "mcity"));
                Gson gson = new Gson();
                GetNearestStylistOutput temp = gson.fromJson(prevPack, GetNearestStylistOutput.class);
                mCategories.clear();
                for (int i = 0; i < temp.getMessage().getCategories().size(); i++) {
                    mCategories.add(temp.getMessage().getCategories().get(i));
                }
            } else {
                // Before a fetch the selection and the total bar are cleared, since the old
                // services may not exist for the new location.
                mSelectedPackages.clear();
                mTotalLin.setVisibility(View.INVISIBLE);
                showButton.setVisibility(View.VISIBLE);
                mServicesAdapter.notifyDataSetChanged();
                getStylistCall(city, state, latitude, longitude);
                fetched = true;
            }
            if (mSlidingUpPanelLayout.isExpanded()) {
                mSlidingUpPanelLayout.collapsePane();
                scrollViewToBeShown.setBackgroundColor(Color.parseColor("#00000000"));
            }

            mSlidingUpPanelLayout.setSlidingEnabled(false);

            // On the fetch path setUpBottum runs from the success callback instead, after
            // mCategories is filled.
            if (!fetched) {
                setUpBottum();
            }
            if (holderView != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the selection from the intent's RtPackageInfo list by finding each package id in
     * every category, group and service. The caller must check that the extra is present.
     */
    private void setFromIntent() {
        ArrayList<RtPackageInfo> temp = getActivity().getIntent()
                .getParcelableArrayListExtra("selectedPackagesWithCount");
        // Each service whose id matches gets the stored count. For example, an intent entry with
        // id 12 and count 3 adds the matching Service with count 3 and its group's name. An id
        // that appears in several categories is added once per match.
        for (int i = 0; i < temp.size(); i++) {
            for (int j = 0; j < mCategories.size(); j++) {
                for (int k = 0; k < mCategories.get(j).getServicesByGroup().size(); k++) {
                    for (int l = 0; l < mCategories.get(j).getServicesByGroup().get(k).getServices().size(); l++) {
                        if (mCategories.get(j).getServicesByGroup().get(k).getServices().get(l).getPackageId() == temp.get(i).packageId) {
                            mSelectedPackages.add(mCategories.get(j).getServicesByGroup().get(k).getServices().get(l));
                            mSelectedPackages.get(mSelectedPackages.size() - 1).setCount(temp.get(i).count);
                            mSelectedPackages.get(mSelectedPackages.size() - 1).setGroupName(mCategories.get(j).getServicesByGroup().get(k).getGroupName());
                        }
                    }
                }

            }
        }
        setSelectedPackagesFromIntent = false;
        mServicesAdapter.notifyDataSetChanged();
        // The total is recomputed the same way as in the child-click handler, so the restored
        // prices and counts show at once.
        mTotal = 0;
        for (int i = 0; i < mSelectedPackages.size(); i++) {
            if (mSelectedPackages.get(i).getCostIncludingDiscount() != -1) {
                mTotal = (int) (mTotal + mSelectedPackages.get(i).getCostIncludingDiscount() * mSelectedPackages.get(i).getCount());
            }
        }
        if (mSelectedPackages.size() > 0) {
            mTotalLin.setVisibility(View.VISIBLE);
            showButton.setVisibility(View.GONE);
            mTotalServicesSize.setText(String.valueOf(mSelectedPackages.size()));
            mTotalPriceTxt.setText(String.valueOf(mTotal));

        } else {
            mTotalLin.setVisibility(View.INVISIBLE);
            showButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Used before expanding over a visible article pager, so the panel hides the pager fully.
     */
    void makeSliderOpaque() {
        mSlidingUpPanelLayout.setAlpha(1f);
    }

    /**
     * The panel drops to 80 percent opacity at once, while the dark background is cleared only
     * after 300 ms, in step with the collapse.
     */
    void makeSliderTranslucent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewToBeShown.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }, 300);
        mSlidingUpPanelLayout.setAlpha(0.8f);
    }

    /**
     * Restores any intent selection first, so totals are correct before the tabs are built. It
     * then builds the tab bar once per firstCall cycle, or empties the scroll view when no
     * categories exist.
     */
    private void setUpBottum() {
        Log.d("checkinghululi", String.valueOf(setSelectedPackagesFromIntent));
        if (setSelectedPackagesFromIntent) {
            ArrayList<RtPackageInfo> temp = getActivity().getIntent()
                    .getParcelableArrayListExtra("selectedPackagesWithCount");
            if(temp != null) {
                Log.d("checkinghulu", "jiji");
                setFromIntent();
            }
        }

        // setUpContentInScrollView reads labels from categories 0, 1 and 2, so this path depends
        // on the fetched result having all three.
        if (!flagForBottomSetUp) {
            if (mCategories.size() > 0) {
                scrollViewToBeShown.setVisibility(View.VISIBLE);
                setUpContentInScrollView();
                flagForBottomSetUp = true;
            } else {
                scrollViewToBeShown.removeAllViews();
            }
        }
    }

    /**
     * Names the three tabs from the category labels and wires their clicks. Any pending ad action
     * runs first, and the method ends by collapsing the panel and closing the loading box.
     */
    private void setUpContentInScrollView() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf");
        mPromotionTxt.setTypeface(tf);
        mAlaCarteTxt.setTypeface(tf);
        mAlaCarteTxt.setText(mCategories.get(0).getLabel());
        mPromotionTxt.setText(mCategories.get(2).getLabel());
        mPackagaesTxt.setTypeface(tf);

        mPackagaesTxt.setText(mCategories.get(1).getLabel());
        mPromotions.setImageResource(R.drawable.promotion_selector);
        mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
        mPackagesImg.setImageResource(R.drawable.packages_selector);

        // The advert text is shown in a dialog. ad_flag 1 opens category 2, 2 opens category 1 and
        // 3 opens category 0, while 0 shows only the dialog.
        if(adFlag != -1) {
            CommonUtils.promoDialog(getActivity(), getActivity().getIntent().getStringExtra("advert"));

            if(adFlag == 0) {

            } else if(adFlag == 1) {
                mSlidingUpPanelLayout.setSlidingEnabled(true);
                if(articleView.getVisibility() == View.VISIBLE) {
                    makeSliderOpaque();
                }
                mSlidingUpPanelLayout.expandPane();
                scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                mPromotions.setImageResource(R.drawable.ic_menu_grey_icon);
                mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
                mPackagesImg.setImageResource(R.drawable.packages_selector);
                mPackages.clear();

                try {

                    if (mCategories.size() > 0) {
                        if(mCategories.get(2).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mCategories.get(2).getServicesByGroup().size(); i++) {
                                mPackages.add(mCategories.get(2).getServicesByGroup().get(i));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);

                            if (mServicesAdapter.getGroupCount() > 0)
                                servicesExpandableList.expandGroup(0);
                        } else {
                            mNoServicesMsg.setText("No services in your area. Please checkout our deals!");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }

                        global = 2;
                    }
                } catch (Exception ignore) {
                }
            } else if(adFlag == 2) {
                mSlidingUpPanelLayout.setSlidingEnabled(true);
                if(articleView.getVisibility() == View.VISIBLE) {
                    makeSliderOpaque();
                }
                mSlidingUpPanelLayout.expandPane();
                scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                mPackagesImg.setImageResource(R.drawable.ic_packages_grey_icon);
                mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
                mPromotions.setImageResource(R.drawable.promotion_selector);
                mPackages.clear();

                try {

                    if (mCategories.size() > 0) {
                        if(mCategories.get(1).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mCategories.get(1).getServicesByGroup().size(); i++) {
                                mPackages.add(mCategories.get(1).getServicesByGroup().get(i));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);

                            if (mServicesAdapter.getGroupCount() > 0)
                                servicesExpandableList.expandGroup(0);
                        } else {
                            mNoServicesMsg.setText("No services in your area. Please checkout our deals!");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }

                        global = 1;
                    }
                } catch (Exception ignore) {
                }
            } else if(adFlag == 3) {
                mSlidingUpPanelLayout.setSlidingEnabled(true);
                if(articleView.getVisibility() == View.VISIBLE) {
                    makeSliderOpaque();
                }
                mSlidingUpPanelLayout.expandPane();
                scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                mAlaCarteImg.setImageResource(R.drawable.ic_deals_grey_icon);
                mPackagesImg.setImageResource(R.drawable.packages_selector);
                mPromotions.setImageResource(R.drawable.promotion_selector);
                mPackages.clear();

                try {

                    if (mCategories.size() > 0) {
                        if(mCategories.get(0).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mCategories.get(0).getServicesByGroup().size(); i++) {
                                mPackages.add(mCategories.get(0).getServicesByGroup().get(i));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);

                            if (mServicesAdapter.getGroupCount() > 0)
                                servicesExpandableList.expandGroup(0);
                        } else {
                            mNoServicesMsg.setText("Sorry! No deals in your area :(");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }

                        global = 0;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        // Reset so the ad action runs only once even if the tab bar is rebuilt.
        adFlag = -1;

        // Each tab handler expands the panel and refills mPackages from its category. If its tab
        // is already active (global matches) and the panel is open, it only reloads the list and
        // leaves the icons as they are.
        mAlaCarteImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (global == 0) {
                    if (!mSlidingUpPanelLayout.isExpanded()) {
                        mSlidingUpPanelLayout.setSlidingEnabled(true);
                        if(articleView.getVisibility() == View.VISIBLE) {
                            makeSliderOpaque();
                        }
                        mSlidingUpPanelLayout.expandPane();
                        scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                        mAlaCarteImg.setImageResource(R.drawable.ic_deals_grey_icon);
                        mPackagesImg.setImageResource(R.drawable.packages_selector);
                        mPromotions.setImageResource(R.drawable.promotion_selector);
                    }
                } else {
                    if(articleView.getVisibility() == View.VISIBLE) {
                        makeSliderOpaque();
                    }
                    mSlidingUpPanelLayout.expandPane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                    mSlidingUpPanelLayout.setSlidingEnabled(true);
                    mAlaCarteImg.setImageResource(R.drawable.ic_deals_grey_icon);
                    mPackagesImg.setImageResource(R.drawable.packages_selector);
                    mPromotions.setImageResource(R.drawable.promotion_selector);
                }
                mPackages.clear();

                try {
                    if (mCategories.size() > 0) {
                        // An empty category hides the list and shows a message. global is still
                        // set, so the tab counts as active.
                        if(mCategories.get(0).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mCategories.get(0).getServicesByGroup().size(); i++) {
                                mPackages.add(mCategories.get(0).getServicesByGroup().get(i));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);

                            if (mServicesAdapter.getGroupCount() > 0)
                                servicesExpandableList.expandGroup(0);
                        } else {
                            mNoServicesMsg.setText("Sorry! No deals in your area :(");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }
                        global = 0;
                    }
                } catch (Exception ignore) {
                }
            }
        });
        mPackagesImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (global == 1) {
                    if (!mSlidingUpPanelLayout.isExpanded()) {
                        mSlidingUpPanelLayout.setSlidingEnabled(true);
                        if(articleView.getVisibility() == View.VISIBLE) {
                            makeSliderOpaque();
                        }
                        mSlidingUpPanelLayout.expandPane();
                        scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                        mPackagesImg.setImageResource(R.drawable.ic_packages_grey_icon);
                        mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
                        mPromotions.setImageResource(R.drawable.promotion_selector);

                    }
                } else {
                    mSlidingUpPanelLayout.setSlidingEnabled(true);
                    if(articleView.getVisibility() == View.VISIBLE) {
                        makeSliderOpaque();
                    }
                    mSlidingUpPanelLayout.expandPane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                    mPackagesImg.setImageResource(R.drawable.ic_packages_grey_icon);
                    mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
                    mPromotions.setImageResource(R.drawable.promotion_selector);
                }
                mPackages.clear();
                try {

                    if (mCategories.size() > 0) {
                        if(mCategories.get(1).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mCategories.get(1).getServicesByGroup().size(); i++) {
                                mPackages.add(mCategories.get(1).getServicesByGroup().get(i));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);

                            if (mServicesAdapter.getGroupCount() > 0)
                                servicesExpandableList.expandGroup(0);
                        } else {
                            mNoServicesMsg.setText("No services in your area. Please checkout our deals!");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }
                        global = 1;
                    }
                } catch (Exception ignore) {
                }
            }
        });
        mPromotions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (global == 2) {
                    if (!mSlidingUpPanelLayout.isExpanded()) {
                        mSlidingUpPanelLayout.setSlidingEnabled(true);
                        if(articleView.getVisibility() == View.VISIBLE) {
                            makeSliderOpaque();
                        }
                        mSlidingUpPanelLayout.expandPane();
                        scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                        mPromotions.setImageResource(R.drawable.ic_menu_grey_icon);
                        mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
                        mPackagesImg.setImageResource(R.drawable.packages_selector);
                    }
                } else {
                    mSlidingUpPanelLayout.setSlidingEnabled(true);
                    if(articleView.getVisibility() == View.VISIBLE) {
                        makeSliderOpaque();
                    }
                    mSlidingUpPanelLayout.expandPane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));

                    mPromotions.setImageResource(R.drawable.ic_menu_grey_icon);
                    mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
                    mPackagesImg.setImageResource(R.drawable.packages_selector);
                }
                mPackages.clear();
                try {

                    if (mCategories.size() > 0) {
                        if(mCategories.get(2).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mCategories.get(2).getServicesByGroup().size(); i++) {
                                mPackages.add(mCategories.get(2).getServicesByGroup().get(i));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);

                            if (mServicesAdapter.getGroupCount() > 0)
                                servicesExpandableList.expandGroup(0);
                        } else {
                            mNoServicesMsg.setText("No services in your area. Please checkout our deals!");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }
                        global = 2;
                    }
                } catch (Exception ignore) {
                }
            }
        });

        // Whatever opened during an ad action or an earlier state, the tab bar ends collapsed with
        // sliding off. The tabs re-enable sliding when tapped.
        if (mSlidingUpPanelLayout.isExpanded()) {
            mSlidingUpPanelLayout.collapsePane();
            scrollViewToBeShown.setBackgroundColor(Color.parseColor("#00000000"));
            mSlidingUpPanelLayout.setSlidingEnabled(false);
        }
        stopLoadingBox();
    }


    /**
     * Shows a blocking, non-cancelable progress dialog and keeps it in pDialog.
     */
    private void showProgressDialogue(String message) {
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(message);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Fetches articles into the pager. On success it may scroll to the article named in the intent
     * and shows the article tutorial once. Without network it only shows an alert.
     */
    void getArticles() {
        if (!CommonUtils.internetCheck(getActivity())) {
            CommonUtils.alertDialog(getActivity(), INTERNET_CHECK_MESSA);
        } else {
            // Stopping first ensures only the newest dialog is held in mProgressDialog, since
            // startLoadingBox overwrites the field.
            stopLoadingBox();
            startLoadingBox();
            RestClient.get().getCurrentArticles(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"),
                    new Callback<GetArticlesOutput>() {
                        @Override
                        public void success(GetArticlesOutput mData, Response response) {
                            stopLoadingBox();

                            switch (mData.getStatus()) {
                                case 200:
                                    mArticles = mData;
                                    ArticlePagerAdapter mArticleAdapter = new ArticlePagerAdapter();
                                    articleView.setAdapter(mArticleAdapter);
                                    if (articleView.getVisibility() == View.GONE) {
                                        articleView.setVisibility(View.VISIBLE);
                                        articleView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_in_right));
                                    }

                                    // Searches the articles for the id in "article_flag". The
                                    // index i is kept after the loop breaks, so setCurrentItem
                                    // receives the matching position. With no match the pager
                                    // stays on its first page.
                                    if(getActivity() != null) {
                                        int flag = getActivity().getIntent().getIntExtra("article_flag", -1);
                                        if(flag != -1) {
                                            Integer articleId = getActivity().getIntent().getIntExtra("article_flag", -1);
                                            int i = 0;
                                            boolean found = false;
                                            for(i = 0; i < mArticles.getData().size(); i++) {
                                                if(mArticles.getData().get(i).getArticleId().equals(articleId)) {
                                                    found = true;
                                                    break;
                                                }
                                            }
                                            if(found) {
                                                articleView.setCurrentItem(i, true);
                                            }
                                        }
                                    }

                                    // Marks the article tutorial as shown as soon as it is
                                    // launched, so it appears only once.
                                    if(CommonUtils.getSharedPreferencesString(getActivity(), "ARTICLE_TUTORIAL").equals("")){
                                        Intent intent = new Intent(getActivity(), TutorialActivity.class);
                                        intent.putExtra("flag",2);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(0, 0);
                                        CommonUtils.saveSharedPreferencesString(getActivity(), "ARTICLE_TUTORIAL","dont");
                                    }

                                    break;

                                case 701:
                                    Toast.makeText(getActivity(),"Sorry! No articles to show.", Toast.LENGTH_SHORT).show();
                                    break;

                                default:
                                    CommonUtils.showAlertDialogWithCallback(getActivity(),
                                            mData.getMessage(),
                                            "Okay", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                                @Override
                                                public void neutralClick() {

                                                }
                                            });
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            stopLoadingBox();
                            CommonUtils.showAlertDialogWithCallback(getActivity(),
                                    "Oops! Something went wrong. Please try again later",
                                    "OK", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                        @Override
                                        public void neutralClick() {

                                        }
                                    });

                        }
                    });
        }
    }

    /**
     * Asks a user whose location returned no services either to pick another city or to wait.
     * Waiting still caches the empty result and builds the tab bar from it.
     */
    private void callToSelectCity(final GetNearestStylistOutput output) {
        CommonUtils.alertDialogWithButtons(getActivity(),
                "",
                "Seems like we do not provide services in your city.\n Think we're wrong?",
                "Select City", "I'll wait",
                new CommonUtils.AlertCallBackInterface() {
                    @Override
                    public void positiveClick() {
                        showSelectCity();
                    }

                    @Override
                    public void negativeClick() {
                        // Zeroing lastLoad makes the next firstCall skip the cache and fetch again
                        // for the same location.
                        lastLoad = 0;

                        if (!flagForBottomSetUp) {
                            mCategories.clear();
                            for (int i = 0; i < output.getMessage().getCategories().size(); i++) {
                                mCategories.add(output.getMessage().getCategories().get(i));
                            }
                        }
                        Gson gson = new Gson();
                        String mCat = gson.toJson(output);
                        CommonUtils.clearSharedPreferencesString(mContext, "CATEGORIES");
                        CommonUtils.saveSharedPreferencesString(mContext, "CATEGORIES", mCat);
                        if (getActivity() != null)
                            setUpBottum();

                    }
                });

    }

    /**
     * Requests categories for lastLat and lastLong. The city and state strings are saved only if
     * the server answers 200.
     */
    private void getStylistCall(final String city, final String state, final String latitude, final String longitude) {
        if (getActivity() != null) {
            numberOfCalls++;

            Toast.makeText(getActivity(), "Updating Available Services in this area", Toast.LENGTH_SHORT).show();
            // Both coordinates being 0 means no location is known, so no request is sent. The
            // toast above still appears.
            if (lastLat == Double.parseDouble("0") && lastLong == Double.parseDouble("0")) {
            } else {
                if (!(CommonUtils.internetCheck(getActivity()))) {
                    CommonUtils.alertDialog(mContext, "Please Check Your Internet Connection");
                } else {
                    stopLoadingBox();
                    startLoadingBox();
                    // A fresh list is assigned before the request, so any older list is no longer
                    // referenced.
                    listStylist = new ArrayList<>();
                    listStylist.clear();

                    RestClientStylist.get().getNearestStylist(CommonUtils.getSharedPreferencesString(mContext,
                            "access_token"), lastLat + "," + lastLong, new Callback<GetNearestStylistOutput>() {

                        @Override
                        public void success(final GetNearestStylistOutput getNearestStylistList, Response response) {
                            stopLoadingBox();
                            switch (getNearestStylistList.getStatusCode()) {
                                case 200:

                                    // The city, state and coordinates are saved only on success,
                                    // which later lets onResume and the picker's outside tap rely
                                    // on "mcity".
                                    CommonUtils.saveSharedPreferencesString(mContext, "mcity", city);
                                    CommonUtils.saveSharedPreferencesString(mContext, "mstate", state);
                                    CommonUtils.saveSharedPreferencesString(mContext, "mlatitude", latitude);
                                    CommonUtils.saveSharedPreferencesString(mContext, "mlongitude", longitude);
                                    locationView.setText(city);
                                    setCityVector(city);
                                    callAccessTokenApi(lastLat, lastLong, city, state);
                                    packLat = lastLat;
                                    packLong = lastLong;
                                    lastLoad = System.currentTimeMillis();
                                    // When categories 0, 1 and 2 all have no groups, the user is
                                    // offered another city. The result is still cached if they
                                    // decline.
                                    if (getNearestStylistList.getMessage().getCategories().get(0).getServicesByGroup().size() == 0
                                            && getNearestStylistList.getMessage().getCategories().get(1).getServicesByGroup().size() == 0
                                            && getNearestStylistList.getMessage().getCategories().get(2).getServicesByGroup().size() == 0) {
                                        callToSelectCity(getNearestStylistList);
                                    } else {
                                        // mCategories is replaced only while the tab bar is not
                                        // yet built for this cycle. firstCall resets the guard, so
                                        // a normal fetch always replaces it.
                                        if (!flagForBottomSetUp) {
                                            mCategories.clear();
                                            for (int i = 0; i < getNearestStylistList.getMessage().getCategories().size(); i++) {
                                                mCategories.add(getNearestStylistList.getMessage().getCategories().get(i));
                                            }
                                        }
                                        // The whole response is stored as JSON under "CATEGORIES".
                                        // firstCall decodes it back into the same class for the
                                        // one-hour cache.
                                        Gson gson = new Gson();
                                        String mCat = gson.toJson(getNearestStylistList);
                                        CommonUtils.clearSharedPreferencesString(mContext, "CATEGORIES");
                                        CommonUtils.saveSharedPreferencesString(mContext, "CATEGORIES", mCat);
                                        if (getActivity() != null)
                                            setUpBottum();
                                    }
                                    break;

                                // An expired token offers only "Relaunch", which clears the token
                                // and restarts at the splash screen with CLEAR_TOP before
                                // finishing this activity.
                                case 601:
                                    CommonUtils.alertDialogWithButtons(mContext, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                @Override
                                                public void positiveClick() {

                                                }

                                                @Override
                                                public void negativeClick() {

                                                }

                                                @Override
                                                public void neutralClick() {
                                                    CommonUtils.clearSharedPreferencesString(mContext, "access_token");
                                                    Intent intent = new Intent(mContext, SplashActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                    startActivity(intent);
                                                    getActivity().finish();

                                                }
                                            }
                                    );
                                    break;

                                // Any other status reopens the city picker and shows the server's
                                // error text.
                                default:
                                    showSelectCity();
                                    CommonUtils.alertDialog(mContext, getNearestStylistList.getErrorMessage());

                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            CommonUtils.alertDialog(getActivity(), "Oops! Something went wrong. Please try again.");
                            stopLoadingBox();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the selected package ids (s), the code and the requested time, and on 200 shows the
     * discounted price. The code, output and flag are kept so later selection changes can drop
     * them.
     */
    private void getApplyPromoCode(String s, final String finalMStrPromoCode, String finalMRequestedTime) {
        startLoadingBox();
        if (!CommonUtils.internetCheck(getActivity())) {
            stopLoadingBox();
            CommonUtils.alertDialog(getActivity(), INTERNET_CHECK_MESSA);
        } else {

            RestClientStylist.get().applyPromoCode(CommonUtils.getSharedPreferencesString(getActivity(),
                            "access_token"), s, finalMStrPromoCode, finalMRequestedTime,
                    new Callback<ApplyPromoCodeOutput>() {
                        @Override
                        public void success(ApplyPromoCodeOutput jsonObject, Response response) {
                            stopLoadingBox();
                            switch (jsonObject.getStatusCode()) {

                                case 200:
                                    mStrPromoCode = finalMStrPromoCode;
                                    applyPromoCodeOutput = jsonObject;
                                    int totalAfterDiscount;

                                    if (jsonObject.getMessage().getIsPercentage() == 1) {
                                        mPromotionPercentage = jsonObject.getMessage().getAmount();
                                        mMaxDiscountPrice = jsonObject.getMessage().getMaximumValue();

                                        // For example, mTotal 1000 at 20 percent gives 200. A cap
                                        // of 150 lowers it to 150 and the price shown is 850. A
                                        // cap of -1 leaves 200 and the price is 800.
                                        Double tempDis = (mTotal * mPromotionPercentage) / 100;
                                        if (tempDis > mMaxDiscountPrice && mMaxDiscountPrice != -1) {
                                            tempDis = Double.valueOf(mMaxDiscountPrice);
                                        }
                                        totalAfterDiscount = (int) (mTotal - tempDis);
                                        if (totalAfterDiscount > 0)
                                            textViewPriceDialog.setText("\u20B9" + totalAfterDiscount);
                                        else
                                            textViewPriceDialog.setText("\u20B90");
                                    } else {
                                        // A flat amount is subtracted directly. A result of zero
                                        // or less, such as 1000 - 1200, shows a price of 0.
                                        totalAfterDiscount = (int) (mTotal - jsonObject.getMessage().getAmount());
                                        if (totalAfterDiscount > 0)
                                            textViewPriceDialog.setText("\u20B9" + totalAfterDiscount);
                                        else
                                            textViewPriceDialog.setText("\u20B90");
                                    }
                                    // Locks the code field and turns the button into "Remove". The
                                    // original total is struck through while the discounted price
                                    // is shown.
                                    mPromoCodeEdt.setEnabled(false);
                                    applyPromoBtn.setText("Remove");
                                    mTotalWithoutPromo.setPaintFlags(mTotalWithoutPromo.getPaintFlags()
                                            | Paint.STRIKE_THRU_TEXT_FLAG);
                                    textViewPriceDialog.setVisibility(View.VISIBLE);
                                    flagToRemovePromo = 1;
                                    Toast.makeText(getActivity(), "  Promo code successfully applied.", Toast.LENGTH_LONG).show();

                                    break;

                                case 601:
                                    CommonUtils.alertDialogWithButtons(getActivity(), "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                @Override
                                                public void positiveClick() {

                                                }

                                                @Override
                                                public void negativeClick() {

                                                }

                                                @Override
                                                public void neutralClick() {
                                                    CommonUtils.clearSharedPreferencesString(getActivity(), "access_token");
                                                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                    startActivity(intent);
                                                    getActivity().finish();

                                                }
                                            }
                                    );
                                    break;

                                // Statuses 636, 637 and 701 show the server's error and clear the
                                // typed code. Other errors keep the text so it can be edited.
                                case 636:
                                    CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                                    mStrPromoCode = "";
                                    mPromoCodeEdt.setText("");
                                    break;
                                case 637:
                                    CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                                    mStrPromoCode = "";
                                    mPromoCodeEdt.setText("");
                                    break;
                                case 701:
                                    CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                                    mStrPromoCode = "";
                                    mPromoCodeEdt.setText("");
                                    break;

                                default:
                                    CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            stopLoadingBox();
                            CommonUtils.alertDialog(getActivity(), FAILURE);
                        }
                    });
        }
    }

    /**
     * Set to this fragment in onCreateView and passed to every adapter, so row count buttons call
     * back into increaseServiceCountClick and decreaseServiceCountClick.
     */
    private ByDoorStepServicesAdapter.ServiceCountListener serviceCountListener;

    /**
     * Shows a dimmed, non-cancelable dialog with a frame animation. Content is set after show, and
     * the animation start is posted to the image view so it runs once the view is attached.
     */
    public void startLoadingBox() {
        CommonUtils.loadingBoxStop(getActivity());
        mProgressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.animated_loading_box);
        android.widget.ImageView iv = (android.widget.ImageView) mProgressDialog.findViewById(R.id.imageView);
        iv.setBackgroundResource(R.drawable.loader);
        final AnimationDrawable frame = (AnimationDrawable) iv.getBackground();

        frame.setVisible(true, true);

        iv.post(new Runnable() {

            @Override
            public void run() {

                frame.start();

            }

        });
    }


    /**
     * Dismisses only a dialog that is showing. Before the first startLoadingBox the field is null
     * and nothing happens.
     */
    public void stopLoadingBox() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
    }

    /**
     * Closes any loading dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        stopLoadingBox();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //Panel functions
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    /**
     * Collapsing returns the panel to its translucent look.
     */
    @Override
    public void onPanelCollapsed(View panel) {
        makeSliderTranslucent();

    }

    /**
     * Expanding hides the swipe hint and darkens the strip after 300 ms. If articles are visible
     * and the panel is still translucent, it fades to full opacity.
     */
    @Override
    public void onPanelExpanded(View panel) {

        upPrompt.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
            }
        }, 300);
        if(articleView.getVisibility() == View.VISIBLE && mSlidingUpPanelLayout.getAlpha() != 1f) {
            ObjectAnimator aniim = ObjectAnimator.ofFloat(mSlidingUpPanelLayout, "alpha", 0.8f, 1.0f );
            aniim.setDuration(300);
            aniim.start();
        }
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    /**
     * Index into mCategories of the tab whose groups fill mPackages (0, 1 or 2). onResume resets
     * it to 0.
     */
    private int global = 0;

    /**
     * Hides the search item and shows the booking icon. Both ids must exist in the menu the host
     * activity inflates.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu1 = menu.findItem(R.id.search).setVisible(false);
        menuItemChair = menu.findItem(R.id.booking_icon).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        // The booking icon first closes an open web view. Otherwise it toggles the article pager,
        // collapsing the service panel first when no articles are showing.
        if (id == R.id.booking_icon) {


            // Shrinks the web view horizontally over 1000 ms, then hides it and loads a blank page
            // with the same delay, so the next article opens on a clean view.
            if(webView.getVisibility() == View.VISIBLE) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(webView, "scaleX", 1.0f, 0.0f);
                anim.setDuration(1000);
                clearHistory = true;
                anim.start();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.GONE);
                        webView.loadUrl("about:blank");
                    }
                }, 1000);
                webLoader.setVisibility(View.GONE);
            } else {
                if (mSlidingUpPanelLayout.isExpanded() && articleView.getVisibility() == View.GONE) {
                    mSlidingUpPanelLayout.collapsePane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#00000000"));

                }

                // Articles are fetched on first open only. Later toggles reuse mArticles.
                if (mArticles == null) {
                    getArticles();
                }

                if (articleView.getVisibility() == View.GONE) {
                    Answers.getInstance().logCustom(new CustomEvent("Articles Opened"));

                    articleView.setVisibility(View.VISIBLE);
                    articleView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_in_right));
                } else {

                    // The pager becomes GONE 500 ms after the slide-out starts, so the animation
                    // stays visible.
                    articleView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_out_right));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            articleView.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the chosen time on the button and keeps it as "yyyy-MM-dd HH:mm" in mRequestedTime,
     * both taken from the shared calendar field.
     */
    private void updateBookLaterTime() {

        mTimeForBookLaterBtn.setText(dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        mRequestedTime = sdf.format(calendar.getTime());

    }

    /**
     * Sets each displayed service whose animation flag is -1 to 0. Other values are left
     * unchanged.
     */
    public void checkAnimatedflag() {
        for (int i = 0; i < mPackages.size(); i++) {
            for (int j = 0; j < mPackages.get(i).getServices().size(); j++) {
                if (mPackages.get(i).getServices().get(j).getIsAnimated() == -1) {
                    mPackages.get(i).getServices().get(j).setIsAnimated(0);
                    Log.d("MAMAMA", "so here");
                }
            }
        }
    }

    /**
     * Adds one unit to the matching selected service and adds its price to mTotal incrementally. A
     * price of zero or less is not added. Any promo is dropped, and the loop stops at the first
     * match.
     */
    @Override
    public void increaseServiceCountClick(int packageId) {
        int tmp;
        for (int i=0; i<mSelectedPackages.size(); i++){
            tmp=mSelectedPackages.get(i).getPackageId();
            if (tmp==packageId){
                mSelectedPackages.get(i).setCount(mSelectedPackages.get(i).getCount() + 1);
                if (mSelectedPackages.get(i).getCostIncludingDiscount()>0)
                    mTotal = (int) (mTotal + mSelectedPackages.get(i).getCostIncludingDiscount());
                mTotalPriceTxt.setText(String.valueOf(mTotal));
                applyPromoCodeOutput = null;
                mStrPromoCode="";
                flagToRemovePromo=0;

                mServicesAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void decreaseServiceCountClick(int packageId) {
        int tmp;
        for (int i=0; i<mSelectedPackages.size(); i++){
            tmp=mSelectedPackages.get(i).getPackageId();
            // Decrements only while the count is above 1, so a service cannot reach zero here.
            // Removal happens only by tapping the row again. For example, a count of 2 at price
            // 300 becomes 1 and mTotal falls by 300.
            if (tmp==packageId && mSelectedPackages.get(i).getCount()>1){
                mSelectedPackages.get(i).setCount(mSelectedPackages.get(i).getCount() - 1);
                if (mSelectedPackages.get(i).getCostIncludingDiscount()>0)
                    mTotal = (int) (mTotal - mSelectedPackages.get(i).getCostIncludingDiscount());
                mTotalPriceTxt.setText(String.valueOf(mTotal));
                applyPromoCodeOutput = null;
                mStrPromoCode="";
                flagToRemovePromo=0;
                mServicesAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
    /**
     * Pages over mArticles. It is created only after mArticles is assigned in getArticles, which
     * getCount relies on.
     */
    class ArticlePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mArticles.getData().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        /**
         * Builds one article page from its image, heading and summary. Picasso shows a placeholder
         * until the image loads and fits it to the view.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // inflating article_slide layout
            View viewContainer = inflater.inflate(R.layout.article_slide, null);

            ImageView articleImage = (ImageView) viewContainer.findViewById(R.id.article_image);
            TextView heading = (TextView) viewContainer.findViewById(R.id.article_header);
            TextView summary = (TextView) viewContainer.findViewById(R.id.article_summary);
            Button linkButton = (Button) viewContainer.findViewById(R.id.share_article);

            Picasso.with(getActivity()).load(mArticles.getData().get(position).getS3Path()).placeholder(R.drawable.background_image).fit().into(articleImage);
            heading.setText(mArticles.getData().get(position).getHeading());
            summary.setText(mArticles.getData().get(position).getSummary());

            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the web view only when it is hidden, growing it horizontally over 1000
                    // ms. A tap while a page is already open loads nothing new.
                    if(webView.getVisibility() == View.GONE) {
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(mArticles.getData().get(position).getUrl());
                        webLoader.setVisibility(View.VISIBLE);
                        ObjectAnimator anim = ObjectAnimator.ofFloat(webView, "scaleX", 0.0f, 1.0f );

                        anim.setDuration(1000);
                        anim.start();
                        webView.clearHistory();
                    }
                    // Once the page finishes, the loader is hidden and history is cleared, so back
                    // navigation does not return to the blank page or earlier articles.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            webLoader.setVisibility(View.GONE);
                            webView.clearHistory();
                            clearHistory = false;

                        }
                    });
                }
            });

            // adding the view to viewpager.
            ((ViewPager) container).addView(viewContainer, 0);

            return viewContainer;
        }

        /**
         * Removes the page view that instantiateItem added, so the pager holds only its current
         * pages.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // removing the view from viewpager.
            ((ViewPager) container).removeView((View) object);
        }
    }
}
