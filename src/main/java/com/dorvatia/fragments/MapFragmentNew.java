/*
 * Lists salons near a chosen coordinate on one side of a flip card and shows the matching place
 * name above them. Coordinates and an address arrive as newInstance arguments. onCreateView reads
 * them, starts a network request for nearby salons, wires the RecyclerView adapter and
 * reverse-geocodes the point. Results go into two lists: listSalon keeps every result, and
 * listFilterSalon, the adapter's list, holds what salonSearchFilter lets through. The search menu
 * item opens an address picker whose result replaces the coordinates and repeats the fetch with a
 * loading dialog; if the activity is not visible, closing that dialog waits for onResume.
 */
package com.dorvatia.fragments;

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
import com.dorvatia.R;
import com.dorvatia.activities.SelectAddressActivity;
import com.dorvatia.activities.SplashActivity;
import com.dorvatia.adapters.SalonListAdapter;
import com.dorvatia.animation.FlipAnimation;
import com.dorvatia.entities.Salon;
import com.dorvatia.retrofit.GetNearestSalons;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MapFragmentNew extends Fragment implements SalonListAdapter.FilterSearch{

    SupportMapFragment mapFragment;
    MenuItem menu1;
    MenuItem menuItemChair;
    private Context mContext;

    SalonListAdapter.OnItemClickListener mItemClickListener;
    private ArrayList<Salon> listSalon = new ArrayList<>();
    /**
     * The adapter holds this same list object, and it is only cleared and refilled, never
     * replaced, so notifyDataSetChanged picks up the changes.
     */
    private ArrayList<Salon> listFilterSalon = new ArrayList<>();
    private HashMap<Marker, Salon> hashMap = new HashMap<>();

    RecyclerView mRecyclerViewList;
    private SalonListAdapter salonListAdapter;
    View mRootView;
    private ProgressDialog mProgressDialog;
    private Salon salon;

    /**
     * The pair 0.0, 0.0 counts as "no location": getSalonListCall refuses to fetch for exactly
     * that pair.
     */
    private double mLatitude = 0.0, mLongitude = 0.0;
    private String mAddress = "";
    TextView  mCurrentAdd;
    /**
     * Set by stopLoadingBox while the activity is not visible, so onResume can close the dialog
     * later.
     */
    private boolean mDismissPending = false;

    /**
     * The Double arguments are unboxed by putDouble, so a null lat or lon throws a
     * NullPointerException.
     */
    public static MapFragmentNew newInstance(Double lat, Double lon, String add) {
        MapFragmentNew fragmentFirst = new MapFragmentNew();
        Bundle args = new Bundle();
        args.putDouble("Lat", lat);
        args.putDouble("Lon", lon);
        args.putString("add", add);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (container == null) {
            return null;
        }
        setHasOptionsMenu(true);
        mRootView = inflater.inflate(R.layout.fragment_map, container, false);

        // Arguments must have been set through newInstance; a missing key reads as 0.0 or null.
        mLatitude = getArguments().getDouble("Lat");
        mLongitude = getArguments().getDouble("Lon");
        mAddress = getArguments().getString("add");

        mContext = getActivity();
        mCurrentAdd = (TextView)mRootView.findViewById(R.id.current_location_txt);

        ImageView mListView = (ImageView) mRootView.findViewById(R.id.list_txt);
        mListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

        // "0" means no loading box; the request starts before the adapter exists, which the null
        // check inside getSalonListCall covers.
        getSalonListCall("0");

        mRecyclerViewList = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewList.setItemAnimator(new DefaultItemAnimator());

        // Backed by listFilterSalon, so both fetching and filtering show through this adapter.
        salonListAdapter = new SalonListAdapter(listFilterSalon, R.layout.salon_row, getActivity(),false);
        salonListAdapter.setSalonCallback(this);
        mRecyclerViewList.setAdapter(salonListAdapter);

        salonListAdapter.mySetOnItemClickListener(new SalonListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a tap on the first row flips the card; other rows do nothing here.
                if(position==0)
                {
                    flipCard();
                }
            }
        });
        findAddress(new LatLng(mLatitude, mLongitude));
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog whose dismissal stopLoadingBox deferred while the activity was hidden,
        // then clears the flag.
        if (mDismissPending && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mDismissPending = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shows the search item and hides the booking item on this screen.
        menu1 = menu.findItem(R.id.search).setVisible(true);
        menuItemChair = menu.findItem(R.id.booking_icon).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnval = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                break;

            case R.id.search:
                // Passes the trimmed current address under "salon location"; request code 1000 is
                // the one onActivityResult handles.
                Intent intent1 = new Intent(getActivity(), SelectAddressActivity.class);
                intent1.putExtra("salon location", mAddress.trim());
                startActivityForResult(intent1, 1000);
                break;

            default:
                // Unhandled items go to the superclass, and its result is returned.
                returnval = super.onOptionsItemSelected(item);

                break;
        }
        return returnval;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Flips between the face and back views; when the face is GONE the animation runs in reverse
     * to bring it back.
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

    @Override
    public void salonSearchFilter(String salon) {
        // Rebuilds the filtered list from the full list on each call, so an empty query, which
        // every name contains, brings back all salons.
        listFilterSalon.clear();
        for (int i = 0; i < listSalon.size(); i++) {
            // Only the salon name is lowercased; the query is matched as passed.
            if ((listSalon.get(i).getSalonName().toLowerCase()).contains(salon)) {
                listFilterSalon.add(listSalon.get(i));
            }
        }
        salonListAdapter.notifyDataSetChanged();
    }



    /**
     * progress "1" shows the loading box; any other value fetches without it.
     */
    private void getSalonListCall(final String progress) {
        if(progress.equals("1"))
            startLoadingBox();

        // Both coordinates exactly zero means no location was chosen, so an alert is shown instead
        // of a request.
        if (mLongitude == Double.parseDouble("0") && mLatitude == Double.parseDouble("0")) {
            stopLoadingBox();
            CommonUtils.alertDialog(mContext, "Please Select Appropriate Location.");
        } else if (!CommonUtils.internetCheck(getActivity())) {
            stopLoadingBox();
            CommonUtils.alertDialog(mContext, "Please Check Your Internet Connection");
        } else {
            // Clear everything from the list
            listSalon = new ArrayList<>();
            listSalon.clear();
            listFilterSalon.clear();
            if (salonListAdapter != null) {
                salonListAdapter.notifyDataSetChanged();
            }

            // Sends the stored access token and the coordinates; the callback runs later and
            // branches on the status field in the response body.
            RestClient.get().getNearestSalonsCall(CommonUtils.getSharedPreferencesString(mContext, "access_token"), mLatitude, mLongitude, new Callback<GetNearestSalons>() {
                @Override
                public void success(GetNearestSalons getNearestSalons, Response response) {
                    switch (getNearestSalons.getStatus()) {
                        case 200:
                            // Adds everything to an array list
                            for (int i = 0; i < getNearestSalons.getData().size(); i++) {
                                GetNearestSalons.NearestSalons nearestSalon = getNearestSalons.getData().get(i);
                                // The distance is multiplied by 1.6 before it is stored, and two
                                // fields are fixed at 0.0 and 0.
                                Salon salon = new Salon(nearestSalon.getBusinessId(), nearestSalon.getBusinessName(), nearestSalon.getBusinessAddress(), nearestSalon.getDistance() * 1.6, nearestSalon.getBusinessFinalRating(), 0.0, 0, nearestSalon.getBusinessLatitude(), nearestSalon.getBusinessLongitude(), nearestSalon.getBusinessCurrencyType());
                                salon.setSalonImage(nearestSalon.getProfileImagePath());
                                // Each salon goes into both lists, so the filtered view starts out
                                // showing everything.
                                listFilterSalon.add(salon);
                                listSalon.add(salon);
                            }
                            // Refresh the list with the new data
                            salonListAdapter.notifyDataSetChanged();
                            stopLoadingBox();
                            break;
                        // Status 204 is treated as an expired token; only the neutral "Relaunch"
                        // button acts.
                        case 204:
                            stopLoadingBox();
                            CommonUtils.alertDialogWithButtons(getActivity(),
                                    "Alert",
                                    "Access token is expired. please sign up again.",
                                    "",
                                    "",
                                    "Relaunch",
                                    new CommonUtils.AlertCallBackWithNeutralInterface() {
                                        @Override
                                        public void positiveClick() {
                                        }

                                        @Override
                                        public void negativeClick() {
                                        }

                                        @Override
                                        public void neutralClick() {
                                            // Removes the token, restarts at the splash screen
                                            // with CLEAR_TOP and finishes this activity.
                                            CommonUtils.clearSharedPreferencesString(mContext, "access_token");
                                            Intent intent = new Intent(mContext, SplashActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    });
                            break;
                        // Any other status shows the server's own message.
                        default:
                            stopLoadingBox();
                            CommonUtils.alertDialog(mContext, getNearestSalons.getMessage());
                            break;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or conversion failures stop the loading box and show a generic
                    // alert.
                    stopLoadingBox();
                    CommonUtils.alertDialog(getActivity(), "Please Try Again Later.");
                }
            });
        }
    }


    /**
     * Reverse-geocodes one result into "sub-locality, locality, admin area". Any exception, such
     * as an empty result list or a geocoder I/O error, is caught and leaves the label unchanged.
     */
    private void findAddress(LatLng point) {
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            addresses.get(0).getLocality();
            String address = addresses.get(0).getSubLocality();
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();

            mCurrentAdd.setText(address + ", " + city + ", " + state);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only a RESULT_OK answer to request 1000 is handled; other results are ignored.
                if (getActivity().RESULT_OK == resultCode) {
                    StringBuilder stringCustomerAddress = new StringBuilder();
                    // Expects the picker to return an Address under the same "salon location" key.
                    Address addressCustomer = data.getParcelableExtra("salon location");
                    // getMaxAddressLineIndex is inclusive, so every line is appended, each
                    // followed by ", ".
                    for (int i = 0; i <= addressCustomer.getMaxAddressLineIndex(); i++) {
                        stringCustomerAddress.append(addressCustomer.getAddressLine(i)).append(", ");
                    }
                    // Removes the final character only when that character is a comma.
                    if (stringCustomerAddress.toString().lastIndexOf(",") == stringCustomerAddress.toString().length() - 1) {
                        stringCustomerAddress.deleteCharAt(stringCustomerAddress.toString().length() - 1);
                    }

                    // New coordinates replace the old ones before the fetch, which shows the
                    // loading box, and before the place label is refreshed.
                    mLatitude = addressCustomer.getLatitude();
                    mLongitude = addressCustomer.getLongitude();
                    mAddress = stringCustomerAddress.toString();
                    getSalonListCall("1");
                    findAddress(new LatLng(mLatitude, mLongitude));
                }
                break;
        }
    }

    /**
     * Stops any loading box CommonUtils shows and clears a pending dismissal. It then shows a
     * translucent, non-cancelable dialog that dims what is behind it by 0.5 and holds an animated
     * frame drawable.
     */
    public void startLoadingBox() {
        CommonUtils.loadingBoxStop(getActivity());
        mDismissPending = false;

        mProgressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        mProgressDialog.getWindow().getAttributes().dimAmount = 0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.animated_loading_box);

        ImageView iv = (ImageView) mProgressDialog.findViewById(R.id.imageView);
        iv.setBackgroundResource(R.drawable.loader);
        final AnimationDrawable frame = (AnimationDrawable) iv.getBackground();
        frame.setVisible(true, true);
        // start is posted to the view's queue so it runs after the dialog's view is attached.
        iv.post(new Runnable() {
            @Override
            public void run() {
                frame.start();
            }
        });
    }

    /**
     * Does nothing if no dialog has been created.
     */
    public void stopLoadingBox() {
        // The dismiss is deferred to onResume when the activity is not visible. This avoids
        // dismissing a dialog whose window may already be gone.
        if (mProgressDialog != null && Application.isActivityVisible(getActivity())) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } else if (mProgressDialog != null) {
            // onResume will close the dialog once the activity is back in view.
            mDismissPending = true;
        }
    }
}
