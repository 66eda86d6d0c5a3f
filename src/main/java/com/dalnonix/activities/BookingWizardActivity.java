package com.dalnonix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.dalnonix.R;
import com.dalnonix.fragments.BookingWizardFragmentCart;
import com.dalnonix.fragments.BookingWizardPaymentFragment;
import com.dalnonix.fragments.MyAddressFragment;
import com.dalnonix.model.GetAllAddressOutput;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hosts the at-home booking: the cart page (date/time and address), the address list on top of
 * it, then the payment page. The cart comes from FragmentByDoorStep under "list".
 */
public class BookingWizardActivity extends BaseActivity implements BookingWizardFragmentCart.UpdateDateAddressOnNext,
        MyAddressFragment.OnFragmentInteractionListener {

    /**
     * The cart page is found again by this tag, both to skip reloading after recreation and to
     * hand it the chosen address.
     */
    private static final String CART_TAG = "booking_wizard_cart";

    /**
     * Set to 1 by MyAddressFragment when the user chooses to change the city; closeBookingWizard
     * then asks the home screen to open its city picker.
     */
    public int changeCity = 0;

    private ArrayList<RtPackageInfo> mPackages;
    private ArrayList<GetAllAddressOutput.Message> mAddresses = new ArrayList<GetAllAddressOutput.Message>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_wizard);
        Application.activityResumed(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Book Appointment");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Kept non-null so the cart page and the extra sent back on exit always get a list.
        mPackages = getIntent().getParcelableArrayListExtra("list");
        if (mPackages == null) {
            mPackages = new ArrayList<RtPackageInfo>();
        }
        // The cart page needs the customer's addresses, so it is shown once they are loaded.
        if (getSupportFragmentManager().findFragmentByTag(CART_TAG) == null) {
            // After recreation the restored cart page is already present, so the addresses are not
            // loaded a second time.
            getAllAddresses();
        }
    }

    private void getAllAddresses() {
        // Until the addresses load, nothing is shown but this retry-or-exit choice.
        if (!CommonUtils.internetCheck(this)) {
            offerTryAgain("Please Check Your Internet Connection");
            return;
        }
        CommonUtils.loadingBox(this);
        RestClient.get().getAllAddresses(CommonUtils.getSharedPreferencesString(this, "access_token"), new Callback<GetAllAddressOutput>() {
            @Override
            public void success(GetAllAddressOutput getAllAddressOutput, Response response) {
                CommonUtils.loadingBoxStop(BookingWizardActivity.this);
                // The status code is the server's own code in the body. A reply that Retrofit
                // counts as a success can still carry an error.
                switch (getAllAddressOutput.getStatusCode()) {
                    case 200:
                        // The list is cleared first so a second load does not duplicate addresses.
                        // A null list from the server leaves it empty.
                        mAddresses.clear();
                        if (getAllAddressOutput.getMessage() != null) {
                            mAddresses.addAll(getAllAddressOutput.getMessage());
                        }
                        showCart();
                        break;
                    // 601 goes to invalidateAccessToken with the server's message, and no cart
                    // page is shown.
                    case 601:
                        CommonUtils.invalidateAccessToken(BookingWizardActivity.this, getAllAddressOutput.getErrorMessage());
                        break;
                    default:
                        // Any other code leaves the wizard once the message is acknowledged.
                        CommonUtils.showAlertDialogWithCallback(BookingWizardActivity.this, getAllAddressOutput.getErrorMessage(), "Ok",
                                new CommonUtils.AlertCallBackInterfaceWithNeutral() {
                                    @Override
                                    public void neutralClick() {
                                        closeBookingWizard();
                                    }
                                });
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonUtils.loadingBoxStop(BookingWizardActivity.this);
                offerTryAgain("Please Try Again Later.");
            }
        });
    }

    /**
     * Try Again loads the addresses again; Exit leaves the wizard.
     */
    private void offerTryAgain(String message) {
        CommonUtils.alertDialogWithButtons(this, "Connection Failed", message, "Try Again", "Exit", "", new CommonUtils.AlertCallBackWithNeutralInterface() {
            @Override
            public void positiveClick() {
                getAllAddresses();
            }

            @Override
            public void negativeClick() {
                closeBookingWizard();
            }

            @Override
            public void neutralClick() {

            }
        });
    }

    /**
     * Shows the cart page with the packages, the addresses and the city's centre as "lat,long".
     */
    private void showCart() {
        // Both parts come from preferences as strings. For example, "12.97" and "77.59" give
        // "12.97,77.59".
        String latLong = CommonUtils.getSharedPreferencesString(this, "mlatitude") + ","
                + CommonUtils.getSharedPreferencesString(this, "mlongitude");
        Fragment cart = BookingWizardFragmentCart.newInstance(mAddresses, mPackages, latLong);
        // The reply can arrive after the state is saved, so the commit allows state loss.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.booking_wizard_container, cart, CART_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces the current page, keeping it on the back stack so back returns to it.
     */
    private void showPage(Fragment fragment) {
        // Like showCart, this allows state loss. A page committed after the state is saved can be
        // lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.booking_wizard_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void moveToPayment(String time, String packageString, int adressID, String city, Double totalTax) {
        showPage(BookingWizardPaymentFragment.newInstance(mPackages, time, packageString, adressID, city, totalTax));
    }

    @Override
    public void openAddressFragment(ArrayList<GetAllAddressOutput.Message> address) {
        // The address page gets the cart's own list, so an address added there is also known to
        // the cart when it comes back.
        showPage(MyAddressFragment.newInstance(address));
    }

    /**
     * Hands the chosen address to the cart page, which shows it once MyAddressFragment pops.
     */
    @Override
    public void updateSelectedAddress(int hash, String name, String city) {
        // The cart page, replaced but kept on the back stack, is still found by its tag. It has no
        // view until it comes back.
        BookingWizardFragmentCart cart = (BookingWizardFragmentCart) getSupportFragmentManager().findFragmentByTag(CART_TAG);
        if (cart != null) {
            cart.updateSelectedAddressInCart(hash, name, city);
        }
    }

    /**
     * Leaves the wizard for the home screen, handing the cart back so it is restored there, and
     * asking for the city picker when changeCity is 1.
     */
    public void closeBookingWizard() {
        Intent intent = new Intent(this, SearchOrBookActivity.class);
        intent.putParcelableArrayListExtra("selectedPackagesWithCount", mPackages);
        if (changeCity == 1) {
            intent.putExtra("change_city", true);
        }
        // CLEAR_TOP closes the screens above the home screen in this task, so back from home does
        // not lead into the wizard again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes to the previous page of the wizard; from the cart page it leaves the wizard.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Entries are the address and payment pages. The cart page was committed without the back
        // stack, so zero entries means the cart is showing or nothing has loaded yet.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            closeBookingWizard();
        }
    }
}
