// Stand-in for donkingliang's LabelsView: a ViewGroup of TextView labels that wrap onto new lines; labels can be
// selected by tapping (NONE / SINGLE / MULTI with an optional maximum). Selected labels get a coloured background.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public enum SelectType {
        NONE, SINGLE, MULTI
    }

    private static final int COLOR_NORMAL = Color.parseColor("#F2F2F2");
    private static final int COLOR_SELECTED = Color.parseColor("#FFB702");

    private SelectType selectType = SelectType.NONE;
    private int maxSelect; // 0 = no limit
    private final int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet only reaches ViewGroup; the library reads its XML attributes (label text
     * size and colour, background, margins, select type, maximum) from it, so none of those take
     * effect in this stub.
     */
    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One fixed 8dp gap serves as both the word and the line margin, which the library sets
        // separately.
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        if (labels == null) return;
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTag(labels.get(i));
            label.setTextSize(14);
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClick(label);
                }
            });
            addView(label);
            setLabelSelected(label, false);
        }
    }

    public void setSelectType(SelectType type) {
        selectType = type;
        clearSelects();
    }

    public void setMaxSelect(int max) {
        maxSelect = max;
        if (selectType == SelectType.MULTI && maxSelect > 0 && getSelectCount() > maxSelect) {
            clearSelects();
        }
    }

    public void setSelects(List<Integer> positions) {
        clearSelects();
        if (selectType == SelectType.NONE || positions == null) return;
        for (int position : positions) {
            if (position < 0 || position >= getChildCount()) continue;
            if (selectType == SelectType.SINGLE) {
                clearSelects();
            } else if (maxSelect > 0 && getSelectCount() >= maxSelect) {
                break;
            }
            setLabelSelected((TextView) getChildAt(position), true);
        }
    }

    // the data (label text) of the selected labels, in label order
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View label = getChildAt(i);
            if (label.isSelected()) list.add((T) label.getTag());
        }
        return list;
    }

    private void onLabelClick(TextView label) {
        switch (selectType) {
            case SINGLE:
                if (!label.isSelected()) {
                    clearSelects();
                    setLabelSelected(label, true);
                }
                break;
            case MULTI:
                if (label.isSelected()) {
                    setLabelSelected(label, false);
                } else if (maxSelect <= 0 || getSelectCount() < maxSelect) {
                    setLabelSelected(label, true);
                }
                break;
            default:
                break;
        }
    }

    private int getSelectCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) count++;
        }
        return count;
    }

    private void clearSelects() {
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelected((TextView) getChildAt(i), false);
        }
    }

    private void setLabelSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        // Colours, corner radius and text size are fixed here, with none of the library's setters
        // for label text colour or background.
        background.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        label.setBackground(background);
        label.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && !unbounded && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
