// Stand-in for CardSlideView's (com.stone.card.library) CardSlidePanel: shows the adapter's cards as a stack
// (top card = current index, a few cards under it). Dragging the top card sideways past a quarter of the panel
// width (or flinging it) makes it vanish to that side, and the next card comes up. Taps reach the card's views.
package com.stone.card.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CardSlidePanel extends FrameLayout {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;
    private static final int VIEW_COUNT = 3;

    public interface CardSwitchListener {
        void onShow(int index);

        void onCardVanish(int index, int type);
    }

    private CardAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    private int showingIndex; // adapter index of the top card
    private boolean empty = true;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY;
    private boolean canDrag, dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }
    };

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setAdapter(CardAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // child VIEW_COUNT - 1 is drawn last, so it is the top card
        for (int i = 0; i < VIEW_COUNT; i++) {
            View card = inflater.inflate(adapter.getLayoutId(), this, false);
            card.setVisibility(View.GONE);
            addView(card);
        }
        empty = true;
        showingIndex = 0;
        onDataChanged();
    }

    public CardAdapter getAdapter() {
        return adapter;
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        cardSwitchListener = listener;
    }

    private void onDataChanged() {
        int count = adapter.getCount();
        if (count == 0) {
            empty = true;
            showingIndex = 0;
            bindCards();
            return;
        }
        boolean wasEmpty = empty;
        empty = false;
        if (showingIndex >= count) {
            showingIndex = 0;
        }
        bindCards();
        if (wasEmpty && cardSwitchListener != null) cardSwitchListener.onShow(showingIndex);
    }

    private View cardAt(int depth) {
        return getChildAt(getChildCount() - 1 - depth);
    }

    private View topCard() {
        return getChildCount() == 0 ? null : cardAt(0);
    }

    // binds the top card to showingIndex and the cards under it to the following indexes
    private void bindCards() {
        int count = adapter == null ? 0 : adapter.getCount();
        float step = getResources().getDisplayMetrics().density * 8;
        for (int depth = 0; depth < getChildCount(); depth++) {
            View card = cardAt(depth);
            card.setTranslationX(0);
            card.setRotation(0);
            int index = showingIndex + depth;
            if (index < count) {
                card.setVisibility(View.VISIBLE);
                card.setTranslationY(depth * step);
                card.setScaleX(1 - depth * 0.05f);
                card.setScaleY(1 - depth * 0.05f);
                adapter.bindView(card, index);
            } else {
                card.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The top card is rebound to the next index at once, with no fly-off animation, unlike the
     * library, which slides the card off-screen before the next one comes up.
     */
    private void vanish(int type) {
        int index = showingIndex;
        if (cardSwitchListener != null) cardSwitchListener.onCardVanish(index, type);
        showingIndex = index + 1;
        bindCards();
        if (showingIndex < adapter.getCount()) {
            if (cardSwitchListener != null) cardSwitchListener.onShow(showingIndex);
        } else {
            empty = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                canDrag = false;
                View top = topCard();
                if (adapter != null && top != null && top.getVisibility() == View.VISIBLE) {
                    Rect area = adapter.obtainDraggableArea(top);
                    canDrag = area.contains((int) downX, (int) downY);
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (canDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleVelocity();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topCard();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: keep it so a drag or a plain tap (performClick) can follow
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dx = ev.getX() - downX;
                if (!dragging && canDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                if (dragging && top != null) {
                    top.setTranslationX(dx);
                    top.setRotation(dx / getWidth() * 15);
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (dragging && top != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float moved = ev.getX() - downX;
                    if (Math.abs(moved) > getWidth() / 4f || Math.abs(vx) > minFlingVelocity) {
                        float direction = Math.abs(moved) > getWidth() / 4f ? moved : vx;
                        vanish(direction < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
                    } else {
                        top.setTranslationX(0);
                        top.setRotation(0);
                    }
                } else if (Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop) {
                    performClick();
                }
                dragging = false;
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (top != null) {
                    top.setTranslationX(0);
                    top.setRotation(0);
                }
                dragging = false;
                recycleVelocity();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
