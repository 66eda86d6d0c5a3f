/*
 * Adapts a list of NavigationDrawerModel entries to a navigation drawer list that uses two row
 * layouts. Position 0 uses the header layout, and every other position uses the item layout with
 * text and an icon. Inflated views are reused through a holder stored as the view's tag.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.model.NavigationDrawerModel;

import java.util.ArrayList;

public class NavigationListAdapter extends ArrayAdapter<String> {

    private ArrayList<NavigationDrawerModel> listItems;
    private Context mContext;
    private int layoutTop, layoutListItems;

    /**
     * objects is a raw list that goes to the superclass and is also kept as listItems. Its
     * elements must be NavigationDrawerModel, because getView reads them as that type and not as
     * the String named by the adapter's type argument.
     */
    public NavigationListAdapter(Context context, int layoutTop, int layoutListItems, ArrayList objects) {
        super(context, layoutListItems, objects);
        mContext = context;
        listItems = objects;
        this.layoutTop = layoutTop;
        this.layoutListItems = layoutListItems;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With two view types, ListView only passes getView a recycled convertView of the same
        // type as the position being drawn. A header view never comes back for an item row, so the
        // holder's fields always match the layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MyViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new MyViewHolder();

            if (position == 0) {
                convertView = inflater.inflate(layoutTop, parent, false);
                mViewHolder.userName = (TextView) convertView.findViewById(R.id.menu_item_text1);
                mViewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.menu_item_image1);
                convertView.setTag(mViewHolder);
            } else {
                convertView = inflater.inflate(layoutListItems, parent, false);

                mViewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.menu_item_image);
                mViewHolder.userName = (TextView) convertView.findViewById(R.id.menu_item_text);
                convertView.setTag(mViewHolder);
            }
        } else {
            // A reused view carries the holder set when it was inflated, so the findViewById
            // lookups are skipped.
            mViewHolder = (MyViewHolder) convertView.getTag();
        }


        // The header row keeps whatever icon its layout has. Only item rows set an image, taken
        // from getMenuImageId.
        if (position == 0) {
            mViewHolder.userName.setText(listItems.get(position).getMenuText().toString());
        } else {
            mViewHolder.userName.setText(listItems.get(position).getMenuText());
            mViewHolder.imageIcon.setImageResource(listItems.get(position).getMenuImageId());
        }

        return convertView;
    }

    private class MyViewHolder {
        TextView userName;
        ImageView imageIcon;

    }
}
