/*
 * Shows low-rating reasons as tappable cards in a RecyclerView. Tapping a card flips that reason's
 * isSelected flag between 0 and 1 in the shared list, then calls notifyDataSetChanged.
 * onBindViewHolder redraws every card from isSelected and needsComment. The RecyclerView passed in
 * is used only to turn a clicked view back into its adapter position, so it must be the view this
 * adapter is attached to.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.retrofit.LowRatingStandardReasonOutput;

import java.util.List;

public class LowRatingReasonsAdapter extends RecyclerView.Adapter<LowRatingReasonsAdapter.ViewHolder> {
    /**
     * The caller's list is stored directly, so selection changes made here are visible to anyone
     * holding the same list.
     */
    private List<LowRatingStandardReasonOutput.Datum> reasonList;
    private Context mContext;
    RecyclerView mRecyclerView;

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView text;
        CardView card;

        public ViewHolder (View v)
        {
            super(v);
            text = (TextView)v.findViewById(R.id.text);
            card = (CardView)v.findViewById(R.id.card);
        }
    }

    public LowRatingReasonsAdapter(Context context, List<LowRatingStandardReasonOutput.Datum> reasons, RecyclerView rv){
        this.mContext = context;
        this.reasonList = reasons;
        this.mRecyclerView = rv;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.low_rating_reason_cell,parent,false);
        final ViewHolder vh = new ViewHolder(v);

        // The listener is set once when the holder is created, so the position is looked up at
        // click time. During a layout change the lookup can return NO_POSITION (-1); that tap is
        // ignored.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = mRecyclerView.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) return;
                CardView cardView = (CardView) view.findViewById(R.id.card);
                TextView textView = (TextView) view.findViewById(R.id.text);
                // Only 0 counts as unselected; any other value, including 1, is reset to 0. The
                // whole list is refreshed rather than the one item.
                if(reasonList.get(position).getIsSelected()==0){
                    reasonList.get(position).setIsSelected(1);
                    notifyDataSetChanged();
                }else{
                    reasonList.get(position).setIsSelected(0);
                    notifyDataSetChanged();
                }

            }
        });
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Geog-LgIt.otf");
        holder.text.setTypeface(tf);
        // A nonzero needsComment appends (Please specify) to the reason text.
        if(reasonList.get(position).getNeedsComment()==0) {
            holder.text.setText(reasonList.get(position).getReasonText());
        }else{
            holder.text.setText(reasonList.get(position).getReasonText() +" (Please specify)");

        }
        // setCardElevation takes pixels. A selected card gets a gray background and a raw 5 px. An
        // unselected card gets 20 dp converted to pixels, for example 40 px at density 2.0.
        // Selected cards therefore sit lower than unselected ones.
        if(reasonList.get(position).getIsSelected()==1) {
            holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.gray_btn_bg_color));
            holder.card.setCardElevation(5);
        }else{
            holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.card.setCardElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, mContext.getResources().getDisplayMetrics()));
        }

    }

    @Override
    public int getItemCount() {
        return reasonList.size();
    }
}
