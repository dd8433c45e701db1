// Stand-in for the Tencent IM SDK (com.tencent.imsdk): friendship system element. Sub-types (TIMSNSSystemType): friend added,
// friend deleted, friend request received/sent, friend request deleted (accepted or rejected).
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

import java.util.ArrayList;
import java.util.List;

public class TIMSNSSystemElem extends TIMElem {
    private final int subType;
    private final List<String> users = new ArrayList<>();
    private final List<TIMFriendPendencyInfo> pendencies = new ArrayList<>();

    /**
     * An element holds at most one user or one request, while the SDK's lists on one element can
     * carry several.
     */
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
        return subType == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND ? users : new ArrayList<String>();
    }

    public List<String> getDelRequestAddFriendUserList() {
        return subType == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND ? users : new ArrayList<String>();
    }

    public List<TIMFriendPendencyInfo> getFriendAddPendencyList() {
        return subType == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ ? pendencies : new ArrayList<TIMFriendPendencyInfo>();
    }

    public List<String> getDelFriendAddPendencyList() {
        return subType == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND_REQ ? users : new ArrayList<String>();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.SNSTips;
    }
}
