/*
 * Draws a divider drawable between RecyclerView items. The constructor takes the divider's
 * thickness from the drawable's intrinsic height (vertical lists) or width (horizontal).
 * getItemOffsets reserves that much space after each item, and onDraw paints the drawable into
 * that gap for every attached child. orientation must use the LinearLayoutManager constants; any
 * value other than VERTICAL is handled as horizontal.
 */
package com.solvino.mf.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//RecyclerView 分割线，用一个 drawable 画
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int orientation;
    private int size;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableId);
        // The thickness follows the drawable's own size, so a taller drawable gives a wider gap.
        size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists reserve space below each item; otherwise the space goes to the right
            // of it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, and the last one also gets a divider after it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts below the child's bottom margin and spans the width inside
                // the padding; for a child ending at 200 px with a 10 px margin and size 2, it
                // covers 210 to 212.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                // Horizontal case: it starts past the child's right margin and spans the height
                // inside the padding.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
