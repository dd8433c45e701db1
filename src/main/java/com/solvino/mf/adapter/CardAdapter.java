/*
 * Lets a caller reach the card and layout views kept for each position, their base elevation, and
 * the item count.
 */
package com.solvino.mf.adapter;

import android.support.v7.widget.CardView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();
    LinearLayout getViewsLL(int i);
    RelativeLayout getViewsRl(int i);
    CardView getCardViewAt(int position);
    int getCount();
}
