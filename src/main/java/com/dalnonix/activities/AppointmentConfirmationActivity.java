/*
 * Shows the confirmation of a booked appointment and offers follow-up actions. The salon, stylist,
 * chosen services and start and end times arrive as intent extras and are read once when the
 * activity is created. Those values are then shown, used to contact the stylist by phone, email or
 * a messaging app, and used to fill a calendar event. The back key is disabled, so the user leaves
 * only through the done or view-salon buttons.
 */
package com.dalnonix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.adapters.AppointmentServiceAdapter;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.entities.Stylist;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * The salon, stylist and time fields are filled once in initComponents and read later by the click
 * handlers, so every handler depends on that setup having run.
 */
public class AppointmentConfirmationActivity extends BaseActivity {

    private TextView textViewSalonName;
    private TextView textViewStylistName;
    private ListView servicesListView;
    private AppointmentServiceAdapter appointmentServiceAdapter;
    private ArrayList<Service> selectedServices;
    private Salon salon;
    private Stylist stylist;
    private Date appointmentStartTime;
    private Date appointmentEndTime;
    LinearLayout btnCall;
    LinearLayout btnWhatsApp;
    LinearLayout btnEmail;
    Button btnDone;
    Button btnViewSalon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_confirmation);
        // Tells the shared Application helper that this screen is now in the foreground, right
        // after its layout is set.
        Application.activityResumed(this);
        initComponents();
    }

    private void initComponents() {
        // The extras must hold the salon, the stylist, both times and the service list under
        // exactly these keys, since each value is used without a null check.
        Bundle bundle = getIntent().getExtras();
        salon = (Salon) bundle.get("Salon");
        stylist = (Stylist) bundle.get("stylist");
        appointmentStartTime = (Date) bundle.get("appointment_start_time");
        appointmentEndTime = (Date) bundle.get("appointment_end_time");
        textViewSalonName = (TextView) findViewById(R.id.salon_name_txt);
        textViewStylistName = (TextView) findViewById(R.id.stylist_name_txt);
        servicesListView = (ListView) findViewById(R.id.services_list);

        textViewSalonName.setText(salon.getSalonName());

        // The key contains a space and must match the sender's key character for character, or the
        // list comes back null.
        selectedServices = (ArrayList) bundle.get("selected services");
        textViewStylistName.setText(stylist.getStylistName());
        appointmentServiceAdapter = new AppointmentServiceAdapter(AppointmentConfirmationActivity.this, selectedServices, salon.getCurrency(), false);
        servicesListView.setAdapter(appointmentServiceAdapter);
        // A list view placed inside other scrolling content would otherwise measure only one row.
        // Its height is set from the number of services times the fixed item height.
        CommonUtils.setListViewHeightBasedOnChildren(AppointmentConfirmationActivity.this, servicesListView, R.dimen.service_item_height);
        btnDone = (Button) findViewById(R.id.btn_done);
        btnCall = (LinearLayout) findViewById(R.id.btn_call);
        btnWhatsApp = (LinearLayout) findViewById(R.id.btn_whatsapp);
        btnEmail = (LinearLayout) findViewById(R.id.btn_email);
        btnViewSalon = (Button) findViewById(R.id.btn_view_salon);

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
                sendWhatsAppMessage();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointmentConfirmationActivity.this, SearchOrBookActivity.class);
                // If the search screen is already in the back stack, the screens above it are
                // removed. Calling finish() also drops this confirmation screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        btnViewSalon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSalon = new Intent(AppointmentConfirmationActivity.this, SalonProfileActivity.class);
                intentSalon.putExtra("business_id", salon.getSalonId());
                // The salon profile receives a flag with its id, so it can treat a review as
                // pending for this visit.
                intentSalon.putExtra("review pending", true);
                startActivity(intentSalon);
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.home || id == android.R.id.home) {
            // The toolbar up arrow goes through the same empty back handler, so it does not leave
            // the screen either.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the action by view id. Only the add-to-calendar id does anything, and every other id
     * falls through.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_to_calendar:
                addEventToNativeCalendar();
                break;
            default:
                break;
        }
    }

    private void sendDialerIntent() {
        Intent intentCall = new Intent(Intent.ACTION_DIAL);
        // A phone number of 12345 gives the URI "tel:12345". ACTION_DIAL fills in the dialer
        // without placing the call.
        intentCall.setData(Uri.parse("tel:" + stylist.getPhoneNumber()));
        try {
            startActivity(intentCall);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void sendEmailIntent() {
        // An empty email id shows an alert instead of opening a mail app.
        if (!stylist.getEmailId().isEmpty()) {
            String mail = "mailto:?to=" + stylist.getEmailId() + "&subject= " + "&body= ";

            // Wrapping the intent in a chooser makes the user pick the mail app each time.
            startActivity(Intent.createChooser(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(mail)), "Send via..."));
        } else {
            CommonUtils.alertDialog(AppointmentConfirmationActivity.this, "Sorry!! email id of " + stylist.getStylistName() + " not available.");
        }
    }

    private void sendWhatsAppMessage() {
        String packageName = "com.whatsapp";
        String stringWhatsApp = stylist.getPhoneNumber();
        // The check comes before startActivity, so the user gets an alert instead of an unhandled
        // intent when the app is missing.
        if (CommonUtils.isPackageInstalled(AppointmentConfirmationActivity.this, packageName)) {
            Uri uri = Uri.parse("smsto:" + stringWhatsApp);
            Intent sendIntent = new Intent(
                    Intent.ACTION_SENDTO, uri);
            // Setting the package sends the smsto intent only to that app rather than to the
            // default SMS handler.
            sendIntent.setPackage(packageName);
            startActivity(sendIntent);
        } else {
            CommonUtils.alertDialog(AppointmentConfirmationActivity.this, "WhatsApp is not installed on the device.");
        }
    }

    private void addEventToNativeCalendar() {
        Intent intentCalendar = new Intent(Intent.ACTION_EDIT);
        // With this event item type and ACTION_EDIT, the calendar app opens a prefilled new-event
        // form.
        intentCalendar.setType("vnd.android.cursor.item/event");
        // Date.getTime gives milliseconds since the epoch, the unit these calendar extras expect.
        intentCalendar.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, appointmentStartTime.getTime());
        // Not marked all day, so the calendar app shows the appointment at its exact begin and
        // end hours.
        intentCalendar.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        intentCalendar.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, appointmentEndTime.getTime());
        // The title names the stylist and the salon, so the event can be identified in the
        // calendar.
        intentCalendar.putExtra(CalendarContract.Events.TITLE, "Vyomo: Appointment with " + stylist.getStylistName() + " at " + salon.getSalonName());
        startActivity(intentCalendar);
    }
}
