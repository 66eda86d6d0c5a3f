/*
 * Drives an expandable list of service groups, each with child service rows. A group row shows the
 * group name, an up or down arrow and a badge counting how many selected services fall in that
 * group. A child row shows the name, price and a tick, plus a per-person count when the service is
 * selected. Selection is read from mSelectedServices, matched by package id, each time a row
 * binds. The adapter never edits that list; plus and minus taps are only reported to
 * ServiceCountListener with the package id. The info icon opens a panel that lives in the hosting
 * activity's layout, not in the row.
 */
package com.dalnonix.adapters;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.model.GetNearestStylistOutput;

import java.util.ArrayList;
import java.util.List;

public class ByDoorStepServicesAdapter extends BaseExpandableListAdapter {
    /**
     * Receives plus and minus taps. It is set once in the constructor and called from listeners
     * that are attached on each child bind.
     */
    ServiceCountListener serviceCountListener;
    private final Activity mContext;
    private LayoutInflater inflater;
    Typeface mTypeFace;
    /**
     * Groups shown in the list. Each group's getServices supplies its child rows, so group and
     * child positions index straight into this list.
     */
    private List<GetNearestStylistOutput.ServicesByGroup> mServicesList = new ArrayList<>();
    /**
     * Chosen services with their counts. The constructor stores the caller's list reference, so
     * anything the caller adds or removes shows on the next bind.
     */
    private List<GetNearestStylistOutput.Service> mSelectedServices = new ArrayList<>();
    boolean mFlag = false;

    private ArrayList<int[]> mSelectedPackagesList;
    /**
     * Callbacks carry only the package id; the listener decides how the count changes.
     */
    public interface ServiceCountListener {

        void increaseServiceCountClick(int packageId);
        void decreaseServiceCountClick(int packageId);
    }

    public ByDoorStepServicesAdapter(Activity mContext, List<GetNearestStylistOutput.ServicesByGroup> mServicesList, List<GetNearestStylistOutput.Service> mSelectedPackages,ServiceCountListener serviceCountListener) {
        this.mContext = mContext;
        this.mServicesList = mServicesList;        this.serviceCountListener=serviceCountListener;

        this.mSelectedServices=mSelectedPackages;
        this.mSelectedPackagesList=mSelectedPackagesList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once here and reused for group names, service names and prices.
        mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Geog-LgIt.otf");
    }

    @Override
    public int getGroupCount() {
        return mServicesList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mServicesList.get(groupPosition).getServices().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mServicesList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mServicesList.get(groupPosition).getServices().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * cartSizeRow is a scratch counter for the badge. It lives in the holder but is reset on every
     * bind.
     */
    static private class ViewHolderGroup {
        TextView categoryName;
        ImageView groupIndicator;
        TextView cartSize,newCategory;
        int cartSizeRow=0;

    }
    static private class ViewHolderChild {
        ImageView isSelectedButton,mIncreaseServiceCount,mDecreaseServiceCount,infoIcon;
        TextView mServiceName, mTotalCost,serviceCount,newSign;
        RelativeLayout serviceRow,mServiceCountRow;


    }



    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolderGroup holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.service_parent_door_step, parent, false);


            holder = new ViewHolderGroup();
            holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.parent_group_indicator);
            holder.cartSize = (TextView) convertView.findViewById(R.id.cart_size);
            holder.newCategory=(TextView)convertView.findViewById(R.id.new_category);


            convertView.setTag(holder);

        } else {

            holder = (ViewHolderGroup) convertView.getTag();
        }

        // The arrow follows the expanded state, so a reused header must have it set again on every
        // bind.
        if (isExpanded) {
            holder.groupIndicator.setBackgroundResource(R.drawable.up_arrow_purple);

        } else {
            holder.groupIndicator.setBackgroundResource(R.drawable.drop_arrow_purple);

        }
        String tempCatName = mServicesList.get(groupPosition).getGroupName();
        holder.categoryName.setTypeface(mTypeFace);
        holder.categoryName.setText(tempCatName);
        // Reset before counting, because the holder may come from another group's header.
        holder.cartSizeRow=0;
        if(mServicesList.get(groupPosition).getIsNew()==1){
            holder.newCategory.setVisibility(View.VISIBLE);
        }else{
            holder.newCategory.setVisibility(View.GONE);
        }

        // Counts selected entries whose package id matches any service in this group. Each match
        // is counted separately, so duplicates in either list each add one. Example: selected ids
        // 3, 7 and 9 against a group holding 3 and 9 give a badge of 2. Ids are compared with
        // equals because getPackageId returns an object.
        for(int m=0;m<mSelectedServices.size();m++){

            for(int n=0;n<mServicesList.get(groupPosition).getServices().size();n++){
                if(mSelectedServices.get(m).getPackageId().equals(mServicesList.get(groupPosition).getServices().get(n).getPackageId()))
                    holder.cartSizeRow++;
            }
        }
        // With no matches the badge is INVISIBLE rather than GONE, so it still reserves its space
        // in the layout.
        if(holder.cartSizeRow>0){
            holder.cartSize.setVisibility(View.VISIBLE);
            holder.cartSize.setText(String.valueOf(holder.cartSizeRow));

        }else{
            holder.cartSize.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Fetched once and captured as final, so the click listeners below report the id of the
        // service bound now.
        final GetNearestStylistOutput.Service childData=(GetNearestStylistOutput.Service) getChild(groupPosition,childPosition);

        ViewHolderChild holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.by_door_step_packages_row, parent, false);

            holder = new ViewHolderChild();

            holder.infoIcon=(ImageView)convertView.findViewById(R.id.info_icon);
            holder.mServiceName=(TextView)convertView.findViewById(R.id.service_name);
            holder.isSelectedButton=(ImageView)convertView.findViewById(R.id.select_service_tick);
            holder.mTotalCost=(TextView)convertView.findViewById(R.id.service_total_cost);
            holder.mIncreaseServiceCount=(ImageView)convertView.findViewById(R.id.increase_count);
            holder.mDecreaseServiceCount=(ImageView)convertView.findViewById(R.id.decrease_count);
            holder.serviceRow=(RelativeLayout)convertView.findViewById(R.id.service_name_rel_layout);
            holder.mServiceCountRow=(RelativeLayout)convertView.findViewById(R.id.service_count_rel_layout);
            holder.serviceCount=(TextView)convertView.findViewById(R.id.service_count);
            holder.newSign=(TextView)convertView.findViewById(R.id.neww);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        // A new-package flag of 1 shows the new label; any other value hides it.
        if(mServicesList.get(groupPosition).getServices().get(childPosition).getIsNewPackage()==1){
            holder.newSign.setVisibility(View.VISIBLE);
        }else{
            holder.newSign.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind; otherwise a recycled row would report the package
        // id of the service it showed before.
        holder.mIncreaseServiceCount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceCountListener.increaseServiceCountClick(childData.getPackageId());
                    }
                });
        holder.mDecreaseServiceCount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceCountListener.decreaseServiceCountClick(childData.getPackageId());
                    }
                });
        // Toggles a shared info panel found in the hosting activity, so that activity's layout
        // must contain info_layout, info_canvas, info_box, info_heading and info_all. Opening
        // fades the canvas in over 300 ms, slides the box up and fills it with this service's name
        // and description. A tap on any row's icon while the panel is showing hides it.
        holder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout infoView =
                        (RelativeLayout) mContext.findViewById(R.id.info_layout);
                if (infoView.getVisibility() == View.GONE) {
                    infoView.setVisibility(View.VISIBLE);
                    ObjectAnimator anim =
                            ObjectAnimator.ofFloat(mContext.findViewById(R.id.info_canvas), "alpha", 0f, 1f);
                    anim.setDuration(300);
                    anim.start();

                    RelativeLayout infobox =
                            (RelativeLayout) mContext.findViewById(R.id.info_box);
                    infobox.startAnimation(AnimationUtils
                            .loadAnimation(mContext,
                                    R.anim.push_up_in_desc));
                    ( (TextView) mContext.findViewById(R.id.info_heading)).setText(childData.getPackageName());
                    ((TextView)mContext.findViewById(R.id.info_all)).setText(childData.getDescription());
                } else {
                    infoView.setVisibility(View.GONE);
                }
            }
        });
        mFlag = false;

        holder.mServiceName.setTypeface(mTypeFace);
        holder.mServiceName.setText(childData.getPackageName());
        holder.serviceRow.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        // The price is truncated to int, so 499.0 shows as ₹499. A value of -1 means there is no
        // price, and the field is hidden but keeps its space.
        int tempPrice = childData.getCostIncludingDiscount().intValue();
        if (tempPrice == -1) {
            holder.mTotalCost.setVisibility(View.INVISIBLE);
        } else {
            holder.mTotalCost.setVisibility(View.VISIBLE);
            holder.mTotalCost.setTypeface(mTypeFace);

            holder.mTotalCost.setText("₹" + tempPrice);

        }
        // The unticked icon and hidden count row are set first, and the loop below turns them on
        // only on a match. This way a recycled row never keeps another service's tick or count.
        holder.isSelectedButton.setBackgroundResource(R.drawable.ic_price_unchecked_icon);
        holder.mServiceCountRow.setVisibility(View.GONE);

        // Stops at the first selected entry with this package id and shows its count, for example
        // 2 person.
        for(int m=0;m<mSelectedServices.size();m++){

            if(mSelectedServices.get(m).getPackageId().equals(childData.getPackageId())) {
                holder.isSelectedButton.setBackgroundResource(R.drawable.ic_price_checked_icon);
                holder.mServiceCountRow.setVisibility(View.VISIBLE);
                // isAnimated records that the count row's grow-in, scaleY from 0 to 1 over 500 ms,
                // has already run. Setting it to 1 makes later binds skip the animation, and
                // notifyDataSetChanged then asks the list to rebind its rows.
                if (mServicesList.get(groupPosition).getServices().get(childPosition).getIsAnimated() == 0) {
                    ObjectAnimator anim =
                            ObjectAnimator.ofFloat(holder.mServiceCountRow, "scaleY", 0f, 1f);
                    anim.setDuration(500);
                    anim.start();
                    mServicesList.get(groupPosition).getServices().get(childPosition).setIsAnimated(1);
                    notifyDataSetChanged();

                }

                holder.serviceCount.setText(mSelectedServices.get(m).getCount() + " person");
                break;
            }
        }
        return convertView;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click events from the list reach the host.
        return true;
    }
}
