/*
 * Shows a review form for the stylist of a pending appointment and posts the star rating and text
 * to the server. initComponents reads the appointment id, stylist name and image and the access
 * token from shared preferences. Each submit click copies the RatingBar value and the review text
 * into fields, which sendRatingToServer sends with that appointment id. A successful post sets the
 * stored "review pending" flag to 2, so the next launch of this screen goes straight to search or
 * book, and back presses are swallowed while the form is open.
 */
package com.dalnonix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.entities.Stylist;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SetStylistReviewAndRating;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StylistReviewActivity extends BaseActivity {

    private ImageView imageViewStylistProfile;

    private RatingBar ratingLayout;

    private EditText reviewEditText;
    private TextView textViewStylistName;

    /**
     * appointmentId is set once in initComponents, while rating and reviewString are overwritten
     * on every submit click, so a retry always sends the latest values.
     */
    private int appointmentId;
    private float rating;

    private String reviewString;
    private String accessToken;

    private Stylist stylist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist_review);
        Application.activityResumed(this);
        initComponents();
    }

    /**
     * initialize the components
     */
    private void initComponents() {
        // The views are only set up when the "review pending" flag is 1. With any other value,
        // no review is pending and the screen moves on to search or book.
        if (CommonUtils.getSharedPreferencesInt(this, "review pending") == 1) {
            appointmentId = CommonUtils.getSharedPreferencesInt(this, "appointment key");
            // Only the name and image of this object are read later; both come from the preference
            // keys saved for the pending review.
            stylist = new Stylist(1, CommonUtils.getSharedPreferencesString(this, "stylist"), CommonUtils.getSharedPreferencesString(this, "stylist image"));
            ratingLayout = (RatingBar) findViewById(R.id.stylist_rating_layout);// To rate stylist with values
            reviewEditText = (EditText) findViewById(R.id.review_edit);// Edit text to enter values
            textViewStylistName = (TextView) findViewById(R.id.stylist_name_txt); // Stylist name view
            imageViewStylistProfile = (ImageView) findViewById(R.id.stylist_profile_img); // Stylist profile image view

            // The token is read once here and reused for every submit attempt, so a token stored
            // after the screen opens is not picked up.
            accessToken = CommonUtils.getSharedPreferencesString(this, "access_token");

            textViewStylistName.setText(stylist.getStylistName());

            Picasso.with(this)
                    .load(stylist.getProfileImage())
                    .transform(new CircleTransform())
                    .fit()
                    .placeholder(R.drawable.review_stylist_placeholder)
                    .into(imageViewStylistProfile);
        } else {
            startActivity(new Intent(this, SearchOrBookActivity.class));
            finish();
        }
    }

    /**
     * @param item click on menu item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both home ids lead to onBackPressed, which does nothing here, so the up button is inert
        // too; super still runs for any other item.
        if (id == R.id.home || id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Not calling super keeps the activity on screen. It finishes only through the success or
     * token-expired dialogs, or when no review is pending.
     */
    @Override
    public void onBackPressed() {
        // Back button is disabled on this screen
    }

    /**
     * @param v View which is clicked
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                rating = ratingLayout.getRating(); // Get the rating
                // The trimmed text may be empty; only a nonzero rating is required to submit.
                reviewString = reviewEditText.getText().toString().trim(); // Get the review text

                // An untouched RatingBar reports 0.0, so this blocks a submit with no stars; any
                // value above zero, such as 0.5, is accepted.
                if (rating == Float.parseFloat("0")) {
                    CommonUtils.alertDialog(this, "Please rate the stylist first.");
                } else {
                    sendRatingToServer();
                }
                break;
        }
    }

    private void sendRatingToServer() {
        if (!CommonUtils.internetCheck(this)) {
            // The loading box is stopped in case one is still up; there is no retry button, so the
            // user taps submit again.
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
        } else {
            CommonUtils.loadingBox(this);
            RestClient.get().setStylistReviewAndRatingCall(accessToken, appointmentId, rating, reviewString, new Callback<SetStylistReviewAndRating>() {
                @Override
                public void success(SetStylistReviewAndRating setStylistReviewAndRating, Response response) {
                    CommonUtils.loadingBoxStop(StylistReviewActivity.this);
                    switch (setStylistReviewAndRating.getStatus()) {
                        case 200:
                            final CommonUtils.AlertCallBackWithNeutralInterface alertCallSuccess = new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {
                                }

                                @Override
                                public void negativeClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    // Storing 2 instead of 1 makes the next initComponents skip
                                    // the form and open search or book.
                                    CommonUtils.saveSharedPreferencesInt(StylistReviewActivity.this, "review pending", 2);
                                    Intent intent = new Intent(StylistReviewActivity.this, SearchOrBookActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            };
                            CommonUtils.alertDialogWithButtons(StylistReviewActivity.this, "Success", "Thank you for your valuable review.", "", "", "Proceed", alertCallSuccess);
                            break;
                        case 204:
                            final CommonUtils.AlertCallBackWithNeutralInterface alertCallMultipleAccess = new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {
                                }

                                @Override
                                public void negativeClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    // Clearing the token means the splash screen starts without a
                                    // stored session; CLEAR_TOP drops any activities above an
                                    // existing splash instance in the task.
                                    CommonUtils.clearSharedPreferencesString(StylistReviewActivity.this, "access_token");
                                    Intent intent = new Intent(StylistReviewActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();
                                }
                            };
                            CommonUtils.alertDialogWithButtons(StylistReviewActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", alertCallMultipleAccess);
                            break;
                        default:
                            // The server's message is shown and the activity stays open, so the
                            // user can edit the rating or text and submit again.
                            CommonUtils.alertDialog(StylistReviewActivity.this, setStylistReviewAndRating.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Any Retrofit error, such as a network failure or an unreadable response,
                    // lands here; the form stays filled for another attempt.
                    CommonUtils.loadingBoxStop(StylistReviewActivity.this);
                    CommonUtils.alertDialog(StylistReviewActivity.this, "Please Try Again Later.");
                }
            });
        }
    }
}
