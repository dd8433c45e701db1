// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a friend group (friendship.TIMFriendGroup).
package com.tencent.imsdk.friendship;

import java.util.List;

public class TIMFriendGroup {
    private final String name;
    private final List<String> friends;

    public TIMFriendGroup(String name, List<String> friends) {
        this.name = name;
        this.friends = friends;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + friends;
    }
}
