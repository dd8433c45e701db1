/*
 * Binds SessionInfo rows to uikit_session_item, reusing recycled row views and formatting the
 * last-message time, which arrives in seconds. SessionPanel passes the manager's live list to
 * setDatas.
 */
package com.tencent.qcloud.uikit.business.session.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvino.mf.R;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversation rows: title, last message, time and unread count (hidden when 0).
 */
public class SessionAdapter extends BaseAdapter {
    private List<SessionInfo> datas = new ArrayList<>();

    public void setDatas(List<SessionInfo> datas) {
        // The list is kept as given, so changes made to it later show after the next notify.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<SessionInfo> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SessionInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not follow a session when the order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_session_item, parent, false);
        }
        SessionInfo info = datas.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.session_title);
        TextView lastMsg = (TextView) convertView.findViewById(R.id.session_last_msg);
        TextView time = (TextView) convertView.findViewById(R.id.session_time);
        TextView unread = (TextView) convertView.findViewById(R.id.session_unread);
        title.setText(info.getTitle());
        lastMsg.setText(info.getLastMessage());
        time.setText(info.getLastMessageTime() > 0 ? formatTime(info.getLastMessageTime()) : "");
        if (info.getUnRead() > 0) {
            unread.setVisibility(View.VISIBLE);
            // Caps the badge: 150 shows as 99+, 99 as 99.
            unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
        } else {
            // GONE resets a recycled row that earlier showed a badge.
            unread.setVisibility(View.GONE);
        }
        return convertView;
    }

    private String formatTime(long seconds) {
        // Converts seconds to milliseconds for Date; e.g. 1700 becomes 1700000.
        Date date = new Date(seconds * 1000);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        // Compares calendar days in the default time zone. A time from today shows as HH:mm, such
        // as 09:05; any other day shows as MM-dd, such as 03-17, with no year.
        if (day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()))) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
    }
}
