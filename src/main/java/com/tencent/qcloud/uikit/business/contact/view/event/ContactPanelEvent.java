package com.tencent.qcloud.uikit.business.contact.view.event;

import android.view.View;

/**
 * What ContactMainPanel reports to its host. pos indexes the list adapter's getDatas().
 */
public interface ContactPanelEvent {
    void onItemClick(View view, int pos);

    void onContactClick(boolean isGroup, String identify);

    void onLongClick(View view, int pos, String identify);

    void onAddContactClick(View view, String identify);

    void onDelContactClick(View view, String identify);
}
