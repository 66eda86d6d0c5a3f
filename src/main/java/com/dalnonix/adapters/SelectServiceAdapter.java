/*
 * Binds a two-level list in which each Category is a group row and each Service in that category's
 * service list is one of its child rows. Group rows show the category name and an up or down arrow
 * that follows the expanded state. Outside SearchOrBookActivity, a child row shows a tick when its
 * service ID appears in selectedServicesList, the price plus product cost, and the duration. A
 * service with a discount above zero also shows its original total struck through beside the
 * discounted one. Binding a child writes the discounted price back into its Service object.
 */
package com.dalnonix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.entities.Category;
import com.dalnonix.entities.Service;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/* ==============
    expandable listView adapter to display services grouped by category
=============== */


public class SelectServiceAdapter  extends BaseExpandableListAdapter {

    private Activity activity;
    private ArrayList<Category> categoryList = new ArrayList<>();
    private ArrayList<Service> selectedServicesList = new ArrayList<>();
    /**
     * Shows amounts with at most two decimals and no trailing zeros in the device locale, so 25.50
     * appears as "25.5" and 30.0 as "30".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Always uses a dot as the decimal separator, so Double.valueOf can parse its output on any
     * device; a locale with a comma separator would make that parse throw NumberFormatException.
     */
    private DecimalFormat storedFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

    private LayoutInflater inflater;
    private Typeface ralewayBold ;
    private String currency = "";

    /**
     * Leaves selectedServicesList empty and currency as "", so no row is ticked and amounts get no
     * prefix.
     */
    public SelectServiceAdapter(Activity activity, ArrayList<Category> categoryList) {
        this.activity = activity;
        this.categoryList = categoryList;
        inflater =( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ralewayBold = Typeface.createFromAsset(activity.getAssets(), "fonts/RalewaySemiBold.ttf");

    }

    public SelectServiceAdapter(Activity activity, ArrayList<Category> categoryList, ArrayList<Service> selectedServicesList, String currency) {
        this.activity = activity;
        this.categoryList = categoryList;
        this.selectedServicesList = selectedServicesList;
        // The trailing space separates the currency from the amount, so "EUR" and 25.5 render as
        // "EUR 25.5".
        this.currency = currency+" ";
        inflater =( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ralewayBold = Typeface.createFromAsset(activity.getAssets(), "fonts/RalewaySemiBold.ttf");
    }

    @Override
    public int getGroupCount() {
        return categoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups index categoryList and children index that category's service list; an
        // out-of-range position throws from ArrayList.get.
        return categoryList.get(groupPosition).getServiceList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryList.get(groupPosition).getServiceList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, so a group's id moves with its place in categoryList.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the index inside the group is returned, so children at the same index in different
        // groups share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        final ViewHolderGroup holder;

        // A recycled row already carries its ViewHolderGroup in its tag; only a freshly inflated
        // row looks up its views and sets the font.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.service_parent, parent,false);
            holder = new ViewHolderGroup();
            holder.categoryName=(TextView)convertView.findViewById(R.id.category_name);

            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.parent_group_indicator);

            holder.categoryName.setTypeface(ralewayBold);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        // The arrow is set on every bind because a recycled row may come from a group in the other
        // state.
        if (isExpanded) {
            holder.groupIndicator.setBackgroundResource(R.drawable.up_arrow_pink);
        }
        else{
            holder.groupIndicator.setBackgroundResource(R.drawable.drop_arrow_pink);
        }
        holder.categoryName.setText(categoryList.get(groupPosition).getName());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Fetched through getChild, so the same group and child indexing rules apply.
        final Service childData = (Service) getChild(groupPosition, childPosition);
        final ViewHolderChild holder;
        double totalCost ;
        // Inflation and view lookups run only for new rows; recycled rows reuse the
        // ViewHolderChild kept in their tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.select_service_child, parent,false);
            holder = new ViewHolderChild();

            holder.serviceName = (TextView) convertView.findViewById(R.id.service_name);
            holder.serviceTotalCost = (TextView)convertView.findViewById(R.id.service_total_cost);
            holder.serviceTime = (TextView)convertView.findViewById(R.id.service_time);
            holder.costLayout = (LinearLayout)convertView.findViewById(R.id.serviceDetail);
            holder.serviceCostModified = (TextView)convertView.findViewById(R.id.service_total_cost_modified);
            holder.serviceDiscount = (TextView)convertView.findViewById(R.id.discount);
            holder.modifiedCostLayout = (LinearLayout)convertView.findViewById(R.id.service_detail_modified);
            holder.isSelectedButton = (ImageView)convertView.findViewById(R.id.select_service_tick);

            holder.selected = false;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        // In SearchOrBookActivity only the service name is written; cost, duration and tick views
        // keep the state they were inflated with or last given.
        if(!(activity instanceof SearchOrBookActivity)) {
                holder.serviceName.setText(childData.getServiceName());
                holder.costLayout.setVisibility(View.VISIBLE);
                // Reset to the blank oval first because a recycled row may still show another
                // service's tick; the loop then ticks it if any selected service has the same ID.
                holder.isSelectedButton.setBackgroundResource(R.drawable.oval_grey_blank);
                for(int m = 0 ; m<selectedServicesList.size() ; m++){
                    if( selectedServicesList.get(m).getServiceID() ==  childData.getServiceID()){
                        holder.isSelectedButton.setBackgroundResource(R.drawable.oval_tick);
                    }
                }
                // Example: a price of 40 and a product cost of 10 give a shown total of 50.
                totalCost = childData.getServicePrice() + childData.getServiceProductCost();
                holder.serviceTotalCost.setText(currency + decimalFormat.format(totalCost));
                holder.serviceTime.setText(" for " + childData.getServiceTime() + " min ");

                //if discount is present, strike through the unchanged price
                if (childData.getDiscount() > 0) {

                    holder.serviceTotalCost.setPaintFlags(holder.serviceTotalCost.getPaintFlags() |
                            Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.modifiedCostLayout.setVisibility(View.VISIBLE);
                    // Only the service price is discounted, and the product cost is added back
                    // unchanged: with price 40, discount 25 and product cost 10 this gives 30 + 10
                    // = 40.
                    totalCost = (childData.getServicePrice() - (childData.getServicePrice() * childData.getDiscount() / 100))
                            + childData.getServiceProductCost();
                    // Stores the discounted service price without product cost, rounded to two
                    // decimals through storedFormat; in the example above it is 30.
                    childData.setDiscountedPrice(Double.valueOf(storedFormat.format(totalCost-childData.getServiceProductCost())));

                    holder.serviceCostModified.setText(currency + decimalFormat.format(totalCost));
                    holder.serviceDiscount.setText(" at " + childData.getDiscount() + "%");
                } else {

                    // Without a discount, the stored discounted price is the plain service price,
                    // rounded the same way.
                    childData.setDiscountedPrice(Double.valueOf(storedFormat.format(childData.getServicePrice())));

                    // A recycled row may still carry the strike-through from a discounted service,
                    // so it is cleared here.
                    if ((holder.serviceTotalCost.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                        //remove the strike-through flag
                        holder.serviceTotalCost.setPaintFlags(holder.serviceTotalCost.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                    holder.modifiedCostLayout.setVisibility(View.GONE);
                }

        }else{
               holder.serviceName.setText(childData.getServiceName());

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches the two group-row views so findViewById runs once per inflated row.
     */
    private static class ViewHolderGroup {

        TextView categoryName;
        ImageView groupIndicator ;
    }

    /**
     * Caches the child-row views; it lives in the row's tag and is read back on every later bind
     * of that row.
     */
    private static class ViewHolderChild {
        TextView serviceName;
        TextView serviceCostModified;
        TextView serviceTotalCost;
        TextView serviceTime;
        LinearLayout costLayout;
        LinearLayout modifiedCostLayout;
        TextView serviceDiscount;
        ImageView isSelectedButton;
        Boolean selected;

    }
}
