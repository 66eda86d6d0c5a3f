/*
 * A full-screen menu fragment whose buttons open other screens, the dialer, a share sheet, a mail
 * chooser or the store page. onCreateView inflates the layout, routes the container, the hamburger
 * icon and every button to the single onClick, applies a font from assets, and arms the
 * hamburger's close action after 500 ms. Navigation and close clicks both go through
 * animateRevealColorFromCoordinates, which on API 21 and later shrinks the container with a 500 ms
 * circular reveal before calling checkForFinish. checkForFinish either pops this fragment off the
 * back stack and restores the host's header, or starts the target activity and finishes the host.
 */
package com.dorvatia.fragments;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dorvatia.R;
import com.dorvatia.activities.BaseActivityNew;
import com.dorvatia.activities.CurrentPromotionCodeActivity;
import com.dorvatia.activities.GiftCardActivity;
import com.dorvatia.activities.MyAppointmentsActivity;
import com.dorvatia.activities.ProfileActivity;
import com.dorvatia.activities.ReferralActivity;
import com.dorvatia.activities.SearchOrBookActivity;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;

public class VyomoCategoriesFragment extends Fragment implements View.OnClickListener {

    View mRootView;
    Button userProfileBtn,bookAppointmentBtn,myAppointmentsBtn,myReferralBtn,shareBtn,
            callusBtn,emailSupportBtn,rateVyomoBtn,offersBtn,giftCardBtn;
    ImageView hamburgerImg;
    RelativeLayout completeRelLayout;
    /**
     * Gates only the hamburger close. It stays false until 500 ms after the view is created and is
     * set false again when a reveal starts, so taps right after opening or during the closing
     * animation are ignored.
     */
    private boolean onClickFlag = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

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
        hamburgerImg = (ImageView) mRootView.findViewById(R.id.hamburger_img);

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
        changeTypeFace();
        // The 500 ms delay matches the reveal duration; hamburger taps made before it elapses fall
        // through with no effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onClickFlag = true;
            }
        }, 500);
        return mRootView;
    }

    /**
     * Loads the font from assets once and applies it to all ten buttons; the hamburger image and
     * the container keep their own styling. It relies on getActivity() being non-null, which holds
     * during onCreateView.
     */
    private void changeTypeFace() {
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
        switch (view.getId()) {
            // A tap on the background container closes the menu like the hamburger does, but
            // without the onClickFlag check. The close runs only when a fragment with this tag is
            // in the host's manager; flag false and a null target make checkForFinish pop the back
            // stack.
            case R.id.complete_rel:
                Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment");
                if (mFragment != null) {
                    animateRevealColorFromCoordinates(0,0,false,null);
                }
                break;
            case R.id.hamburger_img:
                if(onClickFlag) {
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment");
                    if (fragment != null) {
                        animateRevealColorFromCoordinates(0,0,false,null);
                    }
                }
                break;
            // Navigation entries build an intent and hand it to the reveal with flag true, so the
            // activity starts only after the animation ends and the host is then finished. Some
            // entries add FLAG_ACTIVITY_PREVIOUS_IS_TOP, while the profile and referral entries
            // instead carry a "Profile" extra whose value differs per entry.
            case R.id.offers_btn:
                Intent intent = new Intent(getActivity(), CurrentPromotionCodeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                animateRevealColorFromCoordinates(0,0,true,intent);
                break;
            case R.id.user_profile_btn:
                Intent intentProfile = new Intent(getActivity(), ProfileActivity.class);
                intentProfile.putExtra("Profile", "profile");
                animateRevealColorFromCoordinates(0,0,true,intentProfile);
                break;
            case R.id.book_appointment_btn:
                Intent intentBookAppt = new Intent(getActivity(), SearchOrBookActivity.class);
                intentBookAppt.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                animateRevealColorFromCoordinates(0,0,true,intentBookAppt);
                break;
            case R.id.my_appointment_btn:
                Intent i = new Intent(getActivity(), MyAppointmentsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                animateRevealColorFromCoordinates(0,0,true,i);
                break;
            case R.id.my_referral:
                Intent intentReferral = new Intent(getActivity(), ReferralActivity.class);
                intentReferral.putExtra("Profile", "referral");
                animateRevealColorFromCoordinates(0,0,true,intentReferral);
                break;
            case R.id.gift_card:
                Intent intentGiftCard = new Intent(getActivity(), GiftCardActivity.class);
                intentGiftCard.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                animateRevealColorFromCoordinates(0,0,true,intentGiftCard);
                break;
            // Sends a plain-text subject and the store-page text through the system chooser; any
            // exception from building or launching it is caught, so the menu stays open.
            case R.id.share_btn:
                try {
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent
                            .putExtra(
                                    android.content.Intent.EXTRA_SUBJECT,
                                    "Hey! Try out this amazing app for all your beauty services! Vyomo\n");
                    String sAux = "http://play.google.com/store/apps/details?id=com.dorvatia \n\n";
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            sAux);
                    startActivity(Intent.createChooser(sharingIntent, "Share:"));
                } catch (Exception e) {

                }
                break;
            // Logs an Answers event, then opens the dialer with the number filled in rather than
            // placing the call, so ACTION_DIAL needs no call permission. If no dialer exists, the
            // ActivityNotFoundException is caught and nothing else happens.
            case R.id.call_us_btn:
                Answers.getInstance().logCustom(new CustomEvent("Call Us Clicked"));
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:18005550100"));
                try {
                    startActivity(callIntent);
                } catch (ActivityNotFoundException anfe) {
                }
                break;
            // Logs an event and shows a confirm dialog. Only the positive button builds a mailto
            // URI from the support address in resources, with a blank subject and body, and offers
            // it through a chooser; the negative button does nothing.
            case R.id.email_support_btn:
                Answers.getInstance().logCustom(new CustomEvent("Email Support Clicked"));
                CommonUtils.alertDialogWithButtons(getActivity(),"Help & Support", getString(R.string.email_box_text) + "\n" + getString(R.string.email_link),  "Proceed", "Cancel", new CommonUtils.AlertCallBackInterface() {
                    @Override
                    public void positiveClick() {
                        String mail = "mailto:?to=" + getString(R.string.email_link) + "&subject= &body= ";
                        Intent intentHelpSupport = new Intent(Intent.ACTION_VIEW, Uri.parse(mail));
                        startActivity(Intent.createChooser(intentHelpSupport, "Send via..."));
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
                break;
            // Tries the store app's market URI for this package first. If no activity handles it,
            // the web store page for the same package is opened instead.
            case R.id.rate_vyomo_btn:
                Answers.getInstance().logCustom(new CustomEvent("Rate Us Button Clicked"));
                String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
        }

    }

    /**
     * cx and cy are the reveal centre in the container's coordinates, and every caller passes 0,0,
     * the top-left corner. The start radius is the container's diagonal, so the circle covers the
     * whole view from that corner; for example, 1080 by 1920 gives about 2203 px, shrinking to 0.
     * flag and target pass unchanged to checkForFinish.
     */
    private void animateRevealColorFromCoordinates(int cx,int cy,final boolean flag,final Intent target) {

                float finalRadius = (float) Math.hypot(completeRelLayout.getWidth(), completeRelLayout.getHeight());
                // createCircularReveal exists only from API 21. Below that no animation runs and
                // the screen change happens at once.
                if(Build.VERSION.SDK_INT >=21) {
                    // create the animator for this view (the end radius is zero)
                    Animator anim =
                            ViewAnimationUtils.createCircularReveal(completeRelLayout, cx, cy, finalRadius, 0);
                    anim.setDuration(500);
                    // start the animation
                    anim.start();
                    // Blocks further hamburger closes while the animation runs. The Handler fires
                    // after 500 ms, the same as the animator's duration, and does not listen for
                    // the animation's end; the container is hidden before the host changes
                    // screens.
                    onClickFlag = false;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completeRelLayout.setVisibility(View.INVISIBLE);
                            checkForFinish(flag,target);
                        }
                    }, 500);
                }else{
                    checkForFinish(flag,target);
                }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and pause to the static Application hooks, passing the host activity
        // rather than the fragment.
        Application.activityResumed(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.activityPaused(getActivity());
    }

    /**
     * When fragmentOrActivity is false, the host header shows the logo if commingFromMainActivity
     * is set and the title text otherwise, then the back stack is popped. When it is true, target
     * starts and the host finishes. The getActivity() checks matter because this can run 500 ms
     * later from a Handler, by which time the fragment may be detached.
     */
    private void checkForFinish(boolean fragmentOrActivity,Intent target){
        if(!fragmentOrActivity) {
            if (!BaseActivityNew.commingFromMainActivity) {
                BaseActivityNew.topLogoImg.setVisibility(View.GONE);
                BaseActivityNew.titleTxt.setVisibility(View.VISIBLE);
            } else {
                BaseActivityNew.titleTxt.setVisibility(View.GONE);
                BaseActivityNew.topLogoImg.setVisibility(View.VISIBLE);
            }
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }else {
            if (getActivity() != null) {
                startActivity(target);
                getActivity().finish();
            }
        }
    }

}
