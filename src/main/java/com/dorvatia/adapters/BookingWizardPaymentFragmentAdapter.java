/*
 * Lists the packages being paid for in the booking wizard as read-only rows of name, count and
 * line cost. The rows mirror the cart rows but have no plus or minus controls, and their text is
 * drawn in black in a custom font.
 */
package com.dorvatia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.model.RtPackageInfo;

import java.util.ArrayList;
import java.util.List;

public class BookingWizardPaymentFragmentAdapter extends ArrayAdapter<RtPackageInfo> {

    List<RtPackageInfo> packages = new ArrayList<>();
    Context mContext;

    public BookingWizardPaymentFragmentAdapter(Context context, List<RtPackageInfo> packages) {
        // Resource 0 because getView inflates package_row itself.
        super(context, 0, packages);
        this.packages = packages;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RtPackageInfo rtPackage = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.package_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.packageCost = (TextView) convertView.findViewById(R.id.package_cost);
            viewHolder.packageName = (TextView) convertView.findViewById(R.id.package_name);
            viewHolder.packageCount = (TextView) convertView.findViewById(R.id.package_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The font is loaded from assets on every getView call.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Geog-LgIt.otf");

        viewHolder.packageCost.setTypeface(tf);
        viewHolder.packageName.setTypeface(tf);
        viewHolder.packageCount.setTypeface(tf);

        // Colors are set on each bind rather than taken from the layout.
        viewHolder.packageCost.setTextColor(Color.BLACK);
        viewHolder.packageName.setTextColor(Color.BLACK);
        viewHolder.packageCount.setTextColor(Color.BLACK);

        // Unit cost times count, cut to an int: 200 × 2 shows as ₹400. A cost of zero or below
        // leaves the field empty.
        if (rtPackage.packageCost > 0)
            viewHolder.packageCost.setText("₹" + String.valueOf((int) (rtPackage.packageCost * rtPackage.count)));
        else
            viewHolder.packageCost.setText("");
        viewHolder.packageName.setText(String.valueOf(rtPackage.packageName));
        // The count is shown with an x prefix, so 3 becomes "x3".
        viewHolder.packageCount.setText("x" + String.valueOf(rtPackage.count));

        return convertView;
    }

    private static class ViewHolder {
        TextView packageName;
        TextView packageCount;
        TextView packageCost;
    }
}
