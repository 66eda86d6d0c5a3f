/*
 * Collects a star rating and an optional text review for a stylist after an appointment and posts
 * them to the server. initComponents loads the appointment id and the stylist's name and image
 * from shared preferences, and binds the views, only when the "review pending" value is 1. A
 * submit click reads the rating and the text, rejects a zero rating and calls sendRatingToServer.
 * On a 200 response, Proceed sets the flag to 2 and opens SearchOrBookActivity.
 */
package com.dorvatia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.entities.Stylist;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.SetStylistReviewAndRating;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CircleTransform;
import com.dorvatia.utils.CommonUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StylistReviewActivity extends BaseActivity {

    private TextView textViewStylistName;
    private ImageView imageViewStylistProfile;
    private RatingBar ratingLayout;
    private EditText reviewEditText;
    /**
     * Read from the "appointment key" preference and sent with the review so the server can tie it
     * to that appointment.
     */
    private int appointmentId;
    private Stylist stylist;
    private String accessToken;
    /**
     * rating and reviewString are captured at submit time and read by sendRatingToServer, so they
     * must be set before it runs.
     */
    private float rating;
    private String reviewString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist_review);

        Application.activityResumed(this);

        initComponents();
    }

    private void initComponents() {
        // Views and state are set up only when the pending flag equals 1; any other value leaves
        // every field at its default.
        if (CommonUtils.getSharedPreferencesInt(StylistReviewActivity.this, "review pending") == 1) {
            appointmentId = CommonUtils.getSharedPreferencesInt(StylistReviewActivity.this, "appointment key");
            // The stylist's name and image come from preferences; the id argument is the literal
            // 1, and only the name and image are read on this screen.
            stylist = new Stylist(1, CommonUtils.getSharedPreferencesString(StylistReviewActivity.this, "stylist"), CommonUtils.getSharedPreferencesString(StylistReviewActivity.this, "stylist image"));
            ratingLayout = (RatingBar) findViewById(R.id.stylist_rating_layout);
            reviewEditText = (EditText) findViewById(R.id.review_edit);
            textViewStylistName = (TextView) findViewById(R.id.stylist_name_txt);
            imageViewStylistProfile = (ImageView) findViewById(R.id.stylist_profile_img);
            accessToken = CommonUtils.getSharedPreferencesString(this, "access_token");
            textViewStylistName.setText(stylist.getStylistName());
            Picasso.with(this).load(stylist.getProfileImage()).transform(new CircleTransform()).fit().placeholder(R.drawable.review_stylist_placeholder).into(imageViewStylistProfile);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and up clicks route to onBackPressed, which does nothing here, so they do not leave
        // the screen; the click still reaches the base class.
        int id = item.getItemId();
        if (id == R.id.home || id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * Only the submit button acts; clicks from any other view fall through to default and do
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                rating = ratingLayout.getRating();
                reviewString = reviewEditText.getText().toString().trim();

                // Float.parseFloat("0") is 0.0f, so only an unrated bar is rejected; any rating
                // above zero, such as 0.5, is sent. The review text may be empty after trimming.
                if (rating == Float.parseFloat("0")) {
                    CommonUtils.alertDialog(StylistReviewActivity.this, "Please rate the stylist first.");
                } else {
                    sendRatingToServer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks connectivity and either shows an alert or posts the token, appointment id, rating and
     * text, then handles the status in the response.
     */
    private void sendRatingToServer() {
        if (!CommonUtils.internetCheck(StylistReviewActivity.this)) {
            CommonUtils.loadingBoxStop(StylistReviewActivity.this);
            CommonUtils.alertDialog(StylistReviewActivity.this, "Please Check Your Internet Connection");
        } else {
            CommonUtils.loadingBox(StylistReviewActivity.this);
            RestClient.get().setStylistReviewAndRatingCall(accessToken, appointmentId, rating, reviewString, new Callback<SetStylistReviewAndRating>() {
                @Override
                public void success(SetStylistReviewAndRating setStylistReviewAndRating, Response response) {
                    CommonUtils.loadingBoxStop(StylistReviewActivity.this);
                    switch (setStylistReviewAndRating.getStatus()) {
                        case 200:
                            // The Proceed button sets "review pending" to 2, so initComponents no
                            // longer loads review state, and then moves to SearchOrBookActivity.
                            CommonUtils.alertDialogWithButtons(StylistReviewActivity.this, "Success", "Thank you for your valuable review.", "", "", "Proceed", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void neutralClick() {

                                    CommonUtils.saveSharedPreferencesInt(StylistReviewActivity.this, "review pending", 2);
                                    Intent intent = new Intent(StylistReviewActivity.this, SearchOrBookActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void negativeClick() {

                                }
                            });
                            break;
                        case 204:
                            // Expired token: Relaunch clears the stored token, restarts at the
                            // splash screen with CLEAR_TOP and closes this screen.
                            CommonUtils.alertDialogWithButtons(StylistReviewActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void neutralClick() {

                                    CommonUtils.clearSharedPreferencesString(StylistReviewActivity.this, "access_token");
                                    Intent mainIntent = new Intent(StylistReviewActivity.this, SplashActivity.class);
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    StylistReviewActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    StylistReviewActivity.this.startActivity(mainIntent);
                                    StylistReviewActivity.this.finish();
                                }

                                @Override
                                public void negativeClick() {

                                }
                            });
                            break;
                        default:
                            // Any other status shows the server's message and keeps the screen
                            // open, so the user can submit again.
                            CommonUtils.alertDialog(StylistReviewActivity.this, setStylistReviewAndRating.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(StylistReviewActivity.this);
                    CommonUtils.alertDialog(StylistReviewActivity.this, "Please Try Again Later.");
                }
            });
        }
    }
}
