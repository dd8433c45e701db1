// Stand-in for the Tencent IM SDK (com.tencent.imsdk): one user's view of a C2C, group or system conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    private IMState.ConvData data() {
        return owner == null ? null : IMState.conv(owner, type, peer, false);
    }

    public long getUnreadMessageNum() {
        IMState.ConvData d = data();
        return d == null ? 0 : d.unread;
    }

    /** Marks every message of the conversation read. */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        // This stub ignores msg and always clears the whole unread count, unlike the Tencent IM
        // SDK, where a non-null msg marks only the messages up to it as read and null marks them
        // all.
        IMState.ConvData d = data();
        if (d != null) {
            d.unread = 0;
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public TIMMessage getLastMsg() {
        IMState.ConvData d = data();
        return d == null || d.msgs.isEmpty() ? null : d.msgs.get(d.msgs.size() - 1);
    }

    /** Up to count messages older than lastMsg (or the newest ones when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> result = new ArrayList<>();
        IMState.ConvData d = data();
        if (d != null) {
            int start = d.msgs.size();
            if (lastMsg != null) {
                start = 0;
                for (int i = 0; i < d.msgs.size(); i++) {
                    if (d.msgs.get(i).seq == lastMsg.seq) {
                        start = i;
                    }
                }
            }
            for (int i = start - 1; i >= 0 && result.size() < count; i--) {
                result.add(d.msgs.get(i));
            }
        }
        cb.onSuccess(result);
    }

    /** Stores the message for the sender and every receiver; receivers' unread counts go up. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (owner == null || !owner.equals(IMState.login)) {
            cb.onError(IMState.ERR_NOT_LOGIN, "未登录");
            return;
        }
        List<String> receivers = new ArrayList<>();
        if (type == TIMConversationType.C2C && peer != null && !peer.isEmpty()) {
            receivers.add(peer);
        } else if (type == TIMConversationType.Group && IMState.GROUP_ID.equals(peer)) {
            receivers.addAll(IMState.groupMembers);
        } else {
            cb.onError(10010, "会话不存在");
            return;
        }
        msg.stamp(owner, owner, this);
        IMState.conv(owner, type, peer, true).msgs.add(msg);
        List<TIMMessage> toDeliver = new ArrayList<>();
        List<String> deliverTo = new ArrayList<>();
        for (String r : receivers) {
            if (r.equals(owner)) {
                continue;
            }
            String theirPeer = type == TIMConversationType.C2C ? owner : peer;
            TIMMessage copy = msg.copyFor(r, new TIMConversation(r, type, theirPeer));
            IMState.ConvData d = IMState.conv(r, type, theirPeer, true);
            d.msgs.add(copy);
            d.unread++;
            toDeliver.add(copy);
            deliverTo.add(r);
        }
        cb.onSuccess(msg);
        for (int i = 0; i < toDeliver.size(); i++) {
            IMState.deliver(deliverTo.get(i), toDeliver.get(i));
        }
    }
}
