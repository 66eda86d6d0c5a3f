/*
 * Collects a gift card order (recipient name, email, phone, message, amount and a delivery date
 * and time) and checks it before buying. onCreateView inflates the layout, binds the views,
 * applies fonts and routes every click to onClick. Choosing a date runs in a chain: the date
 * picker is seeded from the shared calendar, onDateSet stores the date and opens the time picker,
 * and onTimeSet stores the time and writes the result onto the date button. The buy button runs
 * validate and, only if it passes, callBuyGift. The host activity must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.dalnonix.fragments;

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
import com.dalnonix.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BuyGiftCardFragment extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private OnFragmentInteractionListener mListener;
    private View rootView;

    /**
     * Shared by onClick, onDateSet and onTimeSet: it seeds the date picker, then holds the picked
     * date, then the picked time, and is the source of the button label. It starts at the moment
     * the fragment is created.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Paired with timeFormat in onTimeSet to build the button label; the default locale makes
     * month names follow the device language.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

    private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;

    private TextView
            header,
            dateTimeLabel,
            amountLabel;
    private TextInputLayout
            name,
            email,
            phone,
            message;
    private EditText amount;
    private ImageView
            plus,
            minus;
    private Button
            buyGift,
            dateTime;

    public BuyGiftCardFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments bundle is set, so getArguments in onCreate returns null.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_buy_gift_card, container, false);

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

        // Both calls use the views found above, so they must come after the lookups; giveTypeface
        // also needs getActivity, which is set because onAttach has already run.
        giveTypeface();
        setListeners();

        return rootView;
    }

    /**
     * The date row and the date button are both routed here and both open the date picker.
     */
    private void setListeners() {
        buyGift.setOnClickListener(this);
        dateTime.setOnClickListener(this);
        rootView.findViewById(R.id.date_time_lin).setOnClickListener(this);
        plus.setOnClickListener(this);
        minus.setOnClickListener(this);
    }

    /**
     * Labels and the buy button get the first font, the input fields and the date button the
     * second; both are loaded again on every view creation.
     */
    private void giveTypeface() {
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf");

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

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach means mListener never needs a type check later; onDetach clears it so
        // the fragment stops holding the activity.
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
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_time_lin:
                datePickerDialog = DatePickerDialog.newInstance(this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be picked; no limit is set on the time, so an earlier
                // hour of today is still accepted.
                datePickerDialog.setMinDate(Calendar.getInstance());
                datePickerDialog.setCancelable(true);
                // show takes the platform FragmentManager, not the support one this fragment lives
                // in.
                datePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
                break;
            case R.id.date_time_btn:
                datePickerDialog = DatePickerDialog.newInstance(this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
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
                // validate shows a toast for the first failing field, so the purchase step runs
                // only once every check passes.
                if (validate())
                    callBuyGift();
                break;
        }
    }

    /**
     * Steps of 100 from a floor of 1000: blank or anything below 1000 becomes 1000, e.g. 1200
     * becomes 1300 and 500 becomes 1000. More than nine digits, which parseInt may not hold, is
     * left as it is.
     */
    private void incrementAmount() {
        int amt;
        if (amount.getText().toString().trim().isEmpty()) {
            amount.setText("1000");
        } else if (amount.getText().length() <= 9) {
            amt = Integer.parseInt(amount.getText().toString());
            if (amt >= 1000)
                amt += 100;
            else
                amt = 1000;

            amount.setText(String.valueOf(amt));
        }
    }

    /**
     * Never goes below 1000: anything under 1100 becomes 1000, e.g. 1150 becomes 1000 and 1500
     * becomes 1400. More than nine digits is left as it is.
     */
    private void decrementAmount() {
        int amt;
        if (amount.getText().toString().trim().isEmpty()) {
            amount.setText("1000");
        } else if (amount.getText().length() <= 9) {
            amt = Integer.parseInt(amount.getText().toString());
            if (amt < 1100)
                amt = 1000;
            else
                amt -= 100;

            amount.setText(String.valueOf(amt));
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, one toast each: name, email,
     * phone, amount present, amount length, minimum amount, date chosen. Only when all pass is
     * true returned.
     */
    private boolean validate() {
        boolean result = false;
        String target = email.getEditText().getText().toString();
        boolean validEmail;
        // The email must be non-empty and match the platform's email address pattern.
        validEmail = !(TextUtils.isEmpty(target)) && Patterns.EMAIL_ADDRESS.matcher(target).matches();

        if (name.getEditText().getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter the recipient's name", Toast.LENGTH_SHORT).show();
        } else if (!validEmail) {
            Toast.makeText(getActivity(), "Please enter a valid Email ID", Toast.LENGTH_SHORT).show();
        } else if (phone.getEditText().getText().toString().isEmpty() || !(phone.getEditText().getText().length() == 10)) {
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
        } else
            result = true;

        return result;
    }

    private void callBuyGift() {
        Toast.makeText(getActivity(), "Validation was alright. You may proceed.", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields change; the hour and minute still in calendar seed the time picker,
        // at first the current time.
        calendar.set(year, monthOfYear, dayOfMonth);
        // false selects 12-hour mode, matching the "h:mm a" label format.
        timePickerDialog = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false);
        // Back and outside touches cannot close it, so a picked date is followed by a picked time
        // before the label changes.
        timePickerDialog.setCancelable(false);
        timePickerDialog.show(getActivity().getFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // The label is the date part, a space, then the 12-hour time, e.g. 14:05 shows as "2:05
        // PM".
        dateTime.setText(dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime()));
        // The toast shows the same moment in 24-hour form, so 14:05 stays "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String time = sdf.format(calendar.getTime());
        Toast.makeText(getActivity(), time, Toast.LENGTH_SHORT).show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
