/*
 * Binds each gift record: time, name, message behind a fixed label, avatar, and the total count
 * summed over its gift list. Each row also holds a horizontal nested RecyclerView, given a fresh
 * GiftAdapter over the record's giftList on every bind. Taps on the avatar and the name are
 * registered as child clicks for the host to handle.
 */
package com.solvino.mf.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.interfaces.UpdateClickListener;
import com.solvino.mf.model.GiftModel;
import com.solvino.mf.model.MyGiftModel;

import java.util.List;

public class MyGiftAdapter extends BaseQuickAdapter<MyGiftModel, BaseViewHolder> {

    private UpdateClickListener listener;

    public MyGiftAdapter(int layoutResId, List<MyGiftModel> data) {
        super(layoutResId, data);
    }

    public MyGiftAdapter(int layoutResId, List<MyGiftModel> data, UpdateClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGiftModel item) {
        helper.setText(R.id.time, item.time);
        helper.setText(R.id.name, item.name);
        // Sums num over every gift; counts 2 and 3 show "5", an empty list shows "0", and a null
        // giftList throws.
        int num = 0;
        for (GiftModel giftModel : item.giftList) {
            num += giftModel.num;
        }
        // Concatenation turns the count into text, so setText shows the number instead of taking
        // the int as a string resource id.
        helper.setText(R.id.num, num + "");
        helper.setText(R.id.content, "寄语：" + item.content);
        helper.addOnClickListener(R.id.touxiang);
        helper.addOnClickListener(R.id.name);

        ImageView touxiang = helper.getView(R.id.touxiang);
        RecyclerView recyclerView = helper.getView(R.id.recycler);

        // A new adapter and layout manager on each bind replace those of the recycled row, so the
        // nested list always shows this record's gifts.
        GiftAdapter manageAdapter = new GiftAdapter(R.layout.recycler_item_gift,
                item.giftList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(manageAdapter);
        manageAdapter.notifyDataSetChanged();

        RequestOptions options = new RequestOptions().error(R.drawable.default_head);
        // Falls back to the default head when the avatar fails to load.
        Glide.with(helper.itemView.getContext()).load(item.url).apply(options).into(touxiang);

    }
}
