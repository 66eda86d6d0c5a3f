/*
 * Shows the details of one booked appointment, built from the launching intent's extras, and
 * offers the actions that fit its state: rate it, cancel it with a reason, phone to change it, or
 * pay the balance. onCreate first calls initComponents, which keeps the extras in bundle and binds
 * the views. It then parses the package string into list rows and works out the amount due and
 * which buttons to show. Cancelling fetches reasons into standardReasons and lists them in a
 * bottom DialogPlus sheet, whose listeners share reasonClickIndex and reasonByUser with the cancel
 * request. Paying asks the server for an order, runs it through the Paytm SDK, then reports the
 * gateway's response back to the server.
 */
package com.dalnonix.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

import com.dalnonix.R;
import com.dalnonix.adapters.CancelReasonsListAdapter;
import com.dalnonix.adapters.CustomArrayAdapter;
import com.dalnonix.model.CommonOutput;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.retrofit.GetCancellationReasons;
import com.dalnonix.retrofit.GetCurrentAppointment;
import com.dalnonix.retrofit.InitiatePendingPaymentOutput;
import com.dalnonix.retrofit.PendingPaymentPaytmAfterSuccessOutput;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.RestClientStylist;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The intent extras, the views bound once in initComponents, and the cancel sheet's current
 * selection are all kept in fields, so the listeners and network callbacks below read shared state
 * rather than taking it as parameters.
 */
public class RtAppointmentDetailsActivity extends BaseActivity {
    Toolbar mToolbar;
    private TextView appointmentDateTime, totalAmount, identifier, promoCodeLabel, promoCodeText, specialLabel,
            specialTxt, specialFixedLabel, specialFixedTxt, totalStrike, txtCancel, amountDueLabel, amountDue,
            editAppointmentHint, taxAmount;
    private LinearLayout btnRating;
    private Button btnCancel, btnPay;
    /**
     * The launching intent's extras, cached by initComponents; onCreate and the click handlers
     * read every displayed value from here, so initComponents must run before any of them.
     */
    Bundle bundle;
    /**
     * Read from the int extra "appointmentId"; Bundle.getInt gives 0 when that key is absent.
     */
    int appointmentId;
    CancelReasonsListAdapter mAdapter;
    /**
     * Starts empty and is replaced by the server's reason list once getStandardCancellationReasons
     * returns status 200; the dialog adapter, the item listener and both cancel requests all index
     * into its data list.
     */
    GetCancellationReasons standardReasons = new GetCancellationReasons();
    /**
     * Index into standardReasons.getData() of the chosen reason, with -1 meaning none is chosen;
     * the submit handler refuses to send while it is -1, and it is reset to -1 on dismiss and
     * after a cancel request succeeds.
     */
    private int reasonClickIndex = -1;
    /**
     * Free-text reason typed by the user, sent only when the chosen reason needs a comment and
     * otherwise set to an empty string before the request.
     */
    public String reasonByUser;
    /**
     * The currently shown cancel-reason sheet, assigned in showOnlyContentDialog; hideKeyBoard and
     * the cancel callbacks use it, so they only work after the sheet has been created.
     */
    DialogPlus dialog;
    /**
     * Paytm service created in makeDuePaymentWithPaytm; it stays null until the Pay button starts
     * a payment.
     */
    private PaytmPGService Service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content is set, so the no-title and
        // fullscreen flags go ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt_appointment_details);
        Application.activityResumed(this);

        // initComponents must come before the parsing below, because it is what assigns bundle and
        // the view fields.
        initComponents();
        setUpToolBar();

        // The "packages" extra holds entries separated by '#', each split on '?' into name, count
        // and unit cost. '?' is a regex quantifier, so it has to be escaped for split. Example:
        // "Cut?2?150.0#Spa?1?400" gives rows Cut (count 2, cost 300.0) and Spa (count 1, cost
        // 400.0).
        String[] packagesWithCostAndCount = bundle.getString("packages").split("\\#");
        ArrayList<RtPackageInfo> packages = new ArrayList<>(packagesWithCostAndCount.length);
        Double total = 0.0;
        int displayPrice = bundle.getInt("to_show");
        for (int i = 0; i < packagesWithCostAndCount.length; i++) {
            String name = packagesWithCostAndCount[i].split("\\?")[0];
            // The count may arrive as a decimal string; it is parsed as a double and truncated, so
            // "2.0" becomes 2.
            int count = (int) Double.parseDouble(packagesWithCostAndCount[i].split("\\?")[1]);
            // Stored cost is the line total, unit cost times count, not the unit price.
            Double cost = Double.parseDouble(packagesWithCostAndCount[i].split("\\?")[2]) * count;
            packages.add(new RtPackageInfo(name, count, cost, ""));
            // Only positive line totals add to total, so a zero-priced or negative line leaves the
            // pre-discount sum unchanged; for the example above total is 700.0.
            if (cost  > 0.0) {
                total += cost;
            }
        }

        appointmentDateTime.setText(bundle.getString("datetime"));
        totalAmount.setText("\u20B9" + bundle.getString("total"));
        taxAmount.setText("\u20B9" + bundle.getString("tax"));
        identifier.setText("Booking ID: " + bundle.getString("identifier"));
        // The row shows what is still due, or what was paid once nothing is. A cancelled booking
        // owes nothing, so it shows what was paid.
        int paid = Integer.parseInt(bundle.getString("amount_paid"));
        // Both "total" and "amount_paid" go through Integer.parseInt, so they must be whole-number
        // strings; a decimal such as "999.5" throws NumberFormatException. Example: total "1000",
        // paid "400", not cancelled gives 600, shown as "Amount due ₹600"; with paid "1000" it
        // gives 0, shown as "Amount paid ₹1000".
        int amountDueCalc = bundle.getInt("cancellationStatus") == 1 ? 0 : Integer.parseInt(bundle.getString("total")) - paid;
        amountDueLabel.setText(amountDueCalc > 0 ? "Amount due" : "Amount paid");
        amountDue.setText("\u20B9" + (amountDueCalc > 0 ? amountDueCalc : paid));
        CustomArrayAdapter adapter = new CustomArrayAdapter(this, packages);

        // An absent promo code or discount arrives as the literal text "null", which is what these
        // checks compare against; the keys themselves must be present, or equals is called on
        // null.
        String promo = bundle.getString("promoCode");
        if (!promo.equals("null")) {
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
            // The fixed discount is truncated toward zero for display, so "150.75" shows as ₹150.
            int round = (int) Double.parseDouble(bundle.getString("admin_discount_fixed_cost"));
            specialFixedTxt.setText("\u20B9" + round);
        }

        ListView listView = (ListView) findViewById(R.id.packages_list);
        // When any promo or discount applies, the undiscounted line sum is shown struck through
        // next to the final total, e.g. "₹700.0 " from the packages example, with the double's
        // ".0" kept.
        if (!promo.equals("null") || !bundle.getString("admin_discount").equals("null") || !bundle.getString("admin_discount_fixed_cost").equals("null")) {
            totalStrike.setVisibility(View.VISIBLE);
            totalStrike.setText("\u20B9" + total + " ");
            totalStrike.setPaintFlags(totalStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        listView.setAdapter(adapter);

        // status 2: appointment completed
        if (bundle.getInt("appointmentStatus") == 2 && bundle.getInt("customerHasRated") != 1 && bundle.getInt("cancellationStatus") != 1) {
            // Only one of these three actions shows. A completed appointment that is not yet rated
            // gets the rating button. An appointment that is neither completed nor cancelled gets
            // the cancel button and the change hint. A cancelled one gets the cancelled text. A
            // completed, already rated, uncancelled appointment shows none of them.
            btnRating.setVisibility(View.VISIBLE);
        } else if (bundle.getInt("appointmentStatus") != 2 && bundle.getInt("cancellationStatus") != 1) {
            btnCancel.setVisibility(View.VISIBLE);
            editAppointmentHint.setVisibility(View.VISIBLE);
        } else if (bundle.getInt("cancellationStatus") == 1) {
            txtCancel.setVisibility(View.VISIBLE);
        }
        // Pay shows only for a positive balance that the server offers to take (to_show 1).
        if (amountDueCalc > 0 && displayPrice == 1) {
            btnPay.setVisibility(View.VISIBLE);
        }

        editAppointmentHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call. If no app handles it, the exception is swallowed and the tap does
                // nothing.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550100100"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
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
                Intent intent = new Intent(RtAppointmentDetailsActivity.this, RatingActivity.class);
                // RatingActivity receives the appointment id as a string, the booking total, the
                // stylist name and the tip saved in shared preferences.
                intent.putExtra("appointment_id", String.valueOf(appointmentId));
                intent.putExtra("package_price", bundle.getString("total"));
                intent.putExtra("stylist_name", bundle.getString("stylist_name"));
                intent.putExtra("tip", CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "tip"));
                startActivity(intent);
                // Finishing here means Back from the rating screen does not return to these
                // details.
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping Cancel first fetches the standard reasons with the saved access token;
                // the sheet is only shown once they arrive.
                RestClient.get().getStandardCancellationReasons(CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token"), new Callback<GetCancellationReasons>() {
                    @Override
                    public void success(GetCancellationReasons getCancellationReasons, Response response) {
                        CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                        switch (getCancellationReasons.getStatus()) {
                            case 200:
                                // The fetched list must be stored before showDialog, because
                                // showDialog builds its adapter from standardReasons and the
                                // listeners index into the same object.
                                standardReasons = getCancellationReasons;
                                showDialog(Gravity.BOTTOM, true);
                                break;
                            default:
                                CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, getCancellationReasons.getErrorMessage());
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

    /**
     * Sends the cancel request for the booking identifier (the "identifier" extra, not
     * appointmentId) with the chosen reason's id and the typed comment. Precondition:
     * reasonClickIndex is a valid index, which the submit handler checks before calling.
     */
    private void callCancelNaturalsAppointment() {
        if (!CommonUtils.internetCheck(RtAppointmentDetailsActivity.this)) {
            CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "Please check your internet connection");
        } else {
            CommonUtils.loadingBox(RtAppointmentDetailsActivity.this);
            RestClient.get().cancelNaturalsAppointment(
                    CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token"),
                    bundle.getString("identifier"),
                    standardReasons.getData().get(reasonClickIndex).getReasonId(),
                    reasonByUser,
                    new Callback<CommonOutput>() {
                        @Override
                        public void success(CommonOutput commonOutput, Response response) {
                            CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                            if (commonOutput.getStatusCode() == 200) {
                                // Selection state is cleared before dismissing; the dismiss
                                // listener clears it again, so the order does not matter for
                                // correctness.
                                reasonByUser = "";
                                reasonClickIndex = -1;
                                dialog.dismiss();
                                CommonUtils.alertDialogWithButtons(
                                        RtAppointmentDetailsActivity.this,
                                        "",
                                        "Appointment cancelled successfully!",
                                        "Book\nAnother",
                                        "No,\nThanks",
                                        new CommonUtils.AlertCallBackInterface() {
                                    @Override
                                    public void positiveClick() {
                                        final Intent intent = new Intent(RtAppointmentDetailsActivity.this, SearchOrBookActivity.class);
                                        // NEW_TASK with CLEAR_TASK empties the back stack, so the
                                        // booking screen becomes the only screen and Back leaves
                                        // the app rather than returning to this cancelled
                                        // appointment.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void negativeClick() {
                                        Intent intent = new Intent(RtAppointmentDetailsActivity.this, MyAppointmentsActivity.class);
                                        // CLEAR_TOP reuses an existing MyAppointmentsActivity in
                                        // the stack and removes the screens above it, this one
                                        // included.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else if (commonOutput.getStatusCode() == 601) {
                                CommonUtils.invalidateAccessToken(RtAppointmentDetailsActivity.this, commonOutput.getErrorMessage());
                            } else {
                                CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, commonOutput.getErrorMessage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                            CommonUtils.alertDialog(RtAppointmentDetailsActivity.this,
                                    "Oops! An error occured. Please try again.");
                        }
                    });
        }
    }

    /*
    *  initiate due payment with paytm
     */
    private void makeDuePayment() {
        // The loading box is shown before the connectivity check, so the offline branch must stop
        // it again before showing its alert.
        CommonUtils.loadingBox(RtAppointmentDetailsActivity.this);
        if (!CommonUtils.internetCheck(RtAppointmentDetailsActivity.this)) {
            CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
            CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "No internet connection. Try again later.");
        } else {
            // Asks the server to open a payment for this appointment by id; the reply carries the
            // amount, order id and customer id that the Paytm order needs.
            RestClientStylist.get().initiatePendingPayment(CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token"), String.valueOf(appointmentId), "2", new Callback<InitiatePendingPaymentOutput>() {
                @Override
                public void success(InitiatePendingPaymentOutput initiatePendingPaymentOutput, Response response) {
                    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                    int statusCode = initiatePendingPaymentOutput.getStatusCode();

                    switch (statusCode) {
                        // Status 728 is the only reply that continues to the gateway; any other
                        // status shows the server's error message and stops.
                        case 728:
                            makeDuePaymentWithPaytm(initiatePendingPaymentOutput.getMessage().getAmount(), initiatePendingPaymentOutput.getMessage().getOrderId(), initiatePendingPaymentOutput.getMessage().getCustomerId());
                            break;
                        default:
                            CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, initiatePendingPaymentOutput.getErrorMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                    CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "Oops! An error occured. Please try again later.");
                }
            });
        }
    }

    /**
     * Builds a Paytm order from the server-issued order id, customer id and amount, plus fixed
     * request fields. It then starts the SDK's payment screen, whose callback reports the outcome
     * back here.
     */
    private void makeDuePaymentWithPaytm(String amount, String orderId, String customerId) {
        Service = PaytmPGService.getProductionService();
        // The merchant object is given two server endpoints, one for generating and one for
        // validating the transaction checksum.
        PaytmMerchant Merchant = new PaytmMerchant(
                "https://checksum.example:3001/paytm_generate_checksum",
                "https://checksum.example:3001/paytm_validate_checksum");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("CUST_ID", customerId);
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail108");
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("TXN_AMOUNT", amount);
        paramMap.put("THEME", "merchant");
        PaytmOrder Order = new PaytmOrder(paramMap);
        // The order and merchant must be initialized on the service before
        // startPaymentTransaction.
        Service.initialize(Order, Merchant, null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionSuccess(Bundle bundle) {
                Log.i("Success", "onTransactionSuccess :");

                // Only a RESPCODE of 1 goes on to confirm the payment with the server; any other
                // code ends silently here. A non-numeric or missing RESPCODE makes parseInt throw.
                if (Integer.parseInt(bundle.getString("RESPCODE")) == 1) {
                    callPendingPaymentAfterSucccess(bundle);
                }
            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle bundle) {
                // Gateway failures are only toasted; nothing is sent to the server and the Pay
                // button stays available for another try.
                Toast.makeText(RtAppointmentDetailsActivity.this, inErrorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void networkNotAvailable() {
                Log.i("Error", "networkNotAvailable");
                Toast.makeText(RtAppointmentDetailsActivity.this, "Network Failure! Transaction could not be completed!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.i("Error", "clientAuthenticationFailed :" + inErrorMessage);
                Toast.makeText(RtAppointmentDetailsActivity.this, inErrorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.i("Error", "someUIErrorOccurred :" + inErrorMessage);
                Toast.makeText(RtAppointmentDetailsActivity.this, inErrorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorLoadingWebPage(int errorCode, String inErrorMessage, String failingUrl) {
                // A page-load error is only logged, with no message shown to the user.
                Log.i("Error", "onErrorLoadingWebPage :" + inErrorMessage);
            }
        });
    }

    /*
    * On Paytm Payment after success transaction,
    * call this function to complete it
     */
    private void callPendingPaymentAfterSucccess(Bundle bundle) {
        // The parameter hides the bundle field, so every key read in this method comes from the
        // gateway's transaction response.
        String mId = bundle.getString("MID");
        String orderId = bundle.getString("ORDERID");
        String txnAmt = bundle.getString("TXNAMOUNT");
        String currency = bundle.getString("CURRENCY");
        String txnId = bundle.getString("TXNID");
        String bankTxnId = bundle.getString("BANKTXNID");
        String status = bundle.getString("STATUS");
        String respCode = bundle.getString("RESPCODE");
        String respMsg = bundle.getString("RESPMSG");
        String txnDate = bundle.getString("TXNDATE");
        String gatewayName = bundle.getString("GATEWAYNAME");
        String bankName = bundle.getString("BANKNAME");
        String paymentMode = bundle.getString("PAYMENTMODE");
        String isChecksumValid = bundle.getString("IS_CHECKSUM_VALID");
        // The promo fields are optional in the gateway response; when either key is absent it is
        // sent as an empty string.
        String promoCampId = "";
        String promoStatus = "";

        if (bundle.containsKey("PROMO_CAMP_ID")) {
            promoCampId = bundle.getString("PROMO_CAMP_ID");
        }

        if (bundle.containsKey("PROMO_STATUS")) {
            promoStatus = bundle.getString("PROMO_STATUS");
        }

        String accessToken = CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token");

        CommonUtils.loadingBox(this);

        if (!CommonUtils.internetCheck(RtAppointmentDetailsActivity.this)) {
            CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
            CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "No internet connection. Try again later.");
        } else {
            // Forwards every gateway field, together with the appointment id and access token, so
            // the server can record the payment against this appointment.
            RestClientStylist.get().pendingPaymentPaytmAfterSuccess(accessToken, String.valueOf(appointmentId), orderId, txnAmt, currency, txnId, bankTxnId, status, txnDate, gatewayName, bankName, paymentMode, isChecksumValid, promoCampId, promoStatus, respCode, respMsg, mId, new Callback<PendingPaymentPaytmAfterSuccessOutput>() {
                @Override
                public void success(PendingPaymentPaytmAfterSuccessOutput pendingPaymentPaytmAfterSuccessOutput, Response response) {
                    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                    int statusCode = pendingPaymentPaytmAfterSuccessOutput.getStatusCode();

                    switch (statusCode) {
                        // Status 731 confirms the payment was recorded; the dialog offers only a
                        // neutral "Ok", which opens the appointments list and closes this screen.
                        // The positive and negative handlers are empty because those buttons have
                        // empty labels.
                        case 731:
                            CommonUtils.alertDialogWithButtons(
                                    RtAppointmentDetailsActivity.this,
                                    "",
                                    "Payment Successful!",
                                    "",
                                    "",
                                    "Ok",
                                    new CommonUtils.AlertCallBackWithNeutralInterface() {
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

                        default:
                            // Any other status and any network failure also end on the
                            // appointments list after "Ok". Whatever the outcome, once a payment
                            // has been confirmed with the server the user leaves this screen.
                            CommonUtils.showAlertDialogWithCallback(RtAppointmentDetailsActivity.this, pendingPaymentPaytmAfterSuccessOutput.getErrorMessage(), "Ok", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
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

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                    CommonUtils.showAlertDialogWithCallback(RtAppointmentDetailsActivity.this, "Oops! An error occured. Please try again later.", "Ok", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                        @Override
                        public void neutralClick() {
                            Intent intent = new Intent(RtAppointmentDetailsActivity.this, MyAppointmentsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            });
        }
    }


    /**
     * Cancels through RestClientStylist, using the int appointmentId extra rather than the booking
     * identifier. It also reads the reason at reasonClickIndex, so a reason must already be
     * selected.
     */
    public void cancelAppointment() {
        CommonUtils.loadingBox(RtAppointmentDetailsActivity.this);
        if (!CommonUtils.internetCheck(RtAppointmentDetailsActivity.this)) {
            CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
            CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "No internet connection. Try again later.");
        } else {
            RestClientStylist.get().cancelAppointmentBookLater(CommonUtils.getSharedPreferencesString(RtAppointmentDetailsActivity.this, "access_token"), String.valueOf(bundle.getInt("appointmentId")), standardReasons.getData().get(reasonClickIndex).getReasonId(), reasonByUser, new Callback<GetCurrentAppointment>() {
                @Override
                public void success(GetCurrentAppointment getCurrentAppointment, Response response) {
                    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                    switch (getCurrentAppointment.getStatusCode()) {
                        case 200:
                            reasonByUser = "";
                            reasonClickIndex = -1;
                            dialog.dismiss();
                            CommonUtils.alertDialogWithButtons(
                                    RtAppointmentDetailsActivity.this,
                                    "",
                                    "Appointment cancelled successfully!",
                                    "Book\nAnother",
                                    "No,\nThanks",
                                    new CommonUtils.AlertCallBackInterface() {
                                        @Override
                                        public void positiveClick() {
                                            final Intent intent = new Intent(RtAppointmentDetailsActivity.this, SearchOrBookActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void negativeClick() {
                                            Intent intent = new Intent(RtAppointmentDetailsActivity.this, MyAppointmentsActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            break;

                        // On a non-200 status this variant, unlike callCancelNaturalsAppointment,
                        // also closes the sheet and clears the selection, so the user has to
                        // reopen it to try again.
                        default:
                            CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, getCurrentAppointment.getErrorMessage());
                            dialog.dismiss();
                            reasonClickIndex = -1;
                            reasonByUser = "";
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.loadingBoxStop(RtAppointmentDetailsActivity.this);
                    CommonUtils.alertDialog(RtAppointmentDetailsActivity.this, "Please try again later");
                }
            });
        }
    }


    private void setUpToolBar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        SpannableString s = new SpannableString(getResources().getString(R.string.title_activity_appointment_details));
        s.setSpan("RalewayRegular.ttf", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.toolbar_text)).setText(s);

        // The toolbar shows only the back button, which behaves like the system Back key.
        mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);

        mToolbar.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initComponents() {
        // Extras come from the launching intent; every later bundle read in onCreate and the click
        // handlers depends on this assignment.
        bundle = getIntent().getExtras();
        appointmentDateTime = (TextView) findViewById(R.id.appointment_date_time_text);
        totalAmount = (TextView) findViewById(R.id.total_amount_txt);
        identifier = (TextView) findViewById(R.id.identifier_txt);
        promoCodeLabel = (TextView) findViewById(R.id.promo_code_label);
        promoCodeText = (TextView) findViewById(R.id.promo_code_txt);
        specialLabel = (TextView) findViewById(R.id.special_label);
        specialTxt = (TextView) findViewById(R.id.special_txt);
        specialFixedLabel = (TextView) findViewById(R.id.special_fixed_label);
        specialFixedTxt = (TextView) findViewById(R.id.special_fixed_txt);
        totalStrike = (TextView) findViewById(R.id.total_amount_strikethrough_txt);

        btnRating = (LinearLayout) findViewById(R.id.btn_rate);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        txtCancel = (TextView) findViewById(R.id.txt_cancel);

        amountDueLabel = (TextView) findViewById(R.id.total_amount_paid_or_due);
        amountDue = (TextView) findViewById(R.id.total_amount_paid_txt);
        btnPay = (Button) findViewById(R.id.btn_pay);
        editAppointmentHint = (TextView) findViewById(R.id.edit_appointment_hint);

        taxAmount = (TextView) findViewById(R.id.tax_txt);

        // The int extra is kept in a field because the rating and payment requests send it as a
        // string.
        appointmentId = bundle.getInt("appointmentId");
    }

    /**
     * Hides the soft keyboard using the window token of the sheet's comment field, so dialog must
     * already exist.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialog.getFooterView().findViewById(R.id.edit_reason).getWindowToken(), 0);
    }

    private void showDialog(int gravity, boolean expanded) {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // DialogPlus routes every click inside the sheet here; only the footer's submit
                // button triggers an action.
                if (view == dialog.getFooterView().findViewById(R.id.submit_button)) {
                    if (reasonClickIndex == -1) {
                        Toast.makeText(RtAppointmentDetailsActivity.this, "Please select reason for cancellation", Toast.LENGTH_SHORT).show();
                    } else {
                        // getNeedsComment returns an Integer and is compared to the boxed value 1.
                        // Reasons that need a comment require non-blank text, trimmed first; other
                        // reasons send an empty comment.
                        if (standardReasons.getData().get(reasonClickIndex).getNeedsComment().equals(Integer.parseInt("1"))) {
                            EditText userReasonField = (EditText) dialog.getFooterView().findViewById(R.id.edit_reason);
                            reasonByUser = String.valueOf(userReasonField.getText()).trim();
                            if (reasonByUser.equals("")) {
                                Toast.makeText(RtAppointmentDetailsActivity.this, "Please specify the reason", Toast.LENGTH_SHORT).show();
                            } else {
                                callCancelNaturalsAppointment();
                            }
                        } else {
                            reasonByUser = "";
                            callCancelNaturalsAppointment();
                        }
                    }
                }
            }
        };

        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object o, View view, int position) {
                // After the increment, 0 means the header was tapped and any other value p selects
                // reason p - 1. For example, the first reason is reported as 0, becomes 1, and
                // sets reasonClickIndex to 0.
                position++; // dialogplus 1.11 leaves its header out of the position; count it back in
                if (position == 0) {
                    hideKeyBoard();
                } else {
                    // Clearing every flag before setting one keeps a single reason marked selected
                    // in the adapter.
                    for (int i = 0; i < standardReasons.getData().size(); i++) {
                        standardReasons.getData().get(i).setIsSelected(0);
                    }
                    reasonClickIndex = position - 1;
                    standardReasons.getData().get(position - 1).setIsSelected(1);
                    if (standardReasons.getData().get(position - 1).getNeedsComment().equals(Integer.parseInt("1"))) {
                        // The comment field is shown only for a reason that needs one; switching
                        // to a reason that doesn't hides the field and the keyboard.
                        dialog.getFooterView().findViewById(R.id.edit_reason).setVisibility(View.VISIBLE);
                    } else {
                        dialog.getFooterView().findViewById(R.id.edit_reason).setVisibility(View.GONE);
                        hideKeyBoard();

                    }
                    // Redraws the rows so the new isSelected flags show.
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        OnDismissListener dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialogPlus) {
                // Any dismissal, whether by back, outside tap or after a successful cancel,
                // forgets the selection, so a reopened sheet starts with nothing chosen.
                reasonByUser = "";
                reasonClickIndex = -1;
            }
        };

        OnCancelListener cancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialogPlus) {

            }
        };

        // A fresh adapter is built over the current standardReasons each time the sheet opens, and
        // kept in mAdapter so the item listener can refresh it.
        mAdapter = new CancelReasonsListAdapter(RtAppointmentDetailsActivity.this, standardReasons);
        Holder holder = new ListHolder();
        showOnlyContentDialog(holder, gravity, mAdapter, itemClickListener, dismissListener, cancelListener, clickListener);
    }

    private void showOnlyContentDialog(Holder holder, int gravity, BaseAdapter adapter, OnItemClickListener listener, OnDismissListener dismissListener, OnCancelListener cancelListener, OnClickListener clickListener) {
        // The footer holding the comment field and submit button is inflated here and passed to
        // the builder; later code reaches it through dialog.getFooterView().
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_footer, null, false);
        // The built sheet is stored in the dialog field, which hideKeyBoard and the cancel
        // callbacks use to reach the footer or dismiss the sheet.
        dialog = DialogPlus.newDialog(this)
                .setGravity(gravity)
                .setContentHolder(holder)
                .setOnClickListener(clickListener)
                .setOnItemClickListener(listener)
                .setOnDismissListener(dismissListener)
                .setOnCancelListener(cancelListener)
                .setExpanded(false)
                .setCancelable(true)
                .setAdapter(adapter)
                .setFooter(v)
                .setHeader(R.layout.dialog_header)
                .create();
        dialog.show();
        // The comment field starts hidden once the sheet is showing; the item listener reveals it
        // only for a reason that needs a comment.
        dialog.getFooterView().findViewById(R.id.edit_reason).setVisibility(View.GONE);
    }
}
