/*
 * Shows a tag and a name for each UpdateModel, and shows the emp view only when the name is empty.
 */
package com.solvino.mf.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.interfaces.UpdateClickListener;
import com.solvino.mf.model.UpdateModel;

import java.util.List;

public class MatchAdapter extends BaseQuickAdapter<UpdateModel, BaseViewHolder> {

    private UpdateClickListener listener;

    public MatchAdapter(int layoutResId, List<UpdateModel> data) {
        super(layoutResId, data);
    }

    public MatchAdapter(int layoutResId, List<UpdateModel> data, UpdateClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }



    @Override
    protected void convert(BaseViewHolder helper, UpdateModel item) {
        helper.setText(R.id.tag, item.getTag());
        helper.setText(R.id.name, item.getName());
        View view = helper.getView(R.id.emp);
        // Visibility is set in both branches so a recycled row is reset; a null name would throw,
        // since equals is called on it.
        if (item.getName().equals("")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
