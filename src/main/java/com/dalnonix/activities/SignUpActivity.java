/*
 * Runs the entry screen for account access: an intro with a looping background video, a logo and a
 * continue button, which a tap or an upward fling replaces with a scrolling form. The form
 * switches between phone-and-password sign-in and a sign-up form. Sign-in, sign-up and
 * forgot-password each check their input, call a REST endpoint through RestClient and, on success,
 * show an OTP dialog; once the OTP is verified, the returned access token is stored in shared
 * preferences and SearchOrBookActivity opens. SMS auto-read arrives through SMSBroadcastReceiver,
 * which is registered only between onResume and onPause, and flagForAutoRead routes it either to
 * immediate verification or into the reset-password OTP field. Profile pictures come from the
 * camera or the gallery through onActivityResult, and BitmapWorkerTask downscales them and writes
 * them back into photoFile.
 */
package com.dalnonix.activities;

import android.accounts.AccountManager;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.AccountPicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalnonix.R;
import com.dalnonix.SMSBroadcastReceiver;
import com.dalnonix.fragments.OtpFragment;
import com.dalnonix.fragments.PrivacyPolicyFragment;
import com.dalnonix.fragments.TermsOfServicesFragment;
import com.dalnonix.model.CommonOutput;
import com.dalnonix.model.SignInOutput;
import com.dalnonix.retrofit.Login;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Acts as the click listener for the form controls wired in initComponents. It also carries the
 * overrides called from the OTP fragment and the SMS receiver: autoReadOtp,
 * updateVerificationCode, verificationCall, resendServerCall and onFragmentInteraction. Most
 * screen state lives in fields shared between the UI callbacks and the Retrofit callbacks, which
 * run on the main thread.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener, OtpFragment.OnFragmentInteractionListener, SMSBroadcastReceiver.InteractionListener {

    /**
     * Horizontal travel, in pixels, beyond which a fling is ignored entirely; onFling returns
     * early when the X distance exceeds it.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    /**
     * Minimum travel in pixels for a fling to count in any direction. A move of just 8 px upward
     * already triggers the intro-to-form transition.
     */
    private static final int SWIPE_MIN_DISTANCE = 7;
    /**
     * Fling velocity threshold in pixels per second, as GestureDetector reports it. Only the
     * horizontal and downward branches check it; the upward branch that acts does not.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Static so that the static stopHandler can cancel its pending callbacks without an activity
     * reference. It is assigned only when the three-minute verification timer is started.
     */
    private static Handler timerHandlerForAutoVerification;
    /**
     * Profile picture size in pixels, read from resources in onCreate. BitmapWorkerTask decodes to
     * half this value in each dimension.
     */
    private int size;
    AlertDialog verifyDialog, verifyNewPasswordDialog;
    private Button btnJoin;
    private LinearLayout LayoutProfilePic;
    private TextView mTermOfServices;
    private TextView mPrivacypolicy;
    /**
     * '0' is the "not chosen" sentinel, and validate refuses to continue while it holds. The male
     * and female buttons set it to 'M' or 'F', and it is sent to the server and saved as a
     * one-character string.
     */
    private char gender = '0';
    private ImageButton imageButtonMale, imageButtonFemale;
    private Spinner spinnerPhonePrefix;
    private ImageView mImageView;
    private EditText editTextFirstName, editTextLastName, editTextPhone, choosePasswordEdit, cityEdit;
    EditText editTextReferral;
    private EditText emailEdit;
    /**
     * 0 until BitmapWorkerTask has written a processed picture, then 1. It decides whether
     * signUpServerCall saves the profile_image path, is saved as "image flag" and is sent with
     * verificationCall.
     */
    private int flag = 0;
    private Button buttonSignIn;
    private Button buttonContinue;
    private EditText onlyPhoneEdit;
    private EditText onlyPasswordEdit;
    private TextView onlyPhoneLabel;
    private TextView forgotPassword;
    private ImageView imageViewLogo;
    private VideoView videoView;
    private TextView signUpLink;
    /**
     * Numeric code sent by verificationCall. It is filled either by updateVerificationCode or by
     * parsing the verification dialog's text field.
     */
    private int verificationCode = 0;
    private CheckBox checkBoxTerms;
    private Dialog dialog = null;
    private ImageView imageViewProfilePic;
    /**
     * Starts as the temp file from CommonUtils; dispatchTakePictureIntent replaces it with a file
     * in external storage. The camera, the gallery copy and BitmapWorkerTask all write to
     * whichever file it currently points at.
     */
    private File photoFile;
    private TextView textViewStylistLink;
    private FragmentTransaction fragmentTransaction;
    private String stringPhonePrefix;
    private String stringFirstName;
    private String stringLastName;
    private String stringPhone;
    private String stringEmail;
    private String stringCity;
    private ScrollView scrollView;
    private ImageView logo;
    RelativeLayout fade;
    /**
     * Height in pixels of the logo header, set in onCreate after initComponents. The scroll
     * listener reads the field only when scrolling happens, so the late assignment is still in
     * time.
     */
    private int scrollablePixels = 0;
    private LinearLayout layoutLogoHeader;
    private ImageView upArrow;
    private RelativeLayout canvas;
    private RelativeLayout layoutHeader;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Access token of the OTP dialog currently shown, kept so that an auto-read OTP can be
     * verified without the dialog's local variables.
     */
    String tempAccesstokenForAutoRead = "";
    /**
     * True only while the sign-in or sign-up OTP dialog is open; the dialog's dismiss listener
     * clears it. When false, an auto-read OTP is only typed into the reset-password field.
     */
    private boolean flagForAutoRead = false;
    /**
     * Points at the OTP field of the most recent reset-password dialog. It is not cleared on
     * dismiss, so a later SMS may still write into that detached field.
     */
    EditText otpEditForAutoRead;

    /**
     * Called by the SMS receiver with the extracted OTP. With the verify dialog open it submits at
     * once using the stored token. Otherwise it only fills the reset-password field, because that
     * dialog also needs a new password before it can be submitted.
     */
    @Override
    public void autoReadOtp(String otp) {
        if (flagForAutoRead) {
            callVerifyOtp(tempAccesstokenForAutoRead, otp);
        } else {
            if (otpEditForAutoRead != null) {
                otpEditForAutoRead.setText(otp);
            }
        }
    }

    /**
     * Cancels every pending message and callback on the shared timer handler, including the
     * three-minute fallback dialog. It does nothing if the timer was never started.
     */
    public static void stopHandler() {
        if (timerHandlerForAutoVerification != null) {
            timerHandlerForAutoVerification.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Window features are requested before super.onCreate and setContentView, because the platform
     * rejects requestWindowFeature once content has been set. initComponents must run after
     * setContentView so that findViewById can resolve the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Initializes the Facebook SDK before callOtpFragment uses AppEventsLogger.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_sign_up_2);
        // Tells the Application helper that this activity is in the foreground; what it does with
        // that is handled elsewhere.
        Application.activityResumed(this);
        initComponents();
        size = getResources().getDimensionPixelSize(R.dimen.profile_pic_size);
        scrollablePixels = getResources().getDimensionPixelSize(R.dimen.signup_logo_height);
        // Makes the up arrow blink: alpha goes from 1 to 0 in one second, then back, forever.
        Animation anim = new AlphaAnimation(1.0f, 0.0f); //to change visibility from visible to invisible
        anim.setDuration(1000); //1 second duration for each animation cycle
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE); //repeating indefinitely
        anim.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.
        upArrow.startAnimation(anim);
        // The same detector serves the arrow and the continue button, so an upward fling on either
        // plays the transition to the form.
        gestureDetector = new GestureDetector(SignUpActivity.this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        upArrow.setOnTouchListener(gestureListener);
        buttonContinue.setOnTouchListener(gestureListener);
        // A plain tap on the arrow or the button plays the same transition as an upward fling.
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pretendScrollDown();
            }
        });
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pretendScrollDown();
            }
        });
    }

    /**
     * Hides every sign-up control plus its labels, separator views and the phone-prefix container.
     * Some separators become INVISIBLE rather than GONE, so they keep their layout space.
     */
    private void makeSignUpGone() {
        editTextFirstName.setVisibility(View.GONE);
        editTextLastName.setVisibility(View.GONE);
        editTextPhone.setVisibility(View.GONE);
        editTextReferral.setVisibility(View.GONE);
        emailEdit.setVisibility(View.GONE);
        cityEdit.setVisibility(View.GONE);
        choosePasswordEdit.setVisibility(View.GONE);
        spinnerPhonePrefix.setVisibility(View.GONE);
        imageButtonMale.setVisibility(View.GONE);
        imageButtonFemale.setVisibility(View.GONE);
        checkBoxTerms.setVisibility(View.GONE);
        btnJoin.setVisibility(View.GONE);
        textViewStylistLink.setVisibility(View.GONE);
        mTermOfServices.setVisibility(View.GONE);
        mPrivacypolicy.setVisibility(View.GONE);
        TextView tvTerms = (TextView) findViewById(R.id.text_terms_privacy);
        tvTerms.setVisibility(View.GONE);
        View mView_Last = findViewById(R.id.view_last);
        mView_Last.setVisibility(View.INVISIBLE);
        TextView textView_first_name = (TextView) findViewById(R.id.text_last);
        textView_first_name.setVisibility(View.GONE);
        TextView textView_last_name = (TextView) findViewById(R.id.text_first);
        textView_last_name.setVisibility(View.GONE);
        TextView textView_phone = (TextView) findViewById(R.id.text_phone);
        textView_phone.setVisibility(View.GONE);
        View mView_first_name = findViewById(R.id.view_first);
        mView_first_name.setVisibility(View.INVISIBLE);
        View mView_phone_name = findViewById(R.id.view_phone);
        mView_phone_name.setVisibility(View.INVISIBLE);
        View mView = findViewById(R.id.gender_separator);
        mView.setVisibility(View.GONE);
        View mView_referral = findViewById(R.id.view_referral);
        mView_referral.setVisibility(View.GONE);
        View mView_city = findViewById(R.id.view_city);
        mView_city.setVisibility(View.GONE);
        View mView_password = findViewById(R.id.view_password);
        mView_password.setVisibility(View.GONE);
        RelativeLayout layoutPhonePrefix = (RelativeLayout) findViewById(R.id.layout_phone_prefix);
        layoutPhonePrefix.setVisibility(View.GONE);
    }

    /**
     * Shows the sign-up subset of fields. Last name, referral, the phone-prefix spinner and
     * container, the terms checkbox and the first-name, last-name and phone labels hidden by
     * makeSignUpGone stay hidden.
     */
    private void makeSignUpVisible() {
        editTextFirstName.setVisibility(View.VISIBLE);
        editTextPhone.setVisibility(View.VISIBLE);
        emailEdit.setVisibility(View.VISIBLE);
        choosePasswordEdit.setVisibility(View.VISIBLE);
        cityEdit.setVisibility(View.VISIBLE);
        imageButtonMale.setVisibility(View.VISIBLE);
        imageButtonFemale.setVisibility(View.VISIBLE);
        btnJoin.setVisibility(View.VISIBLE);
        textViewStylistLink.setVisibility(View.VISIBLE);
        mTermOfServices.setVisibility(View.VISIBLE);
        mPrivacypolicy.setVisibility(View.VISIBLE);
        TextView tvTerms = (TextView) findViewById(R.id.text_terms_privacy);
        tvTerms.setVisibility(View.VISIBLE);
        View mView_Last = findViewById(R.id.view_last);
        mView_Last.setVisibility(View.INVISIBLE);
        View mView_first_name = findViewById(R.id.view_first);
        mView_first_name.setVisibility(View.GONE);
        View mView_phone_name = findViewById(R.id.view_phone);
        mView_phone_name.setVisibility(View.INVISIBLE);
        View mView = findViewById(R.id.gender_separator);
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the phone-only sign-in controls, the link to sign-up and the forgot-password link.
     */
    private void makeSignInVisible() {
        onlyPhoneEdit.setVisibility(View.VISIBLE);
        onlyPhoneLabel.setVisibility(View.VISIBLE);
        onlyPasswordEdit.setVisibility(View.VISIBLE);
        buttonSignIn.setVisibility(View.VISIBLE);
        signUpLink.setVisibility(View.VISIBLE);
        forgotPassword.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of makeSignInVisible; it hides the same six views.
     */
    private void makeSignInGone() {
        onlyPhoneEdit.setVisibility(View.GONE);
        onlyPhoneLabel.setVisibility(View.GONE);
        onlyPasswordEdit.setVisibility(View.GONE);
        buttonSignIn.setVisibility(View.GONE);
        signUpLink.setVisibility(View.GONE);
        forgotPassword.setVisibility(View.GONE);
    }

    /**
     * Fades the form container to transparent over 300 ms. The scroll helpers swap content only
     * after this delay, so the swap itself is never seen.
     */
    private void makeScrollFadeOut() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(fade, "alpha", 1f, 0f);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Fades the form container back in over 300 ms after its content has been swapped.
     */
    private void makeScrollFadeIn() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(fade, "alpha", 0f, 1f);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * With animate true, the view swap waits the 300 ms the fade-out takes, then fades back in.
     * With false, it swaps at once; initComponents uses this to start on the sign-in form. The
     * same pattern is used in scrollToSignUp.
     */
    private void scrollToSignIn(Boolean animate) {
        if (animate) {
            makeScrollFadeOut();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    makeSignUpGone();
                    makeSignInVisible();
                    makeScrollFadeIn();
                }
            }, 300);
        } else {
            makeSignUpGone();
            makeSignInVisible();
        }
    }

    /**
     * Uses the same 300 ms fade-out, swap and fade-in sequence as scrollToSignIn, but in the
     * direction of the sign-up form. The 908 and 912 server replies route between the two forms
     * through these helpers.
     */
    private void scrollToSignUp(boolean animate) {
        if (animate) {
            makeScrollFadeOut();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    makeSignInGone();
                    makeSignUpVisible();
                    makeScrollFadeIn();
                }
            }, 300);
        } else {
            makeSignInGone();
            makeSignUpVisible();
        }
    }

    /**
     * Transition from the intro to the form. The dark canvas fades to 0.7 alpha over 1200 ms while
     * the form slides up in and the logo, button and arrow slide up out. After the same 1200 ms
     * the intro views become GONE, which is the state onBackPressed checks.
     */
    private void pretendScrollDown() {
        Animation moveUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
        Animation moveUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
        ObjectAnimator anim = ObjectAnimator.ofFloat(canvas, "alpha", 0f, .7f);
        canvas.setVisibility(View.VISIBLE);
        anim.setDuration(1200);
        anim.start();
        scrollView.setVisibility(View.VISIBLE);
        scrollView.startAnimation(moveUpIn);
        logo.startAnimation(moveUpOut);
        buttonContinue.startAnimation(moveUpOut);
        upArrow.startAnimation(moveUpOut);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logo.setVisibility(View.GONE);
                buttonContinue.setVisibility(View.GONE);
                upArrow.setVisibility(View.GONE);
                // Pins the final alpha so that the canvas stays at 0.7 after the animator ends;
                // onBackPressed animates it from 0.7 back to 0.
                canvas.setAlpha(.7f);

            }
        }, 1200);
    }

    /**
     * Unregisters the SMS listener so no OTP is delivered to a paused activity; onResume registers
     * it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SMSBroadcastReceiver.unregisterListener(this);
    }

    /**
     * Registers the SMS listener, staggers the intro fade-ins, with the logo after 1.5 s and the
     * continue button after 2.5 s, each over 1.2 s, and restarts the background video on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SMSBroadcastReceiver.registerListener(this);

        final Handler handler1 = new Handler(Looper.getMainLooper());
        final Handler handler2 = new Handler(Looper.getMainLooper());
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim = ObjectAnimator.ofFloat(buttonContinue, "alpha", 0f, 1f);
                anim.setDuration(1200);
                anim.start();
                buttonContinue.setAlpha(1f);
            }
        }, 2500);

        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(logo, "alpha", 0f, 1f);
                anim2.setDuration(1200);
                anim2.start();
                logo.setAlpha(1f);
            }
        }, 1500);

        try {
            // Builds an android.resource URI pointing at the raw video bundled in this package.
            String path = "android.resource://" + getPackageName() + "/" + R.raw.naturals_video;
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();

            // Looping is set once the player is prepared, because the MediaPlayer only exists from
            // that point. Any exception during video setup is swallowed, so the form still works
            // without the video.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Binds every view field, wires this activity as their click listener and fills the
     * phone-prefix spinner. It then shows the sign-in form without animation. scrollChanged is
     * called right after scrollView is bound, because the listener it installs needs that field.
     */
    private void initComponents() {
        Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
        scrollView = (ScrollView) findViewById(R.id.scroll_signup);
        layoutLogoHeader = (LinearLayout) findViewById(R.id.layout_logo_header);
        scrollChanged();
        logo = (ImageView) findViewById(R.id.logo_main);
        upArrow = (ImageView) findViewById(R.id.up_arrow);
        buttonContinue = (Button) findViewById(R.id.btn_continue_main);
        canvas = (RelativeLayout) findViewById(R.id.canvas);
        videoView = (VideoView) findViewById(R.id.videoView);
        buttonSignIn = (Button) findViewById(R.id.btn_sign);
        signUpLink = (TextView) findViewById(R.id.text_signup_link);
        forgotPassword = (TextView) findViewById(R.id.forgot_password);
        choosePasswordEdit = (EditText) findViewById(R.id.choose_password_edit);
        cityEdit = (EditText) findViewById(R.id.edit_city);
        fade = (RelativeLayout) findViewById(R.id.fade);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RalewayRegular.ttf");
        TextInputLayout til = (TextInputLayout) findViewById(R.id.contain1);
        til.setTypeface(tf);
        editTextFirstName = (EditText) findViewById(R.id.edit_first_name);
        editTextLastName = (EditText) findViewById(R.id.edit_last_name);
        editTextPhone = (EditText) findViewById(R.id.edit_phone);
        editTextReferral = (EditText) findViewById(R.id.referral_edit);
        emailEdit = (EditText) findViewById(R.id.edit_email);
        onlyPhoneEdit = (EditText) findViewById(R.id.edit_phone_only);
        onlyPasswordEdit = (EditText) findViewById(R.id.edit_password_only);
        onlyPhoneLabel = (TextView) findViewById(R.id.only_phone_label);
        spinnerPhonePrefix = (Spinner) findViewById(R.id.spinner_phone_prefix);
        // Two fixed phone prefixes; validate reads the selected one, and proceedWithSignUpProcess
        // shows it to the user and saves it.
        ArrayList<String> listPhonePrefix = new ArrayList<String>();
        listPhonePrefix.add("+91");
        listPhonePrefix.add("+971");
        ArrayAdapter<String> adapterPhonePrefix = new ArrayAdapter<String>(this, R.layout.spinner_item, listPhonePrefix);
        spinnerPhonePrefix.setAdapter(adapterPhonePrefix);
        imageButtonMale = (ImageButton) findViewById(R.id.image_button_male);
        imageButtonMale.setOnClickListener(this);
        imageButtonFemale = (ImageButton) findViewById(R.id.image_button_female);
        imageButtonFemale.setOnClickListener(this);
        checkBoxTerms = (CheckBox) findViewById(R.id.checkbox);
        btnJoin = (Button) findViewById(R.id.btn_join);
        btnJoin.setOnClickListener(this);
        textViewStylistLink = (TextView) findViewById(R.id.text_stylist_link);
        textViewStylistLink.setOnClickListener(this);
        signUpLink.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        mTermOfServices = (TextView) findViewById(R.id.text_terms);
        mTermOfServices.setOnClickListener(this);
        mPrivacypolicy = (TextView) findViewById(R.id.text_privacy);
        mPrivacypolicy.setOnClickListener(this);
        // Default destination for picture data until the camera path replaces it.
        photoFile = CommonUtils.getTempImageFile();
        scrollView.startAnimation(anim2);
        emailEdit.setOnClickListener(this);
        buttonSignIn.setOnClickListener(this);
        cityEdit.setOnClickListener(this);
        scrollToSignIn(false);
    }

    /**
     * Pins the logo header while the form scrolls past it. Below scrollablePixels the header stays
     * at Y 0. Above it, the header moves down by the excess: with scrollablePixels 200 and scrollY
     * 260, setY(-200 + 260) puts it at 60.
     */
    private void scrollChanged() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() > scrollablePixels) {
                    layoutLogoHeader.setY(-scrollablePixels + scrollView.getScrollY());
                } else {
                    layoutLogoHeader.setY(0);
                }
            }
        });
    }

    /**
     * Single click handler for all form views, dispatched by view id. Each case either updates
     * local state, such as gender, or starts a dialog, a fragment, a validation chain or an
     * activity for result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two profile-picture ids map to the same chooser.
            case R.id.image_profile_pic:
                addProfilePic();
                break;
            case R.id.layout_profile_pic:
                addProfilePic();
                break;
            // Records the choice and swaps both button images, so only one of the two ever shows
            // as selected.
            case R.id.image_button_male:
                gender = 'M';
                imageButtonMale.setImageResource(R.drawable.male_selected);
                imageButtonFemale.setImageResource(R.drawable.female_unselected);
                break;
            case R.id.image_button_female:
                gender = 'F';
                imageButtonMale.setImageResource(R.drawable.male_unselected);
                imageButtonFemale.setImageResource(R.drawable.female_selected);
                break;
            // Terms and privacy replace content_frame and go on the back stack, so the back button
            // pops them before onBackPressed runs its own logic.
            case R.id.text_terms:
                Fragment termsOfServicesFragment = TermsOfServicesFragment.getInstance();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, termsOfServicesFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.text_privacy:
                Fragment privacyFragment = PrivacyPolicyFragment.getInstance();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, privacyFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.btn_join:
                validate();
                break;
            case R.id.text_stylist_link:
                scrollToSignIn(true);
                break;
            case R.id.forgot_password:
                forgotPasswordClick();
                break;
            case R.id.btn_sign:
                callSignIn();
                break;
            // Tapping the email field opens the platform account chooser, limited to Google
            // accounts, with request code 7. onActivityResult writes the chosen account name into
            // the field.
            case R.id.edit_email:
                Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(intent, 7);
                break;
            // City options come from the JSON list stored under SERVICE_PLACES, which
            // SignUpServerCallback writes. Gson turns it back into City objects and only their
            // names go into the adapter.
            case R.id.edit_city:
                ArrayList<String> cities = new ArrayList<String>();
                String savedCities = CommonUtils.getSharedPreferencesString(this, "SERVICE_PLACES");
                Gson gson = new Gson();
                Type type = new TypeToken<List<Login.LoginData.City>>() {
                }.getType();
                List<Login.LoginData.City> citys = gson.fromJson(savedCities, type);

                for (int i = 0; i < citys.size(); i++) {
                    cities.add(citys.get(i).getCity());
                }
                final ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities);
                chooseCity(cityAdapter);
                break;
            case R.id.text_signup_link:
                scrollToSignUp(true);
                break;
            default:
                break;
        }
    }

    /**
     * Single-choice city dialog: choosing an entry copies its text into the city field, and Cancel
     * just dismisses without changing it.
     */
    private void chooseCity(final ArrayAdapter<String> cityAdapter) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Choose City");
        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(cityAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = cityAdapter.getItem(which);
                cityEdit.setText(strName);
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }

    /**
     * The phone number is trimmed and written back into the field, then it must be exactly 10
     * characters; a 9-character or 11-character entry only shows a toast. Status 200 with an
     * unverified OTP opens the reset-password dialog. 912 shows the server message, and its Ok
     * button switches to the sign-up form. Any other status shows the server's error message.
     */
    private void forgotPasswordClick() {
        onlyPhoneEdit.setText(onlyPhoneEdit.getText().toString().trim());
        if (onlyPhoneEdit.getText().toString().length() != 10) {
            Toast.makeText(this, "Please enter valid Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.internetCheck(this)) {
            CommonUtils.showAlertDialog(this, "No Internet connection");
        } else {
            // The loading box started here is stopped in both the success and the failure
            // callback.
            CommonUtils.loadingBox(this);
            RestClient.get().forgotPassword(onlyPhoneEdit.getText().toString(), new Callback<SignInOutput>() {
                @Override
                public void success(SignInOutput signInOutput, Response response) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    if (signInOutput.getStatusCode() == 200) {
                        if (!signInOutput.getMessage().getOtpVerified()) {
                            showVerifyOtpCreateNewPassword(signInOutput.getMessage().getAccessToken(), true);
                        }
                    } else if (signInOutput.getStatusCode() == 912) {
                        CommonUtils.showAlertDialogWithCallback(SignUpActivity.this, signInOutput.getErrorMessage(), "Ok", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                            @Override
                            public void neutralClick() {
                                scrollToSignUp(true);
                            }
                        });
                    } else {
                        CommonUtils.alertDialog(SignUpActivity.this, signInOutput.getErrorMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    CommonUtils.alertDialog(SignUpActivity.this, "Oops! An error occurred. Please try again.");
                }
            });
        }
    }

    /**
     * Both fields are trimmed and written back before the checks, so what is sent matches what the
     * user sees. The phone must be exactly 10 characters and the password non-empty. On status
     * 200, an account whose OTP is not yet verified gets a cancelable OTP dialog. A verified
     * account stores the token, opens SearchOrBookActivity and finishes this activity.
     */
    private void callSignIn() {
        onlyPhoneEdit.setText(onlyPhoneEdit.getText().toString().trim());
        onlyPasswordEdit.setText(onlyPasswordEdit.getText().toString().trim());
        if (onlyPhoneEdit.getText().toString().length() != 10) {
            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (onlyPasswordEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter Password", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.internetCheck(this)) {
            CommonUtils.showAlertDialog(this, "No Internet connection");
        } else {
            CommonUtils.loadingBox(this);
            RestClient.get().signIn(onlyPhoneEdit.getText().toString(), onlyPasswordEdit.getText().toString(), new Callback<SignInOutput>() {
                @Override
                public void success(SignInOutput signInOutput, Response response) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    if (signInOutput.getStatusCode() == 200) {
                        if (!signInOutput.getMessage().getOtpVerified()) {
                            showVerifyOtp(signInOutput.getMessage().getAccessToken(), true);
                        } else {
                            CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "access_token", signInOutput.getMessage().getAccessToken());
                            Intent intent = new Intent(SignUpActivity.this, SearchOrBookActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        CommonUtils.alertDialog(SignUpActivity.this, signInOutput.getErrorMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    CommonUtils.alertDialog(SignUpActivity.this, "Oops! An error occurred. Please try again.");
                }
            });
        }
    }


    /**
     * Stores the token and raises flagForAutoRead before showing the dialog, so an SMS that
     * arrives while it is open is verified at once; dismissing the dialog lowers the flag again.
     * Sign-in passes cancelable true and sign-up passes false, so after sign-up the user cannot
     * close it with back.
     */
    private void showVerifyOtp(final String accessToken, boolean cancelable) {
        tempAccesstokenForAutoRead = accessToken;
        View customView = LayoutInflater.from(SignUpActivity.this).inflate(R.layout.enter_otp_layout, null);
        verifyDialog = new AlertDialog.Builder(SignUpActivity.this).create();
        flagForAutoRead = true;
        verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                flagForAutoRead = false;
            }
        });
        final EditText otpEdit = (EditText) customView.findViewById(R.id.otp_edit_text);
        Button verify = (Button) customView.findViewById(R.id.verify_otp);
        TextView resendOtp = (TextView) customView.findViewById(R.id.resend_otp);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otpEdit.getText().toString().isEmpty()) {
                    Toast.makeText(SignUpActivity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // The entered OTP is sent as typed, without trimming.
                    callVerifyOtp(accessToken, otpEdit.getText().toString());
                }
            }
        });
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SMS maps to resend mode 0 and Call to mode 1; the reset-password dialog uses the
                // same mapping.
                CommonUtils.alertDialogWithButtons(SignUpActivity.this, "", "How do you wish to receive the OTP?", "SMS", "Call", new CommonUtils.AlertCallBackInterface() {
                    @Override
                    public void positiveClick() {
                        callResendOtp(accessToken, 0);
                    }

                    @Override
                    public void negativeClick() {
                        callResendOtp(accessToken, 1);
                    }
                }, true);
            }
        });
        verifyDialog.setCancelable(cancelable);
        verifyDialog.setView(customView);
        verifyDialog.show();
    }

    /**
     * Reset-password dialog reached from forgot-password. It lowers flagForAutoRead and records
     * its OTP field, so an incoming SMS only pre-fills the code. The user still has to type and
     * confirm a new password before anything is sent.
     */
    private void showVerifyOtpCreateNewPassword(final String accessToken, boolean cancelable) {
        View customView = LayoutInflater.from(SignUpActivity.this).inflate(R.layout.reset_password_layout, null);
        verifyNewPasswordDialog = new AlertDialog.Builder(SignUpActivity.this).create();
        flagForAutoRead = false;
        final EditText otpEdit = (EditText) customView.findViewById(R.id.otp_edit_text);
        otpEditForAutoRead = otpEdit;
        final EditText chooseNewPasswordEdit = (EditText) customView.findViewById(R.id.new_password_text);
        final EditText chooseNewPasswordConfirmEdit = (EditText) customView.findViewById(R.id.confirm_new_password_text);
        Button verify = (Button) customView.findViewById(R.id.change_pass_confirm);
        TextView resendOtp = (TextView) customView.findViewById(R.id.resend_otp);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both password fields are trimmed and written back first. The checks then run in
                // order: new password non-empty, confirmation equal to it, OTP non-empty. Only the
                // first failing check shows a toast.
                chooseNewPasswordConfirmEdit.setText(chooseNewPasswordConfirmEdit.getText().toString().trim());
                chooseNewPasswordEdit.setText(chooseNewPasswordEdit.getText().toString().trim());
                if (chooseNewPasswordEdit.getText().toString().isEmpty()) {
                    Toast.makeText(SignUpActivity.this, "Please enter new Password", Toast.LENGTH_SHORT).show();
                } else if (!chooseNewPasswordConfirmEdit.getText().toString().equals(chooseNewPasswordEdit.getText().toString())) {
                    Toast.makeText(SignUpActivity.this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                } else if (otpEdit.getText().toString().isEmpty()) {
                    Toast.makeText(SignUpActivity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    callVerifyOtpNewPassword(accessToken, otpEdit.getText().toString(), chooseNewPasswordEdit.getText().toString());
                }
            }
        });
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.alertDialogWithButtons(SignUpActivity.this, "", "How do you wish to receive the OTP?", "SMS", "Call", new CommonUtils.AlertCallBackInterface() {
                    @Override
                    public void positiveClick() {
                        callResendOtp(accessToken, 0);
                    }

                    @Override
                    public void negativeClick() {
                        callResendOtp(accessToken, 1);
                    }
                }, true);
            }
        });
        verifyNewPasswordDialog.setCancelable(cancelable);
        verifyNewPasswordDialog.setView(customView);
        verifyNewPasswordDialog.show();
    }

    /**
     * Sends token, OTP and the new password. A 200 reply whose OTP is marked verified closes the
     * dialog, stores the new token and opens SearchOrBookActivity. A 200 reply without that mark
     * leaves the dialog open with no message, and other statuses show the server error.
     */
    private void callVerifyOtpNewPassword(final String accessToken, String otp, String password) {
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.showAlertDialog(SignUpActivity.this, "No Internet connection");
        } else {
            CommonUtils.loadingBox(SignUpActivity.this);
            RestClient.get().resetPassword(accessToken, otp, password, new Callback<SignInOutput>() {
                @Override
                public void success(SignInOutput signInOutput, Response response) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    if (signInOutput.getStatusCode() == 200) {
                        if (signInOutput.getMessage().getOtpVerified()) {
                            verifyNewPasswordDialog.dismiss();
                            Toast.makeText(SignUpActivity.this, "Password successfully changed", Toast.LENGTH_SHORT).show();
                            CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "access_token", signInOutput.getMessage().getAccessToken());
                            Intent intent = new Intent(SignUpActivity.this, SearchOrBookActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        CommonUtils.alertDialog(SignUpActivity.this, signInOutput.getErrorMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    CommonUtils.alertDialog(SignUpActivity.this, "Oops! An error occurred. Please try again.");
                }
            });
        }
    }

    /**
     * Public because autoReadOtp also calls it with the stored token. On a verified 200 reply it
     * dismisses verifyDialog, so it expects showVerifyOtp to have created that dialog; it then
     * stores the token and opens SearchOrBookActivity.
     */
    public void callVerifyOtp(String accessToken, String otp) {
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.showAlertDialog(this, "No Internet connection");
        } else {
            CommonUtils.loadingBox(this);
            RestClient.get().validateOtp(accessToken, otp, new Callback<SignInOutput>() {
                @Override
                public void success(SignInOutput signInOutput, Response response) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    if (signInOutput.getStatusCode() == 200) {
                        if (signInOutput.getMessage().getOtpVerified()) {
                            verifyDialog.dismiss();
                            CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "access_token", signInOutput.getMessage().getAccessToken());
                            Intent intent = new Intent(SignUpActivity.this, SearchOrBookActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        CommonUtils.alertDialog(SignUpActivity.this, signInOutput.getErrorMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    CommonUtils.alertDialog(SignUpActivity.this, "Oops! An error occurred. Please try again.");
                }
            });
        }
    }

    /**
     * flag is the delivery mode chosen in the resend prompt: 0 for SMS, 1 for a call. Any non-200
     * reply shows the server's error text as a toast.
     */
    private void callResendOtp(String accessToken, int flag) {
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.showAlertDialog(SignUpActivity.this, "No Internet connection");
        } else {
            CommonUtils.loadingBox(SignUpActivity.this);
            RestClient.get().resendOtp(accessToken, flag, new Callback<CommonOutput>() {
                @Override
                public void success(CommonOutput commonOutput, Response response) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    if (commonOutput.getStatusCode() == 200) {
                        Toast.makeText(SignUpActivity.this, "OTP sent successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SignUpActivity.this, commonOutput.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    CommonUtils.alertDialog(SignUpActivity.this, "Oops! An error occurred. Please try again.");
                }
            });
        }
    }

    /**
     * The branch is chosen by comparing the tapped label with the item strings, so the labels and
     * the comparisons must change together. Gallery picks use request code 200.
     */
    private void addProfilePic() {
        final String items[] = new String[]{"Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Profile Pic !");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    dispatchTakePictureIntent();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 200);
                }
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * resolveActivity checks that some camera app can take the intent before it is started. The
     * photo goes to a fixed userImage.jpg in external storage, passed as EXTRA_OUTPUT, under
     * request code 100.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
// Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
// Create the File where the photo should go
            photoFile = new File(Environment.getExternalStorageDirectory(), "userImage" + ".jpg");
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera, gallery or account pick leaves the
     * state unchanged. Request codes: 100 camera, 200 gallery, 7 account chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The camera has already written the full-size image into photoFile, so it only needs
            // downscaling.
            if (requestCode == 100) {
                new BitmapWorkerTask().execute();
            } else if (requestCode == 200) {
                // Copies the picked content into photoFile so the same downscaling task can read
                // from one path. An IOException is only logged, and the task still runs on
                // whatever the file holds.
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
                    CommonUtils.copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new BitmapWorkerTask().execute();
            } else if (requestCode == 7) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                emailEdit.setText(accountName);
            }
        }
    }

    /**
     * Reads all inputs into fields that signUpServerCall and callNaturalsSignUp use later. Checks
     * run in order: first name, email, phone, city, password, gender, and only the first failing
     * one is reported. Phone is only checked for being non-empty, not for length, and last name
     * and referral are not checked.
     */
    private void validate() {
        stringPhonePrefix = spinnerPhonePrefix.getSelectedItem().toString();
        stringFirstName = editTextFirstName.getText().toString().trim();
        stringLastName = editTextLastName.getText().toString().trim();
        stringPhone = editTextPhone.getText().toString().trim();
        stringReferral = editTextReferral.getText().toString().trim();
        stringEmail = emailEdit.getText().toString().trim();
        stringCity = cityEdit.getText().toString().trim();
        stringPassword = choosePasswordEdit.getText().toString().trim();
        if (stringFirstName.isEmpty()) {
            // The three empty callbacks mean the Ok button only closes the alert.
            CommonUtils.alertDialogWithButtons(SignUpActivity.this, "Alert", "Please enter your Name", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                }

                @Override
                public void neutralClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else if (stringEmail.isEmpty()) {
            CommonUtils.alertDialogWithButtons(SignUpActivity.this, "Alert", "Please select an Email ID", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                }

                @Override
                public void neutralClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else if (stringPhone.isEmpty()) {
            CommonUtils.alertDialogWithButtons(SignUpActivity.this, "Alert", "Please Enter correct Phone Number", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                }

                @Override
                public void neutralClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else if (stringCity.isEmpty()) {
            // City and password use the simpler one-argument alert instead of the button variant.
            CommonUtils.alertDialog(this, "Please choose City");
        } else if (stringPassword.isEmpty()) {
            CommonUtils.alertDialog(this, "Please choose a Password");
        } else if (gender == '0') {
            CommonUtils.alertDialogWithButtons(SignUpActivity.this, "Alert", "Please Select your gender", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                }

                @Override
                public void neutralClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            proceedWithSignUpProcess();
        }
    }

    private String stringPassword;

    private void showCompleteDialog(Holder holder, int gravity, OnClickListener clickListener, OnItemClickListener itemClickListener, OnDismissListener dismissListener, OnCancelListener cancelListener, boolean expanded) {
    }

    private String stringReferral;

    /**
     * Shows the prefix and number joined by a dash, for example +91-9876543210, and asks for
     * confirmation. Only the positive button goes on to the server call; Change only closes the
     * prompt so the user can edit the number.
     */
    private void proceedWithSignUpProcess() {
        CommonUtils.alertDialogWithButtons(SignUpActivity.this, "Confirmation", "Are you sure you want to use " + stringPhonePrefix + "-" + stringPhone + " for Naturals@Home registrations?", "Proceed", "Change", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
            @Override
            public void positiveClick() {
                signUpServerCall();
            }

            @Override
            public void neutralClick() {
            }

            @Override
            public void negativeClick() {
            }
        });
    }

    /**
     * Saves the profile details to shared preferences before checking the network, so they persist
     * even when the call never goes out. The full name is stored as first and last name joined by
     * a space. The picture path is stored only when flag is 1, that is after BitmapWorkerTask has
     * written a processed picture.
     */
    private void signUpServerCall() {
        final TypedFile image = new TypedFile("image/*", photoFile);
        CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "customer_first_name", stringFirstName);
        CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "customer_last_name", stringLastName);
        CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "Full name", stringFirstName + " " + stringLastName);
        CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "customer_phone_no_prefix", stringPhonePrefix);
        CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "customer_phone_no", stringPhone);
        CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "customer_gender", String.valueOf(gender));
        CommonUtils.saveSharedPreferencesInt(SignUpActivity.this, "image flag", flag);
        CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "email", stringEmail);
        if (flag == 1)
            CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "profile_image", photoFile.getAbsolutePath());
        if (!CommonUtils.internetCheck(SignUpActivity.this)) {
            CommonUtils.loadingBoxStop(SignUpActivity.this);
            CommonUtils.alertDialog(SignUpActivity.this, "Please Check Your Internet Connection");
        } else {
            // The loading box started here is stopped in callNaturalsSignUp's callbacks.
            CommonUtils.loadingBox(SignUpActivity.this);
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            callNaturalsSignUp();
        }
    }

    /**
     * Sends first name, phone without its prefix, the gender character, email, password and city.
     * A 200 reply opens an OTP dialog that cannot be cancelled. 908 shows the server's message and
     * then moves to the sign-in form. Any other status shows the error text.
     */
    private void callNaturalsSignUp() {
        RestClient.get().naturalsSignUp(stringFirstName, stringPhone, String.valueOf(gender), stringEmail, stringPassword, stringCity, new Callback<SignInOutput>() {
            @Override
            public void success(SignInOutput signInOutput, Response response) {
                CommonUtils.loadingBoxStop(SignUpActivity.this);
                if (signInOutput.getStatusCode() == 200) {
                    showVerifyOtp(signInOutput.getMessage().getAccessToken(), false);
                } else if (signInOutput.getStatusCode() == 908) {
                    CommonUtils.showAlertDialogWithCallback(SignUpActivity.this, signInOutput.getErrorMessage(), "Okay", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                        @Override
                        public void neutralClick() {
                            scrollToSignIn(true);
                        }
                    });
                } else {
                    CommonUtils.alertDialog(SignUpActivity.this, signInOutput.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonUtils.loadingBoxStop(SignUpActivity.this);
                CommonUtils.alertDialog(SignUpActivity.this, "Oops! An error occurred. Please try again.");
            }
        });
    }

    /**
     * Back handling depends on which part of the screen is showing. With both form and logo
     * visible, for example halfway through the 1200 ms transition, back is ignored. With fragments
     * on the back stack, the default pops one. With the form hidden, the activity finishes.
     * Otherwise the intro transition runs in reverse.
     */
    @Override
    public void onBackPressed() {
        if (scrollView.getVisibility() == View.VISIBLE && logo.getVisibility() == View.VISIBLE) {
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (scrollView.getVisibility() == View.GONE) {
                finish();
            } else {
                Animation moveDownOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out);
                Animation moveDownIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in);
                // Intro views are made visible before their slide-in starts, because animating a
                // GONE view draws nothing.
                logo.setVisibility(View.VISIBLE);
                buttonContinue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                scrollView.startAnimation(moveDownOut);
                logo.startAnimation(moveDownIn);
                buttonContinue.startAnimation(moveDownIn);
                upArrow.startAnimation(moveDownIn);
                Handler handler = new Handler();
                // Reverses the 0.7 dim set by pretendScrollDown. After the matching 1200 ms the
                // form is hidden and the video and canvas alphas are pinned, so the next back
                // press takes the finish branch.
                ObjectAnimator anim = ObjectAnimator.ofFloat(canvas, "alpha", .7f, 0f);
                anim.setDuration(1200);
                anim.start();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVisibility(View.GONE);
                        videoView.setAlpha(1f);
                        canvas.setAlpha(0f);
                    }
                }, 1200);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Logs a registration-complete event through the Facebook app-events logger, then shows
     * OtpFragment in content_frame1 on the back stack. commitAllowingStateLoss lets it run from a
     * network callback even after the activity's state has been saved. SignUpServerCallback passes
     * dnd true for its 121 reply.
     */
    final void callOtpFragment(Boolean dnd) {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("fb_mobile_complete_registration");
        Fragment fragment = OtpFragment.newInstance(dnd, "asd");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame1, fragment, "Otp fragment").addToBackStack(null).commitAllowingStateLoss();
    }


    //timer not used now
    private void showVerificationDialogIfNotVerifiedAutomatically() {
        // Shows a waiting box. If nothing cancels it through stopHandler, the verification dialog
        // replaces it after 60000 * 3 ms, that is 180000 ms or three minutes.
        CommonUtils.loadingBox(SignUpActivity.this, "Please wait.");
        timerHandlerForAutoVerification = new Handler();
        timerHandlerForAutoVerification.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.loadingBoxStop(SignUpActivity.this);
                showVerificationDialog(false);
            }
        }, 60000 * 3);
    }

    /**
     * Stores a code handed over from outside the activity; verificationCall sends the latest
     * value.
     */
    @Override
    public void updateVerificationCode(Integer code) {
        verificationCode = code;
    }

    /**
     * Builds a non-cancelable verification dialog with the keyboard forced open. With DND true the
     * resend button is relabelled for a call, the DND note is shown and the button requests mode
     * 1. Otherwise resend requests mode 0, while the receive-call button always requests mode 1.
     */
    private void showVerificationDialog(boolean DND) {
        dialog = new Dialog(SignUpActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(R.layout.verification_dialog);
        dialog.setCancelable(false);
        final EditText textVerification = (EditText) dialog.findViewById(R.id.text_verification);
        final TextView textViewDND = (TextView) dialog.findViewById(R.id.text_dnd);
        Button btnResend = (Button) dialog.findViewById(R.id.btn_resend);
        Button btnReceiveCall = (Button) dialog.findViewById(R.id.btn_receive_call);
        if (DND) {
            btnResend.setText("Receive through Call");
            textViewDND.setVisibility(View.VISIBLE);
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendServerCall(1);
                }
            });
        } else {
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendServerCall(0);
                }
            });
        }
        btnReceiveCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendServerCall(1);
            }
        });
        Button btnDone = (Button) dialog.findViewById(R.id.btn_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is parsed as an int before the call, so the field must contain
                // only digits.
                if (textVerification.getText().toString().trim().isEmpty())
                    CommonUtils.alertDialog(SignUpActivity.this, "Please Enter verification code");
                else {
                    verificationCode = Integer.parseInt(textVerification.getText().toString().trim());
                    verificationCall();
                }
            }
        });
        // Any exception thrown while showing the dialog is swallowed, so the activity carries on
        // without it.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Sends the stored access_token, the current verificationCode, the names, gender and flag. On
     * 200, a nonzero "Payment" preference, written by SignUpServerCallback, leads to
     * AppointmentReviewActivity with the stored appointment key. Otherwise SearchOrBookActivity
     * opens, and this activity finishes in either case.
     */
    @Override
    public void verificationCall() {
        final TypedFile image = new TypedFile("image/*", photoFile);
        if (!CommonUtils.internetCheck(SignUpActivity.this)) {
            CommonUtils.loadingBoxStop(SignUpActivity.this);
            CommonUtils.alertDialog(SignUpActivity.this, "Please Check Your Internet Connection");
        } else {
            CommonUtils.loadingBox(SignUpActivity.this);
            RestClient.get().verifyUserNew(CommonUtils.getSharedPreferencesString(SignUpActivity.this, "access_token"), String.valueOf(verificationCode), stringFirstName, stringLastName, String.valueOf(gender), 1, CommonUtils.getSharedPreferencesString(SignUpActivity.this, "device_token"), "0.0", "0.0", flag, new Callback<SignUpServer>() {
                @Override
                public void success(SignUpServer signUpServer, Response response) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    int statusCode = signUpServer.getStatus();
                    switch (statusCode) {
                        case 200:
                            if (CommonUtils.getSharedPreferencesInt(SignUpActivity.this, "Payment") != 0) {
                                Intent intent = new Intent(SignUpActivity.this, AppointmentReviewActivity.class);
                                intent.putExtra("Payment", true);
                                intent.putExtra("appointment key", CommonUtils.getSharedPreferencesInt(SignUpActivity.this, "appointment key"));
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(SignUpActivity.this, SearchOrBookActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            break;
                        default:
                            CommonUtils.alertDialog(SignUpActivity.this, signUpServer.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    CommonUtils.alertDialog(SignUpActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * type 0 requests an SMS and any other value a call, and the success message follows the same
     * split. A 204 reply offers a Relaunch button that clears the stored token and restarts at
     * SplashActivity with CLEAR_TOP.
     */
    @Override
    public void resendServerCall(final int type) {
        if (!CommonUtils.internetCheck(SignUpActivity.this)) {
            CommonUtils.loadingBoxStop(SignUpActivity.this);
            CommonUtils.alertDialog(SignUpActivity.this, "Please Check Your Internet Connection");
        } else {
            CommonUtils.loadingBox(SignUpActivity.this);
            RestClient.get().resendVerification(CommonUtils.getSharedPreferencesString(SignUpActivity.this, "access_token"), type, new Callback<SignUpServer>() {
                @Override
                public void success(SignUpServer customerSignUp, Response response) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    int statusCode = customerSignUp.getStatus();
                    switch (statusCode) {
                        case 200:
                            if (type == 0)
                                CommonUtils.alertDialog(SignUpActivity.this, "Verification Code Sent...");
                            else
                                CommonUtils.alertDialog(SignUpActivity.this, "Please wait for a phone call.");
                            break;
                        case 204:
                            CommonUtils.alertDialogWithButtons(SignUpActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {
                                }

                                @Override
                                public void negativeClick() {
                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SignUpActivity.this, "access_token");
                                    Intent intent = new Intent(SignUpActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The fade transition is set before startActivity here, not
                                    // after it.
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(SignUpActivity.this, customerSignUp.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SignUpActivity.this);
                    CommonUtils.alertDialog(SignUpActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * Downscales the picture in the background and writes it back over the same photoFile. The UI
     * part then shows it as a circle and sets flag to 1, which later code reads as "a picture
     * exists".
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        public BitmapWorkerTask() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Decodes at half the profile size in each dimension; with size 200 px that means a
            // 100 x 100 target.
            return CommonUtils.decodeSampledBitmapFromFile(photoFile.getAbsolutePath(), size / 2, size / 2);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                FileOutputStream fos = new FileOutputStream(photoFile);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Picasso caches by file, so without the invalidate a second picture written to
                // the same path could show the old cached image.
                Picasso.with(SignUpActivity.this).invalidate(photoFile);
                Picasso.with(SignUpActivity.this).load(photoFile).transform(new CircleTransform()).centerCrop().fit().placeholder(R.drawable.person_placeholder_large).into(imageViewProfilePic);
                LayoutProfilePic.setVisibility(View.GONE);
                imageViewProfilePic.setVisibility(View.VISIBLE);
                // Set only after the write and the display succeed; if any step throws, the
                // exception is printed and flag keeps its previous value.
                flag = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upward fling detector attached to the intro arrow and the continue button.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false leaves the down event unconsumed, so the views' own click handling
            // still receives it and a plain tap also triggers the transition.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                // A fling that drifts more than 250 px sideways is ignored whatever its vertical
                // travel.
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // The branches are tested in order and the first match wins. A fling that
                // qualifies as right-to-left, left-to-right or downward takes that empty branch
                // and never reaches the upward check.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
// Left to right swipe
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
// Top to bottom swipe
                } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {
                    pretendScrollDown();
                }
            } catch (Exception e) {
            }
            // Always false, so the fling is never reported as consumed to the touch listener.
            return false;
        }
    }
}
