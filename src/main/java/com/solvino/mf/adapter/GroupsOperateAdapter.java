/*
 * Lists groups by name with a delete button that is hidden for the one group whose name is exactly
 * "我的好友".
 */
package com.solvino.mf.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.model.GroupsModel;

import java.util.List;

public class GroupsOperateAdapter extends BaseQuickAdapter<GroupsModel, BaseViewHolder> {
    public GroupsOperateAdapter(int layoutResId, List<GroupsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupsModel item) {
        helper.setText(R.id.name, item.getName());
        // Exact string match; a null name throws here.
        if (item.getName().equals("我的好友")) {
            helper.getView(R.id.delete).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.delete).setVisibility(View.VISIBLE);
        }
        // Delete taps go to the adapter's child-click listener, which the host sets.
        helper.addOnClickListener(R.id.delete);
    }
}
