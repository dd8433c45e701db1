// Stand-in for the Tencent IM SDK (com.tencent.imsdk): an add-friend request.
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    private String identifier;
    private String addWording = "";
    private String addSource = "";

    public TIMFriendRequest() {
    }

    public TIMFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public String getAddWording() {
        return addWording;
    }

    /**
     * This stub has no setAddSource, unlike the IM SDK, so this only ever returns the initial
     * value.
     */
    public String getAddSource() {
        return addSource;
    }
}
