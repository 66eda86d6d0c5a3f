/*
 * Shows one booked appointment and lets the user call, message or email the stylist, open the
 * salon location, book again, reschedule or cancel. onCreate sets up the toolbar, then
 * initComponents wires the buttons, reads the appointment id from the launching intent and asks
 * the server for the details. The server reply is turned into Appointment, Salon, Stylist and
 * Service objects held in fields, and setValues fills the screen and decides which action buttons
 * show. Every click handler reads the appointment field, and reschedule and cancel also read
 * dateTime; both are set only after a 200 reply with data has been processed.
 */
package com.dalnonix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dalnonix.R;
import com.dalnonix.adapters.AppointmentServiceAdapter;
import com.dalnonix.entities.Appointment;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.entities.Stylist;
import com.dalnonix.retrofit.AppointmentDetails;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppointmentDetailsActivity extends BaseActivity {

    /**
     * Id sent to the server. It comes from an int extra on the push-notification route or from the
     * passed Appointment otherwise, and stays 0 when the intent carries neither.
     */
    private int appointmentId;
    Toolbar mToolbar;
    private TextView textViewAppointmentDateTime, textViewStylistName, textViewTotalAmount;
    private TextView textViewSalonName, textViewAppointmentStatus;
    private AppointmentServiceAdapter appointmentServiceAdapter;
    private ListView servicesListView;
    /**
     * Rows for the services list, built from the server reply in the success callback and handed
     * to the adapter in setValues.
     */
    private ArrayList<Service> services;
    /**
     * Starts as the Appointment passed in the intent, if any, and is replaced by one rebuilt from
     * the server reply before setValues runs.
     */
    private Appointment appointment;
    private String accessToken;
    private Button buttonBookAgain, buttonReschedule, buttonCancel;
    /**
     * Any nonzero cancelStatus marks the appointment cancelled. A requestStatus of 1 means the
     * stylist has not accepted yet and 2 means declined, as the messages shown for those values
     * say.
     */
    private int cancelStatus, requestStatus;
    private ImageView imageViewStylistProfile;
    /**
     * Display formats in the device locale: a short month name, day and four-digit year, and a
     * 12-hour time with AM/PM marker.
     */
    private SimpleDateFormat dateFormat, timeFormat;
    LinearLayout btnViewLocation, btnCall, btnWhatsApp, btnEmail;
    /**
     * Parsed start time of the appointment; reschedule and cancel compare it with the current
     * clock.
     */
    private Date dateTime;
    /**
     * Seeded from the server's appointment status and raised to true in setValues when the end
     * time has already passed.
     */
    private boolean appointmentCompletionStatus = false;

    /**
     * The layout must be set before setUpToolBar and initComponents look up views, so this order
     * is required.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        Application.activityResumed(this);

        setUpToolBar();
        initComponents();
    }

    private void setUpToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        SpannableString s = new SpannableString(
                getResources().getString(R.string.title_activity_appointment_details));
        s.setSpan("RalewayRegular.ttf", 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.toolbar_text)).setText(s);
        // The custom back button goes through the onBackPressed override below, so the
        // push-notification route is handled the same way as the system back key.
        mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);
        mToolbar.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Looks up views, attaches click handlers, reads the launch extras and starts the detail
     * request. Each handler reads the appointment rebuilt from the server reply.
     */
    private void initComponents() {
        Bundle bundle = getIntent().getExtras();
        textViewAppointmentDateTime = ((TextView) findViewById(R.id.appointment_date_time_text));
        textViewStylistName = ((TextView) findViewById(R.id.stylist_name_txt));
        textViewTotalAmount = ((TextView) findViewById(R.id.total_amount_txt));
        textViewSalonName = ((TextView) findViewById(R.id.salon_name_txt));
        textViewAppointmentStatus = ((TextView) findViewById(R.id.appointment_status_text));
        servicesListView = ((ListView) findViewById(R.id.services_list));
        buttonBookAgain = ((Button) findViewById(R.id.btn_book_again));
        buttonReschedule = ((Button) findViewById(R.id.btn_reschedule));
        buttonCancel = ((Button) findViewById(R.id.btn_Cancel));
        imageViewStylistProfile = ((ImageView) findViewById(R.id.stylist_profile_img));
        dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        btnViewLocation = (LinearLayout) findViewById(R.id.btn_view_location);
        btnCall = (LinearLayout) findViewById(R.id.btn_call);
        btnWhatsApp = (LinearLayout) findViewById(R.id.btn_whatsapp);
        btnEmail = (LinearLayout) findViewById(R.id.btn_email);


        btnViewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewLocationOfSalon();
            }
        });

        buttonBookAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookAgain();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAppointment();
            }
        });

        buttonReschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rescheduleAppointment();
            }
        });

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialerIntent();
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailIntent();
            }
        });

        btnWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWhatsAppIntent();
            }
        });

        // Token stored at sign-in; it is sent with both the detail request and the cancel request.
        accessToken = CommonUtils.getSharedPreferencesString(this, "access_token");
        // The push route is checked first. Both routes use the appointment key extra: the push
        // route stores a bare int there, and the other route stores an Appointment object whose id
        // is read.
        if (getIntent().hasExtra("push notification")) {
            appointmentId = bundle.getInt("appointment key");
        } else if (getIntent().hasExtra("appointment key")) {
            appointment = (Appointment) bundle.get("appointment key");
            appointmentId = appointment.getAppointmentId();
        }

        // The screen is filled only from this request's reply, even when a full Appointment was
        // passed in.
        getAppointmentServerRequest();
    }

    /**
     * Fills all views from the appointment field and picks the visible buttons. Precedence is
     * cancelled, then declined, then completed or upcoming, and finally the ongoing extra, which
     * overrides all earlier choices.
     */
    private void setValues() {
        // The start time is read in the pattern year-month-day hour:minute:second. If parsing
        // fails, the date line is left unset and dateTime is not updated.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateTime = sdf.parse(appointment.getAppointmentStartTime());
            // Joins the two display forms with a vertical bar, for example a date such as Mar 5
            // and a time such as 3:07 PM.
            textViewAppointmentDateTime.setText(dateFormat.format(dateTime) + " | " + timeFormat.format(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textViewSalonName.setText(appointment.getSalon().getSalonName());
        // Both launch routes put something under appointment key, so this branch runs whenever the
        // intent supplied an appointment.
        if (getIntent().hasExtra("appointment key")) {
            services = appointment.getServices();
            textViewStylistName.setText(appointment.getStylist().getStylistName());
        }
        appointmentServiceAdapter = new AppointmentServiceAdapter(this, services, appointment.getSalon().getCurrency(), false);
        servicesListView.setAdapter(appointmentServiceAdapter);
        // Called after the adapter is attached so the list is sized from its new rows, using the
        // service item height dimension.
        CommonUtils.setListViewHeightBasedOnChildren(this, servicesListView, R.dimen.service_item_height);
        // The currency symbol is put directly before the amount, for example "$" and 45 give
        // "$45".
        textViewTotalAmount.setText(appointment.getSalon().getCurrency() + appointment.getTotalAmount());
        // A nonzero cancellation status wins over any request status, and both hide every action
        // button.
        if (cancelStatus != 0) {
            textViewAppointmentStatus.setText("This appointment is cancelled!");
            textViewAppointmentStatus.setVisibility(View.VISIBLE);
            buttonCancel.setVisibility(View.GONE);
            buttonReschedule.setVisibility(View.GONE);
            buttonBookAgain.setVisibility(View.GONE);
        } else if (requestStatus == 2) {
            textViewAppointmentStatus.setText("This appointment request is declined!");
            textViewAppointmentStatus.setVisibility(View.VISIBLE);
            buttonCancel.setVisibility(View.GONE);
            buttonReschedule.setVisibility(View.GONE);
            buttonBookAgain.setVisibility(View.GONE);
        } else {
            textViewAppointmentStatus.setVisibility(View.GONE);
            // Compares epoch milliseconds. An end time earlier than now marks the appointment
            // completed. This step can only switch the flag to true, never back to false.
            if (appointment.getAppointmentEndCalendar().getTime().getTime() < Calendar.getInstance().getTime().getTime()) {
                appointmentCompletionStatus = true;
            }
            // Past appointments offer only Book Again, while upcoming ones offer only Cancel and
            // Reschedule.
            if (appointmentCompletionStatus) {
                buttonCancel.setVisibility(View.GONE);
                buttonReschedule.setVisibility(View.GONE);
                buttonBookAgain.setVisibility(View.VISIBLE);
            } else {
                buttonCancel.setVisibility(View.VISIBLE);
                buttonReschedule.setVisibility(View.VISIBLE);
                buttonBookAgain.setVisibility(View.GONE);
            }
        }
        // Loads the stylist photo cropped to a circle, shows the placeholder until it arrives, and
        // scales it to fit inside the view.
        Picasso
                .with(this)
                .load(appointment.getStylist().getProfileImage())
                .transform(new CircleTransform())
                .placeholder(R.drawable.person_placeholder)
                .fit()
                .centerInside()
                .into(imageViewStylistProfile);
        // Runs last so that an appointment marked ongoing by the caller shows no action buttons at
        // all, whatever status was set above.
        if (getIntent().hasExtra("ongoing appointment")) {
            buttonCancel.setVisibility(View.GONE);
            buttonReschedule.setVisibility(View.GONE);
            buttonBookAgain.setVisibility(View.GONE);

        }
    }

    /**
     * Fetches the appointment details and rebuilds the fields from them. With no connection, a
     * dialog offers Try Again, which calls this method again, or Exit, which closes the screen.
     * The neutral button has an empty label and does nothing.
     */
    private void getAppointmentServerRequest() {
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialogWithButtons(this, "Connection Failed", "Please Check Your Internet Connection", "Try Again",
                    "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getAppointmentServerRequest();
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
            CommonUtils.loadingBox(this);
            // Retrofit runs the call in the background and delivers success or failure back on the
            // main thread, so views can be touched inside the callbacks.
            RestClient.get().getAppointmentDetails(accessToken, appointmentId, new Callback<AppointmentDetails>() {
                @Override
                /**
                 * Successful HTTP response.
                 * @param appointmentDetails is the appointment details returned by the server
                 * @param response is the raw HTTP response
                 */
                public void success(AppointmentDetails appointmentDetails, retrofit.client.Response response) {
                    CommonUtils.loadingBoxStop(AppointmentDetailsActivity.this);
                    // The switch is on the status code inside the response body, not on the HTTP
                    // status.
                    switch (appointmentDetails.getStatus()) {
                        case 200:
                            // Only the first element of data is used. An empty list leaves the
                            // screen unfilled with the loading box already stopped.
                            if (appointmentDetails.getData().size() > 0) {
                                AppointmentDetails.Datum data = appointmentDetails.getData().get(0);
                                AppointmentDetails.AppointmentDetails_ details = data.getAppointmentDetails();
                                services = new ArrayList<>();
                                // Each service detail becomes a Service row, with an empty string
                                // for the last constructor argument.
                                for (int i = 0; i < data.getAppointmentServicesDetails().size(); i++) {
                                    AppointmentDetails.AppointmentServicesDetail servicesDetails = data.getAppointmentServicesDetails().get(i);
                                    Service service = new Service(servicesDetails.getBusinessServiceId(),
                                            servicesDetails.getServiceName(), servicesDetails.getServiceDuration(),
                                            servicesDetails.getServiceCost(), servicesDetails.getServiceProductCost(),
                                            servicesDetails.getServiceDiscount(), "");
                                    services.add(service);
                                }
                                cancelStatus = details.getCancellationStatus();
                                requestStatus = details.getIsRequested();
                                // An appointment status of 0 means not completed, and any other
                                // value means completed. setValues may still mark it completed
                                // from the end time.
                                if (details.getAppointmentStatus() == 0) {
                                    appointmentCompletionStatus = false;
                                } else {
                                    appointmentCompletionStatus = true;
                                }
                                // The stylist's phone number joins prefix and number with no
                                // separator, for example "+1" and "5550100" give "+15550100".
                                // Start and end times pass through CommonUtils before being
                                // stored.
                                appointment = new Appointment(details.getAppointmentId(),
                                        new Salon(details.getBusinessName(), details.getBusinessAddress(),
                                                details.getBusinessLongitude(), details.getBusinessLatitude(),
                                                details.getBusinessCurrencyType(), details.getBusinessId()
                                        ),
                                        new Stylist(details.getStylistId(), details.getStylistName(), details.getStylistImage(),
                                                details.getServiceProviderPhoneNumberPrefix() + details.getServiceProviderPhoneNumber(),
                                                details.getServiceProviderEmail(), details.getServiceProviderFinalRating(), 0),
                                        CommonUtils.convertStringToRequiredFormat(details.getAppointmentStartTime()),
                                        CommonUtils.convertStringToRequiredFormat(details.getAppointmentEndTime()),
                                        services);
                                appointment.setTotalAmount(details.getTotalAmount());
                                appointment.setTax(details.getTax());
                                // Called only after services, statuses and appointment are all
                                // assigned, because setValues reads every one of them.
                                setValues();
                            }
                            break;
                        // 204 means the access token has expired. The only button, Relaunch,
                        // removes the stored token and restarts at SplashActivity. CLEAR_TOP
                        // removes any activities above an existing SplashActivity in the task.
                        case 204:
                            CommonUtils.alertDialogWithButtons(AppointmentDetailsActivity.this, "Alert",
                                    "Access token is expired. please sign up again.", "", "",
                                    "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(AppointmentDetailsActivity.this, "access_token");
                                            Intent intent = new Intent(AppointmentDetailsActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            break;

                        // Any other status shows the server's own message and leaves the screen
                        // unfilled.
                        default:
                            CommonUtils.alertDialog(AppointmentDetailsActivity.this, appointmentDetails.getMessage());
                            break;
                    }
                }

                @Override
                /**
                 * Unsuccessful HTTP response due to network failure, non-2XX status code, or unexpected
                 * exception.
                 * @param error is the reason due to which server could not responds
                 */
                public void failure(RetrofitError error) {
                    // Network errors, non-2xx replies and conversion errors all end here with the
                    // same retry-or-exit choice as the offline case.
                    CommonUtils.loadingBoxStop(AppointmentDetailsActivity.this);
                    CommonUtils.alertDialogWithButtons(AppointmentDetailsActivity.this, "Connection Failed", "Please Try Again Later.", "Try Again",
                            "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {
                                    getAppointmentServerRequest();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the app's home id and the platform's home id go back. The item is still passed to
        // the superclass afterwards.
        if (id == R.id.home || id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a chooser for a mailto link addressed to the stylist, with a single space as subject
     * and as body. An empty email id shows an alert naming the stylist instead.
     */
    private void sendEmailIntent() {
        if (!appointment.getStylist().getEmailId().isEmpty()) {
            String mail = "mailto:?to=" + appointment.getStylist().getEmailId() + "&subject=" + " " + "&body=" + " ";
            Intent gmailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mail));
            startActivity(Intent.createChooser(gmailIntent, "Send via..."));
        } else {
            CommonUtils.alertDialog(AppointmentDetailsActivity.this,
                    "Sorry!! email id of " + appointment.getStylist().getStylistName() + " not available.");
        }
    }

    /**
     * Opens a message thread in WhatsApp only. The smsto URI carries the stylist's joined phone
     * number, and setPackage limits the intent to that app. The install check comes first, so no
     * activity lookup runs when the app is absent.
     */
    private void sendWhatsAppIntent() {
        String packageName = "com.whatsapp";
        String stringWhatsApp = appointment.getStylist().getPhoneNumber();
        if (CommonUtils.isPackageInstalled(AppointmentDetailsActivity.this, packageName)) {

            Uri uri = Uri.parse("smsto:" + stringWhatsApp);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            sendIntent.setPackage(packageName);
            startActivity(sendIntent);

        } else {
            CommonUtils.alertDialog(this, "WhatsApp is not installed on the device.");
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. When no
     * dialer app exists, the exception is caught and nothing is shown.
     */
    private void sendDialerIntent() {
        Intent intentCall = new Intent(Intent.ACTION_DIAL);
        intentCall.setData(Uri.parse("tel:" + appointment.getStylist().getPhoneNumber()));
        try {
            startActivity(intentCall);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Passes the salon coordinates as a LatLng, which is Parcelable, together with the address
     * text for the location screen.
     */
    private void viewLocationOfSalon() {
        Intent intentLocation = new Intent(AppointmentDetailsActivity.this, ViewSalonLocation.class);
        intentLocation.putExtra("latlng", new LatLng(appointment.getSalon().getLatitude(), appointment.getSalon().getLongitude()));
        intentLocation.putExtra("salon address", appointment.getSalon().getSalonAddress());
        startActivity(intentLocation);
    }

    /**
     * Starts date and time selection with the same salon and services preselected, then closes
     * this screen so back does not return here.
     */
    private void bookAgain() {
        Intent intentBookAgain = new Intent(AppointmentDetailsActivity.this, SelectDateTimeActivity.class);
        intentBookAgain.putExtra("Salon", appointment.getSalon());
        intentBookAgain.putExtra("selected services", appointment.getServices());
        intentBookAgain.putExtra("selection", true);
        startActivity(intentBookAgain);
        finish();
    }

    /**
     * A request still waiting for acceptance (requestStatus 1) is refused first. Otherwise the
     * start must be more than 3,600,000 ms (one hour) ahead: with now at 10:00, a 10:45 start is
     * refused and an 11:30 start asks for confirmation.
     */
    private void rescheduleAppointment() {

        if (requestStatus == 1) {
            CommonUtils.alertDialog(this, "Appointment is not yet accepted by stylist." +
                    "Please Wait for the acceptance");
        } else if (dateTime.getTime() > (Calendar.getInstance().getTime().getTime() + 1000 * 60 * 60)) {
            CommonUtils.alertDialogWithButtons(this,
                    "Reschedule Appointment", "Do you really want to reschedule this appointment with "
                            + appointment.getStylist().getStylistName() + " from "
                            + appointment.getSalon().getSalonName() + " ?", "Yes", "No",
                    new CommonUtils.AlertCallBackInterface() {
                        @Override
                        public void positiveClick() {
                            Intent intentReschedule = new Intent(AppointmentDetailsActivity.this, SelectDateTimeActivity.class);
                            intentReschedule.putExtra("Salon", appointment.getSalon());
                            intentReschedule.putExtra("selected services", appointment.getServices());
                            // Unlike bookAgain, this also passes the appointment id, so the
                            // selection screen receives the appointment being moved.
                            intentReschedule.putExtra("appointment key", appointment.getAppointmentId());
                            intentReschedule.putExtra("selection", true);
                            startActivity(intentReschedule);
                            finish();
                        }

                        @Override
                        public void negativeClick() {

                        }
                    });
        } else {
            CommonUtils.alertDialog(this, "Appointment is not allowed to be reschedule within 1 hour of schedule");
        }
    }

    /**
     * Cancelling needs the start more than 86,400,000 ms (24 hours) ahead, a product that still
     * fits in an int. A start 23 hours away shows the refusal alert, and one 25 hours away asks
     * for confirmation.
     */
    private void cancelAppointment() {
        if (dateTime.getTime() > (Calendar.getInstance().getTime().getTime() + 1000 * 60 * 60 * 24)) {
            CommonUtils.alertDialogWithButtons(AppointmentDetailsActivity.this,
                    "Cancel Appointment", "Do you really want to cancel this appointment with "
                            + appointment.getStylist().getStylistName() + " from "
                            + appointment.getSalon().getSalonName() + " ?", "Yes", "No",
                    new CommonUtils.AlertCallBackInterface() {
                        @Override
                        public void positiveClick() {
                            cancelAppointmentServerCall();
                        }

                        @Override
                        public void negativeClick() {

                        }
                    });
        } else {
            CommonUtils.alertDialog(this, "Appointment is not allowed to be cancelled within 24 hours of schedule");
        }
    }

    /**
     * Sends the cancel request. Unlike the detail request, failures here show a single alert with
     * no retry button.
     */
    private void cancelAppointmentServerCall() {
        if (!CommonUtils.internetCheck(AppointmentDetailsActivity.this)) {
            CommonUtils.loadingBoxStop(AppointmentDetailsActivity.this);
            CommonUtils.alertDialog(AppointmentDetailsActivity.this, "Please Check Your Internet Connection");
        } else {
            CommonUtils.loadingBox(AppointmentDetailsActivity.this);
            RestClient.get().cancelAppointmentCall(accessToken, appointment.getAppointmentId(), new Callback<SignUpServer>() {
                @Override
                public void success(SignUpServer signUpServer, Response response) {
                    CommonUtils.loadingBoxStop(AppointmentDetailsActivity.this);
                    switch (signUpServer.getStatus()) {
                        // On success, the only button is OK, which closes the screen so the caller
                        // can show the updated state.
                        case 200:
                            CommonUtils.alertDialogWithButtons(AppointmentDetailsActivity.this, "Success",
                                    "Appointment Cancelled successfully.", "", "", "OK",
                                    new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            finish();
                                        }
                                    });
                            break;
                        // Same expired-token handling as the detail request: the token is cleared
                        // and the app restarts at SplashActivity.
                        case 204:
                            CommonUtils.alertDialogWithButtons(AppointmentDetailsActivity.this, "Alert",
                                    "Access token is expired. please sign up again.", "", "",
                                    "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {

                                        }

                                        @Override
                                        public void negativeClick() {

                                        }

                                        @Override
                                        public void neutralClick() {
                                            CommonUtils.clearSharedPreferencesString(AppointmentDetailsActivity.this, "access_token");
                                            Intent intent = new Intent(AppointmentDetailsActivity.this, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            break;

                        default:
                            CommonUtils.alertDialog(AppointmentDetailsActivity.this, signUpServer.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(AppointmentDetailsActivity.this);
                    CommonUtils.alertDialog(AppointmentDetailsActivity.this, "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * When opened from a push notification, back goes to SearchOrBookActivity rather than to
     * whatever launched this screen. SINGLE_TOP with CLEAR_TOP reuses an existing instance in the
     * task, delivering the intent to it instead of creating a new one, and removes the activities
     * above it.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("push notification")) {
            Intent intent = new Intent(this, SearchOrBookActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
