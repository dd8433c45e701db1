/*
 * Turns the IM SDK's conversation list into SessionInfo rows. onRefreshConversation filters the
 * conversations by type, builds and sorts the rows into the shared mSessions list, sums their
 * unread counts for the watchers and fires the refresh callback. It then asks the SDK for
 * nicknames and group names, which rename rows and fire the callback again. While listening, each
 * batch of new messages triggers one reload at once and another later on the main thread.
 */
package com.tencent.qcloud.uikit.business.session.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.qcloud.uikit.common.IUIKitUICallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the logged-in user's conversations of one type (0 all, 1 C2C, 2 Group), newest first,
 * and pushes their total unread count to the watchers.
 */
public class SessionManager {

    /**
     * Receives the summed unread count of the kept conversations, on registration and after each
     * reload.
     */
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final String TAG = "SessionManager";
    private int type;
    /**
     * Cleared and refilled in place, never replaced, so a list obtained earlier from getSessions
     * stays current; the title callbacks edit these same objects.
     */
    private List<SessionInfo> mSessions = new ArrayList<>();
    private List<MessageUnreadWatcher> mUnreadWatchers = new ArrayList<>();
    private int mUnreadTotal = 0;
    private IUIKitUICallback mRefreshCallback;
    /**
     * Guards against adding the listener twice, since startListen runs on every attach.
     */
    private boolean mListening = false;
    /**
     * Posts to the main looper, so the second reload runs in a later main-thread message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            loadSession();
            // Again once the other listeners have run (an open chat marks its messages read).
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadSession();
                }
            });
            // Not consumed: other listeners get the messages too.
            return false;
        }
    };

    public void setType(int type) {
        this.type = type;
    }

    public List<SessionInfo> getSessions() {
        return mSessions;
    }

    /**
     * callback.onSuccess(sessions) runs each time the list or a title changes.
     */
    public void setRefreshCallback(IUIKitUICallback callback) {
        this.mRefreshCallback = callback;
    }

    public void loadSession() {
        // Rebuilds from the SDK's full conversation list as returned right now.
        onRefreshConversation(TIMManager.getInstance().getConversationList());
    }

    public void startListen() {
        if (!mListening) {
            TIMManager.getInstance().addMessageListener(mMessageListener);
            mListening = true;
        }
    }

    public void stopListen() {
        if (mListening) {
            TIMManager.getInstance().removeMessageListener(mMessageListener);
            mListening = false;
        }
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
        List<SessionInfo> sessions = new ArrayList<>();
        List<String> userPeers = new ArrayList<>();
        boolean hasGroup = false;
        int unread = 0;
        for (TIMConversation conversation : conversations) {
            TIMConversationType convType = conversation.getType();
            boolean isGroup = convType == TIMConversationType.Group;
            if (convType != TIMConversationType.C2C && !isGroup) {
                continue;
            }
            // Type 1 drops group rows and type 2 drops C2C rows; any other value keeps both.
            if ((type == 1 && isGroup) || (type == 2 && !isGroup)) {
                continue;
            }
            SessionInfo info = new SessionInfo();
            info.setPeer(conversation.getPeer());
            info.setGroup(isGroup);
            // Until loadTitles answers, the peer id serves as the title.
            info.setTitle(conversation.getPeer());
            TIMMessage last = conversation.getLastMsg();
            // A conversation with no last message gets empty text and time 0, which sorts it last
            // and hides its time.
            info.setLastMessage(last == null ? "" : messageText(last));
            info.setLastMessageTime(last == null ? 0 : last.timestamp());
            info.setUnRead((int) conversation.getUnreadMessageNum());
            unread += info.getUnRead();
            sessions.add(info);
            if (isGroup) {
                hasGroup = true;
            } else {
                userPeers.add(conversation.getPeer());
            }
        }
        // Sorts newest first by time; e.g. times 100, 300, 200 become 300, 200, 100. Equal times
        // keep their SDK order, since Collections.sort is stable.
        Collections.sort(sessions, new Comparator<SessionInfo>() {
            @Override
            public int compare(SessionInfo a, SessionInfo b) {
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        mSessions.clear();
        mSessions.addAll(sessions);
        // The total counts only conversations that passed the type filter, so a type-1 manager's
        // watchers never see group unread counts.
        mUnreadTotal = unread;
        updateUnreadTotal();
        // Observers first get peer-id titles; loadTitles may notify again with names.
        notifyRefresh();
        // Only C2C rows are passed as ids; group rows are matched against the whole group list
        // instead.
        loadTitles(userPeers, hasGroup);
    }

    /**
     * C2C rows show the peer's nickname, group rows the group name, when the SDK knows them.
     */
    private void loadTitles(List<String> userPeers, boolean hasGroup) {
        if (userPeers.size() > 0) {
            TIMFriendshipManager.getInstance().getUsersProfile(userPeers, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "getUsersProfile failed: " + code + " " + desc);
                }

                @Override
                public void onSuccess(List<TIMUserProfile> profiles) {
                    for (TIMUserProfile profile : profiles) {
                        // A row keeps its current title when the profile has no nickname.
                        if (profile.getNickName() == null || profile.getNickName().equals("")) {
                            continue;
                        }
                        // Matches against mSessions as it stands when the answer arrives, so rows
                        // from a newer reload are renamed too.
                        for (SessionInfo info : mSessions) {
                            if (!info.isGroup() && info.getPeer().equals(profile.getIdentifier())) {
                                info.setTitle(profile.getNickName());
                            }
                        }
                    }
                    // Notifies even when no title changed.
                    notifyRefresh();
                }
            });
        }
        if (hasGroup) {
            // Fetches the whole group list; only group ids present in mSessions are renamed.
            TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "getGroupList failed: " + code + " " + desc);
                }

                @Override
                public void onSuccess(List<TIMGroupBaseInfo> infoList) {
                    for (TIMGroupBaseInfo groupInfo : infoList) {
                        if (groupInfo.getGroupName() == null || groupInfo.getGroupName().equals("")) {
                            continue;
                        }
                        for (SessionInfo info : mSessions) {
                            if (info.isGroup() && info.getPeer().equals(groupInfo.getGroupId())) {
                                info.setTitle(groupInfo.getGroupName());
                            }
                        }
                    }
                    notifyRefresh();
                }
            });
        }
    }

    /** The text shown for a message: its text elements, and a mark for any other element. */
    public static String messageText(TIMMessage message) {
        StringBuilder text = new StringBuilder();
        // Joins elements in order with no separator; e.g. text "hi", an image, then text "yo" give
        // "hi", the mark, "yo". A message with no elements yields "".
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) elem).getText());
            } else {
                text.append("[系统消息]");
            }
        }
        return text.toString();
    }

    private void notifyRefresh() {
        if (mRefreshCallback != null) {
            mRefreshCallback.onSuccess(mSessions);
        }
    }

    /**
     * A new watcher gets the current total at once, later totals on every refresh.
     */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        // A watcher is stored once but is called back on every add, duplicates included.
        if (!mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
        }
        watcher.updateUnread(mUnreadTotal);
    }

    public void updateUnreadTotal() {
        // Runs on every reload, even when the total is unchanged.
        for (int i = 0; i < mUnreadWatchers.size(); i++) {
            mUnreadWatchers.get(i).updateUnread(mUnreadTotal);
        }
    }
}
