// Stand-in for the Tencent IM SDK (com.tencent.imsdk): one entry of the pendency list; its type is a TIMPendencyType.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyItem {
    private final String identifier;
    private final int type;
    /**
     * Stored, but no getter reads it, unlike the SDK's getAddTime.
     */
    private final long addTime;
    private final String addWording;
    private final String addSource;
    private final String nickname;

    public TIMFriendPendencyItem(String identifier, int type, long addTime, String addWording, String addSource, String nickname) {
        this.identifier = identifier;
        this.type = type;
        this.addTime = addTime;
        this.addWording = addWording;
        this.addSource = addSource;
        this.nickname = nickname;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getType() {
        return type;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }

    public String getNickname() {
        return nickname;
    }
}
