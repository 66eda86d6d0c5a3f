package com.dalnonix.adapters;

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

import com.dalnonix.R;
import com.dalnonix.retrofit.CurrentPromotionCodeOutput;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the current promotion codes: the name is set in one font and the
 * description in another.
 */
public class CurrentPromotionCodeAdapter extends RecyclerView.Adapter<CurrentPromotionCodeAdapter.ViewHolder>  {

    public static class ViewHolder extends RecyclerView.ViewHolder  {

        /**
         * Provide a reference to the views for each data item
         * Complex data items may need more than one view per item, and
         * you provide access to all the views for a data item in a view holder
         */
        TextView mPromotionCodeMsg,mPromoDes;
        LinearLayout mPromoRel;
        /**
         * The activity is passed in but the holder does not use it.
         */
        public ViewHolder(View itemView, final Activity mActivity) {
            super(itemView);
            mPromotionCodeMsg=(TextView) itemView.findViewById(R.id.promotion_code_msg);
            mPromoDes=(TextView) itemView.findViewById(R.id.promotion_des_msg);
            mPromoRel=(LinearLayout)itemView.findViewById(R.id.promo_rel);
        }

    }
    List<CurrentPromotionCodeOutput.Message> mPromotionList= new ArrayList<>();
    private int rowLayout;
    private Activity mActivity;
    /**
     * Highest position animated so far; -1 means nothing has been animated yet.
     */
    private int lastPosition = -1;
    private SimpleDateFormat sdf;

    public CurrentPromotionCodeAdapter(List<CurrentPromotionCodeOutput.Message> promotionList, int rowLayout, Activity mActivity) {
        this.mPromotionList = promotionList;
        this.rowLayout = rowLayout;
        this.mActivity=mActivity;
        // Nothing is observing the adapter while it is being built, so this call has no effect on
        // any view.
        notifyDataSetChanged();
    }
    /**
     * Create new views (invoked by the layout manager)
     * and inflates the row layout.
     * This is called when the RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent
     * an item.
     */
    @Override
    public CurrentPromotionCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);

        return new CurrentPromotionCodeAdapter.ViewHolder(v,mActivity);
    }

    @Override
    public void onBindViewHolder(CurrentPromotionCodeAdapter.ViewHolder viewHolder, int i) {
        // Both fonts are loaded from assets on each bind.
        Typeface tf= Typeface.createFromAsset(mActivity.getAssets(),"fonts/RalewayRegular.ttf");
        Typeface tfGeog= Typeface.createFromAsset(mActivity.getAssets(),"fonts/Geog-LgIt.otf");
        viewHolder.mPromotionCodeMsg.setTypeface(tfGeog);
        viewHolder.mPromoDes.setTypeface(tf);

        viewHolder.mPromotionCodeMsg.setText(mPromotionList.get(i).getName());
        viewHolder.mPromoDes.setText(mPromotionList.get(i).getDescription());
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty here, but onBindViewHolder reads the list with no null
        // check.
        return (null == mPromotionList ? 0 : mPromotionList.size());
    }


    /**
     * Slides a row in only the first time its position goes past the highest one seen, so
     * scrolling back up does not animate again. Nothing in this class calls this method.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
