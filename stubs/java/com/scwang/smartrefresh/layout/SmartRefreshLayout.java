// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: a container around one content view. Pulling the
// content down while it can't scroll up (or autoRefresh()) starts a refresh: a spinner shows above the
// content and the OnRefreshListener is called; finishRefresh() ends it. Load-more is not offered (the app
// turns it off).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener onRefreshListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;

    private final ProgressBar header;
    private final int headerHeight;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setIndeterminate(true);
        LayoutParams lp = new LayoutParams((int) (36 * density), (int) (36 * density),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (12 * density);
        header.setVisibility(View.GONE);
        addView(header, lp);
    }

    // The one child from XML (the header spinner is the layout's own child).
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    /**
     * The flag is only stored: this stub never shows a load-more footer, unlike the library, which
     * can load more when this is enabled and a load-more listener is set.
     */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        // The refresh starts on the next frame with no header pull-down animation, unlike the
        // library, which animates the header open before it calls the listener.
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The spinner hides and the content jumps back at once, unlike the library, whose
        // finishRefresh() plays a closing animation.
        refreshing = false;
        header.setVisibility(View.GONE);
        moveContent(0);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        moveContent(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (!refreshing && ev.getY() - downY > touchSlop && content != null
                        && !canScrollUp(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop())) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    View content = content();
                    dragging = !refreshing && ev.getY() - downY > touchSlop && content != null
                            && !canScrollUp(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop());
                }
                if (dragging) {
                    float offset = Math.min(Math.max(0, (ev.getY() - downY) / 2), headerHeight * 2);
                    header.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
                    moveContent(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && (ev.getY() - downY) / 2 >= headerHeight) {
                        startRefresh();
                    } else if (!refreshing) {
                        header.setVisibility(View.GONE);
                        moveContent(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    // True if the view under (x, y), or one of its parents inside the content, can still scroll up.
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUp(child, cx, cy);
                }
            }
        }
        return false;
    }
}
