// Stand-in for the Tencent IM SDK (com.tencent.imsdk): pendency list query, of a TIMPendencyType.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
    private int timPendencyGetType = TIMPendencyType.TIM_PENDENCY_BOTH;
    private long timestamp;
    private long seq;
    private int numPerPage;

    public void setTimPendencyGetType(int type) {
        this.timPendencyGetType = type;
    }

    public int getTimPendencyGetType() {
        return timPendencyGetType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getSeq() {
        return seq;
    }

    /** 0 or less = no limit. */
    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public int getNumPerPage() {
        return numPerPage;
    }
}
