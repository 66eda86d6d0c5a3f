/*
 * Lets the user choose an address on a Google map and returns it to the caller as an Address
 * parcel under "salon location" with RESULT_OK, or RESULT_CANCELED on back. onCreate builds the
 * views and starts AsyncMap, whose onPostExecute fetches the map and then wires up the
 * autocomplete list, search field, map taps, the my-location button and the confirm button in
 * onMapReady. Each way of choosing reverse- or forward-geocodes through the Geocoder, then
 * replaces the single marker and updates the shared address field. The flag field decides whether
 * text written into the search field starts an autocomplete query.
 */
package com.dorvatia.activities;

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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dorvatia.R;
import com.dorvatia.adapters.PlacesAutoCompleteAdapter;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;
import com.dorvatia.utils.GPSTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectAddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private AutoCompleteTextView locationToSearch;
	private Button clearSearchField;
	private Button buttonUseThisAddress;
	private GoogleMap map;
	private Toolbar mToolbar;
	/**
	 * Starts at 14 and then follows the camera through the camera listener, so a tap re-centres at
	 * the user's current zoom.
	 */
	private float previousZoomLevel = 14;
	private Marker marker;
	/**
	 * Either the literal "Current Location", which means use GPS, or a place name that is geocoded
	 * when the map is ready.
	 */
	private String previousLocation = "";
	private GPSTracker gps;
	/**
	 * The last resolved Address; null until a lookup succeeds. The confirm button refuses to
	 * finish while it is null.
	 */
	private Address address = null;
	private ListView placesList;
	private PlacesAutoCompleteAdapter adapter;
	/**
	 * Backing list handed to the suggestions adapter.
	 */
	private ArrayList<String> resultList = new ArrayList<String>();
	/**
	 * While false, text changes neither filter suggestions nor toggle the clear button, and
	 * onTextChanged never sets it back. Only a click on the search field or the clear button
	 * restores true, so text written by the code does not start an autocomplete query.
	 */
	private boolean flag = true;
	private String nowLocation = "";
	/**
	 * Set when the screen opens on a named location; the confirm button then geocodes that name
	 * once more before returning. A list pick, a map tap or the my-location button clears it.
	 */
	private Boolean flagToCallGetLocationFirstTime = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		Application.activityResumed(this);
		setUpToolBar();
		initComponents();
		// doInBackground does nothing, so this only shows the loading box and then gets the map on
		// the main thread in onPostExecute.
		new AsyncMap().execute();
	}

	private void setUpToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		SpannableString s = new SpannableString(getResources().getString(
				R.string.title_activity_select_address));
		s.setSpan("RalewayRegular.ttf", 0, s.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView customTitle = (TextView) findViewById(R.id.toolbar_text);
		customTitle.setText(s);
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
		// Geocoder lookups run on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// The caller must supply this extra. A missing extras bundle throws here, and a null value
		// throws later at previousLocation.equals in onMapReady.
		previousLocation = getIntent().getExtras().getString("salon location");
		locationToSearch = (AutoCompleteTextView) findViewById(R.id.search_location_editText);
		locationToSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = true;
			}
		});
		clearSearchField = (Button) findViewById(R.id.cross_search);
		buttonUseThisAddress = (Button) findViewById(R.id.btn_use_this_address);

		// Setup goes on even with no connection. Only the loading box is stopped and an alert
		// shown.
		if (!CommonUtils.internetCheck(SelectAddressActivity.this)) {
			CommonUtils.loadingBoxStop(this);
			CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
		}
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(locationToSearch.getWindowToken(), 0);
	}

	/**
	 * Forward-geocodes the name, asks for up to 5 matches and uses only the first. The marker
	 * title joins the address lines with no separator, then ", " and the country name. For
	 * example, lines "A" and "B" in country "C" give "AB, C". An IOException or an empty result
	 * leaves the marker, camera and address unchanged.
	 */
	public void getLocationAddress(String locationName) {
		String strAddress = "";
		Geocoder geo = new Geocoder(getBaseContext());
		List<Address> addresses = null;
		try {
			addresses = geo.getFromLocationName(locationName, 5);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addresses != null && addresses.size() > 0) {
			Address firstAddress = addresses.get(0);
			StringBuilder sb = new StringBuilder();
			// The address field is only updated when the match has at least one address line.
			if (firstAddress.getMaxAddressLineIndex() >= 0) {
				for (int i = 0; i <= firstAddress.getMaxAddressLineIndex(); i++)
					sb.append(firstAddress.getAddressLine(i));
				address = firstAddress;
			}
			strAddress = String.format(
					"%s, %s",
					firstAddress.getMaxAddressLineIndex() >= 0 ? sb.toString() : "",
					firstAddress.getCountryName());
			if (marker != null) {
				marker.remove();
			}
			// Replaces the single marker, then flies to the match at zoom 14 over 2000 ms.
			marker = map.addMarker(new MarkerOptions()
					.position(new LatLng(firstAddress.getLatitude(), firstAddress.getLongitude()))
					.draggable(true).title(strAddress)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_marker_pink)));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					firstAddress.getLatitude(), firstAddress.getLongitude()), 14), 2000, null);
		}
	}

	/**
	 * Reverse-geocodes one result for the point. If that result has no country name, it alerts and
	 * puts the current marker's title back in the search field, leaving the marker where it was.
	 * Otherwise its lines are joined with newlines, address is set, and the marker moves to the
	 * tapped point. With zero results the marker still moves, but with an empty title and an empty
	 * search field, and address keeps its old value. Any exception is caught and printed.
	 */
	private void placeMarkerAndSetAddress(LatLng point) {
		try {
			boolean flagForCountryName = true;
			Geocoder geocoder = new Geocoder(SelectAddressActivity.this,
					Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(point.latitude,
					point.longitude, 1);
			StringBuilder strAddress = new StringBuilder();
			for (int i = 0; i < addresses.size(); i++) {
				if (addresses.get(i).getCountryName() == null) {
					CommonUtils.alertDialog(SelectAddressActivity.this,
							"Choose a place with Appropriate Country Name");
					flagForCountryName = false;
					break;
				}
				for (int j = 0; j <= (addresses.get(i).getMaxAddressLineIndex()); j++) {
					strAddress.append(addresses.get(i).getAddressLine(j))
							.append("\n");
				}
				address = addresses.get(i);
			}
			if (!flagForCountryName) {
				final String selectedAddress = marker.getTitle();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cleared before setText so the address text does not start an
						// autocomplete query. Every caller runs on the main thread, so
						// runOnUiThread executes this block at once.
						flag = false;
						locationToSearch.setText(selectedAddress);
						clearSearchField.setVisibility(View.VISIBLE);
					}
				});
			} else {
				final String selectedAddress = strAddress.toString();
				if (marker != null) {
					marker.remove();
				}
				marker = map
						.addMarker(new MarkerOptions()
								.position(
										new LatLng(point.latitude, point.longitude))
								.draggable(true)
								.title(selectedAddress)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.map_marker_pink)));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						flag = false;
						locationToSearch.setText(marker.getTitle());
						clearSearchField.setVisibility(View.VISIBLE);
					}
				});
				// Uses the zoom the user last left the camera at, over 1000 ms.
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						point.latitude, point.longitude), previousZoomLevel),
						1000, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GoogleMap.OnCameraChangeListener getCameraChangeListener() {
		return new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {
				previousZoomLevel = position.zoom;
			}
		};
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Both the platform home id and the app's own home id act as back.
		if (id == android.R.id.home || id == R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_CANCELED with an empty intent, so the caller gets no address.
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the context so the Calligraphy library can apply custom fonts to this screen's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	public class AsyncMap extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			CommonUtils.loadingBox(SelectAddressActivity.this);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {

			super.onPostExecute(o);
			MapFragment mapFragment = (MapFragment) getFragmentManager()
					.findFragmentById(R.id.map);
			// If getMap returns null, onMapReady is skipped, so no list, field, map or button
			// listeners are attached.
			map = mapFragment.getMap();
			o = map;

			if (o != null) {
				CommonUtils.loadingBoxStop(SelectAddressActivity.this);
				onMapReady(map);
			}
		}

		public void onMapReady(GoogleMap googleMap) {
			map.setMyLocationEnabled(true);
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			map.getUiSettings().setMapToolbarEnabled(false);
			gps = new GPSTracker(SelectAddressActivity.this);
			map.setOnCameraChangeListener(getCameraChangeListener());
			placesList = (ListView) findViewById(R.id.search_locationList);
			adapter = new PlacesAutoCompleteAdapter(SelectAddressActivity.this, resultList, placesList);
			placesList.setAdapter(adapter);
			placesList.setOnItemClickListener(SelectAddressActivity.this);

			// Coordinates are stored as strings in shared preferences, under the keys that
			// FragmentByDoorStep saves; Double.parseDouble throws if either is missing or malformed.
			LatLng loc = new LatLng(Double.parseDouble(CommonUtils.getSharedPreferencesString(SelectAddressActivity.this, "mlatitude")),
					Double.parseDouble(CommonUtils.getSharedPreferencesString(SelectAddressActivity.this, "mlongitude")));
			// Puts an initial marker at the saved coordinates before the branch below, which may
			// move it again to GPS or to the named location.
			placeMarkerAndSetAddress(loc);

			locationToSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// When the field is emptied, suggestions are cleared and the clear button
					// hidden. Otherwise the adapter's filter queries the typed text.
					if (flag) {
						if (locationToSearch.getText().toString()
								.equals("")) {
							clearSearchField.setVisibility(View.GONE);
							adapter.clear();
						} else {
							Log.d("map flag", flag + " ");
							clearSearchField.setVisibility(View.VISIBLE);
							adapter.getFilter().filter(s);
						}
						flag = true;

					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			locationToSearch
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// The search key re-runs the filter for non-empty text. Returning
							// false lets the default editor action continue.
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								if (!locationToSearch.getText().toString()
										.equals("")) {
									adapter.getFilter().filter(
											locationToSearch.getText()
													.toString());

								}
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
					// Setting flag back to true lets the user's next typing filter suggestions
					// again.
					flag = true;
				}
			});

			map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					// Tap and long press act the same way. Emptying the field while flag is true
					// also clears suggestions, and the pending re-geocode of the opening name is
					// dropped before the point is reverse-geocoded.
					locationToSearch.setText("");
					flagToCallGetLocationFirstTime = false;
					placeMarkerAndSetAddress(point);
				}
			});

			map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
				@Override
				public void onMapLongClick(LatLng point) {
					locationToSearch.setText("");
					flagToCallGetLocationFirstTime = false;
					placeMarkerAndSetAddress(point);
				}
			});

			// If GPS cannot give a location, the loading box stops, a settings alert appears and
			// the marker stays at the saved coordinates. A named location is written to the field
			// without filtering and then forward-geocoded.
			if (previousLocation.equals("Current Location")) {
				if (gps.canGetLocation()) {
					LatLng currentLocation = new LatLng(gps.getLatitude(),
							gps.getLongitude());
					placeMarkerAndSetAddress(currentLocation);
				} else {
					CommonUtils.loadingBoxStop(SelectAddressActivity.this);
					gps.showSettingsAlert();
				}
			} else {
				flag = false;
				flagToCallGetLocationFirstTime = true;
				locationToSearch.setText(previousLocation);
				clearSearchField.setVisibility(View.VISIBLE);
				getLocationAddress(previousLocation);
			}

			buttonUseThisAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retries the opening name once on confirm. If the first lookup failed but
					// this one succeeds, the named match replaces the address from the saved
					// coordinates. If both fail, address still holds the saved-coordinate result.
					if (flagToCallGetLocationFirstTime) {
						getLocationAddress(previousLocation);
						flagToCallGetLocationFirstTime = false;
					}
					if (address == null) {
						CommonUtils.alertDialog(
								SelectAddressActivity.this,
								"Select your location first.");
					} else {
						// The camera animation starts, but finish follows at once.
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(address.getLatitude(), address
										.getLongitude()), 14), 1000, null);
						Intent returnIntent = new Intent();
						// The result goes back under the same key the caller used for its string
						// extra, now holding an Address parcel.
						returnIntent.putExtra("salon location", address);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
				}
			});

			map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
				@Override
				public boolean onMyLocationButtonClick() {
					// With no location fix, nothing changes. Returning false lets the map also do
					// its default move to the user's location.
					Location currentLocation = map.getMyLocation();
					if (currentLocation != null) {
						LatLng loc = new LatLng(
								currentLocation.getLatitude(),
								currentLocation.getLongitude());
						locationToSearch.setText("");
						flagToCallGetLocationFirstTime = false;
						placeMarkerAndSetAddress(loc);
					}
					return false;
				}
			});

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A suggestion pick writes the text without filtering, hides the keyboard, empties the
		// suggestion list and forward-geocodes the chosen string.
		String str = (String) parent.getItemAtPosition(position);
		flag = false;
		flagToCallGetLocationFirstTime = false;
		locationToSearch.setText(str);
		hideKeyBoard();
		adapter.clear();
		adapter.notifyDataSetChanged();
		getLocationAddress(str);
	}
}
