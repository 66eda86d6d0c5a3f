/*
 * Drives a navigation drawer list where each row shows a NavigationItem's icon and title, and
 * tapping a row switches the app to that item's activity. The selected index lives in the shared
 * Data holder, not in the adapter. getView styles the matching row as selected. The click handler
 * restyles the old and new rows, then either launches the new screen and records its position or
 * asks the CloseDrawerListener to close the drawer. The two Raleway typefaces are loaded once in
 * the constructor and reused for every row.
 */
package com.dorvatia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.entities.NavigationItem;
import com.dorvatia.utils.Data;

import java.util.ArrayList;

public class NavigationListAdapterOld extends BaseAdapter {
    public ArrayList<NavigationItem> navigationItems = new ArrayList<NavigationItem>();
    Activity activity;
    class ViewHolder {
        ImageView icon;
        TextView title;
        RelativeLayout root;
    }
    /**
     * These are child indexes inside a row's root RelativeLayout, used by the click handler to
     * reach the previously selected row's views without going through its holder.
     */
    private static final int TITLE_POSITION = 1;
    private static final int IMAGE_POSITION = 0;
    private Typeface ralewayBold, ralewayRegular;
    public interface CloseDrawerListener {
        public void closeDrawer();
    }
    private CloseDrawerListener closeDrawerListener;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public NavigationListAdapterOld(ArrayList<NavigationItem> navigationItems, Activity activity) {
        this.navigationItems = navigationItems;
        this.activity = activity;
        ralewayBold = Typeface.createFromAsset(activity.getAssets(), "fonts/RalewaySemiBold.ttf");
        ralewayRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/RalewayRegular.ttf");
    }

    @Override
    public int getCount() {
        return navigationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navigationItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder clickHolder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.navigation_list_row, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.image);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.root = (RelativeLayout) view.findViewById(R.id.root);
            view.setTag(holder);
        }
        // Every row is first reset to the unselected look (white background, unclicked icon,
        // regular font) because a recycled view may still carry selected styling from another
        // position. Only the row whose position equals Data.getSelectedMenuOption() is then
        // switched to the highlight bar, clicked icon and bold font.
        clickHolder = (ViewHolder) view.getTag();
        clickHolder.root.setBackgroundResource(R.color.white);
        clickHolder.title.setText(navigationItems.get(position).getTitle());
        clickHolder.icon.setImageDrawable(navigationItems.get(position).getUnClickedDrawable());
        clickHolder.title.setTypeface(ralewayRegular);

        if (position == Data.getSelectedMenuOption()) {
            clickHolder.root.setBackgroundResource(R.drawable.menu_onclick_bar);
            clickHolder.icon.setImageDrawable((navigationItems.get(Data.getSelectedMenuOption())).getClickedDrawable());
            clickHolder.title.setTypeface(ralewayBold);
        }

        clickHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parent.getChildAt counts only the child views currently attached, so the selected
                // option index is shifted by the first visible position; the row is skipped when it
                // is off screen. The lookup expects the ImageView at child 0 and the TextView at
                // child 1 of that row.
                int firstVisible = parent instanceof AdapterView
                        ? ((AdapterView<?>) parent).getFirstVisiblePosition() : 0;
                RelativeLayout previousView = (RelativeLayout) parent.getChildAt(Data.getSelectedMenuOption() - firstVisible);
                if (previousView != null) {
                    previousView.setBackgroundResource(R.color.white);
                    ImageView previousImage = (ImageView) previousView.getChildAt(IMAGE_POSITION);
                    previousImage.setImageDrawable(navigationItems.get(
                            Data.getSelectedMenuOption()).getUnClickedDrawable());
                    TextView previousTxt = (TextView) previousView.getChildAt(TITLE_POSITION);
                    previousTxt.setTypeface(ralewayRegular);
                }

                // The tapped row is highlighted at once, before any navigation, so a tap on the
                // row that is already selected also leaves it highlighted.
                v.setBackgroundResource(R.drawable.menu_onclick_bar);
                clickHolder.icon.setImageDrawable(navigationItems.get(position).getClickedDrawable());
                clickHolder.title.setTypeface(ralewayBold);

                // Tapping a different row starts its activity, finishes the current one and stores
                // the new index; position 0 adds the Profile extra set to true. Tapping the
                // selected row only calls closeDrawer, which requires setCloseDrawerListener to
                // have been called first, since the listener field starts as null.
                if (Data.getSelectedMenuOption() != position) {
                    Intent intent = new Intent(activity, navigationItems.get(position).getaClass());
                    if (position == 0) {
                        intent.putExtra("Profile", true);
                    }
                    activity.startActivity(intent);
                    activity.finish();
                    Data.setSelectedMenuOption(position);
                } else {
                    closeDrawerListener.closeDrawer();
                }
            }
        });
        return view;
    }

    public void setCloseDrawerListener(CloseDrawerListener closeDrawerListener) {
        this.closeDrawerListener = closeDrawerListener;
    }
}
