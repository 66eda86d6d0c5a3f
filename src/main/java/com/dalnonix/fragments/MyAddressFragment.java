/*
 * Shows the user's saved addresses for a booking step, lets them pick one, and lets them add a new
 * one. The starting list comes from the fragment arguments and is shown through AddressAdapter.
 * Tapping a row checks the address against the current city's stored centre and limit. If it is
 * within the limit, the choice goes to the host activity and the fragment pops itself; otherwise
 * the user is offered a city change. Adding an address uses a dialog. The city comes from the
 * SERVICE_PLACES preference, with its limit taken from the parallel radials list, and the locality
 * comes from PlacePicker, checked against that city's centre. A valid address is posted through
 * RestClient and appended to the list. The latitude and longitude fields are shared across these
 * steps, with 0,0 meaning no locality has been chosen yet.
 */
package com.dalnonix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalnonix.R;
import com.dalnonix.activities.BookingWizardActivity;
import com.dalnonix.adapters.AddressAdapter;
import com.dalnonix.model.AddAddressOutput;
import com.dalnonix.model.GetAllAddressOutput;
import com.dalnonix.retrofit.Login;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * AddressAdapter receives this fragment as its DisplayCheckOnDelete callback, and checkOnDelete
 * re-runs checkDisplay so the empty-state view follows deletions.
 */
public class MyAddressFragment extends Fragment implements AddressAdapter.DisplayCheckOnDelete{
    /**
     * Request code that onActivityResult matches to recognise the PlacePicker result.
     */
    private static final int PLACE_PICKER_REQUEST = 1;
    private OnFragmentInteractionListener mListener;
    private Button addAddressBtn;
    private Button saveBtn;
    private ListView addressList;
    private AlertDialog addAddressDialog;
    private EditText location;
    private EditText address;
    private EditText city;
    /**
     * addSelectLat, addSelectLong and radialLimitCitySelected hold the centre and limit of the
     * city chosen in the add dialog. They are seeded from the current-city preferences when the
     * dialog opens and replaced when the user picks a city; onActivityResult measures picked
     * points against them.
     */
    Float addSelectLat;
    Float addSelectLong;
    Float radialLimitCitySelected;
    /**
     * latitude and longitude hold the locality picked for the new address and are sent to the
     * server. Both being 0 means none has been chosen, which validate and selectCityToAdd test;
     * the dialog's dismiss listener resets them.
     */
    private double latitude=0;
    private double longitude=0;
    TextInputLayout locationContainer,addressContainer,cityContainer;
    /**
     * The same list object is given to the adapter, so appending to it and calling
     * notifyDataSetChanged updates the view. onCreate replaces it with the argument list when
     * arguments exist.
     */
    private ArrayList<GetAllAddressOutput.Message> addresses=new ArrayList<>();
    private AddressAdapter adapter;
    private View mRootView;
    private ProgressDialog mProgressDialog;
    /**
     * Limit per service city, matched by index to the SERVICE_PLACES list; selectCityToAdd reads
     * radials.get(which) for the tapped city.
     */
    List<Double> radials = new ArrayList<Double>();

    public MyAddressFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the list under the "addresses" key, which onCreate reads back.
     */
    public static MyAddressFragment newInstance(ArrayList<GetAllAddressOutput.Message> listOfAddresses) {
        MyAddressFragment fragment = new MyAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable("addresses",listOfAddresses);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its empty list, so checkDisplay shows the no-address
        // text.
        if (getArguments() != null) {
            addresses= (ArrayList<GetAllAddressOutput.Message>) getArguments().getSerializable("addresses");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_address, container, false);

        //Mapping containers, buttons and lists
        addAddressBtn = (Button) mRootView.findViewById(R.id.btn_add);
        addressList = (ListView) mRootView.findViewById(R.id.address_list);
        // Passing this lets the adapter call checkOnDelete after it changes the list.
        adapter=new AddressAdapter(getActivity(),addresses,this);
        addressList.setAdapter(adapter);
        addAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAddressDialog();
            }
        });
        //Clicking an address item selects it for the booking wizard, if it lies within the current city's radial limit
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //FINDING RADIAL LIMIT CITY
                float limit= com.dalnonix.utils.CommonUtils.getSharedPreferencesFloat(getActivity(), "limit_locality");
                // Measures from the tapped address to the current city's centre, which is stored
                // as strings under mlatitude and mlongitude, and compares the result with
                // limit_locality.
                float dist=com.dalnonix.utils.CommonUtils.getDistanceBetweenTwoPoints(addresses.get(position).getLatitude(),
                        addresses.get(position).getLongitude(),
                        Double.parseDouble(CommonUtils.getSharedPreferencesString(getActivity(), "mlatitude")),
                        Double.parseDouble(CommonUtils.getSharedPreferencesString(getActivity(), "mlongitude")));
                if(dist>limit){
                    showWrongCityDialogForSelect();
                }
                else {
                    // Hands the address id, text and city to the host, which onAttach required to
                    // implement the listener, then pops this fragment off the back stack.
                    mListener.updateSelectedAddress(addresses.get(position).getAddressId(), addresses.get(position).getAddress(), addresses.get(position).getCity());
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        //Load the list of radial limits of the service cities
        String radialsJson= CommonUtils.getSharedPreferencesString(getActivity(),"radials");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Double>>(){}.getType();
        radials = gson.fromJson(radialsJson, type);

        setTypeface();
        //Check for display of errors i.e "no address found"
        checkDisplay();

        return mRootView;
    }

    //Error display check
    public void checkDisplay(){
        if(addresses.size()==0){
            addressList.setVisibility(View.GONE);
            ((TextView) mRootView.findViewById(R.id.header)).setVisibility(View.GONE);
            ((TextView)mRootView.findViewById(R.id.no_address_text)).setVisibility(View.VISIBLE);
        }
        else {
            addressList.setVisibility(View.VISIBLE);
            ((TextView) mRootView.findViewById(R.id.header)).setVisibility(View.VISIBLE);
            ((TextView)mRootView.findViewById(R.id.no_address_text)).setVisibility(View.GONE);
        }
    }

    //If wrong city selected while choosing address on map i.e address falls out of the limiting radial, show dialogue

    private void showWrongCityDialog(final Float placeLat, final Float placeLong, final String locality) {
        CommonUtils.alertDialogWithButtons(getActivity(), "", "The locality you selected is not a serviceable area in " + city.getText().toString() + ". Do you wish to change your city?", "Yes", "No", new CommonUtils.AlertCallBackInterface() {
            @Override
            public void positiveClick() {
                longitude=placeLong;
                latitude=placeLat;
                location.setText(locality);
                // Called after latitude and longitude are set, so the chooser takes its
                // distance-check branch.
                selectCityToAdd();
            }

            @Override
            public void negativeClick() {
                Toast.makeText(getActivity(),"Please select locality",Toast.LENGTH_SHORT).show();
                openMapForLocation();
            }
        });
    }
    //IF address selected out of the limiting radial from current location, show dialogue
    private void showWrongCityDialogForSelect() {
            CommonUtils.alertDialogWithButtons(getActivity(), "", "The address you selected is not serviceable in " + com.dalnonix.utils.CommonUtils.getSharedPreferencesString(getActivity(), "mcity") + ". Do you wish to change your city?", "Yes", "No", new CommonUtils.AlertCallBackInterface() {
                @Override
                public void positiveClick() {
                    ((BookingWizardActivity)getActivity()).changeCity=1;
                    ((BookingWizardActivity)getActivity()).closeBookingWizard();
                }

                @Override
                public void negativeClick() {
                }
            });
    }

    //Open dialog to add address
    private void openAddAddressDialog() {

        // Each call inflates new views and rebinds the fields, so validate, callAddAddress and
        // onActivityResult always act on the latest dialog.
        View dialogLayout= LayoutInflater.from(getActivity()).inflate(R.layout.add_address_layout,null);

        location=(EditText)dialogLayout.findViewById(R.id.location_edit);
        address=(EditText)dialogLayout.findViewById(R.id.address_edit);
        city=(EditText)dialogLayout.findViewById(R.id.city_edit);
        saveBtn=(Button)dialogLayout.findViewById(R.id.confirm_address_add_btn);
        locationContainer=(TextInputLayout)dialogLayout.findViewById(R.id.location_container);
        addressContainer=(TextInputLayout)dialogLayout.findViewById(R.id.address_container);
        cityContainer=(TextInputLayout)dialogLayout.findViewById(R.id.city_container);

        //Setting default current city names and latitude and longitude
        city.setText(com.dalnonix.utils.CommonUtils.getSharedPreferencesString(getActivity(), "mcity"));
        // Until the user chooses another city, a picked locality is checked against the current
        // city's centre and limit_locality.
        addSelectLat= Float.parseFloat(com.dalnonix.utils.CommonUtils.getSharedPreferencesString(getActivity(), "mlatitude"));
        addSelectLong=Float.parseFloat(com.dalnonix.utils.CommonUtils.getSharedPreferencesString(getActivity(), "mlongitude"));
        radialLimitCitySelected=com.dalnonix.utils.CommonUtils.getSharedPreferencesFloat(getActivity(), "limit_locality");
        // With no key listener the city field cannot be typed into; it changes only through the
        // chooser opened by tapping it.
        city.setKeyListener(null);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCityToAdd();
            }
        });
        setAddressTypeface();
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapForLocation();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate())
                    callAddAddress();
            }
        });
        addAddressDialog =new AlertDialog.Builder(getActivity()).create();
        addAddressDialog.setView(dialogLayout);
        addAddressDialog.setCancelable(true);
        // A transparent window background leaves only the inflated layout visible.
        addAddressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        addAddressDialog.show();
        //on dismiss lat and long revert back to zero
        addAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                latitude=0;
                longitude=0;
            }
        });
    }

    //Selecting city from list of available cities stored in SERVICE_PLACES (cities to which company provides services) stored in preferences
    private void selectCityToAdd() {
        final ArrayList<String> cities= new ArrayList<String>();
        String citiesJson = com.dalnonix.utils.CommonUtils.getSharedPreferencesString(getActivity(), "SERVICE_PLACES");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Login.LoginData.City>>(){}.getType();
        final List<Login.LoginData.City> citys = gson.fromJson(citiesJson, type);
        for(int i=0;i<citys.size();i++){
            cities.add(citys.get(i).getCity());
        }
        final ArrayAdapter<String> cityAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cities);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Choose City");
        builderSingle.setAdapter(cityAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final String strName = cityAdapter.getItem(which);
                //If latitude and longitude not selected, checking from location also is not possible
                if(latitude==0&&longitude==0) {
                    city.setText(strName);
                    addSelectLat = citys.get(which).getLatitude().floatValue();
                    addSelectLong = citys.get(which).getLongitude().floatValue();
                    radialLimitCitySelected = radials.get(which).floatValue();
                    dialog.dismiss();
                }
                //If latitude and longitude already selected, check the distance between city and location. If more than radial limit, ask whether to change locality or city, else dismiss
                else{
                        // Example: if the picked point is 12 from the city centre in the units
                        // getDistanceBetweenTwoPoints returns, and radials.get(which) is 10, then
                        // 12 > 10 and the user is asked which side to change.
                        Float dist = com.dalnonix.utils.CommonUtils.getDistanceBetweenTwoPoints(latitude, longitude, citys.get(which).getLatitude(), citys.get(which).getLongitude());
                        if (dist > radials.get(which)) {
                            // "Locality" adopts the new city and reopens the picker; latitude and
                            // longitude keep the old point until a new pick passes. "City" reopens
                            // this chooser.
                            CommonUtils.alertDialogWithButtons(getActivity(), "", "Locality and City(" + citys.get(which).getCity() + ") do not match. Which do you wish to change?", "Locality","City", new CommonUtils.AlertCallBackInterface() {
                                @Override
                                public void positiveClick() {
                                    city.setText(strName);
                                    addSelectLat = citys.get(which).getLatitude().floatValue();
                                    addSelectLong = citys.get(which).getLongitude().floatValue();
                                    radialLimitCitySelected = radials.get(which).floatValue();
                                    openMapForLocation();
                                    dialog.dismiss();
                                }

                                @Override
                                public void negativeClick() {
                                    selectCityToAdd();
                                    dialog.dismiss();
                                }
                            });
                        }
                        else{
                            city.setText(strName);
                            addSelectLat = citys.get(which).getLatitude().floatValue();
                            addSelectLong = citys.get(which).getLongitude().floatValue();
                            radialLimitCitySelected = radials.get(which).floatValue();
                            dialog.dismiss();
                        }
                }
            }
        });
        // Not cancelable, so the chooser closes only through a city tap handled above.
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    //Api call to add normal address
    private void callAddAddress() {
        if(!CommonUtils.internetCheck(getActivity()))  {
            com.dalnonix.utils.CommonUtils.alertDialog(getActivity(), "Please check your Internet Connection");
        }
        else {
            startLoadingBox();
            RestClient.get().addAddress(CommonUtils.getSharedPreferencesString(getActivity(),"access_token"), address.getText().toString(), location.getText().toString(), latitude, longitude, city.getText().toString(), new Callback<AddAddressOutput>() {
                @Override
                public void success(AddAddressOutput addAddressOutput, Response response) {
                    stopLoadingBox();
                    switch (addAddressOutput.getStatusCode()){
                        case 200:
                            // The city and address are read from the dialog fields when the
                            // response arrives, so those fields must still hold the submitted
                            // values.
                            addresses.add(new GetAllAddressOutput().
                                    new Message(city.getText().toString(), address.getText()
                                    .toString(), addAddressOutput.getMessage().getAddressId(),
                                    latitude, longitude));
                            adapter.notifyDataSetChanged();
                            // This dismiss fires the listener that zeroes latitude and longitude,
                            // after they were copied into the new entry.
                            addAddressDialog.dismiss();
                            checkDisplay();
                            break;
                        case 601:
                            CommonUtils.invalidateAccessToken(getActivity(),addAddressOutput.getErrorMessage());
                            break;
                        default:
                            CommonUtils.showAlertDialog(getActivity(),addAddressOutput.getErrorMessage());
                            break;
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    stopLoadingBox();

                    com.dalnonix.utils.CommonUtils.alertDialog(getActivity(), "Oops! An error occurred. Please try again.");
                }
                        });
        }

    }
    //Validation for fields for address add

    private boolean validate() {
        boolean valid=true;

        address.setText(address.getText().toString().trim());
        city.setText(city.getText().toString().trim());

        if(address.getText().toString().isEmpty()){
            Toast.makeText(getActivity(),"Please enter Address",Toast.LENGTH_SHORT).show();
            valid=false;
        }
        else if(city.getText().toString().isEmpty()){
            Toast.makeText(getActivity(),"Please choose City",Toast.LENGTH_SHORT).show();
            valid=false;
        }

        else if(latitude==0&&longitude==0){
            Toast.makeText(getActivity(),"Please choose Locality",Toast.LENGTH_SHORT).show();
            valid=false;
        }
        return valid;
    }

    /**
     * Uses the dialog views bound in openAddAddressDialog, so it must run after them.
     */
    private void setAddressTypeface() {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        Typeface font_title = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf");
        location.setTypeface(font);
        locationContainer.setTypeface(font);
        cityContainer.setTypeface(font);
        addressContainer.setTypeface(font);
        address.setTypeface(font);
        city.setTypeface(font);
        saveBtn.setTypeface(font_title);
    }
    //Open maps from place picker to select an address position
    private void openMapForLocation() {

        // The result returns through onActivityResult under PLACE_PICKER_REQUEST.
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
        } catch (Exception e) {
        }
    }
    //Choose only those address which lie within the limiting radial from current city center.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(getActivity(), data);
                // The provider strings are only labels; these Location objects exist to call
                // distanceTo.
                Location my = new Location("this");
                my.setLatitude(addSelectLat);
                my.setLongitude(addSelectLong);

                Location selected = new Location("selected");
                selected.setLatitude(place.getLatLng().latitude);
                selected.setLongitude(place.getLatLng().longitude);
                //locality and selected point distance calculation
                String addressText=place.getAddress().toString();
                // When the picker gives no address text, the point is reverse geocoded as a
                // "lat,long" string. An empty result shows a toast and reopens the picker.
                if(place.getAddress().toString().isEmpty()){
                    addressText=findAddress((String.valueOf(place.getLatLng().latitude)) + "," + (String.valueOf(place.getLatLng().longitude)));
                    if(addressText.isEmpty()){
                        Toast.makeText(getActivity(),"Sorry. We could not identify this location. Please try again.",Toast.LENGTH_SHORT).show();
                        openMapForLocation();
                    }
                    else{
                        if (my.distanceTo(selected) > radialLimitCitySelected) {
                            showWrongCityDialog((float) place.getLatLng().latitude, (float) place.getLatLng().longitude, addressText);
                        } else {
                            // Only points within the limit are stored in latitude, longitude and
                            // the location field; others wait for the Yes in showWrongCityDialog.
                            latitude = place.getLatLng().latitude;
                            longitude = place.getLatLng().longitude;
                            location.setText(addressText);
                        }
                    }
                }
                else {
                    if (my.distanceTo(selected) > radialLimitCitySelected) {
                        showWrongCityDialog((float) place.getLatLng().latitude, (float) place.getLatLng().longitude, addressText);
                    } else {
                        latitude = place.getLatLng().latitude;
                        longitude = place.getLatLng().longitude;
                        location.setText(addressText);
                    }
            }
            }
        }
    }
    //Reverse geocodes a "latitude,longitude" string into an address when the place picker gives none
    public String findAddress(String currentLocation) {

        String mCurrentAddress="";
        try{

            // These locals shadow the latitude and longitude fields, which this method leaves
            // untouched.
            double latitude = Double.valueOf(currentLocation.split(",")[0]);
            double longitude = Double.valueOf(currentLocation.split(",")[1]);

            if(!CommonUtils.internetCheck(getActivity()))
                CommonUtils.alertDialog(getActivity(), "No network Available. Try again.");
            else{
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(
                        latitude, longitude, 1);
                // No match returns "" before any parts are read.
                if (addresses.size() < 1) {
                    return "";
                }
                String premises= addresses.get(0).getPremises();
                String locality=addresses.get(0).getAddressLine(0);
                String town=addresses.get(0).getSubLocality();
                String city=addresses.get(0).getLocality();
                String state=addresses.get(0).getAdminArea();
                if(premises!=null){mCurrentAddress+=premises+", ";}
                if(locality!=null){mCurrentAddress+=locality+", ";}
                if(town!=null){mCurrentAddress+=town+", ";}
                if(city!=null){
                    mCurrentAddress+=city+", ";
                }
                else if(state!=null){
                    // The admin area is added only when locality is null, and without a trailing
                    // separator.
                    mCurrentAddress+=state;
                }
                // Example: a null premises, the line "12 Main St", a null sub-locality and the
                // locality "Springfield" give "12 Main St, Springfield, ". The comma before the
                // final space becomes a space, and trim then leaves "12 Main St, Springfield".
                if(mCurrentAddress.endsWith(", ")){
                    char[] array=mCurrentAddress.toCharArray();
                    array[mCurrentAddress.length()-2]=' ';
                    mCurrentAddress=String.valueOf(array);
                }

                mCurrentAddress = mCurrentAddress.trim();
                Log.v("last address", mCurrentAddress);
            }
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
        return mCurrentAddress;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener or attaching throws, so item clicks can call
        // mListener without a type check.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        mListener = null;
    }

    @Override
    public void checkOnDelete() {
        checkDisplay();
    }

    /**
     * The hash parameter carries the address id passed from the item click.
     */
    public interface OnFragmentInteractionListener {
        void updateSelectedAddress(int hash, String name, String city);}

    //Filling fonts
    private void setTypeface() {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");
        Typeface font_title = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf");

        addAddressBtn.setTypeface(font_title);
        ((TextView) mRootView.findViewById(R.id.header)).setTypeface(font);
        ((TextView)mRootView.findViewById(R.id.no_address_text)).setTypeface(font_title);

    }

    //Loading box starts
    public void startLoadingBox(){
        // Calls CommonUtils.loadingBoxStop first, then opens this fragment's own translucent,
        // non-cancelable dialog with the background dimmed by half. The content view is set after
        // show.
        com.dalnonix.utils.CommonUtils.loadingBoxStop(getActivity());
        mProgressDialog=new ProgressDialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
        mProgressDialog.getWindow().getAttributes().dimAmount=0.5f;
        mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.animated_loading_box);

        ImageView loadingAnimation =(ImageView)mProgressDialog.findViewById(R.id.imageView);
        loadingAnimation.setBackgroundResource(R.drawable.loader);

        final AnimationDrawable frameAnimation = (AnimationDrawable) loadingAnimation.getBackground();
        frameAnimation.setVisible(true, true);
        // start is posted to the view's queue so it runs once the dialog view is attached; an
        // AnimationDrawable started before attachment may not animate.
        loadingAnimation.post(new Runnable() {
            @Override
            public void run() {
                frameAnimation.start();
            }
        });

    }
    //Loading box ends

    public void stopLoadingBox(){
        // The guard lets this run when no box was started or it is already closed, as happens on
        // every callback path.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }
}
