// Stand-in for jaaksi PickerView's widget.PickerView: one scrollable column of options; the row in the
// middle is the selected one. Drag vertically to move; on release it snaps to the nearest row.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {

    public interface OnSelectedListener {
        void onSelected(PickerView pickerView, int position);
    }

    private List<? extends OptionDataSet> items = new ArrayList<>();
    private int selectedPosition;
    private int visibleItemCount = 5;
    private float minTextSize, maxTextSize;
    private DefaultCenterDecoration centerDecoration;
    private OnSelectedListener onSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect centerRect = new Rect();
    private float lastY;
    private float offset; // drag distance in px since the last snap (positive = dragged down)

    public PickerView(Context context) {
        super(context);
        setTextSize(14, 18);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
        invalidate();
    }

    public void setCenterDecoration(DefaultCenterDecoration decoration) {
        centerDecoration = decoration;
        invalidate();
    }

    // sizes in sp: the selected row uses maxSize, the others minSize
    public void setTextSize(int minSize, int maxSize) {
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minSize, getResources().getDisplayMetrics());
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxSize, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    public void setItems(List<? extends OptionDataSet> items) {
        this.items = items == null ? new ArrayList<OptionDataSet>() : items;
        selectedPosition = 0;
        offset = 0;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= items.size()) return;
        selectedPosition = position;
        offset = 0;
        invalidate();
        if (onSelectedListener != null) onSelectedListener.onSelected(this, position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public OptionDataSet getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedPosition);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    private int itemHeight() {
        return (int) (maxTextSize * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * visibleItemCount, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        int centerY = getHeight() / 2;
        centerRect.set(0, centerY - h / 2, getWidth(), centerY + h / 2);
        if (centerDecoration != null) centerDecoration.draw(canvas, centerRect);
        int half = visibleItemCount / 2 + 1;
        for (int i = selectedPosition - half; i <= selectedPosition + half; i++) {
            if (i < 0 || i >= items.size()) continue;
            float y = centerY + (i - selectedPosition) * h + offset;
            boolean center = Math.abs(y - centerY) < h / 2f;
            paint.setTextSize(center ? maxTextSize : minTextSize);
            paint.setColor(center ? Color.BLACK : Color.GRAY);
            CharSequence text = items.get(i).getCharSequence();
            canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // keep the offset within the list ends
                float max = selectedPosition * itemHeight();
                float min = -(items.size() - 1 - selectedPosition) * itemHeight();
                offset = Math.max(min, Math.min(max, offset));
                invalidate();
                return true;
            // Release only snaps to the nearest row here, and the list never wraps; jaaksi
            // PickerView can also fling with the release speed and loop.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = Math.round(offset / itemHeight());
                int position = Math.max(0, Math.min(items.size() - 1, selectedPosition - moved));
                offset = 0;
                if (position != selectedPosition) {
                    setSelectedPosition(position);
                } else {
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
