/*
 * Displays one saved location on a Google map with its address. onCreate reads a LatLng from the
 * intent's latlng extra and the text from its salon address extra, then runs AsyncMapLocation: its
 * pre-step shows a loading box, its background step does nothing, and its post-step, back on the
 * main thread, stops the box, takes the map from the fragment and draws a titled marker, camera
 * zoom and address when a location was passed.
 */
package com.dorvatia.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvatia.R;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;

/**
 * Activity to show the establishment location using google map.
 */

public class ViewSalonLocation extends BaseActivity {


    private GoogleMap googleMap;
    private MapFragment mapFragment;
    /**
     * Stays null when the intent carries no latlng value; then no marker is drawn and the address
     * text stays unset.
     */
    private LatLng latLng = null;
    private String address = "";
    private TextView textView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_salon_location);
        Application.activityResumed(ViewSalonLocation.this);
        initComponents();
        new AsyncMapLocation().execute();

    }





    /**
     * Initialise views and read the location and address from the intent.
     */

    private void initComponents() {

        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        textView = (TextView) findViewById(R.id.text_address);
        // A missing extra gives null here, and getExtras() itself must not be null.
        latLng = (LatLng) getIntent().getExtras().get("latlng");
        address = getIntent().getStringExtra("salon address");



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both the framework's home id and the app's own home id act as back.
        if (id == android.R.id.home || id == R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class AsyncMapLocation extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            CommonUtils.loadingBox(ViewSalonLocation.this);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // getMap must run on the main thread, so it is called in onPostExecute; a null map
            // there skips setup.
            return null;
        }

        public void onMapReady(GoogleMap googleMap) {
            // Also shows the device's own location layer, which needs location permission to be
            // granted.
            googleMap.setMyLocationEnabled(true);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            if(latLng!=null){
                Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).draggable(true).title(address).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)));
                // Animates over 1000 ms to zoom 13 on the new marker; null means no completion
                // callback.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 13f), 1000, null);
                textView.setText(address);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            CommonUtils.loadingBoxStop(ViewSalonLocation.this);
            googleMap = mapFragment.getMap();
            if (googleMap != null) {
                onMapReady(googleMap);
            }

        }
    }
}
