/*
 * Runs the payment step of a booking flow: it lists the chosen packages, shows subtotal, tax and
 * final amount, lets the user apply or remove a promo code (typed in or picked from a fetched
 * coupon list), choose a payment option and submit the booking. newInstance packs the packages,
 * time, address, city and tax rate into arguments that onCreate reads back, and onCreateView turns
 * the packages into a comma-separated id string and a subtotal. Promo verification and removal
 * both change amountToPay, which calculateAndSetTax turns into the tax and final figures. Each
 * network call is wrapped by startLoadingBox/stopLoadingBox, and its status code is handled the
 * same way: 200 is success, 601 goes to CommonUtils.invalidateAccessToken, and anything else shows
 * the server's error message.
 */
package com.dalnonix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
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
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.dalnonix.R;
import com.dalnonix.activities.MyAppointmentsActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.adapters.BookingWizardPaymentFragmentAdapter;
import com.dalnonix.adapters.CouponAdapter;
import com.dalnonix.model.GetNaturalsPromotionsOutput;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.model.SubmitNaturalsBookingOutput;
import com.dalnonix.model.VerifyNaturalsPromoOutput;
import com.dalnonix.retrofit.CurrentPromotionCodeOutput;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.RestClientStylist;
import com.dalnonix.utils.CommonUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookingWizardPaymentFragment extends Fragment {
    private View rootView;
    /**
     * Cached coupon list, null until the first successful getCoupons call; once set, the promo
     * button reopens the existing dialog instead of fetching again.
     */
    private CurrentPromotionCodeOutput couponOutput;

    /**
     * Tax rate as a percentage (for example 18 for 18%), read from the "tax" argument.
     */
    Double taxPer;

    private ArrayList<RtPackageInfo> mPackages = new ArrayList<RtPackageInfo>();
    private ListView packageListView;
    private BookingWizardPaymentFragmentAdapter adapter;
    private TextView totalAmountLabel, header, totalAmountText, selectPaymentLabel;

    private ImageView paytmLogo;

    private Button confirmButton, applyPromoButton, selectPromo;
    private RadioButton paytmButton, codButton;
    private String mPackageString;
    private EditText editPromo;
    private ProgressDialog mProgressDialog;
    private VerifyNaturalsPromoOutput applyPromoCodeOutput = null;
    private DialogPlus dialog;
    private TextView applyPromoLabel, totalAmountWithoutPromo, orText, taxLabel, taxAmountView, finalAmountView, finalLabel;
    private View holderView;
    /**
     * Subtotal before any promo: the sum of packageCost × count over all packages.
     */
    private int mTotal = 0;
    private int taxAmt = 0;
    private int finalAmt = 0;
    /**
     * Amount after any promo and before tax; calculateAndSetTax derives taxAmt and finalAmt from
     * it, and a value below 1 disables the Paytm option.
     */
    private int amountToPay;
    /**
     * 1 when the codButton option is chosen (the default), 2 when Paytm is chosen; it only drives
     * the confirm button label in this class.
     */
    private int paymentMode = 1;
    private int addressId = -1;

    /**
     * Promo code currently applied, or "" when none; it is sent with the booking and used to mark
     * the matching coupon in the list.
     */
    private String mStrPromoCode = "";
    /**
     * One flag per coupon in the dialog, 1 for the coupon whose name matches the applied code and
     * 0 otherwise; CouponAdapter receives the same array, so changing it and calling
     * notifyDataSetChanged refreshes the list.
     */
    int[] arr;
    CouponAdapter cAdapter;
    String time, city;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * End Session
     **/

    public void endSession() {
        // Dismisses any loader first so it does not stay on top of the toast; the host activity is
        // then finished after SearchOrBookActivity is started.
        stopLoadingBox();
        Toast.makeText(getActivity(), "Your session has expired. Please remake your cart.", Toast.LENGTH_SHORT).show();
        Intent homeIntent = new Intent(getActivity(), SearchOrBookActivity.class);
        startActivity(homeIntent);
        getActivity().finish();
    }


    public BookingWizardPaymentFragment() {

    }

    /**
     * The tax value is stored with putDouble, which takes a primitive, so passing a null Double
     * throws on unboxing. The packages list must be non-empty because onCreateView reads its first
     * element.
     */
    public static BookingWizardPaymentFragment newInstance(ArrayList<RtPackageInfo> packages, String time, String packageList, int addressId, String city, Double tax) {
        BookingWizardPaymentFragment fragment = new BookingWizardPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("packages", packages);
        args.putString("time", time);
        args.putString("city", city);
        args.putInt("address_id", addressId);
        args.putDouble("tax", tax);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values stored by newInstance; these keys must match the ones used there.
        mPackages = getArguments().getParcelableArrayList("packages");
        time = getArguments().getString("time");
        city = getArguments().getString("city");
        addressId = getArguments().getInt("address_id");
        taxPer = getArguments().getDouble("tax");
        Answers.getInstance().logCustom(new CustomEvent("Entered Payment Page"));

    }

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
        taxLabel = (TextView) rootView.findViewById(R.id.tax_label);
        taxAmountView = (TextView) rootView.findViewById(R.id.tax_txt);
        finalLabel = (TextView) rootView.findViewById(R.id.total_amount_with_tax_label);
        finalAmountView = (TextView) rootView.findViewById(R.id.final_amt_txt);
        mTotal = 0;
        // Builds the package id string with one id per unit of count. For [id 5 × 2, id 7 × 1] the
        // first package gives "5,5" (it starts with one id and loops from 1 to count−1), and the
        // loop below appends ",7" for later packages (looping 1 to count), giving "5,5,7".
        mPackageString = String.valueOf(mPackages.get(0).packageId);
        for (int j = 1; j < mPackages.get(0).count; j++) {
            mPackageString += "," + String.valueOf(mPackages.get(0).packageId);
        }
        for (int i = 0; i < mPackages.size(); i++) {
            // The compound assignment casts the double sum back to int. Example: id 5 at 300 × 2
            // plus id 7 at 250 × 1 gives mTotal = 850.
            mTotal += (double) mPackages.get(i).packageCost * (double) mPackages.get(i).count;
            if (i > 0) {
                for (int j = 1; j <= mPackages.get(i).count; j++) {
                    mPackageString += "," + String.valueOf(mPackages.get(i).packageId);
                }

            }
        }
        totalAmountText.setText("₹" + String.valueOf(mTotal));
        // The struck-through pre-promo total gets its text here and only becomes visible when a
        // promo is applied.
        totalAmountWithoutPromo.setText("₹" + String.valueOf(mTotal));
        amountToPay = mTotal;
        calculateAndSetTax();

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf");
        // A zero or negative amount cannot go through Paytm, so only the codButton option is left
        // and paymentMode returns to 1.
        if (amountToPay < 1) {
            paytmButton.setEnabled(false);
            codButton.setChecked(true);
            paymentMode = 1;
        }

        totalAmountLabel.setTypeface(tf);
        taxLabel.setTypeface(tf);
        finalLabel.setTypeface(tf);
        totalAmountText.setTypeface(tf);
        taxAmountView.setTypeface(tf);
        finalAmountView.setTypeface(tf);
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
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // Diagonal size in inches from pixels and density: 1080×1920 at 480 dpi gives 2.25 and 4.0
        // inches, and sqrt(5.0625 + 16) ≈ 4.59, which takes the first branch.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        // Small screens on older Android versions need the list height set explicitly
        if (screenInches > 4.5) {
        } else if (Build.VERSION.SDK_INT < 21)
            CommonUtils.setListViewHeightBasedOnChildren(getActivity(), packageListView, R.dimen.list_item_size_wizard);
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

        selectPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap the coupons are fetched and the dialog is built; later taps
                // only reshow the dialog built by showOnlyContentDialog.
                if (couponOutput == null) {
                    getCoupons();
                } else {
                    dialog.show();
                }

            }
        });

        paytmLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logo does nothing while the amount is below 1, which matches the
                // disabled Paytm radio button.
                if (amountToPay < 1) {
                } else {
                    paytmButton.setChecked(true);
                    paymentMode = 2;
                    confirmButton.setText("Make Payment");
                }

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBooking();
            }

        });

        applyPromoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This one button toggles: with no verified promo (applyPromoCodeOutput null) it
                // verifies the trimmed text, and once a promo is applied it removes it.
                if (String.valueOf(editPromo.getText()).trim().isEmpty())
                    Toast.makeText(getActivity(), "Please enter a Promo Code", Toast.LENGTH_SHORT).show();
                else if (applyPromoCodeOutput == null) {
                    getApplyPromoCode(mPackageString, String.valueOf(String.valueOf(editPromo.getText()).trim()));
                } else {
                    removePromo();
                }
            }
        });

        return rootView;
    }

    private void calculateAndSetTax() {
        // Tax is truncated to whole rupees. Example: amountToPay 999 at 18% gives 179.82, stored
        // as 179, so finalAmt = 1178.
        taxAmt = (int) (amountToPay * taxPer / 100.0);
        finalAmt = amountToPay + taxAmt;
        taxAmountView.setText("" + "₹" + String.valueOf(taxAmt));
        finalAmountView.setText("" + "₹" + String.valueOf(finalAmt));
    }

    /**
     * Submits the booking for the selected packages, promo code, time and address
     */

    private void callBooking() {
        if (!CommonUtils.internetCheck(getActivity()))
            CommonUtils.alertDialog(getActivity(), "Please check your internet connection");
        else {
            startLoadingBox();
            // Sends the package id string, stored access token, applied promo code ("" when none),
            // chosen time and address id.
            RestClient.get().submitNaturalsBooking(mPackageString, CommonUtils.getSharedPreferencesString(getActivity(), "access_token")
                    , mStrPromoCode, time, addressId, new Callback<SubmitNaturalsBookingOutput>() {
                        @Override
                        public void success(final SubmitNaturalsBookingOutput submitNaturalsBookingOutput, Response response) {
                            stopLoadingBox();
                            switch (submitNaturalsBookingOutput.getStatusCode()) {
                                case 200:
                                    // On success the user must tap "Okay"; only then is the
                                    // purchase event logged, MyAppointmentsActivity opened and
                                    // this activity finished.
                                    final Intent intent = new Intent(getActivity(), MyAppointmentsActivity.class);
                                    CommonUtils.showAlertDialogWithCallback(getActivity(), submitNaturalsBookingOutput.getMessage().getDisplayMessage(), "Okay",
                                            new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                                @Override
                                                public void neutralClick() {
                                                    // Log purchase event
                                                    AppEventsLogger.newLogger(getActivity()).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            });

                                    break;

                                case 601:
                                    CommonUtils.invalidateAccessToken(getActivity(), submitNaturalsBookingOutput.getErrorMessage());
                                    break;

                                default:
                                    CommonUtils.alertDialog(getActivity(), submitNaturalsBookingOutput.getErrorMessage());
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

    private void getCoupons() {

        // The loader is shown before the connectivity check and hidden again right away when
        // offline.
        startLoadingBox();
        if (!CommonUtils.internetCheck(getActivity())) {
            CommonUtils.alertDialog(getActivity(), "Please check your Internet Connection");
            stopLoadingBox();
        } else {
            RestClientStylist.get().getNaturalsPromotions(CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), city, new Callback<GetNaturalsPromotionsOutput>() {
                @Override
                public void success(GetNaturalsPromotionsOutput currentPromotionCodeOutput, Response response) {
                    stopLoadingBox();
                    int status = currentPromotionCodeOutput.getStatusCode();
                    switch (status) {
                        case 200:
                            // An empty list at status 200 and status 711 both end with the same
                            // "no coupons" toast and leave couponOutput null, so the next tap
                            // fetches again.
                            if (currentPromotionCodeOutput.getMessage().size() < 1)
                                Toast.makeText(getActivity(), "Sorry! No coupons available in your area!", Toast.LENGTH_SHORT).show();
                            else {
                                List<CurrentPromotionCodeOutput.Message> mPromotionList = new ArrayList<>();
                                // Copies only each promotion's name and description into the
                                // CurrentPromotionCodeOutput.Message form that the coupon dialog
                                // uses.
                                for (int i = 0; i < currentPromotionCodeOutput.getMessage().size(); i++)
                                    mPromotionList.add((new CurrentPromotionCodeOutput()).new Message(currentPromotionCodeOutput.getMessage().get(i).getName(), currentPromotionCodeOutput.getMessage().get(i).getDescription()));
                                couponOutput = new CurrentPromotionCodeOutput(mPromotionList);
                                showDialog(Gravity.BOTTOM, true, couponOutput.getMessage());
                            }
                            break;

                        case 601:
                            CommonUtils.invalidateAccessToken(getActivity(), currentPromotionCodeOutput.getErrorMessage());
                            break;
                        case 711:
                            Toast.makeText(getActivity(), "Sorry! No Coupons available in your area!", Toast.LENGTH_SHORT).show();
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
     * Builds the coupon picker. Tapping a coupon verifies its name as a promo code through
     * getApplyPromoCode, and the dialog is dismissed whether the header or a coupon was tapped.
     */
    private void showDialog(int gravity, boolean expanded, final List<CurrentPromotionCodeOutput.Message> promos) {


        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
            }
        };

        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                position++; // dialogplus 1.11 leaves its header out of the position; count it back in
                // Position 0 is the header
                if (position == 0) {
                    dialog.dismiss();
                } else {
                    // After the increment, tapping the first coupon gives position 1, which maps
                    // to promos.get(0).
                    getApplyPromoCode(mPackageString, promos.get(position - 1).getName());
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
        // Marks the coupon matching an already applied code (case-insensitive) so the list can
        // show it as selected when it is first built.
        arr = new int[promos.size()];
        for (int i = 0; i < promos.size(); i++) {
            if (!mStrPromoCode.equals("")) {
                if (promos.get(i).getName().equalsIgnoreCase(mStrPromoCode))
                    arr[i] = 1;
                else
                    arr[i] = 0;
            } else
                arr[i] = 0;
        }
        cAdapter = new CouponAdapter(getActivity(), promos, arr);
        showOnlyContentDialog(holder, gravity, cAdapter, itemClickListener, dismissListener, cancelListener, clickListener, expanded);
    }

    private void showOnlyContentDialog(Holder holder, int gravity, BaseAdapter adapter,
                                       OnItemClickListener itemClickListener, OnDismissListener dismissListener,
                                       OnCancelListener cancelListener, OnClickListener onClickListener, boolean expanded) {
        // Assigns the shared dialog field that the selectPromo handler later reshows; the header
        // layout must contain R.id.coupon_header for the font lookup below.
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
        TextView coupon_header_text = (TextView) dialog.getHeaderView().findViewById(R.id.coupon_header);
        coupon_header_text.setTypeface(tf);
        holderView = dialog.getHolderView();
        dialog.show();
    }

    /**
     * Restores the subtotal by summing the packages again rather than from a saved value, then
     * resets every piece of promo state so the apply button goes back to verifying.
     */
    private void removePromo() {
        mTotal = 0;
        for (int i = 0; i < mPackages.size(); i++) {
            mTotal += (double) mPackages.get(i).packageCost * (double) mPackages.get(i).count;
        }
        amountToPay = mTotal;
        totalAmountText.setText("₹" + String.valueOf(mTotal));
        calculateAndSetTax();
        mStrPromoCode = "";
        // Clearing this flag switches the apply button's next tap back to verification.
        applyPromoCodeOutput = null;
        applyPromoButton.setText("Apply");
        editPromo.setEnabled(true);
        editPromo.clearFocus();
        editPromo.setText("");
        totalAmountWithoutPromo.setVisibility(View.GONE);
        // Re-runs the payment-option rule for the restored amount and re-enables Paytm when it is
        // 1 or more.
        if (amountToPay < 1) {
            paytmButton.setEnabled(false);
            codButton.setChecked(true);
            paymentMode = 1;
        } else {
            paytmButton.setEnabled(true);
        }
        Toast.makeText(getActivity(), "Promo code removed", Toast.LENGTH_SHORT).show();
        // The coupon flags exist only once the coupon dialog has been built, which happens
        // together with setting couponOutput.
        if (couponOutput != null) {
            for (int i = 0; i < arr.length; i++) {
                arr[i] = 0;
                cAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getApplyPromoCode(String packages, final String promoCode) {
        // Shared by the typed-code button and coupon taps; the code stays unapplied unless the
        // server returns status 200.
        startLoadingBox();
        if (!CommonUtils.internetCheck(getActivity())) {
            stopLoadingBox();
            CommonUtils.alertDialog(getActivity(), "Please Check Your Internet Connection");
        } else {
            RestClientStylist.get().verifyNaturalsPromo(packages, CommonUtils.getSharedPreferencesString(getActivity(), "access_token"), promoCode, time, new Callback<VerifyNaturalsPromoOutput>() {
                @Override
                public void success(VerifyNaturalsPromoOutput jsonObject, Response response) {
                    stopLoadingBox();
                    switch (jsonObject.getStatusCode()) {
                        case 200:
                            // Verified codes replace amountToPay with the server's cost after
                            // promo, while mTotal keeps the original subtotal for the
                            // struck-through view.
                            mStrPromoCode = promoCode;
                            applyPromoCodeOutput = jsonObject;

                            int totalAfterDiscount = applyPromoCodeOutput.getMessage().getCostAfterPromo();
                            amountToPay = totalAfterDiscount;
                            totalAmountText.setText("₹" + totalAfterDiscount);
                            calculateAndSetTax();
                            editPromo.setEnabled(false);
                            editPromo.setText(promoCode.toUpperCase());
                            // Setting applyPromoCodeOutput and this label means the next tap on
                            // the button calls removePromo.
                            applyPromoButton.setText("Remove");
                            totalAmountWithoutPromo.setPaintFlags(totalAmountWithoutPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            totalAmountWithoutPromo.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "  Promo code successfully applied.", Toast.LENGTH_LONG).show();
                            mStrPromoCode = promoCode;
                            if (amountToPay < 1) {
                                paytmButton.setEnabled(false);
                                codButton.setChecked(true);
                                paymentMode = 1;
                            } else {
                                paytmButton.setEnabled(true);
                            }
                            // Clears every coupon flag, then marks the first coupon whose name
                            // matches the verified code ignoring case, so a typed code that equals
                            // a listed coupon also shows as selected.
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
                            CommonUtils.invalidateAccessToken(getActivity(), jsonObject.getErrorMessage());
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

    public void startLoadingBox() {
        // Clears any loader CommonUtils may be showing before a new one is created, and the new
        // dialog replaces the field, so only the latest one can be dismissed through
        // stopLoadingBox.
        CommonUtils.loadingBoxStop(getActivity());
        mProgressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        // The custom layout is set after show(), which replaces the progress dialog's own layout;
        // the layout must contain R.id.imageView.
        mProgressDialog.setContentView(R.layout.animated_loading_box);
        ImageView iv = (ImageView) mProgressDialog.findViewById(R.id.imageView);
        iv.setBackgroundResource(R.drawable.loader);
        final AnimationDrawable frame = (AnimationDrawable) iv.getBackground();
        frame.setVisible(true, true);
        // Starting the animation is posted to the image view so it runs after the view is attached
        // and laid out, not while the dialog is still being built.
        iv.post(new Runnable() {
            @Override
            public void run() {
                frame.start();
            }
        });
    }

    public void stopLoadingBox() {
        // Does nothing when no loader has been created yet or it is already dismissed, so failure
        // paths can call it without checking first.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
