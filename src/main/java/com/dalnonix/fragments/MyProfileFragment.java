/*
 * Shows the signed-in user's profile from values kept in shared preferences, lets the user pick a
 * birthday, an anniversary and a new picture, and uploads the changes. onCreateView calls
 * initComponents, which binds the views and then calls initialize to fill them. Clicks route
 * through onClick to a date picker, the picture chooser or saveProfile. Picked dates come back
 * through onDateSet as display text, which saveProfile converts to server form before the upload.
 * A camera or gallery result lands in photoFile, BitmapWorkerTask shrinks it and sets imageFlag,
 * and only then does saveProfile attach the file.
 */
package com.dalnonix.fragments;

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
import com.dalnonix.R;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.adapters.NavigationListAdapterOld;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.squareup.picasso.Picasso;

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
 * Use the {@link MyProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyProfileFragment extends Fragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener,
 NavigationListAdapterOld.CloseDrawerListener{

    /**
     * Bundle keys used by newInstance to store the two arguments and by onCreate to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private Context mContext;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private TextView textViewFullName,textViewGender,textViewPhone,textViewBirthday,textViewAnniversary;
    private EditText editTextMail;
    private ImageView imageViewGender,imageViewProfilePic;
    private Button mButtonSave;
    private Calendar calendar,today;
    private Date birthday,anniversary;

    /**
     * Tells onDateSet which field the open picker fills: 1 means birthday, any other value (2
     * here) means anniversary; onClick sets it before showing the picker.
     */
    private int flag = 1;
    private DatePickerDialog datePickerDialog = null;
    /**
     * Pixel size of the profile picture from resources; BitmapWorkerTask asks for half of it in
     * each direction.
     */
    private int size;
    /**
     * One file shared by every picture path: the camera writes here, gallery picks are copied
     * here, the worker rewrites it and saveProfile uploads it.
     */
    private File photoFile;
    /**
     * Stays 0 until BitmapWorkerTask has rewritten photoFile, then becomes 1; saveProfile sends
     * this value and attaches the file only when it is 1.
     */
    private int imageFlag = 0;
    /**
     * The text '0000-00-00' stands for no date, both in stored preferences and in what is sent to
     * the server.
     */
    private String stringBirthDay = "0000-00-00";
    private String stringAnniversary = "0000-00-00";
    /**
     * Kept as fields so the success callback stores the same values that were sent; a second save
     * started before the reply arrives overwrites them.
     */
    private String stringMail;

    /**
     * Server form is yyyy-MM-dd and display form is MMM d, yyyy, so 1990-01-05 shows as Jan 5,
     * 1990 in an English locale; the text views hold the display form.
     */
    private SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdfDisplay = new SimpleDateFormat("MMM d, yyyy");

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyProfileFragment.
     */
    public static MyProfileFragment newInstance(String param1, String param2) {
        // Both values go into the argument bundle, so they survive recreation and are read back in
        // onCreate.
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
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_fragment_my_profile, container, false);
        mContext = getActivity();
        initComponents(mRootView);
        return mRootView;
    }

    private void initComponents(View mRootView){
        // Default target for the picture; dispatchTakePictureIntent recreates the same path before
        // each capture.
        photoFile = new File(Environment.getExternalStorageDirectory(),"userImage.jpg");
        calendar = Calendar.getInstance();
        // Captured once here; both date pickers open on this day.
        today = Calendar.getInstance();
        size = getResources().getDimensionPixelSize(R.dimen.profile_pic_size);

        textViewFullName = (TextView)mRootView.findViewById(R.id.text_name);
        textViewGender = (TextView)mRootView.findViewById(R.id.text_gender);
        editTextMail = (EditText)mRootView.findViewById(R.id.edit_mail);
        // Lets long addresses wrap onto extra lines instead of scrolling sideways.
        editTextMail.setHorizontallyScrolling(false);
        editTextMail.setMaxLines(Integer.MAX_VALUE);
        textViewPhone = (TextView)mRootView.findViewById(R.id.text_phone);
        textViewBirthday = (TextView)mRootView.findViewById(R.id.text_birthday);
        textViewBirthday.setOnClickListener(this);
        textViewAnniversary = (TextView)mRootView.findViewById(R.id.text_anniversary);
        textViewAnniversary.setOnClickListener(this);
        imageViewGender = (ImageView)mRootView.findViewById(R.id.icon_gender);
        imageViewProfilePic = (ImageView)mRootView.findViewById(R.id.image_profile_pic);
        imageViewProfilePic.setOnClickListener(this);
        mButtonSave = (Button)mRootView.findViewById(R.id.btn_save_profile);
        mButtonSave.setOnClickListener(this);

        initialize();

    }
    private void initialize(){
        // A stored value that starts with http is loaded as a URL and any other non-empty value as
        // a local file path; an empty value leaves the layout's image.
        if(!CommonUtils.getSharedPreferencesString(mContext, "profile_image").isEmpty()){
            if(CommonUtils.getSharedPreferencesString(mContext, "profile_image").startsWith("http")){
                Picasso.with(mContext).load(CommonUtils.getSharedPreferencesString(mContext, "profile_image"))
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.person_placeholder_large)
                        .into(imageViewProfilePic);
            }else
            {
                File f = new File(CommonUtils.getSharedPreferencesString(mContext, "profile_image"));
                Picasso.with(mContext).load(f)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.person_placeholder_large)
                        .into(imageViewProfilePic);
            }
        }
        textViewFullName.setText(CommonUtils.getSharedPreferencesString(mContext, "Full name"));
        // Only M and F change the gender icon and text; any other value leaves the layout
        // defaults.
        if(CommonUtils.getSharedPreferencesString(mContext, "customer_gender").equals("M")){
            imageViewGender.setImageResource(R.drawable.male_dark);
            textViewGender.setText("Male");
        }
        else if(CommonUtils.getSharedPreferencesString(mContext, "customer_gender").equals("F")){
            imageViewGender.setImageResource(R.drawable.female_dark);
            textViewGender.setText("Female");
        }
        // A prefix of 91 and a number of 9876543210 show as 91-9876543210.
        textViewPhone.setText(CommonUtils.getSharedPreferencesString(mContext,"customer_phone_no_prefix")
                +"-"+CommonUtils.getSharedPreferencesString(mContext,"customer_phone_no"));
        if(!CommonUtils.getSharedPreferencesString(mContext, "email").isEmpty()){
            editTextMail.setText(CommonUtils.getSharedPreferencesString(mContext,"email"));
        }
        // Stored dates may carry a time part after T, which split drops, so 1990-01-05T00:00:00
        // shows as Jan 5, 1990. Text that does not parse is shown as stored, and '0000-00-00'
        // leaves the field as laid out.
        if(!CommonUtils.getSharedPreferencesString(mContext,"customer_birth_day").equals("0000-00-00")) {
            try {
                textViewBirthday.setText(sdfDisplay.format(sdfServer.parse(CommonUtils.getSharedPreferencesString(mContext,"customer_birth_day").split("T")[0])));
            } catch (ParseException e) {
                textViewBirthday.setText(CommonUtils.getSharedPreferencesString(mContext,"customer_birth_day"));
            }

        }
        if(!CommonUtils.getSharedPreferencesString(mContext,"customer_aniversary").equals("0000-00-00")) {
            try {
                textViewAnniversary.setText(sdfDisplay.format(sdfServer.parse(CommonUtils.getSharedPreferencesString(mContext,"customer_aniversary").split("T")[0])));
            } catch (ParseException e) {
                textViewAnniversary.setText(CommonUtils.getSharedPreferencesString(mContext,"customer_aniversary"));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case  R.id.image_profile_pic:
                addProfilePic();
                break;
            case R.id.text_birthday:
                // Both pickers report to the same onDateSet, so the target field is recorded
                // first; the maximum date of now rules out future dates.
                flag = 1;
                datePickerDialog = null;
                datePickerDialog = DatePickerDialog.newInstance(this,today.get(Calendar.YEAR),today.get(Calendar.MONTH),today.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMaxDate(Calendar.getInstance());
                datePickerDialog.show(getFragmentManager(),"datePicker");
                break;
            case R.id.text_anniversary:
                flag = 2;
                datePickerDialog = null;
                datePickerDialog = DatePickerDialog.newInstance(this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMaxDate(Calendar.getInstance());
                datePickerDialog.show(getFragmentManager(), "datePicker");
                break;
            case R.id.btn_save_profile:
                // If a date's text is not in display form, saveProfile throws before any request
                // is made, and the exception is only logged here.
                try {
                    saveProfile();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Offline, it only shows an alert. Otherwise it reads the three editable fields, accepts an
     * empty or valid email, and converts each date to server form, with an empty date becoming
     * '0000-00-00'. It then shows a loading box and posts everything with the stored access token.
     * Status 200 stores the sent values and the returned image, 204 offers a relaunch and any
     * other status shows the server message. A transport failure shows a generic alert.
     */
    private void saveProfile() throws ParseException {
        if(!CommonUtils.internetCheck(getActivity())){
            CommonUtils.alertDialog(mContext,"Please Check Your Internet Connection");
        }else {
            stringMail = editTextMail.getText().toString().trim();
            stringBirthDay = textViewBirthday.getText().toString().trim();
            stringAnniversary = textViewAnniversary.getText().toString().trim();
            if(stringMail.isEmpty()||CommonUtils.validateEmail(stringMail)){

                // Sent only when a new picture was chosen (imageFlag 1), as ProfileActivity does.
                TypedFile typedFile = new TypedFile("image/*",photoFile);
                if(stringBirthDay.isEmpty()){
                    stringBirthDay = "0000-00-00";
                }else {
                    // Jan 5, 1990 parses here and is sent as 1990-01-05.
                    birthday = sdfDisplay.parse(stringBirthDay);
                    stringBirthDay = sdfServer.format(birthday);
                }
                if(stringAnniversary.isEmpty()){
                    stringAnniversary = "0000-00-00";
                }else {
                    anniversary = sdfDisplay.parse(stringAnniversary);
                    stringAnniversary = sdfServer.format(anniversary);
                }
                // Both the success and failure callbacks stop this loading box.
                CommonUtils.loadingBox(getActivity());
                RestClient.get().saveProfile(CommonUtils.getSharedPreferencesString(mContext,"access_token"),imageFlag == 1 ? typedFile : null,imageFlag,stringMail,
                        stringBirthDay,stringAnniversary, new Callback<SignUpServer>() {
                            @Override
                            public void success(SignUpServer signUpServer, Response response) {
                                CommonUtils.loadingBoxStop(mContext);
                                int status = signUpServer.getStatus();
                                String message = signUpServer.getMessage();
                                switch (status){
                                    case 200:
                                        // Saved in server form; initialize converts it back to
                                        // display form the next time the view is built.
                                        CommonUtils.saveSharedPreferencesString(mContext,"email",stringMail);
                                        CommonUtils.saveSharedPreferencesString(mContext,"customer_birth_day",stringBirthDay);
                                        CommonUtils.saveSharedPreferencesString(mContext,"customer_aniversary",stringAnniversary);
                                        // Takes the image from the first data item of the reply,
                                        // so the next initialize loads the server's copy.
                                        CommonUtils.saveSharedPreferencesString(mContext, "profile_image",
                                                signUpServer.getData().get(0).getProfileImage());
                                        break;
                                    case 204:
                                        CommonUtils.alertDialogWithButtons(mContext,"Alert","Access token is invalid. Please sign up again."
                                                ,"","","Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                    @Override
                                                    public void positiveClick() {

                                                    }

                                                    @Override
                                                    public void negativeClick() {

                                                    }

                                                    @Override
                                                    public void neutralClick() {
                                                        // Clearing the token and starting the splash screen
                                                        // with CLEAR_TOP sends the user back through
                                                        // sign-in; the positive and negative buttons do
                                                        // nothing.
                                                        CommonUtils.clearSharedPreferencesString(mContext,"access_token");
                                                        Intent intent = new Intent(mContext, SplashActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                        startActivity(intent);

                                                    }
                                                });
                                        break;
                                    default:
                                        CommonUtils.alertDialog(mContext,message);
                                        break;
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                CommonUtils.loadingBoxStop(mContext);
                                CommonUtils.alertDialog(mContext,"Please Try Again Later.");
                            }
                        });

            }else {
                CommonUtils.alertDialog(mContext,"Please enter valid email id.");
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, as in Calendar, so (1990, 0, 5) becomes Jan 5, 1990.
        calendar.set(year, monthOfYear, dayOfMonth);
        if(flag == 1){
            textViewBirthday.setText(sdfDisplay.format(calendar.getTime()));
        }else {
            textViewAnniversary.setText(sdfDisplay.format(calendar.getTime()));
        }
    }
    //adding profile picture
    private void addProfilePic() {
        final CharSequence[] items = { "Take Photo", "Choose from Library" };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Add Profile Pic !");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The chosen row is matched by its label, so these strings must equal the entries
                // in items.
                if (items[item].equals("Take Photo")) {
                    dispatchTakePictureIntent();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Request code 200 marks this as a gallery result for onActivityResult.
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            200);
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

    private void dispatchTakePictureIntent() {
        //saving captured image to external storage
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Runs only if some app can handle image capture; otherwise choosing Take Photo does
        // nothing.
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            photoFile = new File(Environment.getExternalStorageDirectory(),"userImage.jpg");
            if (photoFile != null) {
                // With EXTRA_OUTPUT the camera writes the full image into photoFile instead of
                // returning it in the intent, which is why request 100 reads the file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent,100);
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
        // A cancelled result changes nothing, so imageFlag and the shown picture stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                new BitmapWorkerTask().execute();
            } else if (requestCode == 200) {
                try {
                    InputStream inputStream = mContext.getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
                    // If the copy throws, the worker still runs on whatever photoFile then holds.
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
        mDrawerLayout.closeDrawer(Gravity.START);
    }
    /**
     * Decodes photoFile off the main thread, then on the main thread overwrites the file with a
     * PNG of the reduced bitmap and shows it.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        public BitmapWorkerTask() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // With a size of 200 this asks for about 100 by 100 pixels; the helper's sampling
            // decides the exact result.
            return (Bitmap)CommonUtils.decodeSampledBitmapFromFile(photoFile.getAbsolutePath(),size/2,size/2);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap){
            try {
                FileOutputStream out = new FileOutputStream(photoFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // The path stays the same across picks, so Picasso's cached image for it is
                // dropped before reloading.
                Picasso.with(mContext).invalidate(photoFile);
                Picasso.with(mContext).load(photoFile)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.person_placeholder_large)
                        .into(imageViewProfilePic);
                // Set only after the file has been written, so a failed decode or write leaves
                // imageFlag unchanged.
                imageFlag = 1;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; otherwise attaching fails
     * with a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the fragment is detached, onButtonPressed does nothing because the listener is
        // null.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
