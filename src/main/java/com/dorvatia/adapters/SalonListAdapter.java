/*
 * Lists salons in a RecyclerView whose position 0 is a search header and whose later positions are
 * salon cards. Binding offsets positions by one to read the static salon list, and the item count
 * adds one for the header. Text typed in the header goes to the static FilterSearch callback. A
 * card tap picks its action from the host activity type and the custom-search flag. The listeners,
 * the callback and the custom-search flag are static and are set through instance setters, so the
 * last value set applies to every adapter and holder. setSalonCallback must be called before the
 * user types in the header, because the text watcher calls the callback without a null check.
 */
package com.dorvatia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.activities.SalonProfileActivity;
import com.dorvatia.activities.SearchOrBookActivity;
import com.dorvatia.entities.Salon;
import com.dorvatia.fragments.SalonPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class SalonListAdapter extends RecyclerView.Adapter<SalonListAdapter.ViewHolder> {

    /**
     * The salon bound most recently; it is copied into the holder so the holder's click handler
     * can use it.
     */
    private Salon salon;

    private int lastPosition = -1;
    private int rowLayout;
    private Activity mActivity;
    /**
     * Shared by every instance; each constructor replaces it.
     */
    private static List<Salon> salonList = new ArrayList<>();
    static OnItemClickListener mItemClickListener;
    static FilterSearch filterSalonSearch;
    /**
     * Static: the constructor overwrites it, and holder clicks read it.
     */
    public static boolean isCustomSearch = false;
    private View mRowView;
    static Context ctx;
    static SalonPagerFragment.OnClickIntentListener onClickIntentListener;

    /**
     * Stores the list and the custom-search flag in static fields, so they affect holders created
     * by earlier adapters too.
     */
    public SalonListAdapter(List<Salon> salonList, int rowLayout, Activity mActivity, boolean isCustomSearch) {
        this.salonList = salonList;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;
        this.isCustomSearch = isCustomSearch;
        this.ctx = mActivity;
    }

    public static interface OnItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ViewHolder holder;
        // view type equals the position; position 0 is the search header
        if (i == 0) {
            // The header view is kept in mRowView; only position 0 uses the header layout.
            mRowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter1_header, viewGroup, false);
            holder = new ViewHolder(mRowView, mActivity, i);

        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
            // The position is passed so the holder looks up only the views its layout has.
            holder = new ViewHolder(v, mActivity, i);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        if (i == 0) {
            // The no-salon image shows only when the salon list is empty.
            if (salonList.size() == 0) {
                viewHolder.noSalonImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.noSalonImage.setVisibility(View.GONE);
            }

            // Moves the cursor to the end and keeps focus on the search box, so typing continues
            // where it stopped after the list is redrawn.
            viewHolder.editTextSearchSalon.setSelection(viewHolder.editTextSearchSalon.getText().length());
            viewHolder.editTextSearchSalon.requestFocus();
        }
        if (i != 0) {
            // Card positions are shifted by one for the header, so position 1 shows
            // salonList.get(0).
            salon = salonList.get(i - 1);
            viewHolder.salon = salon;
            // The custom-services line appears only in custom-search mode; the else branch hides
            // it again on a recycled view.
            if (isCustomSearch) {
                viewHolder.customSearchServices.setText(salon.getCustomServices());
                viewHolder.customSearchServices.setVisibility(View.VISIBLE);
            } else {
                viewHolder.customSearchServices.setVisibility(View.GONE);
            }
            viewHolder.salonName.setText(salon.getSalonName());
            viewHolder.cardView.setPreventCornerOverlap(false);
            viewHolder.salonAddress.setText(salon.getSalonAddress());
            // The total amount and its label are hidden when the host is SearchOrBookActivity and
            // shown for every other host.
            if (mActivity instanceof SearchOrBookActivity) {
                viewHolder.salonTotalAmount.setVisibility(View.GONE);
                viewHolder.salonTxt.setVisibility(View.GONE);
            } else {
                viewHolder.salonTotalAmount.setVisibility(View.VISIBLE);
                viewHolder.salonTxt.setVisibility(View.VISIBLE);
                viewHolder.salonTotalAmount.setText(String.valueOf(salon.getSalonTotalAmount()));
            }
            viewHolder.salonDistance.setText(salon.getSalonDistance() + " km");
            // The salon rating is cast to float for the RatingBar.
            viewHolder.ratingLayout.setRating((float) salon.getSalonRating());
        }

    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so an empty list still shows the header.
        return (null == salonList ? 0 : salonList.size() + 1);
    }

    /**
     * Animates a row only the first time a position beyond every earlier one is reached, and
     * records that position.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Serves both the header and the salon cards; which fields are set depends on the position
     * passed to the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Salon salon;
        public TextView salonName;
        public TextView salonAddress;
        public TextView salonDistance;
        public TextView salonTotalAmount;
        public TextView salonTxt;
        public TextView customSearchServices;
        public RatingBar ratingLayout;
        public ImageView noSalonImage;
        private ImageView map;
        private Activity mActivity;
        private Typeface ralewayBold;
        public CardView cardView;
        public RelativeLayout salonLayout;
        EditText editTextSearchSalon;

        public ViewHolder(View itemView, Activity mActivity, int pos) {
            super(itemView);

            // The header holder never sets mActivity or salon. A tap on the map image therefore
            // falls through to the last branch of onClick and calls onItemClick(0).
            if (pos == 0) {
                map = (ImageView) itemView.findViewById(R.id.map_image);
                noSalonImage = (ImageView) itemView.findViewById(R.id.image_no_salon_searched);
                map.setOnClickListener(this);
                editTextSearchSalon = (EditText) itemView.findViewById(R.id.editText_search_by_salon);
                editTextSearchSalon.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Sends the full search text to the static filter callback on every
                        // change.
                        filterSalonSearch.salonSearchFilter(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                salonName = (TextView) itemView.findViewById(R.id.salon_name);
                salonAddress = (TextView) itemView.findViewById(R.id.salon_address);
                salonDistance = (TextView) itemView.findViewById(R.id.salon_distance);
                salonTotalAmount = (TextView) itemView.findViewById(R.id.salon_total_price);
                salonTxt = (TextView) itemView.findViewById(R.id.salon_price_txt);
                customSearchServices = (TextView) itemView.findViewById(R.id.services_list_text);

                ratingLayout = (RatingBar) itemView.findViewById(R.id.rating_layout);
                cardView = (CardView) itemView.findViewById(R.id.card_view);
                salonLayout = (RelativeLayout) itemView.findViewById(R.id.salon_layout);
                // The typeface is loaded from assets for each card holder.
                ralewayBold = Typeface.createFromAsset(mActivity.getAssets(), "fonts/RalewaySemiBold.ttf");
                customSearchServices.setTypeface(ralewayBold);
                cardView.setOnClickListener(this);
                this.mActivity = mActivity;
            }
        }

        @Override
        public void onClick(View v) {

            // Checked in this order: a SearchOrBookActivity host opens the salon profile; custom
            // search with a bound salon goes to onClickIntentListener; a SalonProfileActivity host
            // opens another profile; otherwise the item listener, if set, gets 0.
            if (mActivity instanceof SearchOrBookActivity) {
                Intent intent = new Intent(mActivity, SalonProfileActivity.class);
                intent.putExtra("business_id", salon.getSalonId());
                mActivity.startActivity(intent);
            } else if (isCustomSearch && salon != null) {
                onClickIntentListener.intentListener(salon);
            } else if (mActivity instanceof SalonProfileActivity) {
                Intent intent = new Intent(mActivity, SalonProfileActivity.class);
                intent.putExtra("business_id", salon.getSalonId());
                mActivity.startActivity(intent);
            } else {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(0);
                }
            }
        }
    }

    /**
     * Writes a static field, so the listener applies to the holders of every adapter.
     */
    public void setOnClickIntentListener(SalonPagerFragment.OnClickIntentListener onClickIntentListener) {
        this.onClickIntentListener = onClickIntentListener;
    }

    public static interface FilterSearch {
        void salonSearchFilter(String charSeq);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. This lets onCreateViewHolder recognise the header by
        // type 0, and it means card holders are not shared between positions.
        return position;
    }

    /**
     * Writes the static item listener; it is used only when no earlier branch of onClick applies.
     */
    public void mySetOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Must be called before the user types in the header, because the watcher calls this static
     * callback without a null check.
     */
    public void setSalonCallback(FilterSearch salonCallback) {
        this.filterSalonSearch = salonCallback;
    }

}
