/*
 * Lists promotion codes as rows, each with the code's name, its description and a check mark. The
 * check state comes from arr, an int array read with the same index as coupons. The adapter only
 * reads that array, so it shows whatever state the caller has written there when the list next
 * redraws.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.retrofit.CurrentPromotionCodeOutput;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    Context mContext;
    List<com.dalnonix.retrofit.CurrentPromotionCodeOutput.Message> coupons;
    /**
     * Must be at least as long as coupons; otherwise binding a row past its end throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] arr;

    public CouponAdapter(Context context, List<com.dalnonix.retrofit.CurrentPromotionCodeOutput.Message> coupons,int[] arr) {
        layoutInflater = LayoutInflater.from(context);
        mContext=context;
        this.coupons=coupons;
        this.arr=arr;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the coupon, so callers must index coupons with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.coupon_list_item, parent, false);
            holder = new ViewHolder();
            holder.coupon = (TextView) convertView.findViewById(R.id.coupon);
            holder.couponDescription = (TextView) convertView.findViewById(R.id.coupon_description);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Context context = parent.getContext();
        holder.coupon.setText(coupons.get(position).getName());

        // A value of 1 draws the pink check left of the code, and any other value draws the empty
        // box. Both branches set the drawable, so a recycled row is always reset.
        if(arr[position]==1){
            holder.coupon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_pink, 0, 0, 0);
        }else{
            holder.coupon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox, 0, 0, 0);
        }

        holder.couponDescription.setText(coupons.get(position).getDescription());

        // The font is loaded from the parent's assets on each bind and applied to both fields.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/RalewayRegular.ttf");
        holder.coupon.setTypeface(tf);
        holder.couponDescription.setTypeface(tf);

        return convertView;
    }

    static class ViewHolder {
        TextView coupon;
        TextView couponDescription;
    }
}
