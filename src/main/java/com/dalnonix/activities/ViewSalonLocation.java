/*
 * Shows one salon on a map, with a marker and the address text taken from the intent's latlng and
 * salon address extras. An AsyncTask does no background work and only frames the map setup with a
 * loading box; onPostExecute closes the box and then takes the map from the fragment.
 */
package com.dalnonix.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalnonix.R;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

public class ViewSalonLocation extends BaseActivity {
    private MapFragment mapFragment;
    private GoogleMap googleMap;
    private TextView textView;
    private LatLng latLng = null;
    private String address = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_salon_location);
        Application.activityResumed(this);

        initComponents();
        new AsyncMapLocation().execute();
    }

    private void initComponents() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        textView = (TextView) findViewById(R.id.text_address);
        // The latlng extra must be a LatLng parcel; when it is missing, the map opens without a
        // marker and the address text stays unset.
        latLng = (LatLng) getIntent().getExtras().get("latlng");
        // The key contains a space and must match the caller's key exactly.
        address = getIntent().getStringExtra("salon address");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both the platform home id and the app's own home id go back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class AsyncMapLocation extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            // The loading box opens on the main thread before the task starts and closes in
            // onPostExecute whether or not a map is obtained.
            CommonUtils.loadingBox(ViewSalonLocation.this);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(final Object... params) {

            // getMap must run on the main thread, so it is called in onPostExecute; a null
            // result there skips setup and leaves a blank map.
            return null;
        }

        @Override
        protected void onPostExecute(final Object value) {

            super.onPostExecute(value);
            CommonUtils.loadingBoxStop(ViewSalonLocation.this);
            // getMap returns the map synchronously, or null while the fragment's map is not yet
            // available.
            googleMap = mapFragment.getMap();
            if (null != googleMap) {

                onMapReady(googleMap);
            }

        }

        /**
         * Works on the googleMap field rather than the map argument; the two are the same object
         * here.
         */
        public void onMapReady(GoogleMap map) {
            // Adds the device's own position layer and its button alongside the salon marker.
            googleMap.setMyLocationEnabled(true);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            if (null != latLng) {
                // The marker is added and the camera animates to its position at zoom 13 over 1000
                // ms, with no completion callback.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(googleMap.addMarker(
                        new MarkerOptions()
                                .position(latLng)
                                .draggable(true)
                                .title(address)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink))).getPosition(), 13), 1000, null);
                textView.setText(address);
            }

        }
    }
}
