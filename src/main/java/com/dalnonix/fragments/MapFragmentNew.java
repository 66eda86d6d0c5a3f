/*
 * Shows salons near a location in a list and lets the user change that location. newInstance
 * stores latitude, longitude and address as arguments; onCreateView reads them, requests nearby
 * salons, binds the RecyclerView to listFilterSalon and reverse-geocodes the point into the header
 * text. The search menu item opens SelectAddressActivity, and its result (request code 1000)
 * replaces the coordinates and address, fetches again behind a loading box and geocodes again.
 * listSalon holds the full server result and listFilterSalon the shown subset, rebuilt by
 * salonSearchFilter. When the activity is hidden, closing the loading box is put off through
 * mDismissPending until onResume.
 */
package com.dalnonix.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dalnonix.R;
import com.dalnonix.activities.SelectAddressActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.adapters.SalonListAdapter;
import com.dalnonix.animation.FlipAnimation;
import com.dalnonix.constants.AppConstants;
import com.dalnonix.entities.Salon;
import com.dalnonix.retrofit.GetNearestSalons;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MapFragmentNew extends Fragment implements SalonListAdapter.FilterSearch {
    MenuItem menu1, menuItemChair;
    View mRootView;
    TextView mCurrentAdd;
    RecyclerView mRecyclerViewList;    private Salon salon;
    private ProgressDialog mProgressDialog;
    private SalonListAdapter salonListAdapter;
    /**
     * Full result of the last fetch; unlike listFilterSalon it is replaced by a new list on each
     * fetch, since the adapter does not hold it.
     */
    private ArrayList<Salon> listSalon = new ArrayList<>();    SalonListAdapter.OnItemClickListener mItemClickListener;
    /**
     * The adapter's own list, so it is only cleared and refilled in place; assigning a new list
     * here would leave the adapter showing the old one.
     */
    private ArrayList<Salon> listFilterSalon = new ArrayList<>();
    private HashMap<Marker, Salon> hashMap = new HashMap<>();
    /**
     * 0,0 stands for no location; getSalonListCall refuses to fetch for it.
     */
    private double mLatitude = 0, mLongitude = 0;
    private String mAddress = "";
    private Context mContext;
    SupportMapFragment mapFragment;
    /**
     * Set by stopLoadingBox while the activity is hidden; onResume then dismisses the dialog and
     * clears it.
     */
    private boolean mDismissPending = false;


    public MapFragmentNew() {
        // Required empty public constructor
    }

    /**
     * putDouble unboxes the Double arguments, so a null lat or lon throws NullPointerException
     * here.
     */
    public static MapFragmentNew newInstance(Double lat, Double lon, String add) {
        MapFragmentNew fragment = new MapFragmentNew();
        Bundle args = new Bundle();
        args.putDouble("Lat", lat);
        args.putDouble("Lon", lon);
        args.putString("add", add);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view would be attached, so nothing is inflated, fetched or
        // geocoded.
        if (container == null) {
            return null;
        }
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        mRootView = inflater.inflate(R.layout.fragment_map, container, false);
/*
      Getting the Value from Arguments
      */
        mLatitude = getArguments().getDouble("Lat");
        mLongitude = getArguments().getDouble("Lon");
        mAddress = getArguments().getString("add");

        // Kept for the alerts and preference reads made inside the Retrofit callback.
        mContext = getActivity();
        mCurrentAdd = (TextView) mRootView.findViewById(R.id.current_location_txt);

        /*ListView Animation*/

        ImageView mListView = (ImageView) mRootView.findViewById(R.id.list_txt);
        mListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

/*
      To Get the Response From Service Call
      */
        getSalonListCall("0");

        // The fetch above runs before the adapter exists. It only touches salonListAdapter behind
        // a null check or inside the Retrofit callback, and that callback is delivered on the main
        // thread after this method has returned.
        mRecyclerViewList = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewList.setItemAnimator(new DefaultItemAnimator());

        /**Adapter my implementation*/
        salonListAdapter = new SalonListAdapter(listFilterSalon, R.layout.salon_row, getActivity(), false);
        // Hands the adapter this fragment, whose salonSearchFilter implements FilterSearch.
        salonListAdapter.setSalonCallback(this);
        mRecyclerViewList.setAdapter(salonListAdapter);

        salonListAdapter.mySetOnItemClickListener(new SalonListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only position 0 flips the card; clicks on other rows do nothing.
                switch (position) {

                    case 0:
                        flipCard();
                        break;

                }

            }
        });

        // Fills the header from the starting coordinates; any failure is printed and the header
        // keeps its layout text.
        findAddress(new LatLng(mLatitude, mLongitude));

        return mRootView;
    }


    @Override
    public void onResume() {

        super.onResume();
        // Completes a dismissal put off by stopLoadingBox. The flag is cleared either way, so an
        // old request cannot close a later dialog.
        if (mDismissPending && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mDismissPending = false;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host's menu must hold both items; findItem returns null for a missing one and the
        // chained setVisible would then throw.
        menu1 = menu.findItem(R.id.search).setVisible(true);
        menuItemChair = menu.findItem(R.id.booking_icon).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.search:
                Intent intent = new Intent(getActivity(), SelectAddressActivity.class);

                // The extra key matches the one onActivityResult reads the chosen Address from,
                // and 1000 must match the case there.
                intent.putExtra("salon location", String.valueOf(mAddress.trim()));
                startActivityForResult(intent, 1000);
                return true;
            case R.id.action_settings:

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * FlipAnimation swaps the face and back views; when the face is already hidden the animation
     * is reversed, so repeated calls toggle between the two sides.
     */
    private void flipCard() {
        View rootLayout = mRootView.findViewById(R.id.main_activity_root);
        View cardFace = mRootView.findViewById(R.id.main_activity_card_face);
        View cardBack = mRootView.findViewById(R.id.main_activity_card_back);
        FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

        if (cardFace.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        rootLayout.startAnimation(flipAnimation);
    }

    /***************************
     * Search Listing of Places
     ****************************************/
    @Override
    public void salonSearchFilter(String salon) {
        // Substring match on the lowercased salon name; the query itself is used as given, so
        // "hair" matches "Hair Studio" but "Hair" matches nothing. An empty query matches every
        // salon and restores the full list.
        listFilterSalon.clear();

        for (int i = 0; i < listSalon.size(); i++) {
            if (listSalon.get(i).getSalonName().toLowerCase().contains(salon)) {
                listFilterSalon.add(listSalon.get(i));
            }
        }
        salonListAdapter.notifyDataSetChanged();
    }

    /****
     * Service call for getting places based upon current location
     * input : progress String + latitude + longitude
     */
    private void getSalonListCall(String progress) {
        // "1" shows the loading box; any other value, such as the "0" from onCreateView, skips it.
        if (progress.equals("1")) {
            startLoadingBox();
        }

        // With no location neither a fetch nor the list reset below happens; only an alert is
        // shown.
        if (mLongitude == Double.parseDouble("0") && mLatitude == Double.parseDouble("0")) {
            stopLoadingBox();
            CommonUtils.alertDialog(mContext, "Please Select Appropriate Location.");
        } else if (!CommonUtils.internetCheck(getActivity())) {
            stopLoadingBox();
            CommonUtils.alertDialog(mContext, "Please Check Your Internet Connection");
        } else {
            // Both lists are emptied and the adapter refreshed before the request, so old salons
            // are not shown while the new ones load.
            listSalon = new ArrayList<Salon>();
            listSalon.clear();
            listFilterSalon.clear();
            if (salonListAdapter != null) {
                salonListAdapter.notifyDataSetChanged();
            }
            /**Retrofit call for nearest salons list**/
            RestClient.get().getNearestSalonsCall(CommonUtils.getSharedPreferencesString(mContext, "access_token"), mLatitude, mLongitude, new Callback<GetNearestSalons>() {
                @Override
                public void success(GetNearestSalons getNearestSalons, Response response) {
                    switch (getNearestSalons.getStatus()) {
                        case 200:

                            // Each result becomes one Salon added to both lists, its distance
                            // multiplied by AppConstants.MILE_TO_KM_CONVERSION; the adapter is
                            // refreshed once after the loop.
                            for (int i = 0; i < getNearestSalons.getData().size(); i++) {
                                GetNearestSalons.NearestSalons nearestSalon = getNearestSalons.getData().get(i);
                                Salon salon = new Salon(nearestSalon.getBusinessId(), nearestSalon.getBusinessName(), nearestSalon.getBusinessAddress(),
                                        nearestSalon.getDistance() * AppConstants.MILE_TO_KM_CONVERSION, nearestSalon.getBusinessFinalRating(), 0, 0,
                                        nearestSalon.getBusinessLatitude(), nearestSalon.getBusinessLongitude(), nearestSalon.getBusinessCurrencyType());
                                salon.setSalonImage(nearestSalon.getProfileImagePath());
                                listFilterSalon.add(salon);
                                listSalon.add(salon);
                            }

                            salonListAdapter.notifyDataSetChanged();
                            stopLoadingBox();
                            break;

                        // A 204 status in the body is treated as an expired access token: Relaunch
                        // clears the stored token, opens SplashActivity and finishes this
                        // activity.
                        case 204:
                            stopLoadingBox();
                            CommonUtils.alertDialogWithButtons(getActivity(), "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                @Override
                                public void positiveClick() {


                                }

                                @Override
                                public void negativeClick() {

                                }

                                @Override
                                public void neutralClick() {
                                    CommonUtils.clearSharedPreferencesString(mContext, "access_token");
                                    Intent intent = new Intent(mContext, SplashActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
                                    // existing SplashActivity in the task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    startActivity(intent);
                                    getActivity().finish();

                                }
                            });
                            break;

                        // Any other status shows the server's message as it stands.
                        default:
                            stopLoadingBox();
                            CommonUtils.alertDialog(mContext, getNearestSalons.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or conversion errors close the loader and show a generic alert.
                    stopLoadingBox();
                    /**Error Alert dialog**/
                    CommonUtils.alertDialog(getActivity(), "Please Try Again Later.");
                }
            });
        }
    }

    /**
     * A method to find Address of selected place
     */
    private void findAddress(LatLng point) {
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // At most one address is asked for; an empty result makes get(0) throw, and the catch
            // below leaves the header unchanged.
            List<Address> addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);

            //list address down
            addresses.get(0).getLocality();
            String subldo = addresses.get(0).getSubLocality();

            String city = addresses.get(0).getLocality();
            String admArea = addresses.get(0).getAdminArea();
            // A null part is joined as the text "null".
            mCurrentAdd.setText(subldo + ", " + city + ", " + admArea);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Only the search request started from onOptionsItemSelected is handled here.
            case 1000:
                final Activity activity = getActivity();

                // On cancel the location is kept and data is not read.
                if (resultCode == Activity.RESULT_OK) {

                    Address addressCustomer = data.getParcelableExtra("salon location");
                    StringBuilder stringCustomerAddress = new StringBuilder();
                    // Each line is followed by ", ", e.g. lines "A" and "B" give "A, B, " before
                    // trimming; an Address with no lines reports -1, so the loop runs zero times
                    // and mAddress becomes empty.
                    for (int i = 0; i <= addressCustomer.getMaxAddressLineIndex(); i++) {
                        stringCustomerAddress.append(addressCustomer.getAddressLine(i));
                        stringCustomerAddress.append(", ");
                    }

                    // drop the trailing separator
                    if (stringCustomerAddress.toString().endsWith(", ")) {
                        stringCustomerAddress.setLength(stringCustomerAddress.length() - 2);
                    }

                    mLatitude = addressCustomer.getLatitude();
                    mLongitude = addressCustomer.getLongitude();
                    mAddress = stringCustomerAddress.toString();
                    // "1" shows the loading box, since the list is already on screen when a new
                    // location arrives.
                    getSalonListCall("1");

                    findAddress(new LatLng(mLatitude, mLongitude));

                }
                break;
            default:
                break;
        }
    }



    ///*********LOADING BOX FOR LOADING SCREEN****************/

    public void startLoadingBox() {
        // Each call makes a new dialog and replaces mProgressDialog; the pending flag is reset so
        // a dismissal owed to an older dialog does not close this one in onResume.
        CommonUtils.loadingBoxStop(getActivity());
        mDismissPending = false;
        mProgressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // With FLAG_DIM_BEHIND, whatever is behind the dialog is dimmed to half.
        mProgressDialog.getWindow().getAttributes().dimAmount = 0.50f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        // The content view is set after show; the findViewById below relies on this layout being
        // in place.
        mProgressDialog.setContentView(R.layout.animated_loading_box);
        ImageView iv = (ImageView) mProgressDialog.findViewById(R.id.imageView);
        iv.setBackgroundResource(R.drawable.loader);

        // The loader background is an AnimationDrawable; start is posted to the view's queue so it
        // runs once the view is set up.
        final AnimationDrawable frame = (AnimationDrawable) iv.getBackground();
        frame.setVisible(true, true);
        iv.post(new Runnable() {

            @Override
            public void run() {
                frame.start();
            }
        });

    }   public void stopLoadingBox() {
        // Null until startLoadingBox first runs, e.g. when the first fetch from onCreateView is
        // refused for a 0,0 location.
        if (mProgressDialog != null) {
            // Dismisses only while the activity is visible, so no dialog is dismissed against a
            // window that has gone; otherwise the dismiss waits for onResume.
            if (Application.isActivityVisible(getActivity())) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } else {
                mDismissPending = true;
            }
        }
    }
}
