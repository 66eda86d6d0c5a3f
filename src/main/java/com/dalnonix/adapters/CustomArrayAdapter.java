/*
 * Binds a list of RtPackageInfo to package_row views, showing name, unit price and count. Rows are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.model.RtPackageInfo;

import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<RtPackageInfo> {
    public CustomArrayAdapter(Context context, ArrayList<RtPackageInfo> rtPackageInfo) {
        super(context, 0,rtPackageInfo);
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
        RtPackageInfo rtPackageInfo = getItem(position);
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
        // Shows the unit price alone, not multiplied by count, truncated by intValue, so 149.9
        // shows as ₹149. A cost of zero or below clears the field, so a reused row drops its old
        // price.
        if(rtPackageInfo.packageCost>0){
            viewHolder.packageCost.setText("₹"+ String.valueOf(rtPackageInfo.packageCost.intValue()));
        }else{
            viewHolder.packageCost.setText("");
        }

        viewHolder.packageName.setText(String.valueOf(rtPackageInfo.packageName));
        // The count gets an x and a space, so 3 becomes x 3.
        viewHolder.packageCount.setText("x "+String.valueOf(rtPackageInfo.count));
        return convertView;
    }}
