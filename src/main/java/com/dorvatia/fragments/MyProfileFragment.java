/*
 * Shows and edits the signed-in user's profile, using values kept in shared preferences through
 * CommonUtils, and sends edits to the server through RestClient. onCreateView inflates the layout,
 * and initComponents binds the views and then fills them through initialize. Taps go through
 * onClick to a date picker, the picture chooser or saveProfile. A new picture goes from the camera
 * or gallery into photoFile, then through BitmapWorkerTask, which shrinks and rewrites photoFile
 * and sets imageFlag so saveProfile attaches it. Dates are shown as "MMM d, yyyy" but stored and
 * sent as "yyyy-MM-dd", with "0000-00-00" meaning unset, and a successful save writes the sent
 * values back to preferences.
 */
package com.dorvatia.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.activities.SplashActivity;
import com.dorvatia.adapters.NavigationListAdapterOld;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.SignUpServer;
import com.dorvatia.utils.CircleTransform;
import com.dorvatia.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MyProfileFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class MyProfileFragment extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, NavigationListAdapterOld.CloseDrawerListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM2 = "param2";

    //Image File
    private File photoFile;
    /**
     * Tells onDateSet which field gets the picked date: 1 for birthday, 2 for anniversary. onClick
     * sets it just before the picker opens.
     */
    private int flag = 1;

    //Fragment View
    private TextView textViewFullName, textViewPhone, textViewBirthday, textViewAnniversary,
            textViewGender;
    private EditText editTextMail;
    private ImageView imageViewGender, imageViewProfilePic;
    private Button mButtonSave;

    // Calendar object For Date and Time
    private Calendar calendar, today;

    //DatePickerDialog
    private DatePickerDialog datePickerDialog = null;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Set to the host activity in onCreateView and used for preferences, dialogs and Picasso, so
     * it is null until the view has been created.
     */
    private Context mContext;
    /**
     * imageFlag stays 0 until BitmapWorkerTask has rewritten photoFile. It is sent with the save
     * request, and the picture goes with it only when it is 1.
     */
    private int imageFlag = 0, size;

    /**
     * Scratch values for saveProfile: the text fields are parsed from display format into these
     * Dates and then formatted for the server.
     */
    private Date birthday, anniversary;
    /**
     * These hold the values saveProfile sends, and the success callback reads the same fields to
     * write preferences, so they must hold server-format text when the request goes out.
     */
    private String stringMail, stringBirthDay = "0000-00-00",
            stringAnniversary = "0000-00-00";

    //Parsing Dates
    private SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both formats use the default locale. In an English locale a date round-trips as "2015-03-07"
     * with sdfServer and "Mar 7, 2015" with sdfDisplay.
     */
    private SimpleDateFormat sdfDisplay = new SimpleDateFormat("MMM d, yyyy");

    //Navigation Drawer
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyProfileFragment.
     */
    public static MyProfileFragment newInstance(String param1, String param2) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made through newInstance; otherwise both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.fragment_fragment_my_profile, container, false);
        // mContext must be set before initComponents, because initialize reads preferences through
        // it.
        mContext = getActivity();
        initComponents(mRootView);
        return mRootView;
    }

    private void initComponents(View mRootView) {
        // Default target for a new picture: dispatchTakePictureIntent reassigns the same path, and
        // onActivityResult copies gallery picks here.
        photoFile = new File(Environment.getExternalStorageDirectory(),
                "userImage.jpg");
        calendar = Calendar.getInstance();
        today = Calendar.getInstance();
        // Pixel size of the profile picture. BitmapWorkerTask decodes at half of it per side, so a
        // size of 200 px requests 100 by 100.
        size = getResources().getDimensionPixelSize(R.dimen.profile_pic_size);

        textViewFullName = (TextView) mRootView.findViewById(R.id.text_name);
        textViewGender = (TextView) mRootView.findViewById(R.id.text_gender);
        editTextMail = (EditText) mRootView.findViewById(R.id.edit_mail);
        // Turning off horizontal scrolling and allowing unlimited lines lets a long address wrap
        // onto as many lines as it needs.
        editTextMail.setHorizontallyScrolling(false);
        editTextMail.setMaxLines(Integer.MAX_VALUE);
        textViewPhone = (TextView) mRootView.findViewById(R.id.text_phone);
        textViewBirthday = (TextView) mRootView.findViewById(R.id.text_birthday);
        textViewBirthday.setOnClickListener(this);
        textViewAnniversary = (TextView) mRootView.findViewById(R.id.text_anniversary);
        textViewAnniversary.setOnClickListener(this);
        imageViewGender = (ImageView) mRootView.findViewById(R.id.icon_gender);
        imageViewProfilePic = (ImageView) mRootView.findViewById(R.id.image_profile_pic);
        imageViewProfilePic.setOnClickListener(this);


        mButtonSave = (Button) mRootView.findViewById(R.id.btn_save_profile);
        mButtonSave.setOnClickListener(this);
        // The views must be bound first, because initialize writes into them.
        initialize();


    }

    private void initialize() {
        // An empty value leaves the layout's image in place. A value starting with "http" is
        // loaded as a URL, and anything else is treated as a local file path.
        if (!CommonUtils.getSharedPreferencesString(mContext, "profile_image").isEmpty()) {
            if (CommonUtils.getSharedPreferencesString(mContext, "profile_image").startsWith("http")) {
                Picasso.with(mContext).load(CommonUtils.getSharedPreferencesString(mContext, "profile_image"))
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.person_placeholder_large)
                        .into(imageViewProfilePic);
            } else {
                File f = new File(CommonUtils.getSharedPreferencesString(mContext, "profile_image"));
                Picasso.with(mContext).load(f)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.person_placeholder_large)
                        .into(imageViewProfilePic);
            }
        }

        textViewFullName.setText(CommonUtils.getSharedPreferencesString(mContext, "Full name"));
        // Only "M" and "F" are mapped; any other value leaves the gender icon and text as the
        // layout defines them.
        if (CommonUtils.getSharedPreferencesString(mContext, "customer_gender").equals("M")) {
            imageViewGender.setImageResource(R.drawable.male_dark);
            textViewGender.setText("Male");
        } else if (CommonUtils.getSharedPreferencesString(mContext, "customer_gender").equals("F")) {
            imageViewGender.setImageResource(R.drawable.female_dark);
            textViewGender.setText("Female");
        }
        // The phone is shown as prefix and number joined by a dash, so "91" and "98765" give
        // "91-98765".
        textViewPhone.setText(CommonUtils.getSharedPreferencesString(mContext, "customer_phone_no_prefix")
                + "-" + CommonUtils.getSharedPreferencesString(mContext, "customer_phone_no"));
        if (!CommonUtils.getSharedPreferencesString(mContext, "email").isEmpty()) {
            editTextMail.setText(CommonUtils.getSharedPreferencesString(mContext, "email"));
        }

        // "0000-00-00" marks an unset date and leaves the field as laid out. split("T")[0] drops
        // any time part, so "2015-03-07T00:00:00" shows as "Mar 7, 2015". Text that fails to parse
        // is shown raw.
        if (!(CommonUtils.getSharedPreferencesString(mContext, "customer_birth_day").equals("0000-00-00"))) {
            try {
                textViewBirthday.setText(sdfDisplay.format(sdfServer.parse(
                        CommonUtils.getSharedPreferencesString(mContext, "customer_birth_day").split("T")[0])));
            } catch (ParseException pe) {
                // Unless this raw text happens to match the display format, saveProfile's
                // sdfDisplay.parse throws on it. The save then stops in onClick until a new date
                // is picked.
                textViewBirthday.setText(CommonUtils.getSharedPreferencesString(mContext, "customer_birth_day"));
            }
        }
        // Handled the same way as the birthday. The key "customer_aniversary" must match the key
        // written in saveProfile's success callback.
        if (!CommonUtils.getSharedPreferencesString(mContext, "customer_aniversary").equals("0000-00-00")) {
            try {
                textViewAnniversary.setText(sdfDisplay.format(sdfServer.parse(
                        CommonUtils.getSharedPreferencesString(mContext, "customer_aniversary").split("T")[0])));
            } catch (ParseException pe) {
                textViewAnniversary.setText(CommonUtils.getSharedPreferencesString(mContext, "customer_aniversary"));
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_profile_pic: {
                addProfilePic();
                break;
            }
            // Both date fields open the picker at today and cap it at the current moment, so
            // future dates cannot be chosen. flag records which field onDateSet fills.
            case R.id.text_birthday: {
                flag = 1;
                datePickerDialog = null;
                datePickerDialog = DatePickerDialog.newInstance(this,
                        today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMaxDate(Calendar.getInstance());
                datePickerDialog.show(getFragmentManager(), "datePicker");
                break;
            }
            case R.id.text_anniversary: {
                flag = 2;
                datePickerDialog = null;
                datePickerDialog = DatePickerDialog.newInstance(this,
                        today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMaxDate(Calendar.getInstance());
                datePickerDialog.show(getFragmentManager(), "datePicker");
                break;
            }
            case R.id.btn_save_profile: {
                // A date field holding text not in display format makes saveProfile throw
                // ParseException. It is only printed, so the user sees no message and nothing is
                // sent.
                try {
                    saveProfile();
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                break;
            }
        }
    }

    private void saveProfile() throws ParseException {
        // When offline, only an alert is shown; no field is read and no request is made.
        if (!CommonUtils.internetCheck(getActivity())) {
            CommonUtils.alertDialog(mContext, "Please Check Your Internet Connection");
        } else {
            stringMail = editTextMail.getText().toString().trim();
            stringBirthDay = textViewBirthday.getText().toString().trim();
            stringAnniversary = textViewAnniversary.getText().toString().trim();
            // An empty email passes; only non-empty text is checked by validateEmail.
            if ((!stringMail.isEmpty()) && !CommonUtils.validateEmail(stringMail)) {
                CommonUtils.alertDialog(mContext, "Please enter valid email id.");
            } else {

                // Sent only when a new picture was chosen (imageFlag 1).
                TypedFile typedFile = new TypedFile("image/*", photoFile);

                // Empty text is sent as "0000-00-00"; otherwise "Mar 7, 2015" is parsed and
                // re-formatted to "2015-03-07". This must happen before the request, because the
                // callback stores these strings.
                if (stringBirthDay.isEmpty()) {
                    stringBirthDay = "0000-00-00";
                } else {
                    birthday = sdfDisplay.parse(stringBirthDay);
                    stringBirthDay = sdfServer.format(birthday);
                }

                if (stringAnniversary.isEmpty()) {
                    stringAnniversary = "0000-00-00";
                } else {
                    anniversary = sdfDisplay.parse(stringAnniversary);
                    stringAnniversary = sdfServer.format(anniversary);
                }


                // The loading box is stopped in both the success and the failure callback.
                CommonUtils.loadingBox(getActivity());
                // The request carries the stored access token, imageFlag and the three
                // server-format strings; Retrofit then calls success or failure.
                RestClient.get().saveProfile(CommonUtils.getSharedPreferencesString(mContext, "access_token"),
                        imageFlag == 1 ? typedFile : null, imageFlag, stringMail, stringBirthDay, stringAnniversary, new Callback<SignUpServer>() {
                            @Override
                            public void success(SignUpServer signUpServer, Response response) {
                                CommonUtils.loadingBoxStop(mContext);
                                // The HTTP call can succeed while the body reports a problem.
                                // Status 200 saves, 204 means the token was rejected, and any
                                // other status shows the server's message.
                                int status = signUpServer.getStatus();
                                String message = signUpServer.getMessage();
                                switch (status) {
                                    case 200: {
                                        // Preferences are updated only here, with the values that
                                        // were sent, so initialize shows them next time.
                                        // profile_image takes the first data entry's image, which
                                        // initialize loads as a URL if it starts with "http".
                                        CommonUtils.saveSharedPreferencesString(mContext, "email", stringMail);
                                        CommonUtils.saveSharedPreferencesString(mContext,
                                                "customer_birth_day", stringBirthDay);
                                        CommonUtils.saveSharedPreferencesString(mContext,
                                                "customer_aniversary", stringAnniversary);
                                        CommonUtils.saveSharedPreferencesString(mContext,
                                                "profile_image", signUpServer.getData().get(0).getProfileImage());
                                        break;
                                    }
                                    case 204: {
                                        // Only the neutral Relaunch button does anything; the
                                        // positive and negative handlers are empty.
                                        CommonUtils.alertDialogWithButtons(mContext, "Alert",
                                                "Access token is invalid. Please sign up again.",
                                                "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                    @Override
                                                    public void positiveClick() {

                                                    }

                                                    @Override
                                                    public void negativeClick() {

                                                    }

                                                    @Override
                                                    public void neutralClick() {
                                                        // The stored token is cleared, and SplashActivity is
                                                        // started with CLEAR_TOP, which removes activities
                                                        // above an existing SplashActivity in the task.
                                                        CommonUtils.clearSharedPreferencesString(mContext, "access_token");
                                                        Intent intent = new Intent(mContext, SplashActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                        startActivity(intent);
                                                    }
                                                });
                                        break;
                                    }
                                    default: {
                                        CommonUtils.alertDialog(mContext, message);
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Network and conversion errors end here with a generic message,
                                // and preferences are left untouched.
                                CommonUtils.loadingBoxStop(mContext);
                                CommonUtils.alertDialog(mContext, "Please Try Again Later.");


                            }
                        });
            }
        }
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // The shared calendar is overwritten on every pick, and flag decides which field is
        // filled. For example, 2015, 2, 7 (months start at zero) shows as "Mar 7, 2015".
        calendar.set(year, monthOfYear, dayOfMonth);
        if (flag == 1) {
            textViewBirthday.setText(sdfDisplay.format(calendar.getTime()));
        } else {
            textViewAnniversary.setText(sdfDisplay.format(calendar.getTime()));
        }
    }

    private void addProfilePic() {
        // The click handler matches the tapped entry by its label, so these strings and the ones
        // compared below must stay identical.
        final CharSequence[] items = {"Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Add Profile Pic !");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    dispatchTakePictureIntent();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Request code 200 is gallery and 100 is camera; onActivityResult handles both.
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

    private void dispatchTakePictureIntent() {
        // If no camera app can handle the intent, nothing happens and no message is shown.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = new File(android.os.Environment
                    .getExternalStorageDirectory(), "userImage.jpg");
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera write the full picture into photoFile, which
                // onActivityResult then hands to BitmapWorkerTask. Request code 100 marks this
                // path.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }

    /**
     * Request 100 is the camera and 200 the gallery, as in ProfileActivity. A gallery pick is
     * first copied into photoFile so both paths decode the same file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave photoFile, the shown picture and imageFlag unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                new BitmapWorkerTask().execute();
            } else if (requestCode == 200) {
                try {
                    // The picked content is copied byte for byte over photoFile. If the copy
                    // throws, the exception is printed and the task still runs on whatever
                    // photoFile holds.
                    InputStream inputStream = mContext.getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
                    CommonUtils.copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new BitmapWorkerTask().execute();
            }
        }
    }

    @Override
    public void closeDrawer() {
        // Callback from NavigationListAdapterOld.CloseDrawerListener; it closes the drawer on the
        // start edge of mDrawerLayout.
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Decodes photoFile in the background at half the profile picture size per side. Then, on the
     * main thread, it overwrites photoFile with the smaller bitmap as PNG, reloads the round image
     * and sets imageFlag to 1.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

        public BitmapWorkerTask() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return CommonUtils.decodeSampledBitmapFromFile(photoFile.getAbsolutePath(), size / 2, size / 2);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // If decoding returned null, compress throws; the catch prints the error and imageFlag
            // keeps its old value.
            try {
                FileOutputStream fos = new FileOutputStream(photoFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Every new picture uses the same path, so the cached image for that file is
                // dropped before reloading; otherwise the old picture could appear.
                Picasso.with(mContext).invalidate(photoFile);
                Picasso.with(mContext).load(photoFile)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.person_placeholder_large)
                        .into(imageViewProfilePic);
                imageFlag = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Forwards a Uri to the host only while attached, since onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
