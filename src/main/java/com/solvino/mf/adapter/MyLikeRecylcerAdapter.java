/*
 * Shows each CurrentModel as a time label above a nested grid of that item's child list, with
 * MyLikeGridAdapter filling the grid. When a click listener is supplied, a tap on a grid cell
 * reports the cell index and the outer row's position through onClickChild. Without a listener, no
 * item click handler is set on the grid.
 */
package com.solvino.mf.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.interfaces.OnCustomClickListener;
import com.solvino.mf.model.CurrentModel;
import com.solvino.mf.view.MyGridView;

import java.util.List;

//我关注的
public class MyLikeRecylcerAdapter extends BaseQuickAdapter<CurrentModel, BaseViewHolder> {


    private OnCustomClickListener listener;

    public MyLikeRecylcerAdapter(int layoutResId, List<CurrentModel> data) {
        super(layoutResId, data);

    }

    public MyLikeRecylcerAdapter(int layoutResId, List<CurrentModel> data, OnCustomClickListener listener) {
        super(layoutResId, data);
        this.listener=listener;
    }


    @Override
    protected void convert(final BaseViewHolder helper, CurrentModel item) {
        helper.setText(R.id.time,item.getTime());
        MyGridView gridView=helper.getView(R.id.gridView);
        gridView.setAdapter(new MyLikeGridAdapter(item.getListCurrent()));
        // A transparent selector removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        if (listener!=null) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // getLayoutPosition is read when the click happens, so it gives the row's
                    // position at that moment rather than at bind time.
                    listener.onClickChild(view,i, helper.getLayoutPosition());
                }
            });
        }

    }
}
