/*
 * Lists groups by name and shows the select mark only on groups whose isSelect is true.
 */
package com.solvino.mf.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.model.GroupsModel;

import java.util.List;

public class GroupsManagerAdapter extends BaseQuickAdapter<GroupsModel, BaseViewHolder> {
    public GroupsManagerAdapter(int layoutResId, List<GroupsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupsModel item) {
        helper.setText(R.id.name, item.getName());
        // Each branch sets visibility, so a recycled row never keeps the mark of the group it
        // showed before.
        if (item.isSelect()) {
            helper.getView(R.id.select).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.select).setVisibility(View.GONE);
        }
    }
}
