// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a snapshot of one user's profile.
package com.tencent.imsdk;

import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    private final Map<String, Object> fields;

    TIMUserProfile(String identifier, Map<String, Object> fields) {
        this.identifier = identifier;
        this.fields = fields;
    }

    private String field(String key) {
        Object v = fields.get(key);
        return v == null ? "" : v.toString();
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return field(TIMFriendshipManager.TIM_PROFILE_TYPE_KEY_NICK);
    }

    public String getFaceUrl() {
        return field(TIMFriendshipManager.TIM_PROFILE_TYPE_KEY_FACEURL);
    }

    public String getSelfSignature() {
        return field(TIMFriendshipManager.TIM_PROFILE_TYPE_KEY_SELFSIGNATURE);
    }

    public String getAllowType() {
        return field(TIMFriendshipManager.TIM_PROFILE_TYPE_KEY_ALLOWTYPE);
    }
}
