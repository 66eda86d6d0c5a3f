/*
 * Shows the stylists of one salon, passed in under "Salon", as a searchable list, and opens a
 * stylist's profile when a row is tapped. onCreate sets up the toolbar and views before it
 * requests the list, because the request callback writes into those views. The server reply
 * becomes sorted Stylist objects kept in stylistList. Each keystroke in the search box builds a
 * new adapter over a filtered list, and displayedStylistList follows whichever list backs that
 * adapter so a tapped position can be turned back into a stylist id.
 */
package com.dorvatia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.adapters.SelectStylistAdapter;
import com.dorvatia.entities.Salon;
import com.dorvatia.entities.Stylist;
import com.dorvatia.retrofit.GetStylistList;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.utils.Application;
import com.dorvatia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectStylistActivity extends BaseActivity {

    /**
     * Read from the launching intent. It supplies the salon id for the request and is passed on to
     * the profile screen.
     */
    private Salon salon;
    private Toolbar mToolbar;
    private EditText editTextSearch;
    private ListView listViewStylist;
    private SelectStylistAdapter selectStylistAdapter;
    /**
     * Full sorted list from the last successful response, used as the source for every search. A
     * new response replaces it instead of clearing it.
     */
    private ArrayList<Stylist> stylistList = new ArrayList<>();
    // The list currently shown in the list view (full or filtered)
    private ArrayList<Stylist> displayedStylistList = new ArrayList<>();
    /**
     * Empty-state label. It is shown when the server returns no stylists or when a search matches
     * none.
     */
    private TextView textViewNothingToShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stylist);

        Application.activityResumed(this);
        setUpToolBar();

        // The launching intent must carry extras with a Salon under "Salon", because
        // getStylistListCall reads its id without a null check.
        salon = (Salon) getIntent().getExtras().get("Salon");

        // Must run before getStylistListCall, since the success callback uses listViewStylist and
        // textViewNothingToShow.
        initComponents();
        getStylistListCall();
    }

    private void setUpToolBar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        SpannableString s = new SpannableString(getResources().getString(R.string.title_activity_select_stylist));
        s.setSpan("RalewayRegular.ttf", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.toolbar_text)).setText(s);
        // Only the back button is shown, and it does the same as the system back key.
        mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);
        mToolbar.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    /**
     * Shows the loading box and checks connectivity first. When offline, "Try Again" calls this
     * method again, which shows the box again, and "Exit" finishes the screen. When online, the
     * request sends the stored access token and the salon id. Every outcome stops the loading box
     * before anything else.
     */
    private void getStylistListCall() {
        CommonUtils.loadingBox(this);
        if (!CommonUtils.internetCheck(this)) {
            CommonUtils.loadingBoxStop(this);
            CommonUtils.alertDialogWithButtons(this,
                    "Connection Failed",
                    "Please Check Your Internet Connection",
                    "Try Again",
                    "Exit",
                    "",
                    new CommonUtils.AlertCallBackWithNeutralInterface() {
                        @Override
                        public void positiveClick() {
                            getStylistListCall();
                        }

                        @Override
                        public void neutralClick() {

                        }

                        @Override
                        public void negativeClick() {
                            finish();
                        }
                    });
        } else {
            RestClient.get().getStylistListCall(CommonUtils.getSharedPreferencesString(this, "access_token"),
                    salon.getSalonId(), new Callback<GetStylistList>() {
                        @Override
                        public void success(GetStylistList getStylistList, Response response) {
                            CommonUtils.loadingBoxStop(SelectStylistActivity.this);
                            // The branch is chosen by the status field in the response body, not
                            // by the HTTP code.
                            switch (getStylistList.getStatus()) {
                                case 200:
                                    // An empty result only shows the label. Any earlier list and
                                    // adapter stay as they were.
                                    if (getStylistList.getData().isEmpty()) {
                                        textViewNothingToShow.setVisibility(View.VISIBLE);
                                    } else {
                                        textViewNothingToShow.setVisibility(View.GONE);
                                        stylistList = new ArrayList<>();
                                        for (int i = 0; i < getStylistList.getData().size(); i++) {
                                            GetStylistList.StylistInfo stylistInfo = getStylistList.getData().get(i);
                                            // The provider id is narrowed to int with intValue
                                            // before it is stored in the Stylist.
                                            stylistList.add(new Stylist(stylistInfo.getServiceProviderId().intValue(),
                                                    stylistInfo.getFullName(),
                                                    stylistInfo.getImage()));
                                        }
                                        // Sorted in Stylist's natural order. getFilteredStylist
                                        // keeps this order, so search results come out sorted too.
                                        Collections.sort(stylistList);
                                        selectStylistAdapter = new SelectStylistAdapter(SelectStylistActivity.this, stylistList);
                                        listViewStylist.setAdapter(selectStylistAdapter);
                                        // Points at the same list object that backs the new
                                        // adapter, so row positions match list indexes.
                                        displayedStylistList = stylistList;

                                    }
                                    break;
                                // A status of 204 is treated as an expired token. Only the neutral
                                // "Relaunch" button acts: it clears the stored token, restarts
                                // SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this
                                // screen.
                                case 204:
                                    CommonUtils.alertDialogWithButtons(SelectStylistActivity.this,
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
                                                    CommonUtils.clearSharedPreferencesString(SelectStylistActivity.this, "access_token");
                                                    Intent intent = new Intent(SelectStylistActivity.this, SplashActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    break;
                                default:
                                    // Any other status shows the message the server sent.
                                    CommonUtils.alertDialog(SelectStylistActivity.this, getStylistList.getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Network or conversion failures show a generic message and leave the
                            // current list unchanged.
                            CommonUtils.loadingBoxStop(SelectStylistActivity.this);
                            CommonUtils.alertDialog(SelectStylistActivity.this, "Please Try Again Later.");
                        }
                    });
        }
    }

    /**
     * Finds the views, then attaches the live search filter and the row click handler.
     */
    private void initComponents() {
        editTextSearch = (EditText) findViewById(R.id.search_edit_box);
        listViewStylist = (ListView) findViewById(R.id.stylist_list);
        textViewNothingToShow = (TextView) findViewById(R.id.nothing_toShow);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.equals("")) {
                    selectStylistAdapter = new SelectStylistAdapter(SelectStylistActivity.this, stylistList);
                    listViewStylist.setAdapter(selectStylistAdapter);
                    displayedStylistList = stylistList;
                } else {
                    // Matching ignores case because both the query and the names are lowercased.
                    // For example, "AN" becomes "an" and matches both "Anna" and "Dan".
                    String lowerCaseSearchText = s.toString().toLowerCase();
                    ArrayList<Stylist> filteredStylistList = getFilteredStylist(lowerCaseSearchText);
                    // The empty-state label reflects only the filtered count here, not whether any
                    // stylists loaded.
                    if (filteredStylistList.size() == 0) {
                        textViewNothingToShow.setVisibility(View.VISIBLE);
                    } else {
                        textViewNothingToShow.setVisibility(View.GONE);
                    }
                    // A fresh adapter is built on every keystroke, with the lowercase query passed
                    // in along with the filtered list.
                    selectStylistAdapter = new SelectStylistAdapter(SelectStylistActivity.this,
                            filteredStylistList, lowerCaseSearchText);
                    listViewStylist.setAdapter(selectStylistAdapter);
                    // Kept in step with the adapter so that onItemClick reads from the same list
                    // the user sees.
                    displayedStylistList = filteredStylistList;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listViewStylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectStylistActivity.this, StylistProfileActivity.class);
                // The position indexes the list currently shown. After filtering to [Dan],
                // position 0 is Dan, not the first stylist of the full list.
                intent.putExtra("stylist_id", displayedStylistList.get(position).getStylistId());
                intent.putExtra("Salon", salon);
                startActivity(intent);
            }
        });
    }

    /**
     * Scans stylistList in order and returns a new list, possibly empty, of stylists whose
     * lowercased name contains str. str must already be lowercase. An empty str matches every
     * name, because contains("") is true.
     */
    private ArrayList<Stylist> getFilteredStylist(String str) {
        ArrayList<Stylist> stylistNames = new ArrayList<>();
        for (int i = 0; i < stylistList.size(); i++) {
            String name = stylistList.get(i).getStylistName().toLowerCase();
            if (name.contains(str)) {
                stylistNames.add(stylistList.get(i));
            }
        }
        return stylistNames;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Accepts both the platform's home id and the app's own home id, so either one goes back.
        if (id == android.R.id.home || id == R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
