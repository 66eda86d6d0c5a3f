/*
 * Shows a list of saved addresses. Each row has a bold "Address:" label, a bold "City:" label and
 * a delete icon. Tapping delete asks for confirmation, then callDeleteAddress sends the delete
 * request with the stored access token. On a 200 status the row is removed from the list, the list
 * is redrawn and the DisplayCheckOnDelete listener is told. The adapter keeps a reference to the
 * caller's list, so these removals also change the caller's list.
 */
package com.dalnonix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonix.R;
import com.dalnonix.model.CommonOutput;
import com.dalnonix.model.GetAllAddressOutput;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.utils.CommonUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<GetAllAddressOutput.Message> addresses = new ArrayList<GetAllAddressOutput.Message>();
	/**
	 * Called only after a delete that the server answered with status 200.
	 */
	private DisplayCheckOnDelete listener;
	
	
	public AddressAdapter(Context context, ArrayList<GetAllAddressOutput.Message>addresses, DisplayCheckOnDelete delete)
	{
		this.mContext = context;
		this.listener = delete;
		this.addresses=addresses;
	}
	
	@Override
	public int getCount() 
	{
		return addresses.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the row index, not the address object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no view is available to recycle, and its views are cached in
		// a ViewHolder tag. Recycled rows reuse that holder, so findViewById runs only on first
		// inflation.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.address_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.address = (TextView)convertView.findViewById(R.id.address_text);
			viewHolder.city = (TextView)convertView.findViewById(R.id.city_text);
			viewHolder.delete = (ImageView)convertView.findViewById(R.id.delete_address_cross);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The listener is replaced on every bind, so a recycled row acts on the position it is now
		// showing.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				CommonUtils.alertDialogWithButtons(mContext, "", "Are you sure you wish to delete this address?", "Yes", "No", new CommonUtils.AlertCallBackInterface()
				{
					@Override
					public void positiveClick() 
					{
						// Runs only when the user picks "Yes"; "No" does nothing.
						callDeleteAddress(addresses.get(position).getAddressId(), position);
						
					}
					
					@Override
					public void negativeClick() {
					}
				});
			}
		});
		
		// The labels are HTML bold tags rendered by Html.fromHtml, so only the label is bold, not
		// the value after it.
		String addr = "<b>Address:</b> "+addresses.get(position).getAddress();
		String city = "<b>City:</b> "+addresses.get(position).getCity();
		viewHolder.address.setText(Html.fromHtml(addr));
		viewHolder.city.setText(Html.fromHtml(city));
		
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/RalewayRegular.ttf");
		viewHolder.address.setTypeface(tf);
		viewHolder.city.setTypeface(tf);
		
		return convertView;
	}
	
	class ViewHolder
	{
		TextView address;
		TextView city;
		ImageView delete;
	}
	
	
	private void callDeleteAddress(int addressId, final int position)
	{
		// The context is cast to Activity, so the adapter must be built with an Activity context.
		// Without a connection it shows an alert and sends no request.
		if(!CommonUtils.internetCheck((Activity)mContext))
		{
			CommonUtils.alertDialog(mContext, "Internet Connection Not available");
		}
		else
		{
			// The loading box is stopped in both the success and the failure callback.
			CommonUtils.loadingBox(mContext);
			
			RestClient.get().deleteAddress(CommonUtils.getSharedPreferencesString(mContext, "access_token"), addressId, 
					new Callback<CommonOutput>()
			{
				@Override
				public void success(CommonOutput commonOutput, Response response) 
				{
					CommonUtils.loadingBoxStop(mContext);
					switch (commonOutput.getStatusCode()) 
					{
					// Only status 200 counts as deleted. Any other code shows the server's error
					// message and leaves the list unchanged.
					case 200:
						Toast.makeText(mContext, "Address Deleted",
								Toast.LENGTH_SHORT).show();
						// Removing by position and then calling notifyDataSetChanged shifts every
						// later row up by one.
						addresses.remove(position);
						notifyDataSetChanged();
						listener.checkOnDelete();
						break;
					
					default:
						CommonUtils.alertDialog(mContext, commonOutput.getErrorMessage());
						break;
					}
					
				}
				
				@Override
				public void failure(RetrofitError error) 
				{
					CommonUtils.loadingBoxStop(mContext);
					CommonUtils.showAlertDialog(mContext, "Oops! An error occurred. Please try again.");
				}
			});
		}
	}
	
	
	public interface DisplayCheckOnDelete
	{
		public void checkOnDelete();
	}

}
