/*
 * Shows address predictions in a RecyclerView as the user types. getFilter's performFiltering
 * calls getPrediction with the typed text. Its callback replaces resultList with each prediction's
 * description and redraws the list. Tapping a row passes that description to the GetLatLonCallback
 * given by the host. resultList is the data shared by the filter, the callback and row binding.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonix.R;
import com.dalnonix.model.PredictionOutputModel;
import com.dalnonix.retrofit.GoogleMapRestClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutoCompleteAdapter extends
		RecyclerView.Adapter<AutoCompleteAdapter.PredictionHolder> implements
		Filterable {

	public class PredictionHolder extends RecyclerView.ViewHolder {
		private TextView mPrediction;
		private RelativeLayout mRow;

		public PredictionHolder(View itemView) {
			super(itemView);

			mPrediction = (TextView) itemView.findViewById(R.id.address);
			mRow = (RelativeLayout) itemView.findViewById(R.id.predictedRow);
		}
	}

	private Context context = null;
	private int layout;
	/**
	 * Sent with every prediction request.
	 */
	private static final String API_KEY = "YOUR_API_KEY";
	/**
	 * Created empty in the constructor and refilled by each successful prediction response.
	 */
	private ArrayList<String> resultList;
	private GetLatLonCallback mGetLatLonCallback;

	public AutoCompleteAdapter(Context context, int resource,
			GetLatLonCallback getLatLonCallback) {
		this.context = context;
		this.layout = resource;
		resultList = new ArrayList<String>();
		mGetLatLonCallback = getLatLonCallback;
	}

	@Override
	public PredictionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = layoutInflater.inflate(layout, viewGroup, false);
		PredictionHolder mPredictionHolder = new PredictionHolder(convertView);
		return mPredictionHolder;
	}

	@Override
	public void onBindViewHolder(PredictionHolder mPredictionHolder,
			final int position) {
		mPredictionHolder.mPrediction.setText(resultList.get(position)
				.toString());

		// The listener reads resultList when the row is clicked, so it passes whatever text sits
		// at that position at that moment.
		mPredictionHolder.mRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mGetLatLonCallback.getLocation(resultList.get(position)
						.toString());

			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return resultList != null ? resultList.size() : 0;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// Android runs performFiltering on a worker thread. A null constraint returns
				// empty results and sends no request.
				if (constraint != null) {
					// The Retrofit call with a Callback is asynchronous, so getPrediction only
					// starts the request and the list is refilled later in its callback.
					getPrediction(constraint.toString());
					// Assign the data to the FilterResults
					filterResults.values = resultList;
					filterResults.count = resultList.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Redraws only when the results are non-empty; an empty result leaves the current
				// rows in place.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				}
			}
		};
		return filter;
	}

	public void getPrediction(String address) {
		
		GoogleMapRestClient.get().Prediction(address, API_KEY,
				new Callback<PredictionOutputModel>() {

					@Override
					public void success(
							PredictionOutputModel locationOutputModeldel,
							Response response) {
						// Old predictions are dropped before the new ones are added, so the list
						// holds exactly the latest response, in its order.
						resultList.clear();
						for (int i = 0; i < locationOutputModeldel
								.getPredictions().size(); i++) {
							resultList.add(locationOutputModeldel
									.getPredictions().get(i).getDescription()
									.toString());
						}

						// Both branches call notifyDataSetChanged, so the view refreshes whether
						// or not the response had predictions.
						if (resultList != null && resultList.size() > 0) {
							notifyDataSetChanged();
						} else
						{
							resultList.clear();
							notifyDataSetChanged();
						}
					}

					@Override
					public void failure(RetrofitError error) 
					{
						// A failed request keeps the old predictions and shows the error message
						// in a toast.
						Toast.makeText(context, "Failure " + error.getMessage(),
									   Toast.LENGTH_SHORT).show();
					}
				});

	}
	
	public interface GetLatLonCallback
	{
		public void getLocation(String address);
	}
}
