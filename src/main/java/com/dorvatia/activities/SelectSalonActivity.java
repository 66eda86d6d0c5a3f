/*
 * Finds salons that offer the chosen services and shows them both as tabbed, sorted lists and as
 * markers on a map. There are two entry paths. A "selected service ids" extra triggers
 * getSalonListFromServer. A query submitted through the toolbar SearchView reaches handleIntent
 * and then getSalonsFromServiceSearch. Both replace the shared salonList and then hand it to
 * AsyncMapLocation for markers and to ViewPagerAdapter, whose tabs each sort their own copy
 * through sortData. The access token and coordinates set in initComponent must be in place before
 * either request runs, and tapping a list row or a marker's info window opens SalonProfileActivity
 * with the salon's business id.
 */
package com.dorvatia.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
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
import com.dorvatia.R;
import com.dorvatia.constants.AppConstants;
import com.dorvatia.entities.Salon;
import com.dorvatia.entities.Service;
import com.dorvatia.fragments.SalonPagerFragment;
import com.dorvatia.retrofit.GetBusinessOnServices;
import com.dorvatia.retrofit.GetSalonForCustomService;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;
import com.dorvatia.utils.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectSalonActivity extends BaseActivity implements SalonPagerFragment.OnClickIntentListener {
	private ViewPager pager;
	/**
	 * Read once from shared preferences in initComponent and sent with every salon request.
	 */
	private String accessToken;
	/**
	 * Customer position sent to both endpoints; taken from the "customer latlng" extra when
	 * present, otherwise parsed from stored preference strings.
	 */
	private double latitude;
	private double longitude;
	private LinearLayout listViewBtn, mapViewBtn;
	private Toolbar mToolbar;
	private GoogleMap googleMap;
	private MapFragment mapFragment;
	/**
	 * Replaced with a new list on each successful response; the adapter's getItem and the map task
	 * both read it, so it must be filled before either runs.
	 */
	private ArrayList<Salon> salonList = new ArrayList<Salon>();
	/**
	 * Comma-separated business service ids. On the id path it comes from the intent and is copied
	 * onto every salon. On the search path it is rewritten for each business in the response.
	 */
	private String serviceIds;
	/**
	 * Maps each marker on the map to its salon; rebuilt in onMapReady and read when an info window
	 * is tapped.
	 */
	private HashMap<Marker, Salon> hashMap = new HashMap<Marker, Salon>();
	/**
	 * Holds the salon last looked up from a tapped marker.
	 */
	private Salon salon;
	private SearchView searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_salon);
		Application.activityResumed(this);
		// hiding actionBar
		try {
			// hide presently shown actionBar
			getSupportActionBar().hide();
		} catch (Exception e) {

		}
		setUpToolBar();
		initComponent();
	}

	private void setUpToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		SpannableString s = new SpannableString(getString(R.string.select_salon));
		s.setSpan("RalewayRegular.ttf", 0, s.length(), 33);
		((TextView) findViewById(R.id.toolbar_text)).setText(s);
		// Only the back button is shown on this screen; tapping it behaves like the system back
		// key.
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
		accessToken = CommonUtils.getSharedPreferencesString(SelectSalonActivity.this, "access_token");
		Bundle bundle = getIntent().getExtras();
		// A null bundle or a missing "customer latlng" extra throws inside this block, so control
		// falls back to the "latitude" and "longitude" strings stored in shared preferences.
		try {
			LatLng latLong = (LatLng) bundle.get("customer latlng");
			latitude = latLong.latitude;
			longitude = latLong.longitude;
		} catch (Exception e) {
			longitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(SelectSalonActivity.this, "longitude"));
			latitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(SelectSalonActivity.this, "latitude"));
		}
		// The map comes from the platform FragmentManager, while the pager uses the support one.
		// The map starts hidden so the list shows first, and onClick toggles its visibility.
		mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		mapFragment.getView().setVisibility(View.GONE);
		// Only the service-id path starts a request here; without this extra nothing loads until a
		// search intent arrives.
		if(getIntent().hasExtra("selected service ids")){
			serviceIds = bundle.getString("selected service ids");	
			getSalonListFromServer();
		}
	
	}
	
	/**
	 * Loads salons for a free-text service name. Unlike the id path, it receives each business's
	 * matching services and computes their totals on the client.
	 */
	private void getSalonsFromServiceSearch(final String serviceName){
		// When offline, "Try Again" calls this method again with the same name and "Exit" finishes
		// the activity.
		if (!CommonUtils.internetCheck(SelectSalonActivity.this)) {
			CommonUtils.alertDialogWithButtons(SelectSalonActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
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
			// Every branch of both callbacks stops this loading box first, so it never outlives
			// the request.
			CommonUtils.loadingBox(SelectSalonActivity.this);
			RestClient.get().getSalonForCustomServices(
					accessToken,
					serviceName,
					latitude,
					longitude,
					new retrofit.Callback<GetSalonForCustomService>() {

						@Override
						public void success(GetSalonForCustomService getSalonForCustomService, Response response) {
							CommonUtils.loadingBoxStop(SelectSalonActivity.this);
							// The list is replaced before the status check, so any status other
							// than 200 leaves salonList empty.
							salonList = new ArrayList<Salon>();
							switch (getSalonForCustomService.getStatus()) {
							case 200:
								for (int i = 0; i < getSalonForCustomService.getData().size(); i++) {
									GetSalonForCustomService.BusinessInfo businessInfo = getSalonForCustomService.getData().get(i);
									double totalCost = 0;
									int totalDuration = 0;
									// Reset for each business, so after the loop the field holds
									// only the last business's ids; each salon keeps its own copy
									// through setServiceIds.
									serviceIds = "";
									String serviceNames = "";
									ArrayList<Service> selectedService = new ArrayList<>();
									
									for (GetSalonForCustomService.ServiceList serviceItem : businessInfo.getServiceList()) {
										selectedService.add(new Service(serviceItem.getBusinessServiceId(), serviceItem.getServiceName(), serviceItem.getServiceDuration(), serviceItem.getServiceCost(),serviceItem.getServiceProductCost(),serviceItem.getDiscount(), ""));
										serviceIds += serviceItem.getBusinessServiceId()+",";
										serviceNames += serviceItem.getServiceName()+", ";
										// Each service adds its discounted cost plus its product
										// cost; for example, a cost of 200 with a 10 discount and
										// a product cost of 15 adds 200 - 20 + 15 = 195.
										totalCost+=serviceItem.getServiceCost()-serviceItem.getServiceCost()*serviceItem.getDiscount()/100+serviceItem.getServiceProductCost();
										totalDuration+=serviceItem.getServiceDuration();
									}
									// Drops the trailing separator: "12,15," becomes "12,15", and
									// "Cut, Color, " is cut at its last comma to give "Cut,
									// Color".
									if(!serviceIds.isEmpty()){
										serviceIds = serviceIds.substring(0, serviceIds.lastIndexOf(","));
									}
									if(!serviceNames.isEmpty()){
										serviceNames = serviceNames.substring(0, serviceNames.lastIndexOf(","));
									}									
									
									// The server distance is multiplied by 1.6 before it is
									// stored, and the distance tab sorts on this scaled value.
									Salon salon = new Salon(businessInfo.getBusinessId(), businessInfo.getBusinessName(), businessInfo.getBusinessAddress(), businessInfo.getDistance() * 1.6, businessInfo.getBusinessFinalRating(), totalCost, totalDuration, businessInfo.getBusinessLongitude(), businessInfo.getBusinessLatitude(), businessInfo.getBusinessCurrencyType());
									salon.setSalonImage(businessInfo.getProfileImagePath());
									salon.setServiceIds(serviceIds);
									salon.setCustomServices(serviceNames);
									salon.setSelectedServices(selectedService);
									salonList.add(salon);
								}								
								
								// The map task and the pager both read the salonList built just
								// above, in the server's order.
								new AsyncMapLocation().execute();
								//pager
								pager = (ViewPager) findViewById(R.id.pager);
								// Passing true marks these fragments as custom-search results; the
								// flag is forwarded to every SalonPagerFragment.
								pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), true));
								Log.d("PagerTest", String.valueOf(true));								
								PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
								tabs.setShouldExpand(true);
								tabs.setViewPager(pager);
								tabs.setIndicatorColor(getResources().getColor(R.color.color_primary));
								tabs.setDividerColor(getResources().getColor(R.color.label_color_light));
								break;

							// Status 204 is handled as an expired token. Only the neutral
							// "Relaunch" button acts: it clears the stored token, opens
							// SplashActivity with CLEAR_TOP and finishes this screen.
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
								// Any other status just shows the server's message, leaving the
								// existing pager as it is.
								CommonUtils.alertDialog(SelectSalonActivity.this, getSalonForCustomService.getMessage());
								break;
							}
						}

						@Override
						public void failure(RetrofitError error) {
							CommonUtils.loadingBoxStop(SelectSalonActivity.this);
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
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search menu is inflated only when the activity was launched for custom services.
		// Expanding it and calling setQuery with submit set to true sends the stored
		// "service_name" straight away as a search intent, which handleIntent processes.
		if(getIntent().hasExtra("custom services")){
			// Inflate the menu; this adds items to the action bar if it is present.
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
	 * Switches between list and map by showing or hiding the map fragment's view and swapping the
	 * two buttons' backgrounds; the pager is left untouched.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_list_view:
			CommonUtils.toggleButtonBackground(SelectSalonActivity.this, listViewBtn, mapViewBtn);
			mapFragment.getView().setVisibility(View.GONE);
			break;
		case R.id.btn_map_view:
			CommonUtils.toggleButtonBackground(SelectSalonActivity.this, mapViewBtn, listViewBtn);
			mapFragment.getView().setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads salons for the service ids passed in the intent; totals come from the server, and the
	 * same id string is set on every salon.
	 */
	private void getSalonListFromServer() {
		if (!CommonUtils.internetCheck(SelectSalonActivity.this)) {
			CommonUtils.alertDialogWithButtons(SelectSalonActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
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
			CommonUtils.loadingBox(SelectSalonActivity.this);
			RestClient.get().getBusinessOnServicesCall(accessToken, serviceIds, latitude, longitude, new retrofit.Callback<GetBusinessOnServices>() {

				@Override
				public void success(GetBusinessOnServices getBusinessOnServices, Response response) {
					CommonUtils.loadingBoxStop(SelectSalonActivity.this);
					salonList = new ArrayList<Salon>();
					switch (getBusinessOnServices.getStatus()) {
					case 200:
						for (int i = 0; i < getBusinessOnServices.getData().size(); i++) {
							GetBusinessOnServices.BusinessOnService businessOnService = getBusinessOnServices.getData().get(i);
							Salon salon = new Salon(businessOnService.getBusinessId(), businessOnService.getBusinessName(), businessOnService.getBusinessAddress(), businessOnService.getDistance() * 1.6, businessOnService.getBusinessFinalRating(), businessOnService.getTotalCost(), businessOnService.getTotalDuration(), businessOnService.getBusinessLongitude(), businessOnService.getBusinessLatitude(), businessOnService.getBusinessCurrencyType());
							salon.setSalonImage(businessOnService.getProfileImagePath());
							salon.setServiceIds(serviceIds);
							salonList.add(salon);
						}
						new AsyncMapLocation().execute();

						//pager
						pager = (ViewPager) findViewById(R.id.pager);
						// The one-argument constructor leaves isCustomSearch false for this path.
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

	/**
	 * Sort data for filter and placing them according to tab position
	 * 
	 * 0 - Price
	 * 
	 * 1 - Distance
	 * 
	 * 2 - Rating
	 */
	public ArrayList<Salon> sortData(int type, ArrayList<Salon> salonList) {
		// Sorts the given list in place and returns it, so callers should pass a copy. Price and
		// distance sort ascending. Rating sorts ascending and is then reversed, so 3.5, 4.8, 4.1
		// becomes 4.8, 4.1, 3.5. Any other type leaves the order unchanged.
		switch (type) {
		case 0:// By price
			Collections.sort(salonList, new Comparator<Salon>() {

				@Override
				public int compare(Salon lhs, Salon rhs) {
					return Double.compare(lhs.getSalonTotalAmount(), rhs.getSalonTotalAmount());
				}
			});
			break;

		case 1:// By Distance
			Collections.sort(salonList, new Comparator<Salon>() {

				@Override
				public int compare(Salon lhs, Salon rhs) {
					return Double.compare(lhs.getSalonDistance(), rhs.getSalonDistance());
				}
			});
			break;

		case 2:// By Rating
			Collections.sort(salonList, new Comparator<Salon>() {

				@Override
				public int compare(Salon lhs, Salon rhs) {
					return Double.compare(lhs.getSalonRating(), rhs.getSalonRating());
				}
			});
			Collections.reverse(salonList);
			break;
		}
		return salonList;
	}

	public class ViewPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Stays false unless the two-argument constructor is used.
		 */
		private boolean isCustomSearch = false;
		
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public ViewPagerAdapter(FragmentManager supportFragmentManager, boolean isCustomSearch) {
			super(supportFragmentManager);
			this.isCustomSearch = isCustomSearch;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab position also chooses the sort in getItem, so TITLES must follow the order
			// price, distance, rating.
			return AppConstants.TITLES[position];
		}

		@Override
		public int getCount() {
			// A tab at a position above 2 would get no case in sortData and would list salons in
			// server order.
			return AppConstants.TITLES.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that no existing page is still valid, so fragments are
			// recreated rather than reused when the data set changes.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// Each tab sorts its own copy, which keeps salonList in server order for the map task,
			// where the first entry becomes the camera target.
			ArrayList<Salon> list = new ArrayList<>();
			list.addAll(salonList);
			return SalonPagerFragment.newInstance(sortData(position, list), isCustomSearch);
		}
	}

	/**
	 * Fetches the map on the main thread, passes it through doInBackground unchanged, and places
	 * the markers in onPostExecute, back on the main thread.
	 */
	public class AsyncMapLocation extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			googleMap = mapFragment.getMap();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// getMap is read on the main thread in onPreExecute, and only a non-null map is used
			// in onPostExecute.
			return googleMap;
		}

		protected void onPostExecute(Object googleMap) {
			super.onPostExecute(googleMap);

			// With no map available, no markers are placed and the info-window listener is not
			// set.
			if (googleMap != null) {
				onMapReady((GoogleMap) googleMap);
			}
		}

		public void onMapReady(GoogleMap googleMap) {
			googleMap.setMyLocationEnabled(true);
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			googleMap.getUiSettings().setMapToolbarEnabled(false);
			// Markers from an earlier load are removed from both the map and the lookup table
			// before new ones are added.
			googleMap.clear();
			hashMap.clear();
			Marker initialMarker = null;
			for (int i = 0; i < salonList.size(); i++) {
				Salon salon = salonList.get(i);
				Marker marker;
				// Both branches add the same marker; the first salon's marker is also remembered
				// as the camera target.
				if (i == 0) {
					marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(salon.getLatitude(), salon.getLongitude())).draggable(true).title(salon.getSalonName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)));
					initialMarker = marker;
					hashMap.put(marker, salon);
				} else {
					marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(salon.getLatitude(), salon.getLongitude())).draggable(true).title(salon.getSalonName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)));
					hashMap.put(marker, salon);
				}
			}
			if (initialMarker != null) {
				// Zooms to level 12 on the first salon over 1000 ms with no completion callback;
				// an empty list leaves the camera where it is.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(initialMarker.getPosition(), 12), 1000, null);
			}
			// The listener is set again on each load and replaces the previous one.
			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					Intent intent = new Intent(SelectSalonActivity.this, SalonProfileActivity.class);
					// Looks the salon up by marker. hashMap is cleared on each load, so only
					// current markers remain as keys.
					salon = hashMap.get(marker);
					// The profile is opened with the same "business_id" extra that intentListener
					// uses for list taps.
					intent.putExtra("business_id", salon.getSalonId());
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    // setIntent is not called, so getIntent() still returns the launching intent that
	    // onCreateOptionsMenu reads.
	    handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		Data.context = this;
		Application.activityResumed(this);

	    // Only ACTION_SEARCH intents start a search; the query text is passed on unchanged as the
	    // service name.
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	      String query = intent.getStringExtra(SearchManager.QUERY);
	      
	      getSalonsFromServiceSearch(query);
	    }
	  }

	@Override
	public void intentListener(Salon salon) {
		Intent intent = new Intent(SelectSalonActivity.this, SalonProfileActivity.class);
		intent.putExtra("business_id", salon.getSalonId());
		startActivity(intent);
	}
	
}
