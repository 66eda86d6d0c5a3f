/*
 * Adapts a GetCancellationReasons reply for a ListView. The row count and the items come straight
 * from its data list. Each row shows the reason text with a ticked or blank circle drawn from the
 * reason's isSelected value. The reply object itself is kept, so flags the caller changes appear
 * on the next redraw.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.retrofit.GetCancellationReasons;

/**
 * The standard cancellation reasons, one row each, the picked one ticked. The caller keeps the
 * choice in each reason's isSelected flag and calls notifyDataSetChanged.
 */
public class CancelReasonsListAdapter extends BaseAdapter {

    private Context mContext;
    private GetCancellationReasons reasons;

    public CancelReasonsListAdapter(Context context, GetCancellationReasons reasons) {
        this.mContext = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        // A null data list counts as zero rows, so getItem is never asked for an item and the list
        // shows nothing.
        return reasons.getData() == null ? 0 : reasons.getData().size();
    }

    @Override
    public GetCancellationReasons.Datum getItem(int position) {
        return reasons.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the rows' order and are not tied to a
        // reason.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both the text and the tick are set on every call, so
        // nothing from the earlier reason is left.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cancel_reason_row, parent, false);
        }
        GetCancellationReasons.Datum reason = getItem(position);
        TextView text = (TextView) convertView.findViewById(R.id.reason_text);
        ImageView tick = (ImageView) convertView.findViewById(R.id.reason_tick);
        text.setText(reason.getReasonText());
        // Only an isSelected of exactly 1 ticks the row; 0 or any other value draws the blank
        // circle.
        tick.setImageResource(reason.getIsSelected() == 1 ? R.drawable.oval_tick : R.drawable.oval_grey_blank);
        return convertView;
    }
}
