// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a friend of the logged-in user (friendship.TIMFriend).
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class TIMFriend {
    private final String identifier;
    private final TIMUserProfile profile;
    private final List<String> groupNames = new ArrayList<>();

    /** groupName: the friend group, or "" for none. */
    public TIMFriend(String identifier, TIMUserProfile profile, String groupName) {
        this.identifier = identifier;
        this.profile = profile;
        if (groupName != null && !groupName.isEmpty()) {
            groupNames.add(groupName);
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public TIMUserProfile getTimUserProfile() {
        return profile;
    }

    public String getRemark() {
        return "";
    }

    public List<String> getGroupNames() {
        return groupNames;
    }
}
