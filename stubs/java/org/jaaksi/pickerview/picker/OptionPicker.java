// Stand-in for jaaksi PickerView's OptionPicker: a linked picker with one column per level; the options of
// level n+1 are the getSubs() of the option selected at level n. 确定 reports the selected positions and options.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends BasePicker {

    public interface OnOptionSelectListener {
        void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions);
    }

    private final int mHierarchy;
    private final OnOptionSelectListener mListener;
    private final PickerView[] mPickerViews;
    private List<? extends OptionDataSet> mData = new ArrayList<>();

    private OptionPicker(Context context, int hierarchy, OnOptionSelectListener listener, Interceptor interceptor) {
        super(context);
        mHierarchy = hierarchy;
        mListener = listener;
        mInterceptor = interceptor;
        mPickerViews = new PickerView[hierarchy];
        for (int i = 0; i < hierarchy; i++) {
            final int level = i;
            mPickerViews[i] = createPickerView(i);
            mPickerViews[i].setOnSelectedListener(new PickerView.OnSelectedListener() {
                @Override
                public void onSelected(PickerView pickerView, int position) {
                    refreshFrom(level + 1);
                }
            });
        }
    }

    public void setData(List<? extends OptionDataSet> data) {
        mData = data == null ? new ArrayList<OptionDataSet>() : data;
        refreshFrom(0);
    }

    // selects, level by level, the option whose getValue() equals the given value (first option if none does)
    public void setSelectedWithValues(String... values) {
        for (int i = 0; i < mHierarchy && i < values.length; i++) {
            PickerView pickerView = mPickerViews[i];
            List<? extends OptionDataSet> items = itemsOf(i);
            int position = 0;
            for (int j = 0; j < items.size(); j++) {
                if (values[i] != null && values[i].equals(items.get(j).getValue())) {
                    position = j;
                    break;
                }
            }
            pickerView.setSelectedPosition(position);
        }
    }

    // the options of a level are the subs of the selected option one level up
    private List<? extends OptionDataSet> itemsOf(int level) {
        if (level == 0) {
            return mData;
        }
        OptionDataSet parent = mPickerViews[level - 1].getSelectedItem();
        return parent == null || parent.getSubs() == null ? new ArrayList<OptionDataSet>() : parent.getSubs();
    }

    private void refreshFrom(int level) {
        for (int i = level; i < mHierarchy; i++) {
            mPickerViews[i].setItems(itemsOf(i));
        }
    }

    @Override
    protected void onConfirm() {
        int[] positions = new int[mHierarchy];
        OptionDataSet[] options = new OptionDataSet[mHierarchy];
        for (int i = 0; i < mHierarchy; i++) {
            positions[i] = mPickerViews[i].getSelectedPosition();
            options[i] = mPickerViews[i].getSelectedItem();
        }
        if (mListener != null) mListener.onOptionSelect(this, positions, options);
    }

    public static class Builder {
        private final Context mContext;
        private final int mHierarchy;
        private final OnOptionSelectListener mListener;
        private Interceptor mInterceptor;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            mContext = context;
            mHierarchy = hierarchy;
            mListener = listener;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public OptionPicker create() {
            return new OptionPicker(mContext, mHierarchy, mListener, mInterceptor);
        }
    }
}
