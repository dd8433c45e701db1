/*
 * Lays out a vertical column of fixed-height rows inside a ScrollView, with offset blank rows at
 * each end, and treats the row at the vertical centre as the selection. While the user scrolls,
 * onScrollChanged updates selectedIndex and the highlight colours. When the finger lifts, a
 * polling Runnable waits for the scroll to stop, snaps to the nearest row and reports that row to
 * the listener. setSeletion defers its scroll until the next layout.
 */
package com.solvino.mf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column scroll picker. Shows offset blank rows above and below the centred (selected) item.
 * Indexes given to and returned by setSeletion/getSeletedIndex/onSelected are indexes into the items list.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int SELECTED_COLOR = 0xFFE62178;
    private static final int NORMAL_COLOR = 0xFFBBBBBB;

    private final LinearLayout views;
    private final Paint linePaint = new Paint();
    /**
     * 40dp rounded to pixels and fixed at construction; every snapped scroll position is a
     * multiple of this value.
     */
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    /**
     * Must be set before setItems, which reads it to add the blank rows; onMeasure, refreshColors
     * and draw read it each time they run.
     */
    private int offset = 1;
    private int selectedIndex = 0;
    private OnWheelViewListener onWheelViewListener;
    /**
     * The scroll Y seen at the previous poll; two equal readings 50ms apart mean the scroll has
     * stopped.
     */
    private int lastScrollY = -1;
    private boolean pendingSelection;

    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY == getScrollY()) {
                // scrolling stopped: snap to the nearest item and report it
                scrollTo(0, selectedIndex * itemHeight);
                // The bound check skips the callback when the list is empty.
                if (onWheelViewListener != null && selectedIndex < items.size()) {
                    onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(SELECTED_COLOR);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copies the list, so later changes to the caller's list do not reach the wheel.
        items = new ArrayList<>(list);
        views.removeAllViews();
        // The blank rows above and below let the first and last items reach the centre row.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        refreshColors();
        requestLayout();
    }

    private TextView createView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    public void setSeletion(int position) {
        // No range check is made here; an out-of-range value is clamped only when onScrollChanged
        // runs after the scroll.
        selectedIndex = position;
        refreshColors();
        // the scroll position can only be set once the rows are laid out
        pendingSelection = true;
        requestLayout();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /**
     * Child indexes include the leading blank rows, so item i is child i + offset.
     */
    private void refreshColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly the visible rows; with offset 1 that is 3 rows, or 120dp.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingSelection) {
            pendingSelection = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row: with itemHeight 80px, a scroll of 130px gives 1.625, so index
        // 2. The clamping keeps the index within the items, and with an empty list it ends at 0.
        int index = Math.round(t / (float) itemHeight);
        if (index > items.size() - 1) {
            index = items.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the finger lift starts polling; removing any earlier pending check keeps a single
        // poll chain running.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollCheck);
            postDelayed(scrollCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // slower fling so the wheel does not fly past many items
        super.fling(velocityY / 3);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The canvas is in scrolled content coordinates, so adding scrollY keeps the two lines
        // fixed on screen at the edges of the centre row.
        float top = getScrollY() + offset * itemHeight;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
