/*
 * Lets the user pick an appointment date and time and a service provider, then opens
 * AppointmentReviewActivity with the salon, provider, services and chosen moment. initComponents
 * reads the Salon from the intent and either builds its service IDs and total duration from the
 * passed services, fetches the services from the server, or takes them as passed. Choosing a date
 * opens a time picker, and onTimeSet rounds the minutes and calls update, which refreshes the
 * labels and queries provider availability. The shared calendar holds the chosen moment, and every
 * request reads the salon's service IDs and duration. The provider list backs the adapter, whose
 * booking callback sendIntent indexes into it by position.
 */
package com.dorvatia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.dorvatia.R;
import com.dorvatia.adapters.StylistAdapter;
import com.dorvatia.entities.Salon;
import com.dorvatia.entities.Service;
import com.dorvatia.entities.Stylist;
import com.dorvatia.retrofit.GetAllServiceProviderForAppointment;
import com.dorvatia.retrofit.GetAnyServiceProvider;
import com.dorvatia.retrofit.GetBusinessServicesFromIds;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the listener for the date picker, time picker and spinner, and as the StylistAdapter
 * booking callback, so every user choice comes back into this one instance.
 */
public class SelectDateTimeActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener,
        StylistAdapter.StylistBookCallback{
    /**
     * Both picker dialogs are created anew each time they are shown; the fields only keep the
     * latest instance.
     */
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;
    private TextView lblDateTime;
    private TextView appointmentDateTime;
    /**
     * The chosen appointment moment. It starts as the creation time, onDateSet changes the date
     * and onTimeSet the hour and minute. Seconds and milliseconds are never reset, so they keep
     * the values from creation and show up in the "yyyy-MM-dd HH:mm:ss" strings sent to the
     * server.
     */
    private Calendar calendar;
    /**
     * Captured once in initComponents. The past-time checks compare against this moment, not
     * against the clock at the time of the check.
     */
    private Calendar today;
    /**
     * Position 0 shows the footer, and the Done button then asks the server for any provider.
     * Position 1 shows a list of providers available at the chosen time.
     */
    private Spinner stylistSpinner;
    private DateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private ImageButton mDoneBtn;
    /**
     * Filled only by findAnyServiceProviderCall from the first provider the server returns, then
     * passed to the review screen.
     */
    private Stylist anyStylist;
    private RelativeLayout relativeLayoutSelectStylist;
    private RecyclerView stylistRecyclerView;
    private Salon salon;
    private String accessToken;
    private StylistAdapter stylistAdapter;
    /**
     * Forwarded unchanged to the review screen by every path that opens it.
     */
    private ArrayList<Service> selectedServices;
    /**
     * Rebuilt on each provider response. sendIntent looks up the booked provider in it by the
     * adapter position, so it must match the adapter's current data.
     */
    private ArrayList<Stylist> stylistArrayList;
    private LinearLayout footerLayout;
    /**
     * Read only when the intent carries "appointment key"; otherwise it stays 0 and is never
     * forwarded.
     */
    private int appointmentId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_time);
        // Reports the activity to Application before any views or requests are set up.
        Application.activityResumed(this);
        initComponents();


    }

    private void initComponents() {
        // initComponents relies on the intent having extras and a "Salon" entry; later lines call
        // methods on salon without a null check.
        Bundle bundle=getIntent().getExtras();
        salon= (Salon) bundle.get("Salon");
        accessToken = CommonUtils.getSharedPreferencesString(this,
                "access_token");
        calendar = Calendar.getInstance();
        today = Calendar.getInstance();
        // Date as abbreviated month, day and year, in the device locale. It is used for the
        // on-screen label and the "Date and Time" extra.
        dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        // 12-hour time with an AM/PM marker. It is paired with dateFormat wherever the moment is
        // shown or forwarded.
        timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        lblDateTime = (TextView) findViewById(R.id.select_date_time);
        appointmentDateTime= (TextView) findViewById(R.id.appointment_date_time_text);
        stylistSpinner= (Spinner) findViewById(R.id.stylist_spinner);
        footerLayout=(LinearLayout) findViewById(R.id.layout_footer);
        relativeLayoutSelectStylist= (RelativeLayout) findViewById(R.id.select_stylist_layout);
        stylistRecyclerView= (RecyclerView) findViewById(R.id.stylist_list);
        mDoneBtn= (ImageButton) findViewById(R.id.done_btn);
        stylistRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stylistRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spinner labels come from the stylist_options array. Only positions 0 and 1 are handled
        // by onItemSelected and update.
        ArrayAdapter<String> options = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.stylist_options));
        stylistSpinner.setAdapter(options);
        stylistSpinner.setOnItemSelectedListener(this);
        // Three start modes. With "selection", the services come in the intent and the salon's IDs
        // and duration are computed here. Without "selection" or "custom services", the services
        // are fetched from the server. With "custom services", the passed list is taken as is.
        if (getIntent().hasExtra("selection")){
            if (getIntent().hasExtra("appointment key"))
                appointmentId=bundle.getInt("appointment key");
            // Builds a comma-joined ID list and sums the service times. Services 3 and 7 taking 30
            // and 15 yield "3,7," trimmed to "3,7", with duration 45.
            selectedServices = (ArrayList<Service>) bundle.get("selected services");
            String serviceIDs="";
            int duration=0;
            for (Service service:selectedServices) {
                serviceIDs+=service.getServiceID()+",";
                duration+=service.getServiceTime();
            }
            // Only strips the trailing comma when something was added. An empty list leaves "" and
            // a duration of 0.
            if (!serviceIDs.isEmpty())
                serviceIDs=serviceIDs.substring(0,serviceIDs.lastIndexOf(","));
            salon.setServiceIds(serviceIDs);
            salon.setTotalServiceDuration(duration);
            // With a preselected stylist the spinner area and footer are hidden and the date
            // picker opens at once. Picking a time then leads through update to
            // getParticularServiceProvider.
            if (getIntent().hasExtra("stylist")){
                relativeLayoutSelectStylist.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                datePickerDialog = DatePickerDialog.newInstance(SelectDateTimeActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum date blocks past days only; a past time on today is still possible
                // and is caught by the Done and spinner checks.
                datePickerDialog.setMinDate(Calendar.getInstance());
                // Not cancelable, so the user cannot close it without picking a date. onDateSet
                // then chains straight into the time picker.
                datePickerDialog.setCancelable(false);
                datePickerDialog.show(getFragmentManager(), "datePicker");
            }


        }else if (!getIntent().hasExtra("custom services")){
           // Uses whatever service IDs the Salon already carries. The total duration is not
           // touched on this path.
           fetchBusinessServices();
       }else {
            selectedServices = new ArrayList<>();
            // Takes the passed service list; the salon's service IDs and duration are left as they
            // came in the intent.
            selectedServices = (ArrayList<Service>) bundle.get("selected services");
        }
        lblDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker seeded with the current calendar value, so a second pick
                // starts from the previous choice.
                datePickerDialog = DatePickerDialog.newInstance(SelectDateTimeActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMinDate(Calendar.getInstance());
                datePickerDialog.setCancelable(false);
                datePickerDialog.show(getFragmentManager(), "datePicker");
              }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label still shows the placeholder string until update has run, so this means
                // no date and time were chosen yet.
                if (lblDateTime.getText().toString().trim().equals(getString(R.string.date_picker_text))){
                    Toast.makeText(SelectDateTimeActivity.this,"Please select a date and time.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Blocks a moment earlier than the activity's creation time, for example a time
                // earlier today that the date picker allowed.
                if (calendar.getTime().getTime() < today.getTime().getTime()) {
                    Toast.makeText(SelectDateTimeActivity.this, "Appointment can not be booked in the past.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With a preselected stylist, availability was already checked in update, so Done
                // goes straight to review, with the appointment key when there is one.
                if (getIntent().hasExtra("stylist")){
                    Intent intentReview = new Intent(SelectDateTimeActivity.this, AppointmentReviewActivity.class);
                    intentReview.putExtra("Salon", salon);
                    intentReview.putExtra("stylist",(Stylist) getIntent().getSerializableExtra("stylist"));
                    intentReview.putExtra("selected services", selectedServices);
                    intentReview.putExtra("Date and Time", dateFormat.format(calendar.getTime()) + "/" + timeFormat.format(calendar.getTime()));
                    if (getIntent().hasExtra("appointment key"))
                        intentReview.putExtra("appointment key",appointmentId);
                    startActivity(intentReview);
                    return;
                }
                // Without a preselected stylist, Done asks the server for any provider free in the
                // chosen window. The review screen opens only if one comes back.
                findAnyServiceProviderCall();
            }

        });
    }
    /**
     * Fetches the business services for the salon's service IDs and rebuilds selectedServices and
     * the salon's ID list from the reply. Offline and network failures offer Try Again, which
     * calls this method again, or Exit, which finishes the activity.
     */
    private void fetchBusinessServices()
    {
        if (!CommonUtils.internetCheck(SelectDateTimeActivity.this)) {
            CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
            CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    fetchBusinessServices();
                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    finish();
                }
            });
        } else {
            // The loading box is shown before the request and stopped first thing in both success
            // and failure.
            CommonUtils.loadingBox(SelectDateTimeActivity.this);
            RestClient.get().getBusinessServicesFromIdsCall(accessToken,salon.getServiceIds(),salon.getSalonId(),new Callback<GetBusinessServicesFromIds>() {
                @Override
                public void success(GetBusinessServicesFromIds getBusinessServicesFromIds, Response response) {
                    CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
                    // Reset before the status switch, so any non-200 reply leaves the list empty.
                    selectedServices=new ArrayList<>();
                    switch (getBusinessServicesFromIds.getStatus()) {
                        case 200:
                            String serviceIDs="";
                            for (int i = 0; i<getBusinessServicesFromIds.getData().size(); i++) {
                                GetBusinessServicesFromIds.BusinessService businessService = getBusinessServicesFromIds.getData().get(i);
                                selectedServices.add(new Service(businessService.getBusinessServiceId(),businessService.getServiceName(),businessService.getServiceDuration(),businessService.getServiceCost(),businessService.getServiceProductCost(),businessService.getDiscount(),""));
                                serviceIDs+=businessService.getBusinessServiceId()+",";
                            }
                            // Same trailing-comma trim as in initComponents. The IDs are rewritten
                            // from the server's answer, but the total duration is not recomputed
                            // here.
                            if (!serviceIDs.isEmpty())
                                serviceIDs=serviceIDs.substring(0,serviceIDs.lastIndexOf(","));
                            salon.setServiceIds(serviceIDs);
                            break;
                        // Status 204 is handled as an expired token. Only the neutral Relaunch
                        // button is labelled, and it clears the stored token and restarts at
                        // SplashActivity.
                        case 204:
                            CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SelectDateTimeActivity.this, "access_token");
                                    Intent i = new Intent(SelectDateTimeActivity.this, SplashActivity.class);
                                    // CLEAR_TOP removes activities above an existing
                                    // SplashActivity in the task before it is shown.
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            break;
                        default:
                            // Any other status shows the server's message and changes nothing
                            // else.
                            CommonUtils.alertDialog(SelectDateTimeActivity.this, getBusinessServicesFromIds.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
                    // Network failure offers the same Try Again or Exit choice as the offline
                    // branch.
                    CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            fetchBusinessServices();
                        }

                        @Override
                        public void negativeClick() {
                            finish();
                        }

                        @Override
                        public void neutralClick() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Writes the same "date | time" text to both labels; replacing the placeholder is what lets
     * the Done and spinner checks pass. With a preselected stylist it checks that stylist, with
     * the spinner at position 1 it refreshes the list, and at position 0 it sends no request.
     */
    private void update()
    {
        lblDateTime.setText(dateFormat.format(calendar.getTime())+" | "+timeFormat.format(calendar.getTime()));
        appointmentDateTime.setText(dateFormat.format(calendar.getTime())+" | "+timeFormat.format(calendar.getTime()));
        appointmentDateTime.setTextColor(getResources().getColor(R.color.white));
        if (getIntent().hasExtra("stylist"))
            getParticularServiceProvider();
        else if (stylistSpinner.getSelectedItemPosition() == 1)
        getAllServiceProvidersForAppointment();
    }

    /**
     * Checks whether the stylist passed in the intent is free for the chosen window and shows the
     * result in the list. Unlike the other queries, it sends the stylist ID rather than the salon
     * ID.
     */
    private void getParticularServiceProvider() {
        Stylist stylist=(Stylist)getIntent().getSerializableExtra("stylist");
        if (!CommonUtils.internetCheck(SelectDateTimeActivity.this)) {
            CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
            CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getParticularServiceProvider();
                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    finish();
                }
            });
        } else {
            // No locale is given, so digits follow the device default; HH is the 24-hour clock.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateStart=new Date(calendar.getTime().getTime());
            // The window ends after the total service duration in minutes. 45 minutes adds 45 ×
            // 60000 = 2,700,000 ms. A duration of 0 makes start and end equal.
            Date dateEnd=new Date(calendar.getTime().getTime()+(60000*salon.getTotalServiceDuration()));
            CommonUtils.loadingBox(SelectDateTimeActivity.this);
            RestClient.get().getParticularServiceProvidersForAppointmentCall(accessToken,salon.getServiceIds(),stylist.getStylistId(),format.format(dateStart),format.format(dateEnd),new Callback<GetAllServiceProviderForAppointment>() {
                @Override
                public void success(GetAllServiceProviderForAppointment getAllServiceProviderForAppointment, Response response) {
                    CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
                    // List and adapter are cleared before the status is read, so stale rows
                    // disappear even on an error reply.
                    stylistArrayList=new ArrayList<>();
                    stylistRecyclerView.setAdapter(null);
                    switch (getAllServiceProviderForAppointment.getStatus()) {
                        case 200:
                            // The list is made visible even when no providers come back. In that
                            // case it stays empty.
                            stylistRecyclerView.setVisibility(View.VISIBLE);
                            if (!getAllServiceProviderForAppointment.getData().isEmpty()){
                                for (int j = 0; j < getAllServiceProviderForAppointment.getData().size(); j++) {
                                    GetAllServiceProviderForAppointment.ServiceProviderForAppointment serviceProvider = getAllServiceProviderForAppointment.getData().get(j);
                                    // The phone number is stored as the prefix joined directly to
                                    // the number, with no separator.
                                    Stylist stylist = new Stylist(serviceProvider.getServiceProviderId(), serviceProvider.getFullName(), serviceProvider.getImage(), serviceProvider.getPhoneNumberPrefix()+serviceProvider.getPhoneNumber(), serviceProvider.getEmail(), serviceProvider.getFinalRating(), salon.getSalonId());
                                    // The interval from the reply becomes the stylist's
                                    // availability hours, which the adapter shows next to the
                                    // chosen moment it receives.
                                    stylist.setAvailabilityHours(serviceProvider.getInterval());
                                    stylistArrayList.add(stylist);
                                }
                                stylistAdapter=new StylistAdapter(SelectDateTimeActivity.this,R.layout.stylist_row,stylistArrayList,calendar.getTime());
                                // Booking from a row comes back through sendIntent with that row's
                                // position and time.
                                stylistAdapter.setStylistBookCallback(SelectDateTimeActivity.this);
                                stylistRecyclerView.setAdapter(stylistAdapter);
                            }else
                                CommonUtils.alertDialog(SelectDateTimeActivity.this, getAllServiceProviderForAppointment.getMessage());
                            break;
                        case 204:
                            CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SelectDateTimeActivity.this, "access_token");
                                    Intent i = new Intent(SelectDateTimeActivity.this, SplashActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(SelectDateTimeActivity.this, getAllServiceProviderForAppointment.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
                    CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getParticularServiceProvider();
                        }

                        @Override
                        public void negativeClick() {
                            finish();
                        }

                        @Override
                        public void neutralClick() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Asks the server for any provider free in the chosen window and opens the review screen with
     * the first one returned. Offline and failure cases show a plain alert with no retry.
     */
    private void findAnyServiceProviderCall() {
        if (!CommonUtils.internetCheck(SelectDateTimeActivity.this)){
            CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
            CommonUtils.alertDialog(SelectDateTimeActivity.this, "Please Check Your Internet Connection");
        }
        else
        {
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateStart=new Date(calendar.getTime().getTime());
            Date dateEnd;
            // the requested slot is at least 15 minutes long
            if (salon.getTotalServiceDuration()<15)
            dateEnd=new Date(calendar.getTime().getTime()+(60000*15));
            else
                dateEnd=new Date(calendar.getTime().getTime()+(60000*salon.getTotalServiceDuration()));

            CommonUtils.loadingBox(SelectDateTimeActivity.this);
            RestClient.get().getAnyServiceProviderCall(accessToken,salon.getServiceIds(),salon.getSalonId(),format.format(dateStart),format.format(dateEnd),new Callback<GetAnyServiceProvider>() {
                @Override
                public void success(GetAnyServiceProvider getAnyServiceProvider, Response response) {
                    CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
                    switch (getAnyServiceProvider.getStatus()) {
                        case 200:
                            if (!getAnyServiceProvider.getData().isEmpty()){
                                // Only the first provider in the reply is used. No availability
                                // hours are set on this Stylist, unlike the list paths.
                                GetAnyServiceProvider.AnyServiceProvider anyServiceProvider=getAnyServiceProvider.getData().get(0);
                            anyStylist=new Stylist(anyServiceProvider.getServiceProviderId(), anyServiceProvider.getFullName(), anyServiceProvider.getImage(), anyServiceProvider.getPhoneNumberPrefix()+anyServiceProvider.getPhoneNumber(), anyServiceProvider.getEmail(), anyServiceProvider.getStylistRating(),salon.getSalonId());
                            Intent intent=new Intent(SelectDateTimeActivity.this,AppointmentReviewActivity.class);
                            intent.putExtra("Salon",salon);
                            intent.putExtra("stylist",anyStylist);
                            intent.putExtra("selected services",selectedServices);
                            intent.putExtra("Date and Time",dateFormat.format(calendar.getTime())+"/"+timeFormat.format(calendar.getTime()));
                            // The appointment ID is forwarded only when this activity was started
                            // with one.
                            if (getIntent().hasExtra("appointment key"))
                                intent.putExtra("appointment key",appointmentId);
                            startActivity(intent);
                            }else{
                                CommonUtils.alertDialog(SelectDateTimeActivity.this, getAnyServiceProvider.getMessage());
                            }
                            break;
                        case 204:
                            CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SelectDateTimeActivity.this, "access_token");
                                    Intent i = new Intent(SelectDateTimeActivity.this, SplashActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(SelectDateTimeActivity.this, getAnyServiceProvider.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
                    CommonUtils.alertDialog(SelectDateTimeActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the app's own home ID and the platform's home ID act as back. The call still falls
        // through to the superclass, whose result is returned.
        if (id == R.id.home || id==android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        calendar.set(year, month, day);
        timePickerDialog = TimePickerDialog.newInstance(SelectDateTimeActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        // Not cancelable, so a date pick is always followed by a time pick before update runs.
        timePickerDialog.setCancelable(false);
        timePickerDialog.show(getFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // round the minutes to the nearest quarter hour
        int mins=minute;
        // A remainder under 7 rounds down and 7 or more rounds up: 21 becomes 15, 22 becomes 30,
        // 53 becomes 60. Calendar is lenient by default, so a minute of 60 rolls into the next
        // hour, and from 23:53 into the next day.
        if (minute%15<7)
            mins=minute-(minute%15);
        else
            mins=minute+(15-(minute%15));
        calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
        calendar.set(Calendar.MINUTE, mins);
        // Every time pick ends here, so labels and availability are refreshed after each change.
        update();
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (stylistSpinner.getSelectedItemPosition() == 0) {
            footerLayout.setVisibility(View.VISIBLE);
            stylistRecyclerView.setVisibility(View.GONE);
        } else if (lblDateTime.getText().toString().trim().equals(getString(R.string.date_picker_text))) {
            Toast.makeText(this, "Please select a date and time.", Toast.LENGTH_SHORT).show();
            stylistSpinner.setSelection(0);
        } else if (calendar.getTime().getTime() < today.getTime().getTime()) {
            Toast.makeText(this, "Appointment cannot be in the past.", Toast.LENGTH_SHORT).show();
            stylistSpinner.setSelection(0);
        }
        else{
            // The request is started before the visibility change; the list is shown right away
            // and fills in when the reply arrives.
            getAllServiceProvidersForAppointment();
            footerLayout.setVisibility(View.GONE);
            stylistRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    /**
     * Lists every provider of the salon free for the chosen window. The end is start plus the
     * total duration, without the 15-minute floor used by findAnyServiceProviderCall. The offline
     * branch offers Try Again or Exit, while a network failure only shows an alert.
     */
    private void getAllServiceProvidersForAppointment() {
        if (!CommonUtils.internetCheck(SelectDateTimeActivity.this)) {
            CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
            CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                @Override
                public void positiveClick() {
                    getAllServiceProvidersForAppointment();
                }

                @Override
                public void neutralClick() {

                }

                @Override
                public void negativeClick() {
                    finish();
                }
            });
        } else {
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateStart=new Date(calendar.getTime().getTime());
            Date dateEnd=new Date(calendar.getTime().getTime()+(60000*salon.getTotalServiceDuration()));
            CommonUtils.loadingBox(SelectDateTimeActivity.this);
            RestClient.get().getAllServiceProvidersForAppointmentCall(accessToken,salon.getServiceIds(),salon.getSalonId(),format.format(dateStart),format.format(dateEnd),new Callback<GetAllServiceProviderForAppointment>() {
                @Override
                public void success(GetAllServiceProviderForAppointment getAllServiceProviderForAppointment, Response response) {
                    CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
                    // Cleared before the status switch, so a failed or empty reply leaves no rows
                    // from an earlier time.
                    stylistArrayList=new ArrayList<>();
                    stylistRecyclerView.setAdapter(null);
                    switch (getAllServiceProviderForAppointment.getStatus()) {
                        case 200:
                            if (!getAllServiceProviderForAppointment.getData().isEmpty()){
                                for (int j = 0; j < getAllServiceProviderForAppointment.getData().size(); j++) {
                                    GetAllServiceProviderForAppointment.ServiceProviderForAppointment serviceProvider = getAllServiceProviderForAppointment.getData().get(j);
                                    Stylist stylist = new Stylist(serviceProvider.getServiceProviderId(), serviceProvider.getFullName(), serviceProvider.getImage(), serviceProvider.getPhoneNumberPrefix()+serviceProvider.getPhoneNumber(), serviceProvider.getEmail(), serviceProvider.getFinalRating(), salon.getSalonId());
                                    stylist.setAvailabilityHours(serviceProvider.getInterval());
                                    stylistArrayList.add(stylist);
                                }
                                // The adapter gets the chosen moment; the booking time it later
                                // reports through sendIntent may differ from it.
                                stylistAdapter=new StylistAdapter(SelectDateTimeActivity.this,R.layout.stylist_row,stylistArrayList,calendar.getTime());
                                stylistAdapter.setStylistBookCallback(SelectDateTimeActivity.this);
                                stylistRecyclerView.setAdapter(stylistAdapter);
                            }else
                                CommonUtils.alertDialog(SelectDateTimeActivity.this, getAllServiceProviderForAppointment.getMessage());
                            break;
                        case 204:
                            CommonUtils.alertDialogWithButtons(SelectDateTimeActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(SelectDateTimeActivity.this, "access_token");
                                    Intent i = new Intent(SelectDateTimeActivity.this, SplashActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(SelectDateTimeActivity.this, getAllServiceProviderForAppointment.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(SelectDateTimeActivity.this);
                    CommonUtils.alertDialog(SelectDateTimeActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    @Override
    public void sendIntent(int position,String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If the string does not parse, the stack trace is printed and no screen opens.
            Date date=format.parse(time);
            Intent intent=new Intent(SelectDateTimeActivity.this,AppointmentReviewActivity.class);
            intent.putExtra("Salon",salon);
            intent.putExtra("stylist",stylistArrayList.get(position));
            intent.putExtra("selected services",selectedServices);
            // Same "date/time" layout as the Done and any-provider paths, so the review screen
            // gets one format from all three.
            intent.putExtra("Date and Time",dateFormat.format(date)+"/"+timeFormat.format(date));
            if (getIntent().hasExtra("appointment key"))
                intent.putExtra("appointment key",appointmentId);
            startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
