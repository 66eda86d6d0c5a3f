/*
 * Runs the customer sign-up screen: a looping background video with a logo and a continue button
 * that, when tapped or swiped upward, slides in a scrollable form that can switch between a full
 * sign-up layout and a phone-only layout. Validated form data is saved to shared preferences and
 * sent through RestClient, and depending on the server status the activity opens OtpFragment. The
 * code entered afterwards goes through verificationCall, which routes to the review or booking
 * screen. Profile photos from the camera or gallery land in the shared photoFile, are shrunk by
 * BitmapWorkerTask and set flag to 1 for the later calls. signUpServerCall has to succeed before
 * verificationCall or resendServerCall, since both read the access token it stores.
 */
package com.dorvatia.activities;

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
import android.widget.VideoView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.AccountPicker;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.fragments.OtpFragment;
import com.dorvatia.fragments.PrivacyPolicyFragment;
import com.dorvatia.fragments.TermsOfServicesFragment;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.SignUpServer;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CircleTransform;
import com.dorvatia.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SignUpActivity extends BaseActivity implements View.OnClickListener, OtpFragment.OnFragmentInteractionListener {

    /**
     * Fling limits used by MyGestureDetector, in pixels and pixels per second: vertical drift must
     * stay within SWIPE_MAX_OFF_PATH, travel must exceed SWIPE_MIN_DISTANCE, and the sideways and
     * downward cases must also exceed SWIPE_THRESHOLD_VELOCITY.
     */
    private static final int SWIPE_MIN_DISTANCE = 20;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private ImageButton imageButtonMale;
    private ImageButton imageButtonFemale;
    private CheckBox checkBoxTerms;
    private EditText editTextFirstName, editTextLastName, editTextPhone;
    private Button btnJoin;
    private Spinner spinnerPhonePrefix;
    private TextView textViewStylistLink;
    /**
     * Selected gender. '0' means nothing has been chosen yet and validate rejects it; the male and
     * female buttons set 'M' or 'F'.
     */
    private char gender = '0';
    /**
     * Form values captured by validate and read later by the confirmation text, signUpServerCall
     * and verificationCall, so those calls see the form as it was when Join was tapped.
     */
    private String stringFirstName, stringLastName, stringPhone, stringPhonePrefix, stringReferral, stringEmail;
    private TextView mTermOfServices, mPrivacypolicy;
    /**
     * Single image file shared by the camera, the gallery copy and BitmapWorkerTask; it starts as
     * the CommonUtils temp file, and the camera path replaces it with a file on external storage.
     */
    private File photoFile;
    private ImageView mImageView;
    private FragmentTransaction fragmentTransaction;
    /**
     * Stays 0 until BitmapWorkerTask has written and shown a profile picture, then becomes 1; it
     * is saved as the image flag and sent with verification.
     */
    private int flag = 0;
    /**
     * Profile picture size in pixels, read in onCreate; BitmapWorkerTask decodes the image at half
     * of it.
     */
    private int size;
    private ImageView imageViewProfilePic;
    private LinearLayout LayoutProfilePic;
    private Button buttonContinue;
    /**
     * Code sent by verificationCall, set either by OtpFragment through updateVerificationCode or
     * by the manual dialog.
     */
    private int verificationCode = 0;
    private Dialog dialog = null;
    private TextView signUpLink;

    private EditText onlyPhoneEdit, emailEdit;
    private TextView onlyPhoneLabel;
    private Button buttonSignIn;

    /**
     * Container that makeScrollFadeOut and makeScrollFadeIn animate while the form swaps between
     * sign-up and sign-in.
     */
    RelativeLayout fade;
    private RelativeLayout canvas;

    private RelativeLayout layoutHeader;

    private ImageView logo;
    private ImageView imageViewLogo;

    private ScrollView scrollView;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    private VideoView videoView;

    private ImageView upArrow;

    /**
     * Static so that stopHandler can cancel the three-minute fallback without a reference to the
     * activity.
     */
    private static Handler timerHandlerForAutoVerification;
    /**
     * Height of the signup logo in pixels; scrolling past it moves the logo header, see
     * scrollChanged.
     */
    private int scrollablePixels = 0;
    private LinearLayout layoutLogoHeader;
    private EditText editTextReferral;

    /**
     * Removes every pending runnable on the fallback handler, so the manual verification dialog
     * posted by showVerificationDialogIfNotVerifiedAutomatically does not appear; if that handler
     * was never created, nothing happens.
     */
    public static void stopHandler() {
        if (timerHandlerForAutoVerification != null)
            timerHandlerForAutoVerification.removeCallbacksAndMessages(null);
    }

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, which is why this
        // runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK, which AppEventsLogger in callOtpFragment relies on when it
        // logs an event.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_sign_up_2);
        Application.activityResumed(this);
        // initComponents must run before the arrow animation and the listeners below, because they
        // use the views it looks up.
        initComponents();
        // size and scrollablePixels come from dimension resources, converted to pixels for the
        // current screen density.
        size = getResources().getDimensionPixelSize(R.dimen.profile_pic_size);
        scrollablePixels = getResources().getDimensionPixelSize(R.dimen.signup_logo_height);
        // Alpha runs from 1 to 0 over 1000 ms and then reverses, without end, so the arrow pulses
        // through one full cycle every two seconds.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        upArrow.startAnimation(anim);
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        // When the detector returns false, the view's own touch handling still runs, so the click
        // listeners set below fire alongside fling detection.
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        // The arrow and the continue button both react to an upward fling and to a tap, and each
        // path ends in pretendScrollDown.
        upArrow.setOnTouchListener(gestureListener);
        //setting Continue button swipe listener
        buttonContinue.setOnTouchListener(gestureListener);
        //setting Arrow Click listener
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pretendScrollDown();
            }
        });
        //setting Continue button Click listener
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pretendScrollDown();
            }
        });
    }

    /**
     * Hides the sign-up form controls before the phone-only sign-in controls are shown. The three
     * divider views become INVISIBLE rather than GONE, so they keep their layout space.
     */
    private void makeSignUpGone() {
        editTextFirstName.setVisibility(View.GONE);
        editTextLastName.setVisibility(View.GONE);
        editTextPhone.setVisibility(View.GONE);
        editTextReferral.setVisibility(View.GONE);
        spinnerPhonePrefix.setVisibility(View.GONE);
        imageButtonMale.setVisibility(View.GONE);
        imageButtonFemale.setVisibility(View.GONE);
        checkBoxTerms.setVisibility(View.GONE);
        btnJoin.setVisibility(View.GONE);
        textViewStylistLink.setVisibility(View.GONE);
        mTermOfServices.setVisibility(View.GONE);
        mPrivacypolicy.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.text_terms_privacy);
        textView.setVisibility(View.GONE);
        findViewById(R.id.view_last).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.text_last)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_first)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_phone)).setVisibility(View.GONE);
        findViewById(R.id.view_first).setVisibility(View.INVISIBLE);
        findViewById(R.id.view_phone).setVisibility(View.INVISIBLE);
        findViewById(R.id.gender_separator).setVisibility(View.GONE);
        findViewById(R.id.view_referral).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.layout_phone_prefix)).setVisibility(View.GONE);
    }

    /**
     * Reverses makeSignUpGone for the controls listed here; the three divider views stay INVISIBLE
     * in this state too.
     */
    private void makeSignUpVisible() {
        editTextFirstName.setVisibility(View.VISIBLE);
        editTextLastName.setVisibility(View.VISIBLE);
        editTextPhone.setVisibility(View.VISIBLE);
        editTextReferral.setVisibility(View.VISIBLE);
        spinnerPhonePrefix.setVisibility(View.VISIBLE);
        imageButtonMale.setVisibility(View.VISIBLE);
        imageButtonFemale.setVisibility(View.VISIBLE);
        checkBoxTerms.setVisibility(View.VISIBLE);
        btnJoin.setVisibility(View.VISIBLE);
        textViewStylistLink.setVisibility(View.VISIBLE);
        mTermOfServices.setVisibility(View.VISIBLE);
        mPrivacypolicy.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.text_terms_privacy);
        textView.setVisibility(View.VISIBLE);
        findViewById(R.id.view_last).setVisibility(View.INVISIBLE);

        findViewById(R.id.view_first).setVisibility(View.INVISIBLE);
        findViewById(R.id.view_phone).setVisibility(View.INVISIBLE);
        findViewById(R.id.gender_separator).setVisibility(View.VISIBLE);
        findViewById(R.id.view_referral).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.layout_phone_prefix)).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the phone-only sign-in controls together with the link back to sign-up.
     */
    private void makeSignInVisible() {
        onlyPhoneEdit.setVisibility(View.VISIBLE);
        onlyPhoneLabel.setVisibility(View.VISIBLE);
        buttonSignIn.setVisibility(View.VISIBLE);
        signUpLink.setVisibility(View.VISIBLE);
    }

    private void makeSignInGone() {
        onlyPhoneEdit.setVisibility(View.GONE);
        onlyPhoneLabel.setVisibility(View.GONE);
        buttonSignIn.setVisibility(View.GONE);
        signUpLink.setVisibility(View.GONE);
    }

    /**
     * Fades the whole form container to transparent over 300 ms; the swap methods below wait
     * exactly that long before changing visibility.
     */
    private void makeScrollFadeOut() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(fade, "alpha", 1f, .0f);
        fadeOut.setDuration(300);
        fadeOut.start();
    }

    private void makeScrollFadeIn() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(fade, "alpha", 0.0f, 1f);
        fadeIn.setDuration(300);
        fadeIn.start();
    }

    /**
     * Fades out, then after 300 ms, when the form is fully transparent, swaps the sign-up controls
     * for sign-in ones and fades back in, so the swap is never seen half done.
     */
    private void scrollToSignIn() {
        makeScrollFadeOut();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                makeSignUpGone();
                makeSignInVisible();
                makeScrollFadeIn();
            }
        }, 300);
    }

    /**
     * Same sequence as scrollToSignIn, in the opposite direction.
     */
    private void scrollToSignUp() {
        makeScrollFadeOut();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                makeSignInGone();
                makeSignUpVisible();
                makeScrollFadeIn();
            }
        }, 300);
    }

    /**
     * Reveals the form: the scroll view slides up from the bottom while the logo, continue button
     * and arrow slide out, and the canvas overlay darkens from alpha 0 to 0.7 over 1200 ms.
     */
    private void pretendScrollDown() {
        Animation outToTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
        Animation inFromBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
        ObjectAnimator animation = ObjectAnimator.ofFloat(canvas, "alpha", 0f, 0.7f);
        // The canvas and the scroll view are made visible before their animations start, so the
        // animations play on shown views.
        canvas.setVisibility(View.VISIBLE);

        animation.setDuration(1200);
        animation.start();
        scrollView.setVisibility(View.VISIBLE);

        scrollView.startAnimation(inFromBottom);
        logo.startAnimation(outToTop);
        buttonContinue.startAnimation(outToTop);
        upArrow.startAnimation(outToTop);
        final Handler handler = new Handler();
        // After the 1200 ms animations, the slid-out views are set GONE so they no longer take
        // touches, and the canvas alpha is pinned at the animator's end value. onBackPressed reads
        // logo being GONE as the sign that the form is showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logo.setVisibility(View.GONE);
                buttonContinue.setVisibility(View.GONE);
                upArrow.setVisibility(View.GONE);
                canvas.setAlpha(0.7f);
            }
        }, 1200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both delayed fades post to the main looper because they change views. The logo appears
        // at 1500 ms and the continue button at 2500 ms, and each fades in over 1200 ms.
        Handler handlerAnim = new Handler(Looper.getMainLooper());
        final Handler handlerAnim2 = new Handler(Looper.getMainLooper());

        handlerAnim.postDelayed(new Runnable() {
            public void run() {
                ObjectAnimator animation1 = ObjectAnimator.ofFloat(buttonContinue, "alpha", 0f, 1f);
                animation1.setDuration(1200);
                animation1.start();
                buttonContinue.setAlpha(1);
            }
        }, 2500);

        handlerAnim2.postDelayed(new Runnable() {
            public void run() {
                ObjectAnimator animation2 = ObjectAnimator.ofFloat(logo, "alpha", 0f, 1f);
                animation2.setDuration(1200);
                animation2.start();
                logo.setAlpha(1);
            }
        }, 1500);

        try {

            // Builds an android.resource URI from the package name and the raw resource id so that
            // VideoView can play the bundled clip.
            String uriPath = "android.resource://" + getPackageName() + "/"
                    + R.raw.signup_video_animation;
            Uri videoUri = Uri.parse(uriPath);

            videoView.setVideoURI(videoUri);
            videoView.start();
            // Looping is set on the MediaPlayer, which is only handed over once the video is
            // prepared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the views, fills the phone prefix spinner, registers this activity as the click
     * listener for the form controls and slides the form in.
     */
    private void initComponents() {
        Animation inFromBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);

        scrollView = (ScrollView) findViewById(R.id.scroll_signup);
        layoutLogoHeader = (LinearLayout) findViewById(R.id.layout_logo_header);
        // Must come after scrollView and layoutLogoHeader are assigned just above, because the
        // listener captures both.
        scrollChanged();
        logo = (ImageView) findViewById(R.id.logo_main);
        upArrow = (ImageView) findViewById(R.id.up_arrow);
        buttonContinue = (Button) findViewById(R.id.btn_continue_main);
        canvas = (RelativeLayout) findViewById(R.id.canvas);
        videoView = (VideoView) findViewById(R.id.videoView);
        buttonSignIn = (Button) findViewById(R.id.btn_sign);
        signUpLink = (TextView) findViewById(R.id.text_signup_link);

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
        onlyPhoneLabel = (TextView) findViewById(R.id.only_phone_label);

        spinnerPhonePrefix = (Spinner) findViewById(R.id.spinner_phone_prefix);

        // The spinner lists two prefixes in this order, so '+91' stays selected, and is what
        // validate reads, until the user picks the other one.
        ArrayList<String> listPhonePrefix = new ArrayList<String>();
        listPhonePrefix.add("+91");
        listPhonePrefix.add("+971");
        ArrayAdapter<String> adapterPhonePrefix = new ArrayAdapter<String>
                (this, R.layout.spinner_item, listPhonePrefix);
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

        mTermOfServices = (TextView) findViewById(R.id.text_terms);
        mTermOfServices.setOnClickListener(this);
        mPrivacypolicy = (TextView) findViewById(R.id.text_privacy);
        mPrivacypolicy.setOnClickListener(this);

        photoFile = CommonUtils.getTempImageFile();

        scrollView.startAnimation(inFromBottom);

        // Tapping the email field opens the account picker with request 7, and onActivityResult
        // writes the chosen account name into the field.
        emailEdit.setOnClickListener(this);
    }

    /**
     * Moves the logo header with the scroll: once scrollY passes scrollablePixels, the header's Y
     * becomes the excess, otherwise 0. With scrollablePixels 200, scrollY 250 gives setY(50) and
     * scrollY 150 gives setY(0).
     */
    private void scrollChanged() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            public void onScrollChanged() {
                if (scrollView.getScrollY() > scrollablePixels) {
                    layoutLogoHeader.setY(-scrollablePixels + scrollView.getScrollY());
                } else {
                    layoutLogoHeader.setY(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view that has this activity as its listener, telling them apart
        // by view id.
        switch (v.getId()) {
            case R.id.image_profile_pic:
                addProfilePic();
                break;
            case R.id.layout_profile_pic:
                addProfilePic();
                break;
            case R.id.image_button_male:
                // Only one gender button shows its selected image at a time, and gender keeps the
                // choice for validate.
                gender = 'M';
                imageButtonMale.setImageResource(R.drawable.male_selected);
                imageButtonFemale.setImageResource(R.drawable.female_unselected);
                break;
            case R.id.image_button_female:
                gender = 'F';
                imageButtonMale.setImageResource(R.drawable.male_unselected);
                imageButtonFemale.setImageResource(R.drawable.female_selected);
                break;
            case R.id.text_terms:
                // The terms and privacy pages replace content_frame and go on the back stack, so a
                // back press pops them through super.onBackPressed instead of leaving the form.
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
                scrollToSignIn();
                break;
            case R.id.edit_email:
                // Limits the picker to Google accounts; request code 7 is matched in
                // onActivityResult to fill the email field.
                Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(intent, 7);
                break;
            case R.id.text_signup_link:
                scrollToSignUp();
                break;
        }
    }

    /**
     * Offers camera or gallery. The choice is matched by the item's text, so renaming an entry in
     * items also changes which branch runs.
     */
    private void addProfilePic() {
        final CharSequence[] items = {"Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
        builder.setTitle("Add Profile Pic !");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    dispatchTakePictureIntent();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Request code 200 tells onActivityResult to copy the picked image into
                    // photoFile.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 200);
                }
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts the camera only if some app can handle the capture intent. EXTRA_OUTPUT makes that
     * app write the picture straight into photoFile, and request code 100 sends the result to
     * BitmapWorkerTask.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = new File(Environment.getExternalStorageDirectory(), "userImage.jpg");
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                new BitmapWorkerTask().execute();
            } else if (requestCode == 200) {
                // Gallery images arrive as a content URI, so the stream is copied into photoFile
                // first, because BitmapWorkerTask reads only from that file.
                InputStream in = null;
                try {
                    in = getContentResolver().openInputStream(data.getData());
                    FileOutputStream out = new FileOutputStream(photoFile);
                    CommonUtils.copyStream(in, out);
                    out.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new BitmapWorkerTask().execute();
            } else if (requestCode == 7) {
                // The account picker returns the chosen account name, which becomes the email.
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                emailEdit.setText(accountName);
            }
        }
    }

    /**
     * Reads every field and then checks them in a fixed order: first name, email, last name,
     * phone, gender, terms box. Only the first failure is reported, and the confirmation step runs
     * only when every check passes.
     */
    private void validate() {

        stringPhonePrefix = spinnerPhonePrefix.getSelectedItem().toString();
        stringFirstName = editTextFirstName.getText().toString().trim();
        stringLastName = editTextLastName.getText().toString().trim();
        stringPhone = editTextPhone.getText().toString().trim();
        stringReferral = editTextReferral.getText().toString().trim();
        stringEmail = emailEdit.getText().toString().trim();

        if (stringFirstName.isEmpty()) {

            // Each failure dialog gets only an Ok label, and all three callbacks do nothing, so
            // dismissing it leaves the form as it was.
            CommonUtils.alertDialogWithButtons(this, "Alert", "Please Enter First Name", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {

                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    //do nothing
                }

            });

        } else if (stringEmail.isEmpty()) {
            CommonUtils.alertDialogWithButtons(this, "Alert", "Please select an Email Id", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {

                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    //do nothing
                }

            });
        } else if (stringLastName.isEmpty()) {

            CommonUtils.alertDialogWithButtons(this, "Alert", "Please Enter Last Name", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {

                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    //do nothing
                }

            });

        } else if (stringPhone.isEmpty()) {

            CommonUtils.alertDialogWithButtons(this, "Alert", "Please Enter correct Phone Number", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {

                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    //do nothing
                }

            });

        } else if (gender == '0') {

            // '0' is the field's initial value and stays until one of the gender buttons is
            // tapped.
            CommonUtils.alertDialogWithButtons(this, "Alert", "Please Select your gender", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {

                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    //do nothing
                }

            });

        } else if (!checkBoxTerms.isChecked()) {
            CommonUtils.alertDialogWithButtons(this, "Alert", "Please accept terms of conditions", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {

                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    //do nothing
                }

            });
        } else {

            proceedWithSignUpProcess();
        }
    }

    private void showCompleteDialog(Holder holder, int gravity, OnClickListener listener,
                                    OnItemClickListener itemClickListener, OnDismissListener dismissListener,
                                    final OnCancelListener cancelListener, boolean expanded) {
    }

    /**
     * Asks the user to confirm the number built as prefix, dash, phone; for example '+971' and
     * '5551234' give '+971-5551234'. Proceed runs signUpServerCall, and Change does nothing,
     * leaving the form open for editing.
     */
    private void proceedWithSignUpProcess() {

        CommonUtils.alertDialogWithButtons(this, "Confirmation", "Are you sure you want to use " + stringPhonePrefix + "-" + stringPhone + " for VYOMO registrations?", "Proceed", "Change", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
            @Override
            public void positiveClick() {

                signUpServerCall();

            }

            @Override
            public void neutralClick() {

            }

            @Override
            public void negativeClick() {
                //do nothing
            }

        });

    }

    /**
     * Saves the form to shared preferences, then sends the sign-up request and acts on the status
     * the server returns.
     */
    private void signUpServerCall() {
        TypedFile image = new TypedFile("image/*", photoFile);
        // These values are stored before the connectivity check, so they are kept even when no
        // request is sent.
        CommonUtils.saveSharedPreferencesString(this, "customer_first_name", stringFirstName);
        CommonUtils.saveSharedPreferencesString(this, "customer_last_name", stringLastName);
        CommonUtils.saveSharedPreferencesString(this, "Full name", stringFirstName + " " + stringLastName);
        CommonUtils.saveSharedPreferencesString(this, "customer_phone_no_prefix", stringPhonePrefix);
        CommonUtils.saveSharedPreferencesString(this, "customer_phone_no", stringPhone);
        CommonUtils.saveSharedPreferencesString(this, "customer_gender", String.valueOf(gender));
        CommonUtils.saveSharedPreferencesInt(this, "image flag", flag);
        CommonUtils.saveSharedPreferencesString(this, "email", stringEmail);
        // The local picture path is stored only after BitmapWorkerTask has set flag to 1; a 200
        // response later overwrites profile_image with the server's value.
        if (flag == 1) {
            CommonUtils.saveSharedPreferencesString(this, "profile_image", photoFile.getAbsolutePath());
        }

        // With no connection, the loading box is stopped, an alert is shown and nothing is sent.
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialog(this, "Please Check Your Internet Connection");
            return;
        }

        CommonUtils.loadingBox(this);

        // The device's ANDROID_ID is sent along with the form values.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RestClient.get().signUpCallNew(
                stringFirstName, stringLastName, stringPhonePrefix, stringPhone, String.valueOf(gender), 1,
                CommonUtils.getSharedPreferencesString(this, "device_token"),
                "0.0", "0.0", "", "", stringReferral, 427, android_id, stringEmail,
                new Callback<SignUpServer>() {
                    @Override
                    public void success(SignUpServer customerSignUpPojo, Response response) {
                        CommonUtils.loadingBoxStop(SignUpActivity.this);
                        // The status field in the response body, not the HTTP code, decides the
                        // outcome.
                        int status = customerSignUpPojo.getStatus();
                        switch (status) {
                            case 200:
                                // Status 200 stores the access token, the payment-pending value
                                // and the appointment id that verificationCall and
                                // resendServerCall read later. It then sets verification_type to 0
                                // and opens the OTP fragment with dnd false.
                                CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "access_token", customerSignUpPojo.getData().get(0).getAccessToken());
                                CommonUtils.saveSharedPreferencesInt(SignUpActivity.this, "Payment", customerSignUpPojo.getData().get(0).getIsPaymentPending());
                                CommonUtils.saveSharedPreferencesInt(SignUpActivity.this, "appointment key", customerSignUpPojo.getData().get(0).getAppointmentId());
                                CommonUtils.saveSharedPreferencesInt(SignUpActivity.this, "verification_type", 0);
                                CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "profile_image", customerSignUpPojo.getData().get(0).getProfileImage());
                                //Share Section data.
                                CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "referral_code", customerSignUpPojo.getData().get(0).getReferralCode());
                                CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "referral_amount", customerSignUpPojo.getData().get(0).getReferralAmount());
                                CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "referral_message", customerSignUpPojo.getData().get(0).getReferralMessage());
                                CommonUtils.saveSharedPreferencesInt(SignUpActivity.this, "radial_limit", customerSignUpPojo.getData().get(0).getRadialLimit());
                                // Service places are serialised to JSON with Gson and replace the
                                // stored value only when the list is non-empty; an empty list
                                // keeps whatever was stored before.
                                if (customerSignUpPojo.getData().get(0).getPlacesInService().size() != 0) {
                                    Gson gson = new Gson();
                                    String mPla = gson.toJson(customerSignUpPojo.getData().get(0).getPlacesInService());
                                    CommonUtils.clearSharedPreferencesString(SignUpActivity.this, "SERVICE_PLACES");
                                    CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "SERVICE_PLACES", mPla);
                                }

                                CommonUtils.loadingBoxStop(SignUpActivity.this);

                                callOtpFragment(false);
                                break;
                            case 109:
                                CommonUtils.alertDialog(SignUpActivity.this, "Please Check your phone no. unable to send OTP...");
                                break;

                            case 1001:
                                // The referral field is cleared so that the next Join sends no
                                // referral code.
                                CommonUtils.alertDialog(SignUpActivity.this, "You are not eligible to sign up using referral code. Please sign up without using referral code.");
                                editTextReferral.setText("");
                                break;

                            case 121:
                                // Status 121 stores the same token, payment and appointment values
                                // but sets verification_type to 1 and opens the OTP fragment with
                                // dnd true.
                                CommonUtils.saveSharedPreferencesString(SignUpActivity.this, "access_token", customerSignUpPojo.getData().get(0).getAccessToken());
                                CommonUtils.saveSharedPreferencesInt(SignUpActivity.this, "Payment", customerSignUpPojo.getData().get(0).getIsPaymentPending());
                                CommonUtils.saveSharedPreferencesInt(SignUpActivity.this, "appointment key", customerSignUpPojo.getData().get(0).getAppointmentId());
                                CommonUtils.saveSharedPreferencesInt(SignUpActivity.this, "verification_type", 1);

                                callOtpFragment(true);
                                break;

                            case 1002:
                                CommonUtils.alertDialog(SignUpActivity.this, customerSignUpPojo.getMessage());
                                break;

                            default:
                                CommonUtils.alertDialog(SignUpActivity.this, customerSignUpPojo.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network, HTTP or conversion errors stop the loading box and show a
                        // generic retry message.
                        CommonUtils.loadingBoxStop(SignUpActivity.this);
                        CommonUtils.alertDialog(SignUpActivity.this, "Please Try Again Later.");
                    }
                }
        );

    }

    @Override
    public void onBackPressed() {
        // Back is handled only when the form and the logo are not both visible; while both are, as
        // during the 1200 ms reveal in pretendScrollDown, back does nothing. If fragments are on
        // the back stack, the top one is popped. Otherwise, with the scroll view GONE the activity
        // finishes, and with the form showing the reveal plays in reverse.
        if (scrollView.getVisibility() != View.VISIBLE || logo.getVisibility() != View.VISIBLE) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (scrollView.getVisibility() == View.GONE) {
                    finish();
                } else {
                    Animation outToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out);
                    Animation inFromTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in);

                    logo.setVisibility(View.VISIBLE);
                    buttonContinue.setVisibility(View.VISIBLE);
                    upArrow.setVisibility(View.VISIBLE);
                    scrollView.startAnimation(outToBottom);
                    logo.startAnimation(inFromTop);
                    buttonContinue.startAnimation(inFromTop);
                    upArrow.startAnimation(inFromTop);
                    final Handler handler = new Handler();
                    // The canvas fades from 0.7 back to 0 over 1200 ms, matching the delay below
                    // that hides the scroll view and restores full video opacity.
                    final ObjectAnimator animation = ObjectAnimator.ofFloat(canvas, "alpha", .7f, 0f);
                    animation.setDuration(1200);
                    animation.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.setVisibility(View.GONE);
                            videoView.setAlpha(1.0f);
                            canvas.setAlpha(0f);
                        }
                    }, 1200);
                }
            } else
                super.onBackPressed();
        }
    }

    /**
     * Logs a completed-registration app event, then shows OtpFragment in content_frame1 on the
     * back stack and passes dnd through to the fragment.
     */
    private void callOtpFragment(Boolean dnd) {

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("fb_mobile_complete_registration");

        Fragment fragment = OtpFragment.newInstance(dnd, "asd");
        FragmentManager transaction = getSupportFragmentManager();

        // commitAllowingStateLoss lets this run from a network callback that may arrive after the
        // activity has saved its state, where commit() would throw.
        transaction.beginTransaction().replace(R.id.content_frame1, fragment, "Otp fragment").addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Shows a loading box and, unless stopHandler cancels it first, replaces it after 180000 ms
     * (three minutes) with the manual verification dialog.
     */
    private void showVerificationDialogIfNotVerifiedAutomatically() {
        CommonUtils.loadingBox(this, "Please wait.");
        // Each call puts a new Handler in the static field, so stopHandler only cancels the
        // runnable posted by the latest call.
        timerHandlerForAutoVerification = new Handler();

        // fall back to manual entry after three minutes
        timerHandlerForAutoVerification.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.loadingBoxStop(SignUpActivity.this);
                showVerificationDialog(false);
            }
        }, 180000);
    }

    /**
     * Called by OtpFragment to hand over the code that verificationCall will send.
     */
    @Override
    public void updateVerificationCode(Integer verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Builds a dialog for typing the code. When DND is true, the resend button is relabelled,
     * requests type 1 and the DND notice is shown; otherwise resend requests type 0. The
     * receive-call button always uses type 1.
     */
    private void showVerificationDialog(boolean DND) {

        dialog = new Dialog(SignUpActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(R.layout.verification_dialog);
        // Not cancelable, so back presses and outside touches do not close it.
        dialog.setCancelable(false);

        final EditText textVerification = (EditText) dialog.findViewById(R.id.text_verification);
        TextView textViewDND = (TextView) dialog.findViewById(R.id.text_dnd);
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
                // An empty entry shows an alert. Otherwise the trimmed text is parsed as an int
                // into verificationCode before verificationCall sends it.
                if (textVerification.getText().toString().trim().isEmpty()) {
                    CommonUtils.alertDialog(SignUpActivity.this, "Please Enter verification code");
                } else {
                    verificationCode = Integer.parseInt(textVerification.getText().toString().trim());
                    verificationCall();
                }
            }
        });

        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Sends the code with the stored access token and the form values. On status 200 it opens the
     * next screen and finishes this one; on any other status it shows the server's message.
     */
    @Override
    public void verificationCall() {

        TypedFile image = new TypedFile("image/*", photoFile);

        // Same connectivity gate as signUpServerCall: when offline it shows an alert and sends no
        // request.
        if (!CommonUtils.internetCheck(SignUpActivity.this)) {
            CommonUtils.loadingBoxStop(SignUpActivity.this);
            CommonUtils.alertDialog(SignUpActivity.this, "Please Check Your Internet Connection");
            return;
        } else {
            CommonUtils.loadingBox(SignUpActivity.this);
        }

        RestClient.get().verifyUserNew(
                CommonUtils.getSharedPreferencesString(SignUpActivity.this, "access_token"),
                String.valueOf(verificationCode),
                stringFirstName, stringLastName,
                String.valueOf(gender), 1,
                CommonUtils.getSharedPreferencesString(SignUpActivity.this, "device_token"),
                "0.0", "0.0",
                flag,
                new Callback<SignUpServer>() {
                    @Override
                    public void success(SignUpServer customerSignUpPojo, Response response) {
                        CommonUtils.loadingBoxStop(SignUpActivity.this);
                        int status = customerSignUpPojo.getStatus();
                        switch (status) {
                            case 200:
                                // The Payment value saved from the earlier sign-up response picks
                                // the destination: non-zero opens AppointmentReviewActivity with
                                // the stored appointment id, and zero opens SearchOrBookActivity.
                                // In both cases finish() removes the sign-up screen.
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
                                CommonUtils.alertDialog(SignUpActivity.this, customerSignUpPojo.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonUtils.loadingBoxStop(SignUpActivity.this);
                        CommonUtils.alertDialog(SignUpActivity.this, "Please Try Again Later.");
                    }
                }
        );
    }

    /**
     * Asks the server to resend verification with the given type. On success, type 0 shows the
     * code-sent message and any other value shows the phone-call message.
     */
    @Override
    public void resendServerCall(final int type) {
        if (!CommonUtils.internetCheck(SignUpActivity.this)) {
            CommonUtils.loadingBoxStop(SignUpActivity.this);
            CommonUtils.alertDialog(SignUpActivity.this, "Please Check Your Internet Connection");
            return;
        } else {
            CommonUtils.loadingBox(SignUpActivity.this);
        }
        RestClient.get().resendVerification(
                CommonUtils.getSharedPreferencesString(SignUpActivity.this, "access_token"),
                type, new Callback<SignUpServer>() {
                    @Override
                    public void success(SignUpServer customerSignUpPojo, Response response) {
                        CommonUtils.loadingBoxStop(SignUpActivity.this);
                        int status = customerSignUpPojo.getStatus();
                        switch (status) {
                            case 200:
                                if (type == 0) {
                                    CommonUtils.alertDialog(SignUpActivity.this, "Verification Code Sent...");
                                } else {
                                    CommonUtils.alertDialog(SignUpActivity.this, "Please wait for a phone call.");
                                }
                                break;
                            case 204:
                                // Status 204 offers a Relaunch button that clears the stored
                                // access token, restarts from SplashActivity with CLEAR_TOP and
                                // finishes this screen, so sign-up starts over.
                                CommonUtils.alertDialogWithButtons(SignUpActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                    @Override
                                    public void positiveClick() {

                                    }

                                    @Override
                                    public void negativeClick() {
                                        //do nothing
                                    }

                                    @Override
                                    public void neutralClick() {
                                        CommonUtils.clearSharedPreferencesString(SignUpActivity.this, "access_token");
                                        Intent intent = new Intent(SignUpActivity.this, SplashActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                        startActivity(intent);
                                        finish();
                                    }

                                });
                                break;
                            default:
                                CommonUtils.alertDialog(SignUpActivity.this, customerSignUpPojo.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonUtils.loadingBoxStop(SignUpActivity.this);
                        CommonUtils.alertDialog(SignUpActivity.this, "Please Try Again Later.");
                    }
                }

        );
    }

    /**
     * Shrinks the picture in photoFile off the UI thread, writes the result back to the same file
     * and shows it clipped to a circle.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {


        public BitmapWorkerTask() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The requested size is half the profile picture size per side; with size 240 px, the
            // bitmap is decoded for 120 by 120.
            final Bitmap bitmap = CommonUtils.decodeSampledBitmapFromFile(photoFile.getAbsolutePath(), size / 2, size / 2);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, so views can be updated here. flag becomes 1 only after every
            // earlier step succeeds; any exception leaves flag at 0 for signUpServerCall and
            // verificationCall.
            try {
                FileOutputStream fos = new FileOutputStream(photoFile);
                // PNG is lossless, so the quality value of 100 has no effect; afterwards the file
                // holds the downscaled image that profile_image points to.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The cached entry for this file is dropped first, so Picasso loads the new
                // content rather than an earlier picture stored at the same path.
                Picasso.with(SignUpActivity.this).invalidate(photoFile);
                Picasso.with(SignUpActivity.this).load(photoFile).transform(new CircleTransform()).centerCrop().fit().placeholder(R.drawable.person_placeholder_large).into(imageViewProfilePic);
                LayoutProfilePic.setVisibility(View.GONE);
                imageViewProfilePic.setVisibility(View.VISIBLE);
                flag = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns an upward fling on the arrow or the continue button into pretendScrollDown; other
     * directions are recognised but do nothing.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Flings with more than 250 px of vertical travel are rejected, long upward ones
                // included, so an upward reveal needs more than 20 and at most 250 px. Sideways
                // cases are tested first, so a fast diagonal swipe lands in an empty branch.
                // Example: start y 600, end y 480, x unchanged gives 120 px up and triggers the
                // reveal at any velocity.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    //swipe left
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    //swipe right
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    //swip down

                } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {
                    pretendScrollDown();
                }
            } catch (Exception e) {
                // nothing
            }
            // Returning false leaves the fling unconsumed, so the view's own handling still sees
            // the gesture.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here makes the touch listener return false for the down event, so
            // the view's own touch handling, including its click listener, still receives the
            // touch.
            return false;
        }
    }

}
