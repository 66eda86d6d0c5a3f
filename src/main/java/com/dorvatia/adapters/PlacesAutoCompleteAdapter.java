/*
 * Backs a search ListView with place suggestions fetched from the Google Places Autocomplete web
 * service as the user types. getFilter starts a GetPlaces AsyncTask for each non-null query. Its
 * background step calls autocomplete, which downloads the JSON and collects each prediction's
 * description into tempResultList; onPostExecute then swaps that list into resultList and
 * refreshes. After each change the ListView's height is recomputed so it grows to fit the results,
 * and clear empties the suggestions and shrinks the list the same way.
 */
package com.dorvatia.adapters;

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

import com.dorvatia.R;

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
    private ArrayList<String> resultList = new ArrayList<String>();
    private ArrayList<String> tempResultList = new ArrayList<String>();
    private Context ctx;
    private ListView listView;
    private Typeface ralewayRegular;

    /**
     * The list passed in is only the initial content. Later results replace the resultList
     * reference, so the caller's list no longer follows the displayed suggestions after the first
     * search.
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

    /**
     * Every row reports id 0, so ids cannot tell suggestions apart; a suggestion can only be
     * identified by its position or by getItem.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused. A position beyond
        // resultList leaves the row's text empty but still sets the font.
        View searchItem = inflater.inflate(R.layout.map_search_list_item, parent, false);
        TextView item = (TextView) searchItem.findViewById(R.id.search_textView);

        if (resultList.size() > position) {
            item.setText(resultList.get(position));
        }
        item.setTypeface(ralewayRegular);
        return searchItem;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    Log.d("placesApi Working", "" + constraint);
                    // The request runs asynchronously, so the FilterResults returned here describe
                    // the suggestions already held, not those for this constraint; the new ones
                    // arrive through GetPlaces.onPostExecute. A null constraint returns empty
                    // results, which publishResults turns into notifyDataSetInvalidated.
                    PlacesAutoCompleteAdapter.GetPlaces getPlaces = new PlacesAutoCompleteAdapter.GetPlaces();
                    getPlaces.execute(constraint.toString());
                    filterResults.values = resultList;
                    filterResults.count = resultList.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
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
     * These are codes to resolve autocomplete result using places api
     */

    private static final String LOG_TAG = "esvbhj";

    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";


    /**
     * The method is synchronized on the adapter, so overlapping GetPlaces tasks fetch and parse
     * one at a time, and each overwrites tempResultList in turn. The query is URL-encoded as
     * UTF-8, and the API key comes from a string resource.
     */
    private synchronized void autocomplete(String input) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sb.append("?input=" + URLEncoder.encode(input, "utf8"));
            sb.append("&key=" + ctx.getResources().getString(R.string.places_auto_complete_server_key));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // The response is read 1024 chars at a time until read returns -1 at the end of the
            // stream.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }

        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // If the download failed, jsonResults is empty, the JSONObject constructor throws
        // JSONException, and tempResultList keeps its previous contents. A response without a
        // predictions array fails the same way.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
            tempResultList = new ArrayList<String>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                tempResultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                // This refresh runs on the UI thread while resultList still holds the old list;
                // the displayed rows change only when onPostExecute assigns tempResultList.
                @Override
                public void run() {
                    notifyDataSetChanged();
                    setListViewHeightBasedOnItems(listView);
                }
            });

        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class GetPlaces extends AsyncTask<String, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(String... args) {
            autocomplete(args[0]);
            // Returns the shared field rather than a result of its own, and onPostExecute reads
            // the field again, so whichever task wrote it last decides what is shown.
            return tempResultList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            resultList = tempResultList;
            Log.d("poiuyt", "" + resultList.size());
            notifyDataSetChanged();
            setListViewHeightBasedOnItems(listView);
        }
    }

    public void clear() {
        resultList = new ArrayList<String>();
        notifyDataSetChanged();
        setListViewHeightBasedOnItems(listView);
    }

    /**
     * Acts only when the ListView has an adapter. It calls that adapter's getView for every row,
     * which for this adapter inflates a new row each time, and measures each row with unspecified
     * size specs.
     */
    public void setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Measure every item view.
            int totalHeight = 0;
            for (int itemPos = 0; itemPos < listAdapter.getCount(); itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalHeight = totalHeight + item.getMeasuredHeight();
            }

            // The measured height is replaced by a fixed height per result.
            totalHeight = (resultList.size() * 100) + 20;
            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: with 3 results and a divider height of 2, the height is (3*100+20) +
            // 2*(3-1) = 324. With no rows the divider term is -2, so the height becomes 20 - 2 =
            // 18.
            params.height = totalHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

}
