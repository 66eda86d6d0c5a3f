/*
 * Builds the navigation drawer's content: a list of four screen entries handed to an adapter, plus
 * three fixed rows for rating the app, emailing support and opening a separate business app.
 * onCreateView inflates the layout and then calls initComponents to wire every view, so
 * initComponents may run only after mainView is set. The host activity must implement
 * NavigationListAdapterOld.CloseDrawerListener, because both the adapter setup and the back icon
 * cast getActivity() to it. Each fixed row gets two listeners: onTouch swaps it between a pressed
 * and a normal look through selectLayout and deSelectLayout, while onClick performs the row's
 * action.
 */
package com.dalnonix.fragments;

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

import com.dalnonix.R;
import com.dalnonix.activities.MyAppointmentsActivity;
import com.dalnonix.activities.NotificationActivity;
import com.dalnonix.activities.ProfileActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.adapters.NavigationListAdapterOld;
import com.dalnonix.entities.NavigationItem;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.utils.Data;

import java.util.ArrayList;

public class NavigationFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private ListView listView;
    /**
     * Created once in the constructor and kept while the view is rebuilt; this same list object is
     * what the adapter receives.
     */
    private ArrayList<NavigationItem> navigationItems;
    private NavigationListAdapterOld navigationListAdapterOld;
    private ImageView imageViewBack;
    private RelativeLayout relativeLayoutRate, relativeLayoutEmail, relativeLayoutAddBusiness;
    /**
     * Loaded in initComponents and used by selectLayout for the bold face and deSelectLayout for
     * the regular one; the touch listeners that trigger them are attached in the same method.
     */
    private Typeface ralewayBold, ralewayRegular;
    private View mainView;

    public NavigationFragment() {
        navigationItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container; mainView must be assigned here before initComponents reads it.
        mainView = inflater.inflate(R.layout.navigation_layout, null);
        initComponents(mainView);
        return mainView;
    }

    private void initComponents(View view) {
        imageViewBack = (ImageView) view.findViewById(R.id.back_close_drawer);
        imageViewBack.setOnClickListener(this);
        // Uses mainView instead of the view parameter; both refer to the same inflated root,
        // because onCreateView assigns mainView before calling this method.
        relativeLayoutRate = (RelativeLayout) mainView.findViewById(R.id.layout_rate_vyomo);
        relativeLayoutRate.setOnClickListener(this);
        relativeLayoutRate.setOnTouchListener(this);

        relativeLayoutEmail = (RelativeLayout) mainView.findViewById(R.id.layout_email_support);
        relativeLayoutEmail.setOnClickListener(this);
        relativeLayoutEmail.setOnTouchListener(this);

        relativeLayoutAddBusiness = (RelativeLayout) mainView.findViewById(R.id.layout_add_business);
        relativeLayoutAddBusiness.setOnClickListener(this);
        relativeLayoutAddBusiness.setOnTouchListener(this);

        // The back icon stays visible only when Data.isSearchOrBook() returns true; otherwise it
        // is removed from layout with GONE.
        if (!Data.isSearchOrBook()) {
            imageViewBack.setVisibility(View.GONE);
        }

        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "RalewaySemiBold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "RalewayRegular.ttf");

        // The items must be filled before the adapter is built, since the adapter receives this
        // same list. It is cleared first, so a recreated view lists each entry once.
        navigationItems.clear();
        populateNavigationList();
        listView = (ListView) view.findViewById(R.id.navigation_list);
        navigationListAdapterOld = new NavigationListAdapterOld(navigationItems, getActivity());
        // Casting the host activity throws ClassCastException if it does not implement
        // CloseDrawerListener, so any activity hosting this fragment must provide closeDrawer.
        navigationListAdapterOld.setCloseDrawerListener((NavigationListAdapterOld.CloseDrawerListener) getActivity());
        listView.setAdapter(navigationListAdapterOld);
    }

    /**
     * Each entry pairs a normal and a pressed drawable with a label and the activity class it
     * targets; the order of the add calls is the order of the list given to the adapter.
     */
    private void populateNavigationList() {
        navigationItems.add(new NavigationItem(getActivity().getResources().getDrawable(R.drawable.user_profile), getActivity().getResources().getDrawable(R.drawable.user_profile_onclick), "User Profile", ProfileActivity.class));
        navigationItems.add(new NavigationItem(getActivity().getResources().getDrawable(R.drawable.book_appointments), getActivity().getResources().getDrawable(R.drawable.book_appointments_onclick), "Book Appointment", SearchOrBookActivity.class));
        navigationItems.add(new NavigationItem(getActivity().getResources().getDrawable(R.drawable.my_appointments), getActivity().getResources().getDrawable(R.drawable.my_appointments_onclick), "My Appointments", MyAppointmentsActivity.class));
        navigationItems.add(new NavigationItem(getActivity().getResources().getDrawable(R.drawable.notifications), getActivity().getResources().getDrawable(R.drawable.notifications_onclick), "Notifications", NotificationActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes the drawer through the host activity, with the same interface requirement as
            // the adapter listener.
            case R.id.back_close_drawer:
                ((NavigationListAdapterOld.CloseDrawerListener) getActivity()).closeDrawer();
                break;
            case R.id.layout_rate_vyomo:
                // Opens the store listing for this app's own package through the market scheme; if
                // no installed app handles that scheme, startActivity throws
                // ActivityNotFoundException and the catch opens the same listing on the web
                // instead.
                final String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.layout_email_support:
                // Asks for confirmation first; only positiveClick goes on to open mail, and the
                // dialog text and the recipient both come from string resources.
                CommonUtils.alertDialogWithButtons(getActivity(), "Help & Support", getString(R.string.email_box_text) + "\n" + getString(R.string.email_link), "Proceed", "Cancel", new CommonUtils.AlertCallBackInterface() {
                    @Override
                    public void positiveClick() {
                        // The mailto URI carries the support address from resources and a subject
                        // and body that hold only a space, and the chooser lets the user choose
                        // which mail app receives it.
                        final String mail = "mailto:?to=" + getString(R.string.email_link) + "&subject= " + "&body= ";
                        Intent intentHelpSupport = new Intent(Intent.ACTION_VIEW, Uri.parse(mail));
                        startActivity(Intent.createChooser(intentHelpSupport, "Send via..."));
                    }

                    // Cancel only closes the dialog; nothing else is done.
                    @Override
                    public void negativeClick() {

                    }
                });
                break;
            case R.id.layout_add_business:
                try {
                    // If the fixed package is installed, getLaunchIntentForPackage returns its
                    // launch intent and the app opens; a null result means it is absent, so its
                    // store page is opened instead.
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.vyomo");
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vyomo")));
                    }
                } catch (ActivityNotFoundException anfe) {
                    // Reached when no activity can handle either intent above, for example a
                    // device without a store app; the listing is then opened in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.vyomo")));
                }
                break;
        }
    }

    /**
     * ACTION_DOWN highlights the touched row and ACTION_UP restores it; every other action, such
     * as a move, changes nothing.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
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
        // Returning false leaves the event unconsumed, so the view still handles the tap and
        // onClick runs after ACTION_UP.
        return false;
    }

    /**
     * Expects child 0 of the row to be an ImageView with RelativeLayout parameters and child 1 to
     * be a TextView; it restores the white background, the smaller icon size and margin and the
     * regular font.
     */
    private void deSelectLayout(RelativeLayout layout, int imageSelectedDrawable) {
        layout.setBackgroundResource(R.color.white);
        ImageView imageView = (ImageView) layout.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.menu_image_unselected_dimen);
        params.height = getResources().getDimensionPixelSize(R.dimen.menu_image_unselected_dimen);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_with_small_images);
        // Parameters are edited in place and set back so the view requests a new layout with the
        // new size.
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(imageSelectedDrawable);

        TextView textView = (TextView) layout.getChildAt(1);
        textView.setTypeface(ralewayRegular);
    }

    /**
     * Mirror of deSelectLayout with the same child layout expected: sets the highlight bar
     * background, the larger icon size and margin, the given drawable and the bold font.
     */
    private void selectLayout(RelativeLayout layout, int imageSelectedDrawable) {
        layout.setBackgroundResource(R.drawable.menu_onclick_bar);
        ImageView imageView = (ImageView) layout.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.menu_image_selected_dimen);
        params.height = getResources().getDimensionPixelSize(R.dimen.menu_image_selected_dimen);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_with_large_images);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(imageSelectedDrawable);

        TextView textView = (TextView) layout.getChildAt(1);
        textView.setTypeface(ralewayBold);
    }
}
