/*
 * Shows promotion coupons in a list, each row with a name, a description and a checked or
 * unchecked icon. The arr array flags which coupons show as checked and is read by the same
 * position as the coupon list, so it needs at least as many entries as the list. A value of 1
 * means checked, and any other value means unchecked. The adapter never writes arr, so the checked
 * state changes only when the caller edits the array and the list redraws.
 */
package com.dorvatia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.retrofit.CurrentPromotionCodeOutput;

import java.util.List;

public class CouponAdapter extends BaseAdapter{

    private LayoutInflater layoutInflater;
    Context mContext;
    List<CurrentPromotionCodeOutput.Message> coupons;
    /**
     * Check flags that run parallel to coupons by position.
     */
    int[] arr;

    public CouponAdapter(Context c, List<CurrentPromotionCodeOutput.Message> list, int [] arr) {
        layoutInflater = LayoutInflater.from(c);
        mContext = c;
        this.coupons = list;
        this.arr = arr;
    }



    static class ViewHolder {


        TextView coupon;
        TextView couponDescription;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the coupon object, so callers index coupons
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.coupon_list_item, parent, false);

            holder = new ViewHolder();

            holder.coupon = (TextView) convertView.findViewById(R.id.coupon);
            holder.couponDescription = (TextView) convertView.findViewById(R.id.coupon_description);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        Context context=parent.getContext();

        holder.coupon.setText(coupons.get(position).getName());

        // The icon is set on every bind in both branches, so a recycled row never keeps the
        // previous coupon's state.
        if(arr[position]==1)
            holder.coupon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_pink, 0, 0, 0);
        else holder.coupon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox, 0, 0, 0);

        holder.couponDescription.setText(coupons.get(position).getDescription());
        // The font is read from assets on each bind and applied to both text views.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/RalewayRegular.ttf");
        holder.coupon.setTypeface(tf);
        holder.couponDescription.setTypeface(tf);


        return convertView;
    }
}
