/*
 * Builds a horizontal tab bar in code. addTab creates each tab's views and appends them to five
 * parallel lists, so index i in every list is tab i. setCurrentItem restyles all tabs, gives the
 * checked one its pressed icon and two-colour text, and then notifies the listener. updateMsg
 * shows or hides a red count badge. No tab is checked until setCurrentItem is called.
 */
package com.solvino.mf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: a row of tabs (icon + text), one of them checked, each with an unread badge.
 */
public class CustomTabView extends LinearLayout {

    public interface OnTabCheckListener {
        void onTabSelected(View v, int position);
    }

    /**
     * Builder holding one tab's settings: text, normal grey text colour, a two-colour checked
     * text, and the two icons, which default to resource id 0.
     */
    public static class Tab {
        String text;
        int color = Color.GRAY;
        int checkedStartColor = 0xFFE62178;
        int checkedEndColor = 0xFFFFB702;
        int normalIcon;
        int pressedIcon;

        public Tab setText(String text) {
            this.text = text;
            return this;
        }

        public Tab setColor(int color) {
            this.color = color;
            return this;
        }

        public Tab setCheckedColor(int startColor, int endColor) {
            this.checkedStartColor = startColor;
            this.checkedEndColor = endColor;
            return this;
        }

        public Tab setNormalIcon(int resId) {
            this.normalIcon = resId;
            return this;
        }

        public Tab setPressedIcon(int resId) {
            this.pressedIcon = resId;
            return this;
        }
    }

    /**
     * All five lists grow together in addTab and are read by the same index.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<GradientTextView> texts = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private OnTabCheckListener listener;
    /**
     * -1 means no tab is checked yet, so the first setCurrentItem call, even for 0, goes through.
     */
    private int current = -1;

    public CustomTabView(Context context) {
        super(context);
        init();
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    private int dp(float value) {
        // Rounds to nearest: 24 dp at density 3 gives 72 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addTab(Tab tab) {
        // Taken before the lists grow, so it equals this tab's final position and the click
        // handler keeps it.
        final int index = tabs.size();
        Context context = getContext();

        FrameLayout item = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(0, dp(5), 0, dp(3));

        ImageView icon = new ImageView(context);
        icon.setImageResource(tab.normalIcon);
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        GradientTextView text = new GradientTextView(context);
        text.setText(tab.text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER);
        // An unchecked tab shows one colour; setCurrentItem later switches the checked tab to two.
        text.changeColor(tab.color);
        content.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        item.addView(content, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(dp(8));
        badge.setBackground(red);
        // Hidden until updateMsg gets a positive count.
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Centred horizontally and then pushed 22 dp right, which places the badge toward the
        // icon's upper right.
        badgeParams.leftMargin = dp(22);
        badgeParams.topMargin = dp(2);
        item.addView(badge, badgeParams);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(index);
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the bar.
        addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        tabs.add(tab);
        tabViews.add(item);
        icons.add(icon);
        texts.add(text);
        badges.add(badge);
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        this.listener = listener;
    }

    /** Checks the tab at position and tells the listener; does nothing if it is already checked. */
    public void setCurrentItem(int position) {
        // Tapping the tab that is already checked changes nothing and does not call the listener.
        if (position == current) {
            return;
        }
        current = position;
        // Every tab is restyled, so only the new position shows its pressed look.
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (i == position) {
                icons.get(i).setImageResource(tab.pressedIcon);
                texts.get(i).changeColor(tab.checkedStartColor, tab.checkedEndColor);
            } else {
                icons.get(i).setImageResource(tab.normalIcon);
                texts.get(i).changeColor(tab.color);
            }
        }
        if (listener != null) {
            // The listener runs after restyling; with a listener set, position must be a valid
            // index or tabViews.get throws.
            listener.onTabSelected(tabViews.get(position), position);
        }
    }

    /** Shows an unread count on the tab at tabIndex; 0 or less hides it. */
    public void updateMsg(int tabIndex, int count) {
        // tabIndex must refer to a tab that was added.
        TextView badge = badges.get(tabIndex);
        if (count <= 0) {
            badge.setVisibility(GONE);
        } else {
            // Counts over 99 are capped, so 150 shows "99+".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        }
    }
}
