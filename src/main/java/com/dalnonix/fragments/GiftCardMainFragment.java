/*
 * Shows the gift card intro page and forwards its one button tap to the host activity. The host is
 * captured in onAttach, which throws at once when the context does not implement
 * OnFragmentInteractionListener, and released in onDetach. The click handler checks for null, so a
 * tap that arrives after detach does nothing. Two fonts are loaded from the app assets each time
 * the view is built.
 */
package com.dalnonix.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnonix.R;

/**
 * First gift card page: what a gift card is, and the button that moves on to buying one
 * (GiftCardActivity.moveToAddGift).
 */
public class GiftCardMainFragment extends Fragment {

    /**
     * Host callback; set in onAttach and cleared in onDetach, so it is non-null only while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Kept public and empty so the framework can recreate the fragment by reflection after a
     * configuration change or process restart.
     */
    public GiftCardMainFragment() {
        // Required empty public constructor
    }

    public static GiftCardMainFragment newInstance() {
        return new GiftCardMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gift_card_main, container, false);
        TextView header = (TextView) rootView.findViewById(R.id.gift_card_main_header);
        Button sendGift = (Button) rootView.findViewById(R.id.btn_send_gift);

        // Both font files must exist under assets/fonts; createFromAsset fails at runtime when a
        // path does not match a file.
        header.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/RalewayRegular.ttf"));
        sendGift.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geog-LgIt.otf"));
        sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click delivered after onDetach has cleared the listener.
                if (mListener != null) {
                    mListener.moveToAddGift();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Failing during attach catches a wrong host immediately, rather than at the first
            // tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by GiftCardActivity, which swaps in BuyGiftCardFragment.
     */
    public interface OnFragmentInteractionListener {
        void moveToAddGift();
    }
}
