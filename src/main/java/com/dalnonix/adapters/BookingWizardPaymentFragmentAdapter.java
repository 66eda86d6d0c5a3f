/*
 * Binds each RtPackageInfo in a list to a package_row view, showing the package name, its count
 * and a line total. getView reuses a recycled row through the ViewHolder kept in the view's tag,
 * or inflates a new row and caches its views. It then rewrites every field, so no text from the
 * package the row showed before survives. The constructor hands the same list to ArrayAdapter and
 * also keeps it in packages.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.model.RtPackageInfo;

import java.util.ArrayList;
import java.util.List;

public class BookingWizardPaymentFragmentAdapter extends ArrayAdapter<RtPackageInfo> {
    List<RtPackageInfo> packages = new ArrayList<>();
    Context mContext;
    public BookingWizardPaymentFragmentAdapter(Context mContext,List<RtPackageInfo> packages) {
        super(mContext, 0,packages);
        this.packages = packages;
        this.mContext = mContext;
    }

    // View lookup cache
    private static class ViewHolder {
        TextView packageCost;
        TextView packageName;
        TextView packageCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        RtPackageInfo rtPackage = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.package_row, parent, false);
            viewHolder.packageCost = (TextView) convertView.findViewById(R.id.package_cost);
            viewHolder.packageName = (TextView) convertView.findViewById(R.id.package_name);
            viewHolder.packageCount = (TextView) convertView.findViewById(R.id.package_count);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The font is loaded from assets on each bind and applied with black text to all three
        // fields, so every recycled row ends up with the same styling.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Geog-LgIt.otf");
        viewHolder.packageCost.setTypeface(tf);
        viewHolder.packageName.setTypeface(tf);
        viewHolder.packageCount.setTypeface(tf);

        viewHolder.packageCost.setTextColor(Color.BLACK);
        viewHolder.packageName.setTextColor(Color.BLACK);
        viewHolder.packageCount.setTextColor(Color.BLACK);

        // The line total is unit cost times count, truncated by the int cast: 149.5 with count 3
        // gives 448.5, shown as ₹448. A cost of zero or below clears the text instead, so a reused
        // row never keeps an old price.
        if(rtPackage.packageCost>0){
            viewHolder.packageCost.setText("₹"+ String.valueOf((int)( rtPackage.packageCost*rtPackage.count)));
        }else{
            viewHolder.packageCost.setText("");
        }

        viewHolder.packageName.setText(String.valueOf(rtPackage.packageName));
        // The count is prefixed with x and no space, so 2 becomes x2.
        viewHolder.packageCount.setText("x"+String.valueOf(rtPackage.count));
        return convertView;
    }
}
