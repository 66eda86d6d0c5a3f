/*
 * Shows low-rating reasons as cards that the user taps to select or deselect. The selection is
 * stored in each Datum's isSelected field inside the list passed in, so whoever holds that list
 * can read the choices directly. A tap flips the flag and redraws everything. Binding then gives
 * selected cards a grey background and lower elevation. Reasons that need a comment get " (Please
 * specify)" added to their text.
 */
package com.dorvatia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.retrofit.LowRatingStandardReasonOutput;

import java.util.List;

public class LowRatingReasonsAdapter extends RecyclerView.Adapter<LowRatingReasonsAdapter.ViewHolder> {

    private List<LowRatingStandardReasonOutput.Datum> reasonList;
    private Context mContext;
    /**
     * Needed to turn a clicked row view back into its adapter position at click time.
     */
    RecyclerView mRecyclerView;

    public LowRatingReasonsAdapter(Context context, List<LowRatingStandardReasonOutput.Datum> list, RecyclerView recyclerView) {
        mContext = context;
        this.reasonList = list;
        mRecyclerView = recyclerView;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        CardView card;

        public ViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.text);
            card = (CardView) v.findViewById(R.id.card);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.low_rating_reason_cell, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // One listener per created row. It looks up the position when the tap happens rather than
        // capturing it, so it stays correct after the row is recycled for another reason.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = mRecyclerView.getChildAdapterPosition(v);
                // NO_POSITION is reported while the row has no valid adapter position, such as
                // during a layout change, and the tap is ignored then.
                if (pos == RecyclerView.NO_POSITION) return;
                CardView mCardView = (CardView) v.findViewById(R.id.card);
                TextView text = (TextView) v.findViewById(R.id.text);
                // A flag of 0 becomes 1, and any other value becomes 0.
                if (reasonList.get(pos).getIsSelected() == 0) {
                    reasonList.get(pos).setIsSelected(1);
                    // A full redraw rebinds every card, which applies the new background and
                    // elevation.
                    notifyDataSetChanged();
                } else {
                    reasonList.get(pos).setIsSelected(0);
                    notifyDataSetChanged();
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The font is read from assets on each bind.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Geog-LgIt.otf");
        holder.text.setTypeface(tf);
        // A needsComment value of 0 shows the plain text, and any other value adds the prompt for
        // a comment.
        if (reasonList.get(position).getNeedsComment() == 0)
            holder.text.setText(reasonList.get(position).getReasonText());
        else
            holder.text.setText(reasonList.get(position).getReasonText() + " (Please specify)");

        if (reasonList.get(position).getIsSelected() == 1) {
            holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.gray_btn_bg_color));
            // Selected cards get an elevation of 5 raw pixels, while unselected cards get 20 dp
            // converted to pixels, e.g. 40 px on a screen with density 2.0, so selected cards sit
            // flatter.
            holder.card.setCardElevation(5);
        } else {
            holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.card.setCardElevation(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics()));
        }
    }


    @Override
    public int getItemCount() {
        return reasonList.size();
    }
}
