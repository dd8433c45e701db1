// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the in-memory "server" state shared by the whole process.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMState {
    public static final String GROUP_ID = "@TGS#1";
    public static final String GROUP_NAME = "交友群";

    public static final int ERR_NOT_LOGIN = 6014;
    static final int ERR_PARAM = 6017;

    /** One friend request, from -> to. */
    static class Pendency {
        String from;
        String to;
        String wording;
        String source;
        long addTime;
    }

    /** The messages (oldest first) and unread count of one user's conversation. */
    static class ConvData {
        TIMConversationType type;
        String peer;
        final List<TIMMessage> msgs = new ArrayList<>();
        long unread;
    }

    static String login;
    static long seq;
    static final Map<String, HashMap<String, Object>> profiles = new HashMap<>();
    /** user -> (friend -> friend group name, "" when in no group), in the order they became friends. */
    static final Map<String, LinkedHashMap<String, String>> friends = new HashMap<>();
    static final Map<String, List<String>> friendGroups = new HashMap<>();
    static final List<Pendency> pendencies = new ArrayList<>();
    static final List<String> groupMembers = new ArrayList<>();
    /** owner -> (type + "|" + peer -> conversation), in creation order. */
    static final Map<String, LinkedHashMap<String, ConvData>> convs = new HashMap<>();
    static final List<TIMMessageListener> listeners = new ArrayList<>();
    static TIMRefreshListener refreshListener;

    /** Forgets everything: users, friends, messages, listeners and the login. */
    public static void reset() {
        login = null;
        seq = 0;
        profiles.clear();
        friends.clear();
        friendGroups.clear();
        pendencies.clear();
        groupMembers.clear();
        convs.clear();
        listeners.clear();
        refreshListener = null;
    }

    /** The logged-in identifier, or null. */
    public static String loginUser() {
        return login;
    }

    /** Whether the identifier is a member of the seeded group. */
    public static boolean inGroup(String identifier) {
        return groupMembers.contains(identifier);
    }

    static void ensureUser(String id) {
        if (!profiles.containsKey(id)) {
            profiles.put(id, new HashMap<String, Object>());
            friendGroups.put(id, new ArrayList<String>());
            groupMembers.add(id);
            conv(id, TIMConversationType.Group, GROUP_ID, true);
        }
    }

    static TIMUserProfile profile(String id) {
        HashMap<String, Object> p = profiles.get(id);
        return new TIMUserProfile(id, p == null ? new HashMap<String, Object>() : new HashMap<>(p));
    }

    static LinkedHashMap<String, String> friendsOf(String id) {
        LinkedHashMap<String, String> f = friends.get(id);
        if (f == null) {
            f = new LinkedHashMap<>();
            friends.put(id, f);
        }
        return f;
    }

    static ConvData conv(String owner, TIMConversationType type, String peer, boolean create) {
        LinkedHashMap<String, ConvData> mine = convs.get(owner);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            convs.put(owner, mine);
        }
        ConvData c = mine.get(type + "|" + peer);
        if (c == null && create) {
            c = new ConvData();
            c.type = type;
            c.peer = peer;
            mine.put(type + "|" + peer, c);
        }
        return c;
    }

    /**
     * Hands a message to the process's listeners if its receiver is the logged-in user, then tells the
     * user config's refresh listener that the conversations changed.
     */
    static void deliver(String receiver, TIMMessage msg) {
        if (receiver == null || !receiver.equals(login)) {
            return;
        }
        List<TIMMessage> list = new ArrayList<>();
        list.add(msg);
        for (TIMMessageListener l : new ArrayList<>(listeners)) {
            if (l.onNewMessages(list)) {
                break;
            }
        }
        if (refreshListener != null) {
            refreshListener.onRefreshConversation(TIMManager.getInstance().getConversationList());
        }
    }

    /** Sends a system element to receiver about other (the conversation peer), caused by actor. */
    static void system(String receiver, String actor, String other, TIMElem elem) {
        if (!receiver.equals(login)) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.stamp(actor, receiver, new TIMConversation(receiver, TIMConversationType.System, other));
        deliver(receiver, msg);
    }
}
