// Stand-in for the Tencent IM SDK (com.tencent.imsdk): pendency list answer.
package com.tencent.imsdk.friendship;

import java.util.List;

public class TIMFriendPendencyResponse {
    private final List<TIMFriendPendencyItem> items;
    private final long unreadCnt;

    public TIMFriendPendencyResponse(List<TIMFriendPendencyItem> items, long unreadCnt) {
        this.items = items;
        this.unreadCnt = unreadCnt;
    }

    public List<TIMFriendPendencyItem> getItems() {
        return items;
    }

    /**
     * Fixed 0 here and in getTimestamp; the IM SDK returns the values the server sent.
     */
    public long getSeq() {
        return 0;
    }

    public long getTimestamp() {
        return 0;
    }
}
