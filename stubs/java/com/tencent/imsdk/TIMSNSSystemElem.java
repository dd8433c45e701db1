// Stand-in for the Tencent IM SDK (com.tencent.imsdk): friendship system element. Sub-types: 1 friend added, 2 friend deleted,
// 3 friend request received/sent, 4 friend request deleted (accepted or rejected).
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

import java.util.ArrayList;
import java.util.List;

public class TIMSNSSystemElem extends TIMElem {
    static final int ADD_FRIEND = 1;
    static final int DEL_FRIEND = 2;
    static final int ADD_FRIEND_REQ = 3;
    static final int DEL_FRIEND_REQ = 4;

    private final int subType;
    private final List<String> users = new ArrayList<>();
    private final List<TIMFriendPendencyInfo> pendencies = new ArrayList<>();

    TIMSNSSystemElem(int subType, String user, TIMFriendPendencyInfo pendency) {
        this.subType = subType;
        if (user != null) {
            users.add(user);
        }
        if (pendency != null) {
            pendencies.add(pendency);
        }
    }

    public int getSubType() {
        return subType;
    }

    public List<String> getRequestAddFriendUserList() {
        return subType == ADD_FRIEND ? users : new ArrayList<String>();
    }

    public List<String> getDelRequestAddFriendUserList() {
        return subType == DEL_FRIEND ? users : new ArrayList<String>();
    }

    public List<TIMFriendPendencyInfo> getFriendAddPendencyList() {
        return subType == ADD_FRIEND_REQ ? pendencies : new ArrayList<TIMFriendPendencyInfo>();
    }

    public List<String> getDelFriendAddPendencyList() {
        return subType == DEL_FRIEND_REQ ? users : new ArrayList<String>();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.SNSTips;
    }
}
