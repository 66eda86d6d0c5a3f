/*
 * Shows one appointment's details from the launching intent's extras and, depending on its status
 * flags, offers rating, cancellation or paying an unpaid balance. onCreate unpacks a packed
 * package string into list rows, works out the balance from total and amount paid, and reveals the
 * discount rows and action buttons that apply. Paying runs in three steps: makeDuePayment asks the
 * server to open a pending payment, makeDuePaymentWithPaytm runs the Paytm transaction for the
 * returned order, and callPendingPaymentAfterSucccess reports the Paytm result back. Cancelling
 * first fetches the standard reasons, then showDialog opens a bottom sheet whose listeners share
 * reasonClickIndex and reasonByUser with cancelAppointment.
 */
package com.dorvatia.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.dorvatia.R;
import com.dorvatia.adapters.CancelReasonsListAdapter;
import com.dorvatia.adapters.CustomArrayAdapter;
import com.dorvatia.model.RtPackageInfo;
import com.dorvatia.retrofit.GetCancellationReasons;
import com.dorvatia.retrofit.GetCurrentAppointment;
import com.dorvatia.retrofit.InitiatePendingPaymentOutput;
import com.dorvatia.retrofit.PendingPaymentPaytmAfterSuccessOutput;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.RestClientStylist;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RtAppointmentDetailsActivity extends BaseActivity {
	
	/**
	 * Looked up in setUpToolBar, which also wires its back button.
	 */
	Toolbar mToolbar;
	
	private TextView appointmentDateTime;
	private TextView totalAmount;
	private TextView promoCodeLabel;
	private TextView promoCodeText;
	private TextView specialLabel;
	private TextView specialTxt;
	private TextView specialFixedLabel;
	private TextView specialFixedTxt;
	private TextView identifier;
	private TextView amountDue;
	private TextView amountDueLabel;
	private TextView totalStrike;
	private LinearLayout btnRating;
	private Button btnCancel;
	private TextView txtCancel;
	private Button btnPay;
	private TextView editAppointmentHint;

	/**
	 * Intent extras, filled by initComponents; onCreate and the click handlers read every
	 * displayed value from here, so it must be set before any of them run.
	 */
	Bundle bundle;
	int appointmentId;

	/**
	 * Created by showOnlyContentDialog; hideKeyBoard and cancelAppointment read it, so they can
	 * only be reached once the reasons sheet has been shown.
	 */
	DialogPlus dialog;
	CancelReasonsListAdapter mAdapter;
	/**
	 * Free-text comment sent with a cancellation; empty when the chosen reason needs no comment,
	 * and cleared after every cancel attempt and on dismiss.
	 */
	public String reasonByUser;
	/**
	 * Starts empty and is replaced only by a reasons response with status 200.
	 */
	GetCancellationReasons standardReasons = new GetCancellationReasons();
	/**
	 * -1 means no reason is selected; otherwise an index into standardReasons.getData().
	 */
	private int reasonClickIndex = -1;
	
	/**
	 * Replaced with a fresh production service on each payment attempt.
	 */
	private PaytmPGService Service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// Both window settings are applied before the content view is set, since a window feature
	// can't be requested after content exists.
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_rt_appointment_details);
	Application.activityResumed(this);
	// Must come before anything below, because it fills bundle and every view field that onCreate
	// dereferences.
	initComponents();
	setUpToolBar();
	
	// Entries are split on '#' and fields on '?' as name, count and unit cost;
	// "Cut?2?150#Wash?1?300" gives two entries.
	String[] packagesWithCostAndCount = bundle.getString("packages").split("\\#");
	ArrayList<RtPackageInfo> packages = new ArrayList<RtPackageInfo>(packagesWithCostAndCount.length);
	Double total = 0.0;
	int toShow = bundle.getInt("to_show");
	
	// Each row's cost is unit cost times count, and only positive costs add to total;
	// "Cut?2?150#Wash?1?0" gives rows of 300 and 0 and a total of 300.
	for(int i=0; i<packagesWithCostAndCount.length; i++){
	    String name = packagesWithCostAndCount[i].split("\\?")[0];
	    // The count is parsed as a double and truncated, so "2.0" and "2.9" both become 2.
	    int count = (int) Double.parseDouble(packagesWithCostAndCount[i].split("\\?")[1]);
	    Double cost = Double.parseDouble(packagesWithCostAndCount[i].split("\\?")[2]) * count;
	    packages.add(new RtPackageInfo( name, count, cost, "" ));
	    if (cost > 0){
		total = total + cost;
	    }
	}
	
	// The shown total comes from the "total" extra, not from the summed package costs; the sum
	// only feeds the strikethrough price.
	appointmentDateTime.setText(bundle.getString("datetime"));
	totalAmount.setText("\u20B9"+bundle.getString("total"));
	identifier.setText("Booking ID: "+bundle.getString("identifier"));
	
	// Both extras must hold whole numbers for parseInt; "total" 800 and "amount_paid" 1000 give
	// -200.
	int amountDueCalc = Integer.parseInt(bundle.getString("total")) - Integer.parseInt(bundle.getString("amount_paid"));
	
	CustomArrayAdapter adapter = new CustomArrayAdapter(RtAppointmentDetailsActivity.this, packages);
	
	// A negative balance means overpayment, so its sign is flipped for display: -200 shows as a
	// green "₹200" under the refund label, while zero or more shows in red as amount due.
	if(amountDueCalc<0){
	    amountDueLabel.setText("Amount to be refunded:");
	    amountDue.setText("\u20B9" + String.valueOf(amountDueCalc*-1));
	    amountDue.setTextColor(getResources().getColor(R.color.dark_green));
	}
	else{
	    amountDueLabel.setText("Amount Due:");
	    amountDue.setText("\u20B9" + String.valueOf(amountDueCalc));
	    amountDue.setTextColor(getResources().getColor(R.color.red));
	}
	
	// An absent promo code or discount arrives as the literal text "null", so that text hides the
	// row.
	String promo = bundle.getString("promoCode");
	if (!promo.equals("null")){
	    promoCodeLabel.setVisibility(View.VISIBLE);
	    promoCodeText.setVisibility(View.VISIBLE);
	    promoCodeText.setText(promo);
	}
	
	if (!bundle.getString("admin_discount").equals("null")) {
	    specialLabel.setVisibility(View.VISIBLE);
	    specialTxt.setVisibility(View.VISIBLE);
	    specialTxt.setText(bundle.getString("admin_discount") + "%");
	}
	
	if (!bundle.getString("admin_discount_fixed_cost").equals("null")) {
	    specialFixedLabel.setVisibility(View.VISIBLE);
	    specialFixedTxt.setVisibility(View.VISIBLE);
	    // The fixed discount is truncated for display: "50.75" shows as ₹50.
	    int discountAmount = (int) Double.parseDouble(bundle.getString("admin_discount_fixed_cost"));
	    specialFixedTxt.setText("\u20B9"+discountAmount);
	}
	
	// If any discount is present, the summed package price is shown struck through beside the
	// discounted total; being a Double it prints with a decimal, such as "₹600.0 ".
	if (!promo.equals("null") || !bundle.getString("admin_discount").equals("null") || !bundle.getString("admin_discount_fixed_cost").equals("null")) {
	    totalStrike.setVisibility(View.VISIBLE);
	    totalStrike.setText("\u20B9"+total + " ");
	    totalStrike.setPaintFlags(totalStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	ListView listView = (ListView)findViewById(R.id.packages_list);
	
	listView.setAdapter(adapter);
	
	// At most one of the rating button, the cancel button with its hint, or the cancelled label
	// appears; a completed (status 2), already rated, uncancelled appointment shows none of them.
	if(bundle.getInt("appointmentStatus")==2 && bundle.getInt("customerHasRated")!=1 && bundle.getInt("cancellationStatus")!=1){
		btnRating.setVisibility(View.VISIBLE);
	}
	else if(bundle.getInt("appointmentStatus")!=2 && bundle.getInt("cancellationStatus")!=1){
	    	btnCancel.setVisibility(View.VISIBLE);
	    	editAppointmentHint.setVisibility(View.VISIBLE);
	}
	else if(bundle.getInt("cancellationStatus")==1){
	    	txtCancel.setVisibility(View.VISIBLE);
	}
	
	// The pay button depends only on a positive balance and the to_show flag, separate from the
	// chain above.
	if(amountDueCalc>0 && toShow==1){
	    btnPay.setVisibility(View.VISIBLE);
	}
	
	//Events
	editAppointmentHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        	// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
        	// is needed.
        	Intent intent = new Intent(Intent.ACTION_DIAL);
        	intent.setData(Uri.parse("tel:18000000000"));
        	startActivity(intent);
            }
        });
	
	btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        	makeDuePayment();
            }
        });
	
	btnRating.setOnClickListener(new View.OnClickListener() {
		
	    @Override
	    public void onClick(View v) {
		// The rating screen gets the appointment id as text, the total, the stylist name and the
		// stored tip; finish removes this screen from the back stack.
		Intent intent = new Intent(RtAppointmentDetailsActivity.this, RatingActivity.class);
		intent.putExtra("appointment_id", String.valueOf(appointmentId));
		intent.putExtra("package_price", bundle.getString("total"));
		intent.putExtra("stylist_name", bundle.getString("stylist_name"));
		intent.putExtra("tip", CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "tip"));
		startActivity(intent);
		finish();
	    }
	});
	
	btnCancel.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// The loading box opens before the request and is closed in both callbacks.
		CommonUtils.loadingBox(RtAppointmentDetailsActivity.this);
		RestClient.get().getStandardCancellationReasons(CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token"), new Callback<GetCancellationReasons>() {

		    @Override
		    public void success(GetCancellationReasons reasons, Response arg1) {
			CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
			// Reasons are stored before showDialog because the sheet's adapter is built from
			// standardReasons; any other status leaves the old reasons and shows a retry message.
			switch (reasons.getStatus()) {
			case 200:
			    standardReasons = reasons;
			    showDialog(Gravity.BOTTOM, true);
			    break;
					
			default:
			    CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "Please Try again");
			    break;
			}
		    }

		    @Override
		    public void failure(RetrofitError error) {
			CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
			CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "Oops! Something went wrong. Please try again.");
		    }
		});
	    }
	});
    }
    
    private void makeDuePayment(){
	
	// The loading box is shown before the connectivity check, so the offline branch has to close
	// it again.
	CommonUtils.loadingBox(RtAppointmentDetailsActivity.this);

	if (!CommonUtils.internetCheck(RtAppointmentDetailsActivity.this)) {

	    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
	    CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "No internet connection. Try again later.");
	}

	else {

	    // Sends the token, appointment id and a fixed "2"; only a 728 reply continues to Paytm,
	    // with the server's amount, order id and customer id, and any other code shows the
	    // server's error message.
	    RestClientStylist.get().initiatePendingPayment(CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token"), String.valueOf(appointmentId),
		    "2", new Callback<InitiatePendingPaymentOutput>() {

			@Override
			public void success(InitiatePendingPaymentOutput initiatePendingPaymentOutput, Response arg1) {
			    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
			    int statusCode = initiatePendingPaymentOutput.getStatusCode();
			    switch (statusCode) {
			    case 728:
				makeDuePaymentWithPaytm(initiatePendingPaymentOutput.getMessage().getAmount(), initiatePendingPaymentOutput.getMessage().getOrderId(), initiatePendingPaymentOutput.getMessage().getCustomerId());
				break;
					
			    default:
				CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, initiatePendingPaymentOutput.getErrorMessage());
				break;
			    }
			}
			
			@Override
			public void failure(RetrofitError arg0) {

			    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
			    CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "Oops! An error occured. Please try again later.");
			}
		    });
	}
    }
    
    private void makeDuePaymentWithPaytm(final String amount, final String orderId, final String customerId) {

	// A new production service replaces any earlier one on every attempt.
	Service = PaytmPGService.getProductionService();

	// - Create a custom PaytmMerchant object
	// configurable class available in SDK
	PaytmMerchant Merchant = new PaytmMerchant("https://booking.salon-service.example:3001/paytm_generate_checksum", "https://booking.salon-service.example:3001/paytm_validate_checksum");

	// Order id, customer id and amount come from the server's reply; the other parameters are
	// fixed for every payment.
	Map<String, String> paramMap = new HashMap<String, String>();

	paramMap.put("REQUEST_TYPE", "DEFAULT");
	paramMap.put("ORDER_ID", orderId);
	paramMap.put("MID", "YOUR_MERCHANT_ID");
	paramMap.put("CUST_ID", customerId);
	paramMap.put("CHANNEL_ID", "WAP");
	paramMap.put("INDUSTRY_TYPE_ID", "Retail108");
	paramMap.put("WEBSITE", "YOUR_WEBSITE_NAME");
	paramMap.put("TXN_AMOUNT", amount);
	paramMap.put("THEME", "merchant");

	PaytmOrder Order = new PaytmOrder(paramMap);
	// initialize has to run before startPaymentTransaction; null passes no client certificate.
	Service.initialize(Order, Merchant, null);
	Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
	    /*
	     * Call Backs
	     */
	    public void someUIErrorOccurred(String inErrorMessage) {
		// Display the error message as toast
		Log.i("Error", "someUIErrorOccurred :" + inErrorMessage);
		Toast.makeText(RtAppointmentDetailsActivity.this, inErrorMessage, Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void clientAuthenticationFailed(String inErrorMessage) {
		// Display the error as toast
		Log.i("Error", "clientAuthenticationFailed :" + inErrorMessage);
		Toast.makeText(RtAppointmentDetailsActivity.this, inErrorMessage, Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
		// Display the error message as toast
		Toast.makeText(RtAppointmentDetailsActivity.this, inErrorMessage, Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onTransactionSuccess(Bundle inResponse) {
		Log.i("Success", "onTransactionSuccess :");
		// Only a RESPCODE that parses to 1 is reported to the server; any other code ends
		// silently, and a missing or non-numeric value makes parseInt throw.
		if (Integer.parseInt(inResponse.getString("RESPCODE")) == 1) {
		    callPendingPaymentAfterSucccess(inResponse);
		}
	    }

	    @Override
	    public void networkNotAvailable() {
		Log.i("Error", "networkNotAvailable");
		Toast.makeText(RtAppointmentDetailsActivity.this, "Network Failure! Transaction could not be completed!", Toast.LENGTH_LONG).show();
	    }

	    @Override
	    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
		Log.i("Error", "onErrorLoadingWebPage :" + inErrorMessage);
	    }
	});
    }

    /**
     * Copies the Paytm result bundle field by field into the server report; these keys are read
     * with getString, so an absent one is sent as null.
     */
    private void callPendingPaymentAfterSucccess(Bundle inResponse) {

	String mId = inResponse.getString("MID");
	String orderId = inResponse.getString("ORDERID");
	String txnAmt = inResponse.getString("TXNAMOUNT");
	String currency = inResponse.getString("CURRENCY");
	String txnId = inResponse.getString("TXNID");
	String bankTxnId = inResponse.getString("BANKTXNID");
	String status = inResponse.getString("STATUS");
	String respCode = inResponse.getString("RESPCODE");
	String respMsg = inResponse.getString("RESPMSG");
	String txnDate = inResponse.getString("TXNDATE");
	String gatewayName = inResponse.getString("GATEWAYNAME");
	String bankName = inResponse.getString("BANKNAME");
	String paymentMode = inResponse.getString("PAYMENTMODE");
	String isChecksumValid = inResponse.getString("IS_CHECKSUM_VALID");

	// Promo fields are optional in the result, so they default to empty text when absent.
	String promoCampId = "";
	String promoStatus = "";

	if (inResponse.containsKey("PROMO_CAMP_ID")) {
	    promoCampId = inResponse.getString("PROMO_CAMP_ID");
	}

	if (inResponse.containsKey("PROMO_STATUS")) {
	    promoStatus = inResponse.getString("PROMO_STATUS");
	}

	String accessToken = CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token");

	CommonUtils.loadingBox(RtAppointmentDetailsActivity.this);

	// Same connectivity guard as makeDuePayment: the loading box is closed before the offline
	// message.
	if (!CommonUtils.internetCheck(RtAppointmentDetailsActivity.this)) {

	    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
	    CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "No internet connection. Try again later.");
	}

	else {

	    // The appointment id sent here is the field set in initComponents, not a value from the
	    // Paytm bundle.
	    RestClientStylist.get().pendingPaymentPaytmAfterSuccess(accessToken, String.valueOf(appointmentId), orderId, txnAmt, currency, txnId, bankTxnId, status, txnDate, gatewayName, bankName,
		    paymentMode, isChecksumValid, promoCampId, promoStatus, respCode, respMsg, mId, new Callback<PendingPaymentPaytmAfterSuccessOutput>() {

			// After a failed report, pressing Ok takes the user to the appointments list and
			// closes this screen.
			@Override
			public void failure(RetrofitError arg0) {
			    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
			    CommonUtils.showAlertDialogWithCallback(RtAppointmentDetailsActivity.this, "Oops! An error occured. Please try again later.", "Ok",
				    new CommonUtils.AlertCallBackInterfaceWithNeutral() {
					
					@Override
					public void neutralClick() {
					    Intent intent = new Intent(RtAppointmentDetailsActivity.this, MyAppointmentsActivity.class);
					    startActivity(intent);
					    finish();
					}
				    });
			}

			@Override
			public void success(PendingPaymentPaytmAfterSuccessOutput pendingPaymentPaytmAfterSuccessOutput, Response arg1) {
			    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
			    int statusCode = pendingPaymentPaytmAfterSuccessOutput.getStatusCode();
			    switch (statusCode) {

			    // Only status 731 counts as success; the neutral Ok button leads to the
			    // appointments list, and the positive and negative callbacks do nothing.
			    case 731:
				CommonUtils.alertDialogWithButtons(RtAppointmentDetailsActivity.this, "", "Payment Successful!", "", "", "Ok", new CommonUtils.AlertCallBackWithNeutralInterface() {
				    
					@Override
					public void positiveClick() {

					}
					
					@Override
					public void neutralClick() {
					    Intent intent = new Intent(RtAppointmentDetailsActivity.this, MyAppointmentsActivity.class);
					    startActivity(intent);
					    finish();
					}
					
					@Override
					public void negativeClick() {

					}
				    });
				break;

			    // Any other status shows the server's message and, on Ok, also moves to the
			    // appointments list.
			    default:
				CommonUtils.showAlertDialogWithCallback(RtAppointmentDetailsActivity.this, pendingPaymentPaytmAfterSuccessOutput.getErrorMessage(), "Ok",
					new CommonUtils.AlertCallBackInterfaceWithNeutral() {
					    
					    @Override
					    public void neutralClick() {
						Intent intent = new Intent(RtAppointmentDetailsActivity.this, MyAppointmentsActivity.class);
						startActivity(intent);
						finish();
					    }
					});
				break;
			    }
			}
		    });
	}
    }
    
    /**
     * Precondition: reasonClickIndex is a valid index and dialog has been shown; the submit
     * handler in showDialog only calls this after checking the index.
     */
    public void cancelAppointment() {
	CommonUtils.loadingBox(RtAppointmentDetailsActivity.this);

	if (!CommonUtils.internetCheck(RtAppointmentDetailsActivity.this)) {

	    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
	    CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "No internet connection. Try again later.");
	}

	else {
	    // Sends the chosen reason's id plus reasonByUser, which is empty when that reason needs no
	    // comment.
	    RestClientStylist.get().cancelAppointmentBookLater(CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token"), String.valueOf(bundle.getInt("appointmentId")), standardReasons.getData().get(reasonClickIndex).getReasonId(),
		reasonByUser, new Callback<GetCurrentAppointment>() {

		    @Override
		    public void failure(RetrofitError error) {
			CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
			CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "Please try again later");
		    }

		    @Override
		    public void success(GetCurrentAppointment getCurrentAppointment, Response arg1) {
			CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
			switch (getCurrentAppointment.getStatusCode()) {
			case 200:
			    // Selection state is cleared before dismiss; the dismiss listener clears it again,
			    // so the order doesn't matter for the next opening.
			    reasonByUser = "";
			    reasonClickIndex = -1;
			    dialog.dismiss();
			    CommonUtils.alertDialogWithButtons(RtAppointmentDetailsActivity.this, "", "Appointment cancelled successfully!", "Book\nAnother", "No,\nThanks",
				new CommonUtils.AlertCallBackInterface() {

				    @Override
				    public void positiveClick() {
					Intent intent = new Intent(RtAppointmentDetailsActivity.this, SearchOrBookActivity.class);
					// NEW_TASK with CLEAR_TASK empties the back stack, leaving the search screen
					// as the only activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				    }

				    @Override
				    public void negativeClick() {
					Intent intent = new Intent(RtAppointmentDetailsActivity.this, MyAppointmentsActivity.class);
					// CLEAR_TOP reuses an appointments screen already on the stack and removes
					// those above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				    }
				});
			    break;

			// On an error status the message is shown, the sheet closes and the selection is
			// cleared, so a retry starts from an empty choice.
			default:
			    CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, getCurrentAppointment.getErrorMessage());
			    dialog.dismiss();
			    reasonClickIndex = -1;
			    reasonByUser = "";
			    break;
			}
		    }
		});
	}
    }
    
    private void setUpToolBar(){
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		
		SpannableString s = new SpannableString(getResources().getString(R.string.title_activity_appointment_details));
		s.setSpan("RalewayRegular.ttf", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TextView tv = (TextView)findViewById(R.id.toolbar_text);
		tv.setText(s);
		
		// The back button is shown and the menu hidden; back simply runs onBackPressed.
		mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
		
		mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);
		
		mToolbar.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
				onBackPressed();
		    }
		});
    }
    
    private void initComponents(){
	// Reads the extras first; every later lookup in onCreate depends on them.
	bundle = this.getIntent().getExtras();
	
	appointmentDateTime = (TextView)findViewById(R.id.appointment_date_time_text);
	totalAmount = (TextView)findViewById(R.id.total_amount_txt);
	identifier = (TextView)findViewById(R.id.identifier_txt);
	promoCodeLabel = (TextView) findViewById(R.id.promo_code_label);
	promoCodeText = (TextView) findViewById(R.id.promo_code_txt);
	specialLabel = (TextView) findViewById(R.id.special_label);
	specialTxt = (TextView) findViewById(R.id.special_txt);
	specialFixedLabel = (TextView) findViewById(R.id.special_fixed_label);
	specialFixedTxt = (TextView) findViewById(R.id.special_fixed_txt);
	totalStrike = (TextView)findViewById(R.id.total_amount_strikethrough_txt);
	btnRating = (LinearLayout) findViewById(R.id.btn_rate);
	btnCancel = (Button) findViewById(R.id.btn_cancel);
	txtCancel = (TextView)findViewById(R.id.txt_cancel);
	amountDueLabel = (TextView)findViewById(R.id.total_amount_paid_or_due);
	amountDue = (TextView)findViewById(R.id.total_amount_paid_txt);
	btnPay = (Button) findViewById(R.id.btn_pay);
	editAppointmentHint = (TextView)findViewById(R.id.edit_appointment_hint);
	
	// Read as an int extra; it is sent to the server as text in the rating, payment and report
	// requests.
	appointmentId = bundle.getInt("appointmentId");
    }

    public void hideKeyBoard() {
	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	// Uses the footer's comment field for the window token, so this needs dialog to exist.
	imm.hideSoftInputFromWindow(dialog.getFooterView().findViewById(R.id.edit_reason).getWindowToken(), 0);
    }

    private void showDialog(int gravity, boolean expanded) {
	// Only the footer's submit button is handled; other clicks on the sheet do nothing.
	OnClickListener clickListener = new OnClickListener() {
	    @Override
	    public void onClick(DialogPlus dialog, View view) {
		if (view == dialog.getFooterView().findViewById(R.id.submit_button)) {
		    // With no reason selected, nothing is sent.
		    if (reasonClickIndex == -1) {
			Toast.makeText(RtAppointmentDetailsActivity.this, "Please select reason for cancellation", Toast.LENGTH_SHORT).show();
		    }
		    else if (standardReasons.getData().get(reasonClickIndex).getNeedsComment().intValue() == Integer.parseInt("1")) {
			EditText userReasonField = (EditText) dialog.getFooterView().findViewById(R.id.edit_reason);
			reasonByUser = String.valueOf(userReasonField.getText()).trim();
			if (reasonByUser.equals("")) {
			    Toast.makeText(RtAppointmentDetailsActivity.this, "Please specify the reason", Toast.LENGTH_SHORT).show();
			}
			else {
			    cancelAppointment();
			}
		    }
		    else {
			// Reasons without the flag send an empty comment, discarding any text typed for an
			// earlier choice.
			reasonByUser = "";
			cancelAppointment();
		    }
		}
	    }
	};
	
	OnItemClickListener itemClickListener = new OnItemClickListener() {
	    @Override
	    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
		// Position 0 is not a reason; tapping it only hides the keyboard.
		if (position == 0) {
		    hideKeyBoard();
		}
		else {
		    // Keeps a single selection: every flag is cleared, then the tapped reason is set, with
		    // reasons offset by one so position 3 selects index 2.
		    for (int i = 0; i < standardReasons.getData().size(); i++) {
			standardReasons.getData().get(i).setIsSelected(0);
		    }
		    reasonClickIndex = position - 1;
		    standardReasons.getData().get(position - 1).setIsSelected(1);
		    // The comment field is shown only for reasons that need a comment; otherwise it is
		    // hidden and the keyboard closed.
		    if (standardReasons.getData().get(position - 1).getNeedsComment().equals(Integer.parseInt("1"))) {
			dialog.getFooterView().findViewById(R.id.edit_reason).setVisibility(View.VISIBLE);
		    }
		    else {
			dialog.getFooterView().findViewById(R.id.edit_reason).setVisibility(View.GONE);
			hideKeyBoard();
		    }
		    // Redraws the list so the new selection flags are visible.
		    mAdapter.notifyDataSetChanged();
		}
	    }
	};
	
	OnDismissListener dismissListener = new OnDismissListener() {
	    @Override
	    public void onDismiss(DialogPlus dialog) {
		// Every dismissal, whether from a successful cancel, an error or the user, resets the
		// choice so reopening starts blank.
		reasonByUser = "";
		reasonClickIndex = -1;
	    }
	};
	OnCancelListener cancelListener = new OnCancelListener() {
	    @Override
	    public void onCancel(DialogPlus dialog) {
	    }
	};
	// The adapter wraps whatever reasons are in standardReasons at this moment.
	mAdapter = new CancelReasonsListAdapter(RtAppointmentDetailsActivity.this, standardReasons);
	Holder holder = new ListHolder();
	showOnlyContentDialog(holder, gravity, mAdapter, itemClickListener, dismissListener, cancelListener, clickListener);
    }

    private void showOnlyContentDialog(Holder holder, int gravity, BaseAdapter adapter, OnItemClickListener itemClickListener, OnDismissListener dismissListener, OnCancelListener cancelListener,
	    OnClickListener onClickListener) {
	// The footer is inflated without a parent so the dialog can attach it itself.
	View v = LayoutInflater.from(RtAppointmentDetailsActivity.this).inflate(R.layout.dialog_footer, null, false);
	// The sheet is cancelable by the user, not expanded, and placed at the caller's gravity, which
	// the cancel flow sets to bottom.
	dialog = DialogPlus.newDialog(RtAppointmentDetailsActivity.this).setGravity(gravity).setContentHolder(holder).setOnClickListener(onClickListener)
		.setOnItemClickListener(itemClickListener).setOnDismissListener(dismissListener).setOnCancelListener(cancelListener).setExpanded(false).setCancelable(true).setAdapter(adapter).setFooter(v)
		.setHeader(R.layout.dialog_header).create();

	dialog.show();
	// The comment field starts hidden after showing and only appears when a reason that needs a
	// comment is tapped.
	dialog.getFooterView().findViewById(R.id.edit_reason).setVisibility(View.GONE);
    }
}
