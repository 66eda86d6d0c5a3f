/*
 * Shows the payment step of the booking wizard: it lists the chosen packages, totals their cost,
 * lets the user apply or remove a promo code (typed or picked from a coupon sheet), and books the
 * request as cash on delivery or through Paytm. Arguments from newInstance are read in onCreate.
 * onCreateView builds the totals, wires the buttons and starts a session timer of mTTL seconds.
 * The confirm button leads to callPayment, whose server reply either finishes a COD booking or
 * hands off to payWithPaytm. A successful Paytm transaction is reported back through
 * callCreatePaytmAppointment. Promo state is kept in applyPromoCodeOutput, mStrPromoCode,
 * amountToPay and the coupon selection array arr, and every network call wraps itself in
 * startLoadingBox/stopLoadingBox.
 */
package com.dorvatia.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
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
import com.dorvatia.activities.BookingWizardActivity;
import com.dorvatia.activities.MyAppointmentsActivity;
import com.dorvatia.activities.SearchOrBookActivity;
import com.dorvatia.activities.SplashActivity;
import com.dorvatia.adapters.BookingWizardPaymentFragmentAdapter;
import com.dorvatia.adapters.CouponAdapter;
import com.dorvatia.model.RtPackageInfo;
import com.dorvatia.retrofit.ApplyPromoCodeOrderOutput;
import com.dorvatia.retrofit.CreatePaytmAppointmentOutput;
import com.dorvatia.retrofit.CurrentPromotionCodeOutput;
import com.dorvatia.retrofit.PaymentModeInitializeOutput;
import com.dorvatia.retrofit.RemovePromoOutput;
import com.dorvatia.retrofit.RestClientStylist;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookingWizardPaymentFragment extends Fragment {

    /**
     * Inflated layout kept so onCreateView can return it after all views are bound.
     */
    private View rootView;

    private ProgressDialog mProgressDialog;

    private ListView packageListView;

    /**
     * Packages in the cart, replaced in onCreate by the "packages" argument; each entry's
     * packageCost times count adds to the total.
     */
    private ArrayList<RtPackageInfo> mPackages = new ArrayList<RtPackageInfo>();

    private BookingWizardPaymentFragmentAdapter adapter;

    private TextView header, totalAmountLabel, totalAmountText, selectPaymentLabel, applyPromoLabel, totalAmountWithoutPromo;

    private EditText editPromo;

    private RadioButton paytmButton, codButton;

    private Button confirmButton, applyPromoButton, selectPromo;
    /**
     * Non-null only while a promo is applied; the apply button uses this to decide between
     * applying and removing, and callPayment uses it to choose which promo controls stay visible.
     */
    private ApplyPromoCodeOrderOutput applyPromoCodeOutput = null;
    private Double mPromotionPercentage = 0.0;
    int mMaxDiscountPrice = 0;
    /**
     * Cart total before any promo, rebuilt from mPackages in onCreateView and again after
     * removePromo succeeds.
     */
    private int mTotal = 0;

    private Double lat = 0.0, lng = 0.0;
    /**
     * Set only when the coupon request returns a non-empty list, at the same moment the coupon
     * dialog is built, so a non-null value means dialog can be shown again without refetching.
     */
    private CurrentPromotionCodeOutput couponOutput;
    private TextView orText;
    private DialogPlus dialog;
    private View holderView;
    /**
     * One flag per coupon, 1 for the coupon whose name matches the applied code and 0 otherwise;
     * handed to CouponAdapter and later rewritten in place followed by notifyDataSetChanged.
     */
    int[] arr;

    private ImageView paytmLogo;
    /**
     * Amount actually charged: the full total until a promo succeeds, then the server's cost after
     * promo; a value below 1 disables Paytm and forces COD, and it is sent as TXN_AMOUNT to Paytm.
     */
    private int amountToPay;
    CouponAdapter cAdapter;
    /**
     * Set to 1 when the session timer fires while the activity is not visible, so that onResume
     * can end the session once the user returns.
     */
    private int sessionExpire = 0;

    @Override
    public void onResume() {
        // Catches a timeout that fired in the background: the runnable only set the flag, and the
        // session is ended here.
        super.onResume();
        if (sessionExpire == 1)
            endSession();
    }

    /**
     * Dismisses any loading box, tells the user the cart expired, opens SearchOrBookActivity and
     * finishes the wizard, so the cart has to be built again.
     */
    public void endSession(){
        stopLoadingBox();
        Toast.makeText(getActivity(),"Your session has expired. Please remake your cart.", Toast.LENGTH_SHORT).show();
        Intent homeIntent = new Intent(getActivity(), SearchOrBookActivity.class);
        startActivity(homeIntent);
        getActivity().finish();
    }

    /**
     * Expects ll as "lat,lng"; any parse, geocoder or lookup exception falls into the catch and
     * yields "", and with no network it shows an alert and also returns "".
     */
    public String findAddress(String ll){
        String mCurrentAddress = "";
        try {
            Double lat = Double.valueOf(ll.split(",")[0]);
            Double lng = Double.valueOf(ll.split(",")[1]);
            if (!CommonUtils.internetCheck(getActivity())) {
                CommonUtils.alertDialog(getActivity(), "No network Available. Try again.");
            } else {
                Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> addresses = gcd.getFromLocation(lat, lng, 1);
                // No match from the geocoder leaves the result empty after a toast.
                if (addresses.size() < 1) {
                    Toast.makeText(getActivity(), "Cannot find this location", Toast.LENGTH_SHORT).show();
                    return mCurrentAddress;
                }
                String premises = addresses.get(0).getPremises();
                String Locality = addresses.get(0).getAddressLine(0);
                String town = addresses.get(0).getSubLocality();
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();

                // Each present part is appended followed by ", "; null parts are skipped.
                if (premises != null) {
                    mCurrentAddress = mCurrentAddress + premises + ", ";
                }
                if (Locality != null) {
                    mCurrentAddress = mCurrentAddress + Locality + ", ";
                }
                if (town != null) {
                    mCurrentAddress =  mCurrentAddress + town + ", ";
                }
                // State is used only when the city is missing, and is appended without a trailing
                // separator, so "A, B, Town, State" never ends in a comma.
                if (city != null) {
                    mCurrentAddress =  mCurrentAddress + city + ", ";
                } else if (state != null){
                    mCurrentAddress =  mCurrentAddress + state;
                }
                // Turns the trailing ", " into two spaces so trim drops it, e.g. "A, B, City, "
                // becomes "A, B, City".
                if (mCurrentAddress.endsWith(", ")) {
                    char[] arr = mCurrentAddress.toCharArray();
                    arr[mCurrentAddress.length() - 2] = ' ';
                    mCurrentAddress = String.valueOf(arr);
                }
                mCurrentAddress = mCurrentAddress.trim();
                Log.v("last address",mCurrentAddress);
            }
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return mCurrentAddress;
    }

    /**
     * Comma-separated package ids with each id repeated once per unit ordered, built in
     * onCreateView and passed along when a promo is applied.
     */
    private String mPackageString;
    String latLong = "";
    /**
     * Booking request id sent with every server call on this page: apply or remove promo, payment
     * mode, and creating the Paytm appointment.
     */
    private String requestId = "", specialRequest = "";
    String time, address;
    /**
     * Handler created on the thread that constructs the fragment; it runs the session timeout and
     * is the one whose callback is removed before Paytm starts.
     */
    final Handler handler = new Handler();

    /**
     * Packs everything the page needs into the argument bundle; ttl is the session length in
     * seconds and is read back as mTTL in onCreate.
     */
    public static BookingWizardPaymentFragment newInstance(ArrayList<RtPackageInfo> packages, String ll, String mTime, String mAddress, int ttl, String requestId, String specialRequest) {
        BookingWizardPaymentFragment fragment = new BookingWizardPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("packages", packages);
        args.putString("latLong", ll);
        args.putString("time", mTime);
        args.putString("address", mAddress);
        args.putInt("mTTL", ttl);
        args.putString("requestId", requestId);
        args.putString("specialRequest", specialRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads all arguments before any view exists, because onCreateView needs mPackages
        // non-empty and mTTL set.
        mPackages = getArguments().getParcelableArrayList("packages");
        latLong = getArguments().getString("latLong");
        time = getArguments().getString("time");
        address = getArguments().getString("address");
        mTTL = getArguments().getInt("mTTL");
        requestId = getArguments().getString("requestId");
        specialRequest = getArguments().getString("specialRequest");
        Answers.getInstance().logCustom(new CustomEvent("Entered Payment Page"));
    }

    private String mStrPromoCode = "";

    private PaytmPGService Service = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.booking_wizard_payment_fragment, container, false);

        packageListView = (ListView) rootView.findViewById(R.id.package_list);

        header = (TextView) rootView.findViewById(R.id.header_label_text);
        totalAmountLabel = (TextView) rootView.findViewById(R.id.total_amount_label);
        totalAmountText = (TextView) rootView.findViewById(R.id.total_amount_txt);
        totalAmountWithoutPromo = (TextView) rootView.findViewById(R.id.total_amount_strike_txt);
        selectPaymentLabel = (TextView) rootView.findViewById(R.id.select_payment_label);
        applyPromoLabel = (TextView) rootView.findViewById(R.id.apply_promo_label);

        editPromo = (EditText) rootView.findViewById(R.id.apply_promo_edit_text);
        adapter = new BookingWizardPaymentFragmentAdapter(getActivity(), mPackages);

        paytmButton = (RadioButton) rootView.findViewById(R.id.paytm_radio);
        codButton = (RadioButton) rootView.findViewById(R.id.cod_radio);
        confirmButton = (Button) rootView.findViewById(R.id.btn_continue);
        applyPromoButton = (Button) rootView.findViewById(R.id.apply_promo_btn);

        paytmLogo = (ImageView) rootView.findViewById(R.id.paytm_image);
        selectPromo = (Button) rootView.findViewById(R.id.select_promo);

        orText = (TextView) rootView.findViewById(R.id.or_text);
        // Reset so that rebuilding the view does not add the packages onto an earlier total.
        mTotal = 0;
        // The first package's id is written count times here (once above, then count−1 more), so
        // the main loop below only appends ids for index 1 onward. Example: id 5 with count 2 and
        // id 9 with count 1 gives "5,5,9".
        mPackageString = String.valueOf(mPackages.get(0).packageId);
        for (int i = 1; i < mPackages.get(0).count; i++) {
            mPackageString = mPackageString + "," + String.valueOf(mPackages.get(0).packageId);
        }
        for (int i = 0; i < mPackages.size(); i++) {
            // Example: 2 × 300 plus 1 × 200 gives mTotal 800, shown in both the live and the
            // struck-through total.
            mTotal += mPackages.get(i).packageCost * mPackages.get(i).count;
            if (i > 0) {
                for (int j = 1; j <= mPackages.get(i).count; j++) {
                    mPackageString = mPackageString + "," + String.valueOf(mPackages.get(i).packageId);
                }
            }
        }
        totalAmountText.setText("\u20b9" + String.valueOf(mTotal));
        totalAmountWithoutPromo.setText("\u20b9" + String.valueOf(mTotal));
        amountToPay = mTotal;
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf");
        // A zero total cannot go through Paytm, so Paytm is disabled and COD preselected with
        // paymentMode 1.
        if (amountToPay < 1) {
            paytmButton.setEnabled(false);
            codButton.setChecked(true);
            paymentMode = 1;
        }
        totalAmountLabel.setTypeface(tf);
        totalAmountText.setTypeface(tf);
        totalAmountWithoutPromo.setTypeface(tf);
        applyPromoLabel.setTypeface(tf2);
        selectPaymentLabel.setTypeface(tf);
        editPromo.setTypeface(tf2);
        paytmButton.setTypeface(tf);
        codButton.setTypeface(tf);
        applyPromoButton.setTypeface(tf2);
        orText.setTypeface(tf2);
        selectPromo.setTypeface(tf2);
        header.setTypeface(tf);

        packageListView.setAdapter(adapter);
        // Works out the screen diagonal in inches from pixels over dpi; e.g. 720×1280 at 320 dpi
        // gives 2.25 and 4.0 inches, whose diagonal is about 4.59.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        // Only on screens of 4.5 inches or less running below Lollipop is the list height fixed to
        // the sum of its rows.
        if (!(screenInches > 4.5) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CommonUtils.setListViewHeightBasedOnChildren(getActivity(), packageListView, R.dimen.list_item_size_wizard);
        }

        // paymentMode holds 1 for cash on delivery and 2 for Paytm, sent as a string to
        // paymentModeInitialize; the button label follows the choice.
        paytmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 2;
                confirmButton.setText("Make Payment");
            }
        });

        codButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 1;
                confirmButton.setText("Done");
            }
        });

        // Fetches coupons on the first tap; later taps reopen the dialog already built, since
        // couponOutput and dialog are set together.
        selectPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponOutput == null)
                    getCoupons();
                else
                    dialog.show();
            }
        });

        // Tapping the logo selects Paytm only when there is something to pay, matching the
        // disabled radio for totals under 1.
        paytmLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountToPay >= 1) {
                    paytmButton.setChecked(true);
                    paymentMode = 2;
                    confirmButton.setText("Make Payment");
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTTL is in seconds and startTime in milliseconds; with mTTL 300 the payment is
                // refused once 300000 ms have passed since the view was created.
                if (System.currentTimeMillis() - startTime >= mTTL * 1000)
                    endSession();
                else
                    callPayment();
            }
        });
        applyPromoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is also checked while a promo is applied; it then holds the uppercased
                // applied code, so it is non-empty and the tap goes on to removePromo.
                if (String.valueOf(editPromo.getText()).trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter a Promo Code", Toast.LENGTH_SHORT).show();
                } else {
                    if (applyPromoCodeOutput == null) {
                        getApplyPromoCode(mPackageString, String.valueOf(String.valueOf(editPromo.getText()).trim()));
                    } else {
                        removePromo();
                    }
                }
            }
        });

        // Starts the background timeout; startTime is taken just after, and the confirm button
        // compares against that same mTTL.
        activityTimeOutWithTTL(mTTL);

        startTime = System.currentTimeMillis();

        return rootView;
    }

    private Runnable sessionTimeoutRunnable;
    private int paymentMode = 1;
    private int mTTL = 0;
    private long startTime;

    /**
     * Posts a single delayed runnable that ends the session after ttl seconds: at once if the
     * activity is visible, otherwise by setting sessionExpire for onResume. Exceptions such as a
     * detached fragment are swallowed.
     */
    private void activityTimeOutWithTTL(int ttl){
        sessionTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!Application.isActivityVisible(getActivity()))
                        sessionExpire = 1;
                    else
                        endSession();
                } catch (Exception ignored){}
            }
        };
        handler.postDelayed(sessionTimeoutRunnable, (ttl * 1000));
    }

    /**
     * Asks the server for promotions near latLong; a non-empty list is cached in couponOutput and
     * shown as a bottom sheet, and an empty list or status 711 only shows a toast.
     */
    private void getCoupons() {
        startLoadingBox();

        if (!CommonUtils.internetCheck(getActivity())) {
            CommonUtils.alertDialog(getActivity(), "Please check your Internet Connection");
            stopLoadingBox();
        } else {
            RestClientStylist.get().getCurrentPromotions(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), latLong, new Callback<CurrentPromotionCodeOutput>() {
                @Override
                public void success(final CurrentPromotionCodeOutput currentPromotionCodeOutput, Response response) {
                    stopLoadingBox();
                    int status = currentPromotionCodeOutput.getStatusCode();
                    switch (status) {
                        case 200:
                            if (currentPromotionCodeOutput.getMessage().size() < 1) {
                                Toast.makeText(getActivity(), "Sorry! No coupons available in your area!", Toast.LENGTH_SHORT).show();
                            } else {
                                couponOutput = currentPromotionCodeOutput;
                                showDialog(Gravity.BOTTOM, true, couponOutput.getMessage());
                            }
                            break;
                        case 711:
                            Toast.makeText(getActivity(), "Sorry! No Coupons available in your area!", Toast.LENGTH_SHORT).show();
                            break;
                        // Status 601 offers only a Relaunch button, which clears the stored access
                        // token and restarts at the splash screen on top of a cleared task.
                        case 601:
                            CommonUtils.alertDialogWithButtons(getActivity(), "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(getActivity(), "access_token");
                                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(getActivity(), currentPromotionCodeOutput.getErrorMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    stopLoadingBox();
                    CommonUtils.alertDialog(getActivity(), "Oops! An error occured. Please try again.");
                }
            });
        }
    }

    /**
     * Builds the coupon sheet: arr marks the coupon matching mStrPromoCode, and tapping a coupon
     * applies it by name.
     */
    private void showDialog(int gravity, boolean expanded, final List<CurrentPromotionCodeOutput.Message> Promos) {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
            }
        };

        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                // Position 0 is treated as the header row and just closes the sheet, so any other
                // position is shifted down by one to index Promos.
                if (position == 0) {
                    dialog.dismiss();
                } else {
                    getApplyPromoCode(mPackageString, Promos.get(position - 1).getName());
                    dialog.dismiss();
                }
            }
        };

        OnDismissListener dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        };

        OnCancelListener cancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {

            }
        };

        Holder holder = new ListHolder();
        // The array is recreated per dialog, sized to this list, and is the same object later
        // updated by apply and remove.
        arr = new int[Promos.size()];
        for (int i = 0; i < Promos.size(); i++) {
            if (mStrPromoCode.equals("")) {
                arr[i] = 0;
            } else {
                if (Promos.get(i).getName().equalsIgnoreCase(mStrPromoCode)) {
                    arr[i] = 1;
                } else {
                    arr[i] = 0;
                }
            }

        }

        cAdapter = new CouponAdapter(getActivity(), Promos, arr);

        showOnlyContentDialog(holder, gravity, cAdapter, itemClickListener, dismissListener, cancelListener, clickListener, expanded);
    }

    private void showOnlyContentDialog(Holder holder, int gravity, BaseAdapter adapter,
                                       OnItemClickListener itemClickListener,
                                       OnDismissListener dismissListener, OnCancelListener cancelListener,
                                       OnClickListener onClickListener, boolean expanded) {
        // Stores the built sheet in the dialog field, which selectPromo reuses for later opens.
        dialog = DialogPlus.newDialog(getActivity())
                .setGravity(gravity)
                .setContentHolder(holder)
                .setOnClickListener(onClickListener)
                .setOnItemClickListener(itemClickListener)
                .setOnDismissListener(dismissListener)
                .setAdapter(adapter)
                .setOnCancelListener(cancelListener)
                .setExpanded(false, -1)
                .setCancelable(true)
                .setHeader(R.layout.coupon_header)
                .create();

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        ((TextView) dialog.getHeaderView().findViewById(R.id.coupon_header)).setTypeface(tf);

        holderView = dialog.getHolderView();
        dialog.show();
    }

    /**
     * Hides the promo controls before sending the chosen mode, leaving only the applied code
     * labeled "Promo Code Used:" when a promo is active. Status 728 continues to Paytm with the
     * returned order and customer ids, 726 confirms a COD booking and opens
     * MyAppointmentsActivity, and anything else shows the server message.
     */
    private void callPayment() {
        startLoadingBox();

        if (!CommonUtils.internetCheck(getActivity())) {
            CommonUtils.alertDialog(getActivity(), "Please check your Internet Connection");
            stopLoadingBox();
        } else {
            if (applyPromoCodeOutput != null) {
                applyPromoButton.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                selectPromo.setVisibility(View.GONE);
                applyPromoLabel.setText("Promo Code Used:");
            } else {
                applyPromoButton.setVisibility(View.GONE);
                applyPromoLabel.setVisibility(View.GONE);
                editPromo.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                selectPromo.setVisibility(View.GONE);
            }
            RestClientStylist.get().paymentModeInitialize(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), requestId, String.valueOf(paymentMode), specialRequest, new Callback<PaymentModeInitializeOutput>() {
                @Override
                public void success(final PaymentModeInitializeOutput paymentModeInitializeOutput, Response response) {
                    stopLoadingBox();
                    int status = paymentModeInitializeOutput.getStatusCode();
                    switch (status) {
                        case 728:
                            Answers.getInstance().logCustom(new CustomEvent("Appt booking attempted with Paytm"));
                            payWithPaytm(paymentModeInitializeOutput.getMessage().getOrderId(), paymentModeInitializeOutput.getMessage().getCustomerId());
                            break;
                        case 726:
                            Answers.getInstance().logCustom(new CustomEvent("Appt booking with COD"));
                            final Intent intent = new Intent(getActivity(), MyAppointmentsActivity.class);
                            CommonUtils.showAlertDialogWithCallback(getActivity(), paymentModeInitializeOutput.getErrorMessage(), "Okay", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                @Override
                                public void neutralClick() {
                                    AppEventsLogger.newLogger(getActivity()).logEvent("fb_mobile_purchase");
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(getActivity(), paymentModeInitializeOutput.getErrorMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    stopLoadingBox();
                    CommonUtils.alertDialog(getActivity(), "Oops! Something went wrong. Please try again later.");
                }
            });
        }
    }

    /**
     * Starts a Paytm production transaction for amountToPay using the server's order and customer
     * ids. The session timeout is cancelled first so it cannot end the page mid-payment, and every
     * failure callback sends the user back to a fresh booking wizard through reOpen.
     */
    private void payWithPaytm(String orderId, String customerId) {
        Service = PaytmPGService.getProductionService();

        PaytmMerchant Merchant = new PaytmMerchant("https://payments.example:3001/paytm_generate_checksum","https://payments.example:3001/paytm_validate_checksum");

        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put( "REQUEST_TYPE" , "DEFAULT");
        paramMap.put( "ORDER_ID" , orderId );
        paramMap.put( "MID" , "YOUR_PAYTM_MID" );
        paramMap.put( "CUST_ID" , customerId );
        paramMap.put( "CHANNEL_ID" , "WAP");
        paramMap.put( "INDUSTRY_TYPE_ID" , "Retail108" );
        paramMap.put( "WEBSITE" , "YOUR_PAYTM_WEBSITE" );
        paramMap.put( "TXN_AMOUNT" , String.valueOf(amountToPay) );
        paramMap.put( "THEME" , "merchant" );

        PaytmOrder Order = new PaytmOrder(paramMap);

        Service.initialize(Order,Merchant, null);

        // Must come before startPaymentTransaction, because the Paytm screen hides this activity
        // and the timer would otherwise flag the session as expired.
        handler.removeCallbacks(sessionTimeoutRunnable);

        Service.startPaymentTransaction(getActivity(), true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionSuccess(Bundle inResponse) {
                        Log.i("Success","onTransactionSuccess :");
                        // RESPCODE is parsed as an integer; only 1 leads to recording the
                        // appointment, any other code returns to search.
                        if(Integer.parseInt(inResponse.getString("RESPCODE")) == 1) {
                            Answers.getInstance().logCustom(new CustomEvent("Paytm transaction successful"));
                            callCreatePaytmAppointment(inResponse);
                        } else {
                            Intent intent = new Intent(getActivity(), SearchOrBookActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onTransactionFailure(String inErrorMessage,
                                                     Bundle inResponse) {
                        Toast.makeText(getActivity(), inErrorMessage, Toast.LENGTH_SHORT).show();
                        reOpen();
                    }
                    @Override
                    public void networkNotAvailable() {
                        Log.i("Error","networkNotAvailable");
                        Toast.makeText(getActivity(), "Network Failure! Transaction could not be completed!", Toast.LENGTH_LONG).show();
                        reOpen();
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Log.i("Error","clientAuthenticationFailed :" + inErrorMessage);
                        Toast.makeText(getActivity(), inErrorMessage, Toast.LENGTH_SHORT).show();
                        reOpen();
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Log.i("Error","someUIErrorOccurred :" + inErrorMessage);
                        Toast.makeText(getActivity(), inErrorMessage, Toast.LENGTH_SHORT).show();
                        reOpen();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        Log.i("Error","onErrorLoadingWebPage :" + inErrorMessage);
                        reOpen();
                    }
                });


    }

    /**
     * Starts BookingWizardActivity again with the same packages and location under the "list" and
     * "latLong" extras, then finishes this one.
     */
    private void reOpen() {
        Intent intent = new Intent(getActivity(), BookingWizardActivity.class);
        intent.putParcelableArrayListExtra("list", mPackages);
        intent.putExtra("latLong", latLong);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Copies the Paytm response fields into createPaytmAppointment; PROMO_CAMP_ID and PROMO_STATUS
     * are optional and default to "". Status 200 and 726 both end on MyAppointmentsActivity after
     * the user taps Okay; any other status or a network failure leads to SearchOrBookActivity.
     */
    private void callCreatePaytmAppointment(final Bundle inResponse) {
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
        String promoCampId = "";
        String promoStatus = "";
        if(inResponse.containsKey("PROMO_CAMP_ID"))
            promoCampId = inResponse.getString("PROMO_CAMP_ID");
        if(inResponse.containsKey("PROMO_STATUS"))
            promoStatus = inResponse.getString("PROMO_STATUS");
        String accessToken = CommonUtils.getSharedPreferencesString(getActivity(), "access_token");

        startLoadingBox();
        if (!CommonUtils.internetCheck(getActivity())) {
            stopLoadingBox();
            CommonUtils.alertDialog(getActivity(), "Please Check Your Internet Connection");
        } else {
            RestClientStylist.get().createPaytmAppointment(accessToken, requestId, orderId, txnAmt, currency, txnId, bankTxnId, status, txnDate, gatewayName, bankName, paymentMode, isChecksumValid, promoCampId, promoStatus, respCode, respMsg, mId, new Callback<CreatePaytmAppointmentOutput>() {
                @Override
                public void success(final CreatePaytmAppointmentOutput createPaytmAppointmentOutput, Response response) {
                    stopLoadingBox();
                    int statusCode = createPaytmAppointmentOutput.getStatusCode();
                    switch (statusCode) {
                        case 200:
                            Answers.getInstance().logCustom(new CustomEvent("Appt created with Paytm"));
                            CommonUtils.showAlertDialogWithCallback(getActivity(), createPaytmAppointmentOutput.getErrorMessage(), "Okay", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                @Override
                                public void neutralClick() {
                                    Intent intent = new Intent(getActivity(), MyAppointmentsActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                            break;
                        case 726:
                            CommonUtils.showAlertDialogWithCallback(getActivity(), createPaytmAppointmentOutput.getErrorMessage(), "Okay", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                @Override
                                public void neutralClick() {
                                    Intent intent = new Intent(getActivity(), MyAppointmentsActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                            break;
                        default:
                            CommonUtils.alertDialog(getActivity(), createPaytmAppointmentOutput.getErrorMessage());
                            Intent intent = new Intent(getActivity(), SearchOrBookActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    stopLoadingBox();
                    CommonUtils.showAlertDialogWithCallback(getActivity(), "Oops! Something went wrong. Please try again later.", "Okay", new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                        @Override
                        public void neutralClick() {
                            Intent intent = new Intent(getActivity(), SearchOrBookActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks the server to drop the promo on requestId, then rebuilds mTotal from the packages,
     * resets amountToPay and every promo field so the next apply starts clean, and re-enables or
     * disables Paytm as the new amount requires.
     */
    private void removePromo() {
        startLoadingBox();
        if (!CommonUtils.internetCheck(getActivity())) {
            stopLoadingBox();
            CommonUtils.alertDialog(getActivity(), "Please Check Your Internet Connection");
        } else {
            RestClientStylist.get().removePromoOrder(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), requestId, new Callback<RemovePromoOutput>() {
                @Override
                public void success(final RemovePromoOutput removePromoOutput, Response response) {
                    stopLoadingBox();
                    int status = removePromoOutput.getStatusCode();
                    switch (status) {
                        case 200:
                            mTotal = 0;
                            for (int i = 0; i < mPackages.size(); i++) {
                                mTotal += mPackages.get(i).packageCost * mPackages.get(i).count;
                            }
                            amountToPay = mTotal;
                            totalAmountText.setText("\u20b9" + String.valueOf(mTotal));
                            mStrPromoCode = "";
                            applyPromoCodeOutput = null;
                            applyPromoButton.setText("Apply");
                            editPromo.setEnabled(true);
                            editPromo.clearFocus();
                            editPromo.setText("");
                            totalAmountWithoutPromo.setVisibility(View.GONE);
                            if (amountToPay < 1) {
                                paytmButton.setEnabled(false);
                                codButton.setChecked(true);
                                paymentMode = 1;
                            } else {
                                paytmButton.setEnabled(true);
                            }
                            Toast.makeText(getActivity(), "Promo code removed", Toast.LENGTH_SHORT).show();
                            // arr exists only once the coupon dialog has been built, which
                            // couponOutput being non-null guarantees.
                            if (couponOutput != null) {
                                for (int i = 0; i < arr.length; i++) {
                                    arr[i] = 0;
                                    cAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        default:
                            CommonUtils.alertDialog(getActivity(), removePromoOutput.getErrorMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    stopLoadingBox();
                    CommonUtils.alertDialog(getActivity(), "Oops! Something went wrong. Please try again.");
                }
            });
        }
    }

    /**
     * Applies promoCode to requestId; on 200 the charged amount becomes the server's cost after
     * promo, the field is locked with the uppercased code and the button turns into Remove. Status
     * 601 forces a relaunch, and other statuses only show the server message.
     */
    private void getApplyPromoCode(String packages, final String promoCode) {
        startLoadingBox();
        if (!CommonUtils.internetCheck(getActivity())) {
            stopLoadingBox();
            CommonUtils.alertDialog(getActivity(), "Please Check Your Internet Connection");
        } else {
            RestClientStylist.get().applyPromoCodeOrder(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), requestId, promoCode, new Callback<ApplyPromoCodeOrderOutput>() {
                @Override
                public void success(final ApplyPromoCodeOrderOutput jsonObject, Response response) {
                    stopLoadingBox();
                    switch (jsonObject.getStatusCode()) {
                        case 200:
                            mStrPromoCode = promoCode;
                            applyPromoCodeOutput = jsonObject;
                            int totalAfterDiscount = applyPromoCodeOutput.getMessage().getCostAfterPromo();
                            amountToPay = totalAfterDiscount;
                            totalAmountText.setText("\u20b9" + totalAfterDiscount);
                            editPromo.setEnabled(false);
                            editPromo.setText(promoCode.toUpperCase());
                            applyPromoButton.setText("Remove");
                            // Strikes through the original total and shows it beside the
                            // discounted one; removePromo hides it again.
                            totalAmountWithoutPromo.setPaintFlags(totalAmountWithoutPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            totalAmountWithoutPromo.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "  Promo code successfully applied.", Toast.LENGTH_LONG).show();
                            mStrPromoCode = promoCode;
                            // A promo that brings the cost below 1 switches to COD just as a zero
                            // cart does in onCreateView.
                            if (amountToPay < 1) {
                                paytmButton.setEnabled(false);
                                codButton.setChecked(true);
                                paymentMode = 1;
                            } else {
                                paytmButton.setEnabled(true);
                            }
                            // Clears every coupon mark, then marks the first coupon whose name
                            // equals the applied code ignoring case, so a typed code also shows as
                            // selected in the sheet.
                            if (couponOutput != null) {
                                for (int i = 0; i < arr.length; i++) {
                                    arr[i] = 0;
                                    cAdapter.notifyDataSetChanged();
                                }
                                for (int i = 0; i < couponOutput.getMessage().size(); i++) {
                                    if (couponOutput.getMessage().get(i).getName().equalsIgnoreCase(promoCode)) {
                                        arr[i] = 1;
                                        cAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            break;
                        case 601:
                            CommonUtils.alertDialogWithButtons(getActivity(), "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {

                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(getActivity(), "access_token");
                                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                            break;
                        case 636:
                            CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                            break;
                        case 637:
                            CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                            break;
                        case 701:
                            CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                            break;
                        default:
                            CommonUtils.alertDialog(getActivity(), jsonObject.getErrorMessage());
                            break;
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    stopLoadingBox();
                    CommonUtils.alertDialog(getActivity(), "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * Closes any loading box CommonUtils may be showing, then shows a modal translucent dialog
     * dimmed to 0.5 with an animated loader.
     */
    public void startLoadingBox() {
        CommonUtils.loadingBoxStop(getActivity());
        mProgressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar); // dialog with custom loading box .xml
        mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.animated_loading_box);

        ImageView iv = (ImageView) mProgressDialog.findViewById(R.id.imageView);
        iv.setBackgroundResource(R.drawable.loader);
        final AnimationDrawable frame = (AnimationDrawable) iv.getBackground();
        frame.setVisible(true, true);
        // The frame animation is started from a posted runnable so it runs after the image view
        // has been laid out.
        iv.post(new Runnable() {
            public void run() {
                frame.start();
            }
        });
    }


    /**
     * Checks for null and visibility first, so callers can run it in every callback whether or not
     * a box is up.
     */
    public void stopLoadingBox() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
