/*
 * Shows the user's referral code and description from shared preferences and lets them send an
 * invite text through the system share sheet, logging screen and button events to Answers. If the
 * code, amount or message is empty, only an alert is shown, whose button returns to
 * SearchOrBookActivity, and none of the views are bound. Back navigation runs a reveal animation
 * before popping a tagged fragment, or returns home when the screen was opened with a "Profile"
 * extra.
 */
package com.dalnonix.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dalnonix.R;
import com.dalnonix.utils.CommonUtils;

public class ReferralActivity extends BaseActivityNew {
    private String referralAmount="";
    private String referralCode="";
    private String referralDesc="";

    TextView earnText, labelText, referralText, descText;
    Button invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        CustomEvent openedProfileScreen = new CustomEvent("Opened Referral Activity");
        Answers.getInstance().logCustom(openedProfileScreen);

        // The layout is inflated into the content frame provided by BaseActivityNew instead of
        // being set with setContentView.
        getLayoutInflater().inflate(R.layout.activity_referral, mFrameLayoutContent);
        referralCode = CommonUtils.getSharedPreferencesString(this,"referral_code");
        referralAmount = CommonUtils.getSharedPreferencesString(this,"referral_amount");
        referralDesc = CommonUtils.getSharedPreferencesString(this,"referral_message");
        // All three values are needed, because the share text uses the code and amount and the
        // screen shows the code and description.
        if(referralAmount.equals("") || referralCode.equals("") || referralDesc.equals("") ){
            CommonUtils.showAlertDialogWithCallback(this,
                    "Uh Oh! Seems we do not have your referral code information right now. Stay tuned. We will roll out the referral scheme for you shortly.",
                    "Okay! I'll wait.",
                    new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                        @Override
                        public void neutralClick() {
                            Intent homeIntent = new Intent(
                                    ReferralActivity.this,
                                    SearchOrBookActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(homeIntent);
                            finish();
                        }
                    });
        }
        else {
            earnText = (TextView) findViewById(R.id.text_earn);
            labelText = (TextView) findViewById(R.id.label_text);
            referralText = (TextView) findViewById(R.id.referral_text);
            descText = (TextView) findViewById(R.id.referral_description);
            invite = (Button) findViewById(R.id.invite_button);

            referralText.setText(referralCode);
            descText.setText(referralDesc);

            Typeface fontStyleRalewayRegular = Typeface.createFromAsset(getAssets(), "fonts/RalewayRegular.ttf");
            Typeface fontStyleGeogLgIt = Typeface.createFromAsset(getAssets(), "fonts/Geog-LgIt.otf");

            earnText.setTypeface(fontStyleRalewayRegular);
            labelText.setTypeface(fontStyleRalewayRegular);
            invite.setTypeface(fontStyleRalewayRegular);
            descText.setTypeface(fontStyleGeogLgIt);


            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_SEND with a text/plain type lets any app that accepts shared text
                        // receive the invite. The code is upper-cased in the message.
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Hey! Sign up on Glamora using my Referral Code!");
                        String sAux = "Hey! Try out Glamora for all your beauty services. Sign up using my  referral code, " + referralCode.toUpperCase() + ", and get a free coupon code worth \u20b9" + referralAmount + "! Download the app now at Android-:http://android.app.example/get or Ios-:https://ios.app.example/get";
                        i.putExtra(Intent.EXTRA_TEXT, sAux);

                        CustomEvent referClickedEvent = new CustomEvent("Clicked on Refer Button");
                        Answers.getInstance().logCustom(referClickedEvent);

                        // The chooser makes the user pick a target each time instead of using a
                        // default app.
                        startActivity(Intent.createChooser(i, "Refer friends:"));
                    } catch(Exception e) {
                    }
                }
            });
        }






    }



    /**
     * Runs the default back handling first. When the tagged categories fragment is present, the
     * reveal animation starts at (0, 0) and the back stack is popped 300 ms later, so the
     * animation can play first.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment") != null) {
            animateRevealColorFromCoordinates(0, 0, true);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSupportFragmentManager().popBackStack();
                }
            }, 300);

        }
        else if ( getIntent().hasExtra("Profile") ) {
            // When opened with a "Profile" extra, back leads to SearchOrBookActivity with
            // CLEAR_TOP, then closes this screen.
            Intent homeIntent = new Intent(
                    this,
                    SearchOrBookActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
