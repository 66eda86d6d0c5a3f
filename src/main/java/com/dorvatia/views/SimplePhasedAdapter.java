/*
 * Loads each resource id into a StateListDrawable once at construction and serves them by index;
 * getCount is the array length, and getItem also records the last requested position.
 */
package com.dorvatia.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;

/**
 * Adapter that wraps the given drawable resources as StateListDrawables.
 */
public class SimplePhasedAdapter implements PhasedAdapter {

    protected StateListDrawable[] mItems;
    private LayoutInflater mInflater = null;
    private Context mContext;
    private int mPosition;

    public SimplePhasedAdapter(Activity activity, Resources resources, int[] drawableIds) {
        mContext = activity;
        mInflater = activity.getLayoutInflater();
        int size = drawableIds.length;
        mItems = new StateListDrawable[size];
        for (int i = 0; i < size; i++) {
            Drawable drawable = resources.getDrawable(drawableIds[i]);
            // Non-state-list drawables are wrapped under an empty state set, which matches every
            // state, so they look the same in all states.
            if (drawable instanceof StateListDrawable) {
                mItems[i] = (StateListDrawable) drawable;
            } else {
                mItems[i] = new StateListDrawable();
                mItems[i].addState(new int[0], drawable);
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public StateListDrawable getItem(int position) {
        // Holds only the last index asked for; an out-of-range index still updates it before the
        // array access throws.
        mPosition = position;
        return mItems[position];
    }
}
