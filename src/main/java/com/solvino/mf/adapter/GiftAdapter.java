/*
 * Draws each gift as an image resource with a name-and-count label, and styles the cell by its
 * select flag.
 */
package com.solvino.mf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.interfaces.UpdateClickListener;
import com.solvino.mf.model.GiftModel;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftModel, BaseViewHolder> {

    private UpdateClickListener listener;

    public GiftAdapter(int layoutResId, List<GiftModel> data) {
        super(layoutResId, data);
    }

    public GiftAdapter(int layoutResId, List<GiftModel> data, UpdateClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftModel item) {
        TextView tvName= helper.getView(R.id.name);
        ImageView imageView = helper.getView(R.id.image);
        LinearLayout parentLl = helper.getView(R.id.parent);

        // url holds a drawable resource id, since it is passed to setImageResource.
        imageView.setImageResource(item.url);
        // For example name "Rose" with num 3 gives "Rosex3", with no spaces.
        tvName.setText(item.name + "x" + item.num);
        // Both branches set the text colour and background, so a recycled cell never keeps the
        // other state.
        if (item.select) {
            tvName.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_EB457A));
            parentLl.setBackground(helper.itemView.getContext().getResources().getDrawable(R.drawable.bg_gift));
        } else {
            tvName.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_black_333333));
            parentLl.setBackground(helper.itemView.getContext().getResources().getDrawable(R.drawable.bg_gift_def));
        }
    }
}
