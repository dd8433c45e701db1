// Stand-in for the Tencent IM SDK (com.tencent.imsdk): login, listeners and conversations of the one device.
package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Both arguments are ignored and true is returned, whereas the SDK's init sets itself up for
     * the given app and can fail.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    /** Any non-empty identifier and sig log in; a new identifier becomes a user and joins the seeded group. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            cb.onError(IMState.ERR_PARAM, "帐号或签名无效");
            return;
        }
        IMState.ensureUser(identifier);
        IMState.login = identifier;
        cb.onSuccess();
    }

    public void setUserConfig(TIMUserConfig config) {
        IMState.refreshListener = config.refreshListener;
    }

    public void logout(TIMCallBack cb) {
        IMState.login = null;
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!IMState.listeners.contains(listener)) {
            IMState.listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        IMState.listeners.remove(listener);
    }

    /** The logged-in user's C2C and group conversations, latest message first (empty ones last). */
    public List<TIMConversation> getConversationList() {
        List<IMState.ConvData> data = new ArrayList<>();
        if (IMState.login != null && IMState.convs.get(IMState.login) != null) {
            data.addAll(IMState.convs.get(IMState.login).values());
        }
        Collections.sort(data, new Comparator<IMState.ConvData>() {
            @Override
            public int compare(IMState.ConvData a, IMState.ConvData b) {
                return Long.compare(lastSeq(b), lastSeq(a));
            }
        });
        List<TIMConversation> result = new ArrayList<>();
        for (IMState.ConvData d : data) {
            result.add(new TIMConversation(IMState.login, d.type, d.peer));
        }
        return result;
    }

    private static long lastSeq(IMState.ConvData d) {
        return d.msgs.isEmpty() ? 0 : d.msgs.get(d.msgs.size() - 1).seq;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(IMState.login, type, peer);
    }
}
