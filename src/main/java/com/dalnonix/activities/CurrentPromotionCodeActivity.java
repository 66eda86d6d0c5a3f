/*
 * Shows the promotions near the stored city centre. onCreate sets up the list and an empty-state
 * text, and getCurrentPromotions then fills one of them from the server's reply. The request sends
 * the saved access token and the "lat,long" pair. Without a connection, a dialog offers to retry
 * or to leave. Both back and the home button open SearchOrBookActivity with CLEAR_TOP rather than
 * returning to the previous screen.
 */
package com.dalnonix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.adapters.CurrentPromotionCodeAdapter;
import com.dalnonix.retrofit.CurrentPromotionCodeOutput;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Offers screen, opened from the categories menu: the promotions currently running around the
 * chosen city.
 */
public class CurrentPromotionCodeActivity extends BaseActivity {

    private RecyclerView mPromotionList;
    private TextView mNoPromotionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_promotion_code);
        Application.activityResumed(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Offers");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Both views are looked up before the request is sent, because the reply callback switches
        // between them.
        mPromotionList = (RecyclerView) findViewById(R.id.promotion_list);
        mPromotionList.setLayoutManager(new LinearLayoutManager(this));
        mPromotionList.setItemAnimator(new DefaultItemAnimator());
        mNoPromotionText = (TextView) findViewById(R.id.no_promotion_text);

        // Runs on every creation, so a rotation or any other recreation fetches the promotions
        // again.
        getCurrentPromotions();
    }

    /**
     * The promotions are asked for around the chosen city's centre, sent as "lat,long".
     */
    private void getCurrentPromotions() {
        // Offline, nothing is sent and no loading box is shown. Try Again re-enters this method,
        // so the check repeats until the device is online or Exit is chosen.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getCurrentPromotions();
                }

                @Override
                public void negativeClick() {
                    // Exit goes through onBackPressed, which opens the home screen, not whatever
                    // screen was below this one.
                    onBackPressed();
                }

                @Override
                public void neutralClick() {

                }
            });
            return;
        }
        String latLong = CommonUtils.getSharedPreferencesString(this, "mlatitude") + ","
                + CommonUtils.getSharedPreferencesString(this, "mlongitude");
        // The loading box opened here is stopped in both success and failure, so each callback
        // path must keep its loadingBoxStop call.
        CommonUtils.loadingBox(this);
        RestClient.get().getCurrentPromotions(CommonUtils.getSharedPreferencesString(this, "access_token"), latLong, new Callback<CurrentPromotionCodeOutput>() {
            @Override
            public void success(CurrentPromotionCodeOutput currentPromotionCodeOutput, Response response) {
                CommonUtils.loadingBoxStop(CurrentPromotionCodeActivity.this);
                // No promotions shows the empty text instead of the list.
                if (currentPromotionCodeOutput.getMessage() == null || currentPromotionCodeOutput.getMessage().isEmpty()) {
                    mPromotionList.setVisibility(View.GONE);
                    mNoPromotionText.setVisibility(View.VISIBLE);
                } else {
                    mNoPromotionText.setVisibility(View.GONE);
                    mPromotionList.setVisibility(View.VISIBLE);
                    // Each successful reply sets a new adapter, so a later reply replaces the list
                    // instead of adding to it.
                    mPromotionList.setAdapter(new CurrentPromotionCodeAdapter(currentPromotionCodeOutput.getMessage(),
                            R.layout.current_promotion_row, CurrentPromotionCodeActivity.this));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only shows a message and offers no retry, unlike the offline
                // case. The screen stays as the layout first drew it.
                CommonUtils.loadingBoxStop(CurrentPromotionCodeActivity.this);
                CommonUtils.alertDialog(CurrentPromotionCodeActivity.this, "Please Try Again Later.");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same route as back, so it also lands on the home screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The categories menu finished the screen it was opened from, so back goes to the home screen.
     */
    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing SearchOrBookActivity in the task.
        // finish closes this screen either way.
        Intent homeIntent = new Intent(this, SearchOrBookActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }
}
