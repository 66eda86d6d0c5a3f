/*
 * Supplies an item count and a StateListDrawable for each position.
 */
package com.dorvatia.views;

import android.graphics.drawable.StateListDrawable;

public interface PhasedAdapter {
    public int getCount();

    public StateListDrawable getItem(int position);
}
