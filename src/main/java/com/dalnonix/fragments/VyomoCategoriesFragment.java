/*
 * Shows a full-screen menu whose buttons open app screens, share the app, dial support, compose a
 * support email, open the store listing or log out. onClick routes each tap. Options that open
 * another screen build an Intent and pass it to animateRevealColorFromCoordinates. That method
 * shrinks the menu with a circular reveal and then calls checkForFinish, which either pops the
 * fragment off the back stack or starts the Intent and finishes the host activity. The onClickFlag
 * and closing fields are shared between the click handler and the animation path.
 */
package com.dalnonix.fragments;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.IntentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dalnonix.R;
import com.dalnonix.activities.BaseActivityNew;
import com.dalnonix.activities.CurrentPromotionCodeActivity;
import com.dalnonix.activities.GiftCardActivity;
import com.dalnonix.activities.MyAppointmentsActivity;
import com.dalnonix.activities.ProfileActivity;
import com.dalnonix.activities.ReferralActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

/**
 * Menu fragment offering profile, booking, appointments, referral, gift card, offers,
 * sharing, support, rating and logout options.
 */
public class VyomoCategoriesFragment extends Fragment implements View.OnClickListener {
    RelativeLayout completeRelLayout;
    Button userProfileBtn, bookAppointmentBtn, myAppointmentsBtn, myReferralBtn, shareBtn, callusBtn, emailSupportBtn, rateVyomoBtn, offersBtn, giftCardBtn, logoutBtn;
    View mRootView;
    /**
     * Becomes true 500 ms after the view is created and is cleared when a close animation starts;
     * only the hamburger case reads it, so early taps or taps during closing are ignored.
     */
    private boolean onClickFlag = false;
    /**
     * Set by the first background tap and never reset in this class, so later background taps on
     * the same instance do nothing.
     */
    private boolean closing = false;
    ImageView hamburgerImg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller adds the returned view to the container itself.
        mRootView = inflater.inflate(R.layout.fragment_vyomo_categories, container, false);
        completeRelLayout = (RelativeLayout) mRootView.findViewById(R.id.complete_rel);
        userProfileBtn = (Button) mRootView.findViewById(R.id.user_profile_btn);
        bookAppointmentBtn = (Button) mRootView.findViewById(R.id.book_appointment_btn);
        myAppointmentsBtn = (Button) mRootView.findViewById(R.id.my_appointment_btn);
        myReferralBtn = (Button) mRootView.findViewById(R.id.my_referral);
        shareBtn = (Button) mRootView.findViewById(R.id.share_btn);
        callusBtn = (Button) mRootView.findViewById(R.id.call_us_btn);
        emailSupportBtn = (Button) mRootView.findViewById(R.id.email_support_btn);
        rateVyomoBtn = (Button) mRootView.findViewById(R.id.rate_vyomo_btn);
        offersBtn = (Button) mRootView.findViewById(R.id.offers_btn);
        giftCardBtn = (Button) mRootView.findViewById(R.id.gift_card);
        logoutBtn = (Button) mRootView.findViewById(R.id.logout_btn);
        hamburgerImg = (ImageView) mRootView.findViewById(R.id.hamburger_img);

        // The background layout is registered as well, so a tap outside any button closes the
        // menu.
        completeRelLayout.setOnClickListener(this);
        userProfileBtn.setOnClickListener(this);
        bookAppointmentBtn.setOnClickListener(this);
        myAppointmentsBtn.setOnClickListener(this);
        myReferralBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        callusBtn.setOnClickListener(this);
        emailSupportBtn.setOnClickListener(this);
        rateVyomoBtn.setOnClickListener(this);
        offersBtn.setOnClickListener(this);
        hamburgerImg.setOnClickListener(this);
        giftCardBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);

        // Must run after all the findViewById calls, because it sets fonts on those fields; the
        // logout button and hamburger image keep their default font.
        changeTypeFace();

        // The Handler is created on the UI thread, so the runnable runs there; the delay is the
        // same length as the close animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onClickFlag = true;
            }
        }, 500);

        return mRootView;

    }

    /**
     * this is used to change the font of the text in fragment
     */
    private void changeTypeFace() {
        // The font is loaded from the assets folder on each onCreateView and shared by all the
        // buttons below.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        userProfileBtn.setTypeface(tf);
        bookAppointmentBtn.setTypeface(tf);
        myAppointmentsBtn.setTypeface(tf);
        myReferralBtn.setTypeface(tf);
        shareBtn.setTypeface(tf);
        callusBtn.setTypeface(tf);
        emailSupportBtn.setTypeface(tf);
        rateVyomoBtn.setTypeface(tf);
        offersBtn.setTypeface(tf);
        giftCardBtn.setTypeface(tf);
    }

    @Override
    public void onClick(View view) {
        // Navigation cases pass true and their Intent to the close animation. Share, call, email
        // and rate start their activity directly and leave the menu open.
        switch (view.getId()) {
            case R.id.complete_rel:
                // The tag lookup confirms the menu is still registered with the fragment manager
                // before a pop is scheduled, and closing blocks a second pop from repeated taps.
                if(!closing && getActivity().getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment") != null) {
                    closing = true;
                    animateRevealColorFromCoordinates(0,0, false,null);
                }
                break;

            case R.id.hamburger_img:
                // onClickFlag is false during the first 500 ms and after any close animation has
                // started, so the hamburger cannot trigger overlapping closes.
                if(onClickFlag) {
                    if(getActivity().getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment") != null) {
                        animateRevealColorFromCoordinates(0,0, false,null);
                    }
                }
                break;

            case R.id.user_profile_btn:
                Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
                profileIntent.putExtra("Profile", "profile");
                // true makes checkForFinish start profileIntent and finish the host activity once
                // the animation has run.
                animateRevealColorFromCoordinates(0,0, true, profileIntent);
                break;

            case R.id.book_appointment_btn:
                Intent searchbooking = new Intent(getActivity(), SearchOrBookActivity.class);
                // FLAG_ACTIVITY_PREVIOUS_IS_TOP tells the system not to treat the calling activity
                // as the top one, since it is finished right after this start.
                searchbooking.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                animateRevealColorFromCoordinates(0,0, true, searchbooking);
                break;

            case R.id.my_appointment_btn:
                Intent myappointment = new Intent(getActivity(), MyAppointmentsActivity.class);
                myappointment.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                animateRevealColorFromCoordinates(0,0, true, myappointment);
                break;

            case R.id.my_referral:
                Intent referral = new Intent(getActivity(), ReferralActivity.class);
                referral.putExtra("Profile", "referral");
                animateRevealColorFromCoordinates(0,0, true, referral);
                break;

            case R.id.gift_card:
                Intent giftcard = new Intent(getActivity(), GiftCardActivity.class);
                giftcard.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                animateRevealColorFromCoordinates(0,0, true, giftcard);
                break;

            case R.id.share_btn:
                try {
                    // ACTION_SEND with a text/plain type is wrapped in a chooser, so the user
                    // picks the sharing app each time.
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hey! Try out this amazing app for all your beauty services! Glamora\n");
                    String sAux = "http://play.google.com/store/apps/details?id=com.dalnonix \n\n";
                    i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Share:"));
                } catch (Exception e) {
                }
                break;

            case R.id.call_us_btn:
                // The analytics event is logged before the dial attempt. ACTION_DIAL only opens
                // the dialer with the number filled in and does not place the call.
                Answers.getInstance().logCustom(new CustomEvent("Call Us Clicked"));
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550100100"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                break;

            case R.id.email_support_btn:
                Answers.getInstance().logCustom(new CustomEvent("Email Support Clicked"));
                // The email is only composed in positiveClick, after the user confirms the dialog;
                // negativeClick does nothing.
                CommonUtils.alertDialogWithButtons(getActivity(), "Help & Support", getString(R.string.email_box_text) + "\n" + getString(R.string.email_link), "Proceed", "Cancel", new CommonUtils.AlertCallBackInterface() {
                    @Override
                    public void positiveClick() {

                        // Builds a mailto URI whose recipient comes from the email_link string
                        // resource, with subject and body left blank.
                        String mail = "mailto:?to=" + getString(R.string.email_link)
                                + "&subject= &body= ";
                        Intent intentHelpSupport = new Intent(Intent.ACTION_VIEW, Uri.parse(mail));
                        startActivity(Intent.createChooser(intentHelpSupport, "Send via..."));
                    }

                    @Override
                    public void negativeClick() {

                    }
                });


                break;

            case R.id.rate_vyomo_btn:
                Answers.getInstance().logCustom(new CustomEvent("Rate Us Button Clicked"));
                final String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
                }
                break;

            case R.id.offers_btn:
                Intent coupon = new Intent(getActivity(), CurrentPromotionCodeActivity.class);
                coupon.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                animateRevealColorFromCoordinates(0,0, true, coupon);
                break;

            case R.id.logout_btn:
                // The session keys are cleared only after the user confirms with Yes.
                CommonUtils.alertDialogWithButtons(getActivity(), "", "Are you sure you wish to logout?", "Yes", "No", new CommonUtils.AlertCallBackInterface() {
                    @Override
                    public void positiveClick() {
                        // Only these six preference keys are removed, starting with the access
                        // token; any other stored preferences survive logout.
                        CommonUtils.clearSharedPreferencesKey(getActivity(), "access_token");
                        CommonUtils.clearSharedPreferencesKey(getActivity(), "mcity");
                        CommonUtils.clearSharedPreferencesKey(getActivity(), "SERVICE_PLACES");
                        CommonUtils.clearSharedPreferencesKey(getActivity(), "limit_locality");
                        CommonUtils.clearSharedPreferencesKey(getActivity(), "radials");
                        CommonUtils.clearSharedPreferencesKey(getActivity(), "address_id");
                        Intent newIntent = new Intent(getActivity(), SplashActivity.class);
                        ComponentName cn = newIntent.getComponent();
                        // makeRestartActivityTask clears the current task and makes the splash
                        // screen its root, so Back cannot return to screens from before logout.
                        Intent mainIntent = Intent.makeRestartActivityTask(cn);
                        getActivity().startActivity(mainIntent);
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
                break;
        }

    }

    /**
     * Hides the menu with a circular reveal shrinking towards a certain coordinate on the screen,
     * then pops this fragment or starts the target activity.
     * If the current build version is lower than {@link android.os.Build.VERSION_CODES#LOLLIPOP},
     * then no animation will be used.
     * @param cx - The x coordinate to center the animation on the screen
     * @param cy - The y coordinate to center the animation on the screen
     * @param flag - true to start targetIntent, false to pop this fragment
     * @param targetIntent - The activity to start when flag is true
     */
    private void animateRevealColorFromCoordinates(int cx, int cy,final boolean flag, final Intent targetIntent) {
        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(completeRelLayout.getWidth(), completeRelLayout.getHeight());

        // Android L and above...
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The circle goes from finalRadius down to 0, shrinking the menu into (cx, cy); every
            // caller passes (0, 0), the top-left corner. finalRadius is the view's diagonal, for
            // example about 2203 for a 1080 by 1920 layout, which covers the whole view from a
            // corner.
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(completeRelLayout, cx, cy, finalRadius, 0);
            anim.setDuration(500);
            anim.start();
            // Blocks the hamburger while the menu closes; nothing in this class sets it back to
            // true.
            onClickFlag = false;
            Handler handler= new Handler();
            // A delayed post equal to the animation duration is used as the end signal instead of
            // an Animator listener.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hiding the layout keeps it from being drawn in full again once the reveal's
                    // clipping ends.
                    completeRelLayout.setVisibility(RelativeLayout.INVISIBLE);
                    checkForFinish(flag, targetIntent);
                }
            }, 500);
        } else {
            // Before Lollipop there is no reveal, so the pop or navigation happens at once.
            checkForFinish(flag, targetIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the host activity to Application as resumed; onPause reports the matching pause.
        Application.activityResumed(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.activityPaused(getActivity());
    }

    /**
     * Common for finish activity or remove a fragment from Support FragmentManager
     * @param fragmentOrActivity true to start target and finish the activity, false to pop the back stack
     * @param target the activity to start
     */
    private void checkForFinish(boolean fragmentOrActivity,Intent target)
    {
        // false means close the menu only: popping the back stack removes this fragment if it was
        // added through a back-stack transaction.
        if(!fragmentOrActivity)
        {
            if(!BaseActivityNew.commingFromMainActivity)
            {

            }
            // The null check matters because the method may run from a delayed runnable after the
            // fragment has been detached.
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
        else
        {
            if(getActivity() != null) {
                // The target starts first and then the host activity finishes, so neither the menu
                // nor its host stays on the back stack.
                startActivity(target);
                getActivity().finish();
            }
        }
    }
}
