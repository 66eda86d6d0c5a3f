/*
 * Shows a booking review screen built from the salon, stylist, chosen services and date and time
 * passed in the launching intent, and sends the booking to the server. onCreate sets up the
 * toolbar, then initComponents reads the extras, binds the service list adapter and fills the cost
 * views through setValues; the adapter calls back into updateServiceList when a service is
 * removed, which recomputes every total. The confirm button books a new appointment, or
 * reschedules an existing one when an "appointment key" extra is present; both round the summed
 * service minutes to a 15 minute step to get the end time. An activity result with request code
 * 4352 and RESULT_OK starts a payment call, whose success stores review state in shared
 * preferences and opens the stylist review screen. Each server reply is routed on its status
 * field: 200 continues, 204 clears the stored access token and restarts at the splash screen, and
 * any other value shows the server message.
 */
package com.dalnonix.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.adapters.AppointmentServiceAdapter;
import com.dalnonix.entities.Salon;
import com.dalnonix.entities.Service;
import com.dalnonix.entities.Stylist;
import com.dalnonix.retrofit.AddAppointment;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the adapter's update listener so that removing a service row reaches
 * updateServiceList. Most fields are filled once in initComponents and recomputed by setValues.
 */
public class AppointmentReviewActivity extends BaseActivity implements AppointmentServiceAdapter.UpdateServiceListListener {
	private Toolbar mToolbar;

	private TextView textViewStylistName, textViewSalonName, textViewAppointmentDate, textViewAppointmentTime, textViewSalonAddress,
			textViewProductCost, textViewTotalCost, textViewTax, textViewTotalAmount, textViewCardNumber, textViewTotalDiscountedCost;

	private View viewServiceList;
	private ImageView imageViewStylistProfile;
	private RatingBar ratingLayout;
	private ListView listViewServices;
	private Salon salon;
	private Stylist stylist;
	/**
	 * Time part of the "Date and Time" extra, shown as is and also parsed into
	 * appointmentStartTime.
	 */
	private String appointmentTime;
	private String appointmentDate;
	private ArrayList<Service> selectedServices;
	private SimpleDateFormat dateFormat, timeFormat;
	/**
	 * The start comes from the intent extras; the end is computed on each confirm press from the
	 * start plus the rounded duration.
	 */
	private Date appointmentStartTime, appointmentEndTime;
    /**
     * Comma-joined service ids and discounts in list order, sent with a new booking, for example
     * ids 3 and 7 give "3,7".
     */
    private String serviceIDs,serviceDiscounts;
    /**
     * totalCost is the sum of list prices, totalDiscountedCost the sum of discounted prices,
     * totalAmount the sum of each service's total cost plus tax.
     */
    private double totalAmount, totalCost, productCost = 0, totalDiscountedCost;
    /**
     * Tax as a percentage. Nothing in this class assigns it after this initialiser, so it adds
     * nothing to totalAmount and the tax label reads "0.0 %".
     */
    private double tax = 0;
    /**
     * Set only in reschedule mode; otherwise it stays 0 when passed to the reschedule or payment
     * calls.
     */
    private int appointmentId;
	private LinearLayout buttonLayout,btnCall,btnWhatsApp,btnEmail,paymentButtonLayout;
    private Button confirmButton;
    private String accessToken;
    /**
     * sdfAppointment has no time zone set, so it formats in the device's default zone; the UTC
     * copies of the same times are produced by a separate formatter in each booking method.
     */
    private SimpleDateFormat sdfAppointment = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), sdfPayment = new SimpleDateFormat("MMM d, yyyy hh:mm a");
    /**
     * Summed service time in minutes; the booking methods round it in place before turning it into
     * milliseconds.
     */
    private int duration;
	private AppointmentServiceAdapter appointmentServiceAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_review);
        Application.activityResumed(AppointmentReviewActivity.this);
        setUpToolBar();
		// Every findViewById in initComponents resolves against the layout set just above, so this
		// has to come after setContentView.
		initComponents();
	}

    private void setUpToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        SpannableString s = new SpannableString(getString(R.string.title_activity_appointment_review));
        s.setSpan("RalewayRegular.ttf", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.toolbar_text)).setText(s);
        mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);
        // The back arrow goes through onBackPressed, so it is ignored in the same payment mode
        // that blocks the hardware back key.
        mToolbar.findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Recomputes the product, service and grand totals from selectedServices, then writes them to
     * the views. calculateServiceCost touches the discounted cost view, so the views must already
     * be bound.
     */
    private void setValues() {
        calculateProductCost();
        calculateServiceCost();
        calculateTotalAmount();
        textViewStylistName.setText(stylist.getStylistName());
        textViewSalonName.setText(salon.getSalonName());
        textViewAppointmentTime.setText(appointmentTime);
        textViewAppointmentDate.setText(appointmentDate);
        textViewSalonAddress.setText(salon.getSalonAddress());
        // The currency string is joined directly to the double, for example "$" and 12.5 give
        // "$12.5", with no rounding or fixed decimals.
        textViewProductCost.setText(salon.getCurrency() + productCost);
        textViewTotalCost.setText(salon.getCurrency() + totalCost);
        textViewTax.setText(tax + " %");
        textViewTotalAmount.setText(salon.getCurrency() + totalAmount);
        textViewCardNumber.setText("XXXX-XXXX-XXXX-4242");
    }

    /**
     * Also rebuilds duration and the two comma-joined strings, so all booking inputs track the
     * current list. Example: totals 50 and 30, times 30 and 25, ids 3 and 7 give totalAmount 80,
     * duration 55 and serviceIDs "3,7".
     */
    private void calculateTotalAmount() {
        totalAmount = 0;
        duration = 0;
        serviceDiscounts = "";
        serviceIDs = "";
        for (Service service : selectedServices) {
            totalAmount += service.getTotalCost();
            duration += service.getServiceTime();
            serviceIDs += service.getServiceID() + ",";
            serviceDiscounts += service.getDiscount() + ",";
        }
        // With an empty list the string stays empty and lastIndexOf returns -1, which substring
        // would reject; the guard skips the trim in that case.
        if(!serviceIDs.isEmpty()) {
			serviceIDs = serviceIDs.substring(0, serviceIDs.lastIndexOf(","));
		}
		if(!serviceDiscounts.isEmpty()) {
			serviceDiscounts = serviceDiscounts.substring(0, serviceDiscounts.lastIndexOf(","));
		}
        // Applies the tax percentage once to the summed total, for example 80 with tax 10 gives 80
        // + 8 = 88.
        totalAmount += (totalAmount * (tax / 100));
    }

    /**
     * When any service is discounted, the full price is struck through and the discounted sum is
     * shown beside it. Example: prices 40 and 20 discounted to 40 and 15 give 60 struck out next
     * to 55.
     */
    private void calculateServiceCost() {
        totalCost = 0;
        totalDiscountedCost = 0;
        for (Service service : selectedServices) {
            totalCost += service.getServicePrice();
            totalDiscountedCost += service.getDiscountedPrice();
        }
        // Exact double comparison; the two sums match when no service has a lower discounted
        // price.
        if (totalDiscountedCost == totalCost) {
            textViewTotalDiscountedCost.setVisibility(View.GONE);
            // Clears the strike only when it is set, so removing the last discounted service
            // returns the full price to plain text.
            if((textViewTotalCost.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                textViewTotalCost.setPaintFlags(textViewTotalCost.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			}
        } else {
            textViewTotalDiscountedCost.setVisibility(View.VISIBLE);
            textViewTotalCost.setPaintFlags(textViewTotalCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textViewTotalDiscountedCost.setText(salon.getCurrency() + totalDiscountedCost);
        }
    }

    /**
     * Sums each service's product cost; reset to 0 first so repeated calls after list changes
     * don't accumulate.
     */
    private void calculateProductCost() {
        productCost = 0;
        for (Service service : selectedServices) {
            productCost += service.getServiceProductCost();
        }
    }

    private void initComponents() {
		Bundle bundle = getIntent().getExtras();
		dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
		timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        // Read once here and sent with every booking and payment call.
        accessToken = CommonUtils.getSharedPreferencesString(AppointmentReviewActivity.this, "access_token");
		textViewStylistName = (TextView) findViewById(R.id.stylist_name_txt);
		textViewSalonName = (TextView) findViewById(R.id.salon_name_txt);
		textViewAppointmentTime = (TextView) findViewById(R.id.appointment_time_txt);
		textViewAppointmentDate = (TextView) findViewById(R.id.appointment_date_txt);
		textViewSalonAddress = (TextView) findViewById(R.id.salon_address_txt);
		textViewProductCost = (TextView) findViewById(R.id.product_cost_txt);
		textViewTotalCost = (TextView) findViewById(R.id.total_cost_txt);
		textViewTax = (TextView) findViewById(R.id.tax_txt);
		textViewTotalAmount = (TextView) findViewById(R.id.total_amount_txt);
		textViewTotalDiscountedCost = (TextView) findViewById(R.id.total_discounted_cost_txt);
		textViewCardNumber = (TextView) findViewById(R.id.card_number_txt);
		viewServiceList = findViewById(R.id.view_order_list);
		ratingLayout = (RatingBar) findViewById(R.id.stylist_rating_layout);
		listViewServices = (ListView) findViewById(R.id.services_list);
		imageViewStylistProfile = (ImageView) findViewById(R.id.stylist_profile_img);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        paymentButtonLayout = (LinearLayout) findViewById(R.id.payment_button_layout);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
		btnCall = (LinearLayout) findViewById(R.id.btn_call);
		btnWhatsApp = (LinearLayout) findViewById(R.id.btn_whatsapp);
		btnEmail = (LinearLayout) findViewById(R.id.btn_email);
		btnCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDialerIntent();
			}
		});
		btnEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmailIntent();
			}
		});
		btnWhatsApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendWhatsAppIntent();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmAppointment();
			}
		});
		// This empty list is replaced inside setValuesFromPreviousIntent by the list from the
		// intent, and the adapter is built afterwards so it is handed that list.
		selectedServices = new ArrayList<Service>();
        setValuesFromPreviousIntent(bundle);
		// The presence of this extra selects reschedule mode, both for the adapter's flag and
		// later in confirmAppointment.
		if(getIntent().hasExtra("appointment key")) {
            appointmentId = bundle.getInt("appointment key");
            appointmentServiceAdapter = new AppointmentServiceAdapter(this, selectedServices, salon.getCurrency(), true);
        } else {
            appointmentServiceAdapter = new AppointmentServiceAdapter(this, selectedServices, salon.getCurrency(), false);
        }
		setExtraDetails();
	}

    /**
     * Expects the "Date and Time" extra as a date part and a time part separated by a slash,
     * matching "MMM d, yyyy" and "hh:mm a"; the Salon, stylist and service list extras are read as
     * serialized objects.
     */
    private void setValuesFromPreviousIntent(Bundle bundle) {
        salon = (Salon) bundle.get("Salon");
        String[] dateTime = bundle.getString("Date and Time").split("/");
        stylist = (Stylist) bundle.get("stylist");
        selectedServices = (ArrayList<Service>) bundle.get("selected services");
        appointmentDate = dateTime[0];
        appointmentTime = dateTime[1];
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy hh:mm a");
        try {
            // On a ParseException the stack trace is printed and appointmentStartTime keeps its
            // previous value.
            appointmentStartTime = sdf.parse(dateTime[0] + " " + dateTime[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setExtraDetails() {
        // The listener is registered before the adapter is attached, so row removals reach
        // updateServiceList from the first layout.
        appointmentServiceAdapter.setUpdateServiceListListener(this);
		listViewServices.setAdapter(appointmentServiceAdapter);
        // When the list is empty, setValues is skipped and the cost views keep whatever the layout
        // set.
        if (listViewServices.getCount() > 0) {
            viewServiceList.setVisibility(View.VISIBLE);
            listViewServices.setVisibility(View.VISIBLE);
            setValues();
            // Sizes the list to hold all its rows using the service item height dimension;
            // setValues runs first.
            CommonUtils.setListViewHeightBasedOnChildren(AppointmentReviewActivity.this, listViewServices, R.dimen.service_item_height);
        } else {
            viewServiceList.setVisibility(View.GONE);
            listViewServices.setVisibility(View.GONE);
        }
        ratingLayout.setRating((float) salon.getSalonRating());
		Picasso.with(AppointmentReviewActivity.this).load(stylist.getProfileImage()).transform(new CircleTransform())
				.placeholder(R.drawable.person_placeholder).fit().centerInside().into(imageViewStylistProfile);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only in payment mode is the menu shown, with the up arrow disabled, matching
		// onBackPressed, which also refuses to leave in that mode.
		if(getIntent().hasExtra("Payment")) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(false);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Accepts both the app's own home id and the platform's, routing either through
		// onBackPressed.
		if (id == R.id.home || id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private void sendEmailIntent() {
		// An empty email id shows an alert naming the stylist instead of opening a chooser.
		if(!stylist.getEmailId().isEmpty()) {
			// The mailto URI carries the address with a blank subject and body; the chooser lets
			// the user pick any app that handles ACTION_VIEW on it.
			String mail = "mailto:?to=" + stylist.getEmailId() + "&subject= &body= ";
			Intent sendEmail = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(mail)), "Send via...");
			startActivity(sendEmail);
		} else {
			CommonUtils.showAlertDialog(AppointmentReviewActivity.this, "Sorry!! email id of " + stylist.getStylistName() + " not available.");
		}
	}

	private void sendWhatsAppIntent() {
		final String packageName = "com.whatsapp";
		String stringWhatsApp = stylist.getPhoneNumber();
		// Checks the package is installed first, then sends an smsto URI with the stylist's number
		// restricted to that package so no other app handles it.
		if (CommonUtils.isPackageInstalled(AppointmentReviewActivity.this, packageName)) {
			Uri uri = Uri.parse("smsto:" + stringWhatsApp);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
			sendIntent.setPackage(packageName);
			startActivity(sendIntent);
		} else {
			CommonUtils.showAlertDialog(AppointmentReviewActivity.this, "WhatsApp is not installed on the device.");
		}
	}

	private void sendDialerIntent() {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Intent intentCall = new Intent(Intent.ACTION_DIAL);
		intentCall.setData(Uri.parse("tel:" + stylist.getPhoneNumber()));
		// On a device with no dialer the exception is caught and nothing happens.
		try {
			startActivity(intentCall);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void confirmAppointment() {
        // An empty list, which can happen after removing every row, shows an alert instead of
        // calling the server.
        if(selectedServices.size() > 0) {
            if(getIntent().hasExtra("appointment key")) {
                rescheduleAppointment();
            } else {
                addAppointment();
            }
        } else {
            CommonUtils.showAlertDialog(AppointmentReviewActivity.this, "Please go back to select some services before proceeding further.");
        }
	}

	/**
	 * Sends the new start and end, both as local time and as UTC, for the existing appointmentId;
	 * the service list is not sent here.
	 */
	private void rescheduleAppointment() {
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Round the duration to the nearest 15 minutes
		if (duration % 15 < 7) {
			duration = duration - (duration % 15);
		} else {
			duration = duration + (15 - (duration % 15));
		}
		// Minutes to milliseconds, added to the parsed start.
		appointmentEndTime = new Date(appointmentStartTime.getTime() + (duration * 60 * 1000));
		// loadingBoxStop runs before the alert so no loading box is left showing without a
		// request.
		if (!CommonUtils.internetCheck(AppointmentReviewActivity.this)) {
			CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
			CommonUtils.alertDialog(AppointmentReviewActivity.this, "Please Check Your Internet Connection");
		} else {
			CommonUtils.loadingBox(AppointmentReviewActivity.this);
			// The same instants are sent twice, once through sdfAppointment in the device zone and
			// once through utcFormat in UTC.
			RestClient.get().rescheduleAppointmentCall(accessToken, stylist.getStylistId(), appointmentId, sdfAppointment.format(appointmentStartTime),
							sdfAppointment.format(appointmentEndTime), utcFormat.format(appointmentStartTime), utcFormat.format(appointmentEndTime),
							new retrofit.Callback<AddAppointment>() {

								@Override
								public void success(AddAppointment addAppointment, Response response) {
									CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
                                    // Routes on the status in the response body, not on the HTTP
                                    // code.
                                    switch (addAppointment.getStatus()) {
                                        case 200:
                                            CommonUtils.alertDialogWithButtons(AppointmentReviewActivity.this, "Success", addAppointment.getMessage(), "", "",
                                                    "OK", new CommonUtils.AlertCallBackWithNeutralInterface() {

                                                        @Override
                                                        public void positiveClick() {
                                                        }

                                                        @Override
                                                        public void negativeClick() {
                                                        }

                                                        @Override
                                                        public void neutralClick() {
                                                            Intent intent = new Intent(AppointmentReviewActivity.this, AppointmentConfirmationActivity.class);
                                                            intent.putExtra("Salon", salon);
                                                            intent.putExtra("selected services", selectedServices);
                                                            intent.putExtra("appointment_start_time", appointmentStartTime);
                                                            intent.putExtra("appointment_end_time", appointmentEndTime);
                                                            intent.putExtra("stylist", stylist);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    });
                                            break;
                                        case 204:
                                            CommonUtils.alertDialogWithButtons(AppointmentReviewActivity.this, "Alert",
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
                                                            // The stored token is removed before restarting, so
                                                            // the splash screen starts without it.
                                                            CommonUtils.clearSharedPreferencesString(AppointmentReviewActivity.this,
                                                                    "access_token");
                                                            Intent intent = new Intent(AppointmentReviewActivity.this, SplashActivity.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    });
                                            break;
                                        default:
                                            CommonUtils.alertDialog(
                                                    AppointmentReviewActivity.this, addAppointment.getMessage());
                                            break;
                                    }
								}

								@Override
								public void failure(RetrofitError error) {
									CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
									CommonUtils.alertDialog(AppointmentReviewActivity.this, "Please Try Again Later.");
								}
							});
		}
	}

	/**
	 * Sends the costs, duration, joined service ids and discounts computed by setValues, so those
	 * must be current when the button is pressed.
	 */
	private void addAppointment() {
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Round the duration up to the next 15 minutes
		if (duration % 15 != 0) {
			duration = duration + (15 - (duration % 15));
		}
		appointmentEndTime = new Date(appointmentStartTime.getTime() + (duration * 60 * 1000));
		if (!CommonUtils.internetCheck(AppointmentReviewActivity.this)) {
			CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
            CommonUtils.showAlertDialog(AppointmentReviewActivity.this, "Please Check Your Internet Connection");
		} else {
			CommonUtils.loadingBox(AppointmentReviewActivity.this);
			RestClient.get().addAppointmentCall(accessToken, stylist.getStylistId(), "", totalCost, productCost, 0, tax, totalAmount, duration,
                    sdfAppointment.format(appointmentStartTime), sdfAppointment.format(appointmentEndTime), serviceIDs, serviceDiscounts,
                    0, 0, 0, utcFormat.format(appointmentStartTime), utcFormat.format(appointmentEndTime),
                            new retrofit.Callback<AddAppointment>() {

								@Override
								public void success(AddAppointment addAppointment, Response response) {
									CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
                                    // Same routing as rescheduling: 200 opens the confirmation
                                    // screen with the booking details, 204 clears the token and
                                    // restarts, other statuses show the server message.
                                    switch (addAppointment.getStatus()) {
                                        case 200:
                                            CommonUtils.alertDialogWithButtons(AppointmentReviewActivity.this, "Success", " Your appointment is booked.", "", "", "OK",
                                                    new CommonUtils.AlertCallBackWithNeutralInterface() {

                                                        @Override
                                                        public void positiveClick() {
                                                        }

                                                        @Override
                                                        public void neutralClick() {
                                                            Intent intent = new Intent(AppointmentReviewActivity.this, AppointmentConfirmationActivity.class);
                                                            intent.putExtra("Salon", salon);
                                                            intent.putExtra("selected services", selectedServices);
                                                            intent.putExtra("appointment_start_time", appointmentStartTime);
                                                            intent.putExtra("appointment_end_time", appointmentEndTime);
                                                            intent.putExtra("stylist", stylist);
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void negativeClick() {
                                                        }
                                                    });
                                            break;
                                        case 204:
                                            CommonUtils.showAlertDialogWithCallback(AppointmentReviewActivity.this, "Access token is expired. please sign up again.", "Relaunch", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                                @Override
                                                public void neutralClick() {
                                                    CommonUtils.clearSharedPreferencesString(AppointmentReviewActivity.this, "access_token");
                                                    Intent intent = new Intent(AppointmentReviewActivity.this, SplashActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                            break;
                                        default:
                                            CommonUtils.showAlertDialog(AppointmentReviewActivity.this, addAppointment.getMessage());
                                            break;
                                    }
								}

								@Override
								public void failure(RetrofitError error) {
									CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
                                    CommonUtils.showAlertDialog(AppointmentReviewActivity.this, "Please Try Again Later.");
								}
							});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored; RESULT_OK must carry the transaction id in
        // the "Payment" extra.
        if(requestCode == 4352) {
            if(resultCode == Activity.RESULT_OK) {
                String transactionID = data.getStringExtra("Payment");
                // Passes status 2 with the returned transaction id for the current appointmentId.
                paymentServerCall(2, transactionID);
                Log.i("Vyomo - CP", transactionID);
            } else {
                CommonUtils.showAlertDialog(AppointmentReviewActivity.this, "Payment cancelled by user.");
            }
        }
	}

	@Override
	public void updateServiceList(int position) {
		// Removes by the adapter position, then refreshes the list and recomputes every total and
		// the joined strings through setValues.
		selectedServices.remove(position);
		appointmentServiceAdapter.notifyDataSetChanged();
		if (listViewServices.getCount() > 0) {
			viewServiceList.setVisibility(View.VISIBLE);
			listViewServices.setVisibility(View.VISIBLE);
		} else {
			viewServiceList.setVisibility(View.GONE);
			listViewServices.setVisibility(View.GONE);
		}
        setValues();
	}

	@Override
	public void onBackPressed() {
		// In payment mode back presses are swallowed, so the screen can only be left through the
		// payment flow.
		if(!getIntent().hasExtra("Payment")) {
			super.onBackPressed();
		}
	}

    /**
     * Reports the payment for appointmentId; on success it records a pending review for this
     * appointment before moving to the review screen.
     */
    private void paymentServerCall(int status, String transactionId) {
        if (!CommonUtils.internetCheck(AppointmentReviewActivity.this)) {
            CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
            CommonUtils.showAlertDialog(AppointmentReviewActivity.this, "Please Check Your Internet Connection");
        } else {
            CommonUtils.loadingBox(AppointmentReviewActivity.this);
            RestClient.get().makePaymentCall(accessToken, appointmentId, status, transactionId,  new retrofit.Callback<SignUpServer>() {
				@Override
				public void success(final SignUpServer signUpServer, Response response) {
					CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
					// Same status routing as the booking calls, but on the SignUpServer reply
					// type.
					switch (signUpServer.getStatus()) {
						case 200:
							CommonUtils.alertDialogWithButtons(AppointmentReviewActivity.this, "Success",
									"Thank you. Please visit us again.", "", "", "OK",
									new CommonUtils.AlertCallBackWithNeutralInterface() {

										@Override
										public void positiveClick() {
										}

										@Override
										public void negativeClick() {
										}

										@Override
										public void neutralClick() {
											// Saves the stylist name, image, appointment id and a
											// pending review flag, and resets the "Payment" value,
											// before starting the review screen with the stylist
											// and appointment id.
											CommonUtils.saveSharedPreferencesString(AppointmentReviewActivity.this, "stylist", stylist.getStylistName());
											CommonUtils.saveSharedPreferencesString(AppointmentReviewActivity.this, "stylist image", stylist.getProfileImage());
                                            CommonUtils.saveSharedPreferencesInt(AppointmentReviewActivity.this, "appointment key", appointmentId);
                                            CommonUtils.saveSharedPreferencesInt(AppointmentReviewActivity.this, "review pending", 1);
											CommonUtils.saveSharedPreferencesInt(AppointmentReviewActivity.this, "Payment", 0);
											Intent intentReview = new Intent(AppointmentReviewActivity.this, StylistReviewActivity.class);
											intentReview.putExtra("stylist", stylist);
											intentReview.putExtra("appointment key", appointmentId);
											startActivity(intentReview);
											finish();
										}
									});
							break;
						case 204:
							CommonUtils.alertDialogWithButtons(AppointmentReviewActivity.this, "Alert",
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
											CommonUtils.clearSharedPreferencesString(AppointmentReviewActivity.this,
													"access_token");
											Intent intent = new Intent(AppointmentReviewActivity.this, SplashActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
											startActivity(intent);
											finish();
										}
									});
							break;
						default:
							CommonUtils.alertDialog(AppointmentReviewActivity.this, signUpServer.getMessage());
							break;
					}
				}

				@Override
				public void failure(RetrofitError error) {
					CommonUtils.loadingBoxStop(AppointmentReviewActivity.this);
					CommonUtils.alertDialog(AppointmentReviewActivity.this, "Please Try Again Later.");
				}
			});
        }
    }
}
