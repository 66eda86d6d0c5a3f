/*
 * Lets the user pick an appointment date and time, check which stylists are free for the chosen
 * services, and pass the choice on to AppointmentReviewActivity. Clicking the date label opens the
 * date picker. onDateSet then opens the time picker, and onTimeSet rounds the minute to a quarter
 * hour and calls update. update refreshes the labels and, when a stylist was passed in or the
 * spinner is on its second entry, asks the server who is free in the window from calendar to
 * calendar plus the total service duration. Replies fill a RecyclerView through StylistAdapter,
 * whose booking callback comes back to sendIntent. The Done button instead forwards the passed-in
 * stylist, or asks the server for any single free provider. calendar, salon, selectedServices and
 * stylistArrayList are shared by all these steps.
 */
package com.dalnonix.activities;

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
import com.dalnonix.R;
import com.dalnonix.adapters.StylistAdapter;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.entities.Stylist;
import com.dalnonix.retrofit.GetAllServiceProviderForAppointment;
import com.dalnonix.retrofit.GetAnyServiceProvider;
import com.dalnonix.retrofit.GetBusinessServicesFromIds;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.CommonUtils.AlertCallBackWithNeutralInterface;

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

import static com.dalnonix.utils.Application.activityResumed;
import static com.dalnonix.utils.CommonUtils.alertDialog;
import static com.dalnonix.utils.CommonUtils.alertDialogWithButtons;
import static com.dalnonix.utils.CommonUtils.clearSharedPreferencesString;
import static com.dalnonix.utils.CommonUtils.getSharedPreferencesString;
import static com.dalnonix.utils.CommonUtils.internetCheck;
import static com.dalnonix.utils.CommonUtils.loadingBox;
import static com.dalnonix.utils.CommonUtils.loadingBoxStop;

public class SelectDateTimeActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener, StylistAdapter.StylistBookCallback {
    /**
     * Replaced with a new instance each time the date picker opens, seeded from calendar so the
     * last choice is the starting point.
     */
    private DatePickerDialog datePickerDialog = null;
    private TimePickerDialog timePickerDialog = null;
    private TextView lblDateTime, appointmentDateTime;
    private ImageButton mDoneBtn;
    private Spinner stylistSpinner;
    private LinearLayout footerLayout;
    private RelativeLayout relativeLayoutSelectStylist;
    private RecyclerView stylistRecyclerView;
    private Salon salon;
    /**
     * calendar is the appointment moment being built up by the two pickers. today is captured once
     * in initComponents and is the cutoff for the "in the past" checks, so it does not move while
     * the screen stays open.
     */
    private Calendar calendar, today;
    /**
     * Both formats use the default locale. They build the visible labels, joined by " | ", and the
     * "Date and Time" extra, joined by "/".
     */
    private DateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private ArrayList<Service> selectedServices;
    /**
     * The adapter is rebuilt on every successful availability reply, and its book callback is
     * pointed back at this activity.
     */
    private StylistAdapter stylistAdapter;
    private String accessToken;
    /**
     * Set only when the any-provider lookup succeeds, and forwarded as the "stylist" extra.
     */
    private Stylist anyStylist;
    /**
     * Replaced by each availability reply. sendIntent indexes into it by adapter position, so it
     * must match the list the current adapter was built from.
     */
    private ArrayList<Stylist> stylistArrayList;
    /**
     * Read only when the "selection" extra is present. It is forwarded whenever an "appointment
     * key" extra exists, and otherwise keeps its default of 0.
     */
    private int appointmentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_time);
        // Called after the layout is set and before any view lookups in initComponents.
        activityResumed(this);
        initComponents();
    }

    private void initComponents() {
        // The launching intent must carry extras with a serialized "Salon". Every later request
        // reads its service ids, salon id and total duration.
        Bundle bundle = getIntent().getExtras();
        salon = (Salon) bundle.get("Salon");

        accessToken = getSharedPreferencesString(this, "access_token");
        calendar = Calendar.getInstance();
        today = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        // "h:mm a" gives a 12-hour clock with an AM/PM marker, matching the 12-hour time picker
        // opened in onDateSet.
        timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

        lblDateTime = (TextView) findViewById(R.id.select_date_time);
        appointmentDateTime = (TextView) findViewById(R.id.appointment_date_time_text);

        stylistSpinner = (Spinner) findViewById(R.id.stylist_spinner);
        footerLayout = (LinearLayout) findViewById(R.id.layout_footer);
        relativeLayoutSelectStylist = (RelativeLayout) findViewById(R.id.select_stylist_layout);
        stylistRecyclerView = (RecyclerView) findViewById(R.id.stylist_list);

        mDoneBtn = (ImageButton) findViewById(R.id.done_btn);

        // The list starts empty. It is filled only after an availability reply arrives.
        stylistRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stylistRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The spinner's position decides the mode. Position 0 shows the footer for booking with
        // any stylist, and the other positions list every free stylist; update only fetches for
        // position 1.
        ArrayAdapter<String> options = new ArrayAdapter<>(this, R.layout.spinner_item, getResources().getStringArray(R.array.stylist_options));

        stylistSpinner.setAdapter(options);
        stylistSpinner.setOnItemSelectedListener(this);

        // There are three launch modes. With "selection", the services chosen on the previous
        // screen are summed here. Without "custom services", the services are fetched from the
        // server using ids already on the salon. Otherwise the passed services are taken as they
        // are.
        if (getIntent().hasExtra("selection")) {
            if (getIntent().hasExtra("appointment key"))
                appointmentId = bundle.getInt("appointment key");
            selectedServices = (ArrayList<Service>) bundle.get("selected services");
            String serviceIDs = "";
            int totalServiceDuration = 0;
            // The ids and durations are accumulated in order. For example, services 4 (30 min) and
            // 9 (45 min) build "4,9," and a total of 75, and the next step trims this to "4,9".
            for (Service service : selectedServices) {
                serviceIDs += service.getServiceID() + ",";
                totalServiceDuration += service.getServiceTime();
            }
            // The guard skips the trim for an empty list, where lastIndexOf returns -1 and
            // substring(0, -1) would throw. The salon then gets "" and a duration of 0.
            if (!serviceIDs.isEmpty())
                serviceIDs = serviceIDs.substring(0, serviceIDs.lastIndexOf(","));
            // The salon now carries the id list and the minute total that the time-window
            // calculations and requests read.
            salon.setServiceIds(serviceIDs);
            salon.setTotalServiceDuration(totalServiceDuration);

            // When a stylist was chosen earlier, the stylist chooser and footer are hidden and the
            // date picker opens at once. update then checks only that stylist's availability.
            if (getIntent().hasExtra("stylist")) {
                relativeLayoutSelectStylist.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);

                datePickerDialog = DatePickerDialog.newInstance(SelectDateTimeActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // setMinDate stops past days from being picked, but an earlier time on today's
                // date can still be chosen. The Done and spinner checks catch that case.
                datePickerDialog.setMinDate(Calendar.getInstance());
                // The dialog is not cancelable, so the user must pick a date, which then chains
                // into the time picker.
                datePickerDialog.setCancelable(false);
                datePickerDialog.show(getFragmentManager(), "datePicker");
            }
        } else if (!getIntent().hasExtra("custom services")) {
            fetchBusinessServices();
        } else {
            selectedServices = new ArrayList<>();
            selectedServices = (ArrayList<Service>) bundle.get("selected services");
        }

        // The date label doubles as the button that reopens the date-then-time picker chain.
        lblDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = DatePickerDialog.newInstance(SelectDateTimeActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMinDate(Calendar.getInstance());
                datePickerDialog.setCancelable(false);
                datePickerDialog.show(getFragmentManager(), "datePicker");
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label keeps its placeholder string until update first runs, so a match here
                // means no date and time has been picked yet.
                if (lblDateTime.getText().toString().trim().equals(getString(R.string.date_picker_text))) {
                    Toast.makeText(SelectDateTimeActivity.this, "Please select a date and time.", Toast.LENGTH_SHORT).show();
                } else if (calendar.getTime().getTime() < today.getTime().getTime()) {
                    Toast.makeText(SelectDateTimeActivity.this, "Appointment can not be booked in the past.", Toast.LENGTH_SHORT).show();
                } else {
                    // A passed-in stylist is booked directly at the picked time. Otherwise the
                    // server must supply a free provider first, and navigation happens in that
                    // reply.
                    if (getIntent().hasExtra("stylist")) {
                        Intent intent = new Intent(SelectDateTimeActivity.this, AppointmentReviewActivity.class);
                        intent.putExtra("Salon", salon);
                        // The stylist passed into this screen goes forward unchanged, and the
                        // appointment key too when there is one, as in the lookup and list paths.
                        intent.putExtra("stylist", (Stylist) getIntent().getSerializableExtra("stylist"));
                        intent.putExtra("selected services", selectedServices);
                        // The extra holds the date text and the time text joined by "/", for
                        // example the "MMM d, yyyy" text, then "/", then "h:mm a".
                        intent.putExtra("Date and Time", dateFormat.format(calendar.getTime()) + "/" + timeFormat.format(calendar.getTime()));
                        if (getIntent().hasExtra("appointment key"))
                            intent.putExtra("appointment key", appointmentId);
                        startActivity(intent);
                    } else {
                        findAnyServiceProviderCall();
                    }
                }
            }
        });

    }

    /**
     * Replaces selectedServices with full service records from the server for the ids already on
     * the salon. The server's answer also rewrites the salon's id list. The salon's total service
     * duration is not recomputed on this path.
     */
    private void fetchBusinessServices() {
        if (!internetCheck(this)) {
            // Any loading box is stopped before the retry dialog opens. "Try Again" re-runs this
            // whole method, and "Exit" closes the screen.
            loadingBoxStop(SelectDateTimeActivity.this);
            alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new AlertCallBackWithNeutralInterface() {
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
            // The loading box stays up until success or failure stops it.
            loadingBox(SelectDateTimeActivity.this);
            RestClient.get().getBusinessServicesFromIdsCall(accessToken, salon.getServiceIds(), salon.getSalonId(), new Callback<GetBusinessServicesFromIds>() {
                @Override
                public void success(GetBusinessServicesFromIds getBusinessServicesFromIds, Response response) {
                    loadingBoxStop(SelectDateTimeActivity.this);
                    GetBusinessServicesFromIds.BusinessService service;
                    String serviceIDs = "";
                    // The list is reset before the status is checked, so any non-200 reply leaves
                    // selectedServices empty.
                    selectedServices = new ArrayList<>();
                    switch (getBusinessServicesFromIds.getStatus()) {
                        case 200:
                            for (int i = 0; i < getBusinessServicesFromIds.getData().size(); i++) {
                                service = getBusinessServicesFromIds.getData().get(i);
                                // Each server record becomes a Service, and the empty string fills
                                // the last constructor argument.
                                selectedServices.add(new Service(service.getBusinessServiceId(), service.getServiceName(),
                                        service.getServiceDuration(), service.getServiceCost(), service.getServiceProductCost(),
                                        service.getDiscount(), ""));
                                serviceIDs += service.getBusinessServiceId() + ",";
                            }
                            // The same trailing-comma trim as in initComponents, guarded against
                            // an empty reply.
                            if (!serviceIDs.isEmpty())
                                serviceIDs = serviceIDs.substring(0, serviceIDs.lastIndexOf(","));
                            salon.setServiceIds(serviceIDs);
                            break;
                        // A 204 status is treated as an expired token. The only button,
                        // "Relaunch", clears the stored token and restarts at SplashActivity with
                        // FLAG_ACTIVITY_CLEAR_TOP, then finishes this screen.
                        case 204:
                            alertDialogWithButtons(SelectDateTimeActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    clearSharedPreferencesString(SelectDateTimeActivity.this, "access_token");
                                    Intent intent = new Intent(SelectDateTimeActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            break;
                        default:
                            // Any other status shows the server's own message, and
                            // selectedServices stays empty.
                            alertDialog(SelectDateTimeActivity.this, getBusinessServicesFromIds.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    loadingBoxStop(SelectDateTimeActivity.this);
                    // A network or parse failure offers the same Try Again / Exit choice as the
                    // offline case.
                    alertDialogWithButtons(SelectDateTimeActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new AlertCallBackWithNeutralInterface() {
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
                }
            });
        }
    }

    /**
     * Runs after each completed time pick. Replacing the placeholder text here is what the Done
     * and spinner checks test for. The white text color marks the appointment label as set.
     */
    private void update() {
        lblDateTime.setText(dateFormat.format(calendar.getTime()) + " | " + timeFormat.format(calendar.getTime()));
        appointmentDateTime.setText(dateFormat.format(calendar.getTime()) + " | " + timeFormat.format(calendar.getTime()));
        appointmentDateTime.setTextColor(getResources().getColor(R.color.white));

        // With a passed-in stylist, only that stylist's availability is requested. With the
        // spinner on position 1, every stylist's is. At position 0 nothing is fetched until Done
        // is pressed.
        if (getIntent().hasExtra("stylist"))
            getParticularServiceProvider();
        else if (stylistSpinner.getSelectedItemPosition() == 1)
            getAllServiceProvidersForAppointment();
    }

    /**
     * Asks whether the passed-in stylist is free for the salon's services in the picked window. It
     * then shows that stylist's row with its availability intervals, whose booking leads to
     * sendIntent.
     */
    private void getParticularServiceProvider() {
        Stylist stylist = (Stylist) getIntent().getSerializableExtra("stylist");
        if (!internetCheck(this)) {
            loadingBoxStop(SelectDateTimeActivity.this);
            alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new AlertCallBackWithNeutralInterface() {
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
            // Request times use a 24-hour "yyyy-MM-dd HH:mm:ss" layout in the device's default
            // time zone.
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date startTime = new Date(calendar.getTime().getTime());
            // The window end is the start plus the total service minutes times 60000 ms. For
            // example, 75 minutes adds 4,500,000 ms. Unlike the any-provider call, there is no
            // 15-minute minimum, so a total of 0 makes the end equal to the start.
            Date endTime = new Date(calendar.getTime().getTime() + (60000 * salon.getTotalServiceDuration()));
            loadingBox(SelectDateTimeActivity.this);
            RestClient.get().getParticularServiceProvidersForAppointmentCall(accessToken, salon.getServiceIds(), stylist.getStylistId(),
                    sdf.format(startTime), sdf.format(endTime), new Callback<GetAllServiceProviderForAppointment>() {
                        @Override
                        public void success(GetAllServiceProviderForAppointment getAllServiceProviderForAppointment, Response response) {
                            loadingBoxStop(SelectDateTimeActivity.this);
                            Stylist stylist;
                            GetAllServiceProviderForAppointment.ServiceProviderForAppointment serviceProviderForAppointment;
                            // The old list and adapter are cleared before the status is read. On
                            // any reply, no stale rows stay visible whose positions would no
                            // longer match stylistArrayList.
                            stylistArrayList = new ArrayList<>();
                            stylistRecyclerView.setAdapter(null);
                            switch (getAllServiceProviderForAppointment.getStatus()) {
                                case 200:
                                    stylistRecyclerView.setVisibility(View.VISIBLE);
                                    // An empty 200 response shows the server message and leaves
                                    // the list empty, as stylistArrayList now is.
                                    if (!getAllServiceProviderForAppointment.getData().isEmpty()) {
                                        for (int j = 0; j < getAllServiceProviderForAppointment.getData().size(); j++) {
                                            serviceProviderForAppointment = getAllServiceProviderForAppointment.getData().get(j);
                                            // The phone number is the prefix and the number joined
                                            // without a separator. The salon id ties the stylist
                                            // to this salon.
                                            stylist = new Stylist(serviceProviderForAppointment.getServiceProviderId(),
                                                    serviceProviderForAppointment.getFullName(),
                                                    serviceProviderForAppointment.getImage(),
                                                    serviceProviderForAppointment.getPhoneNumberPrefix() + serviceProviderForAppointment.getPhoneNumber(),
                                                    serviceProviderForAppointment.getEmail(), serviceProviderForAppointment.getFinalRating(), salon.getSalonId());
                                            // The server's interval data is stored on the stylist
                                            // for the adapter to show as bookable slots.
                                            stylist.setAvailabilityHours(serviceProviderForAppointment.getInterval());
                                            stylistArrayList.add(stylist);
                                        }
                                        // The adapter also gets the picked moment from calendar,
                                        // and its callback reports a row position and a time
                                        // string to sendIntent.
                                        stylistAdapter = new StylistAdapter(SelectDateTimeActivity.this, R.layout.stylist_row, stylistArrayList, calendar.getTime());
                                        stylistAdapter.setStylistBookCallback(SelectDateTimeActivity.this);
                                        stylistRecyclerView.setAdapter(stylistAdapter);
                                    } else {
                                        alertDialog(SelectDateTimeActivity.this, getAllServiceProviderForAppointment.getMessage());
                                    }
                                    break;
                                case 204:
                                    // This is the same expired-token handling as in
                                    // fetchBusinessServices.
                                    alertDialogWithButtons(SelectDateTimeActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            clearSharedPreferencesString(SelectDateTimeActivity.this, "access_token");
                                            Intent intent = new Intent(SelectDateTimeActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    break;
                                default:
                                    alertDialog(SelectDateTimeActivity.this, getAllServiceProviderForAppointment.getMessage());
                                    break;

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loadingBoxStop(SelectDateTimeActivity.this);
                            // "Try Again" repeats this stylist's availability request, and "Exit"
                            // closes the screen.
                            alertDialogWithButtons(SelectDateTimeActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again", "Exit", "", new AlertCallBackWithNeutralInterface() {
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
                        }
                    });
        }
    }

    /**
     * Used by the Done button when no stylist was passed in. It asks the server for any provider
     * free in the picked window, books the first one returned, and goes straight to review.
     * Offline and failure cases show a plain alert with no retry.
     */
    private void findAnyServiceProviderCall() {
        if (!internetCheck(this)) {
            loadingBoxStop(this);
            alertDialog(this, "Please Check Your Internet Connection");
        } else {
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date startTime = new Date(calendar.getTime().getTime());
            // With the minimum applied, a 10-minute total gives an end of start plus 900,000 ms
            // (15 minutes). A 40-minute total gives start plus 2,400,000 ms.
            Date endTime;
            // Short service sets still reserve at least a 15-minute slot
            if (salon.getTotalServiceDuration() < 15)
                endTime = new Date(calendar.getTime().getTime() + (900000));
            else
                endTime = new Date(calendar.getTime().getTime() + (60000 * salon.getTotalServiceDuration()));
            loadingBox(this);
            // The request is scoped by salon id rather than by stylist id.
            RestClient.get().getAnyServiceProviderCall(accessToken, salon.getServiceIds(), salon.getSalonId(),
                    sdf.format(startTime), sdf.format(endTime), new Callback<GetAnyServiceProvider>() {
                        @Override
                        public void success(GetAnyServiceProvider getAnyServiceProvider, Response response) {
                            loadingBoxStop(SelectDateTimeActivity.this);
                            switch (getAnyServiceProvider.getStatus()) {
                                case 200:
                                    if (!getAnyServiceProvider.getData().isEmpty()) {
                                        // Only the first provider in the reply is used, and the
                                        // others are ignored.
                                        GetAnyServiceProvider.AnyServiceProvider anyServiceProvider = getAnyServiceProvider.getData().get(0);
                                        // This record's rating comes from getStylistRating, while
                                        // the list replies use getFinalRating.
                                        anyStylist = new Stylist(anyServiceProvider.getServiceProviderId(),
                                                anyServiceProvider.getFullName(),
                                                anyServiceProvider.getImage(),
                                                anyServiceProvider.getPhoneNumberPrefix() + anyServiceProvider.getPhoneNumber(),
                                                anyServiceProvider.getEmail(), anyServiceProvider.getStylistRating(), salon.getSalonId());
                                        // The extras match those built by the Done and sendIntent
                                        // paths, so the review screen gets the same keys from
                                        // every route.
                                        Intent intent = new Intent(SelectDateTimeActivity.this, AppointmentReviewActivity.class);
                                        intent.putExtra("Salon", salon);
                                        intent.putExtra("stylist", anyStylist);
                                        intent.putExtra("selected services", selectedServices);
                                        intent.putExtra("Date and Time", dateFormat.format(calendar.getTime()) + "/" + timeFormat.format(calendar.getTime()));
                                        if (getIntent().hasExtra("appointment key"))
                                            intent.putExtra("appointment key", appointmentId);
                                        startActivity(intent);
                                    } else {
                                        // An empty 200 reply shows the server's message and stays
                                        // on this screen.
                                        alertDialog(SelectDateTimeActivity.this, getAnyServiceProvider.getMessage());
                                    }
                                    break;
                                case 204:
                                    alertDialogWithButtons(SelectDateTimeActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            clearSharedPreferencesString(SelectDateTimeActivity.this, "access_token");
                                            Intent intent = new Intent(SelectDateTimeActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    break;
                                default:
                                    alertDialog(SelectDateTimeActivity.this, getAnyServiceProvider.getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loadingBoxStop(SelectDateTimeActivity.this);
                            // Unlike the other requests, a failure here only shows an alert. The
                            // user retries by pressing Done again.
                            alertDialog(SelectDateTimeActivity.this, "Please Try Again Later.");
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the app's own home id and the platform's Up button id route to back navigation. The
        // event still reaches the superclass afterwards.
        if (id == R.id.home || id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateSet(com.android.datetimepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields change, so the hour and minute left from the last pick, or from the
        // time at init, carry over as the time picker's start.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The last argument false opens the picker in 12-hour mode. It is not cancelable, so a
        // date pick always leads to a time pick.
        timePickerDialog = TimePickerDialog.newInstance(SelectDateTimeActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show(getFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Snap the picked minute to a 15-minute step
        int remainderMinute = minute % 15;
        // Minutes round to the nearest quarter hour, with a remainder of 7 rounding down. For
        // example, 37 gives remainder 7 and becomes 45, and 36 gives remainder 6 and becomes 30.
        // 53 becomes 60, which the lenient Calendar rolls over to :00 of the next hour.
        if (remainderMinute < 7)
            minute = minute - remainderMinute;
        else
            minute = minute + (15 - remainderMinute);

        // Seconds and milliseconds are left as captured when calendar was created, so they appear
        // in the request times.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // The labels and any availability request are refreshed only after both date and time are
        // set.
        update();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner also calls this once with position 0 when it is first laid out, which shows
        // the footer and hides the list.
        if (stylistSpinner.getSelectedItemPosition() == 0) {
            footerLayout.setVisibility(View.VISIBLE);
            stylistRecyclerView.setVisibility(View.GONE);
        } else {
            // Listing all stylists needs a picked time that is not in the past. Resetting the
            // selection to 0 changes the spinner and calls this listener again, which takes the
            // position-0 branch.
            if (lblDateTime.getText().toString().trim().equals(getString(R.string.date_picker_text))) {
                Toast.makeText(SelectDateTimeActivity.this, "Please select a date and time.", Toast.LENGTH_SHORT).show();
                stylistSpinner.setSelection(0);
            } else if (calendar.getTime().getTime() < today.getTime().getTime()) {
                Toast.makeText(SelectDateTimeActivity.this, "Appointment cannot be in the past.", Toast.LENGTH_SHORT).show();
                stylistSpinner.setSelection(0);
            } else {
                // The list is made visible at once but fills only when the reply arrives. The
                // footer is hidden because booking now goes through a row in the list.
                getAllServiceProvidersForAppointment();
                footerLayout.setVisibility(View.GONE);
                stylistRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Asks the server for every stylist at this salon who can do the selected services in the
     * picked window, and fills the list. The window uses the same start-plus-minutes rule as the
     * particular-stylist request, with no 15-minute minimum.
     */
    private void getAllServiceProvidersForAppointment() {
        if (!internetCheck(this)) {
            loadingBoxStop(SelectDateTimeActivity.this);
            alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again", "Exit", "", new AlertCallBackWithNeutralInterface() {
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
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date startTime = new Date(calendar.getTime().getTime());
            Date endTime = new Date(calendar.getTime().getTime() + (60000 * salon.getTotalServiceDuration()));
            loadingBox(SelectDateTimeActivity.this);
            RestClient.get().getAllServiceProvidersForAppointmentCall(accessToken, salon.getServiceIds(), salon.getSalonId(),
                    sdf.format(startTime), sdf.format(endTime), new Callback<GetAllServiceProviderForAppointment>() {
                        @Override
                        public void success(GetAllServiceProviderForAppointment getAllServiceProviderForAppointment, Response response) {
                            loadingBoxStop(SelectDateTimeActivity.this);
                            Stylist stylist;
                            GetAllServiceProviderForAppointment.ServiceProviderForAppointment serviceProviderForAppointment;
                            // The list and adapter are cleared first, for the same reason as in
                            // getParticularServiceProvider.
                            stylistArrayList = new ArrayList<>();
                            stylistRecyclerView.setAdapter(null);
                            switch (getAllServiceProviderForAppointment.getStatus()) {
                                case 200:
                                    if (!getAllServiceProviderForAppointment.getData().isEmpty()) {
                                        for (int j = 0; j < getAllServiceProviderForAppointment.getData().size(); j++) {
                                            serviceProviderForAppointment = getAllServiceProviderForAppointment.getData().get(j);
                                            stylist = new Stylist(serviceProviderForAppointment.getServiceProviderId(),
                                                    serviceProviderForAppointment.getFullName(),
                                                    serviceProviderForAppointment.getImage(),
                                                    serviceProviderForAppointment.getPhoneNumberPrefix() + serviceProviderForAppointment.getPhoneNumber(),
                                                    serviceProviderForAppointment.getEmail(), serviceProviderForAppointment.getFinalRating(), salon.getSalonId());
                                            stylist.setAvailabilityHours(serviceProviderForAppointment.getInterval());
                                            stylistArrayList.add(stylist);
                                        }
                                        // A fresh adapter is bound to the newly built list, with
                                        // this activity as its booking callback.
                                        stylistAdapter = new StylistAdapter(SelectDateTimeActivity.this, R.layout.stylist_row, stylistArrayList, calendar.getTime());
                                        stylistAdapter.setStylistBookCallback(SelectDateTimeActivity.this);
                                        stylistRecyclerView.setAdapter(stylistAdapter);
                                    } else {
                                        alertDialog(SelectDateTimeActivity.this, getAllServiceProviderForAppointment.getMessage());
                                    }
                                    break;
                                case 204:
                                    // This is the same expired-token handling as in the other
                                    // requests.
                                    alertDialogWithButtons(SelectDateTimeActivity.this, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            clearSharedPreferencesString(SelectDateTimeActivity.this, "access_token");
                                            Intent intent = new Intent(SelectDateTimeActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    break;
                                default:
                                    alertDialog(SelectDateTimeActivity.this, getAllServiceProviderForAppointment.getMessage());
                                    break;

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loadingBoxStop(SelectDateTimeActivity.this);
                            // A failure shows a plain alert. Reselecting the spinner entry or
                            // picking a new time runs the request again.
                            alertDialog(SelectDateTimeActivity.this, "Please Try Again Later.");
                        }
                    });
        }
    }

    /**
     * Called by StylistAdapter when a row is booked. position indexes stylistArrayList, and time
     * is a slot in "yyyy-MM-dd HH:mm:ss" form. That slot, not calendar, becomes the forwarded
     * "Date and Time" value after it is reformatted with the display formats.
     */
    @Override
    public void sendIntent(int position, String time) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // A time string that does not match the layout throws ParseException. The catch below
            // only prints the trace, so no navigation happens.
            Date dateTime = sdf.parse(time);
            Intent intent = new Intent(this, AppointmentReviewActivity.class);
            intent.putExtra("Salon", salon);
            // The position must still be valid for the current list. Each availability reply
            // replaces the list together with the adapter that reports positions from it.
            intent.putExtra("stylist", stylistArrayList.get(position));
            intent.putExtra("selected services", selectedServices);
            intent.putExtra("Date and Time", dateFormat.format(dateTime) + "/" + timeFormat.format(dateTime));
            if (getIntent().hasExtra("appointment key"))
                intent.putExtra("appointment key", appointmentId);
            startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
