/*
 * Shows address suggestions in a RecyclerView and reports a tapped one to a GetLatLonCallback. The
 * Filter's background step calls getPrediction, which sends the typed text and the key to the
 * prediction endpoint through GoogleMapRestClient using a Retrofit callback. On success, the
 * callback replaces resultList with each prediction's description and refreshes the rows. On
 * failure, it shows a short toast and leaves the list alone.
 */
package com.dorvatia.adapters;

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

import com.dorvatia.R;
import com.dorvatia.model.PredictionOutputModel;
import com.dorvatia.retrofit.GoogleMapRestClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutoCompleteAdapter extends RecyclerView.Adapter<AutoCompleteAdapter.PredictionHolder> implements Filterable {
    private Context context =null;
    /**
     * Shared by the filter, the request callback and the rows; each successful request refills it
     * from scratch.
     */
    private ArrayList<String> resultList;
    private int layout;
    private GetLatLonCallback mGetLatLonCallback;
    /**
     * Sent as the key parameter on every prediction request.
     */
    private static final String API_KEY= "YOUR_GOOGLE_API_KEY";

    public AutoCompleteAdapter(Context context, int layout,GetLatLonCallback mGetLatLonCallback){
        this.context=context;
        this.layout=layout;
        resultList = new ArrayList<String>();
        this.mGetLatLonCallback = mGetLatLonCallback;
    }

    public interface GetLatLonCallback {
        void getLocation(String address);
    }

    @Override
    public PredictionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = layoutInflater.inflate(layout, viewGroup, false);
        PredictionHolder mPredictionHolder = new PredictionHolder(convertView);
        return mPredictionHolder;
    }


    @Override
    public void onBindViewHolder(PredictionHolder mPredictionHolder, final int position) {
        mPredictionHolder.mPrediction.setText(resultList.get(position).toString());

        // Set on each bind, so a click passes the text at this row's current position.
        mPredictionHolder.mRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGetLatLonCallback.getLocation(resultList.get(position).toString());

            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != resultList ? resultList.size() : 0);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {@Override
            protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint returns empty results with count 0, so publishResults skips the
            // refresh.
            if (constraint != null) {
                // Retrieve the autocomplete results.

                getPrediction(constraint.toString());

                // Assign the data to the FilterResults
                filterResults.values = resultList;
                // The request is asynchronous, so these results carry resultList as it stands when
                // the call returns; the rows update later, when success() refills the list.
                filterResults.count = resultList.size();
            }
            return filterResults;
            }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refreshes only when the results are non-empty; otherwise the rows stay as they were.
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            }
        }
        };
        return filter;
    }

    /**
     *  Gets and bind the data to the respective list model.
     */
    public void getPrediction(String address) {

            GoogleMapRestClient.get().Prediction(address, API_KEY, new Callback<PredictionOutputModel>() {
                @Override
                public void success(PredictionOutputModel locationOutputModeldel, Response response) {
                    // Cleared first so that suggestions from an earlier query don't mix with the
                    // new ones.
                    resultList.clear();

                    for (int i = 0; i < locationOutputModeldel.getPredictions().size(); i++) {
                        resultList.add(locationOutputModeldel.getPredictions().get(i).getDescription().toString());
                    }
                    // Both branches end in notifyDataSetChanged, so an empty response clears the
                    // visible rows.
                    if (resultList != null && resultList.size() > 0) {
                        notifyDataSetChanged();
                    } else {
                        resultList.clear();
                        notifyDataSetChanged();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // resultList is not touched on failure, so the previous suggestions stay
                    // visible.
                    Toast.makeText(context, "Failure " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
    }

    public class PredictionHolder extends RecyclerView.ViewHolder {
        private TextView mPrediction;
        private RelativeLayout mRow;

        public PredictionHolder(View itemView) {
            super(itemView);
            // The item layout must provide the address and predictedRow ids; the click listener
            // goes on predictedRow.
            mPrediction = (TextView) itemView.findViewById(R.id.address);
            mRow = (RelativeLayout) itemView.findViewById(R.id.predictedRow);
        }
    }

}
