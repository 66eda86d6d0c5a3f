package com.dalnonix.fragments;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Salon page of the home screen. SearchOrBookActivity implements its listener but shows the salon
 * side through MapFragmentNew, so nothing attaches this fragment.
 */
public class BySaloonFragment extends Fragment {

    /**
     * Implemented by the activity that hosts this fragment (SearchOrBookActivity).
     */
    public interface OnFragmentInteractionListener {
        /**
         * SearchOrBookActivity implements this, so changing the signature breaks that class.
         */
        void onFragmentInteraction(Uri uri);
    }
}
