/*
 * Lets the user pick an address on a Google map, by typing a place and choosing a suggestion,
 * tapping or long-pressing the map, pressing the my-location button, or keeping the starting
 * location, and returns the chosen Address to the caller. onCreate sets up the toolbar and views,
 * then AsyncMap fetches the map and wires every map and search listener in onMapReady. Forward
 * geocoding (getLocationAddress) and reverse geocoding (placeMarkerAndSetAddress) both replace the
 * single marker and store the result in the shared address field. The "use this address" button
 * returns that field under the "salon location" extra.
 */
package com.dalnonix.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalnonix.R;
import com.dalnonix.adapters.PlacesAutoCompleteAdapter;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.utils.GPSTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Also serves as the click listener of the suggestion list, so onItemClick below handles a chosen
 * suggestion.
 */
public class SelectAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GoogleMap map;
    private GPSTracker gps;

    private Toolbar mToolbar;

    /**
     * The one marker on the map; each geocoding path removes it before adding a new one.
     */
    private Marker marker;

    private AutoCompleteTextView locationToSearch;
    private Button clearSearchField;
    private Button buttonUseThisAddress;
    private ListView placesList;
    private PlacesAutoCompleteAdapter adapter;
    /**
     * Updated by the camera listener and reused when animating to a reverse-geocoded point, so the
     * user's zoom is kept; 14 until the camera first moves.
     */
    private float previousZoomLevel = 14.0f;
    /**
     * Starting text from the "salon location" extra; the value "Current Location" makes onMapReady
     * use the GPS position instead of geocoding it.
     */
    private String previousLocation = "";
    /**
     * Last Address chosen by either geocoding path; null until one succeeds, and the button
     * refuses to finish while it is null.
     */
    private Address address  = null;

    /**
     * Backing list handed to the suggestion adapter, which fills it when filtering.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Cleared before the code writes text into the search field, so that write does not start a
     * suggestion search; a tap on the field or the clear button sets it again.
     */
    private boolean flag =  true;
    private String nowLocation = "";
    /**
     * True only when the screen started with a named location, so the button geocodes that text
     * once more before returning; any later pick clears it.
     */
    private Boolean flagToCallGetLocationFirstTime = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        Application.activityResumed(this);

        setUpToolBar();
        initComponents();
        // The map and all its listeners become available only after this task's onPostExecute
        // runs.
        new AsyncMap().execute();
    }

    private void setUpToolBar() {

        mToolbar = findViewById(R.id.toolbar);
        SpannableString s = new SpannableString(getResources().getString(R.string.title_activity_select_address));
        s.setSpan("RalewayRegular.ttf", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)findViewById(R.id.toolbar_text)).setText(s);

        mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);

        mToolbar.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initComponents() {
        // Relaxes StrictMode for this thread, because the Geocoder lookups below block on the main
        // thread inside click handlers.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The caller must supply this extra, since onMapReady calls equals on it.
        previousLocation = getIntent().getExtras().getString("salon location");
        locationToSearch = findViewById(R.id.search_location_editText);
        locationToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;
            }
        });
        clearSearchField = findViewById(R.id.cross_search);
        buttonUseThisAddress = findViewById(R.id.btn_use_this_address);

        // Only warns; setup continues without a connection, and the geocoder calls then fail into
        // their catch blocks.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialog(this,"Please Check Your Internet Connection");
        }
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(locationToSearch.getWindowToken(), 0);
    }

    /**
     * Forward geocodes the text, asking for up to 5 matches but using only the first; the map must
     * already be set. On an IOException or no match nothing changes. Example: lines "1 Main St"
     * and "Springfield" in country "X" are joined with no separator, giving the title "1 Main
     * StSpringfield, X".
     */
    public void getLocationAddress(String location){
        Geocoder geo = new Geocoder(getBaseContext());
        List<Address> gotAddresses = null;
        try {
            gotAddresses = geo.getFromLocationName(location, 5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // gotAddresses stays null when getFromLocationName threw.
        if(gotAddresses != null&&gotAddresses.size()>0)
        {
            Address address = gotAddresses.get(0);
            StringBuilder strReturnedAddress = new StringBuilder();
            // Lines are copied up to and including getMaxAddressLineIndex, and this.address
            // is set whenever at least one line exists.
            if(address.getMaxAddressLineIndex() >= 0) {
                for (int i=0; i <= address.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(address.getAddressLine(i));
                }
                this.address = address;
            }
            // When the address has no lines, only ", country" is used as the title.
            String addressLine = (address.getMaxAddressLineIndex() < 0 ? "" : strReturnedAddress)+", "+address.getCountryName();
            if(marker!=null)
                marker.remove();
            marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(address.getLatitude(), address.getLongitude()))
                    .draggable(true)
                    .title(addressLine)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)));
            // Always zooms to 14 over 2000 ms here, unlike the reverse path, which keeps
            // previousZoomLevel.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.getLatitude(), address.getLongitude()), 14.0f), 2000, null);
        }
    }

    /**
     * Reverse geocodes one address for the point, sets address and moves the marker there. With an
     * empty result the loop does nothing, so a marker with an empty title is placed and address
     * keeps its old value.
     */
    private void placeMarkerAndSetAddress(LatLng point) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<android.location.Address> addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            StringBuilder strReturnedAddress = new StringBuilder();
            boolean selectedCorrectAddress = true;
            for (int i = 0; i < addresses.size(); i++) {
                // A result without a country is refused: an alert is shown and address is left as
                // it was for this point.
                if (addresses.get(i).getCountryName() == null) {
                    CommonUtils.alertDialog(this, "Choose a place with Appropriate Country Name");
                    selectedCorrectAddress = false;
                    break;
                }
                // Each address line is followed by a newline, so the title and the search text end
                // with one.
                for (int j = 0; j <= addresses.get(i).getMaxAddressLineIndex(); j++) {
                    strReturnedAddress.append(addresses.get(i).getAddressLine(j)).append("\n");
                }
                this.address = addresses.get(i);
            }
            if (!selectedCorrectAddress) {
                // Puts the current marker's title back into the field instead of the refused
                // place; the marker is not moved.
                final String selectedAddress = marker.getTitle();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before setText so the programmatic text does not open
                        // suggestions.
                        flag = false;
                        locationToSearch.setText(selectedAddress);
                        clearSearchField.setVisibility(View.VISIBLE);
                    }
                });
                return;
            }
            final String selectedAddress = strReturnedAddress.toString();
            if (marker != null)
                marker.remove();
            // The marker is added before the UI runnable below reads its title.
            marker = map.addMarker(new MarkerOptions().position(new LatLng(point.latitude, point.longitude)).draggable(true).title(selectedAddress).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flag = false;
                    locationToSearch.setText(marker.getTitle());
                    clearSearchField.setVisibility(View.VISIBLE);
                }
            });
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.latitude, point.longitude), previousZoomLevel), 1000, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public GoogleMap.OnCameraChangeListener getCameraChangeListener()
    {
        return new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Tracks every zoom change, including the animations this class starts itself.
                previousZoomLevel = position.zoom;
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Accepts both the platform home id and the app's own home id.
        if (id == android.R.id.home || id == R.id.home) {
            // user clicked back button
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // Cancels with an empty Intent, so the caller gets no address.
        setResult(RESULT_CANCELED, i);
        finish();// go back to the previous Activity
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply custom fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * doInBackground does no work; the task only shows the loading box and then sets up the map on
     * the main thread.
     */
    public class AsyncMap extends AsyncTask<Object, Object, Object>{

        @Override
        protected void onPreExecute() {
            CommonUtils.loadingBox(SelectAddressActivity.this);
        }

        @Override
        protected Object doInBackground(Object... objects) {

            // The map is fetched on the main thread in onPostExecute, which only continues when
            // getMap returned non-null; the loading box is closed either way.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            // getMap can return null, in which case none of the listeners below are installed.
            map = mapFragment.getMap();
            CommonUtils.loadingBoxStop(SelectAddressActivity.this);
            if(map!=null) {
                onMapReady(map);
            }
        }

        /**
         * Needs initComponents to have run first, since the listeners use the search field, the
         * clear button and the use button.
         */
        public void onMapReady(GoogleMap googleMap) {

            map.setMyLocationEnabled(true);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            //to remove the go-to  map buttons
            map.getUiSettings().setMapToolbarEnabled(false);
            gps = new GPSTracker(SelectAddressActivity.this);

            map.setOnCameraChangeListener(getCameraChangeListener());


            // set up the places list
            placesList = (ListView) findViewById(R.id.search_locationList);
            // The adapter also receives the list view, and suggestions from filtering appear in
            // it.
            adapter = new PlacesAutoCompleteAdapter(SelectAddressActivity.this, resultList, placesList);
            placesList.setAdapter(adapter);
            placesList.setOnItemClickListener(SelectAddressActivity.this);

            // Both preferences must hold parsable numbers, or parseDouble throws. This first
            // marker is placed before the starting-location branch below may replace it.
            LatLng currentLatLng = new LatLng(Double.parseDouble(CommonUtils.getSharedPreferencesString(SelectAddressActivity.this, "mlatitude")), Double.parseDouble(CommonUtils.getSharedPreferencesString(SelectAddressActivity.this, "mlongitude")));
            SelectAddressActivity.this.placeMarkerAndSetAddress(currentLatLng);

            locationToSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The flag = true below sits inside this check, so after a programmatic write
                    // typing does not filter until the field is tapped or cleared.
                    if(flag) {
                        if (locationToSearch.getText().toString().equals("")) {
                            clearSearchField.setVisibility(View.GONE);
                            adapter.clear();
                        } else {
                            Log.d("map flag", flag + " ");
                            clearSearchField.setVisibility(View.VISIBLE);
                            // Filtering runs through the adapter's Filter, which refreshes
                            // resultList and the list.
                            adapter.getFilter().filter(s);
                        }
                        flag = true;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            locationToSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        if(!locationToSearch.getText().toString().equals("")) {
                            adapter.getFilter().filter(locationToSearch.getText().toString());
                        }

                        // Returns false in both cases so the keyboard keeps its default handling
                        // of the action.
                        return false;
                    }
                    return false;
                }
            });

            clearSearchField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationToSearch.setText("");
                    clearSearchField.setVisibility(View.GONE);
                    adapter.clear();
                    flag = true;
                }
            });

            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    // Clearing first hides the clear button and empties the suggestions when flag
                    // is set; placeMarkerAndSetAddress then writes the new address with flag
                    // cleared.
                    locationToSearch.setText("");
                    flagToCallGetLocationFirstTime = false;
                    SelectAddressActivity.this.placeMarkerAndSetAddress(point);
                }
            });

            // ADDING LONG CLICK CALLBACKS
            map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng point) {
                    locationToSearch.setText("");
                    flagToCallGetLocationFirstTime = false;
                    SelectAddressActivity.this.placeMarkerAndSetAddress(point);
                }
            });

            // "Current Location" is matched exactly; any other text is treated as a place name.
            if (previousLocation.equals("Current Location")) {
                // If no location is available, only the marker from the stored coordinates stays
                // on the map.
                if (gps.canGetLocation()) {
                    LatLng currentLocation = new LatLng(gps.getLatitude(), gps.getLongitude());
                    SelectAddressActivity.this
                            .placeMarkerAndSetAddress(
                                    currentLocation);
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    CommonUtils.loadingBoxStop(SelectAddressActivity.this);
                    gps.showSettingsAlert();
                }
            }else{
                // flag goes false before setText so the starting text does not open suggestions.
                flag = false;
                flagToCallGetLocationFirstTime = true;
                locationToSearch.setText(previousLocation);
                clearSearchField.setVisibility(View.VISIBLE);
                getLocationAddress(previousLocation);
            }

            buttonUseThisAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the lookup of the starting text only while nothing else has been
                    // picked, so address reflects it.
                    if(flagToCallGetLocationFirstTime) {
                        getLocationAddress(previousLocation);
                        flagToCallGetLocationFirstTime = false;
                    }
                    if(address == null){
                        CommonUtils.alertDialog(SelectAddressActivity.this,"Select your location first.");
                    }else {
                        // The camera moves but finish() follows at once, so the animation is
                        // mostly not seen.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.getLatitude(), address.getLongitude()), 14.0f), 1000, null);
                        Intent i = new Intent();
                        // Address is Parcelable, so it goes into the result Intent whole.
                        i.putExtra("salon location", address);
                        setResult(RESULT_OK, i);
                        finish();// go back to the previous Activity
                    }
                }
            });


            map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // getMyLocation is null until the map has a location fix; then the button
                    // click only runs the default handling.
                    Location myLocation = map.getMyLocation();
                    if( myLocation != null) {
                        LatLng myLocationLatlng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                        locationToSearch.setText("");
                        flagToCallGetLocationFirstTime = false;
                        SelectAddressActivity.this.placeMarkerAndSetAddress(myLocationLatlng);
                    }
                    // Returning false lets the map also run its default handling and center on the
                    // user.
                    return false;
                }
            });
        }
    }

    /**
     * Writes the chosen suggestion into the field with flag cleared, so no new search starts. It
     * then empties the list and geocodes the text through getLocationAddress.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        String str = (String) adapterView.getItemAtPosition(position);

        flag = false;
        flagToCallGetLocationFirstTime = false;
        locationToSearch.setText(str);
        hideKeyBoard();

        adapter.clear();
        adapter.notifyDataSetChanged();

        getLocationAddress(str);

    }
}
