/*
 * Shows a salon's stylists in a searchable list and opens a stylist's profile when one is tapped.
 * onCreate reads the Salon from the launching intent, binds the views, then requests the stylists
 * from the REST client with the stored access token. On success the results become Stylist
 * objects, are sorted and bound to the list. Each edit in the search box rebuilds the adapter from
 * a case-insensitive substring filter over the full list, and shownStylistList tracks whichever
 * list is bound so tap positions resolve correctly.
 */
package com.dalnonix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.adapters.SelectStylistAdapter;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Stylist;
import com.dalnonix.retrofit.GetStylistList;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectStylistActivity extends BaseActivity {

	private Toolbar mToolbar;
	/**
	 * Full sorted list from the last successful load; every search filters this list, never the
	 * shown one.
	 */
	private ArrayList<Stylist> stylistList = new ArrayList<>();
	// The list currently bound to the list view (full or filtered)
	private ArrayList<Stylist> shownStylistList = new ArrayList<>();
	private EditText editTextSearch;
	private ListView listViewStylist;
	private SelectStylistAdapter selectStylistAdapter;
	private TextView textViewNothingToShow;
	/**
	 * Read from the intent extra "Salon"; its id selects the stylists requested and it is
	 * forwarded to the profile screen.
	 */
	private Salon salon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_stylist);
		Application.activityResumed(this);
		setUpToolBar();
		salon = (Salon) getIntent().getExtras().get("Salon");
		// Views must be bound before the request starts, because the success callback writes to
		// textViewNothingToShow and listViewStylist.
		initComponents();
		getStylistListCall();
	}

	private void setUpToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		SpannableString s = new SpannableString(getResources().getString(
				R.string.title_activity_select_stylist));
		s.setSpan("RalewayRegular.ttf", 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.toolbar_text)).setText(s);
		// The back button delegates to onBackPressed and the menu button is hidden.
		mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
		mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);
		mToolbar.findViewById(R.id.back_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	/**
	 * The loading box opened here is stopped on every exit: the no-connection branch, success and
	 * failure.
	 */
	private void getStylistListCall() {
		CommonUtils.loadingBox(this);

		if (!CommonUtils.internetCheck(this)) {
			CommonUtils.loadingBoxStop(this);
			CommonUtils.alertDialogWithButtons(this,
					"Connection Failed",
					"Please Check Your Internet Connection", "Try Again",
					"Exit", "",
					new CommonUtils.AlertCallBackWithNeutralInterface() {

						@Override
						public void positiveClick() {
							// Try Again re-enters this method, which shows the loading box again
							// and rechecks connectivity; Exit finishes the activity.
							getStylistListCall();
						}

						@Override
						public void neutralClick() {

						}

						@Override
						public void negativeClick() {
							finish();
						}
					});
		} else
			RestClient.get().getStylistListCall(CommonUtils.getSharedPreferencesString(this,
					"access_token"),
					salon.getSalonId(),
					new Callback<GetStylistList>() {
				@Override
				public void success(
						GetStylistList getStylistList,
						Response response) {
					CommonUtils.loadingBoxStop(SelectStylistActivity.this);

					// Switches on the status field inside the response body, not on the HTTP
					// status of the Response.
					switch (getStylistList.getStatus()) {
						case HttpURLConnection.HTTP_OK:
							// An empty result only shows the placeholder and leaves any previously
							// bound list and adapter in place.
							if (getStylistList.getData().isEmpty()) {
								textViewNothingToShow.setVisibility(View.VISIBLE);
							} else {
								textViewNothingToShow.setVisibility(View.GONE);
								// A fresh list on each load keeps repeated loads from appending
								// duplicates.
								stylistList = new ArrayList<>();
								for (int i = 0; i < getStylistList.getData().size(); i++) {
									GetStylistList.StylistInfo stylistInfo = getStylistList
											.getData().get(i);
									stylistList.add(new Stylist(
											stylistInfo.getServiceProviderId(),
											stylistInfo.getFullName(),
											stylistInfo.getImage()));
								}
								// Uses Stylist's natural ordering; the search filter keeps this
								// order because it scans the list in sequence.
								Collections.sort(stylistList);
								selectStylistAdapter = new SelectStylistAdapter(
										SelectStylistActivity.this, stylistList);
								listViewStylist.setAdapter(selectStylistAdapter);
								// Both fields now reference the same list object.
								shownStylistList = stylistList;
							}
							break;
						// Status 204 is treated as an expired token; the dialog offers only the
						// neutral Relaunch button.
						case HttpURLConnection.HTTP_NO_CONTENT:
							CommonUtils.alertDialogWithButtons(
									SelectStylistActivity.this,
									"Alert",
									"Access token is expired. please sign up again.",
									"", "", "Relaunch",
									new CommonUtils.AlertCallBackWithNeutralInterface() {
										@Override
										public void positiveClick() {
										}

										@Override
										public void neutralClick() {
											// The token is removed before SplashActivity is
											// started with FLAG_ACTIVITY_CLEAR_TOP, and this
											// activity then finishes.
											CommonUtils
													.clearSharedPreferencesString(
															SelectStylistActivity.this,
															"access_token");
											Intent intent = new Intent(
													SelectStylistActivity.this,
													SplashActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											overridePendingTransition(
													R.anim.abc_fade_in,
													R.anim.abc_fade_out);
											startActivity(intent);
											finish();
										}

										@Override
										public void negativeClick() {
										}
									});
							break;
						// Any other status shows the message returned by the server.
						default:
							CommonUtils.alertDialog(SelectStylistActivity.this,
									getStylistList.getMessage());
							break;
					}
				}

				@Override
				public void failure(RetrofitError error) {
					// On a request failure the current list is left unchanged and only a generic
					// message is shown.
					CommonUtils.loadingBoxStop(SelectStylistActivity.this);
					CommonUtils.alertDialog(SelectStylistActivity.this,
							"Please Try Again Later.");
				}
			});

	}

	private void initComponents() {
		editTextSearch = (EditText) findViewById(R.id.search_edit_box);
		listViewStylist = (ListView) findViewById(R.id.stylist_list);
		textViewNothingToShow = (TextView) findViewById(R.id.nothing_toShow);
		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// This branch rebinds the full list with the two-argument adapter, which receives
				// no search text.
				if (s.equals("")) {
					selectStylistAdapter = new SelectStylistAdapter(
							SelectStylistActivity.this, stylistList);
					listViewStylist.setAdapter(selectStylistAdapter);
					shownStylistList = stylistList;
				} else {
					// Lowercased once here while getFilteredStylist lowercases each name, so "an"
					// matches both "Anna" and "Diana".
					String text = s.toString().toLowerCase();
					ArrayList<Stylist> stylist = getFilteredStylist(text);
					if (stylist.size() == 0) {
						textViewNothingToShow.setVisibility(View.VISIBLE);
					} else {
						textViewNothingToShow.setVisibility(View.GONE);
					}
					// The three-argument adapter also receives the lowercased search text.
					selectStylistAdapter = new SelectStylistAdapter(
							SelectStylistActivity.this, stylist, text);
					listViewStylist.setAdapter(selectStylistAdapter);
					// Updated together with the adapter so a tapped position indexes the list
					// actually on screen.
					shownStylistList = stylist;

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listViewStylist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(SelectStylistActivity.this,
								StylistProfileActivity.class);
						// Position indexes shownStylistList, which matches the bound adapter's
						// list whether filtered or not.
						intent.putExtra("stylist_id",
								shownStylistList.get(position).getStylistId());
						intent.putExtra("Salon", salon);
						startActivity(intent);
					}
				});
	}

	/**
	 * @param searchText
	 *            : Entered text in the search Edit box
	 * @return : filtered List
	 */
	private ArrayList<Stylist> getFilteredStylist(String searchText) {
		// Builds a new list on each call, leaving stylistList untouched; each keystroke costs one
		// linear scan of all stylists.
		ArrayList<Stylist> filterStylist = new ArrayList<>();
		for (int i = 0; i < stylistList.size(); i++) {
			String name = stylistList.get(i).getStylistName().toLowerCase();
			if (name.contains(searchText)) {
				filterStylist.add(stylistList.get(i));
			}
		}
		return filterStylist;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		boolean handled;

		// Accepts both the platform home id and the app's own home id; every other item goes to
		// the superclass.
		if (id == android.R.id.home || id == R.id.home) {
			handled = true;
			onBackPressed();

		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
}
