package com.dalnonix.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import com.dalnonix.R;
import com.dalnonix.adapters.NavigationListAdapterOld;
import com.dalnonix.fragments.NavigationFragment;
import com.dalnonix.fragments.VyomoCategoriesFragment;

/**
 * Base of the main screens. Subclasses inflate their content into mFrameLayoutContent; this class
 * hosts the categories menu (opened from the action bar's booking icon) over the content and the
 * navigation drawer (opened from the home button).
 */
public class BaseActivityNew extends BaseActivity implements NavigationListAdapterOld.CloseDrawerListener {

    /** Tag under which the categories menu is added; subclasses look it up to handle back. */
    private static final String CATEGORIES_TAG = "vyomo_categories_fragment";
    /**
     * Checked in onPostCreate: a recreated activity gets the drawer fragment back from its
     * fragment manager, so this tag stops a second one from being added.
     */
    private static final String NAVIGATION_TAG = "navigation_fragment";

    /**
     * True while the screen under the categories menu is the home screen (SearchOrBookActivity);
     * each screen sets it in onResume.
     */
    public static boolean commingFromMainActivity = false;

    protected FrameLayout mFrameLayoutContent;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mCategoriesContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below. A subclass that calls setContentView again replaces
        // this layout, which leaves these fields pointing at views that are no longer shown.
        setContentView(R.layout.activity_base_new);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.base_drawer_layout);
        mFrameLayoutContent = (FrameLayout) findViewById(R.id.activity_new_frame);
        mCategoriesContainer = (FrameLayout) findViewById(R.id.base_categories_container);
        viewPager = (ViewPager) findViewById(R.id.base_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.base_tab_layout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The home button opens the navigation drawer.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_grey_icon);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_book, menu);
        // The location search belongs to the salon map; these screens only offer the menu.
        MenuItem search = menu.findItem(R.id.search);
        if (search != null) {
            search.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                toggleNavigationDrawer();
                return true;
            case R.id.booking_icon:
                toggleCategories();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the categories menu over the content, or closes it when it is already showing (the
     * same way back does: the reveal shrinks, then the menu is popped).
     */
    private void toggleCategories() {
        // A subclass that replaced the base layout with setContentView has no menu container.
        if (findViewById(R.id.base_categories_container) == null) {
            return;
        }
        // A menu already added means this tap closes it. The pop waits 300 ms, the hide duration,
        // so the fragment stays on screen while the reveal shrinks. Changing one value means
        // changing the other.
        if (getSupportFragmentManager().findFragmentByTag(CATEGORIES_TAG) != null) {
            animateRevealColorFromCoordinates(mCategoriesContainer.getWidth(), 0, true);
            mCategoriesContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSupportFragmentManager().popBackStack();
                }
            }, 300);
            return;
        }
        // The drawer closes without animation, so it is already gone when the reveal starts.
        closeDrawer();
        // The menu goes on the back stack, so back or the pop above removes it, and its presence
        // under the tag tells whether it is showing.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.base_categories_container, new VyomoCategoriesFragment(), CATEGORIES_TAG)
                .addToBackStack(null)
                .commit();
        // The menu grows from the booking icon at the top right.
        animateRevealColorFromCoordinates(mCategoriesContainer.getWidth(), 0, false);
    }

    /**
     * Shows (hide false) or hides (hide true) the categories menu container with a circular reveal
     * centred on (cx, cy). Hiding takes 300 ms, the delay callers wait before popping the menu.
     * Before Lollipop, or while the container is not laid out, it switches without animation.
     */
    public void animateRevealColorFromCoordinates(int cx, int cy, final boolean hide) {
        final View container = mCategoriesContainer;
        if (container == null) {
            return;
        }
        // The container is shown before the reveal starts, because a reveal on an invisible view
        // draws nothing. When hiding, it stays visible until the animation ends.
        if (!hide) {
            container.setVisibility(View.VISIBLE);
        }
        // The radius reaches the corner farthest from the corner where the reveal starts. For
        // example, 1080 x 1920 gives about 2203 px.
        float radius = (float) Math.hypot(container.getWidth(), container.getHeight());
        // createCircularReveal exists only from Lollipop and cannot run on a detached view. A
        // radius of 0 means the container has not been measured yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ViewCompat.isAttachedToWindow(container) && radius > 0) {
            Animator anim = ViewAnimationUtils.createCircularReveal(container, cx, cy, hide ? radius : 0, hide ? 0 : radius);
            anim.setDuration(hide ? 300 : 500);
            if (hide) {
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        container.setVisibility(View.INVISIBLE);
                    }
                });
            }
            anim.start();
        } else if (hide) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts NavigationFragment in the drawer once the subclass has built its screen; a subclass that
     * replaced the base layout with setContentView has no drawer.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (findViewById(R.id.base_navigation_container) != null
                && getSupportFragmentManager().findFragmentByTag(NAVIGATION_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_navigation_container, new NavigationFragment(), NAVIGATION_TAG)
                    .commit();
        }
    }

    /**
     * Opens the navigation drawer, or closes it when it is open. The drawer snaps open and shut
     * (no slide), so its state is settled as soon as the call returns.
     */
    private void toggleNavigationDrawer() {
        // This checks the current layout rather than mDrawerLayout, which still points at the base
        // layout's drawer after a subclass has replaced it.
        if (findViewById(R.id.base_drawer_layout) == null) {
            return;
        }
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            // false means no slide, so a second tap sees the new state at once.
            mDrawerLayout.openDrawer(GravityCompat.START, false);
        }
    }

    @Override
    public void closeDrawer() {
        // Null until onCreate has set it.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START, false);
        }
    }
}
