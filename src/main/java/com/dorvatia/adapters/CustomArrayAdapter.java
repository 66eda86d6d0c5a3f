/*
 * Shows each RtPackageInfo as a list row with its cost, name and quantity, recycling rows through
 * a tagged view holder.
 */
package com.dorvatia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.model.RtPackageInfo;

import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<RtPackageInfo> {


    public CustomArrayAdapter(Context context, ArrayList<RtPackageInfo> rtPackageInfo) {
        // The resource id is 0 because getView below inflates its own layout, so the base class's
        // single-TextView row is never created.
        super(context, 0, rtPackageInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        RtPackageInfo rtPackageInfo = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder;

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

        // Only a positive cost is shown, with the fraction dropped, e.g. 250.0 becomes ₹250. Zero
        // or negative costs clear the text, so a recycled row never shows another package's price.
        if(rtPackageInfo.packageCost >0){
            String tempString="\u20B9" + String.valueOf(rtPackageInfo.packageCost.intValue());
            viewHolder.packageCost.setText(tempString);
        }
        else  viewHolder.packageCost.setText("");
        viewHolder.packageName.setText(String.valueOf(rtPackageInfo.packageName));
        // Shows the quantity with a multiplier prefix, e.g. a count of 3 becomes "x 3".
        String tempString="x " + String.valueOf(rtPackageInfo.count);
        viewHolder.packageCount.setText(tempString);

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Holds the three text views of a row so that findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        TextView packageCost;
        TextView packageName;
        TextView packageCount;
    }
}
