/*
 * Supplies rows for a navigation list from a list of NavigationDrawerModel entries: the first row
 * comes from its own header layout, and every later row comes from a shared item layout.
 * getViewTypeCount and getItemViewType split rows into the same two groups that getView uses to
 * pick a layout, so each recycled view carries a matching holder. Each row keeps its text and
 * image views in a MyViewHolder stored as the view's tag.
 */
package com.dorvatia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.model.NavigationDrawerModel;

import java.util.ArrayList;

public class NavigationListAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private ArrayList<NavigationDrawerModel> listItems;
    private int layoutTop, layoutListItems;

    /**
     * The same objects list goes both to ArrayAdapter, which answers the row count, and to
     * listItems, which getView reads as NavigationDrawerModel for text and icons; layoutListItems
     * is also the base resource given to super.
     */
    public NavigationListAdapter(Context context, int layoutTopItem, int layoutListItems, ArrayList objects) {
        super(context, layoutListItems, objects);
        this.mContext = context;
        this.listItems = objects;
        this.layoutTop = layoutTopItem;
        this.layoutListItems = layoutListItems;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is only the header at position 0, and type 1 covers every other row, which keeps
        // both values inside the range 0..1 set by getViewTypeCount.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MyViewHolder mViewHolder;
        // A recycled view always comes from the same view type, so it was inflated from the
        // same layout and the holder it carries matches.
        if (convertView == null) {
            mViewHolder = new MyViewHolder();
            if (position == 0) {
                convertView = mInflater.inflate(layoutTop, parent, false);
                mViewHolder.userName = (TextView) convertView.findViewById(R.id.menu_item_text1);
                mViewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.menu_item_image1);
                convertView.setTag(mViewHolder);
            } else {
                convertView = mInflater.inflate(layoutListItems, parent, false);
                mViewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.menu_item_image);
                mViewHolder.userName = (TextView) convertView.findViewById(R.id.menu_item_text);
                convertView.setTag(mViewHolder);
            }

        } else {
            // view already defined, retrieve view holder
            mViewHolder = (MyViewHolder) convertView.getTag();
        }


        // The header row only gets its text; its image view is looked up but keeps whatever the
        // header layout shows. Item rows also get the model's image resource id.
        if (position == 0) {
            mViewHolder.userName.setText((listItems.get(position).getMenuText()).toString());
        } else {
            mViewHolder.userName.setText(listItems.get(position).getMenuText());
            mViewHolder.imageIcon.setImageResource(listItems.get(position).getMenuImageId());
        }
        return convertView;
    }


    private class MyViewHolder {
        TextView userName;
        ImageView imageIcon;

        public MyViewHolder() {
        }
    }

}
