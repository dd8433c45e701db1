/*
 * Shows a list of CurrentModel items as grid cells, each with an image loaded by Glide and the
 * item's name underneath. getView inflates a cell layout only when no recycled view is passed in,
 * and keeps the cell's two child views in a ViewHolder stored as the view's tag, so later calls
 * only rebind data. The adapter keeps the reference to the list it was given rather than a copy of
 * its own.
 */
package com.solvino.mf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvino.mf.R;
import com.solvino.mf.model.CurrentModel;

import java.util.ArrayList;
import java.util.List;

//我关注的
public class MyLikeGridAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument; a null argument would make getCount
     * throw.
     */
    private List<CurrentModel> listDataLabel=new ArrayList<>();

    public MyLikeGridAdapter(List<CurrentModel> listDataLabel) {
        this.listDataLabel=listDataLabel;
    }

    @Override
    public int getCount() {
       return listDataLabel.size();
    }

    @Override
    public Object getItem(int i) {
        return listDataLabel.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow the position and not the item.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell already carries its ViewHolder in its tag, so findViewById runs once per
        // inflated cell.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gridview_item_my_like, parent,false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
//图片头像设置
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_head);
        // The default head drawable is shown only when loading the icon fails.
        Glide.with(parent.getContext()).load(listDataLabel.get(i).getIcon()).apply(options).into(viewHolder.imageView);
        viewHolder.text.setText(listDataLabel.get(i).getName());
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;
        private TextView text;
    }
}
