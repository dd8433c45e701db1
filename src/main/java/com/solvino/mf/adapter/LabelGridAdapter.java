/*
 * Backs a grid of labels, each shown as an icon from a drawable resource id and a name, using a
 * view holder: a cell is inflated only when no recycled view is given, and its child views are
 * cached in the view's tag so later binds skip findViewById.
 */
package com.solvino.mf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.mf.R;
import com.solvino.mf.model.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class LabelGridAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor's list, which is kept by reference rather than
     * copied.
     */
    private List<LabelModel> listDataLabel = new ArrayList<>();

    public LabelGridAdapter(List<LabelModel> listDataLabel) {
        this.listDataLabel = listDataLabel;
    }

    @Override
    public int getCount() {
        return listDataLabel.size();
    }

    @Override
    public Object getItem(int position) {
        return listDataLabel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gridview_item_my_label, parent, false);
            holder.imageView = (ImageView)convertView.findViewById(R.id.image);
            holder.text = (TextView)convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setImageResource(listDataLabel.get(position).getSource());
        holder.text.setText(listDataLabel.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView text;
    }
}
