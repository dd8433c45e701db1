/*
 * A plain holder that SessionManager fills for each C2C or group conversation and SessionAdapter
 * reads to draw a row. title starts as the peer id and may later be replaced by a nickname or
 * group name.
 */
package com.tencent.qcloud.uikit.business.session.model;

/**
 * One conversation row: its peer (user id or group id), the shown title, last message text,
 * last message time (seconds) and unread count.
 */
public class SessionInfo {
    private String peer;
    private boolean group;
    private String title;
    private String lastMessage;
    /**
     * 0 when the conversation has no last message; SessionAdapter then shows no time.
     */
    private long lastMessageTime;
    private int unRead;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
