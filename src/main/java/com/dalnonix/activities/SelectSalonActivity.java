/*
 * Shows the salons that offer a customer's chosen services, as sorted tabs and as map markers. On
 * create it reads the stored token and the customer's coordinates, hides the map, and, if the
 * intent carries "selected service ids", asks the server for matching businesses. A search intent
 * that reaches onNewIntent instead runs a name search, which also builds each salon's cost,
 * duration and service list from the returned items. Both success paths replace salonList, then
 * start AsyncMapLocation to draw markers and attach a ViewPagerAdapter whose pages each get a
 * sorted copy of that list. The hashMap of markers to salons lets an info-window tap open the
 * matching profile, as a tap on a list item does through intentListener.
 */
package com.dalnonix.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalnonix.R;
import com.dalnonix.constants.AppConstants;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.fragments.SalonPagerFragment;
import com.dalnonix.retrofit.GetBusinessOnServices;
import com.dalnonix.retrofit.GetSalonForCustomService;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.utils.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the pager fragment's listener so that a salon tapped in any tab comes back to
 * intentListener here.
 */
public class SelectSalonActivity extends BaseActivity implements SalonPagerFragment.OnClickIntentListener {
    private LinearLayout listViewBtn, mapViewBtn;
    private Toolbar mToolbar;
    private ViewPager pager;
    private SearchView searchView;
    private String accessToken;
    /**
     * Holds the last salon whose map info window was tapped; only the map listener writes it.
     */
    private Salon salon;
    private MapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Current result set; each successful response assigns a new list rather than clearing the old
     * one, and both the pages and the markers read from this field.
     */
    private ArrayList<Salon> salonList = new ArrayList<Salon>();
    /**
     * Links each drawn marker to its salon so an info-window tap can find the business to open;
     * cleared and refilled on every redraw.
     */
    private HashMap<Marker, Salon> hashMap = new HashMap<Marker, Salon>();
    /**
     * Comma-separated ids sent to the server; set from the intent extra, and overwritten once per
     * business during a name search.
     */
    private String serviceIds;
    /**
     * Customer position sent with both server queries; taken from the intent's LatLng, or else
     * parsed from stored preference strings.
     */
    private double latitude, longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_salon);
        Application.activityResumed(this);
        // Any exception here, such as from a null action bar, is swallowed so the custom toolbar
        // below is still set up.
        try {
            getSupportActionBar().hide();
        } catch (Exception ex) {

        }
        // The toolbar is prepared before initComponent, which may start the network request and
        // its loading box at once.
        setUpToolBar();
        initComponent();
    }

    /**
     * Shows the title string, shows the back button wired to onBackPressed and hides the menu
     * button on the custom toolbar.
     */
    private void setUpToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        SpannableString s = new SpannableString(getString(R.string.select_salon));
        s.setSpan("RalewayRegular.ttf", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.toolbar_text)).setText(s);
        mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);
        mToolbar.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initComponent() {
        listViewBtn = (LinearLayout) findViewById(R.id.btn_list_view);
        mapViewBtn = (LinearLayout) findViewById(R.id.btn_map_view);
        // This token is passed with every server call in this class.
        accessToken = CommonUtils.getSharedPreferencesString(this, "access_token");
        Bundle bundle = getIntent().getExtras();
        // A missing bundle, a missing extra or a non-LatLng value all land in the catch, which
        // falls back to the stored strings; parseDouble throws on a null or non-numeric stored
        // value, and nothing here catches that.
        try {
            LatLng latLong = (LatLng) bundle.get("customer latlng");
            latitude = latLong.latitude;
            longitude = latLong.longitude;
        } catch (Exception e) {
            longitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "mlongitude"));
            latitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "mlatitude"));
        }


        // The map starts hidden so the list shows first; onClick toggles its visibility later.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getView().setVisibility(View.GONE);

        // Only this path fetches at once; without the extra the pager stays empty until a search
        // query is handled.
        if (getIntent().hasExtra("selected service ids"))

        {
            serviceIds = bundle.getString("selected service ids");
            getSalonListFromServer();
        }


    }

    /**
     * Searches salons by free-text service name at the customer's coordinates. When offline, Try
     * Again calls this method again with the same name and Exit finishes the activity.
     */
    private void getSalonsFromServiceSearch(final String serviceName) {
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getSalonsFromServiceSearch(serviceName);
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
            // The loading box opened here is closed first thing in both the success and the
            // failure callback.
            CommonUtils.loadingBox(this);

            RestClient.get().getSalonForCustomServices(accessToken, serviceName, latitude, longitude, new Callback<GetSalonForCustomService>() {
                @Override
                public void success(GetSalonForCustomService getSalonForCustomService, Response response) {
                    CommonUtils.loadingBoxStop(SelectSalonActivity.this);
                    // A fresh list replaces the field, so the sorted copies already handed to
                    // fragments are unaffected.
                    salonList = new ArrayList<Salon>();
                    Salon salon;
                    switch (getSalonForCustomService.getStatus()) {
                        case 200:
                            for (int i = 0; i < getSalonForCustomService.getData().size(); i++) {
                                GetSalonForCustomService.BusinessInfo businessInfo = getSalonForCustomService.getData().get(i);

                                ArrayList<Service> selectedService;
                                double totalCost = 0;
                                int totalDuration = 0;
                                // This resets the activity field per business, so after the outer
                                // loop it holds the last business's ids; each salon keeps its own
                                // string through setServiceIds.
                                serviceIds = "";
                                String customServices = "";
                                selectedService = new ArrayList<Service>();

                                for (GetSalonForCustomService.ServiceList serviceItem : businessInfo.getServiceList()) {
                                    //Add it to service list
                                    selectedService.add(new Service(serviceItem.getBusinessServiceId(), serviceItem.getServiceName(), serviceItem.getServiceDuration(), serviceItem.getServiceCost(), serviceItem.getServiceProductCost(), serviceItem.getDiscount(), ""));
                                    // Builds strings such as "12,15,"; the trailing separator is
                                    // cut after the loop.
                                    serviceIds = serviceIds + serviceItem.getBusinessServiceId() + ",";
                                    customServices = customServices + serviceItem.getServiceName() + ", ";
                                    //Get total costs
                                    totalCost += serviceItem.getServiceCost() - (serviceItem.getServiceCost() * serviceItem.getDiscount() / 100) + serviceItem.getServiceProductCost();
                                    totalDuration += serviceItem.getServiceDuration();

                                }
                                // Cuts at the last comma, so "12,15," becomes "12,15"; an empty
                                // service list leaves the string empty.
                                if (!serviceIds.isEmpty()) {
                                    serviceIds = serviceIds.substring(0, serviceIds.lastIndexOf(","));
                                }

                                // Names use ", " as the separator, so lastIndexOf finds the comma
                                // before the trailing space: "Cut, Dye, " becomes "Cut, Dye".
                                if (!customServices.isEmpty()) {
                                    customServices = customServices.substring(0, customServices.lastIndexOf(","));
                                }

                                // The server distance is multiplied by MILE_TO_KM_CONVERSION
                                // before it is stored; cost and duration come from the loop
                                // totals, not from the server.
                                salon = new Salon(businessInfo.getBusinessId(), businessInfo.getBusinessName(), businessInfo.getBusinessAddress(), businessInfo.getDistance() * AppConstants.MILE_TO_KM_CONVERSION, businessInfo.getBusinessFinalRating(), totalCost, totalDuration, businessInfo.getBusinessLatitude(), businessInfo.getBusinessLongitude(), businessInfo.getBusinessCurrencyType());
                                salon.setSalonImage(businessInfo.getProfileImagePath());
                                salon.setServiceIds(serviceIds);
                                salon.setCustomServices(customServices);
                                salon.setSelectedServices(selectedService);
                                salonList.add(salon);
                            }
                            // Markers and pages both read salonList, so both start only after the
                            // whole list is built.
                            new AsyncMapLocation().execute();
                            pager = (ViewPager) findViewById(R.id.pager);
                            // The true flag tells each page that its salons come from the name
                            // search.
                            pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), true));
                            Log.d("PagerTest", String.valueOf(true));
                            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
                            tabs.setShouldExpand(true);
                            // The strip is bound after the adapter is set because it takes its tab
                            // count and titles from the pager's adapter.
                            tabs.setViewPager(pager);
                            tabs.setIndicatorColor(getResources().getColor(R.color.color_primary));
                            tabs.setDividerColor(getResources().getColor(R.color.label_color_light));

                            break;
                        // Status 204 is handled as an expired token; only the neutral Relaunch
                        // button acts.
                        case 204:
                            CommonUtils.alertDialogWithButtons(SelectSalonActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    //Relaunch
                                    CommonUtils.clearSharedPreferencesString(SelectSalonActivity.this, "access_token");
                                    Intent intent = new Intent(SelectSalonActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();

                                }
                            });
                            break;
                        default:
                            // By now salonList has already been reset to an empty list, but the
                            // pager and map are not rebuilt.
                            CommonUtils.alertDialog(SelectSalonActivity.this, getSalonForCustomService.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SelectSalonActivity.this);
                    // A network or conversion failure offers the same retry or exit choice as the
                    // offline check, retrying with the same name.
                    CommonUtils.alertDialogWithButtons(SelectSalonActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getSalonsFromServiceSearch(serviceName);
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
     * The search menu appears only when the intent carries "custom services"; setQuery with submit
     * true sends the service_name extra as a query right away.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (getIntent().hasExtra("custom services")) {
            getMenuInflater().inflate(R.menu.menu_select_salon, menu);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            MenuItemCompat.expandActionView(menu.findItem(R.id.search));
            searchView.setQuery(getIntent().getStringExtra("service_name"), true);
        }
        return true;
    }

    /**
     * Swaps the two buttons' backgrounds and shows or hides the map view; the pager itself is left
     * as it is.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_list_view:
                CommonUtils.toggleButtonBackground(this, listViewBtn, mapViewBtn);
                mapFragment.getView().setVisibility(View.GONE);
                break;

            case R.id.btn_map_view:
                CommonUtils.toggleButtonBackground(this, mapViewBtn, listViewBtn);
                mapFragment.getView().setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads salons for the preselected serviceIds at the customer's coordinates. Unlike the name
     * search, cost and duration come straight from the server.
     */
    private void getSalonListFromServer() {
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getSalonListFromServer();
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

            RestClient.get().getBusinessOnServicesCall(accessToken, serviceIds, latitude, longitude, new Callback<GetBusinessOnServices>() {
                @Override
                public void success(GetBusinessOnServices getBusinessOnServices, Response response) {
                    CommonUtils.loadingBoxStop(SelectSalonActivity.this);
                    salonList = new ArrayList<Salon>();
                    Salon salon;
                    switch (getBusinessOnServices.getStatus()) {
                        case 200:
                            for (int i = 0; i < getBusinessOnServices.getData().size(); i++) {
                                GetBusinessOnServices.BusinessOnService businessOnService = getBusinessOnServices.getData().get(i);

                                salon = new Salon(businessOnService.getBusinessId(), businessOnService.getBusinessName(), businessOnService.getBusinessAddress(), businessOnService.getDistance() * AppConstants.MILE_TO_KM_CONVERSION, businessOnService.getBusinessFinalRating(), businessOnService.getTotalCost(), businessOnService.getTotalDuration(), businessOnService.getBusinessLatitude(), businessOnService.getBusinessLongitude(), businessOnService.getBusinessCurrencyType());
                                salon.setSalonImage(businessOnService.getProfileImagePath());
                                // Every salon gets the same id string here, the one read from the
                                // intent.
                                salon.setServiceIds(serviceIds);

                                salonList.add(salon);
                            }
                            new AsyncMapLocation().execute();
                            pager = (ViewPager) findViewById(R.id.pager);
                            // The one-argument constructor leaves isCustomSearch false for these
                            // pages.
                            pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

                            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
                            tabs.setShouldExpand(true);
                            tabs.setViewPager(pager);
                            tabs.setIndicatorColor(getResources().getColor(R.color.color_primary));
                            tabs.setDividerColor(getResources().getColor(R.color.label_color_light));

                            break;
                        case 204:
                            CommonUtils.alertDialogWithButtons(SelectSalonActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    //Relaunch
                                    CommonUtils.clearSharedPreferencesString(SelectSalonActivity.this, "access_token");
                                    Intent intent = new Intent(SelectSalonActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();

                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(SelectSalonActivity.this, getBusinessOnServices.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SelectSalonActivity.this);
                    CommonUtils.alertDialogWithButtons(SelectSalonActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getSalonListFromServer();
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

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the new intent is handled; getIntent still returns the launching intent, so the
        // menu keeps reading the original extras.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Data.context = this;
        Application.activityResumed(this);

        // Intents with any other action are ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Gets the search query from the intent
            String query = intent.getStringExtra(SearchManager.QUERY);
            getSalonsFromServiceSearch(query);
        }
    }

    /**
     * Sorts the given list in place and returns it: 0 by total amount ascending, 1 by distance
     * ascending, 2 by rating descending; any other type leaves the order unchanged.
     */
    public ArrayList<Salon> sortData(int type, ArrayList<Salon> salonList) {
        switch (type) {
            case 0:
                Collections.sort(salonList, new Comparator<Salon>() {
                    public int compare(Salon f1, Salon f2) {
                        return Double.compare(f1.getSalonTotalAmount(), f2.getSalonTotalAmount());
                    }
                });
                break;
            case 1:
                Collections.sort(salonList, new Comparator<Salon>() {
                    public int compare(Salon f1, Salon f2) {
                        return Double.compare(f1.getSalonDistance(), f2.getSalonDistance());
                    }
                });
                break;
            case 2:
                Collections.sort(salonList, new Comparator<Salon>() {
                    public int compare(Salon f1, Salon f2) {
                        return Double.compare(f1.getSalonRating(), f2.getSalonRating());
                    }
                });
                // Rating is sorted ascending then reversed to get highest first, so ratings 3, 5,
                // 4 end as 5, 4, 3.
                Collections.reverse(salonList);
                break;
        }
        return salonList;
    }

    /**
     * Opens the profile of a salon tapped in a page, passing only its business id.
     */
    @Override
    public void intentListener(Salon salon) {
        Intent intent = new Intent(SelectSalonActivity.this, SalonProfileActivity.class);
        intent.putExtra("business_id", salon.getSalonId());
        startActivity(intent);
    }

    /**
     * Builds one page per entry in AppConstants.TITLES, and the page index doubles as the sortData
     * type, so the titles' order decides which sort each tab shows.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private boolean isCustomSearch = false;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ViewPagerAdapter(FragmentManager supportFragmentManager, boolean b) {
            super(supportFragmentManager);
            isCustomSearch = b;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return AppConstants.TITLES[position];
        }

        @Override
        public int getCount() {
            return AppConstants.TITLES.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page when notifyDataSetChanged runs
            // instead of keeping old fragments.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page sorts its own copy, so one tab's order never changes salonList or another
            // tab's list.
            ArrayList<Salon> list = new ArrayList<Salon>();
            list.addAll(salonList);
            Fragment fragment = SalonPagerFragment.newInstance(sortData(position, list), isCustomSearch);

            return fragment;
        }
    }

    /**
     * Draws markers for the current salonList; all map calls run in onPreExecute and onPostExecute
     * on the main thread.
     */
    public class AsyncMapLocation extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            // Stores the map in the activity field, which onMapReady also uses to register the
            // info-window listener.
            googleMap = mapFragment.getMap();
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // getMap is called on the main thread in onPreExecute, and its result decides in
            // onPostExecute whether markers are drawn. A null map skips marker setup completely.
            return googleMap;
        }

        @Override
        protected void onPostExecute(Object googleMap) {
            super.onPostExecute(googleMap);
            if (googleMap != null) {
                onMapReady((GoogleMap) googleMap);
            }
        }

        /**
         * Redraws every marker from salonList; clearing the map and hashMap first keeps the map's
         * entries matching the markers now shown.
         */
        public void onMapReady(GoogleMap googleMap) {
            googleMap.setMyLocationEnabled(true);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.clear();
            SelectSalonActivity.this.hashMap.clear();
            Marker firstMarker = null;
            for (int i = 0; i < SelectSalonActivity.this.salonList.size(); i++) {
                Salon salon = SelectSalonActivity.this.salonList.get(i);
                // Both branches add the same kind of marker; the first one is also kept so the
                // camera can centre on it.
                if (i == 0) {
                    firstMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(salon.getLatitude(), salon.getLongitude()))
                            .draggable(true).title(salon.getSalonName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)));
                    SelectSalonActivity.this.hashMap.put(firstMarker, salon);
                } else {
                    SelectSalonActivity.this.hashMap.put(googleMap.addMarker(new MarkerOptions().position(new LatLng(salon.getLatitude(), salon.getLongitude()))
                            .draggable(true).title(salon.getSalonName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink))), salon);
                }
            }
            // With an empty list no marker exists and the camera stays put; otherwise it zooms to
            // level 12 on the first salon over 1000 ms.
            if (firstMarker != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(firstMarker.getPosition(), 12), 1000, null);
            }

            // Set on the activity field, which onPreExecute filled with the same map that was
            // passed in here.
            SelectSalonActivity.this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Intent intent = new Intent(SelectSalonActivity.this, SalonProfileActivity.class);
                    // The tapped marker is looked up in hashMap; the salon is kept in the activity
                    // field and only its id goes into the intent.
                    SelectSalonActivity.this.salon = SelectSalonActivity.this.hashMap.get(marker);
                    intent.putExtra("business_id", SelectSalonActivity.this.salon.getSalonId());
                    startActivity(intent);
                }
            });
        }
    }
}
