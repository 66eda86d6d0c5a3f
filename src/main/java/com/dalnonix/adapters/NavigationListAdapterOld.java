/*
 * Renders a navigation drawer from NavigationItem entries and handles taps on its rows. Each bind
 * first resets the row to a white background, regular font and unclicked icon, then highlights it
 * if its position equals the selection held in Data. A tap clears the old highlight and highlights
 * the tapped row. It then either starts that item's activity, finishes the current one and records
 * the new selection in Data, or, when the row was already selected, asks the CloseDrawerListener
 * to close the drawer.
 */
package com.dalnonix.adapters;

import android.app.Activity;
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

import com.dalnonix.R;
import com.dalnonix.entities.NavigationItem;
import com.dalnonix.utils.Data;

import java.util.ArrayList;

public class NavigationListAdapterOld extends BaseAdapter {

    public ArrayList<NavigationItem> navigationItems = new ArrayList<>();
    Activity activity;
    private Typeface ralewayBold;
    private Typeface ralewayRegular;
    private CloseDrawerListener closeDrawerListener;

    /**
     * Both typefaces are loaded from the activity's assets once, here, and reused for every row.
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.navigation_list_row, null);

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.root);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The row is reset to the unselected look first because a recycled row may still carry the
        // highlight of another position.
        holder.root.setBackgroundResource(R.color.white);

        holder.title.setText(navigationItems.get(position).getTitle());
        holder.icon.setImageDrawable(navigationItems.get(position).getUnClickedDrawable());
        holder.title.setTypeface(ralewayRegular);


        // Example: if Data holds 2, only the row at position 2 gets the bar background, the
        // clicked icon and the bold font.
        if (position == Data.getSelectedMenuOption()) {
            holder.root.setBackgroundResource(R.drawable.menu_onclick_bar);
            holder.icon.setImageDrawable(navigationItems.get(Data.getSelectedMenuOption()).getClickedDrawable());
            holder.title.setTypeface(ralewayBold);
        }

        // A new listener is set on every bind and captures this position and holder. A recycled
        // row therefore always acts for the position it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previously selected row is found by child index, offset by the first visible
                // position, and is skipped when it is off screen; previousView.getChildAt(0) and (1)
                // must be the icon and the title.
                int firstVisible = parent instanceof AdapterView ? ((AdapterView<?>) parent).getFirstVisiblePosition() : 0;
                RelativeLayout previousView = (RelativeLayout) parent.getChildAt(Data.getSelectedMenuOption() - firstVisible);
                if (previousView != null) {
                    previousView.setBackgroundResource(R.color.white);
                    ((ImageView) previousView.getChildAt(0)).setImageDrawable(navigationItems.get(Data.getSelectedMenuOption()).getUnClickedDrawable());
                    ((TextView) previousView.getChildAt(1)).setTypeface(ralewayRegular);
                }

                v.setBackgroundResource(R.drawable.menu_onclick_bar);
                holder.icon.setImageDrawable(navigationItems.get(position).getClickedDrawable());
                holder.title.setTypeface(ralewayBold);
                // The stored selection is compared before it is updated. Data is changed only
                // after the new activity is started and this one finished, so the next bind
                // highlights the tapped row.
                if (Data.getSelectedMenuOption() != position) {
                    Intent intent = new Intent(activity, navigationItems.get(position).getaClass());
                    // Only the first item adds the "Profile" extra, set to true.
                    if (position == 0) {
                        intent.putExtra("Profile", true);
                    }
                    activity.startActivity(intent);
                    activity.finish();

                    Data.setSelectedMenuOption(position);
                } else {
                    // setCloseDrawerListener must have been called before an already selected row
                    // is tapped, because the listener is used here.
                    closeDrawerListener.closeDrawer();
                }
            }
        });


        return convertView;
    }

    public void setCloseDrawerListener(CloseDrawerListener closeDrawerListener) {
        this.closeDrawerListener = closeDrawerListener;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        RelativeLayout root;
    }

    /**
     * Implemented by the host so it can close the drawer when the already selected row is tapped.
     */
    public interface CloseDrawerListener {
        void closeDrawer();
    }
}
