package com.dalnonix.adapters;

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

import com.dalnonix.R;
import com.dalnonix.activities.SalonProfileActivity;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.entities.Salon;
import com.dalnonix.fragments.SalonPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SalonListAdapter.
 */
public class SalonListAdapter extends RecyclerView.Adapter<SalonListAdapter.ViewHolder> {


    /**
     * The m activity.
     */
    private Activity mActivity;
    /**
     * Set by the constructor; each adapter binds and routes clicks by its own flag, which it
     * hands to each holder it binds.
     */
    private final boolean isCustomSearch;
    /**
     * Return the view to the onCreateViewHolder.
     */
    private View mRowView;

    /**
     * The last position.
     */
    private int lastPosition = -1;

    /**
     * The row layout.
     */
    private int rowLayout;

    /**
     * Each adapter keeps its own list.
     */
    private List<Salon> salonList = new ArrayList<>(); //  declaring a list which will hold salon information
    private Salon salon;


    /**
     * Instantiates a new salon list adapter.
     *
     * @param salonList the salon list
     * @param rowLayout the row layout
     * @param mActivity the activity
     */
    public SalonListAdapter(final List<Salon> salonList, final int rowLayout, final Activity mActivity,boolean isCustomSearch) {
        this.salonList = salonList;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;
        this.isCustomSearch = isCustomSearch;
        ctx = mActivity;
    }

    /**
     * On create view holder.
     *
     * @param viewGroup the view group
     * @param viewType  the view type
     * @return the view holder
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        ViewHolder viewHolder = null;
        // The view type equals the position (see getItemViewType), so only position 0 inflates the
        // search header. Every other position is its own view type and uses rowLayout.
        if (viewType == 0) {
            this.mRowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter1_header, viewGroup, false);
            viewHolder = new ViewHolder(mRowView, mActivity, viewType);
        } else {
            final View inflater = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
            viewHolder = new ViewHolder(inflater, mActivity, viewType);
        }
        return viewHolder;
    }

    /**
     * On bind view holder. Binds the search header at position 0 and the salon rows after it.
     *
     * @param viewHolder the view holder
     * @param i          the i
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.isCustomSearch = isCustomSearch;

        // Position 0 is the header. It shows the no-salon image when the list is empty, and keeps
        // the cursor at the end of the search text with focus on the field.
        if (i == 0) {
            if(salonList.size() == 0){
                viewHolder.noSalonImage.setVisibility(View.VISIBLE);
            }else{
                viewHolder.noSalonImage.setVisibility(View.GONE);
            }
            viewHolder.editTextSearchSalon.setSelection(viewHolder.editTextSearchSalon.getText().length());
            viewHolder.editTextSearchSalon.requestFocus();
        }
        if (i != 0) {


            // Data rows are offset by one to make room for the header, so row i shows salonList[i
            // - 1].
            salon = salonList.get(i - 1);
            viewHolder.salon = salon;

            if(isCustomSearch){
                viewHolder.customSearchServices.setText(salon.getCustomServices());
                viewHolder.customSearchServices.setVisibility(View.VISIBLE);
            }else{
                viewHolder.customSearchServices.setVisibility(View.GONE);
            }
            viewHolder.salonName.setText(salon.getSalonName());
            viewHolder.cardView.setPreventCornerOverlap(false);
            viewHolder.salonAddress.setText(salon.getSalonAddress());
            // Prices are hidden when the adapter is used inside SearchOrBookActivity and shown
            // everywhere else.
            if(mActivity instanceof  SearchOrBookActivity){
                viewHolder.salonTotalAmount.setVisibility(View.GONE);
                viewHolder.salonTxt.setVisibility(View.GONE);
            }else{
                viewHolder.salonTotalAmount.setVisibility(View.VISIBLE);
                viewHolder.salonTxt.setVisibility(View.VISIBLE);
                viewHolder.salonTotalAmount.setText(String.valueOf(salon.getSalonTotalAmount()));
            }
            viewHolder.salonDistance.setText(salon.getSalonDistance() + " km");
            viewHolder.ratingLayout.setRating((float) salon.getSalonRating());
        }

    }

    /**
     * Gets the item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        // Adds one for the header row. A null list gives 0, so no header is shown either.
        return salonList == null ? 0 : salonList.size() + 1;

    }

    /**
     * Sets the animation.
     *
     * @param viewToAnimate the view to animate
     * @param position      the position
     */
    private void setAnimation(final View viewToAnimate, final int position) {
        if (position > lastPosition) {
            final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * The Class ViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The salon name.
         */
        public TextView salonName,salonAddress,salonDistance,salonTotalAmount,salonTxt,customSearchServices;

        /**
         * The salon layout.
         */
        public RelativeLayout salonLayout;

        /**
         * Typeface.
         */
        private Typeface ralewayBold;
        public RatingBar ratingLayout;

        public Salon salon;
        boolean isCustomSearch;
        /**
         * The card view.
         */
        public CardView cardView;

        /**
         * The m activity.
         */
        private Activity mActivity;

        private ImageView map;
        EditText editTextSearchSalon;
        public ImageView noSalonImage;

        /**
         * Instantiates a new view holder.
         *
         * @param itemView  the item view
         * @param mActivity the activity
         */
        public ViewHolder(final View itemView, final Activity mActivity, final int pos) {   //pos=position=viewType which was earlier calculated
            super(itemView);
            // A header holder binds only the map, the no-salon image and the search field. A row
            // holder binds only the salon views, so the fields of the other kind stay null.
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
                        // Every text change is forwarded to the static filter callback, which must
                        // be set through setSalonCallback before the user types.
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

                // The semibold typeface is loaded from assets once for each row holder created.
                ralewayBold = Typeface.createFromAsset(mActivity.getAssets(), "fonts/RalewaySemiBold.ttf");
                customSearchServices.setTypeface(ralewayBold);

                cardView.setOnClickListener(this);
                this.mActivity = mActivity;
            }
        }


        /**
         * On click.
         *
         * @param v the v
         */
        @Override
        public void onClick(final View v) {
            // Click routing, checked in order: SearchOrBookActivity opens the salon profile. A
            // custom search hands the salon to the intent listener. SalonProfileActivity opens
            // another profile. Anything else notifies the item listener, if one is set.
            if(mActivity instanceof SearchOrBookActivity){
                final Intent intent = new Intent(mActivity, SalonProfileActivity.class);
                intent.putExtra("business_id",salon.getSalonId());
                mActivity.startActivity(intent);
            }else {
                if (isCustomSearch && salon != null) {
                    onClickIntentListener.intentListener(salon);
                } else if(mActivity instanceof SalonProfileActivity){
                    final Intent intent = new Intent(mActivity, SalonProfileActivity.class);
                    intent.putExtra("business_id",salon.getSalonId());
                    mActivity.startActivity(intent);
                }else {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(0);
                }
            }
        }
    }

    /**
     * The listener interface for receiving item click events.
     */
    public interface OnItemClickListener {

        /**
         * On item click.
         *
         * @param position the position
         */
        void onItemClick(int position);
    }

    /**
     * The on click intent listener.
     */
    static SalonPagerFragment.OnClickIntentListener onClickIntentListener;

    /**
     * Sets the on click intent listener.
     *
     * @param onClickIntentListener the new on click intent listener
     */
    public void setOnClickIntentListener(SalonPagerFragment.OnClickIntentListener onClickIntentListener) {
        // The listener is stored statically, so it applies to every adapter instance and holder.
        SalonListAdapter.onClickIntentListener = onClickIntentListener;
    }


    /**
     * The m item click listener.
     */
    static OnItemClickListener mItemClickListener;

    /**
     * Gets the item view type.
     *
     * @param position the position
     * @return the item view type
     */
    @Override
    public int getItemViewType(int position) {//  identifying position of an item
        // Returns the position itself, so position 0 is the only header type, as
        // onCreateViewHolder and the ViewHolder constructor expect.
        return position;
    }

    /**
     * My set on item click listener.
     *
     * @param mItemClickListener the m item click listener
     */
    public void mySetOnItemClickListener(OnItemClickListener mItemClickListener) {
        // Stored statically and read by every ViewHolder's onClick.
        SalonListAdapter.mItemClickListener = mItemClickListener;
    }

    /**
     * The static filter callback and context are shared by all instances; each constructor
     * overwrites ctx.
     */
    static FilterSearch filterSalonSearch;

    static Context ctx;

    public void setSalonCallback(FilterSearch salonCallback) {
        filterSalonSearch = salonCallback;
    }

    public interface FilterSearch{
        void salonSearchFilter(String filterText);
    }
}
