/*
 * Binds current promotion codes to RecyclerView rows, showing each code's name in one font and its
 * description in another. The row layout is supplied by the caller, and it must contain the three
 * view ids that ViewHolder looks up. A null list counts as zero items.
 */
package com.dorvatia.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.retrofit.CurrentPromotionCodeOutput;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CurrentPromotionCodeAdapter extends RecyclerView.Adapter<CurrentPromotionCodeAdapter.ViewHolder> {
    List<CurrentPromotionCodeOutput.Message> mPromotionList = new ArrayList<>();

    /**
     * lastPosition starts at -1, so position 0 is already above it the first time setAnimation
     * checks.
     */
    private int rowLayout,lastPosition = -1;
    private Activity mActivity;
    private SimpleDateFormat sdf;


    public CurrentPromotionCodeAdapter(List<CurrentPromotionCodeOutput.Message> list,
                                       int rowLayout, Activity activity) {
        this.mPromotionList = list;
        this.rowLayout = rowLayout;
        this.mActivity = activity;

        notifyDataSetChanged();
    }


    /**
     * Static holder that finds the name, description and container views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mPromotionCodeMsg;
        TextView mPromoDes;
        LinearLayout mPromoRel;


        /**
         * The activity argument is accepted but not stored; the holder only keeps view references.
         */
        public ViewHolder(View itemView, Activity activity) {
            super(itemView);

            mPromotionCodeMsg = (TextView) itemView.findViewById(R.id.promotion_code_msg);
            mPromoDes = (TextView) itemView.findViewById(R.id.promotion_des_msg);
            mPromoRel = (LinearLayout) itemView.findViewById(R.id.promo_rel);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new ViewHolder(v, mActivity);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, final int i) {

        // Both fonts are read from assets on every bind, one for the code name and one for its
        // description.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(),
                "fonts/RalewayRegular.ttf");

        Typeface tf2 = Typeface.createFromAsset(mActivity.getAssets(),
                "fonts/Geog-LgIt.otf");

        viewholder.mPromotionCodeMsg.setTypeface(tf2);
        viewholder.mPromoDes.setTypeface(tf);
        viewholder.mPromotionCodeMsg.setText(mPromotionList.get(i).getName());
        viewholder.mPromoDes.setText(mPromotionList.get(i).getDescription());

    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter exist before data arrives without throwing
        // from size().
        return mPromotionList == null ? 0 : mPromotionList.size();
    }

    /**
     * Plays the slide-in only for positions past the highest one animated so far. After rows 0 to
     * 5 have animated, scrolling back to 3 does nothing, and reaching 6 animates it and moves the
     * mark to 6.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
