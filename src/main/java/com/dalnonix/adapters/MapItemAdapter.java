/*
 * Supplies a Google Maps info window whose view is built once, at construction, from a layout that
 * shows the given title. getInfoWindow returns that same view for every marker, so all markers
 * show one title. getInfoContents returns null, and the Maps library consults it only when
 * getInfoWindow returns null.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dalnonix.R;

public class MapItemAdapter implements GoogleMap.InfoWindowAdapter {

    View convertView;
    TextView tv,time;
    ViewGroup viewGroup;

    public MapItemAdapter(Context ctx, String title) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = (View) inflater.inflate(R.layout.marker_title_layout, viewGroup, false);
        tv = (TextView) convertView.findViewById(R.id.pickup);
        time = (TextView) convertView.findViewById(R.id.time);
        tv.setText(title);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        return convertView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;

    }

}
