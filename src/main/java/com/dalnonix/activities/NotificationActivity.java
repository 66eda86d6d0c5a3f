/*
 * Shows the signed-in user's notifications in a vertical list fetched from the server. onCreate
 * inflates the layout into the base activity's content frame and caches the stored access token
 * and views. Each onResume then calls getNotificationFromServer, whose callback either rebuilds
 * the list and adapter or handles an expired token by clearing it and restarting at
 * SplashActivity. Back leads to SearchOrBookActivity rather than to the previous screen.
 */
package com.dalnonix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.adapters.NotificationAdapter;
import com.dalnonix.entities.Notification;
import com.dalnonix.retrofit.GetNotifications;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationActivity extends BaseActivityNew {

	private RecyclerView notificationRecyclerView;
	private String accessToken;
	private NotificationAdapter notificationAdapter;
	/**
	 * Rebuilt from scratch on every successful response, so repeated resumes never append
	 * duplicates.
	 */
	private ArrayList<Notification> notificationArrayList;
	private TextView textViewNoData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_notification, mFrameLayoutContent);
		Application.activityResumed(this);

		getSupportActionBar().setTitle(getString(R.string.title_activity_notification));

		initComponents();
	}

	private void initComponents() {

		// Read once here, and every later fetch in this activity reuses it, so a token changed
		// elsewhere is only seen after the activity is recreated.
		accessToken = CommonUtils.getSharedPreferencesString(NotificationActivity.this, "access_token");
		notificationRecyclerView = (RecyclerView) findViewById(R.id.notification_list);
		notificationRecyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
		notificationRecyclerView.setItemAnimator(new DefaultItemAnimator());
		textViewNoData = (TextView) findViewById(R.id.no_data_text);
	}

	/**
	 * The loading box shown here is stopped first in both callbacks, so it ends whether the
	 * request succeeds or fails.
	 */
	private void getNotificationFromServer() {
		CommonUtils.loadingBox(NotificationActivity.this);

		RestClient.get().getNotifications(accessToken, new Callback<GetNotifications>() {

			@Override
			public void failure(RetrofitError error) {
				CommonUtils.loadingBoxStop(NotificationActivity.this);
				CommonUtils.alertDialog(NotificationActivity.this, "Please Try Again Later.");

			}

			@Override
			public void success(GetNotifications getNotifications, Response response) {
				CommonUtils.loadingBoxStop(NotificationActivity.this);
				notificationArrayList = new ArrayList<Notification>();

				switch (getNotifications.getStatus()) {
				case 200:
					// A 200 with an empty data list hides the list and shows the no-data text. In
					// both cases an adapter is set below, even when the list is empty.
					if (getNotifications.getData().size() > 0) {
						notificationRecyclerView.setVisibility(View.VISIBLE);
						textViewNoData.setVisibility(View.GONE);
						for (int i = 0; i < getNotifications.getData().size(); i++) {

							GetNotifications.Datum datum = getNotifications.getData().get(i);
							notificationArrayList.add(new Notification(datum.getRequestId(), datum.getAppointmentId(),
									datum.getIsRequested(), datum.getStylistName()));
						}
					} else {
						notificationRecyclerView.setVisibility(View.GONE);
						textViewNoData.setVisibility(View.VISIBLE);
					}
					notificationAdapter = new NotificationAdapter(NotificationActivity.this, R.layout.notification_row,
							notificationArrayList);
					notificationRecyclerView.setAdapter(notificationAdapter);
					break;

				// Status 204 is treated as an expired token. Only the neutral Relaunch button
				// acts; the positive and negative handlers are empty.
				case 204:
					CommonUtils.alertDialogWithButtons(NotificationActivity.this, "Alert",
							"Access token is expired. please sign up again.", "", "", "Relaunch",
							new CommonUtils.AlertCallBackWithNeutralInterface() {

								@Override
								public void positiveClick() {
								}

								@Override
								public void negativeClick() {
								}

								@Override
								public void neutralClick() {
									// The token is removed first so SplashActivity starts without
									// it. CLEAR_TOP drops any activities above the splash if it is
									// already in the stack.
									CommonUtils.clearSharedPreferencesString(NotificationActivity.this, "access_token");
									Intent splashIntent = new Intent(NotificationActivity.this, SplashActivity.class);
									splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
									startActivity(splashIntent);
									finish();
								}
							});
					break;
				// Any other status shows the message the server sent.
				default:
					CommonUtils.alertDialog(NotificationActivity.this, getNotifications.getMessage());
					break;
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the list every time the screen returns
		// to the foreground.
		getNotificationFromServer();
	}

	@Override
	public void onBackPressed() {
		Intent homeIntent = new Intent(NotificationActivity.this, SearchOrBookActivity.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
		finish();
	}
}
