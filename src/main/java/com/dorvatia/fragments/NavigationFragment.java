/*
 * Builds the navigation drawer panel. It inflates the layout, fills a list of four entries (normal
 * icon, pressed icon, label, target activity class) and hands them to NavigationListAdapterOld,
 * which reports drawer closing to the hosting activity. Three extra rows (rate, email support, add
 * business) use this fragment as both click and touch listener: a touch swaps a row between its
 * pressed and normal look, and a click launches that row's action. The hosting activity must
 * implement NavigationListAdapterOld.CloseDrawerListener, because both the adapter setup and the
 * back image cast getActivity() to it.
 */
package com.dorvatia.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.activities.MyAppointmentsActivity;
import com.dorvatia.activities.NotificationActivity;
import com.dorvatia.activities.ProfileActivity;
import com.dorvatia.activities.SearchOrBookActivity;
import com.dorvatia.adapters.NavigationListAdapterOld;
import com.dorvatia.entities.NavigationItem;
import com.dorvatia.utils.CommonUtils;
import com.dorvatia.utils.Data;

import java.util.ArrayList;

public class NavigationFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private View mainView;
    private ImageView imageViewBack;
    private ListView listView;
    private RelativeLayout relativeLayoutRate;
    private RelativeLayout relativeLayoutEmail;
    private RelativeLayout relativeLayoutAddBusiness;
    /**
     * Loaded in initComponents and applied to a row's label by selectLayout (bold) and
     * deSelectLayout (regular), so they must be set before the first touch arrives, which
     * initComponents ensures.
     */
    private Typeface ralewayBold;
    private Typeface ralewayRegular;

    /**
     * Members of class all are private
     */
    private ArrayList<NavigationItem> navigationItems = new ArrayList<NavigationItem>();
    /**
     * Built once per view creation over navigationItems, after the list has been refilled, so it
     * sees the current four entries.
     */
    private NavigationListAdapterOld navigationListAdapterOld;

    ///////////////////////////////////////////////////////////////////////////
    //lifecycle of the fragment
    ///////////////////////////////////////////////////////////////////////////

    /**
     * OncreateView is called over population of views and methods for drawing the widgets
     * and setting parameters for the widgets
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.navigation_layout, null);

        //init Components of widgets needed
        initComponents(mainView);

        return mainView;
    }

    ///////////////////////////////////////////////////////////////////////////
    //init method all the methods and components needed for drawing the activity will come here
    ///////////////////////////////////////////////////////////////////////////
    private void initComponents(View view) {
        // The back image is looked up through the view parameter and the rows through mainView;
        // onCreateView assigns mainView to that same view before calling here, so both lookups hit
        // one tree as long as that order holds.
        imageViewBack = (ImageView) view.findViewById(R.id.back_close_drawer);
        imageViewBack.setOnClickListener(this);

        relativeLayoutRate = (RelativeLayout) mainView.findViewById(R.id.layout_rate_vyomo);
        relativeLayoutRate.setOnClickListener(this);
        relativeLayoutRate.setOnTouchListener(this);

        relativeLayoutEmail = (RelativeLayout) mainView.findViewById(R.id.layout_email_support);
        relativeLayoutEmail.setOnClickListener(this);
        relativeLayoutEmail.setOnTouchListener(this);

        relativeLayoutAddBusiness = (RelativeLayout) mainView.findViewById(R.id.layout_add_business);
        relativeLayoutAddBusiness.setOnClickListener(this);
        relativeLayoutAddBusiness.setOnTouchListener(this);

        // When Data.isSearchOrBook() is false the back image becomes GONE, so it takes no space
        // and can receive no clicks.
        if (!Data.isSearchOrBook()) {
            imageViewBack.setVisibility(View.GONE);
        }

        // Both faces are read from the activity's assets on each view creation; getActivity() must
        // be non-null here, which holds while onCreateView runs.
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewaySemiBold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf");

        // The item list is filled before the adapter is built, so the adapter gets the four
        // entries at construction. The field is cleared first, so a second onCreateView
        // on this instance lists each entry once.
        navigationItems.clear();
        populateNavigationList();

        listView = (ListView) view.findViewById(R.id.navigation_list);
        navigationListAdapterOld = new NavigationListAdapterOld(navigationItems, getActivity());
        // The cast throws ClassCastException if the host activity does not implement
        // CloseDrawerListener, so any activity hosting this fragment must provide closeDrawer().
        navigationListAdapterOld.setCloseDrawerListener((NavigationListAdapterOld.CloseDrawerListener) getActivity());
        listView.setAdapter(navigationListAdapterOld);
    }

    /**
     * populate the navigation drawer list with icon and with text
     */
    private void populateNavigationList() {

        // The order of the adds is the order in the drawer: profile, book, my appointments,
        // notifications, each pairing a normal and a pressed drawable with a label and the
        // activity class to open.
        navigationItems.add(new NavigationItem(getActivity().getResources().getDrawable(R.drawable.user_profile),
                getActivity().getResources().getDrawable(R.drawable.user_profile_onclick),
                "User Profile", ProfileActivity.class));

        navigationItems.add(new NavigationItem(getActivity().getResources().getDrawable(R.drawable.book_appointments),
                getActivity().getResources().getDrawable(R.drawable.book_appointments_onclick),
                "Book Appointment", SearchOrBookActivity.class));

        navigationItems.add(new NavigationItem(getActivity().getResources().getDrawable(R.drawable.my_appointments),
                getActivity().getResources().getDrawable(R.drawable.my_appointments_onclick),
                "My Appointments", MyAppointmentsActivity.class));

        navigationItems.add(new NavigationItem(getActivity().getResources().getDrawable(R.drawable.notifications),
                getActivity().getResources().getDrawable(R.drawable.notifications_onclick),
                "Notifications", NotificationActivity.class));

    }

    @Override
    public void onClick(View view) {
        // Only the four views registered in initComponents use this listener; any other id matches
        // no case and does nothing.
        switch (view.getId()) {
                case R.id.back_close_drawer:
                    ((NavigationListAdapterOld.CloseDrawerListener) getActivity()).closeDrawer();
                    break;
                case R.id.layout_rate_vyomo:
                    // Opens this app's own store page through the market: scheme, using the
                    // running package name so the link follows the installed app.
                    final String appPackageName = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        // Reached when no installed activity handles market: URIs; the same page
                        // is then opened as a web URL in a browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    break;

                case R.id.layout_email_support:

                    // Shows a confirmation dialog with the support text and address; the mail app
                    // is only opened from positiveClick.
                    CommonUtils.alertDialogWithButtons(getActivity(), "Help & Support", getString(R.string.email_box_text) + "\n" + getString(R.string.email_link), "Proceed", "Cancel", new CommonUtils.AlertCallBackInterface() {
                        @Override
                        public void positiveClick() {

                            // The address comes from the same string resource shown in the dialog,
                            // so changing that resource changes both; subject and body are left as
                            // single spaces.
                            String mail = "mailto:?to=" + getString(R.string.email_link) + "&subject= &body= ";

                            final Intent intentHelpSupport = new Intent(Intent.ACTION_VIEW, Uri.parse(mail));
                            // A chooser is used so the user picks the app that handles the mailto
                            // URI.
                            startActivity(Intent.createChooser(intentHelpSupport, "Send via..."));

                        }

                        @Override
                        public void negativeClick() {

                        }
                    });

                    break;

                case R.id.layout_add_business:

                    try {
                        // If the other package is installed, its launch intent is started
                        // directly; a null result means it is absent, so its store page is opened
                        // instead.
                        final Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.vyomo");
                        if (launchIntent != null) {
                            startActivity(launchIntent);//null pointer check in case package name was not found
                        } else {
                            final String appVyomoPackage = "com.vyomo";
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appVyomoPackage)));
                        }
                    } catch (ActivityNotFoundException anfe) {
                        // Runs when either startActivity in the try finds no handler, for example
                        // no market: handler; the store page is then opened over the web.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.vyomo")));
                    }

                    break;
            }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Press shows the pressed look and release restores the normal one; other actions, such as
        // moves, leave the row unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                switch (view.getId()) {

                    case R.id.layout_rate_vyomo:
                        selectLayout(relativeLayoutRate, R.drawable.rate_onclick);
                        break;

                    case R.id.layout_email_support:
                        selectLayout(relativeLayoutEmail, R.drawable.email_fill_onclick);
                        break;

                    case R.id.layout_add_business:
                        selectLayout(relativeLayoutAddBusiness, R.drawable.business_onclick);
                        break;
                }
                break;

            case MotionEvent.ACTION_UP:
                switch (view.getId()) {

                    case R.id.layout_rate_vyomo:
                        deSelectLayout(relativeLayoutRate, R.drawable.rate);
                        break;

                    case R.id.layout_email_support:
                        deSelectLayout(relativeLayoutEmail, R.drawable.email_fill);
                        break;

                    case R.id.layout_add_business:
                        deSelectLayout(relativeLayoutAddBusiness, R.drawable.business);
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener set on the same row
        // still fires after the release.
        return false;
    }

    /*
    method to deselect rel
     */
    private void deSelectLayout(RelativeLayout relativeLayout, int imageSelectedDrawable) {

        // Restores the normal row: white background, small icon with the smaller right margin, and
        // the regular face on the label.
        relativeLayout.setBackgroundResource(R.color.white);

        // The row layout must have its ImageView at child 0 and its TextView at child 1, and the
        // image's params must be RelativeLayout params, or these casts throw.
        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.menu_image_unselected_dimen);
        params.height = getResources().getDimensionPixelSize(R.dimen.menu_image_unselected_dimen);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_with_small_images);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(imageSelectedDrawable);

        TextView textView = (TextView) relativeLayout.getChildAt(1);
        textView.setTypeface(ralewayRegular);

    }

    /*
     Method to select layout
     */
    private void selectLayout(RelativeLayout relativeLayout, int imageSelectedDrawable) {

        // Pressed look mirrors deSelectLayout: highlight bar background, larger icon and margin
        // from the selected dimensions, bold label.
        relativeLayout.setBackgroundResource(R.drawable.menu_onclick_bar);

        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.menu_image_selected_dimen);
        params.height = getResources().getDimensionPixelSize(R.dimen.menu_image_selected_dimen);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_with_large_images);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(imageSelectedDrawable);

        TextView textView = (TextView) relativeLayout.getChildAt(1);
        textView.setTypeface(ralewayBold);
    }

}
