/*
 * Backs the city picker's list with the cities from the Login reply, inflating one row per city
 * that shows the city's name.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.retrofit.Login;

import java.util.List;

/**
 * The cities in service, one name a row, for the city picker.
 */
public class CitySelectAdapter extends BaseAdapter {

    private List<Login.LoginData.City> cities;
    private Context mContext;

    public CitySelectAdapter(List<Login.LoginData.City> cities, Context context) {
        this.cities = cities;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null city list shows an empty picker instead of failing.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Login.LoginData.City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a particular city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. The name is always rewritten,
        // so a reused row never keeps an old city.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.city_select_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.city_name)).setText(getItem(position).getCity());
        return convertView;
    }
}
