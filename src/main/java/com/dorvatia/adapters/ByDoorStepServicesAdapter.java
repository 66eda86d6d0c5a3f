/*
 * Feeds an expandable list in which each group is a service category and each child row is one
 * service package, and marks the packages found in a shared list of selected services. Both the
 * group and child views compare package ids against that selected list. Group rows show how many
 * of their packages are selected. Child rows show a tick, a person count and plus/minus buttons.
 * The plus/minus clicks only hand the package id to a ServiceCountListener. This adapter reads the
 * selected list but never edits it, so counts change on screen only after that list changes and
 * the rows are bound again. An info icon on each row fills and toggles an overlay that belongs to
 * the host Activity's layout.
 */
package com.dorvatia.adapters;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.model.GetNearestStylistOutput;

import java.util.ArrayList;
import java.util.List;

public class ByDoorStepServicesAdapter extends BaseExpandableListAdapter {

    /**
     * Kept as an Activity rather than a plain Context because the info-icon handler looks up
     * overlay views with findViewById on it.
     */
    private final Activity mContext;
    private List<GetNearestStylistOutput.ServicesByGroup> mServicesList = new ArrayList<>();
    /**
     * Held by reference and only read here; every bind re-scans it, so the rows follow whatever
     * entries it holds when they are drawn.
     */
    private List<GetNearestStylistOutput.Service> mSelectedServices = new ArrayList<>();
    private LayoutInflater inflater;
    private ArrayList<int[]> mSelectedPackagesList;
    /**
     * Receives plus/minus taps; getChildView passes it the row's package id, unboxed to an int.
     */
    ServiceCountListener serviceCountListener;
    boolean mFlag = false;
    /**
     * Loaded once in the constructor and reused for every category name, package name and price
     * label, instead of reading the font asset on each bind.
     */
    Typeface mTypeFace;

    public ByDoorStepServicesAdapter(Activity mContext,
                                     List<GetNearestStylistOutput.ServicesByGroup> servicesList,
                                     List<GetNearestStylistOutput.Service> selectedServices,
                                     ServiceCountListener serviceCountListener) {
        this.mContext = mContext;
        mServicesList = servicesList;
        this.serviceCountListener = serviceCountListener;
        this.mSelectedServices = selectedServices;
        this.mSelectedPackagesList = mSelectedPackagesList;
        inflater = (LayoutInflater) mContext.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);
        mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Geog-LgIt.otf");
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
        return mServicesList.get(groupPosition).getServices().get(
                childPosition);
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
     * Both methods are called with the package id of the tapped child row, not with a list
     * position.
     */
    public interface ServiceCountListener {
        public void increaseServiceCountClick(int index);

        public void decreaseServiceCountClick(int index);
    }

    /**
     * The framework passes the group's expanded state as the second parameter, so the boolean
     * named isLastChild here is true when the group is open.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getGroupView(final int groupPosition, final boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ViewHolderGroup holderGroup;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.service_parent_door_step, parent, false);
            holderGroup = new ViewHolderGroup();
            holderGroup.categoryName = (TextView) convertView
                    .findViewById(R.id.category_name);
            holderGroup.groupIndicator = (ImageView) convertView
                    .findViewById(R.id.parent_group_indicator);
            holderGroup.cartSize = (TextView) convertView
                    .findViewById(R.id.cart_size);
            holderGroup.newCategory = (TextView) convertView
                    .findViewById(R.id.new_category);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // An expanded group gets the up arrow and a collapsed group gets the down arrow.
        if (isLastChild)
            holderGroup.groupIndicator
                    .setBackgroundResource(R.drawable.up_arrow_pink);
        else
            holderGroup.groupIndicator
                    .setBackgroundResource(R.drawable.drop_arrow_pink);

        String tempCatName = mServicesList.get(groupPosition).getGroupName();

        holderGroup.categoryName.setTypeface(mTypeFace);
        holderGroup.categoryName.setText(tempCatName);
        // The holder is reused across recycled group rows, so the count must start at zero or it
        // would add onto the previous group's total.
        holderGroup.cartSizeRow = 0;
        if(mServicesList.get(groupPosition).getIsNew() ==1){
            holderGroup.newCategory.setVisibility(View.VISIBLE);
        }
        else{
            holderGroup.newCategory.setVisibility(View.GONE);
        }

        // Counts each selected entry whose package id equals one of this group's package ids,
        // using equals on the boxed ids. Example: with selected ids 5 and 9 and group ids 9 and
        // 12, the count is 1. A package id that appears twice in the selection is counted twice.
        for (int sparseArrayIndex = 0; sparseArrayIndex < mSelectedServices
                .size(); sparseArrayIndex++) {
            for (int index = 0; index < mServicesList.get(groupPosition)
                    .getServices().size(); index++) {
                if (mSelectedServices.get(sparseArrayIndex)
                        .getPackageId()
                        .equals(mServicesList.get(groupPosition).getServices()
                                .get(index).getPackageId())) {
                    holderGroup.cartSizeRow++;
                }
            }
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the category name does not shift
        // when the count reaches zero.
        if (holderGroup.cartSizeRow > 0) {
            holderGroup.cartSize.setVisibility(View.VISIBLE);
            holderGroup.cartSize
                    .setText(String.valueOf(holderGroup.cartSizeRow));
        } else {
            holderGroup.cartSize.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolderChild holderChild;
        final GetNearestStylistOutput.Service childData = (GetNearestStylistOutput.Service) getChild(
                groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.by_door_step_packages_row, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.infoIcon = (ImageView) convertView
                    .findViewById(R.id.info_icon);
            holderChild.mServiceName = (TextView) convertView
                    .findViewById(R.id.service_name);
            holderChild.isSelectedButton = (ImageView) convertView
                    .findViewById(R.id.select_service_tick);
            holderChild.mTotalCost = (TextView) convertView
                    .findViewById(R.id.service_total_cost);

            holderChild.mIncreaseServiceCount = (ImageView) convertView.findViewById(R.id.increase_count);
            holderChild.mDecreaseServiceCount = (ImageView) convertView.findViewById(R.id.decrease_count);
            holderChild.serviceRow = (RelativeLayout) convertView.findViewById(R.id.service_name_rel_layout);
            holderChild.mServiceCountRow = (RelativeLayout) convertView.findViewById(R.id.service_count_rel_layout);
            holderChild.serviceCount = (TextView) convertView.findViewById(R.id.service_count);
            holderChild.newSign = (TextView) convertView.findViewById(R.id.neww);


            convertView.setTag(holderChild);
        } else
            holderChild = (ViewHolderChild) convertView.getTag();
        // Alias of the group position, used to reach the model object behind this row for the
        // new-package flag and the one-time animation flag.
        final int index = groupPosition;
        if(( mServicesList.get(index).getServices().get(childPosition).getIsNewPackage()) ==1){
            holderChild.newSign.setVisibility(View.VISIBLE);
        }
        else{
            holderChild.newSign.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so that a recycled row reports the package it now
        // shows, not the one it was created for.
        holderChild.mIncreaseServiceCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceCountListener.increaseServiceCountClick(childData.getPackageId());
            }
        });

        holderChild.mDecreaseServiceCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceCountListener.decreaseServiceCountClick(childData.getPackageId());
            }
        });

        // The overlay is a single view shared by all rows. If the overlay is hidden, this fades in
        // the canvas over 300 ms, slides in the box, and fills in this package's name and
        // description. If it is showing, any row's icon hides it without changing its text.
        holderChild.infoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ObjectAnimator anim;
                RelativeLayout mInfoLayout = (RelativeLayout) mContext.findViewById(R.id.info_layout);
                if (mInfoLayout.getVisibility() == View.GONE) {
                    mInfoLayout.setVisibility(View.VISIBLE);

                    anim = ObjectAnimator.ofFloat(mContext.findViewById(R.id.info_canvas), "alpha", 0f, 1f);
                    anim.setDuration(300);
                    anim.start();
                    RelativeLayout mInfoBox = (RelativeLayout) mContext.findViewById(R.id.info_box);
                    Animation mInfoBoxAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_up_in_desc);
                    mInfoBox.startAnimation(mInfoBoxAnimation);
                    TextView mServiceName = (TextView) mContext.findViewById(R.id.info_heading);
                    mServiceName.setText(childData.getPackageName());
                    String temp = childData.getDescription();

                    TextView tv = (TextView) mContext.findViewById(R.id.info_all);
                    tv.setText(temp);

                } else
                    mInfoLayout.setVisibility(View.GONE);
            }
        });

        mFlag = false;
        holderChild.mServiceName.setTypeface(mTypeFace);
        holderChild.mServiceName.setText(childData.getPackageName());
        // Reset on every bind because recycled rows keep whatever background they had before.
        holderChild.serviceRow
                .setBackgroundColor(mContext.getResources().getColor(
                        R.color.black));
        // Any fractional part is dropped by intValue. A cost of -1 hides the price, and other
        // values show after the rupee sign, e.g. 350 appears as ₹350.
        int tempPrice = childData.getCostIncludingDiscount().intValue();
        if (tempPrice == -1) {
            holderChild.mTotalCost.setVisibility(View.INVISIBLE);
        } else {
            holderChild.mTotalCost.setVisibility(View.VISIBLE);
            holderChild.mTotalCost.setTypeface(mTypeFace);
            holderChild.mTotalCost.setText("\u20B9" + tempPrice);
        }
        // Unselected state is applied first as the default, and the loop below overrides it only
        // when a match is found, so recycled rows never keep a stale tick.
        holderChild.isSelectedButton
                .setBackgroundResource(R.drawable.ic_price_unchecked_icon);
        holderChild.mServiceCountRow
                .setVisibility(View.GONE);
        // Stops at the first selected entry with this package id, so only that entry's count is
        // shown.
        for (int sparseArrayIndex = 0; sparseArrayIndex < mSelectedServices
                .size(); sparseArrayIndex++) {
            if (mSelectedServices.get(sparseArrayIndex)
                    .getPackageId()
                    .equals(childData.getPackageId())) {
                holderChild.isSelectedButton
                        .setBackgroundResource(R.drawable.ic_price_checked_icon);
                holderChild.mServiceCountRow
                        .setVisibility(View.VISIBLE);
                // The scale-in plays only while the model's isAnimated is 0. The flag is then set
                // to 1 and a redraw is requested, so the rebind skips the animation. Because the
                // flag stays 1 after deselection, each package animates once for the life of this
                // model list.
                if(mServicesList.get(index).getServices().get(childPosition).getIsAnimated()==0) {
                    ObjectAnimator anim= ObjectAnimator.ofFloat(holderChild.mServiceCountRow, "scaleY",0,1);
                    anim.setDuration(500);
                    anim.start();
                    mServicesList.get(index).getServices().get(childPosition).setIsAnimated(1);
                    notifyDataSetChanged();
                }
                // The count comes from the selected entry, not the catalogue entry, e.g. a count
                // of 2 shows "2 person".
                holderChild.serviceCount.setText(mSelectedServices.get(sparseArrayIndex).getCount()+" person");
                break;
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views in the row's tag so that findViewById runs only when the row is
     * first inflated.
     */
    private static class ViewHolderGroup {
        TextView categoryName;
        ImageView groupIndicator;
        TextView cartSize;
        int cartSizeRow = 0;
        TextView newCategory;
    }

    /**
     * Caches the child row's views in its tag; every field is overwritten or reset on each bind
     * because rows are recycled.
     */
    private static class ViewHolderChild {
        TextView mServiceName, mTotalCost,serviceCount,newSign;
        ImageView infoIcon, isSelectedButton, mDecreaseServiceCount, mIncreaseServiceCount;
        RelativeLayout serviceRow;
        RelativeLayout mServiceCountRow;
    }
}
