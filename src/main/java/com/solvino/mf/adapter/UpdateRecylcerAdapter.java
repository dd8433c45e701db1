/*
 * Lists UpdateModel rows, each showing a section title, a "tag：" label, a value, and a placeholder
 * that appears only when the value is empty. A row whose title matches the row above hides its
 * header, so consecutive rows with the same title form one section. With a listener, taps on the
 * update button and on the row body report the row position. Without one, the update button is
 * hidden.
 */
package com.solvino.mf.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.interfaces.UpdateClickListener;
import com.solvino.mf.model.UpdateModel;

import java.util.List;

//修改信息
public class UpdateRecylcerAdapter extends BaseQuickAdapter<UpdateModel, BaseViewHolder> {


    private UpdateClickListener listener;

    public UpdateRecylcerAdapter(int layoutResId, List<UpdateModel> data) {
        super(layoutResId, data);
    }

    public UpdateRecylcerAdapter(int layoutResId, List<UpdateModel> data, UpdateClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, UpdateModel item) {
        RelativeLayout head = helper.getView(R.id.head);
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.tag_name, item.getTag() + "：");
        helper.setText(R.id.val, item.getName());
        View emp = helper.getView(R.id.emp);
        // getName must not be null; an empty name shows the emp placeholder instead.
        if (item.getName().equals("")) {
            emp.setVisibility(View.VISIBLE);
        } else {
            emp.setVisibility(View.GONE);
        }
        // Captured at bind time and used by both click handlers, so they report the position from
        // the row's most recent bind.
        final int  position=helper.getLayoutPosition();
        // A recycled row may have its header hidden, so it is reset before the comparison.
        head.setVisibility(View.VISIBLE);
        // For titles A, A, B the headers show at rows 0 and 2 and are hidden at row 1; row 0
        // always shows its header.
        if (position>0){
            String tag=getData().get(position).getTitle();
            String tag1=getData().get(position-1).getTitle();

            if (tag.equals(tag1)){
                head.setVisibility(View.GONE);
            }else {
                head.setVisibility(View.VISIBLE);
            }

        }

        if (listener != null) {
            helper.getView(R.id.update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickUpdate(v,position);
                }
            });
            helper.getView(R.id.body).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickBody(v,position);
                }
            });
        } else {
            // The listener is fixed at construction, so every row takes this same branch.
            helper.getView(R.id.update).setVisibility(View.GONE);
        }

    }
}
