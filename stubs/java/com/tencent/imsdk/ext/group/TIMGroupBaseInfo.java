// Stand-in for the Tencent IM SDK (com.tencent.imsdk): basic info of a group (ext.group.TIMGroupBaseInfo).
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;
    private final String faceUrl;
    /**
     * Stored, but no getter exposes it, unlike the SDK's getGroupType.
     */
    private final String groupType;

    public TIMGroupBaseInfo(String groupId, String groupName, String faceUrl, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
