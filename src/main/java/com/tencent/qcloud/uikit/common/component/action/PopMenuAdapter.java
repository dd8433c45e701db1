/*
 * Binds each PopMenuAction to a uikit_pop_menu_item row showing only its name. The adapter itself
 * never calls an action's click listener.
 */
package com.tencent.qcloud.uikit.common.component.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvino.mf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of the pop menu actions, one row each.
 */
public class PopMenuAdapter extends BaseAdapter {
    private List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> datas) {
        // Keeps the caller's list as given; it must not be null, since getCount reads its size.
        this.dataSource = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, matching the index into the action list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; a reused row just gets its label
            // reset.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_pop_menu_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.pop_menu_label);
        name.setText(dataSource.get(position).getActionName());
        return convertView;
    }
}
