/*
 * Renders a list of mixed rows, choosing each row's layout from its CurrentModel type field: 1 a
 * post with pictures, 2 a row with a comment button, 3 a comment, 0 a no-comment view. convert
 * switches on that same view type and fills only the views that layout has, and type 0 has no
 * case, so it binds nothing. Every tap goes to the optional OnCustomClickListener with the row's
 * layout position, and picture taps also pass the picture index.
 */
package com.solvino.mf.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.solvino.mf.R;
import com.solvino.mf.interfaces.OnCustomClickListener;
import com.solvino.mf.model.CurrentModel;
import com.solvino.mf.view.MultiImageView;

import java.util.List;

public class MultiCurrentRecylcerAdapter extends BaseQuickAdapter<CurrentModel, BaseViewHolder> {

    /**
     * Null with the one-argument constructor, which leaves every row without click handlers.
     */
    private OnCustomClickListener listener;

    /**
     * @param data 有一个关键的type字段，不然无法知道是哪个类别的数据
     */
    public MultiCurrentRecylcerAdapter(List<CurrentModel> data) {
        super(data);
        // Set before the registerItemType calls below, since getMultiTypeDelegate returns this
        // delegate.
        setMultiTypeDelegate(new MultiTypeDelegate<CurrentModel>() {
            @Override
            protected int getItemType(CurrentModel entity) {
                return entity.type;
            }
        });

        // These type ids must match the case labels in convert; type 0 has no case, so its layout
        // is shown just as inflated.
        getMultiTypeDelegate().registerItemType(1, R.layout.recycler_item_current)
                .registerItemType(2, R.layout.recycler_item_curreny_info_comment)
                .registerItemType(3, R.layout.recycler_item_comment)
                .registerItemType(0, R.layout.no_comment_view);
    }

    /**
     * @param data 有一个关键的type字段，不然无法知道是哪个类别的数据
     * @param listener
     */
    public MultiCurrentRecylcerAdapter(List<CurrentModel> data, OnCustomClickListener listener) {
        super(data);
        this.listener = listener;

        setMultiTypeDelegate(new MultiTypeDelegate<CurrentModel>() {
            @Override
            protected int getItemType(CurrentModel entity) {
                return entity.type;
            }
        });

        getMultiTypeDelegate().registerItemType(1, R.layout.recycler_item_current)
                .registerItemType(2, R.layout.recycler_item_curreny_info_comment)
                .registerItemType(3, R.layout.recycler_item_comment)
                .registerItemType(0, R.layout.no_comment_view);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CurrentModel item) {

        // Built once per bind and shared by the avatar loads of types 1 and 3.
        RequestOptions options = new RequestOptions().error(R.drawable.default_head);

        switch (helper.getItemViewType()) {
            case 1://显示动态
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.content, item.getTitle());
                helper.setText(R.id.time, item.getTime());
                MultiImageView multiImageView = helper.getView(R.id.multi_image);
                //多图控件的数据源
                multiImageView.setList(item.getListPic());
                //显示用户头像
                Glide.with(helper.itemView.getContext()).load(item.getIcon()).apply(options).into((ImageView) helper.getView(R.id.touxiang));

                //图片、头像点击监听事件。
                if (listener != null) {
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // position is the picture's index inside MultiImageView, and the row
                            // comes from getLayoutPosition at tap time.
                            listener.onClickChild(view, position, helper.getLayoutPosition());
                        }
                    });
                    try {
                        // Clears any listener left by an earlier bind of this recycled holder, so
                        // only posts with classfy "0" get a clickable avatar.
                        helper.getView(R.id.touxiang).setOnClickListener(null);
                        // A null classfy throws here and the catch below absorbs it, leaving the
                        // avatar without a listener.
                        if (item.getClassfy().equals("0")) {
                            helper.getView(R.id.touxiang).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onClick(v, helper.getLayoutPosition());
                                }
                            });
                        }
                    } catch (Exception e) {
                        //暂不处理
                    }
                }

                break;
            case 2://用来显示评论的切换
                if (listener != null) {
                    try {
                        // Reports only the row's layout position, read at tap time like the other
                        // row types.
                        helper.getView(R.id.comment).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onClick(v, helper.getLayoutPosition());
                            }
                        });
                    } catch (Exception e) {
                        //暂不处理
                    }
                }
                break;
            case 3://显示评论
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.content, item.getTitle());
                helper.setText(R.id.time, item.getTime());
                //显示用户头像
                Glide.with(helper.itemView.getContext()).load(item.getIcon()).apply(options).into((ImageView) helper.getView(R.id.touxiang));
                if (listener != null) {
                    try {
                        // Unlike type 1, a comment's avatar is clickable whatever its classfy
                        // value.
                        helper.getView(R.id.touxiang).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onClick(v, helper.getLayoutPosition());
                            }
                        });
                    } catch (Exception e) {
                        //暂不处理
                    }
                }
                break;
        }

    }

}
