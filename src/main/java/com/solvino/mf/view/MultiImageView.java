/*
 * Each call to setList rebuilds a vertical stack of horizontal rows from a list of picture URLs,
 * three square pictures per row, each loaded with Glide. Every picture reports its list position
 * to the single registered OnItemClickListener. Empty trailing cells are filled with blank
 * weighted views so that a short last row keeps the widths of a full row.
 */
package com.solvino.mf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid of network pictures, up to three per row, each tappable.
 */
public class MultiImageView extends LinearLayout {

    private static final int COLUMNS = 3;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Read at click time, not when setList runs, so a listener set after the list still receives
     * clicks.
     */
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setList(List<String> urls) {
        removeAllViews();
        // A null or empty list hides the whole view after the old children have been removed.
        if (urls == null || urls.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int gap = dp(4);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // Starts a new row at positions 0, 3, 6 and so on; every row except the first gets a
            // gap above it.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            final int position = i;
            ImageView image = new SquareImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row into three equal cells; the last column drops
            // its right margin so that rows end flush.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.rightMargin = (i % COLUMNS == COLUMNS - 1) ? 0 : gap;
            row.addView(image, params);
            Glide.with(getContext()).load(urls.get(i)).into(image);
        }
        // keep the last row's pictures the same width as in full rows
        int rest = urls.size() % COLUMNS;
        if (rest != 0) {
            // Example with 5 URLs: rest is 2, so one blank view fills column 2 with no right
            // margin, and pictures 3 and 4 match the width of pictures 0 to 2. row is non-null
            // here because rest is non-zero only after at least one picture has been added.
            for (int i = rest; i < COLUMNS; i++) {
                LayoutParams params = new LayoutParams(0, 0, 1);
                params.rightMargin = (i == COLUMNS - 1) ? 0 : gap;
                row.addView(new View(getContext()), params);
            }
        }
    }

    /** ImageView as tall as it is wide. */
    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passes the width spec as the height spec, so the height is measured under the same
            // constraint as the width and the cell comes out square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
