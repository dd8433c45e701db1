// Stand-in for the Tencent IM SDK (com.tencent.imsdk): pendency list query; getType 1 = came in, 2 = sent out, 3 = both.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
    public static final int TIM_PENDENCY_COME_IN = 1;
    public static final int TIM_PENDENCY_SEND_OUT = 2;
    public static final int TIM_PENDENCY_BOTH = 3;

    private int timPendencyGetType = TIM_PENDENCY_BOTH;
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
