// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a message; each side of a conversation keeps its own copy.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender;
    private String owner;
    private long time;
    long seq;
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    /** The sender; before sending, the logged-in user. */
    public String getSender() {
        if (sender != null) {
            return sender;
        }
        return IMState.login == null ? "" : IMState.login;
    }

    /** True when the owner of this copy sent it (a message not sent yet counts as one's own). */
    public boolean isSelf() {
        return sender == null || sender.equals(owner);
    }

    /** Seconds. */
    public long timestamp() {
        return sender == null ? System.currentTimeMillis() / 1000 : time;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Fills in the sending details of this message (the sender's own copy). */
    void stamp(String sender, String owner, TIMConversation conversation) {
        this.sender = sender;
        this.owner = owner;
        this.conversation = conversation;
        this.time = System.currentTimeMillis() / 1000;
        this.seq = ++IMState.seq;
    }

    /** The copy another owner keeps, in its own conversation. */
    TIMMessage copyFor(String owner, TIMConversation conversation) {
        TIMMessage m = new TIMMessage();
        m.elems.addAll(elems);
        m.sender = sender;
        m.owner = owner;
        m.time = time;
        m.seq = seq;
        m.conversation = conversation;
        return m;
    }
}
