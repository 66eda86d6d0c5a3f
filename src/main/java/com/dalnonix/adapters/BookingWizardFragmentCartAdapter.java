/*
 * Shows the packages in the booking cart. Each row has the name, quantity and line cost, with plus
 * and minus buttons. The buttons change nothing in the adapter; they call CountListener with the
 * package id. The host must update the package and refresh the adapter before new counts and costs
 * appear. Pressing minus at a count of one asks for confirmation, then asks the listener to remove
 * the package.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.model.RtPackageInfo;
import com.dalnonix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingWizardFragmentCartAdapter extends ArrayAdapter<RtPackageInfo>
{
    CountListener listener;
    Context mContext;

    /**
     * The same list is passed to the ArrayAdapter super constructor, so getItem reads from it.
     */
    List<RtPackageInfo> packages = new ArrayList<>();

    public BookingWizardFragmentCartAdapter(Context context, List<RtPackageInfo> packages, CountListener listener)
    {
        super(context, 0, packages);
        this.packages = packages;
        this.listener = listener;
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Get the data item for this position
        final RtPackageInfo rtPackage = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.package_row_edit, parent, false);
            viewHolder.packageCost = (TextView) convertView.findViewById(R.id.package_cost);
            viewHolder.packageName = (TextView) convertView.findViewById(R.id.package_name);
            viewHolder.packageCount = (TextView) convertView.findViewById(R.id.package_count);
            viewHolder.plus = (ImageView) convertView.findViewById(R.id.plus);
            viewHolder.minus = (ImageView) convertView.findViewById(R.id.minus);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The font is loaded from assets on each bind and applied to all three text views.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Geog-LgIt.otf");
        viewHolder.packageCost.setTypeface(tf);
        viewHolder.packageName.setTypeface(tf);
        viewHolder.packageCount.setTypeface(tf);

        // The cost is the unit cost times the count, cast to int and shown after the rupee sign. A
        // product of 298.5 shows as 298. A zero or negative unit cost shows an empty text.
        if(rtPackage.packageCost>0)
            viewHolder.packageCost.setText("\u20B9" + String.valueOf((int)
                    (rtPackage.packageCost * rtPackage.count)));
        else
            viewHolder.packageCost.setText("");
        viewHolder.packageName.setText(String.valueOf(rtPackage.packageName));
        viewHolder.packageCount.setText(String.valueOf(rtPackage.count));

        viewHolder.minus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Above one, minus only asks the listener to decrement. At exactly one it asks to
                // remove the package. A count below one does nothing.
                if (rtPackage.count > 1)
                {
                    listener.decreaseCount(rtPackage.packageId);
                }
                else if (rtPackage.count == 1)
                {
                    String shownName;
                    // Names longer than 60 characters are cut to their first 59 plus "...". A
                    // 75-character name appears as 62 characters, and a 60-character name is kept
                    // whole.
                    if(rtPackage.packageName.length()>60)
                    {
                        shownName=rtPackage.packageName.substring(0,59);
                        shownName=shownName+"...";
                    }
                    else {
                        shownName = rtPackage.packageName;
                    }
                    CommonUtils.alertDialogWithButtons(mContext, "", "Are you sure you want " +
                            "to remove " + shownName + " from your cart?", "Yes", "No", new CommonUtils
                            .AlertCallBackInterface() {
                        @Override
                        public void positiveClick() {
                            // Only "Yes" asks for removal; "No" leaves the package at a count of
                            // one.
                            listener.removeItemFromCart(rtPackage.packageId);
                        }

                        @Override
                        public void negativeClick() {

                        }
                    });
                }

            }
        });

        viewHolder.plus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    // No upper limit is checked here, so any cap has to come from the listener.
                    listener.increaseCount(rtPackage.packageId);
            }
        });

        return convertView;
    }

    /**
     * Each method receives the package id, even though the parameter is named serviceId.
     */
    public interface CountListener
    {
        public void increaseCount(int serviceId);

        public void decreaseCount(int serviceId);

        public void removeItemFromCart(int serviceId);
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder
    {
        TextView packageCost;
        TextView packageCount;
        TextView packageName;
        ImageView plus;
        ImageView minus;
    }
}
