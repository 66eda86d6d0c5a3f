/*
 * Runs the cart step of the booking wizard. It lists the packages passed through newInstance,
 * keeps their counts and a running total in step with the adapter's callbacks, and collects a date
 * then a time into one shared Calendar. It also takes an address and a locality picked with
 * PlacePicker, which is checked against a radial distance limit from the saved city coordinates.
 * The continue button validates these fields and sends a booking request through
 * RestClientStylist. On status 200 it hands the details to the host activity, which must implement
 * UpdateDateAddressOnNext, and asks it to move to payment.
 */
package com.dorvatia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.dorvatia.R;
import com.dorvatia.activities.BookingWizardActivity;
import com.dorvatia.adapters.BookingWizardFragmentCartAdapter;
import com.dorvatia.adapters.PlacesAutoCompleteAdapter;
import com.dorvatia.model.RtPackageInfo;
import com.dorvatia.retrofit.BookingRequestOutput;
import com.dorvatia.retrofit.RestClientStylist;
import com.dorvatia.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookingWizardFragmentCart extends Fragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, BookingWizardFragmentCartAdapter.CountListener {

    EditText addressEditText;
    Button nextButton;
    Button dateTimeLabel;
    TextView header;
    View rootView;
    TextView specialCommentLabel;
    EditText specialCommentText;
    String latLong;
    /**
     * Holds this placeholder until updateBookLaterTime replaces it with a "yyyy-MM-dd HH:mm"
     * string; the label logic in onCreateView relies on that.
     */
    String mRequestedTime = "Select Date/Time";
    /**
     * Sent with every booking request; it stays "-1" until a status-200 response supplies the
     * server's id, and later submits send that id.
     */
    String requestId = "-1";
    /**
     * Makes the two-hour offset in onDateSet apply only on the first date pick.
     */
    private boolean timeOnceSet = false;
    /**
     * Coordinates of the picked locality; both still zero means no locality was picked, and the
     * continue button rejects that.
     */
    private double locLat = 0, locLang = 0;
    /**
     * One calendar is shared by the date and time pickers, the label and the request time; it
     * starts at the moment the fragment is created.
     */
    private Calendar calendar = Calendar.getInstance();
    private DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    private TimePickerDialog timePickerDialog = null;
    private DatePickerDialog datePickerDialog = null;
    private TextView totalAmount;
    private BookingWizardFragmentCartAdapter adapter;
    private TextView location;
    PlacesAutoCompleteAdapter placesAdapter;
    LinearLayout dateTimeField;
    private List<RtPackageInfo> mPackages;
    private ListView packageList;
    private ProgressDialog mProgressDialog;
    private ScrollView sv;
    TextView totalAmountLabel;
    double screenInches;

    /**
     * Estimates the diagonal in inches from pixels divided by densityDpi. For example, 1080x1920
     * at 480 dpi gives 2.25 and 4.0 inches, so sqrt(5.0625 + 16) ≈ 4.59.
     */
    void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = 0, y = 0;
        int mWidthPixels = dm.widthPixels;
        int mHeightPixels = dm.heightPixels;
        int densityDpi = dm.densityDpi;

         x = Math.pow((double) mWidthPixels / densityDpi, 2);
         y = Math.pow((double) mHeightPixels / densityDpi, 2);

         screenInches = Math.sqrt(x + y);

    }

    public BookingWizardFragmentCart() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments come from newInstance; getArguments() returns null for a fragment built
        // without them, and this line would then throw.
        mPackages = getArguments().getParcelableArrayList("mPackages");
        latLong = getArguments().getString("latLong");
        // Resets to the same literal as the field initializer, so the reference comparison in
        // onCreateView sees the placeholder.
        mRequestedTime = "Select Date/Time";
        Answers.getInstance().logCustom(new CustomEvent("Entered Booking Wizard"));
    }

    /**
     * Packs the package list as parcelables and the coordinate string under the keys that onCreate
     * reads back.
     */
    public static BookingWizardFragmentCart newInstance(ArrayList<RtPackageInfo> packages, String ll) {
        BookingWizardFragmentCart fragment = new BookingWizardFragmentCart();
        Bundle args = new Bundle();
        args.putParcelableArrayList("mPackages", packages);
        args.putString("latLong", ll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking_wizard_confirmation, container, false);
        packageList = (ListView) rootView.findViewById(R.id.package_list);
        totalAmount = (TextView) rootView.findViewById(R.id.total_amount_txt);
        dateTimeField = (LinearLayout) rootView.findViewById(R.id.date_time_lin);
        nextButton = (Button) rootView.findViewById(R.id.btn_continue);
        specialCommentText = (EditText) rootView.findViewById(R.id.special_req_edit);
        specialCommentLabel = (TextView) rootView.findViewById(R.id.special_req_label);
        location = (TextView) rootView.findViewById(R.id.location);
        sv = (ScrollView) rootView.findViewById(R.id.scroll_view);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");

        totalAmountLabel = (TextView) rootView.findViewById(R.id.total_amount_label);
        dateTimeLabel = (Button) rootView.findViewById(R.id.date_time_btn);
        addressEditText = (EditText) rootView.findViewById(R.id.user_address);
        header = (TextView) rootView.findViewById(R.id.confirm_label_text);
        // != compares references: the field holds the placeholder literal until
        // updateBookLaterTime assigns a newly formatted string, so the calendar text is shown only
        // after a time was chosen.
        if (mRequestedTime != "Select Date/Time") {
            dateTimeLabel.setText(dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime()));
        }
        else {
            dateTimeLabel.setText(mRequestedTime);
        }

        // Prefills the address from the preference "booking_address".
        addressEditText.setText(CommonUtils.getSharedPreferencesString(getActivity(), "booking_address"));

        totalAmountLabel.setTypeface(tf);
        totalAmount.setTypeface(tf);
        dateTimeLabel.setTypeface(tf);
        addressEditText.setTypeface(tf);
        header.setTypeface(tf);
        specialCommentText.setTypeface(tf);
        specialCommentLabel.setTypeface(tf);
        location.setTypeface(tf);

        // totalAmount has to be looked up before this call, because setTotalAmount writes into it.
        setTotalAmount();
        adapter = new BookingWizardFragmentCartAdapter(getActivity(), mPackages, this);

        packageList.setAdapter(adapter);
        getScreenSize();
        // Fixes the list height from its children only when the diagonal is 4.5 inches or less and
        // the API level is below 21.
        if (!(screenInches>4.5) && android.os.Build.VERSION.SDK_INT < 21) {
            CommonUtils.setListViewHeightBasedOnChildren(getActivity(), packageList, R.dimen.list_item_size_wizard);
        }

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls toward the bottom before the place picker opens, so the location field
                // is in view when the user returns.
                sv.scrollTo(0,sv.getBottom());
                openMapForLocation();
            }
        });

        // The row and the button inside it open the same date picker, which starts at the
        // calendar's current date and blocks days before today.
        dateTimeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = DatePickerDialog.newInstance(BookingWizardFragmentCart.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMinDate(java.util.Calendar.getInstance());
                datePickerDialog.setCancelable(true);
                datePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });


        dateTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = DatePickerDialog.newInstance(BookingWizardFragmentCart.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMinDate(java.util.Calendar.getInstance());
                datePickerDialog.setCancelable(true);
                datePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure: a time must be picked
                // (the label no longer shows the placeholder), the address must be non-blank, and
                // a locality must be both picked and shown.
                if (String.valueOf(dateTimeLabel.getText()).equalsIgnoreCase("Select Date/Time")) {
                    Toast.makeText(getActivity(), "Please select Date and Time", Toast.LENGTH_SHORT).show();
                } else if ((String.valueOf(addressEditText.getText())).trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter your exact address", Toast.LENGTH_SHORT).show();
                } else if ((locLang == 0 && locLat == 0) || location.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please select Location", Toast.LENGTH_SHORT).show();
                }
                else {
                    getAppointmentBookingRequest();
                }
            }
        });

        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the place-picker request code and an OK result; cancelled picks leave the
        // location unchanged.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == getActivity().RESULT_OK) {
                Place place = PlacePicker.getPlace(data, getActivity());

                Location myLocation = new Location("this");
                // Parses the saved city coordinates as doubles; a stored value that is not a
                // number makes parseDouble throw.
                myLocation.setLatitude(Double.parseDouble(CommonUtils.getSharedPreferencesString(getActivity(), "mlatitude")));
                myLocation.setLongitude(Double.parseDouble(CommonUtils.getSharedPreferencesString(getActivity(), "mlongitude")));

                Location placeLoc = new Location("selected");
                placeLoc.setLatitude(place.getLatLng().latitude);
                placeLoc.setLongitude(place.getLatLng().longitude);

                int limit = CommonUtils.getSharedPreferencesInt(getActivity(), "radial_limit");

                // distanceTo gives metres, so 12500 m becomes 12.5 km; that passes a radial_limit
                // of 15 but fails a limit of 10.
                float meters = myLocation.distanceTo(placeLoc);
                float km = meters / 1000;

                // Places farther than the radial limit from the chosen city are not serviceable
                if (km > limit) {

                    CommonUtils.alertDialogWithButtons(getActivity(), "", "The locality you selected is not a serviceable area in " + CommonUtils.getSharedPreferencesString(getActivity(), "mcity") + ". Do you wish to change your city?", "Yes", "No", new CommonUtils.AlertCallBackInterface() {
                        @Override
                        public void positiveClick() {
                            ((BookingWizardActivity) getActivity()).changeCity = 1;
                            getActivity().onBackPressed();
                        }

                        @Override
                        public void negativeClick() {
                            Toast.makeText(getActivity(), "Please select locality", Toast.LENGTH_SHORT).show();
                            // Choosing "No" opens the picker again, so the user stays in the loop
                            // until they pick a serviceable place or change city.
                            openMapForLocation();
                        }
                    });

                } else {

                    // When the place name starts with "(", the label comes from reverse-geocoding
                    // the coordinates through findAddress instead of from the name.
                    if (place.getName().toString().startsWith("(")) {
                        String str = findAddress(String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
                        // != is a reference test; findAddress returns the literal "" when it has
                        // no result, so this branch tells a found address from none.
                        if (str != "") {
                            location.setText(str.toUpperCase());
                            locLat = place.getLatLng().latitude;
                            locLang = place.getLatLng().longitude;
                        } else {
                            Toast.makeText(getActivity(), "Sorry. We could not identify that location. Please try again.", Toast.LENGTH_SHORT).show();
                            openMapForLocation();
                        }
                    } else {
                        location.setText(place.getName().toString().toUpperCase());
                        locLat = place.getLatLng().latitude;
                        locLang = place.getLatLng().longitude;
                    }
                }

            }
        }
    }

    /**
     * Request code that matches the place-picker result in onActivityResult.
     */
    int PLACE_PICKER_REQUEST = 1;

    /**
     * Any exception while building or starting the picker intent is caught, so the picker simply
     * does not open and no message appears.
     */
    private void openMapForLocation() {

        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        try {
            startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
        } catch (Exception e) {

        }
    }

    /**
     * Takes "lat,lng" text, splits it at the comma and asks the Geocoder for one address. It joins
     * premises, the first address line, sub-locality and then the city (or the state only when the
     * city is null) with ", ". It returns "" when offline (after an alert), when nothing is found,
     * or when an exception is thrown.
     */
    public String findAddress(String ll) {

        try {
            Double lat = Double.valueOf(ll.split(",")[0]);
            Double lng = Double.valueOf(ll.split(",")[1]);

            String mCurrentAddress = "";
            if (!CommonUtils.internetCheck(getActivity())) {
                CommonUtils.alertDialog(getActivity(), "No network Available. Try again.");
            } else {
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(getActivity(), Locale.getDefault());
                addresses = geocoder.getFromLocation(lat, lng, 1); // at most one result
                if (addresses.size() < 1)
                    return "";
                String premises = addresses.get(0).getPremises();
                String locality = addresses.get(0).getAddressLine(0);
                String town = addresses.get(0).getSubLocality();
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();

                if (premises != null)
                    mCurrentAddress += premises + ", ";
                if (locality != null)
                    mCurrentAddress += locality + ", ";
                if (town != null)
                    mCurrentAddress += town + ", ";

                // The state is appended without a trailing ", ", so an address ending in the state
                // has nothing to strip below.
                if (city != null)
                    mCurrentAddress += city + ", ";
                else if (state != null)
                    mCurrentAddress += state;

                // Turns the last comma into a space and trims. For example, "1 Main Rd, North,
                // Springfield, " becomes "1 Main Rd, North, Springfield".
                if (mCurrentAddress.endsWith(", ")) {
                    char[] arr = mCurrentAddress.toCharArray();
                    arr[mCurrentAddress.length() - 2] = ' ';
                    mCurrentAddress = String.valueOf(arr);
                }

                mCurrentAddress = mCurrentAddress.trim();
                Log.v("last address", mCurrentAddress);

            }
            return mCurrentAddress;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    private void getAppointmentBookingRequest() {
        // Comma-separated package ids, one entry per unit in the cart
        String mPackageString = String.valueOf(mPackages.get(0).packageId);
        // The first package is written once before its loop, so it appears even with count 0. For
        // example, id 7 with count 2 and id 9 with count 1 give "7,7,9".
        int i=1;
        for (; i<mPackages.get(0).count; i++) {
            mPackageString += "," + String.valueOf(mPackages.get(0).packageId);
        }
        for(i=1; i<mPackages.size(); i++) {
            for (int j=1; j<= mPackages.get(i).count; j++) {
                mPackageString += "," + String.valueOf(mPackages.get(i).packageId);
            }
        }

        // The loading box opens before the connectivity check, so every exit path (no network,
        // success, failure) closes it.
        startLoadingBox();

        if (!CommonUtils.internetCheck(getActivity())) {
            CommonUtils.alertDialog(getActivity(), "Please check your Internet Connection");
            stopLoadingBox();
        } else {
            // The server time uses 24-hour "yyyy-MM-dd HH:mm", so 2:30 PM is sent as "14:30"
            // whatever the label shows.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String time = sdf.format(calendar.getTime());
            // Coordinates go as "lat,lng" text built from the picked locality.
            String ll = String.valueOf(locLat) + "," + String.valueOf(locLang);
            RestClientStylist.get().createBookingRequest(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), ll, mPackageString, String.valueOf(addressEditText.getText()).trim(), time, requestId, location.getText().toString().trim(), new Callback<BookingRequestOutput>() {
                @Override
                public void success(BookingRequestOutput bookingRequestOutput, Response response) {
                    stopLoadingBox();

                    int status = bookingRequestOutput.getStatusCode();
                    switch (status) {
                        case 200:
                            // The request id is saved before the listener check, so a later submit
                            // reuses it even if this response could not be forwarded.
                            requestId = bookingRequestOutput.getMessage().getrequestId();
                            // The listener is null after onDetach, so a response that arrives
                            // after detaching only updates requestId.
                            if (listener == null) {
                                break;
                            }
                            // The server's ttl is parsed as whole minutes; a non-numeric ttl makes
                            // parseInt throw inside this callback.
                            listener.updateDataFromCartFragment(mRequestedTime, String.valueOf(addressEditText.getText()).trim(), Integer.parseInt(bookingRequestOutput.getMessage().getTtl()), requestId, String.valueOf(specialCommentText.getText()),
                                    String.valueOf(locLat)+","+String.valueOf(locLang));
                            listener.moveToPayment();

                            break;
                        default:
                            // Any status other than 200 shows the server's error message and stays
                            // on this step.
                            Toast.makeText(getActivity(), bookingRequestOutput.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    stopLoadingBox();

                    // Network or conversion failures show one generic alert; the request id is
                    // left unchanged.
                    CommonUtils.alertDialog(getActivity(), "Oops! Something went wrong. Please try again.");
                }
            });
        }
    }

    /**
     * Set in onAttach and cleared in onDetach; the booking callback checks it for null before use.
     */
    UpdateDateAddressOnNext listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement UpdateDateAddressOnNext; otherwise attaching throws
            // a ClassCastException with the activity's name.
            listener = (UpdateDateAddressOnNext) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * The host receives the chosen time, address, ttl minutes, request id, special request text
     * and "lat,lng", and then moveToPayment is called right after.
     */
    public interface UpdateDateAddressOnNext {
        public void updateDataFromCartFragment(String time,
                                               String address,
                                               int minutes,
                                               String requestId,
                                               String specialRequest,
                                               String locationLatLng);

        public void moveToPayment();
    }

    /**
     * Adds count × packageCost into an int; the compound assignment cuts each running sum down to
     * a whole number. For example, two packages at 99.5 give (int)99.5 = 99, then (int)(99 + 99.5)
     * = 198, shown after the rupee sign.
     */
    public void setTotalAmount() {
        int total = 0;
        for (int i=0; i<mPackages.size(); i++) {
            double cost = 0;
            cost = mPackages.get(i).packageCost;
            total += mPackages.get(i).count * cost;
        }
        totalAmount.setText("\u20b9" + String.valueOf(total));
    }

    /**
     * Writes the human-readable label and stores the request-format time; this new string is what
     * makes the onCreateView reference check pick the formatted label.
     */
    public void updateBookLaterTime() {
        dateTimeLabel.setText(dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        mRequestedTime = sdf.format(calendar.getTime());
    }

    @Override
    public void increaseCount(int packageId) {
        for (int i=0; i<mPackages.size(); i++) {
            if (mPackages.get(i).packageId == packageId) {
                mPackages.get(i).count = mPackages.get(i).count+1;
                adapter.notifyDataSetChanged();
                setTotalAmount();
                break;
            }
        }
    }

    @Override
    public void decreaseCount(int packageId) {
        for (int i=0; i<mPackages.size(); i++) {
            if (mPackages.get(i).packageId == packageId) {
                mPackages.get(i).count = mPackages.get(i).count-1;
                adapter.notifyDataSetChanged();
                setTotalAmount();
                break;
            }
        }
    }

    @Override
    public void removeItemFromCart(int packageId) {
        for (int i=0; i<mPackages.size(); i++) {
            if (mPackages.get(i).packageId == packageId) {
                mPackages.remove(i);
                adapter.notifyDataSetChanged();
                if (!(screenInches>4) && android.os.Build.VERSION.SDK_INT < 21) {
                    CommonUtils.setListViewHeightBasedOnChildren(getActivity(), packageList, R.dimen.list_item_size_wizard);
                }
                setTotalAmount();
                if (mPackages.size() == 0) {
                    Toast.makeText(getActivity(), "You have emptied your cart! Please add some services.", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
                break;

            }
        }

    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        if (!timeOnceSet) {
            calendar.add(java.util.Calendar.HOUR_OF_DAY, 2);
            calendar.set(year, monthOfYear, dayOfMonth);
            timeOnceSet = true;
        }
        timePickerDialog = TimePickerDialog.newInstance(BookingWizardFragmentCart.this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false
        );

        // The time dialog cannot be cancelled, so a date pick is always followed by a time.
        timePickerDialog.setCancelable(false);
        timePickerDialog.show(getActivity().getFragmentManager(), "timePicker");
        return;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        updateBookLaterTime();
    }

    /**
     * Shows a full-screen translucent dialog dimmed by half with an animated loader. The content
     * view is set after show(), and post() starts the frame animation once the dialog's view is
     * attached.
     */
    public void startLoadingBox() {
        CommonUtils.loadingBoxStop(getActivity());
        mProgressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();

        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.animated_loading_box);
        final ImageView iv = (ImageView) mProgressDialog.findViewById(R.id.imageView);
        iv.setBackgroundResource(R.drawable.loader);
        final AnimationDrawable frame = (AnimationDrawable) iv.getBackground();
        frame.setVisible(true, true);
        iv.post(new Runnable() {
            @Override
            public void run() {
                frame.start();
            }
        });

    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice or before
     * startLoadingBox does nothing.
     */
    public void stopLoadingBox() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }


    }

}
