/*
 * Shows a list of reviews, each row with the review text and its rating on a RatingBar, read
 * straight from the list given to the constructor.
 */
package com.dorvatia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.entities.Reviews;

import java.util.ArrayList;

public class StylistReviewAdapter extends BaseAdapter {
    private ArrayList<Reviews> list;

    private LayoutInflater inflater;

    public StylistReviewAdapter(Activity activity, ArrayList<Reviews> list) {
        this.list = list;
        inflater = (LayoutInflater)activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item ID is simply the list position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled row is given; otherwise the
        // holder in the tag is reused, and both fields are rebound on every call so a recycled row
        // shows the new review.
        if (convertView == null) {



            convertView = inflater.inflate(R.layout.stylist_review_list_item,null);
            viewHolder = new ViewHolder();

            viewHolder.stylistReview = (TextView) convertView.findViewById(R.id.text_review);
            viewHolder.ratingLayout = (RatingBar) convertView.findViewById(R.id.stylist_rating_layout);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.stylistReview.setText(list.get(position).getReviewText());
        viewHolder.ratingLayout.setRating((float)list.get(position).getRating());

        return convertView;
    }


    /**
     * Caches the text and rating views of one row in its tag.
     */
    private static class ViewHolder {

        public TextView stylistReview;
        public RatingBar ratingLayout;

    }
}
