/*
 * Binds ContactInfoBean rows to a single item layout that holds both a header part and a content
 * part, showing one and hiding the other for each row. The panel type chosen with setType decides
 * whether friend-request controls appear. Accepting or refusing a request changes the bean's yanz
 * in place, redraws the list and then forwards the click to the ContactPanelEvent. The list given
 * to setDatas is held by reference, so the adapter shows whatever that list holds at the next
 * redraw.
 */
package com.tencent.qcloud.uikit.business.contact.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvino.mf.R;
import com.tencent.qcloud.uikit.business.contact.model.ContactInfoBean;
import com.tencent.qcloud.uikit.business.contact.view.event.ContactPanelEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the contact panel. Panel type 0: friend requests (接受 / 拒绝 for yanz 1, a status text
 * otherwise); type 1: friend-group headers followed by their friends; type 2: groups.
 */
public class ContactAdapter extends BaseAdapter {
    private List<ContactInfoBean> datas = new ArrayList<>();
    private int type;
    private ContactPanelEvent event;

    public List<ContactInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ContactInfoBean> datas) {
        // Keeps the caller's list itself; call notifyDataSetChanged after changing it so that the
        // rows follow.
        this.datas = datas;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEvent(ContactPanelEvent event) {
        this.event = event;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each branch below sets the visibility of every part again rather
        // than relying on what a reused view last showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_contact_item, parent, false);
        }
        final ContactInfoBean bean = datas.get(position);
        TextView header = (TextView) convertView.findViewById(R.id.contact_header);
        View content = convertView.findViewById(R.id.contact_content);
        if (bean.getHolderType() == 1) {
            header.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            // Example: an expanded header with parent "Family" and three children reads "▼ Family
            // (3)".
            header.setText((bean.isExpand() ? "▼ " : "▶ ") + bean.getParent() + " (" + bean.getChildList().size() + ")");
            return convertView;
        }
        header.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        ImageView icon = (ImageView) convertView.findViewById(R.id.contact_icon);
        TextView name = (TextView) convertView.findViewById(R.id.contact_name);
        TextView sign = (TextView) convertView.findViewById(R.id.contact_sign);
        TextView status = (TextView) convertView.findViewById(R.id.contact_status);
        Button accept = (Button) convertView.findViewById(R.id.contact_accept);
        Button refuse = (Button) convertView.findViewById(R.id.contact_refuse);

        Glide.with(parent.getContext()).load(bean.getUrl()).into(icon);
        // Falls back to the identifier when the name is null or empty.
        name.setText(bean.getName() != null && !bean.getName().equals("") ? bean.getName() : bean.getIdentifier());
        sign.setText(bean.getSign() == null ? "" : bean.getSign());

        if (type == 0) {
            // In the request panel, the sign line shows the direction of the request instead of
            // the signature: yanz 6 marks a request the user sent, and any other value a request
            // received.
            sign.setText(bean.getYanz() == 6 ? "我发出的好友请求" : "请求添加你为好友");
            // Only yanz 1 is still open and gets the two buttons; the listeners are set again on
            // each bind so that they capture this row's bean.
            if (bean.getYanz() == 1) {
                status.setVisibility(View.GONE);
                accept.setVisibility(View.VISIBLE);
                refuse.setVisibility(View.VISIBLE);
                accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row shows the answer at once; the host saves the list and answers the request.
                        bean.setYanz(2);
                        // Once yanz is 2, the redraw takes the else branch and shows the status
                        // label in place of the buttons.
                        notifyDataSetChanged();
                        if (event != null) {
                            event.onAddContactClick(v, bean.getIdentifier());
                        }
                    }
                });
                refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works like accept, but yanz 3 makes the redraw show the refusal label.
                        bean.setYanz(3);
                        notifyDataSetChanged();
                        if (event != null) {
                            event.onDelContactClick(v, bean.getIdentifier());
                        }
                    }
                });
            } else {
                accept.setVisibility(View.GONE);
                refuse.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText(statusText(bean.getYanz()));
                // For yanz 4 and 5 the direction text is cleared, leaving only the status label.
                if (bean.getYanz() == 4 || bean.getYanz() == 5) {
                    sign.setText("");
                }
            }
        } else {
            // Friend and group panels hide all request controls, including on rows recycled from
            // earlier binds.
            accept.setVisibility(View.GONE);
            refuse.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps yanz 2 to 6 to the status labels; any other value, including 1, gives an empty string.
     */
    private String statusText(int yanz) {
        switch (yanz) {
            case 2:
                return "已同意";
            case 3:
                return "已拒绝";
            case 4:
                return "已添加";
            case 5:
                return "请求已取消";
            case 6:
                return "等待验证";
            default:
                return "";
        }
    }
}
