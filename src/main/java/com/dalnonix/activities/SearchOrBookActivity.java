/*
 * Hosts the doorstep booking fragment and sends the user on to a tracking or rating screen when a
 * stored appointment is still open. onCreate reads the stored coordinates and adds the doorstep
 * fragment under the tag "MY_FRAGMENT" once. onResume reads the coordinates again and, when a
 * stored appointment id is non-empty, fetches that appointment behind a modal loading dialog. The
 * static address, appointment id and action bar fields are shared by every instance. Back presses
 * step through a chain: close the categories fragment, then the web view, then city selection,
 * then the sliding panel, and finally a press-twice-to-exit check.
 */
package com.dalnonix.activities;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.dalnonix.R;
import com.dalnonix.fragments.BySaloonFragment;
import com.dalnonix.fragments.FragmentByDoorStep;
import com.dalnonix.fragments.MapFragmentNew;
import com.dalnonix.model.GetAppointmentDetailsOutput;
import com.dalnonix.retrofit.RestClientStylist;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.utils.Logger;
import com.dalnonix.views.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchOrBookActivity extends BaseActivityNew implements BySaloonFragment.OnFragmentInteractionListener {


	/**
	 * Coordinates start at 0 and keep their last value when the stored strings are missing or not
	 * numeric, because parse errors are swallowed.
	 */
	public double mLatitude = 0;
	public double mLongitude = 0;
	/**
	 * Static, so other classes can reach the action bar set in onCreate without holding this
	 * activity.
	 */
	public static ActionBar actionBarVisible;
	private ProgressDialog mProgressDialog;
	public static String mAddress = "";
	/**
	 * Empty means no open appointment; onResume calls getCurrentAppointment only when this is
	 * non-empty, and any status code other than 200 or 204 clears the stored id.
	 */
	public static String mAppointmentId = "";
	/**
	 * Becomes true only inside setupViewPager.
	 */
	private Boolean mFlagForViewPager = false;

	public void onCreate(Bundle savedInstanceState) {
		// Window features are requested before super.onCreate because Android accepts them only
		// before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// The layout is inflated into the base class's content frame, not set as the whole content
		// view.
		getLayoutInflater().inflate(R.layout.activity_search_or_book, mFrameLayoutContent);
		mAppointmentId = CommonUtils.getSharedPreferencesString(this,"appointment_id");
		Logger.v("onCreateThreadTest", Thread.currentThread().getName());
		Application.activityResumed(this);
		actionBarVisible = getSupportActionBar();
		actionBarVisible.setTitle("Book Appointment");
		try {
			// Both parses share one try, so if latitude parses and longitude throws, latitude
			// takes the new value and longitude keeps its old one.
			mLatitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "latitude"));
			mLongitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "longitude"));
		} catch (Exception exp) {

		}
		final Fragment myFragment = FragmentByDoorStep.newInstance(mLatitude,mLongitude);
		final FragmentManager fm = getSupportFragmentManager();
		// After recreation the FragmentManager restores the tagged fragment itself, so without
		// this check a second doorstep fragment would be stacked on top.
		if (fm.findFragmentByTag("MY_FRAGMENT") == null) {
			fm.beginTransaction().add(R.id.fragment, myFragment, "MY_FRAGMENT").commit();
		}
	}
	private void setUpViewPager(){
		if (viewPager != null){

		}
		// Uses the base class's tab bar and pager; the tabs become visible and follow the pager's
		// pages.
		tabLayout.setVisibility(View.VISIBLE);
		tabLayout.setupWithViewPager(viewPager);
	}
	View v;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_book, menu);
		menu.findItem(R.id.search).setVisible(false);
		v = findViewById(R.id.booking_icon);
		return true;
	}

	/**
	 * Two pages, "Doorstep" at position 0 and "Salon" at position 1; the adapter builds its own
	 * fragment instances in getItem.
	 */
	private void setupViewPager(ViewPager viewPager) {
		mFlagForViewPager = true;
		Adapter adapter = new Adapter(getSupportFragmentManager());
		adapter.addFragment(new FragmentByDoorStep(), "Doorstep");
		adapter.addFragment(new MapFragmentNew(), "Salon");
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the context lets Calligraphy apply custom fonts to every view this activity
		// inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		commingFromMainActivity = true;
		// Paired with deactivateApp in onPause so the Facebook SDK can track time spent in the
		// app.
		AppEventsLogger.activateApp(this);
		try {
			mLatitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "latitude"));
			mLongitude = Double.parseDouble(CommonUtils.getSharedPreferencesString(this, "longitude"));
		} catch (Exception exp) {

		}
		if(!mAppointmentId.equals("")){
                getCurrentAppointment();
		}else{
			if(!mFlagForViewPager){
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	public void startLoadingBox() {

		// Any box already showing is stopped first, so repeated calls do not stack dialogs;
		// nothing is shown unless Application reports the activity visible.
		CommonUtils.loadingBoxStop(this);
		if(Application.isActivityVisible(this)) {
			mProgressDialog = new ProgressDialog(this,android.R.style.Theme_Translucent_NoTitleBar);
			mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
			mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			mProgressDialog.show();
			mProgressDialog.setCancelable(false);
			// setContentView comes after show() because ProgressDialog builds its own layout when
			// it is first shown, which would otherwise replace this one.
			mProgressDialog.setContentView(R.layout.animated_loading_box);
			AnimationDrawable frame;
			ImageView iv = (ImageView) mProgressDialog.findViewById(R.id.imageView);
			iv.setBackgroundResource(R.drawable.loader);
			frame = (AnimationDrawable) iv.getBackground();
			frame.setVisible(true, true);
			final AnimationDrawable finalFrame = frame;
			// The animation is started from a posted runnable so that it runs after the view is
			// attached; started earlier, it can stay on its first frame.
			iv.post(new Runnable() {
				@Override
				public void run() {
					finalFrame.start();
				}
			});
		}
	}

	public void stopLoadingBox() {
		if(mProgressDialog != null){
			try {
				// Dismissal is skipped when the activity is not visible, and any exception during
				// it is only printed.
				if(Application.isActivityVisible(this)) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private void getCurrentAppointment() {
		startLoadingBox();
		// When offline, both the shared and the local loading boxes are stopped and no request is
		// sent.
		if (!CommonUtils.internetCheck(this)) {
			CommonUtils.loadingBoxStop(this);
			stopLoadingBox();
			CommonUtils.alertDialog(this, "Please Check Your Internet Connection");

		} else {
			// The request sends the stored access token, the role "customer" and the static
			// appointment id; its callbacks dismiss the loading box.
			RestClientStylist.get().getAppointmentDetails(CommonUtils.getSharedPreferencesString(this, "access_token"), "customer", mAppointmentId, new Callback<GetAppointmentDetailsOutput>() {
						@Override
						public void success(final GetAppointmentDetailsOutput getCurrentAppointment, Response response) {
							stopLoadingBox();
							switch (getCurrentAppointment.getStatusCode()) {
								case 200:
									// Status 0 or 1 opens the tracking screen. Status 2 opens the
									// rating screen only when getHasRated is 0. Any other status
									// leaves this screen in place.
									if(getCurrentAppointment.getMessage().getAppointmentStatus() == 0 || getCurrentAppointment.getMessage().getAppointmentStatus() == 1){
											Intent intent = new Intent(SearchOrBookActivity.this,TrackAppointmentActivity.class);
											intent.putExtra("appointment_id",getCurrentAppointment.getMessage().getAppointmentId().toString());
											intent.putExtra("package_price",getCurrentAppointment.getMessage().getTotalAmount());
											intent.putExtra("stylist_name",getCurrentAppointment.getMessage().getServiceProviderName());
											intent.putExtra("stylist_num",getCurrentAppointment.getMessage().getServiceProviderPhoneNo());
											intent.putExtra("stylist_image",getCurrentAppointment.getMessage().getProfileImage());
											startActivity(intent);
											// finish() removes this activity, so back from the
											// next screen does not return here.
											finish();
									}else if(getCurrentAppointment.getMessage().getAppointmentStatus() == 2){
										if(getCurrentAppointment.getMessage().getHasRated() == 0){
											Intent intent = new Intent(SearchOrBookActivity.this,RatingActivity.class);
											intent.putExtra("appointment_id",mAppointmentId);
											intent.putExtra("package_price",getCurrentAppointment.getMessage().getTotalAmount().toString());
											// The tip comes from local preferences, not from the
											// response.
											intent.putExtra("tip",CommonUtils.getSharedPreferencesString(SearchOrBookActivity.this,"tip"));
											intent.putExtra("stylist_name",getCurrentAppointment.getMessage().getServiceProviderName());
											intent.putExtra("stylist_num",getCurrentAppointment.getMessage().getServiceProviderPhoneNo());
											startActivity(intent);
											finish();
										}
									}
									break;

								case 204:
									stopLoadingBox();
									// Only the neutral "Relaunch" button acts; the empty title
									// strings given for the positive and negative buttons go with
									// no-op handlers.
									CommonUtils.alertDialogWithButtons(SearchOrBookActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
										@Override
										public void positiveClick() {

										}

										@Override
										public void negativeClick() {

										}

										@Override
										public void neutralClick() {
											// Clearing the token before going to the splash
											// screen, with CLEAR_TOP, forces a fresh sign-in.
											CommonUtils.clearSharedPreferencesString(SearchOrBookActivity.this, "access_token");
											Intent intent = new Intent(SearchOrBookActivity.this, SplashActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
											startActivity(intent);
											finish();
										}
									});
									break;

								default:
									// Any other code clears the stored id in preferences. The
									// static mAppointmentId keeps its value until it is next read
									// from preferences in onCreate.
									CommonUtils.clearSharedPreferencesString(SearchOrBookActivity.this, "appointment_id");
									if(!mFlagForViewPager){
									}
									break;
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							stopLoadingBox();
							// Network or parse failures show a retry message and leave the stored
							// appointment id unchanged.
							CommonUtils.alertDialog(SearchOrBookActivity.this, "Please Try Again Later.");

						}
					}
			);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is started as a fresh launch and this instance finishes, so onCreate runs
		// again with the new extras.
		startActivity(intent);
		finish();
	}

	/**
	 * Titles and fragments are kept in parallel lists with the same index. getCount uses the
	 * fragment list, but getItem builds new instances from the current coordinates rather than
	 * returning the stored ones.
	 */
	class Adapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragments = new ArrayList<>();
		private final List<String> mFragmentTitles = new ArrayList<>();

		public Adapter(FragmentManager fm) {
			super(fm);
		}

		public void addFragment(Fragment fragment, String title) {
			mFragments.add(fragment);
			mFragmentTitles.add(title);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives the doorstep fragment; every other position gives the map fragment
			// with the static address.
			return position == 0 ? FragmentByDoorStep.newInstance(mLatitude,mLongitude) : MapFragmentNew.newInstance(mLatitude,mLongitude,mAddress);
		}
		@Override
		public int getCount() {
			return mFragments.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitles.get(position);
		}
	}




	/**
	 * Time of the last "press again" prompt, in milliseconds; 0 means no prompt has been shown
	 * yet.
	 */
	private long backPressed = 0;
	@Override
	public void onBackPressed() {
		if(getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment") != null) {
			// The reveal animation runs first, and the pop is delayed 300 ms so the animation is
			// visible before the fragment goes.
			animateRevealColorFromCoordinates(0,0,true);
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!commingFromMainActivity) {

					}
					getSupportFragmentManager().popBackStack();
				}
    		},300);
		}else{


		// The doorstep fragment is looked up by the tag added in onCreate.
		FragmentByDoorStep mf = (FragmentByDoorStep) getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");
		final WebView wv = (WebView) mf.getView().findViewById(R.id.web_view);
		if (wv.getVisibility() == View.VISIBLE) {
			// The web view's own history is used first; only when it has none does the view shrink
			// horizontally over 1000 ms, then get hidden and blanked after the same delay.
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				ObjectAnimator anim = ObjectAnimator.ofFloat(wv, "scaleX", 1f, 0f);
				anim.setDuration(1000);
				// The flag is set on the fragment before the page is blanked, and the fragment
				// reads it.
				mf.clearHistory = true;
				anim.start();

				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						wv.setVisibility(View.GONE);
						wv.loadUrl("about:blank");
					}
				}, 1000);
				ProgressBar pb = (ProgressBar) mf.getView().findViewById(R.id.web_loader);
				pb.setVisibility(View.GONE);
			}
		}else if (System.currentTimeMillis()-backPressed < 4000) {
			// The fragment's static timestamps are reset before exit. lastLoad is reset only while
			// city selection is showing.
			FragmentByDoorStep.lastCreateTime = 0;
			RelativeLayout selectCity = (RelativeLayout) mf.getView().findViewById(R.id.select_city_container);
			if(selectCity.getVisibility() == View.VISIBLE){
				FragmentByDoorStep.lastLoad = 0;
			}
			getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			// finishAffinity also closes the other activities below this one that share its task
			// affinity.
			finishAffinity();

		} else {
			SlidingUpPanelLayout mSlidingUpPanelLayout = (SlidingUpPanelLayout) mf.getView().findViewById(R.id.slidingLayout);
			RelativeLayout rl = (RelativeLayout)mf.getView().findViewById(R.id.select_city_container);
			// City selection is dismissed only when a city is already stored; otherwise the press
			// falls through to the panel check or to the exit prompt.
			if(rl.getVisibility() == View.VISIBLE && !CommonUtils.getSharedPreferencesString(this,"mcity").isEmpty()){
				mf.hideCitySelect();
			}else{
				if(mSlidingUpPanelLayout.isExpanded()){
					mSlidingUpPanelLayout.collapsePane();
				}else{
					// Recording the time arms the second-press check above.
					backPressed = System.currentTimeMillis();
					Toast.makeText(this, "Press Back again to exit", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	}




}
