// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the friend request carried by a TIMSNSSystemElem of sub-type 3.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyInfo {
    private final String fromUser;
    private final String fromUserNickName;
    private final String addWording;
    private final String addSource;

    public TIMFriendPendencyInfo(String fromUser, String fromUserNickName, String addWording, String addSource) {
        this.fromUser = fromUser;
        this.fromUserNickName = fromUserNickName;
        this.addWording = addWording;
        this.addSource = addSource;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }
}
