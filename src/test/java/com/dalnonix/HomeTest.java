/*
 * Drives the home screen end to end under Robolectric, with each test going through start(), which
 * signs in, runs the splash screen and launches the screen it opens. Interaction goes through real
 * clicks on views found by id, while Host pumps the main looper, reads visible text and pops
 * started intents. Tests read a started intent before launching its screen by hand, so a screen
 * exists only where a test launches one. Shared preferences are read back through CommonUtils to
 * check what the city flow and logout keep or clear.
 */
package com.dalnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonix.activities.BookingWizardActivity;
import com.dalnonix.activities.MyAppointmentsActivity;
import com.dalnonix.activities.NotificationActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SelectAddressActivity;
import com.dalnonix.activities.SelectSalonActivity;
import com.dalnonix.activities.SignUpActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.activities.TutorialActivity;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.utils.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Backend;

/**
 * The home screen (SearchOrBookActivity with FragmentByDoorStep): the service city, the
 * at-home catalogue and cart, the first-run tutorial, the categories menu, the drawer and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // The backend is reset here, before start() signs in again, so each test's sign-in and
        // catalogue come from the reset state.
        Backend.start();
        Backend.reset();
        // A new process starts with "Book Appointment" as the drawer's selected row.
        Data.setSelectedMenuOption(1);
    }

    /** The picker lists the cities kept at start; picking one loads that city's catalogue. */
    @Test
    public void pickingACityLoadsItsServicesAndPackages() {
        // Picking a city needs the picker open, so each city test clicks the location view first.
        Activity home = start();
        home.findViewById(R.id.location_view).performClick();
        Host.settle(300);
        assertTrue(visible(home, R.id.select_city_container));
        ListView cities = (ListView) home.findViewById(R.id.city_list);
        // Host.text puts one visible text per line, so this expects exactly four shown rows in
        // this order.
        assertEquals("Chennai\nBengaluru\nHyderabad\nCoimbatore\n", Host.text(cities));

        pickCity(home, "Bengaluru");
        assertFalse(visible(home, R.id.select_city_container));
        assertEquals("Bengaluru", text(home, R.id.location_view));
        // The city name and its latitude are checked under the keys the salon search reads later.
        assertEquals("Bengaluru", pref("mcity"));
        assertEquals("12.9716", pref("mlatitude"));

        home.findViewById(R.id.a_la_carte_img).performClick();
        Host.settle(300);
        String services = Host.text(list(home));
        // The text itself is the failure message, so a mismatch shows the whole catalogue.
        assertTrue(services, services.startsWith("Hair\n₹449\nHaircut & Styling\n₹770\nHair Spa\n"));
        home.findViewById(R.id.packages_img).performClick();
        Host.settle(300);
        // Bengaluru offers one package (at 1500 less 200); the Chennai-only one is left out.
        assertEquals("COMBOS\n₹1300\nParty Ready Combo\nNEW\n", Host.text(list(home)));
    }

    /** The +/- counts, the running total, the details on a long press, the total opens the wizard. */
    @Test
    public void cartCountsTotalDetailsAndCheckout() {
        // Chennai's prices are the base for the sums below: 399 per haircut and, from 1518 less
        // 798, 720 for the spa.
        Activity home = start();
        home.findViewById(R.id.location_view).performClick();
        pickCity(home, "Chennai");
        home.findViewById(R.id.a_la_carte_img).performClick();
        Host.settle(300);
        // The total bar stays hidden while the cart is empty.
        assertFalse(visible(home, R.id.total_price_lin));

        tapRow(home, "Haircut & Styling");
        assertEquals("1", text(home, R.id.door_step_serv_size));
        assertEquals("399", text(home, R.id.total_price));
        row(home, "Haircut & Styling").findViewById(R.id.increase_count).performClick();
        Host.settle(200);
        // Plus raises the count to 2, so the total is 2 × 399 = 798.
        assertEquals("798", text(home, R.id.total_price));
        assertTrue(Host.text(row(home, "Haircut & Styling")).contains("2 person"));
        tapRow(home, "Hair Spa");
        assertEquals("2", text(home, R.id.door_step_serv_size));
        // One more row: 798 + 720 = 1518, and the cart size counts rows, not people.
        assertEquals("1518", text(home, R.id.total_price));
        // Minus stops at one person; the row is dropped by tapping it again.
        row(home, "Haircut & Styling").findViewById(R.id.decrease_count).performClick();
        // Two minus clicks from 2 people: the first gives 1 person, the second is ignored, so 399
        // + 720 = 1119.
        row(home, "Haircut & Styling").findViewById(R.id.decrease_count).performClick();
        Host.settle(200);
        assertEquals("1119", text(home, R.id.total_price));
        tapRow(home, "Hair Spa");
        // Tapping a chosen row again drops it: back to one row at 399.
        assertEquals("1", text(home, R.id.door_step_serv_size));
        assertEquals("399", text(home, R.id.total_price));

        ExpandableListView list = list(home);
        int at = list.getPositionForView(row(home, "Hair Spa"));
        // The list's long-click listener is called directly with the row's flat position and id,
        // the arguments a long press would pass.
        list.getOnItemLongClickListener().onItemLongClick(list, row(home, "Hair Spa"), at, list.getItemIdAtPosition(at));
        Host.settle(300);
        assertEquals("Hair Spa\nDeep-conditioning spa with scalp massage.\n", Host.text(home.findViewById(R.id.info_layout)));
        // A tap on the canvas behind the details closes them; the wait lets the closing finish
        // before visibility is read.
        home.findViewById(R.id.info_canvas).performClick();
        Host.settle(400);
        assertFalse(visible(home, R.id.info_layout));

        home.findViewById(R.id.packages_img).performClick();
        Host.settle(300);
        tapRow(home, "Party Ready Combo");
        // The combo adds 1200 to the remaining haircut: 399 + 1200 = 1599.
        assertEquals("1599", text(home, R.id.total_price));

        home.findViewById(R.id.total_price).performClick();
        // Waits up to 500 ms for the wizard's intent, since the tap may start it only after a
        // looper turn.
        Intent wizard = Host.nextStarted(500);
        assertEquals(BookingWizardActivity.class.getName(), wizard.getComponent().getClassName());
        ArrayList<RtPackageInfo> cart = wizard.getParcelableArrayListExtra("list");
        // The spa was dropped above, so the cart holds the haircut and then the combo, in the
        // order chosen.
        assertEquals(2, cart.size());
        assertEquals("Haircut & Styling", cart.get(0).packageName);
        assertEquals("Hair", cart.get(0).groupName);
        assertEquals(101, cart.get(0).packageId);
        assertEquals(1, cart.get(0).count);
        assertEquals(399.0, cart.get(0).packageCost, 0);
        assertEquals("COMBOS", cart.get(1).groupName);
        assertEquals(1200.0, cart.get(1).packageCost, 0);
        // The home screen finishes itself once the wizard is started.
        assertTrue(home.isFinishing());
    }

    /** The article feed behind the panel: headers and summaries, one read in the web view until back, a pushed one. */
    @Test
    public void articlesShowOpenAndFollowAPush() {
        Activity home = start();
        ViewPager pager = (ViewPager) home.findViewById(R.id.article_pager);
        // The page is found by both its header and summary, so a wrong pairing fails here.
        View first = page(pager, "Five steps to healthy hair\nWash less, condition more, and trim every eight weeks.\n");
        WebView web = (WebView) home.findViewById(R.id.web_view);
        first.findViewById(R.id.share_article).performClick();
        assertTrue(visible(home, R.id.web_view));
        // The web view is shown in place rather than a new activity, so its last loaded URL is
        // read from the shadow.
        assertEquals("https://engine.app.example:3001/articles/1", shadowOf(web).getLastLoadedUrl());
        home.onBackPressed();
        Host.settle(200);
        // Back hides the web view first instead of leaving the screen.
        assertFalse(visible(home, R.id.web_view));

        Activity pushed = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchOrBookActivity.class).putExtra("article_flag", 3));
        // Flag 3 is expected to land the pager on item 2, one below the flag.
        Host.until("the pushed article", () -> ((ViewPager) pushed.findViewById(R.id.article_pager)).getCurrentItem() == 2);
    }

    /**
     * The first run shows the tutorial; while no city is chosen, later runs open the picker, which
     * stays until a city is picked; once one is, the home screen loads it by itself.
     */
    @Test
    public void tutorialOnceThenPickerUntilACityIsChosen() {
        Activity first = start();
        // firstRun was filled by start() with the intent started before the articles' tutorial.
        Intent tutorial = firstRun;
        assertNotNull(tutorial);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // Flag 1 is the home tutorial; flag 2, checked in start(), is the articles' one.
        assertEquals(1, tutorial.getIntExtra("flag", 0));
        Activity shown = Host.launch(tutorial);
        shown.findViewById(R.id.tutorial_got_it).performClick();
        assertTrue(shown.isFinishing());
        // The first home screen is finished so the next launch behaves as a later run.
        first.finish();

        Activity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchOrBookActivity.class));
        Host.settle(300);
        // nextStarted(0) checks once after idling: the second run starts no tutorial.
        assertNull(Host.nextStarted(0));
        assertTrue(visible(home, R.id.select_city_container));
        home.findViewById(R.id.city_canvas).performClick();
        Host.settle(400);
        // With no city kept, a tap outside the picker is ignored.
        assertTrue("no city yet: a tap outside keeps the picker", visible(home, R.id.select_city_container));
        pickCity(home, "Chennai");
        assertFalse(visible(home, R.id.select_city_container));
        home.findViewById(R.id.location_view).performClick();
        home.onBackPressed();
        Host.settle(400);
        assertFalse("a city is kept: back closes the picker", visible(home, R.id.select_city_container));
        // Back with the picker open closes it and leaves the activity running.
        assertFalse(home.isFinishing());
        home.findViewById(R.id.location_view).performClick();
        home.findViewById(R.id.city_canvas).performClick();
        Host.settle(400);
        assertFalse("a city is kept: a tap outside closes the picker", visible(home, R.id.select_city_container));
        home.finish();

        Activity again = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchOrBookActivity.class));
        Host.settle(300);
        assertFalse(visible(again, R.id.select_city_container));
        // A third run finds the kept city and loads it without the picker.
        assertEquals("Chennai", text(again, R.id.location_view));
        again.findViewById(R.id.a_la_carte_img).performClick();
        Host.settle(300);
        // Chennai's price 399, not Bengaluru's 449, shows the kept city's catalogue was loaded.
        assertTrue(Host.text(list(again)).startsWith("Hair\n₹399\nHaircut & Styling\n"));
    }

    /** A city with nothing on offer asks for another city. */
    @Test
    public void unservedCityAsksForAnotherCity() {
        Activity home = start();
        home.findViewById(R.id.location_view).performClick();
        pickCity(home, "Hyderabad");
        // Host.dialog returns null unless a dialog is showing, so the assertion below reports a
        // missing dialog.
        AlertDialog asked = (AlertDialog) Host.dialog();
        assertNotNull("the unserved city is reported", asked);
        assertTrue(Host.text(asked.getWindow().getDecorView()).contains("Seems like we do not provide services in your city."));
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(300);
        // Agreeing to pick another city reopens the picker.
        assertTrue(visible(home, R.id.select_city_container));

        pickCity(home, "Coimbatore");
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(300);
        home.findViewById(R.id.a_la_carte_img).performClick();
        Host.settle(300);
        assertTrue(visible(home, R.id.no_services_msg));
        assertEquals("Sorry! No deals in your area :(", text(home, R.id.no_services_msg));
    }

    /**
     * The drawer from the home button: its rows, the current one closes it, another opens;
     * the home screen hides the menu icon, the next screen shows it.
     */
    @Test
    public void navigationDrawer() {
        Activity home = start();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.base_drawer_layout);
        // The home layout has no menu icon at all, so findViewById returns null.
        assertNull(home.findViewById(R.id.booking_icon));
        tapUp(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView rows = (ListView) home.findViewById(R.id.navigation_list);
        assertEquals("User Profile\nBook Appointment\nMy Appointments\nNotifications\n", Host.text(rows));
        // Row 1 is the selected row set in setUp, so clicking it only closes the drawer and starts
        // nothing.
        rows.getChildAt(1).performClick();
        Host.settle(300);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(Host.nextStarted(0));
        tapUp(home);
        home.findViewById(R.id.back_close_drawer).performClick();
        // The drawer's own close button shuts it as well.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        home.findViewById(R.id.layout_rate_vyomo).performClick();
        // The rate row starts a market intent; only its data is checked.
        assertEquals("market://details?id=com.dalnonix", Host.nextStarted(0).getDataString());
        rows.getChildAt(3).performClick();
        Intent next = Host.nextStarted(0);
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        // Moving to another drawer row finishes the home screen.
        assertTrue(home.isFinishing());
        Activity notifications = Host.launch(next);
        Host.settle(300);
        // The next screen has the menu icon the home screen lacks.
        assertNotNull(notifications.findViewById(R.id.booking_icon));
    }

    /** The categories menu from the action bar: call, share, rate, email, close, a screen. */
    @Test
    public void categoriesMenu() {
        // openMenu leaves the home screen for Notifications, where the categories menu can be
        // opened.
        FragmentActivity screen = openMenu(start());
        assertTrue(Host.text(screen.findViewById(R.id.base_categories_container)).contains("My Profile\nBook Appointment\nMy Appointments\n"));

        screen.findViewById(R.id.call_us_btn).performClick();
        Intent dial = Host.nextStarted(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100100", dial.getDataString());
        screen.findViewById(R.id.share_btn).performClick();
        // The started intent wraps the share; the actual send intent is read from EXTRA_INTENT.
        Intent share = Host.nextStarted(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.dalnonix"));
        screen.findViewById(R.id.rate_vyomo_btn).performClick();
        assertEquals("market://details?id=com.dalnonix", Host.nextStarted(0).getDataString());
        screen.findViewById(R.id.email_support_btn).performClick();
        AlertDialog support = (AlertDialog) Host.dialog();
        assertTrue(Host.text(support.getWindow().getDecorView()).startsWith("Help & Support"));
        support.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The mail is likewise wrapped, and is started only after the support dialog is accepted.
        Intent mail = Host.nextStarted(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:?to="));

        // The cross closes the menu (once the opening has played); the icon opens it again.
        Host.settle(600);
        // Clicked before the opening has finished, the cross might not close the menu, so the wait
        // above comes first.
        screen.findViewById(R.id.hamburger_img).performClick();
        Host.settle(700);
        // A closed menu leaves no fragment under that tag.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment"));
        screen.findViewById(R.id.booking_icon).performClick();
        Host.settle(300);
        screen.findViewById(R.id.my_appointment_btn).performClick();
        Host.settle(700);
        assertEquals(MyAppointmentsActivity.class.getName(), Host.nextStarted(0).getComponent().getClassName());
        // Picking a screen from the menu finishes the current one.
        assertTrue(screen.isFinishing());
    }

    /** Logout asks first, then clears the kept keys and starts over at the splash screen. */
    @Test
    public void logoutClearsKeptKeysAndStartsOver() {
        Activity home = start();
        home.findViewById(R.id.location_view).performClick();
        pickCity(home, "Chennai");
        // An address id is kept by hand so logout can be seen clearing it too.
        CommonUtils.saveSharedPreferencesString(home, "address_id", "7");
        FragmentActivity screen = openMenu(home);

        screen.findViewById(R.id.logout_btn).performClick();
        AlertDialog sure = (AlertDialog) Host.dialog();
        assertTrue(Host.text(sure.getWindow().getDecorView()).contains("Are you sure you wish to logout?"));
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(100);
        assertFalse(sure.isShowing());
        // Declining leaves the token in place and starts nothing.
        assertFalse(pref("access_token").isEmpty());
        assertNull(Host.nextStarted(0));

        screen.findViewById(R.id.logout_btn).performClick();
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        // Each kept key reads back as the empty string once cleared; the key is the failure
        // message.
        for (String key : new String[]{"access_token", "mcity", "SERVICE_PLACES", "limit_locality", "radials", "address_id"}) {
            assertEquals(key, "", pref(key));
        }
        Intent restart = Host.nextStarted(0);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Only the two task flags are masked and compared, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Host.launch(restart);
        // With the token cleared, the splash screen sends the user to sign-up within five seconds.
        assertEquals(SignUpActivity.class.getName(), Host.nextStarted(5000).getComponent().getClassName());
    }

    /**
     * The salon search and the place picker start from the kept city, read under the keys the
     * city flow writes (mlatitude/mlongitude); under other keys they crash.
     */
    @Test
    public void salonSearchStartsFromTheChosenCity() {
        Activity home = start();
        home.findViewById(R.id.location_view).performClick();
        pickCity(home, "Chennai");
        // The extra key has spaces, and the salon list is checked for a Chennai salon.
        Activity salons = Host.launch(new Intent(home, SelectSalonActivity.class).putExtra("selected service ids", "1"));
        Host.settle(500);
        assertTrue(Host.text(salons.getWindow().getDecorView()).contains("T. Nagar Salon\n"));
        // The place picker also opens from the kept city, with its confirm button shown.
        Activity place = Host.launch(new Intent(home, SelectAddressActivity.class).putExtra("salon location", "Current Location"));
        Host.settle(300);
        assertTrue(Host.text(place.getWindow().getDecorView()).contains("Use This Address"));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs the seeded customer in, then runs the launcher, which opens the home screen. */
    private static Activity start() {
        // The token must be kept before the splash screen runs, or it would not open the home
        // screen.
        Host.signIn();
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent home = Host.nextStarted(5000);
        assertEquals(SearchOrBookActivity.class.getName(), home.getComponent().getClassName());
        Activity screen = Host.launch(home);
        // Articles arriving means the screen has loaded; the tutorials have been started by then.
        Host.until("the articles", () -> visible(screen, R.id.article_pager));
        // The articles' own tutorial, shown once too, is the last one started.
        assertEquals(2, Host.nextStarted(0).getIntExtra("flag", 0));
        // Read right after, this is the home tutorial; tests that ignore it still clear it here.
        firstRun = Host.nextStarted(0);
        return screen;
    }

    /** What the home screen started on its first run (the tutorial). */
    private static Intent firstRun;

    private static void pickCity(Activity home, String city) {
        // Lets the list lay out its rows, since only shown children are searched.
        Host.settle(300);
        ListView cities = (ListView) home.findViewById(R.id.city_list);
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (city.equals(((TextView) cities.getChildAt(i).findViewById(R.id.city_name)).getText().toString())) {
                // The row index doubles as the item id.
                cities.performItemClick(cities.getChildAt(i), i, i);
                // Waits while a progress dialog shows; another dialog, such as the unserved-city
                // prompt, also ends the wait.
                Host.until("the services of " + city, () -> !(Host.dialog() instanceof ProgressDialog));
                Host.settle(300);
                return;
            }
        }
        // A city not among the shown rows fails the test by name.
        throw new AssertionError("no city " + city);
    }

    /** Taps the action bar's home button (the drawer's). */
    private static void tapUp(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        // The home button is found by its content description and the first match is clicked; none
        // found throws.
        screen.getWindow().getDecorView().findViewsWithText(found, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Host.settle(300);
    }

    /**
     * Goes from the home screen, which hides the menu icon, through the drawer to the next screen
     * that shows it (Notifications), and opens the categories menu there.
     */
    private static FragmentActivity openMenu(Activity home) {
        tapUp(home);
        ((ListView) home.findViewById(R.id.navigation_list)).getChildAt(3).performClick();
        FragmentActivity screen = (FragmentActivity) Host.launch(Host.nextStarted(0));
        Host.settle(300);
        screen.findViewById(R.id.booking_icon).performClick();
        Host.settle(300);
        // The menu is open once its fragment is found by tag.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("vyomo_categories_fragment"));
        return screen;
    }

    private static ExpandableListView list(Activity home) {
        return (ExpandableListView) home.findViewById(R.id.services_list);
    }

    /** The shown row of the catalogue that names the service. */
    private static View row(Activity home, String name) {
        ExpandableListView list = list(home);
        // Only rows the list has laid out are searched, so a scrolled-off service is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.service_name);
            // Children without a service label are skipped.
            if (label != null && name.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in\n" + Host.text(list));
    }

    private static void tapRow(Activity home, String name) {
        ExpandableListView list = list(home);
        View row = row(home, name);
        // Clicks go by the row's flat list position and that position's id.
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Host.settle(200);
    }

    /** The pager's page that shows the text. */
    private static View page(ViewPager pager, String text) {
        // Only pages the pager has created as children can be found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Host.text(pager.getChildAt(i)).contains(text)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + text + " in " + Host.text(pager));
    }

    private static boolean visible(Activity home, int id) {
        // Anything but VISIBLE, invisible or gone, counts as hidden; an id missing from the layout
        // throws.
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        // Reads through the application context, the same store the app and Host.signIn write.
        return CommonUtils.getSharedPreferencesString(RuntimeEnvironment.getApplication(), key);
    }
}
