/*
 * Collects gift-card details and checks them before a purchase step: recipient name, email, a
 * ten-character phone, an amount stepped in hundreds from a floor of 1000, and a delivery date and
 * time. onCreateView inflates the layout, looks up the views, applies two asset fonts and routes
 * clicks from the date/time row, the date button, plus, minus and buy into onClick. Choosing a
 * date opens a time picker in onDateSet. onTimeSet then writes both into the shared calendar and
 * into the date button's label, which validate reads later. The hosting context must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package com.dorvatia.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.dorvatia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link BuyGiftCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BuyGiftCardFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    //Views
    private TextView header, dateTimeLabel, amountLabel;
    /**
     * buyGift starts validation; dateTime opens the date picker and, once a time is set, shows the
     * chosen moment as its label.
     */
    private Button buyGift, dateTime;
    private ImageView plus, minus;
    private EditText amount;
    /**
     * These are wrappers, so validate reads the text through getEditText on each one.
     */
    private TextInputLayout name, email, phone, message;
    private View rootView;
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the moment being picked and keeps each choice, so the date picker reopens at the last
     * chosen date and the time picker at the last chosen hour and minute.
     */
    private Calendar calendar = Calendar.getInstance();
    private DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    /**
     * A new instance is made on every open; the fields only keep the most recent one.
     */
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;


    public BuyGiftCardFragment() {
        // Required empty public constructor
    }


    /**
     * Passes no arguments, so getArguments returns null and onCreate does nothing with it.
     */
    public static BuyGiftCardFragment newInstance() {
        BuyGiftCardFragment fragment = new BuyGiftCardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_buy_gift_card, container, false);

        //Get views from id
        header = (TextView) rootView.findViewById(R.id.header);
        dateTimeLabel = (TextView) rootView.findViewById(R.id.time_label);
        amountLabel = (TextView) rootView.findViewById(R.id.amount_label);
        plus = (ImageView) rootView.findViewById(R.id.plus_amount);
        minus = (ImageView) rootView.findViewById(R.id.minus_amount);
        buyGift = (Button) rootView.findViewById(R.id.btn_buy);
        dateTime = (Button) rootView.findViewById(R.id.date_time_btn);
        name = (TextInputLayout) rootView.findViewById(R.id.name_layout);
        email = (TextInputLayout) rootView.findViewById(R.id.email_layout);
        phone = (TextInputLayout) rootView.findViewById(R.id.phone_layout);
        message = (TextInputLayout) rootView.findViewById(R.id.message_layout);
        amount = (EditText) rootView.findViewById(R.id.amount_edit);

        // Both helpers dereference the view fields, so they must run after the lookups above.
        giveTypeface();
        setListeners();

        return rootView;
    }

    private void setListeners() {
        buyGift.setOnClickListener(this);
        dateTime.setOnClickListener(this);
        // The enclosing row is clickable too and opens the same date picker as the button.
        rootView.findViewById(R.id.date_time_lin).setOnClickListener(this);
        plus.setOnClickListener(this);
        minus.setOnClickListener(this);
    }

    /**
     * Loads two font files from assets on every view creation; it needs an attached activity for
     * getAssets.
     */
    private void giveTypeface() {
        //Create Typefaces
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf");

        //Set Typefaces
        header.setTypeface(tf1);
        name.setTypeface(tf2);
        email.setTypeface(tf2);
        phone.setTypeface(tf2);
        message.setTypeface(tf2);
        dateTimeLabel.setTypeface(tf1);
        dateTime.setTypeface(tf2);
        amountLabel.setTypeface(tf1);
        amount.setTypeface(tf2);
        buyGift.setTypeface(tf1);
    }

    /**
     * Forwards a Uri to the host; nothing happens after onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails at once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps onButtonPressed from calling a detached activity.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids not listed fall to default and do nothing.
        switch (view.getId()) {

            case R.id.date_time_lin:
                // Starts at the calendar's date, and setMinDate with the current moment blocks
                // earlier days; it is shown through the activity's framework FragmentManager.
                datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMinDate(Calendar.getInstance());
                datePickerDialog.setCancelable(true);
                datePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
                break;

            // Same steps as the row case above.
            case R.id.date_time_btn:
                datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMinDate(Calendar.getInstance());
                datePickerDialog.setCancelable(true);
                datePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
                break;

            case R.id.minus_amount:
                decrementAmount();
                break;

            case R.id.plus_amount:
                incrementAmount();
                break;

            case R.id.btn_buy:
                // callBuyGift runs only when every check passes; a failed check reports through a
                // toast.
                if (validate()) {
                    callBuyGift();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Steps the amount up by 100 from a floor of 1000. Empty input becomes 1000, and any value
     * below 1000 jumps straight to 1000, so 250 gives 1000 and 1200 gives 1300. More than nine
     * digits, which parseInt may not hold, is left as it is.
     */
    private void incrementAmount() {
        if (amount.getText().toString().trim().isEmpty()) {
            amount.setText("1000");
        } else if (amount.getText().length() <= 9) {
            int amt = Integer.parseInt(amount.getText().toString());
            if (amt >= 1000) {
                amt = amt + 100;
            } else {
                amt = 1000;
            }
            amount.setText(String.valueOf(amt));
        }
    }

    /**
     * Steps the amount down by 100 but never below 1000. Anything under 1100 (including 1050 or
     * 500) becomes 1000, so 1250 gives 1150 and 1080 gives 1000. Empty input is set to 1000, and
     * more than nine digits is left as it is.
     */
    private void decrementAmount() {
        if(amount.getText().toString().trim().isEmpty()) {
            amount.setText("1000");
        } else if (amount.getText().length() <= 9) {
            int amt = Integer.parseInt(amount.getText().toString());
            if (amt < 1100) {
                amt = 1000;
            } else {
                amt = amt - 100;
            }
            amount.setText(String.valueOf(amt));
        }
    }

    /**
     * Runs the checks in a fixed order and reports only the first failure, so a blank name
     * together with a bad email shows just the name message. It returns true only when it reaches
     * the final else.
     */
    private boolean validate() {
        boolean allOk = true;
        // The email result is worked out first but reported only after the name check.
        if(!TextUtils.isEmpty(email.getEditText().getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(email.getEditText().getText().toString()).matches()) {
            allOk = true;
        } else {
            allOk = false;
        }
        if (name.getEditText().getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter the recipient's name", Toast.LENGTH_SHORT).show();
        } else if (allOk == false) {
            Toast.makeText(getActivity(), "Please enter a valid Email ID", Toast.LENGTH_SHORT).show();
        } else if (phone.getEditText().getText().toString().isEmpty() || phone.getEditText().getText().length() != 10) {
            Toast.makeText(getActivity(), "Please enter a valid mobile number of the recipient", Toast.LENGTH_SHORT).show();
        } else if (amount.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter an amount", Toast.LENGTH_SHORT).show();
        } else if (amount.getText().toString().trim().length() > 9) {
            Toast.makeText(getActivity(), "Please enter a valid amount", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(String.valueOf(amount.getText().toString().trim())) < 1000) {
            Toast.makeText(getActivity(), "The minimum amount for sending a gift card is ₹1000", Toast.LENGTH_SHORT).show();
            amount.setText("1000");
        } else if (dateTime.getText().equals("Select Date/Time")) {
            Toast.makeText(getActivity(), "Please select the date when you want to send the gift", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only shows a success toast; no purchase is made here.
     */
    private void callBuyGift() {
        Toast.makeText(getActivity(), "Validation was alright. You may proceed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Sets year, zero-based month and day while keeping the earlier hour and minute, which
        // then seed the time picker.
        calendar.set(year, monthOfYear, dayOfMonth);
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        // Not cancelable, so once a date is set the user must pick a time.
        timePickerDialog.setCancelable(false);
        timePickerDialog.show(getActivity().getFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Builds the label from the two locale patterns, such as "h:mm a" giving "3:07 PM"; this
        // replaces the placeholder that validate checks.
        dateTime.setText(dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime()));
        // The toast shows the same moment in 24-hour "yyyy-MM-dd HH:mm" form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String time = sdf.format(calendar.getTime());
        Toast.makeText(getActivity(), time, Toast.LENGTH_SHORT).show();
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
