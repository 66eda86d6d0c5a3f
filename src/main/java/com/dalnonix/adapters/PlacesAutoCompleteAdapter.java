/*
 * Fills a ListView with place suggestions from the Google Places autocomplete web service as the
 * user types. The filter starts a GetPlaces task for each non-null constraint. That task runs
 * autocomplete in the background, which builds the request, reads the JSON reply and collects each
 * prediction's description into tempResultList. onPostExecute then swaps that list in as
 * resultList. After each change, the list view's height is set to fit the results.
 */
package com.dalnonix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonix.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private ArrayList<String> resultList = new ArrayList<>();
    private ArrayList<String> tempResultList = new ArrayList<>();
    private Context ctx;
    private Typeface ralewayRegular;
    private ListView listView;

    /**
     * The list given here is shown until the first lookup completes. clear and onPostExecute later
     * replace the field with other lists rather than changing this one.
     */
    public PlacesAutoCompleteAdapter(Context context, ArrayList<String> resultList, ListView listView) {
        this.ctx = context;
        this.resultList = resultList;
        this.listView = listView;
        ralewayRegular = Typeface.createFromAsset(ctx.getAssets(), "fonts/RalewayRegular.ttf");
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated on every call and convertView is not reused.
        // setListViewHeightBasedOnItems calls this with a null convertView.
        View row = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_search_list_item, parent, false);

        final TextView item = (TextView) row.findViewById(R.id.search_textView);

        // The bounds check leaves the text empty when position is past the end of resultList,
        // since the list can be swapped when a lookup completes.
        if (resultList.size() > position) {
            item.setText(resultList.get(position));
        }

        item.setTypeface(ralewayRegular);

        return row;
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // performFiltering does not wait for the task it starts. The results it reports
                // are the current resultList, not those the new lookup will bring.
                if (constraint != null) {


                    Log.d("placesApi Working", constraint + "");
                    GetPlaces getTask = new GetPlaces();
                    getTask.execute(constraint.toString());
                    filterResults.values = resultList;
                    filterResults.count = resultList.size();

                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // An empty result invalidates the list. A non-empty one refreshes the rows and
                // resizes the list view.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                    setListViewHeightBasedOnItems(listView);
                } else {
                    notifyDataSetInvalidated();

                }
            }
        };
        return filter;
    }

    /**
     * The method is synchronized on the adapter, so overlapping GetPlaces tasks make their
     * requests one at a time.
     */
    private synchronized void autocomplete(String input) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder("https://" + "maps.googleapis.com/maps/api/place/autocomplete/json");
            // Example: input "new york" is sent as input=new+york, followed by the key read from
            // the string resources.
            sb.append("?input=" + URLEncoder.encode(input, "utf8"));
            String key = "&key=" + ctx.getResources().getString(R.string.key);
            sb.append(key);
            URL url = new URL(sb.toString());

            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e("esvbhj", "Error connecting to Places API", e);

        } catch (IOException e) {
            Log.e("esvbhj", "Error connecting to Places API", e);

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // If reading failed, jsonResults holds only what arrived. A parse failure is logged and
        // leaves tempResultList as it was.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            tempResultList = new ArrayList<>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                tempResultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    setListViewHeightBasedOnItems(listView);
                }
            });


        } catch (JSONException e) {
            Log.e("esvbhj", "Error connecting to Places API", e);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clear() {
        resultList = new ArrayList<>();
        notifyDataSetChanged();
        setListViewHeightBasedOnItems(listView);
    }

    class GetPlaces extends AsyncTask<String, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... args) {
            autocomplete(args[0]);
            return tempResultList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // resultList is reassigned here on the UI thread after doInBackground returns. getView
            // sees the new results only from this point on.
            resultList = tempResultList;
            Log.d("poiuyt", resultList.size() + "");
            notifyDataSetChanged();
            setListViewHeightBasedOnItems(listView);
        }

    }

    public void setListViewHeightBasedOnItems(ListView listView) {

        // Nothing happens while the list view has no adapter.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // The measured height is replaced by a fixed height per result
            totalItemsHeight = resultList.size() * 100;

            // Example: 3 results give 3 * 100 + 20 = 320, plus two divider heights, as the list
            // view's height in pixels.
            totalItemsHeight = totalItemsHeight + 20;
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + (listView.getDividerHeight() * (numberOfItems - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

}
