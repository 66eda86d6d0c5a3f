/*
 * Shows the door-step services and packages for a chosen city inside a sliding panel, and builds a
 * basket of selected items whose total is handed to BookingWizardActivity. onResume reads the
 * saved city and coordinates from shared preferences and calls firstCall. firstCall either fetches
 * the catalogue through getStylistCall or rebuilds it from the cached "CATEGORIES" JSON, and fills
 * mCategories with two entries: index 0 holds service groups and index 1 holds a single "COMBOS"
 * group. setUpBottum and setUpContentInScrollView then wire two tab images, each of which copies
 * one category's groups into mPackages and rebinds the expandable list. Child clicks toggle
 * entries in mSelectedPackages and recompute mTotal, while the adapter's count callbacks adjust
 * the total one unit at a time. A city-picker overlay, an article pager loaded by getArticles and
 * a shared loading dialog all live in the same root view, and static timestamps decide when data
 * is refetched.
 */
package com.dalnonix.fragments;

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
import android.os.Bundle;
import android.os.Handler;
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
import com.dalnonix.R;
import com.dalnonix.activities.BookingWizardActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.activities.TutorialActivity;
import com.dalnonix.adapters.ByDoorStepServicesAdapter;
import com.dalnonix.adapters.CitySelectAdapter;
import com.dalnonix.entities.StylistNew;
import com.dalnonix.model.GetNearestStylistOutput;
import com.dalnonix.model.GetServicesOutput;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.retrofit.ApplyPromoCodeOutput;
import com.dalnonix.retrofit.CurrentPromotionCodeOutput;
import com.dalnonix.retrofit.GetArticlesOutput;
import com.dalnonix.retrofit.Login;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.RestClientStylist;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.views.SlidingUpPanelLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.picasso.Picasso;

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
 * Registers itself as the panel's slide listener and as the adapter's ServiceCountListener, so the
 * adapter's plus and minus buttons call increaseServiceCountClick and decreaseServiceCountClick
 * here.
 */
public class FragmentByDoorStep extends Fragment implements SlidingUpPanelLayout.PanelSlideListener, ByDoorStepServicesAdapter.ServiceCountListener {

    private static Handler timerHolderForAutoApiCall;
    public static long lastLoad = 0;
    public static boolean clearHistory = false;
    public static List<CurrentPromotionCodeOutput.Message> sPromotionList = new ArrayList<>();
    /**
     * onResume calls getArticles when this is more than 43,200,000 ms (12 hours) in the past, so
     * while it stays 0 every resume loads articles.
     */
    public static long lastCreateTime = 0;
    /**
     * Stamped in onCreateView and onPause.
     */
    public static long lastPkgLoadTime = 0;
    public static boolean sMapIsTouched = false;

    /**
     * The coordinates travel in the arguments bundle and are read back in onCreateView. onResume
     * replaces them with the saved "mlatitude" and "mlongitude" preferences whenever both parse.
     * Passing a null Double fails on unboxing.
     */
    public static FragmentByDoorStep newInstance(Double lat, Double lon) {
        FragmentByDoorStep fragment = new FragmentByDoorStep();
        Bundle args = new Bundle();
        args.putDouble("lat", lat);
        args.putDouble("lon", lon);
        fragment.setArguments(args);
        return fragment;
    }

    private HashMap<Marker, StylistNew> hashMap = new HashMap<>();
    /**
     * Groups of the tab currently shown. The same list object is handed to every adapter, and the
     * tab handlers clear and refill it in place.
     */
    private List<GetNearestStylistOutput.ServicesByGroup> mPackages = new ArrayList<>();
    /**
     * The basket. Entries are the Service objects taken from the catalogue itself, so setCount and
     * setGroupName change those catalogue objects too. The child-click toggle keeps at most one
     * entry per packageId.
     */
    private List<GetNearestStylistOutput.Service> mSelectedPackages = new ArrayList<>();
    /**
     * Set in onCreate when the intent carries "selectedPackagesWithCount". setUpBottum consumes it
     * once through setFromIntent, which clears it, so the basket is restored only after the
     * catalogue has loaded.
     */
    private boolean setSelectedPackagesFromIntent = false;
    private int m = 0;
    /**
     * Index of the category last shown, 0 for services and 1 for packages. Tab clicks compare
     * against it, and onResume resets it to 0.
     */
    private int global = 0;
    public double mLatitude = 0, mLongitude = 0;
    private ArrayList<com.dalnonix.entities.Package> listStylist = new ArrayList<>();
    private long lastToastTimeForOutsideRange;
    // Error Messages
    private String APPROPRIATE_LOCATION_MESSAGE = "Please Select Appropriate Location.";
    /**
     * Shown by getArticles and getApplyPromoCode when CommonUtils.internetCheck fails; FAILURE
     * below is shown when the promo request itself fails.
     */
    private String INTERNET_CHECK_MESSA = "Please check your network connection";
    private String FAILURE = "Please Try Again Later.";
    /*
        * UI Elements
        */
    View mRootView;
    private CitySelectAdapter cityAdapter;
    private ListView cityList;
    private DialogPlus dialog;
    private DateFormat dateFormat;
    /**
     * Set to the discounted price and struck through by getApplyPromoCode after a promo code is
     * accepted.
     */
    TextView textViewPriceDialog, mTotalWithoutPromo;
    private Button applyPromoBtn;
    private Drawable[] articleImages;
    private TextView showButton;
    ViewPager articleView;
    ImageView upPrompt;
    private View holderView;
    private ProgressBar webLoader;
    WebView webView;
    SlidingUpPanelLayout mSlidingUpPanelLayout;
    private HorizontalScrollView scrollViewToBeShown;
    private ExpandableListView servicesExpandableList;
    /**
     * Replaced by a new adapter over mPackages and mSelectedPackages every time a tab is opened.
     */
    ByDoorStepServicesAdapter mServicesAdapter;
    private Calendar calendar;
    EditText mPromoCodeEdt, mEdtBookingAddress;
    ImageView mAlaCarteImg, mPackagesImg, mPromotions;
    RelativeLayout mTotalLin;
    TextView mTotalPriceTxt, mTotalServicesSize, mPromotionTxt, mAlaCarteTxt, mPackagaesTxt, mTotalPriceLabel, mNoServicesMsg;
    LinearLayout linearLayout;
    String mCurrentAddress;
    Button mTimeForBookLaterBtn, submitCity;
    private ProgressDialog mProgressDialog;
    /**
     * Points at this fragment and is passed to every adapter so that count changes come back to
     * the methods below.
     */
    private ByDoorStepServicesAdapter.ServiceCountListener serviceCountListener;
    RadioButton mumbaiRadio, delhiRadio, bengaluruRadio;
    MenuItem menuItemChair, menu1;
    /**
     * The catalogue: index 0 is the "Services" category and index 1 the "Packages" category. It is
     * filled by getStylistCall, by the cache path of firstCall, or by callToSelectCity.
     * setUpContentInScrollView reads both indexes.
     */
    ArrayList<GetNearestStylistOutput.Category> mCategories = new ArrayList<>();
    private LatLng center;
    String mTotolPackagesId;
    private SweetAlertDialog pDialog;
    public Handler handlerForMapMoved = new Handler();
    private TextView locationView;
    RelativeLayout selectCityContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // TUTORIAL_SHOW is written by onCreateView once the first tutorial has launched, so from
        // the next creation onward "first_open" is set. That lets onResume open the city picker
        // when no city is saved yet.
        if (!CommonUtils.getSharedPreferencesString(getActivity(), "TUTORIAL_SHOW").isEmpty()) {
            CommonUtils.saveSharedPreferencesString(getActivity(), "first_open", "true");
        }

        // Only the presence of the extra is recorded here, because the catalogue needed to match
        // package ids is not loaded yet.
        if ((ArrayList<RtPackageInfo>) getActivity().getIntent().<RtPackageInfo>getParcelableArrayListExtra("selectedPackagesWithCount") != null) {
            setSelectedPackagesFromIntent = true;
        }
        // An advert launch stores ad_flag (default -1), which setUpContentInScrollView later uses
        // to pick the tab to open. Zeroing lastLoad forces the next firstCall to fetch fresh data.
        if (getActivity().getIntent().getStringExtra("advert") != null) {
            adFlag = getActivity().getIntent().getIntExtra("ad_flag", -1);
            mCategories.clear();
            lastLoad = 0;
        }
    }

    @TargetApi(13)
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The panel, list and overlays below are all looked up from this root, so it must be
        // inflated before anything else in this method.
        mRootView = inflater.inflate(R.layout.fragment_fragment_by_door_step, container, false);

        articleView = (ViewPager) mRootView.findViewById(R.id.article_pager);
        setHasOptionsMenu(true);

        mLatitude = getArguments().getDouble("lat");
        mLongitude = getArguments().getDouble("lon");


        serviceCountListener = this;
        FacebookSdk.sdkInitialize(getActivity());

        // Uses the container's context for assets, preferences and callbacks, which requires a
        // non-null container.
        mContext = container.getContext();

        scrollViewToBeShown = (HorizontalScrollView) mRootView.findViewById(R.id.scroll_door_step);
        servicesExpandableList = (ExpandableListView) mRootView.findViewById(R.id.services_list);
        mSlidingUpPanelLayout = (SlidingUpPanelLayout) mRootView.findViewById(R.id.slidingLayout);
        mSlidingUpPanelLayout.setEnableDragViewTouchEvents(true);
        // Toggles the initial panel state, then sliding is disabled until a tab or the show button
        // enables it.
        if (mSlidingUpPanelLayout.isExpanded()) {
            mSlidingUpPanelLayout.collapsePane();
        } else {
            mSlidingUpPanelLayout.expandPane();
        }
        // The collapsed panel height comes from the sliding_panel_height dimension.
        int mapHeight = getResources().getDimensionPixelSize(R.dimen.sliding_panel_height);
        mSlidingUpPanelLayout.setPanelHeight(mapHeight);
        mSlidingUpPanelLayout.setSlidingEnabled(false);

        mSlidingUpPanelLayout.setPanelSlideListener(this);

        linearLayout = (LinearLayout) mRootView.findViewById(R.id.services_lin);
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
        // Has to run after servicesExpandableList is assigned, because it replaces that view's
        // layout params.
        setExpandableHeight();

        // Restores the label and city image for a city chosen earlier, before any data is loaded.
        if (!CommonUtils.getSharedPreferencesString(getActivity(), "mcity").isEmpty()) {
            locationView.setText(CommonUtils.getSharedPreferencesString(getActivity(), "mcity"));
            setCityVector(CommonUtils.getSharedPreferencesString(getActivity(), "mcity"));
        }

        // SERVICE_PLACES holds a JSON list of cities. When it is empty, cities stays an empty list
        // and the picker has no adapter, so nothing can be chosen from it.
        String savedCities = CommonUtils.getSharedPreferencesString(getActivity(), "SERVICE_PLACES");
        if (!savedCities.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Login.LoginData.City>>() {
            }.getType();
            cities = gson.fromJson(savedCities, type);
            cityAdapter = new CitySelectAdapter(cities, mContext);
            cityList.setAdapter(cityAdapter);
        }

        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCity();
            }
        });

        mRootView.findViewById(R.id.city_canvas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay can be dismissed only when a city is already saved or limit_locality
                // is -1. A first-time user with no city has to pick one.
                if (!CommonUtils.getSharedPreferencesString(getActivity(), "mcity").isEmpty() || CommonUtils.getSharedPreferencesFloat(getActivity(), "limit_locality") == -1) {
                    hideCitySelect();
                }

            }
        });

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lastLat and lastLong are set first so that getStylistCall's zero-coordinate
                // check passes for the chosen city.
                lastLat = cities.get(position).getLatitude();
                lastLong = cities.get(position).getLongitude();
                // "radials" is read as a list parallel to the city list, and the tapped position
                // indexes both of them. The two lists therefore need the same order and length; a
                // shorter radials list throws on get.
                String savedRadials = CommonUtils.getSharedPreferencesString(getActivity(), "radials");
                List<Double> radials = new ArrayList<>();
                Gson gson = new Gson();
                Type type2 = new TypeToken<List<Double>>() {
                }.getType();
                radials = gson.fromJson(savedRadials, type2);
                hideCitySelect();
                // Forces firstCall to fetch instead of reusing the cached catalogue, which belongs
                // to the previous city.
                lastLoad = 0;
                firstCall(cities.get(position).getCity(), cities.get(position).getState(), String.valueOf(cities.get(position).getLatitude()), String.valueOf(cities.get(position).getLongitude()), radials.get(position).floatValue());
            }
        });

        // Tapping the dimmed info background fades it out over 300 ms and slides the box up.
        mRootView.findViewById(R.id.info_canvas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRootView.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView.findViewById(R.id.info_canvas), "alpha", 1f, 0f);
                    anim.setDuration(300);
                    anim.start();
                    RelativeLayout tv = (RelativeLayout) mRootView.findViewById(R.id.info_box);
                    tv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out_desc));
                    // Hides the layout only after the same 300 ms, so the fade and slide finish
                    // before the view disappears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRootView.findViewById(R.id.info_layout).setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        });

        // calendar together with dateFormat and timeFormat feeds updateBookLaterTime, which
        // prints, for example, month, day and year followed by hour, minutes and AM or PM.
        calendar = Calendar.getInstance();

        dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        // Time
        timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());


        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Geog-LgIt.otf");
        mTotalPriceTxt.setTypeface(tf);
        mTotalPriceLabel.setTypeface(tf);
        // Records only the most recently expanded group, in the listener's own field.
        servicesExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousItem) {
                    previousItem = groupPosition;
                }
            }
        });


        servicesExpandableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-click id is a packed position, so it is decoded into group and child
                // indexes. Only child rows open the info overlay, showing that service's name and
                // description from mPackages.
                int itemType = ExpandableListView.getPackedPositionType(id);
                if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    int groupPosition = ExpandableListView.getPackedPositionGroup(id);
                    int childPosition = ExpandableListView.getPackedPositionChild(id);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView.findViewById(R.id.info_canvas), "alpha", 0f, 1f);
                    anim.setDuration(300);
                    anim.start();
                    RelativeLayout infoView = (RelativeLayout) mRootView.findViewById(R.id.info_layout);
                    infoView.setVisibility(View.VISIBLE);
                    RelativeLayout infoBox = (RelativeLayout) mRootView.findViewById(R.id.info_box);
                    infoBox.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in_desc));
                    ((TextView) mRootView.findViewById(R.id.info_heading)).setText(mPackages.get(groupPosition).getServices().get(childPosition).getPackageName());
                    ((TextView) mRootView.findViewById(R.id.info_all)).setText(mPackages.get(groupPosition).getServices().get(childPosition).getDescription());
                    // Returning true consumes the long press, so no child click follows. Group
                    // rows return false and keep their normal handling.
                    return true;
                }
                return false;
            }
        });

        servicesExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Any change to the basket drops the applied promo, because the discount was
                // computed on the old total.
                applyPromoCodeOutput = null;
                mStrPromoCode = "";
                flagToRemovePromo = 0;

                int flagForExisting = -1;

                // Looks up the tapped service by packageId in the basket. A match means the tap
                // deselects it; otherwise it is added.
                GetNearestStylistOutput.Service itemClicked = (GetNearestStylistOutput.Service) mServicesAdapter.getChild(groupPosition, childPosition);
                for (int i = 0; i < mSelectedPackages.size(); i++) {
                    int selectedServiceId = mSelectedPackages.get(i).getPackageId();
                    int groupServiceId = mPackages.get(groupPosition).getServices().get(childPosition).getPackageId();
                    if (selectedServiceId == groupServiceId) {
                        mPackages.get(groupPosition).getServices().get(childPosition).setIsAnimated(0);
                        flagForExisting = i;
                        break;
                    }
                }
                // New entries start with a count of 1 and record their group name, which the total
                // button copies into RtPackageInfo.
                if (flagForExisting == -1) {
                    mSelectedPackages.add(itemClicked);
                    mSelectedPackages.get(mSelectedPackages.size() - 1).setCount(1);
                    mSelectedPackages.get(mSelectedPackages.size() - 1).setGroupName(mPackages.get(groupPosition).getGroupName());

                } else {
                    mSelectedPackages.remove(flagForExisting);
                }
                mServicesAdapter.notifyDataSetChanged();
                // Recomputes the total from scratch, skipping entries whose cost is -1. For
                // example, an item at 500 with count 1 and an item at 300 with count 2 give 500 +
                // 600 = 1100.
                mTotal = 0;
                for (int i = 0; i < mSelectedPackages.size(); i++) {
                    if (mSelectedPackages.get(i).getCostIncludingDiscount() != -1)
                        mTotal += mSelectedPackages.get(i).getCostIncludingDiscount() * mSelectedPackages.get(i).getCount();
                }
                // An empty basket hides the total bar and shows the show button again; otherwise
                // it shows the item count and total.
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


        // First binding with the shared lists. The first group is expanded only when groups exist,
        // because expandGroup needs a valid index.
        mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
        servicesExpandableList.setAdapter(mServicesAdapter);
        if (mServicesAdapter.getGroupCount() > 0) {
            servicesExpandableList.expandGroup(0);
        }

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: an open panel is collapsed, and otherwise the panel is opened
                // on category 0.
                if (mSlidingUpPanelLayout.isExpanded()) {
                    mSlidingUpPanelLayout.collapsePane();
                } else {
                    int index = 0;
                    mSlidingUpPanelLayout.setSlidingEnabled(true);
                    if (articleView.getVisibility() == View.VISIBLE) {
                        makeSliderOpaque();
                    }
                    mSlidingUpPanelLayout.expandPane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                    mPromotions.setImageResource(R.drawable.ic_menu_grey_icon);
                    mAlaCarteImg.setImageResource(R.drawable.ic_deals_grey_icon);
                    mPackagesImg.setImageResource(R.drawable.packages_selector);
                    mPackages.clear();
                    // A missing category or group list throws inside this try and leaves the list
                    // as it was. When the category has no groups, a message replaces the list.
                    try {
                        if (mCategories.size() > 0) {
                            if (mCategories.get(index).getServicesByGroup().size() > 0) {
                                mNoServicesMsg.setVisibility(View.GONE);
                                servicesExpandableList.setVisibility(View.VISIBLE);
                                for (int k = 0; k < mCategories.get(index).getServicesByGroup().size(); k++) {
                                    mPackages.add(mCategories.get(index).getServicesByGroup().get(k));
                                }
                                mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                                servicesExpandableList.setAdapter(mServicesAdapter);
                                if (mServicesAdapter.getGroupCount() > 0) {
                                    servicesExpandableList.expandGroup(0);
                                }
                            } else {
                                mNoServicesMsg.setText("No services in your area. Please checkout our deals!");
                                mNoServicesMsg.setVisibility(View.VISIBLE);
                                servicesExpandableList.setVisibility(View.GONE);
                            }
                            global = index;

                        }
                    } catch (Exception e) {

                    }
                }
            }
        });

        mSlidingUpPanelLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the panel allows its parent to intercept again, undoing the request
                // made when the list was touched.
                servicesExpandableList.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        servicesExpandableList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the list is touched, its parent is asked not to intercept, so vertical
                // drags scroll the list instead of moving the panel. Returning false lets the
                // event continue to the list.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // This is the total button clicked action
        mTotalPriceTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapses the panel before leaving so the panel is not left open.
                if (mSlidingUpPanelLayout.isExpanded()) {
                    mSlidingUpPanelLayout.collapsePane();
                }
                Intent intent = new Intent(getActivity(), BookingWizardActivity.class);
                // Converts each basket entry into an RtPackageInfo carrying name, group, count,
                // discounted cost and package id, and sends them as the "list" extra.
                ArrayList<RtPackageInfo> tempList = new ArrayList<>();
                for (int i = 0; i < mSelectedPackages.size(); i++) {
                    tempList.add(new RtPackageInfo(mSelectedPackages.get(i).getPackageName(), mSelectedPackages.get(i).getGroupName(), mSelectedPackages.get(i).getCount(), mSelectedPackages.get(i).getCostIncludingDiscount(), mSelectedPackages.get(i).getPackageId()));
                    Log.d("checkinghu", mSelectedPackages.get(i).getGroupName());
                }
                intent.putParcelableArrayListExtra("list", tempList);
                // The hosting activity is finished, so this fragment's basket lives on only
                // through that extra.
                startActivity(intent);
                getActivity().finish();
            }
        });


        if (!CommonUtils.getSharedPreferencesString(getActivity(), "booking_request_id").equals("")) {
        }

        // Counts the creation of the view as a load time for lastPkgLoadTime.
        lastPkgLoadTime = System.currentTimeMillis();

        // Launches the first tutorial once. Writing "dont" stops later launches and also makes
        // onCreate set "first_open" next time.
        if (CommonUtils.getSharedPreferencesString(getActivity(), "TUTORIAL_SHOW").equals("")) {
            Intent intent = new Intent(getActivity(), TutorialActivity.class);
            intent.putExtra("flag", 1);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
            CommonUtils.saveSharedPreferencesString(getActivity(), "TUTORIAL_SHOW", "dont");
        }

        return mRootView;
    }

    private void setExpandableHeight() {
        // Sizes the list to the screen height minus the action bar height minus 200 dp. At 480
        // dpi, 200 dp is 200 × 3 = 600 px; with a 1920 px screen and a 168 px action bar the list
        // gets 1920 − 768 = 1152 px.
        try{
            if (getActivity() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int height = dm.heightPixels;
                float e = 0;
                TypedValue tv = new TypedValue();
                // Without an actionBarSize attribute in the theme, the action bar height stays 0.
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    e = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

                float px = 200 * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);

                int total = (int) px + (int) e;
                int expanHeight = (int) (height - total);

                // Keeps the list under shadow_view, full width, at the computed height.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, expanHeight);
                rlp.addRule(RelativeLayout.BELOW, R.id.shadow_view);
                servicesExpandableList.setLayoutParams(rlp);
            }
        }catch(Exception e){
            // Any failure while measuring is reported as an Answers custom event, and the list
            // keeps its previous layout params.
            Answers.getInstance().logCustom(new CustomEvent("Exception in Setting Expandable List Height"));
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Records when the fragment left the foreground.
        lastPkgLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty or unparsable saved value throws NumberFormatException, which is caught, so the
        // argument coordinates are kept.
        try {
            mLatitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(mContext, "mlatitude"));
            mLongitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(mContext, "mlongitude"));
        } catch (Exception e) {
        }

        // The tab state starts at services on every resume.
        global = 0;

        if (System.currentTimeMillis() - lastCreateTime > 12 * 60 * 60 * 1000) {
            getArticles();
        }
        if (System.currentTimeMillis() - lastPkgLoadTime > 60 * 60 * 1000) {

        }

        // Defaults the coordinates used by getStylistCall to the current ones, so the request is
        // not skipped for zero coordinates.
        lastLat = mLatitude;
        lastLong = mLongitude;

        // With a saved city and a limit_locality other than -1, the saved city is reloaded; these
        // two parses are not guarded. Otherwise, after the first tutorial, the picker is shown so
        // that a city gets chosen.
        if (!CommonUtils.getSharedPreferencesString(getActivity(), "mcity").isEmpty() && CommonUtils.getSharedPreferencesFloat(getActivity(), "limit_locality") != -1) {
            lastLat = Double.parseDouble(CommonUtils.getSharedPreferencesString(mContext, "mlatitude"));
            lastLong = Double.parseDouble(CommonUtils.getSharedPreferencesString(mContext, "mlongitude"));
            firstCall(CommonUtils.getSharedPreferencesString(getActivity(), "mcity"), CommonUtils.getSharedPreferencesString(getActivity(), "mstate"), CommonUtils.getSharedPreferencesString(getActivity(), "mlatitude"), CommonUtils.getSharedPreferencesString(getActivity(), "mlongitude"), CommonUtils.getSharedPreferencesFloat(getActivity(), "limit_locality"));
        } else if (!CommonUtils.getSharedPreferencesString(getActivity(), "first_open").isEmpty()) {
            showSelectCity();
        }

        // Another screen can ask for the picker through "change_city". Removing the extra keeps
        // later resumes from reopening it.
        if (getActivity().getIntent().getBooleanExtra("change_city", false)) {
            showSelectCity();
            getActivity().getIntent().removeExtra("change_city");
        }
    }

    /**
     * The container disappears at once while the dim canvas fades, and the canvas is set to GONE
     * after the same 300 ms so the fade can finish.
     */
    public void hideCitySelect() {
        selectCityContainer.setVisibility(View.GONE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView.findViewById(R.id.city_canvas), "alpha", 1f, 0f);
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
     * Reverses hideCitySelect: the canvas fades in while the container slides in, and both are
     * made visible immediately.
     */
    private void showSelectCity() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView.findViewById(R.id.city_canvas), "alpha", 0f, 1f);
        anim.setDuration(300);
        anim.start();
        selectCityContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in_desc));
        mRootView.findViewById(R.id.city_canvas).setVisibility(View.VISIBLE);
        selectCityContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Exceptions are caught here, and the image is touched only while the fragment is attached.
     */
    private void setCityVector(String name) {
        try{
            if(getActivity()!=null && isAdded()){
                ImageView cv = (ImageView) mRootView.findViewById(R.id.city_vector);
                // Hidden first, then shown again only for the four matching names
                // (case-insensitive); any other city leaves it hidden.
                cv.setVisibility(View.GONE);
                if (name.equalsIgnoreCase("Bengaluru")) {
                    cv.setBackground(mContext.getResources().getDrawable(R.drawable.bengaluru_vector));
                    cv.setVisibility(View.VISIBLE);
                } else if (name.equalsIgnoreCase("Mumbai")) {
                    cv.setBackground(mContext.getResources().getDrawable(R.drawable.mumbai_vector));
                    cv.setVisibility(View.VISIBLE);
                } else if (name.equalsIgnoreCase("Delhi NCR")) {
                    cv.setBackground(mContext.getResources().getDrawable(R.drawable.delhi_vector));
                    cv.setVisibility(View.VISIBLE);
                } else if (name.equalsIgnoreCase("Chennai")) {
                    cv.setBackground(mContext.getResources().getDrawable(R.drawable.chennai_vector));
                    cv.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception e){

        }

    }

    public void firstCall(String city, String state, String latitude, String longitude, Float radial) {

        try {
            // Clearing this flag lets setUpBottum rebuild the tabs for the new data.
            flagForBottomSetUp = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Becomes 1 when a network request was started. In that case setUpBottum runs from the
        // request's callback instead of here.
        int fl = 0;

        try {
            String prevPack = CommonUtils.getSharedPreferencesString(mContext, "CATEGORIES");
            // Refetches when the last fetch is more than an hour old or no cache exists. For
            // example, with lastLoad 30 minutes ago and a cache present, the cache path runs. This
            // branch also clears the basket and hides the total bar.
            if (System.currentTimeMillis() - lastLoad > 60 * 60 * 1000 || prevPack.equals("")) {
                mSelectedPackages.clear();
                mTotalLin.setVisibility(View.INVISIBLE);
                showButton.setVisibility(View.VISIBLE);
                mServicesAdapter.notifyDataSetChanged();
                getStylistCall(city, state, latitude, longitude, radial);
                fl = 1;
            } else {
                // The cache path saves the city details immediately, because no request runs whose
                // success branch would save them.
                CommonUtils.saveSharedPreferencesString(mContext, "mcity", city);
                CommonUtils.saveSharedPreferencesFloat(mContext, "limit_locality", radial);
                CommonUtils.saveSharedPreferencesString(mContext, "mstate", state);
                CommonUtils.saveSharedPreferencesString(mContext, "mlatitude", latitude);
                CommonUtils.saveSharedPreferencesString(mContext, "mlongitude", longitude);
                setCityVector(CommonUtils.getSharedPreferencesString(getActivity(), "mcity"));
                Gson gson = new Gson();
                // Rebuilds the categories from JSON that, in this class, is written by
                // getStylistCall and callToSelectCity, so it always holds the two-category form.
                GetNearestStylistOutput temp = gson.fromJson(prevPack, GetNearestStylistOutput.class);
                mCategories.clear();
                for (int i = 0; i < temp.getMessage().getCategories().size(); i++) {
                    mCategories.add(temp.getMessage().getCategories().get(i));
                }
            }

            // Starts collapsed and locked until the user opens a tab.
            if (mSlidingUpPanelLayout.isExpanded()) {
                mSlidingUpPanelLayout.collapsePane();
            }
            mSlidingUpPanelLayout.setSlidingEnabled(false);
            if (fl == 0)
                setUpBottum();

            // Dismisses dialog only when holderView is set.
            if (holderView != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFromIntent() {

        // Called only when the extra exists. Each restored item is matched by packageId against
        // every service in every group of every category, and each match is added with its saved
        // count and group name.
        ArrayList<RtPackageInfo> temp = getActivity().getIntent().getParcelableArrayListExtra("selectedPackagesWithCount");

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

        // Clearing the flag ensures the restore runs only once, even though setUpBottum runs again
        // after later fetches.
        setSelectedPackagesFromIntent = false;
        mServicesAdapter.notifyDataSetChanged();
        mTotal = 0;
        // Totals the restored basket in the same way the child click does, skipping costs of -1.
        for (int i = 0; i < mSelectedPackages.size(); i++) {
            if (mSelectedPackages.get(i).getCostIncludingDiscount() != -1)
                mTotal += (mSelectedPackages.get(i).getCostIncludingDiscount() * mSelectedPackages.get(i).getCount());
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
     * Fully opaque while a tab is open over a visible article pager.
     */
    void makeSliderOpaque() {
        mSlidingUpPanelLayout.setAlpha((float) 1.0);
    }

    /**
     * onPanelCollapsed calls this, leaving the panel at 80% opacity. onPanelExpanded fades it back
     * to 1.0.
     */
    void makeSliderTranslucent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 300);
        mSlidingUpPanelLayout.setAlpha((float) 0.8);
    }

    /**
     * Restores the basket from the intent first, then builds the tab content at most once per
     * firstCall, as flagForBottomSetUp records.
     */
    private void setUpBottum() {
        Log.d("checkinghululi",String.valueOf(setSelectedPackagesFromIntent));
        if (setSelectedPackagesFromIntent && (ArrayList<RtPackageInfo>) getActivity().getIntent().<RtPackageInfo>getParcelableArrayListExtra("selectedPackagesWithCount") != null) {
            Log.d("checkinghulu", "jiji");
            setFromIntent();
        }

        if (!flagForBottomSetUp) {
            if (mCategories.size() > 0) {
                scrollViewToBeShown.setVisibility(View.VISIBLE);
                setUpContentInScrollView();
                flagForBottomSetUp = true;
            } else {
                // With an empty catalogue the tab strip is emptied and the flag stays false.
                scrollViewToBeShown.removeAllViews();
            }
        }
    }

    private void setUpContentInScrollView() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf");
        mPromotionTxt.setTypeface(tf);
        mAlaCarteTxt.setTypeface(tf);
        // Reads labels from indexes 0 and 1, so mCategories needs at least two entries; every path
        // that fills it in this class creates both.
        mAlaCarteTxt.setText(mCategories.get(0).getLabel());
        mPackagaesTxt.setTypeface(tf);
        mPackagaesTxt.setText(mCategories.get(1).getLabel());

        mPromotions.setImageResource(R.drawable.promotion_selector);
        mAlaCarteImg.setImageResource(R.drawable.a_la_carte_selector);
        mPackagesImg.setImageResource(R.drawable.packages_selector);
        int index;

        // An advert launch shows its promo dialog. ad_flag 2 opens the packages tab and 3 opens
        // the services tab, while 0 and 1 open no tab.
        if (adFlag != -1) {
            CommonUtils.promoDialog(getActivity(), getActivity().getIntent().getStringExtra("advert"));
            if (adFlag == 0 || adFlag == 1) {

            } else if (adFlag == 2) {
                // Same as a packages-tab click: enable sliding, open the panel, copy category 1
                // into mPackages and rebind a new adapter.
                index = 1;
                mSlidingUpPanelLayout.setSlidingEnabled(true);
                if (articleView.getVisibility() == View.VISIBLE) {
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
                        if (mCategories.get(index).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int k = 0; k < mCategories.get(index).getServicesByGroup().size(); k++) {
                                mPackages.add(mCategories.get(index).getServicesByGroup().get(k));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);
                            if (mServicesAdapter.getGroupCount() > 0) {
                                servicesExpandableList.expandGroup(0);
                            }
                        } else {
                            mNoServicesMsg.setText("No services in your area. Please checkout our deals!");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }
                        global = index;

                    }
                } catch (Exception e) {

                }
            } else if (adFlag == 3) {
                // Same as a services-tab click, opening category 0.
                index = 0;
                mSlidingUpPanelLayout.setSlidingEnabled(true);
                if (articleView.getVisibility() == View.VISIBLE) {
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
                        if (mCategories.get(index).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int k = 0; k < mCategories.get(index).getServicesByGroup().size(); k++) {
                                mPackages.add(mCategories.get(index).getServicesByGroup().get(k));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);
                            if (mServicesAdapter.getGroupCount() > 0) {
                                servicesExpandableList.expandGroup(0);
                            }
                        } else {
                            mNoServicesMsg.setText("Sorry! No deals in your area :(");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);

                        }
                        global = index;

                    }
                } catch (Exception e) {

                }
            }
        }
        // The advert choice is used once; later rebuilds of the tabs open no panel.
        adFlag = -1;

        // The services tab. When it is already the current tab, the panel is only reopened if
        // closed; in either case the list is rebuilt from category 0. When category 0 has no
        // groups, the "no deals" message replaces the list.
        mAlaCarteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 0;
                if (global == index) {
                    if (!mSlidingUpPanelLayout.isExpanded()) {
                        mSlidingUpPanelLayout.setSlidingEnabled(true);
                        if (articleView.getVisibility() == View.VISIBLE) {
                            makeSliderOpaque();
                        }
                        mSlidingUpPanelLayout.expandPane();
                        scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                        mAlaCarteImg.setImageResource(R.drawable.ic_deals_grey_icon);
                        mPackagesImg.setImageResource(R.drawable.packages_selector);
                        mPromotions.setImageResource(R.drawable.promotion_selector);
                    }
                } else {
                    if (articleView.getVisibility() == View.VISIBLE) {
                        makeSliderOpaque();
                    }
                    mSlidingUpPanelLayout.expandPane();
                    scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
                    mSlidingUpPanelLayout.setSlidingEnabled(true);
                    mAlaCarteImg.setImageResource(R.drawable.ic_deals_grey_icon);
                    mPackagesImg.setImageResource(R.drawable.packages_selector);
                    mPromotions.setImageResource(R.drawable.promotion_selector);
                }

                // The list is refilled even when the same tab is tapped with the panel already
                // open.
                mPackages.clear();
                try {
                    if (mCategories.size() > 0) {
                        if (mCategories.get(index).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int k = 0; k < mCategories.get(index).getServicesByGroup().size(); k++) {
                                mPackages.add(mCategories.get(index).getServicesByGroup().get(k));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);
                            if (mServicesAdapter.getGroupCount() > 0) {
                                servicesExpandableList.expandGroup(0);
                            }
                        } else {
                            mNoServicesMsg.setText("Sorry! No deals in your area :(");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }
                        global = index;

                    }
                } catch (Exception e) {

                }
            }
        });

        // The packages tab. It mirrors the services tab, using category 1, its own icons and its
        // own empty message.
        mPackagesImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 1;
                if (global == index) {
                    if (!mSlidingUpPanelLayout.isExpanded()) {
                        mSlidingUpPanelLayout.setSlidingEnabled(true);
                        if (articleView.getVisibility() == View.VISIBLE) {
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
                    if (articleView.getVisibility() == View.VISIBLE) {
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
                        if (mCategories.get(index).getServicesByGroup().size() > 0) {
                            mNoServicesMsg.setVisibility(View.GONE);
                            servicesExpandableList.setVisibility(View.VISIBLE);
                            for (int k = 0; k < mCategories.get(index).getServicesByGroup().size(); k++) {
                                mPackages.add(mCategories.get(index).getServicesByGroup().get(k));
                            }
                            mServicesAdapter = new ByDoorStepServicesAdapter(getActivity(), mPackages, mSelectedPackages, serviceCountListener);
                            servicesExpandableList.setAdapter(mServicesAdapter);
                            if (mServicesAdapter.getGroupCount() > 0) {
                                servicesExpandableList.expandGroup(0);
                            }
                        } else {
                            mNoServicesMsg.setText("No services in your area. Please checkout our deals!");
                            mNoServicesMsg.setVisibility(View.VISIBLE);
                            servicesExpandableList.setVisibility(View.GONE);
                        }
                        global = index;

                    }
                } catch (Exception e) {

                }
            }
        });


        // Tabs are built with the panel closed and locked, and the loading box started for the
        // request is dismissed.
        if (mSlidingUpPanelLayout.isExpanded()) {
            mSlidingUpPanelLayout.collapsePane();
            mSlidingUpPanelLayout.setSlidingEnabled(false);
        }
        stopLoadingBox();
    }

    /**
     * Shows a non-cancelable progress dialog with the given title and keeps it in pDialog.
     */
    private void showProgressDialogue(String message) {
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(message);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    private long lastMoveTime;
    /**
     * Incremented by getStylistCall each time it runs with an attached activity.
     */
    private int numberOfCalls = 0; //Used to trace the number of APIs Hits

    /**
     * flagToRemovePromo is 1 after a promo is applied and returns to 0 whenever the basket
     * changes. adFlag defaults to -1, meaning no advert.
     */
    private int flagToRemovePromo = 0, adFlag = -1;

    private int currentPage = 0;
    private int success = 1;

    /**
     * Parsed from SERVICE_PLACES; the picker's item click indexes this list.
     */
    private List<Login.LoginData.City> cities = new ArrayList<>();

    /**
     * lastLat and lastLong gate getStylistCall. packLat and packLong hold the coordinates of the
     * last successful fetch.
     */
    private double lastLat = 0, lastLong = 0, packLat = 0, packLong = 0;

    void getArticles() {
        // Without a network an alert is shown and no request is made.
        if (!CommonUtils.internetCheck(getActivity())) {
            CommonUtils.alertDialog(getActivity(), INTERNET_CHECK_MESSA);
        } else {
            stopLoadingBox();
            startLoadingBox();
            // Restarts the loading box and requests articles with the saved access token.
            RestClient.get().getCurrentArticles(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), new Callback<GetArticlesOutput>() {
                @Override
                public void success(GetArticlesOutput getArticlesOutput, Response response) {
                    stopLoadingBox();
                    // The callback can arrive after the fragment is detached. The box is dismissed
                    // first, and nothing else is touched in that case.
                    if (getActivity() == null) {
                        return;
                    }
                    switch (getArticlesOutput.getStatus()) {
                        case 200:
                            // Success
                            mArticles = getArticlesOutput;
                            articleView.setAdapter(new ArticlePagerAdapter());
                            if (articleView.getVisibility() == View.GONE) {
                                articleView.setVisibility(View.VISIBLE);
                                articleView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_in_right));
                            }


                            // An article id in the intent makes the pager jump to it. The loop
                            // breaks at the match, so i is its index; with ids 7, 12 and 20 and a
                            // flag of 12, i is 1. Without a match the pager stays on the first
                            // page.
                            if (getActivity() != null && getActivity().getIntent().getIntExtra("article_flag", -1) != -1) {
                                Integer articleId = getActivity().getIntent().getIntExtra("article_flag", -1);
                                boolean fl = false;
                                int i = 0;
                                for (i = 0; i < mArticles.getData().size(); i++) {
                                    if (mArticles.getData().get(i).getArticleId().equals(articleId)) {
                                        fl = true;
                                        break;
                                    }
                                }
                                if (fl) {
                                    articleView.setCurrentItem(i, true);
                                }
                            }
                            // The article tutorial is shown only once, marked with "dont" like the
                            // first tutorial.
                            if (CommonUtils.getSharedPreferencesString(getActivity(), "ARTICLE_TUTORIAL").equals("")) {
                                Intent intent = new Intent(getActivity(), TutorialActivity.class);
                                intent.putExtra("flag", 2);
                                startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                                CommonUtils.saveSharedPreferencesString(getActivity(), "ARTICLE_TUTORIAL", "dont");
                            }
                            break;
                        // Status 701 means no articles and only shows a toast; any other status
                        // shows the server's message.
                        case 701:
                            // Articles not found
                            Toast.makeText(getActivity(), "Sorry! No articles to show.", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            CommonUtils.showAlertDialogWithCallback(getActivity(), getArticlesOutput.getMessage(), "Okay", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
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
                    CommonUtils.showAlertDialogWithCallback(getActivity(), "Oops! Something went wrong. Please try again later", "OK", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                        @Override
                        public void neutralClick() {
                        }
                    });
                }
            });
        }
    }

    private SimpleDateFormat timeFormat;


    private void callToSelectCity(GetNearestStylistOutput output) {
        CommonUtils.alertDialogWithButtons(getActivity(), "", "Seems like we do not provide services in your city.\n Think we're wrong?", "Select City", "I'll wait", new CommonUtils.AlertCallBackInterface() {
            @Override
            public void positiveClick() {
                showSelectCity();
            }

            @Override
            public void negativeClick() {
                // Zeroing lastLoad makes the next firstCall try the network again instead of
                // trusting this empty result.
                lastLoad = 0;
                // The empty result is copied, cached and built into the tabs in the same way as a
                // non-empty one in getStylistCall.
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

    /*
        * Fetches the services and packages offered in the given city,
        * stores the city details and caches the result as categories.
        */
    private void getStylistCall(final String city, final String state, final String latitude, final String longitude, final float radial) {

        // Nothing runs without an attached activity, and the toast appears even when the
        // coordinate check then skips the request.
        if (getActivity() != null) {
            numberOfCalls++;
            Toast.makeText(getActivity(), "Updating Available Services in this area", Toast.LENGTH_SHORT).show();
            // The request is skipped only when both coordinates are 0.0.
            if (lastLat != Double.parseDouble("0") || lastLong != Double.parseDouble("0")) {
                if (!CommonUtils.internetCheck(getActivity())) {
                    CommonUtils.alertDialog(mContext, "Please Check Your Internet Connection");
                } else {
                    stopLoadingBox();
                    startLoadingBox();
                    // Cleared on each fetch.
                    listStylist = new ArrayList<>();
                    listStylist.clear();
                    // Services are requested by city name; the other coordinates and the radius
                    // are stored only after success.
                    RestClientStylist.get().getServices(city,"2",new Callback<GetServicesOutput>() {
                        @Override
                        public void success(GetServicesOutput getNearestStylistList, Response response) {
                            stopLoadingBox();
                            switch (getNearestStylistList.getStatusCode()) {

                                // The city, radius, state and coordinates are saved only on status
                                // 200, so a failed switch leaves the previous city in preferences.
                                case 200:
                                    CommonUtils.saveSharedPreferencesString(mContext, "mcity", city);
                                    CommonUtils.saveSharedPreferencesFloat(mContext, "limit_locality", radial);
                                    CommonUtils.saveSharedPreferencesString(mContext, "mstate", state);
                                    CommonUtils.saveSharedPreferencesString(mContext, "mlatitude", latitude);
                                    CommonUtils.saveSharedPreferencesString(mContext, "mlongitude", longitude);
                                    locationView.setText(city);
                                    setCityVector(city);
                                    packLat = lastLat;
                                    packLong = lastLong;
                                    // Starts the one-hour reuse window checked by firstCall.
                                    lastLoad = System.currentTimeMillis();
                                    ArrayList<StylistNew> emptyStylist = new ArrayList<>();

                                    ArrayList<GetNearestStylistOutput.Category> categoryList = new ArrayList<>();
                                    ArrayList<GetNearestStylistOutput.ServicesByGroup> listServicesByGroup = new ArrayList<>();
                                    // Each category in the response becomes a group named after
                                    // that category. Its services are copied into Service objects
                                    // carrying id, name, cost, new flag, discount, duration,
                                    // description, 0.0 and the group name.
                                    for (int i = 0; i < getNearestStylistList.getMessage().getServices().getAll().size(); i++) {
                                        ArrayList<GetNearestStylistOutput.Service> services = new ArrayList<>();
                                        for (int j = 0; j < getNearestStylistList.getMessage().getServices().getAll().get(i).getList().size(); j++) {
                                            GetNearestStylistOutput.Service service = new GetNearestStylistOutput().new Service(
                                                    getNearestStylistList.getMessage().getServices().getAll().get(i).getList().get(j).getServiceId(),
                                                    getNearestStylistList.getMessage().getServices().getAll().get(i).getList().get(j).getServiceName(),
                                                    getNearestStylistList.getMessage().getServices().getAll().get(i).getList().get(j).getCost().doubleValue(),
                                                    getNearestStylistList.getMessage().getServices().getAll().get(i).getList().get(j).getServiceIsNew(),
                                                    getNearestStylistList.getMessage().getServices().getAll().get(i).getList().get(j).getDiscount().doubleValue(),
                                                    getNearestStylistList.getMessage().getServices().getAll().get(i).getList().get(j).getDuration(),
                                                    getNearestStylistList.getMessage().getServices().getAll().get(i).getList().get(j).getDescription(),
                                                    0.0,
                                                    getNearestStylistList.getMessage().getServices().getAll().get(i).getCategoryName());
                                            services.add(service);
                                        }
                                        GetNearestStylistOutput.ServicesByGroup servicesByGroup = new GetNearestStylistOutput().new ServicesByGroup(getNearestStylistList.getMessage().getServices().getAll().get(i).getCategoryName(),
                                                0,
                                                services);
                                        listServicesByGroup.add(servicesByGroup);
                                    }
                                    // All service groups go into the "Services" category, which
                                    // becomes index 0.
                                    GetNearestStylistOutput.Category tab1 = new GetNearestStylistOutput().new Category("Services", listServicesByGroup);
                                    categoryList.add(tab1);

                                    ArrayList<GetNearestStylistOutput.ServicesByGroup> listServicesByGroup2 = new ArrayList<>();
                                    ArrayList<GetNearestStylistOutput.Service> services = new ArrayList<>();


                                    // Every package is flattened into one group named "COMBOS",
                                    // inside the "Packages" category at index 1. That group is
                                    // always added, even when empty.
                                    for (int j = 0; j < getNearestStylistList.getMessage().getPackages().getAll().size(); j++) {
                                        GetNearestStylistOutput.Service service = new GetNearestStylistOutput().new Service(
                                                getNearestStylistList.getMessage().getPackages().getAll().get(j).getServiceId(),
                                                getNearestStylistList.getMessage().getPackages().getAll().get(j).getServiceName(),
                                                getNearestStylistList.getMessage().getPackages().getAll().get(j).getCost().doubleValue(),
                                                getNearestStylistList.getMessage().getPackages().getAll().get(j).getServiceIsNew(),
                                                getNearestStylistList.getMessage().getPackages().getAll().get(j).getDiscount().doubleValue(),
                                                getNearestStylistList.getMessage().getPackages().getAll().get(j).getDuration(),
                                                getNearestStylistList.getMessage().getPackages().getAll().get(j).getDescription(),
                                                0.0,
                                                "COMBOS"
                                        );
                                        services.add(service);
                                    }
                                    GetNearestStylistOutput.ServicesByGroup servicesByGroup = new GetNearestStylistOutput().new ServicesByGroup("COMBOS",
                                            0,
                                            services);

                                    listServicesByGroup2.add(servicesByGroup);

                                    GetNearestStylistOutput.Category tab2 = new GetNearestStylistOutput().new Category("Packages", listServicesByGroup2);
                                    categoryList.add(tab2);

                                    // Wraps the categories with an empty stylist list, so the
                                    // result has the same shape as the cached JSON.
                                    GetNearestStylistOutput.Message message = new GetNearestStylistOutput().new Message(categoryList, emptyStylist);
                                    GetNearestStylistOutput transform = new GetNearestStylistOutput(getNearestStylistList.getStatusCode(), getNearestStylistList.getErrorMessage(), message);
                                    // Reading group 0 of the packages category is possible because
                                    // the COMBOS group always exists. An empty services category
                                    // together with an empty COMBOS group sends the user to
                                    // callToSelectCity.
                                    if (transform.getMessage().getCategories().get(0).getServicesByGroup().size() == 0 && transform.getMessage().getCategories().get(1).getServicesByGroup().get(0).getServices().size() == 0) {
                                         callToSelectCity(transform);
                                    } else {
                                        // firstCall cleared the flag, so a fetch it started always
                                        // replaces the categories here.
                                        if (!flagForBottomSetUp) {
                                            mCategories.clear();
                                            for (int i = 0; i < transform.getMessage().getCategories().size(); i++) {
                                                mCategories.add(transform.getMessage().getCategories().get(i));
                                            }
                                        }
                                        // Caches the result so firstCall can rebuild from it for
                                        // the next hour.
                                        Gson gson = new Gson();
                                        String mCat = gson.toJson(transform);
                                        CommonUtils.clearSharedPreferencesString(mContext, "CATEGORIES");
                                        CommonUtils.saveSharedPreferencesString(mContext, "CATEGORIES", mCat);
                                        if (getActivity() != null)
                                            setUpBottum();
                                    }

                                    break;
                                // 601 means the token has expired. Only the "Relaunch" button
                                // acts: it clears the token and restarts at SplashActivity with
                                // CLEAR_TOP, finishing this activity.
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
                                            // restart
                                            CommonUtils.clearSharedPreferencesString(mContext, "access_token");
                                            Intent intent = new Intent(mContext, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    });
                                    break;
                                // Any other status reopens the city picker and shows the server's
                                // error text.
                                default:
                                    showSelectCity();
                                    CommonUtils.alertDialog(mContext, getNearestStylistList.getErrorMessage());
                                    break;

                            }
                        }

                        // A failed request shows an alert and dismisses the box without changing
                        // any saved state.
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

    /*
        * Method to get response of applied promo Code.
        */
    private void getApplyPromoCode(String packages, String promoCode, String when) {
        // The box starts before the network check, so the no-network branch has to stop it again.
        startLoadingBox();
        if (!CommonUtils.internetCheck(getActivity())) {
            stopLoadingBox();
            CommonUtils.alertDialog(getActivity(), INTERNET_CHECK_MESSA);
        } else {
            // Sends the selected packages, the code and the time with the saved access token.
            RestClientStylist.get().applyPromoCode(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), packages, promoCode, when, new Callback<ApplyPromoCodeOutput>() {
                @Override
                public void success(ApplyPromoCodeOutput jsonObject, Response response) {
                    stopLoadingBox();
                    switch (jsonObject.getStatusCode()) {
                        // On success the code and response are remembered so later basket changes
                        // can drop them.
                        case 200:
                            mStrPromoCode = promoCode;
                            applyPromoCodeOutput = jsonObject;
                            int totalAfterDiscount;
                            // Percentage codes take a share of mTotal capped at the maximum value,
                            // where -1 means no cap. With mTotal 1000 and 20%, the discount is
                            // 200; a maximum of 150 lowers it to 150, giving 850.
                            if(jsonObject.getMessage().getIsPercentage()==1){
                                mPromotionPercentage = jsonObject.getMessage().getAmount();
                                mMaxDiscountPrice=jsonObject.getMessage().getMaximumValue();
                                Double tempDis=(mTotal*mPromotionPercentage)/100;
                                if(tempDis>mMaxDiscountPrice&&mMaxDiscountPrice!=-1)
                                    tempDis=(double)mMaxDiscountPrice;
                                // The cast to int drops any fraction after the discount is taken
                                // off.
                                totalAfterDiscount = (int) (mTotal  - tempDis);
                                if(totalAfterDiscount>0) {
                                    textViewPriceDialog.setText("₹" + totalAfterDiscount);
                                }else{
                                    textViewPriceDialog.setText("₹" + 0);
                                }
                            }else{
                                // Flat codes subtract the amount directly. Totals of zero or below
                                // are shown as ₹0.
                                totalAfterDiscount = (int) (mTotal - jsonObject.getMessage().getAmount());
                                if(totalAfterDiscount>0){
                                    textViewPriceDialog.setText("₹" + totalAfterDiscount);
                                }else{
                                    textViewPriceDialog.setText("₹" + 0);
                                }
                            }
                            // Locks the code field, turns the button into "Remove", strikes
                            // through the old total and shows the discounted one.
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
                                    // restart
                                    CommonUtils.clearSharedPreferencesString(getActivity(), "access_token");
                                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                            break;
                        // Statuses 701, 636 and 637 show the server's message and clear both the
                        // stored code and the field. The default case keeps the field text.
                        case 701:
                            CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                            mStrPromoCode = "";
                            mPromoCodeEdt.setText("");
                            break;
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

    public void startLoadingBox() {
        // Dismisses any loading box shown through CommonUtils before creating this one.
        CommonUtils.loadingBoxStop(getActivity());
        // Each call creates a new dialog and overwrites the reference. The callers in this class
        // call stopLoadingBox first, so the previous dialog is dismissed before it is lost.
        mProgressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        // The dialog's own layout is swapped in after show. The animated frame drawable is its
        // image view's background.
        mProgressDialog.setContentView(R.layout.animated_loading_box);
        final ImageView iv = (ImageView) mProgressDialog.findViewById(R.id.imageView);
        iv.setBackgroundResource(R.drawable.loader);
        AnimationDrawable anim = (AnimationDrawable) iv.getBackground();
        anim.setVisible(true, true);
        final AnimationDrawable frame = anim;
        // The frame animation is started in a posted runnable, so it begins after the image view
        // is attached and drawn.
        iv.post(new Runnable() {
            public void run() {
                frame.start();
            }
        });
    }

    public void stopLoadingBox() {
        // Safe to call when no box has been created or the box is already gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }




    @Override
    public void onDestroy() {
        // Dismisses the box so its window does not outlive the activity.
        stopLoadingBox();
        super.onDestroy();
    }


    /**
     * false means the tabs still need to be built; firstCall resets it and setUpBottum sets it.
     */
    private Boolean flagForBottomSetUp = false;

    //Initialisation of Variables used in the Fragment.
    int mTotal = 0;
    /**
     * Percentage from the last applied promo, used only for percentage codes.
     */
    Double mPromotionPercentage = 0.0;

    /**
     * Cap for percentage discounts, where -1 means no cap.
     */
    int mMaxDiscountPrice = 0;
    /**
     * The last successful promo response. Every basket change resets it to null.
     */
    ApplyPromoCodeOutput applyPromoCodeOutput = null;
    String mStrPromoCode = "";
    /**
     * Default label until updateBookLaterTime stores the chosen time as "yyyy-MM-dd HH:mm".
     */
    String mRequestedTime = "Select Date/Time";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // A closed panel becomes translucent.
        makeSliderTranslucent();
    }

    @Override
    public void onPanelExpanded(View panel) {
        upPrompt.setVisibility(View.GONE);
        // Reapplies the dark tab-strip background 300 ms after expanding.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewToBeShown.setBackgroundColor(Color.parseColor("#aa000000"));
            }
        }, 300);
        // The panel fades back to opaque only when the article pager is showing and the panel is
        // not already at 1.0.
        if (articleView.getVisibility() == View.VISIBLE && mSlidingUpPanelLayout.getAlpha() != 1.0f) {
            ObjectAnimator aniim = ObjectAnimator.ofFloat(mSlidingUpPanelLayout, "alpha", 0.8f, 1.0f);
            aniim.setDuration(300);
            aniim.start();
        }
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // setVisible returns the item, so both fields hold the hidden menu items.
        menu1 = menu.findItem(R.id.search).setVisible(false);
        menuItemChair = menu.findItem(R.id.booking_icon).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings and the booking icon are consumed with no action, and other items go to the
        // superclass.
        if (id == R.id.action_settings || id == R.id.booking_icon) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires mTimeForBookLaterBtn to be set. The button shows the date and time in the two
     * display formats, while mRequestedTime keeps a sortable 24-hour form.
     */
    private void updateBookLaterTime() {
        mTimeForBookLaterBtn.setText(dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        mRequestedTime = sdf.format(calendar.getTime());
    }

    @Override
    public void increaseServiceCountClick(int packageId) {
        for (int i = 0; i < mSelectedPackages.size(); i++) {
            if (mSelectedPackages.get(i).getPackageId() == packageId) {
                mSelectedPackages.get(i).setCount(mSelectedPackages.get(i).getCount() + 1);
                // Adds one unit's price only when the cost is above 0, so entries priced at -1
                // leave the total unchanged. At 250 per unit, count 2 becomes 3 and the total
                // rises by 250.
                if(mSelectedPackages.get(i).getCostIncludingDiscount()>0){
                    mTotal+=mSelectedPackages.get(i).getCostIncludingDiscount();
                }
                mTotalPriceTxt.setText(String.valueOf(mTotal));
                // A quantity change drops the applied promo, as a child click does.
                applyPromoCodeOutput = null;
                mStrPromoCode = "";
                flagToRemovePromo = 0;
                mServicesAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void decreaseServiceCountClick(int packageId) {
        for (int i = 0; i < mSelectedPackages.size(); i++) {
            if (mSelectedPackages.get(i).getPackageId() == packageId) {
                // Counts never go below 1 here; removing an item entirely is done by tapping its
                // row, which toggles it out of the basket.
                if (mSelectedPackages.get(i).getCount() > 1) {
                    mSelectedPackages.get(i).setCount(mSelectedPackages.get(i).getCount() - 1);
                    if(mSelectedPackages.get(i).getCostIncludingDiscount()>0){
                        mTotal-=mSelectedPackages.get(i).getCostIncludingDiscount();
                    }
                    mTotalPriceTxt.setText(String.valueOf(mTotal));
                    applyPromoCodeOutput = null;
                    mStrPromoCode = "";
                    flagToRemovePromo = 0;
                    mServicesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Turns every animation flag of -1 in the shown groups into 0.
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
     * Taken from the container in onCreateView and used by the callbacks, the preferences and the
     * dialogs.
     */
    private Context mContext;

    //Pager Adapter for the Articles
    class ArticlePagerAdapter extends PagerAdapter {

        /**
         * mArticles is assigned before this adapter is attached in getArticles.
         */
        @Override
        public int getCount() {
            return mArticles.getData().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Views serve as their own page keys, because instantiateItem returns the inflated
            // view.
            return view == ((View) object);
        }

        /**
         * Each page inflates an article slide and fills in the image, heading and summary for its
         * position.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewContainer = inflater.inflate(R.layout.article_slide, null);
            ImageView articleImage = (ImageView) viewContainer.findViewById(R.id.article_image);
            TextView heading = (TextView) viewContainer.findViewById(R.id.article_header);
            TextView summary = (TextView) viewContainer.findViewById(R.id.article_summary);
            Button linkButton = (Button) viewContainer.findViewById(R.id.share_article);

            // Picasso loads the article image with a placeholder, resized to fit the view.
            Picasso.with(getActivity()).load(mArticles.getData().get(position).getS3Path()).placeholder(R.drawable.background_image).fit().into(articleImage);
            heading.setText(mArticles.getData().get(position).getHeading());
            summary.setText(mArticles.getData().get(position).getSummary());

            // The button opens the shared web view on the article URL only when the web view is
            // hidden; otherwise it only resets the client.
            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open web view and load it.
                    if (webView.getVisibility() == View.GONE) {
                        webView.getSettings().setBuiltInZoomControls(true);

                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(mArticles.getData().get(position).getUrl());
                        webLoader.setVisibility(View.VISIBLE);
                        // The web view grows horizontally from 0 to full width over 1000 ms while
                        // the loader spins.
                        ObjectAnimator anim = ObjectAnimator.ofFloat(webView, "scaleX", 0, 1);
                        anim.setDuration(1000);
                        anim.start();
                        webView.clearHistory();
                    }
                    // A new client is set on every click. It hides the loader when the page
                    // finishes and clears the history.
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
            ((ViewPager) container).addView(viewContainer, 0);
            return viewContainer;
        }

        /**
         * Removes the view that instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Stays null until getArticles succeeds for the first time.
     */
    GetArticlesOutput mArticles;

}
