/*
 * Backs a two-level expandable list in which each group row is a Category and each child row is
 * one of that category's services, read straight from the list passed in. Group rows show the
 * category name and an up or down arrow that follows the expansion state. Child rows always show
 * the service name. Unless the host is SearchOrBookActivity, they also show a tick for services
 * already in the selected list, the price plus product cost, the duration and, when discounted,
 * the original price struck through with the reduced price beside it. Binding such a child also
 * writes a discounted price back onto its Service object, so that value is set as a side effect of
 * the row being displayed.
 */
package com.dorvatia.adapters;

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

import com.dorvatia.R;
import com.dorvatia.activities.SearchOrBookActivity;
import com.dorvatia.entities.Category;
import com.dorvatia.entities.Service;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SelectServiceAdapter extends BaseExpandableListAdapter{
	private Activity activity;
	private LayoutInflater inflater;

	private ArrayList<Category> categoryList=new ArrayList<Category>();
	private ArrayList<Service> selectedServicesList=new ArrayList<Service>() ;
    private Typeface ralewayBold;
	/**
	 * Formats prices for display in the device locale, with at most two decimals and no trailing
	 * zeros, e.g. 12.5 or 12.
	 */
	private DecimalFormat decimalFormat=new DecimalFormat("#.##");
	/**
	 * Fixed to US symbols so its output always uses a dot separator that Double.valueOf can parse;
	 * the locale-dependent format above could emit a comma there and make the parse throw.
	 */
	private DecimalFormat plainDecimalFormat=new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	private String currency="";
	/**
	 * Full constructor, used when prices and selection ticks are shown; a space is appended to the
	 * currency so it sits as a separate prefix before each formatted amount.
	 */
	public SelectServiceAdapter(Activity act, ArrayList<Category> catList, ArrayList<Service> selectedServices, String currency){
		activity=act;
		categoryList=catList;
		selectedServicesList=selectedServices;
		this.currency=currency+" ";
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		// Loaded once per adapter and reused for every group row instead of reading the asset on
		// each bind.
		ralewayBold=Typeface.createFromAsset(activity.getAssets(),
				"fonts/RalewaySemiBold.ttf");
		
	}
	/**
	 * Name-only constructor: the selected list keeps its empty initializer and currency stays
	 * empty, so no service can match for a tick.
	 */
	public SelectServiceAdapter(Activity act, ArrayList<Category> catList){
		activity=act;
		categoryList=catList;
		
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		ralewayBold=Typeface.createFromAsset(activity.getAssets(),
				"fonts/RalewaySemiBold.ttf");
		
		
	}
	
	@Override
	public int getGroupCount() {
		return categoryList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children come from the category's own service list, so child positions index directly
		// into it and must stay within its size.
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup viewHolderGroup;
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.service_parent,
					parent, false);
			viewHolderGroup = new ViewHolderGroup();
			
			viewHolderGroup.categoryName = (TextView) convertView
					.findViewById(R.id.category_name);
			viewHolderGroup.groupIndicator = (ImageView) convertView
					.findViewById(R.id.parent_group_indicator);
			

			viewHolderGroup.categoryName.setTypeface(ralewayBold);
			
			
			convertView.setTag(viewHolderGroup);
		} else {
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
		}

		// Set on every bind because a recycled row still carries the arrow of the group it showed
		// before.
		if (isExpanded) {

			
			viewHolderGroup.groupIndicator
					.setBackgroundResource(R.drawable.up_arrow_pink);
		} else {
		
			viewHolderGroup.groupIndicator
					.setBackgroundResource(R.drawable.drop_arrow_pink);
		}
		viewHolderGroup.categoryName.setText(categoryList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Service childData = (Service) getChild(groupPosition, childPosition);
		ViewHolderChild viewHolderChild;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_service_child, parent,
					false);
			viewHolderChild = new ViewHolderChild();
		
			viewHolderChild.serviceName=(TextView)convertView.findViewById(R.id.service_name);
			viewHolderChild.serviceTotalCost=(TextView)convertView.findViewById(R.id.service_total_cost);
			viewHolderChild.serviceTime=(TextView)convertView.findViewById(R.id.service_time);
			viewHolderChild.costLayout=(LinearLayout)convertView.findViewById(R.id.serviceDetail);
			viewHolderChild.serviceCostModified=(TextView)convertView.findViewById(R.id.service_total_cost_modified);
			viewHolderChild.serviceDiscount=(TextView)convertView.findViewById(R.id.discount);
			viewHolderChild.modifiedCostLayout=(LinearLayout)convertView.findViewById(R.id.service_detail_modified);
			viewHolderChild.isSelectedButton=(ImageView)convertView.findViewById(R.id.select_service_tick);
			viewHolderChild.selected=false;
			convertView.setTag(viewHolderChild);

		} else {
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}

		// In this screen only the name is bound; the tick, cost and discount views are not
		// touched.
		if(activity instanceof SearchOrBookActivity){
			viewHolderChild.serviceName.setText(childData.getServiceName());
			
		}
		else{

			viewHolderChild.serviceName.setText(childData.getServiceName());
			viewHolderChild.costLayout.setVisibility(View.VISIBLE);
			// Reset to the empty circle first because the row may be recycled from a selected
			// service; the loop then switches it to a tick when any selected service has the same
			// service ID.
			viewHolderChild.isSelectedButton.setBackgroundResource(R.drawable.oval_grey_blank);
			for(int m=0; m< selectedServicesList.size(); m++){
				
				if(selectedServicesList.get(m).getServiceID()==childData.getServiceID()){
					viewHolderChild.isSelectedButton.setBackgroundResource(R.drawable.oval_tick);
				}
				
			}
		
			// Worked example: price 100 and product cost 20 show 120 here; with a 10% discount the
			// reduced line shows 100 - 10 + 20 = 110, and the stored discounted price is 110 - 20
			// = 90, excluding product cost.
			double originalPrice= childData.getServicePrice()+childData.getServiceProductCost();
			viewHolderChild.serviceTotalCost.setText(currency+decimalFormat.format(originalPrice));
			viewHolderChild.serviceTime.setText(" for "+childData.getServiceTime()+" min ");
			
			if(childData.getDiscount() > 0.0){
				//Strike-through original price
				viewHolderChild.serviceTotalCost.setPaintFlags(viewHolderChild.serviceTotalCost.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolderChild.modifiedCostLayout.setVisibility(View.VISIBLE);
				
				//apply discount to price
				double newPrice=childData.getServicePrice()-(childData.getServicePrice()*childData.getDiscount()/100)
						+childData.getServiceProductCost();
				// Round-tripping through the US-symbol format rounds the stored value to two
				// decimals, e.g. 33.333 is stored as 33.33.
				childData.setDiscountedPrice(Double.valueOf(plainDecimalFormat.format(newPrice-childData.getServiceProductCost())));
				viewHolderChild.serviceCostModified.setText(currency+decimalFormat.format(newPrice));
				viewHolderChild.serviceDiscount.setText(" at "+childData.getDiscount()+"%");
				
			}
			else{
				
				// Without a discount, the stored discounted price is the plain service price,
				// excluding product cost and rounded the same way.
				childData.setDiscountedPrice(Double.valueOf(plainDecimalFormat.format(childData.getServicePrice())));
				//remove strike-through if present
				
				if((viewHolderChild.serviceTotalCost.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
					// A recycled row may still carry the strike-through from a discounted service,
					// so the flag is cleared explicitly.
					viewHolderChild.serviceTotalCost.setPaintFlags(viewHolderChild.serviceTotalCost.getPaintFlags()
							&~ Paint.STRIKE_THRU_TEXT_FLAG);
				}
				
				// Hides the reduced-price line so a recycled row does not show another service's
				// discount.
				viewHolderChild.modifiedCostLayout.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the group row's view lookups in the row's tag.
	 */
	private static class ViewHolderGroup {
		TextView categoryName;
		ImageView groupIndicator;
		
	}

	/**
	 * Caches the child row's view lookups in the row's tag, so a recycled row skips findViewById.
	 */
	private static class ViewHolderChild{
		TextView serviceName;
		TextView serviceTotalCost;
		TextView serviceTime;
		LinearLayout costLayout;
		TextView serviceCostModified;
		TextView serviceDiscount;
		LinearLayout modifiedCostLayout;
		Boolean selected;
		ImageView  isSelectedButton;
	}
}
