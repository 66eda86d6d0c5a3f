/*
 * Renders the editable cart in the booking wizard: each package row shows its name, count and line
 * cost, with plus and minus buttons. The adapter never changes counts itself. Plus, minus and
 * removal are reported by package id to the CountListener, which has to update the list and
 * refresh the adapter. Tapping minus at a count of 1 first asks for confirmation in a Yes/No
 * dialog and removes the package only on Yes.
 */
package com.dorvatia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.model.RtPackageInfo;
import com.dorvatia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingWizardFragmentCartAdapter extends ArrayAdapter<RtPackageInfo> {

    /**
     * The same list handed to ArrayAdapter, which getItem reads from.
     */
    List<RtPackageInfo> packages = new ArrayList<>();
    CountListener listener;
    Context mContext;

    public BookingWizardFragmentCartAdapter(Context context, List<RtPackageInfo> packages, CountListener listener) {
        // Resource 0 because getView inflates package_row_edit itself.
        super(context, 0, packages);
        this.packages = packages;
        this.listener = listener;
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RtPackageInfo rtPackage = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.package_row_edit, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.packageCost = (TextView) convertView.findViewById(R.id.package_cost);
            viewHolder.packageName = (TextView) convertView.findViewById(R.id.package_name);
            viewHolder.packageCount = (TextView) convertView.findViewById(R.id.package_count);
            viewHolder.plus = (ImageView) convertView.findViewById(R.id.plus);
            viewHolder.minus = (ImageView) convertView.findViewById(R.id.minus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The font is loaded from assets on every getView call.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Geog-LgIt.otf");

        viewHolder.packageCost.setTypeface(tf);
        viewHolder.packageName.setTypeface(tf);
        viewHolder.packageCount.setTypeface(tf);

        // Line cost is unit cost times count, cut to an int: 149.5 × 3 = 448.5 shows as ₹448. A
        // cost of zero or below shows an empty field.
        if (rtPackage.packageCost > 0)
            viewHolder.packageCost.setText("₹" + String.valueOf((int) (rtPackage.packageCost * rtPackage.count)));
        else
            viewHolder.packageCost.setText("");
        viewHolder.packageName.setText(String.valueOf(rtPackage.packageName));
        viewHolder.packageCount.setText(String.valueOf(rtPackage.count));
        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count above 1 is decremented, a count of 1 asks before removal, and a count of
                // 0 or below does nothing.
                if (rtPackage.count > 1)
                    listener.decreaseCount(rtPackage.packageId);
                else if (rtPackage.count == 1) {
                    String tmp;
                    // Long names are trimmed for the dialog: a 75-character name becomes its first
                    // 59 characters plus "...".
                    if (rtPackage.packageName.length() > 60) {
                        tmp = rtPackage.packageName.substring(0, 59);
                        tmp = tmp + "...";
                    } else {
                        tmp = rtPackage.packageName;
                    }
                    CommonUtils.alertDialogWithButtons(mContext, "", "Are you sure you want to remove " + tmp + " from your cart?", "Yes", "No",
                            new CommonUtils.AlertCallBackInterface() {
                                public void positiveClick() {
                                    listener.removeItemFromCart(rtPackage.packageId);
                                }

                                // Choosing No leaves the cart unchanged.
                                public void negativeClick() {

                                }
                            });
                }
            }
        });
        viewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.increaseCount(rtPackage.packageId);
            }
        });

        return convertView;
    }

    /**
     * All three methods are called with the package id, whatever the parameter is named.
     */
    public interface CountListener {
        public void increaseCount(int position);

        public void decreaseCount(int position);

        public void removeItemFromCart(int packageId);
    }

    private static class ViewHolder {
        TextView packageName;
        TextView packageCount;
        TextView packageCost;
        ImageView plus;
        ImageView minus;
    }
}
