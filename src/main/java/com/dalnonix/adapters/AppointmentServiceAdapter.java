/*
 * Lists the services of an appointment and picks what each row shows from the type of the host
 * activity. In AppointmentReviewActivity a row shows price and discount plus a delete icon. That
 * icon reports the position to UpdateServiceListListener and then resizes the ListView. In
 * AppointmentDetailsActivity a row shows total cost and discount with no delete icon. In any other
 * activity it shows only the name. In the review case the reschedule flag hides the delete icon.
 */
package com.dalnonix.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.activities.AppointmentDetailsActivity;
import com.dalnonix.activities.AppointmentReviewActivity;
import com.dalnonix.entities.Service;
import com.dalnonix.utils.CommonUtils;

import java.util.ArrayList;

public class AppointmentServiceAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private Activity activity;
	private ArrayList<Service> selectedServicesList = new ArrayList<Service>();
	private boolean isReschedule; 
	private UpdateServiceListListener updateServiceListListener;
	/**
	 * Placed directly before the amount with no space.
	 */
	private String currency = "";

	public AppointmentServiceAdapter(Activity activity, ArrayList<Service> selectedServicesList, String currency, boolean isReschedule) 
	{
		this.activity = activity;
		this.selectedServicesList = selectedServicesList;
		this.isReschedule=isReschedule;
		this.currency = currency;
		// Obtained once from the activity and reused for every row.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return selectedServicesList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return selectedServicesList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final  ViewGroup parent) 
	{
		ViewHolderService holder = null;
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.appointment_service_row, parent, false);
			holder = new ViewHolderService();
			holder.serviceName = (TextView) convertView.findViewById(R.id.service_name_txt);
			holder.serviceCost = (TextView) convertView.findViewById(R.id.service_cost_txt);
			holder.serviceDiscount = (TextView) convertView.findViewById(R.id.service_discount_txt);
			holder.deleteImage = (ImageView) convertView.findViewById(R.id.delete_service_img);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolderService) convertView.getTag();
		}
		
		holder.serviceName.setText(selectedServicesList.get(position).getServiceName());
		
		// The instanceof checks choose the mode, so any other host activity falls into the
		// name-only branch.
		if (activity instanceof AppointmentReviewActivity) 
		{
			holder.deleteImage.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// setUpdateServiceListListener must have been called before this click. After
					// the listener runs, the ListView height is recomputed from
					// service_item_height so the layout around it fits the new number of rows.
					updateServiceListListener.updateServiceList(position);
					CommonUtils.setListViewHeightBasedOnChildren(activity, (ListView)parent,R.dimen.service_item_height);
				}
			});
			
			// The discount gets a " %" suffix, so a discount of 10 shows as "10 %".
			holder.serviceDiscount.setText(selectedServicesList.get(position).getDiscount()+" %");
			holder.serviceCost.setText(currency+selectedServicesList.get(position).getServicePrice());
			holder.serviceDiscount.setVisibility(View.VISIBLE);
			
			if (isReschedule) 
			{
				holder.deleteImage.setVisibility(View.GONE);
			}
		}
		
		else if(activity instanceof AppointmentDetailsActivity)
		{
			holder.serviceDiscount.setText(selectedServicesList.get(position).getDiscount()+" %");
			// The details screen shows the total cost, while the review screen shows the service
			// price.
			holder.serviceCost.setText(currency+selectedServicesList.get(position).getTotalCost());
			holder.serviceDiscount.setVisibility(View.VISIBLE);
			holder.deleteImage.setVisibility(View.GONE);
		}
		
		else
		{
			// Hides cost, discount and delete, leaving only the service name visible.
			holder.serviceCost.setVisibility(View.GONE);
			holder.deleteImage.setVisibility(View.GONE);
			holder.serviceDiscount.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private static class ViewHolderService 
	{
		TextView serviceName;
		TextView serviceCost;
		TextView serviceDiscount;
		ImageView deleteImage;
	}
	
	
	public void setUpdateServiceListListener(UpdateServiceListListener listener)
	{
		this.updateServiceListListener = listener;
	}
	
	
	public interface UpdateServiceListListener 
	{
		void updateServiceList(int position);
	}
}
