/*
 * Shows a list of reviews, each row holding the review text and its rating in a RatingBar. A view
 * holder is used, so views are looked up once per inflated row.
 */
package com.dalnonix.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.entities.Reviews;

import java.util.ArrayList;

public class StylistReviewAdapter extends BaseAdapter {

    private ArrayList<Reviews> list ;
    private LayoutInflater inflater;

    public StylistReviewAdapter(Activity activity, ArrayList<Reviews> list) {
        this.list = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder ;
        // Only new rows are inflated; a recycled row's ViewHolder comes from its tag, and both
        // fields are rewritten on every bind so no earlier review's text or rating remains.
        if (view == null) {

            view = inflater.inflate(R.layout.stylist_review_list_item, null);
            holder = new ViewHolder();
            holder.stylistReview = (TextView) view.findViewById(R.id.text_review);
            holder.ratingLayout = (RatingBar) view.findViewById(R.id.stylist_rating_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.stylistReview.setText(list.get(i).getReviewText());
        holder.ratingLayout.setRating((float)list.get(i).getRating());
        return view;
    }

    private static class ViewHolder {

        public TextView stylistReview;
        public RatingBar ratingLayout;

    }
}
