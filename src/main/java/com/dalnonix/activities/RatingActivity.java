/*
 * Collects a star rating and optional review for a finished appointment and posts it to the
 * server. On creation it reads the appointment id, name and price from the launching intent,
 * styles the views and requests the standard low-rating reasons; that request's result also opens
 * the tip overlay when the "tip" extra is non-empty. A rating below 4 reveals a two-column grid of
 * those reasons, validateAndSend turns the selected reasons plus the comment box into review text,
 * and submitRatingToStylist sends it, clears stored appointment state and moves to the next
 * screen. The standardReasons list is shared by the fetch callback, the grid adapter, hideReason
 * and validateAndSend.
 */
package com.dalnonix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonix.R;
import com.dalnonix.adapters.LowRatingReasonsAdapter;
import com.dalnonix.retrofit.LowRatingStandardReasonOutput;
import com.dalnonix.retrofit.RatingReviewOutput;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RatingActivity extends BaseActivityNew implements
		View.OnClickListener {

	private RatingBar mRatingRider;
	private Button mSubmitRating;
	private TextView mCustomerNameTxt;
	private TextView mPkgPriceTxt;
	private String customerName;
	private String pkgPrice;
	private String appointmentId;
	private EditText mForceReason;
    RecyclerView lowRatingReasonGrid;
    RelativeLayout lowRatingReasonLin;


    /**
     * Stays null until the reasons request returns status 200; hideReason and validateAndSend both
     * guard their loops against null.
     */
    List<LowRatingStandardReasonOutput.Datum> standardReasons;
    View tipCanvas;

    /**
     * Replaced with a new adapter each time the reason panel is opened from a hidden state.
     */
    private RecyclerView.Adapter mApapter;
    private RecyclerView.LayoutManager mLayoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The platform requires requestWindowFeature to be called before any content is set, so
		// this runs ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                       WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rating);

		getSupportActionBar().hide();

		Application.activityResumed(this);

		appointmentId = getIntent().getStringExtra("appointment_id");
		customerName = getIntent().getStringExtra("stylist_name");
		pkgPrice = getIntent().getStringExtra("package_price");

		mRatingRider = (RatingBar) findViewById(R.id.ratingBar);
		mCustomerNameTxt = (TextView) findViewById(R.id.userName);
		mPkgPriceTxt = (TextView) findViewById(R.id.total_price);
		mSubmitRating = (Button) findViewById(R.id.btnSubmit);
        mForceReason = (EditText) findViewById(R.id.force_review_edit);
        lowRatingReasonGrid = (RecyclerView)findViewById(R.id.reason_grid);
        lowRatingReasonLin = (RelativeLayout) findViewById(R.id.low_rating_reason_rel);
        tipCanvas = findViewById(R.id.tip_canvas);

        Typeface fontStyleGeogLgIt = Typeface.createFromAsset(getAssets(), "fonts/Geog-LgIt.otf");
        Typeface fontStyleRalewayRegular = Typeface.createFromAsset(getAssets(), "fonts/RalewayRegular.ttf");

        ((TextView) findViewById(R.id.ride_summary)).setTypeface(fontStyleRalewayRegular);
        ((TextView) findViewById(R.id.text_paid)).setTypeface(fontStyleGeogLgIt);
        mPkgPriceTxt.setTypeface(fontStyleRalewayRegular);

        ((TextView) findViewById(R.id.head)).setTypeface(fontStyleRalewayRegular);

        mForceReason.setTypeface(fontStyleRalewayRegular);
        mSubmitRating.setTypeface(fontStyleRalewayRegular);

        ((TextView) findViewById(R.id.tip_header)).setTypeface(fontStyleRalewayRegular);
        ((TextView) findViewById(R.id.tip_text)).setTypeface(fontStyleGeogLgIt);

        mCustomerNameTxt.setTypeface(fontStyleRalewayRegular);
		mCustomerNameTxt.setText(customerName);
		// Prefixes the price with the rupee sign, so "499" is shown as ₹499.
		mPkgPriceTxt.setText("\u20b9"+pkgPrice);

        // Fetched up front so the grid can be filled as soon as a low rating is chosen.
        getStandardReasons();

        // One listener serves both the dimmed canvas and the tip panel, so tapping either
        // dismisses the tip.
        View.OnClickListener listen = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTip();
            }
        };

        tipCanvas.setOnClickListener(listen);

        findViewById(R.id.tip_rel).setOnClickListener(listen);

        mRatingRider.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Threshold check: 3.5 opens the reason panel, while 4.0 and above hide it and
                // clear every selection. This runs on each change, including repeated low values.
                if(mRatingRider.getRating() < 4.0f){
                    forceReason();
                }
                else hideReason();
            }
        });

		mSubmitRating.setOnClickListener(this);
	}

    /**
     * Does nothing while the panel is already visible, so moving between low ratings keeps the
     * grid and its selections. When no reasons are loaded yet, it starts another request before
     * building the grid.
     */
    private void forceReason() {
	    if(lowRatingReasonLin.getVisibility() != View.VISIBLE){
	        if ( standardReasons == null ){
	            getStandardReasons();
            }
            showStandardReasons();
        }
    }

    /**
     * Shows a blocking loading box until one of the callbacks stops it and sends the access token
     * saved in shared preferences. Status 200 stores the list, 601 invalidates the token with the
     * server message, and any other status shows that message.
     */
    private void getStandardReasons() {

        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.alertDialog(this,
                    "Please Check Your Internet Connection");
        } else {
            CommonUtils.loadingBox(this);

            RestClient.get().getLowRatingStandardReason(
                    CommonUtils.getSharedPreferencesString(this,
                            "access_token"),
                    new Callback<LowRatingStandardReasonOutput>() {

                        @Override
                        public void success(LowRatingStandardReasonOutput lowRatingStandardReasonOutput, Response response) {
                            // Called before the status is examined, and the failure path calls it
                            // too, so the tip can appear whatever the request returns.
                            showTip();
                            CommonUtils.loadingBoxStop(RatingActivity.this);

                            switch (lowRatingStandardReasonOutput.getStatus()) {
                                case 200:
                                    standardReasons = lowRatingStandardReasonOutput.getData();
                                    break;
                                case 601:
                                    CommonUtils.invalidateAccessToken(
                                            RatingActivity.this,
                                            lowRatingStandardReasonOutput.getErrorMessage());
                                    break;
                                default:
                                    CommonUtils.alertDialog(
                                            RatingActivity.this,
                                            lowRatingStandardReasonOutput.getErrorMessage());
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            CommonUtils.loadingBoxStop(RatingActivity.this);

                            CommonUtils.alertDialog(
                                    RatingActivity.this,
                                    "Oops! An error occured. Please try again.");
                            showTip();
                        }
                    });
        }
    }

    /**
     * Only acts when the "tip" extra is non-empty. While the tip shows, the submit button and
     * comment box are hidden, so the tip must be dismissed before a rating can be sent.
     */
    private void showTip() {
        if(!getIntent().getStringExtra("tip").isEmpty()) {
            findViewById(R.id.tip_rel).setVisibility(View.VISIBLE);
            tipCanvas.setVisibility(View.VISIBLE);
            mSubmitRating.setVisibility(View.GONE);
            mForceReason.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tip_text)).setText(getIntent().getStringExtra("tip"));
        }
    }

    /**
     * Undoes showTip, bringing back the submit button and comment box.
     */
    private void hideTip() {
        findViewById(R.id.tip_rel).setVisibility(View.GONE);
        tipCanvas.setVisibility(View.GONE);
        mSubmitRating.setVisibility(View.VISIBLE);
        mForceReason.setVisibility(View.VISIBLE);
    }

    private void showStandardReasons() {
        // Two spans lay the reasons out in two columns. The adapter is given the same list whose
        // isSelected flags validateAndSend reads later.
        mLayoutManager = new GridLayoutManager(this, 2);
        lowRatingReasonGrid.setLayoutManager(mLayoutManager);
        mApapter = new LowRatingReasonsAdapter(this,standardReasons,lowRatingReasonGrid);
        lowRatingReasonGrid.setAdapter(mApapter);
        lowRatingReasonLin.setVisibility(View.VISIBLE);
    }

    private void hideReason() {
        lowRatingReasonLin.setVisibility(View.GONE);
        // Resetting isSelected to 0 on each reason means a later low rating starts with nothing
        // selected, and validateAndSend sees no earlier picks.
        for(int i = 0 ; standardReasons != null && i < standardReasons.size() ; i++){
            standardReasons.get(i).setIsSelected(0);
        }
    }

	@Override
	public void onClick(View v) {

		// Only the submit button is registered with this listener.
		if (v == mSubmitRating) {
			validateAndSend();
		}
	}

	/**
	 * Rating 0 is rejected. For ratings of 4 or more, only the trimmed comment is sent, and it may
	 * be empty. Below 4, a reason must be selected. Example: with rating 3, reason A (no comment
	 * needed) and reason B (comment needed) selected, and the comment "late", the loop appends A
	 * and sets override to 1. It then appends B, sets override to 2 and stops. The review becomes
	 * A, B and "late" in quotes, each on its own line.
	 */
	private void validateAndSend() {
		String reviewsText = "";

		float rating = mRatingRider.getRating();
		if (rating == 0) {
			Toast.makeText(this, "Please rate the service",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (rating < 4) {
            // 0: nothing selected, 1: reasons selected, 2: a selected reason requires a comment
            int override = 0;
			for(int i = 0; standardReasons != null && i < standardReasons.size() ; i ++){
                if (standardReasons.get(i).getIsSelected() == 1){
                    reviewsText += standardReasons.get(i).getReasonText() + "\n";
                    // Once a selected reason needs a comment, the loop stops and appends the text
                    // of every later selected reason, then requires the comment box.
                    if( standardReasons.get(i).getNeedsComment() == 1 ){
                        override = 2;
                        for ( int j = i + 1 ; j < standardReasons.size() ; j++){
                            if (standardReasons.get(j).getIsSelected() == 1) reviewsText += standardReasons.get(j).getReasonText() + "\n";
                        }
                        break;
                    }
                    else override = 1;
                }
            }
            // Still 0 when the list is null or no reason has isSelected equal to 1.
            if(override == 0){
                Toast.makeText(this, "Please select a reason",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if(override == 1){
                // With override 1 the comment is optional. It is appended in double quotes on a
                // new line only when it is non-blank.
                if (!mForceReason.getText().toString().trim().isEmpty()) {
                    reviewsText = reviewsText.trim();
                    reviewsText += "\n\"" + mForceReason.getText().toString().trim() +"\"";
                }
                // The float is sent as text, so a rating of 3 becomes "3.0".
                submitRatingToStylist(appointmentId, String.valueOf(rating), reviewsText.trim());
            }
            else if ( override == 2 ){
                // With override 2 a blank comment blocks the submission.
                if(mForceReason.getText().toString().trim().isEmpty()){
                    Toast.makeText(this,"Please write your grievance so we can reach out to you",Toast.LENGTH_LONG).show();
                    return;
                }
                reviewsText = reviewsText.trim();
                reviewsText += "\n\"" + mForceReason.getText().toString().trim() +"\"";
                submitRatingToStylist(appointmentId, String.valueOf(rating), reviewsText.trim());
            }
		}
        else
            submitRatingToStylist(appointmentId, String.valueOf(rating), mForceReason.getText().toString().trim());
	}

	private void submitRatingToStylist(String appointId, String ratingValue, final String reviewsText) {

		// Uses the same connectivity check and loading box as the reasons request. Status 200 ends
		// the flow, 601 invalidates the token, and any other status shows the server message.
		if (!CommonUtils.internetCheck(this)) {
			CommonUtils.alertDialog(this,
					"Please Check Your Internet Connection");

		} else {
			CommonUtils.loadingBox(this);

			RestClient.get().ratingStylist(
					CommonUtils.getSharedPreferencesString(this,
							"access_token"),
							appointId, ratingValue, reviewsText,
					new Callback<RatingReviewOutput>() {

						@Override
						public void success(RatingReviewOutput ratingReviewOutput,
								Response response) {
							CommonUtils.loadingBoxStop(RatingActivity.this);

							int status = ratingReviewOutput.getStatus();

							switch (status) {
							case 200:
								// On success, the stored appointment id, stylist name and tip are
								// cleared, and appointment_id_to_rate and package_price are reset
								// to 0.
								CommonUtils.clearSharedPreferencesString(RatingActivity.this, "appointment_id");

								Intent homeIntent;

								// Must be read before it is reset to 0 below. A stored 0 leads to
								// MyAppointmentsActivity, and any other value leads to
								// SearchOrBookActivity.
								if(CommonUtils.getSharedPreferencesInt(
										RatingActivity.this,
										"appointment_id_to_rate") == 0) {
									homeIntent = new Intent(
											RatingActivity.this,
											MyAppointmentsActivity.class);
								}
								else {
									homeIntent = new Intent(
											RatingActivity.this,
											SearchOrBookActivity.class);
								}

								CommonUtils.saveSharedPreferencesInt(
										RatingActivity.this,
										"appointment_id_to_rate", 0);

								CommonUtils.clearSharedPreferencesString(
										RatingActivity.this,
										"stylist_name");

								CommonUtils.clearSharedPreferencesString(
                                        RatingActivity.this,
                                        "tip");

								CommonUtils.saveSharedPreferencesInt(
								        RatingActivity.this,
                                        "package_price", 0);

								Toast.makeText(RatingActivity.this, "Thank You for your feedback",
										Toast.LENGTH_SHORT).show();

								// CLEAR_TOP removes any activities above the destination if it is
								// already in the task, instead of stacking a new copy on top.
								homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);



								// The rating is parsed back from its text form, so "4.0" and "5.0"
								// can lead to the store prompt.
								if (Float.parseFloat(ratingValue) >= 4) {

                                    // Ask for a store rating only if the user has not rated yet
                                    if ( !CommonUtils.getSharedPreferencesString(RatingActivity.this,"RATED").equals("RATED")) {
                                        Intent intent = homeIntent;
                                        // positiveClick goes to the chosen screen. negativeClick
                                        // opens the store listing and saves the RATED flag, then
                                        // finishes without starting the chosen screen. The prompt
                                        // returns after a later high rating unless negativeClick
                                        // has run.
                                        CommonUtils.alertDialogWithButtons(RatingActivity.this,
                                                "",
                                                "Liked our services? Please rate us 5 stars in the App Store.",
                                                "Ask me later",
                                                "Rate 5 stars!",
                                                new CommonUtils.AlertCallBackInterface() {
                                                    @Override
                                                    public void positiveClick() {
                                                        startActivity(intent);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void negativeClick() {
                                                        String appPackageName = getPackageName();
                                                        try {
                                                            // The market scheme is handled by an installed store
                                                            // app. When none can open it,
                                                            // ActivityNotFoundException triggers the web URL
                                                            // instead.
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                                        }
                                                        CommonUtils.saveSharedPreferencesString(RatingActivity.this,"RATED","RATED");
                                                        finish();
                                                    }
                                                });
                                    }
                                    else {
                                        startActivity(homeIntent);
                                        finish();
                                    }
								}
                                else {
                                    startActivity(homeIntent);
                                    finish();
                                }


								break;

							case 601:
								// Status 601 hands the server's message to the token invalidation
								// helper.
								CommonUtils.invalidateAccessToken(
										RatingActivity.this,
										ratingReviewOutput.getMessage());
								break;
							default:

								// Only the neutral "Ok" button does anything: it closes the
								// activity. The other two callbacks are empty.
								CommonUtils.alertDialogWithButtons(
										RatingActivity.this, "Alert",
                                        ratingReviewOutput.getMessage(), "", "","Ok",
										new CommonUtils.AlertCallBackWithNeutralInterface() {

											@Override
											public void positiveClick() {

                                            }

											@Override
											public void negativeClick() {
											}

											@Override
											public void neutralClick() {
												finish();
											}
										});
								break;
							}
						}

						@Override
						public void failure(RetrofitError error) {
							// On a network failure the user stays on this screen with their input
							// intact and can submit again.
							CommonUtils.loadingBoxStop(RatingActivity.this);

							CommonUtils.alertDialog(RatingActivity.this,
									"Please Try Again Later.");
						}
					});
		}

	}

	@Override
	public void onBackPressed() {
		// Back first dismisses the tip overlay, and only leaves the screen when the overlay is
		// already hidden.
		if( findViewById(R.id.tip_canvas).getVisibility() == View.VISIBLE ){
            hideTip();
        }
        else {
            super.onBackPressed();
        }
	}
}
