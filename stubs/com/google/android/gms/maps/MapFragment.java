package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' MapFragment: a framework Fragment showing an empty View, whose
 * GoogleMap is handed to getMapAsync callbacks on the main thread once the view exists.
 */
public class MapFragment extends Fragment {

    private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty View; the real MapFragment's view draws the map.
        return new View(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    /** The map, or null while the fragment is not attached. Callers also use it off the main thread. */
    public synchronized GoogleMap getMap() {
        if (map == null && getActivity() != null) {
            map = new GoogleMap(getActivity().getApplicationContext());
        }
        return map;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            deliver();
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GoogleMap ready = getMap();
                if (ready == null) {
                    return;
                }
                List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>(pending);
                pending.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(ready);
                }
            }
        });
    }
}
