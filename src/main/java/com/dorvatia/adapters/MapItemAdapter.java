/*
 * Gives Google Map markers a custom info window. The view is inflated once in the constructor with
 * the given title, and getInfoWindow returns that same view for every marker, so every marker
 * shows the same title. The Maps API calls getInfoContents only when getInfoWindow returns null,
 * which never happens here.
 */
package com.dorvatia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dorvatia.R;

public class MapItemAdapter implements GoogleMap.InfoWindowAdapter{


    View convertView;
    ViewGroup viewGroup;
    TextView tv;
    TextView time;


    public MapItemAdapter(Context context, String title){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The viewGroup field is never assigned, so inflation runs with a null parent and the root
        // layout's parameters are not applied.
        convertView = inflater.inflate(R.layout.marker_title_layout, viewGroup, false);

        tv = (TextView) convertView.findViewById(R.id.pickup);
        time = (TextView) convertView.findViewById(R.id.time);
        tv.setText(title);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returns the single prebuilt view regardless of which marker was tapped.
        return convertView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
