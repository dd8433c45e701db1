/*
 * Binds each CurrentModel to a post row: name, title and time, an avatar loaded by Glide with a
 * default head on error, and a MultiImageView fed the model's picture list. When a listener is
 * given, picture taps report the picture index and row position through onClickChild, and avatar
 * taps report the row through onClick. In delete mode a status block and a delete button are
 * shown, and delete taps also go through onClick, so the listener tells them apart by the view it
 * receives.
 */
package com.solvino.mf.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.interfaces.OnCustomClickListener;
import com.solvino.mf.model.CurrentModel;
import com.solvino.mf.view.MultiImageView;

import java.util.List;

public class CurrentRecylcerAdapter extends BaseQuickAdapter<CurrentModel, BaseViewHolder> {

    //是否可删除
    private boolean isDelete;
    /**
     * Null with the two-argument constructor, in which case no click handlers are set.
     */
    private OnCustomClickListener listener;

    public CurrentRecylcerAdapter(int layoutResId, List<CurrentModel> data) {
        super(layoutResId, data);
    }

    /**
     * isAdmin switches on the delete button and status block for every row.
     */
    public CurrentRecylcerAdapter(int layoutResId, List<CurrentModel> data, boolean isAdmin, OnCustomClickListener listener) {
        super(layoutResId, data);
        this.isDelete = isAdmin;
        this.listener = listener;
    }

    public CurrentRecylcerAdapter(int layoutResId, List<CurrentModel> data, OnCustomClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CurrentModel item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.content, item.getTitle());
        helper.setText(R.id.time, item.getTime());

        RequestOptions options = new RequestOptions().error(R.drawable.default_head);
        Glide.with(helper.itemView.getContext()).load(item.getIcon()).apply(options).into((ImageView) helper.getView(R.id.touxiang));

        MultiImageView multiImageView = helper.getView(R.id.multi_image);

        //多图控件的数据源
        multiImageView.setList(item.getListPic());
        //图片点击监听事件。
        if (listener != null) {
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // getLayoutPosition is read at tap time, so the reported row stays right after
                    // rows move.
                    listener.onClickChild(view, position, helper.getLayoutPosition());
                }
            });

            try {
                helper.getView(R.id.touxiang).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v, helper.getLayoutPosition());
                    }
                });
            } catch (Exception e) {
                //暂时什么也不做
            }
        }

        // Only this branch touches ll_shz and delete; isDelete is set once in the constructor, so
        // every holder of one adapter takes the same path.
        if (isDelete) {

            // Status "0" shows the ll_shz block and any other value hides it; a null status throws
            // here.
            if (item.getStatus().equals("0")) {
                helper.getView(R.id.ll_shz).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ll_shz).setVisibility(View.GONE);
            }

            helper.getView(R.id.delete).setVisibility(View.VISIBLE);

            if (listener != null) {
                helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v, helper.getLayoutPosition());
                    }
                });
            }
        }
    }

}
