/*
 * Shows the booking cart: the chosen packages with their counts, a running total, a date and time
 * picker and a saved-address field. The booking time is kept in the shared calendar field and the
 * chosen address in addressId, and both persist across the picker and lifecycle callbacks. The
 * fragment must be made through newInstance, because onCreate reads its package list, addresses
 * and coordinates from the argument bundle. The adapter calls back into increaseCount,
 * decreaseCount and removeItemFromCart. Continue turns the cart into a comma-separated id string
 * and a time string, fetches taxes, and hands everything to the host activity through
 * UpdateDateAddressOnNext.
 */
package com.dalnonix.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dalnonix.R;
import com.dalnonix.adapters.BookingWizardFragmentCartAdapter;
import com.dalnonix.model.GetAllAddressOutput;
import com.dalnonix.model.GetTaxesOutput;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookingWizardFragmentCart extends Fragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener ,BookingWizardFragmentCartAdapter.CountListener
{
    /**
     * Holds the placeholder text until updateBookLaterTime replaces it with a yyyy-MM-dd HH:mm
     * string; onCreateView checks it to choose the button label.
     */
    String mRequestedTime =  "Select Date/Time";
    private ListView packageList;
    TextView header;
    TextView totalAmount;
    LinearLayout dateTimeField;
    Button dateTimeLabel;
    Button nextButton;
    EditText specialCommentText;
    TextView specialCommentLabel;
    TextView totalAmountLabel, addressEditText;
    String latLong;
    private TextView location;
    View rootView;
    /**
     * Set by the first onDateSet call so that the two-hour shift is applied only once.
     */
    private boolean timeOnceSet = false;
    private ArrayList<GetAllAddressOutput.Message> addresses = new ArrayList<GetAllAddressOutput.Message>();
    private String city = "";
    /**
     * A value of -1 means no address is chosen; the Continue handler blocks while it is -1, and
     * onResume and updateSelectedAddressInCart set it.
     */
    private int addressId = -1;
    private String addressText = "";

    double screenInches;
    /**
     * Works out the screen diagonal in inches as the square root of (width/dpi)² + (height/dpi)²,
     * using densityDpi, the density bucket, so the result is an estimate; e.g. 720×1280 at 320 dpi
     * gives 2.25 and 4.0 inches, so sqrt(5.0625 + 16) ≈ 4.59.
     */
    void getScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        int dens=dm.densityDpi;
        double wi=(double)width/(double)dens;
        double hi=(double)height/(double)dens;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        screenInches = Math.sqrt(x+y);

    }

    private DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
    /**
     * The booking date and time; it starts at the moment of creation, and the pickers write into
     * it.
     */
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;
    private BookingWizardFragmentCartAdapter adapter;

    private List<RtPackageInfo> mPackages;
    /**
     * The three keys read here are the ones newInstance writes; if the addresses entry were
     * absent, addAll would throw a NullPointerException.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPackages = getArguments().getParcelableArrayList("mPackages");
        addresses.addAll((ArrayList<GetAllAddressOutput.Message>)getArguments().getSerializable("addresses"));
        latLong = getArguments().getString("latLong");
        mRequestedTime = "Select Date/Time";
        // Logs a custom analytics event each time the fragment is created.
        Answers.getInstance().logCustom(new CustomEvent("Entered Booking Wizard"));
    }

    public static BookingWizardFragmentCart newInstance(ArrayList<GetAllAddressOutput.Message> addresses , ArrayList<RtPackageInfo> packages , String ll) {
        BookingWizardFragmentCart bookingWizardFragmentCart =  new BookingWizardFragmentCart();
        Bundle args = new Bundle();
        args.putParcelableArrayList("mPackages",packages);
        args.putString("latLong",ll);
        args.putSerializable("addresses", addresses);
        bookingWizardFragmentCart.setArguments(args);

        return bookingWizardFragmentCart;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_booking_wizard_confirmation, container, false);

        packageList = (ListView)rootView.findViewById(R.id.package_list);
        totalAmount = (TextView)rootView.findViewById(R.id.total_amount_txt);
        dateTimeField = (LinearLayout)rootView.findViewById(R.id.date_time_lin);
        nextButton = (Button)rootView.findViewById(R.id.btn_continue);
        specialCommentText =(EditText)rootView.findViewById(R.id.special_req_edit);
        specialCommentLabel =(TextView)rootView.findViewById(R.id.special_req_label);
        location = (TextView)rootView.findViewById(R.id.location);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        totalAmountLabel = (TextView)rootView.findViewById(R.id.total_amount_label);
        dateTimeLabel = (Button)rootView.findViewById(R.id.date_time_btn);
        addressEditText = (TextView)rootView.findViewById(R.id.user_address);
        header = (TextView)rootView.findViewById(R.id.confirm_label_text);

        // After a time has been picked the label shows the calendar in display form, as in "Mar 3,
        // … 5:30 PM"; otherwise it shows the placeholder.
        if(mRequestedTime != "Select Date/Time"){
            dateTimeLabel.setText((dateFormat.format(calendar.getTime()))+" "+ timeFormat.format(calendar.getTime()));
        }else{
            dateTimeLabel.setText(mRequestedTime);
        }
        // With no key listener the address field takes no typed input; it only responds to clicks,
        // which open the host's address screen.
        addressEditText.setKeyListener(null);

        totalAmountLabel.setTypeface(tf);
        totalAmount.setTypeface(tf);
        dateTimeLabel.setTypeface(tf);
        addressEditText.setTypeface(tf);
        header.setTypeface(tf);
        specialCommentText.setTypeface(tf);
        specialCommentLabel.setTypeface(tf);
        location.setTypeface(tf);
        setTotalAmount();

        // Passing this fragment as the CountListener lets row buttons change counts here, so
        // totals and the list stay in step.
        adapter = new BookingWizardFragmentCartAdapter(getActivity(), mPackages,this);
        packageList.setAdapter(adapter);

        getScreenSize();
        // Resizes the list to its rows only on screens of 4.5 inches or less running below API 21;
        // the 4.59-inch example above skips it.
        if(!(screenInches > 4.5) && Build.VERSION.SDK_INT < 21)
            CommonUtils.setListViewHeightBasedOnChildren(getActivity(), packageList, R.dimen.list_item_size_wizard);

        addressEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null after onDetach, so a click at that point does nothing.
                if(listener !=null)
                    listener.openAddressFragment(addresses);

            }
        });
       dateTimeField.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // The picker opens on the calendar's current date, and setMinDate keeps days before
               // today from being chosen; the label click below opens the same picker.
               datePickerDialog = DatePickerDialog.newInstance(BookingWizardFragmentCart.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                       calendar.get(Calendar.DAY_OF_MONTH));
               datePickerDialog.setMinDate(Calendar.getInstance());
               datePickerDialog.setCancelable(true);
               datePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
           }
       });

        dateTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                datePickerDialog = DatePickerDialog.newInstance(BookingWizardFragmentCart.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMinDate(Calendar.getInstance());
                datePickerDialog.setCancelable(true);
                datePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: first a date and time must replace the placeholder, then an
                // address must be chosen (addressId not -1); only then is the booking request
                // built.
                if(String.valueOf(dateTimeLabel.getText()).equalsIgnoreCase("Select Date/Time")){
                    Toast.makeText(getActivity(), "Please select Date and Time", Toast.LENGTH_SHORT).show();
                }
                else if(addressId == -1){
                    Toast.makeText(getActivity(), "Please select an address", Toast.LENGTH_SHORT).show();
                }else{
                    getAppointmentBookingRequest();
                }
            }
        });
        return rootView;
    }

    private ProgressDialog mProgressDialog;

    /**
     * Shows the loading box, asks for taxes for the city stored under mcity and the given time,
     * and closes the box in both success and failure. On status 200 it adds up the tax amounts,
     * e.g. 18.0 and 5.0 give 23.0, and passes them on. Status 601 goes to token invalidation. Any
     * other status, a network failure or no connection shows an alert whose Ok pops the back
     * stack.
     */
    private void getTaxes(final String packageString, final String time){

        if(CommonUtils.internetCheck(getActivity()))
        {

            startLoadingBox();
            RestClient.get().getTaxes(CommonUtils.getSharedPreferencesString(getActivity(), "mcity"), time ,new Callback<GetTaxesOutput>() {
                @Override
                public void success(GetTaxesOutput getTaxesOutput, Response response) {
                    stopLoadingBox();


                    switch (getTaxesOutput.getStatusCode()){
                        case 200:
                            double totalTax = 0;
                            for(int i = 0; i < getTaxesOutput.getMessage().size(); i++){
                                totalTax += getTaxesOutput.getMessage().get(i).getAmount();
                            }

                            // listener is cleared in onDetach, so the move to payment is skipped
                            // when the fragment is no longer attached.
                            if(listener != null)
                                listener.moveToPayment(time, packageString ,addressId, city,totalTax );
                            break;
                        case 601:
                            CommonUtils.invalidateAccessToken(getActivity(), getTaxesOutput.getErrorMessage());
                            break;
                        default:
                            CommonUtils.showAlertDialogWithCallback(getActivity(), getTaxesOutput.getErrorMessage(), "Ok",
                                    new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                        @Override
                                        public void neutralClick() {
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                    });
                            break;
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    stopLoadingBox();
                    CommonUtils.showAlertDialogWithCallback(getActivity(), "Oops! An error occured. Please try again.", "Ok",
                            new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                @Override
                                public void neutralClick() {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            });
                }
            });

        }else
        {
            CommonUtils.showAlertDialogWithCallback(getActivity(), "Please check your Internet connection", "Ok",
                    new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                        @Override
                        public void neutralClick() {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });

        }



    }

    /**
     * Repeats each package id once per unit, e.g. [id 7 count 2, id 9 count 1] gives "7,7,9". The
     * first id is written before its loop, so it appears at least once even with a count below 1.
     * mPackages must not be empty, as get(0) is called first.
     */
    private void getAppointmentBookingRequest()
    {
        String mPackageString;
        mPackageString = String.valueOf(mPackages.get(0).packageId);

        for(int i=1; i<mPackages.get(0).count; i++)
        {
            mPackageString = mPackageString+","+ String.valueOf(mPackages.get(0).packageId);
        }

        for(int i=1; i<mPackages.size(); i++) {
            for(int j = 1; j<=mPackages.get(i).count; j++) {
                mPackageString = mPackageString + "," + String.valueOf(mPackages.get(i).packageId);
            }
        }

        // Uses a 24-hour clock for the server, so 5:30 PM is sent as 17:30, unlike the 12-hour
        // display format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String time = sdf.format(calendar.getTime());

        getTaxes(mPackageString, time) ;

    }

    /**
     * The host activity must implement this; onAttach casts the activity to it.
     */
    public interface UpdateDateAddressOnNext {
        public void moveToPayment(String time, String packageString,  int  adressID,String city, Double totalTax);
        public void openAddressFragment(ArrayList<GetAllAddressOutput.Message> address);
    }

    UpdateDateAddressOnNext listener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that does not implement the interface fails here with a
            // ClassCastException, instead of failing later on the first callback.
            listener = (UpdateDateAddressOnNext) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Compound assignment narrows each running sum to int, so fractions are dropped: costs 499.5×1
     * and 250×2 give (int)499.5 = 499, then (int)(499 + 500.0) = 999, shown as ₹999.
     */
    public void setTotalAmount(){

        double doubleValue;
        int total = 0;
        for(int i = 0; i < mPackages.size(); i++){
            doubleValue  = mPackages.get(i).packageCost;
            total += (mPackages.get(i).count * doubleValue);
        }
        totalAmount.setText("₹"+String.valueOf(total));

    }

    /**
     * Called after a time is set; the label gets the display form, while mRequestedTime keeps the
     * 24-hour form used by onCreateView's check.
     */
    public void updateBookLaterTime() {
        dateTimeLabel.setText((dateFormat.format(calendar.getTime())) + " " + timeFormat.format(calendar.getTime()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String time = sdf.format(calendar.getTime());
            mRequestedTime = time;
    }

    @Override
    public void increaseCount(int packageId) {

        for(int i =0; i < mPackages.size(); i++){
            if( mPackages.get(i).packageId == packageId){
                mPackages.get(i).count++;
                adapter.notifyDataSetChanged();
                setTotalAmount();
                break;
            }
        }

    }

    @Override
    public void decreaseCount(int packageId) {

        for(int i =0; i < mPackages.size(); i++){
            if( mPackages.get(i).packageId == packageId){
                mPackages.get(i).count--;
                adapter.notifyDataSetChanged();
                setTotalAmount();
                break;
            }
        }

    }

    @Override
    public void removeItemFromCart(int packageId) {

        for(int i =0; i < mPackages.size(); i++){
            if( mPackages.get(i).packageId == packageId){
                mPackages.remove(i);
                adapter.notifyDataSetChanged();
                // The threshold here is 4.0 inches, while onCreateView uses 4.5.
                if(!(screenInches > 4.0) && Build.VERSION.SDK_INT < 21)
                    CommonUtils.setListViewHeightBasedOnChildren(getActivity(), packageList, R.dimen.list_item_size_wizard);
                setTotalAmount();
                if(mPackages.size() == 0){
                    Toast.makeText(getActivity() ,"You have emptied your cart! Please add some services.", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
                break;
            }
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // Keeps the calendar's current time of day and replaces only the year, month and day.
        calendar.set(year, monthOfYear, dayOfMonth);
        // Only on the first date pick is the calendar moved two hours ahead, so the time picker
        // opens later than now; later picks keep the chosen hour. The picked day stays, even
        // when the two hours pass midnight.
        if(!timeOnceSet){
            calendar.add(Calendar.HOUR_OF_DAY, 2);
            calendar.set(year, monthOfYear, dayOfMonth);
            timeOnceSet = true;
        }

        // The time picker opens on the calendar's hour and minute in 12-hour mode (the false
        // argument).
        timePickerDialog = TimePickerDialog.newInstance(BookingWizardFragmentCart.this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false);

        // Because it cannot be cancelled, every date pick ends with onTimeSet, which updates the
        // label.
        timePickerDialog.setCancelable(false);
        timePickerDialog.show(getActivity().getFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Seconds are not reset; the time strings built from the calendar show only hours and
        // minutes.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        updateBookLaterTime();

    }

    /**
     * Stores the id and city that moveToPayment receives and saves the id in preferences for
     * onResume.
     */
    public void updateSelectedAddressInCart(int addressId, String address , String city) {

        this.addressId = addressId;
        // Save address id to validate if it is the same address that has to be loaded next time
        CommonUtils.saveSharedPreferencesInt(getActivity(), "address_id", addressId);
        this.city = city;

    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            int savedId = CommonUtils.getSharedPreferencesInt(getActivity(), "address_id");

            if (savedId != 0) {
                int i;
                // Load the saved address if it is still listed and within the locality limit
                for (i = 0; i < addresses.size(); i++) {
                    // An address qualifies only when its id matches and its distance from the
                    // stored mlatitude/mlongitude is below the stored limit_locality.
                    if (savedId == addresses.get(i).getAddressId() &&
                            CommonUtils.getDistanceBetweenTwoPoints(Double.parseDouble(CommonUtils.getSharedPreferencesString(getActivity(), "mlatitude")),
                                    Double.parseDouble(CommonUtils.getSharedPreferencesString(getActivity(), "mlongitude")), addresses.get(i).getLatitude(),
                                    addresses.get(i).getLongitude())
                                    < CommonUtils.getSharedPreferencesFloat(getActivity(), "limit_locality")) {
                        addressText = addresses.get(i).getAddress();
                        addressId = savedId;
                        break;

                    }

                }
                // If the loop finished without a break, i equals the list size, e.g. 3 for three
                // addresses with no match; an empty list also reaches this branch.
                if (i == addresses.size()) {
                    // No usable saved address, so reset the stored id to 0
                    CommonUtils.saveSharedPreferencesInt(getActivity(), "address_id", 0);
                    addressText = "";
                    addressId = -1;
                }
            }
        }

        // Runs whether or not the activity check passed, so the field always shows the current
        // addressText, which is empty when none is chosen.
        addressEditText.setText( addressText);

    }

    /**
     * Calls CommonUtils.loadingBoxStop first, then shows a translucent, non-cancellable dialog
     * with a 0.5 dim. setContentView comes after show. The frame animation starts from a posted
     * runnable so that it starts after the view has been laid out.
     */
    public void startLoadingBox(){
        CommonUtils.loadingBoxStop(getActivity());
        mProgressDialog =  new ProgressDialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
        mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.animated_loading_box);

        ImageView iv = (ImageView)mProgressDialog.findViewById(R.id.imageView);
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
     * Does nothing when the box was never started or is already dismissed, so every callback path
     * can call it.
     */
    public void stopLoadingBox(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }


}
