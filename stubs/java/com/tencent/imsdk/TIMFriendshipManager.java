// Stand-in for the Tencent IM SDK (com.tencent.imsdk): profiles, friends, friend requests and friend groups.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMDelFriendType;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.friendship.TIMPendencyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each callback here runs on the caller's thread before the method returns, unlike the SDK, which
 * answers after a round trip to its server.
 */
public class TIMFriendshipManager {
    static final String TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick";
    static final String TIM_PROFILE_TYPE_KEY_SELFSIGNATURE = "Tag_Profile_IM_SelfSignature";
    static final String TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";
    static final String TIM_PROFILE_TYPE_KEY_ALLOWTYPE = "Tag_Profile_IM_AllowType";
    static final String TIM_PROFILE_ADD_PERMISSION_ALLOW_ANY = "AllowType_Type_AllowAny";
    static final String TIM_PROFILE_ADD_PERMISSION_DENY_ANY = "AllowType_Type_DenyAny";

    /** addFriend result codes: request waiting for the peer, peer refuses every request. */
    static final int RESULT_PENDING = 30539;
    static final int RESULT_DENIED = 30516;
    private static final int ERR_NOT_FRIEND = 31704;
    private static final int ERR_NO_PENDENCY = 30614;
    private static final int ERR_GROUP_EXISTS = 32216;
    private static final int ERR_NO_GROUP = 32218;

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    private static String me() {
        return IMState.login;
    }

    private static boolean notLoggedIn(TIMCallBack cb) {
        if (me() == null) {
            cb.onError(IMState.ERR_NOT_LOGIN, "未登录");
            return true;
        }
        return false;
    }

    private static boolean notLoggedIn(TIMValueCallBack<?> cb) {
        if (me() == null) {
            cb.onError(IMState.ERR_NOT_LOGIN, "未登录");
            return true;
        }
        return false;
    }

    public void modifySelfProfile(Map<String, Object> profile, TIMCallBack cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        IMState.profiles.get(me()).putAll(profile);
        cb.onSuccess();
    }

    /** One profile per identifier, in order; unknown identifiers get empty fields. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        // forceUpdate is ignored and every profile comes from local state, while in the SDK true
        // makes it fetch fresh profiles from the server.
        if (notLoggedIn(cb)) {
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) {
            result.add(IMState.profile(id));
        }
        cb.onSuccess(result);
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        List<TIMFriend> result = new ArrayList<>();
        for (Map.Entry<String, String> e : IMState.friendsOf(me()).entrySet()) {
            result.add(new TIMFriend(e.getKey(), IMState.profile(e.getKey()), e.getValue()));
        }
        cb.onSuccess(result);
    }

    /** Befriends at once if the peer allows anyone, else leaves a request the peer must answer. */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        String peer = request.getIdentifier();
        if (peer == null || peer.isEmpty() || peer.equals(me())) {
            cb.onError(IMState.ERR_PARAM, "不能添加该用户");
            return;
        }
        if (IMState.friendsOf(me()).containsKey(peer)) {
            cb.onSuccess(new TIMFriendResult(peer, 0, "已经是好友"));
            return;
        }
        String allow = IMState.profile(peer).getAllowType();
        if (TIM_PROFILE_ADD_PERMISSION_DENY_ANY.equals(allow)) {
            cb.onSuccess(new TIMFriendResult(peer, RESULT_DENIED, "对方拒绝任何人加好友"));
        } else if (TIM_PROFILE_ADD_PERMISSION_ALLOW_ANY.equals(allow)) {
            makeFriends(me(), peer);
            cb.onSuccess(new TIMFriendResult(peer, 0, ""));
            notifyBoth(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND, me(), peer);
        } else {
            removePendency(me(), peer);
            IMState.Pendency p = new IMState.Pendency();
            p.from = me();
            p.to = peer;
            p.wording = request.getAddWording() == null ? "" : request.getAddWording();
            p.source = request.getAddSource() == null ? "" : request.getAddSource();
            p.addTime = System.currentTimeMillis() / 1000;
            IMState.pendencies.add(p);
            cb.onSuccess(new TIMFriendResult(peer, RESULT_PENDING, "等待对方验证"));
            TIMFriendPendencyInfo info = new TIMFriendPendencyInfo(p.from, IMState.profile(p.from).getNickName(), p.wording, p.source);
            IMState.system(peer, me(), me(), new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ, null, info));
            IMState.system(me(), me(), peer, new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ, null, info));
        }
    }

    /** The logged-in user's requests, newest first: type 1 came in, 2 sent out. */
    public void getPendencyList(TIMFriendPendencyRequest request, TIMValueCallBack<TIMFriendPendencyResponse> cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        int want = request.getTimPendencyGetType();
        List<TIMFriendPendencyItem> items = new ArrayList<>();
        long unread = 0;
        for (int i = IMState.pendencies.size() - 1; i >= 0; i--) {
            IMState.Pendency p = IMState.pendencies.get(i);
            int type = p.to.equals(me()) ? TIMPendencyType.TIM_PENDENCY_COME_IN : p.from.equals(me()) ? TIMPendencyType.TIM_PENDENCY_SEND_OUT : 0;
            if (type == 0 || (want != TIMPendencyType.TIM_PENDENCY_BOTH && want != type)) {
                continue;
            }
            // Only the page size is honoured; the request's seq and timestamp cursor, which the
            // SDK uses to fetch later pages, is ignored, so this always returns the newest page.
            if (request.getNumPerPage() > 0 && items.size() >= request.getNumPerPage()) {
                break;
            }
            String other = type == TIMPendencyType.TIM_PENDENCY_COME_IN ? p.from : p.to;
            items.add(new TIMFriendPendencyItem(other, type, p.addTime, p.wording, p.source, IMState.profile(other).getNickName()));
            if (type == TIMPendencyType.TIM_PENDENCY_COME_IN) {
                unread++;
            }
        }
        cb.onSuccess(new TIMFriendPendencyResponse(items, unread));
    }

    /** Answers a request that came in: 0 or 1 makes both friends, 2 rejects. */
    public void doResponse(TIMFriendResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        String from = response.getIdentifier();
        if (from == null || !removePendency(from, me())) {
            cb.onError(ERR_NO_PENDENCY, "没有该好友申请");
            return;
        }
        // Plain agree and agree-and-add both make the friendship two-way here, whereas in the SDK
        // plain agree adds only a one-way friendship and agree-and-add makes it mutual.
        boolean agree = response.getResponseType() != TIMFriendResponse.TIM_FRIEND_RESPONSE_REJECT;
        if (agree) {
            makeFriends(me(), from);
        }
        cb.onSuccess(new TIMFriendResult(from, 0, ""));
        notifyBoth(TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND_REQ, me(), from);
        if (agree) {
            notifyBoth(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND, me(), from);
        }
    }

    /** delType 1 removes the friend from the own list only, 2 from both lists. */
    public void deleteFriends(List<String> identifiers, int delType, TIMValueCallBack<List<TIMFriendResult>> cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        String self = me();
        List<TIMFriendResult> results = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for (String id : identifiers) {
            if (IMState.friendsOf(self).remove(id) == null) {
                results.add(new TIMFriendResult(id, ERR_NOT_FRIEND, "不是好友"));
                continue;
            }
            if (delType == TIMDelFriendType.TIM_FRIEND_DEL_BOTH) {
                IMState.friendsOf(id).remove(self);
            }
            results.add(new TIMFriendResult(id, 0, ""));
            deleted.add(id);
        }
        cb.onSuccess(results);
        for (String id : deleted) {
            IMState.system(self, self, id, new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND, id, null));
            if (delType == TIMDelFriendType.TIM_FRIEND_DEL_BOTH) {
                IMState.system(id, self, self, new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND, self, null));
            }
        }
    }

    /** names empty = every group of the logged-in user. */
    public void getFriendGroups(List<String> names, TIMValueCallBack<List<TIMFriendGroup>> cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        List<TIMFriendGroup> result = new ArrayList<>();
        for (String name : IMState.friendGroups.get(me())) {
            if (names == null || names.isEmpty() || names.contains(name)) {
                result.add(new TIMFriendGroup(name, membersOf(name)));
            }
        }
        cb.onSuccess(result);
    }

    /** Creates the groups and moves the given friends into the first one. */
    public void createFriendGroup(List<String> names, List<String> members, TIMValueCallBack<List<TIMFriendResult>> cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        List<String> groups = IMState.friendGroups.get(me());
        for (String name : names) {
            if (name == null || name.trim().isEmpty()) {
                cb.onError(IMState.ERR_PARAM, "分组名不能为空");
                return;
            }
            if (groups.contains(name)) {
                cb.onError(ERR_GROUP_EXISTS, "分组已存在");
                return;
            }
        }
        if (names.isEmpty() || notFriends(members, cb)) {
            return;
        }
        groups.addAll(names);
        cb.onSuccess(moveTo(names.get(0), members));
    }

    /** Deletes the groups; their friends go back to no group. */
    public void deleteFriendGroup(List<String> names, TIMCallBack cb) {
        if (notLoggedIn(cb)) {
            return;
        }
        List<String> groups = IMState.friendGroups.get(me());
        if (!groups.containsAll(names)) {
            cb.onError(ERR_NO_GROUP, "分组不存在");
            return;
        }
        groups.removeAll(names);
        for (Map.Entry<String, String> e : IMState.friendsOf(me()).entrySet()) {
            if (names.contains(e.getValue())) {
                e.setValue("");
            }
        }
        cb.onSuccess();
    }

    /** Moves friends into the group (a friend is in at most one group). */
    public void addFriendsToFriendGroup(String group, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        if (notLoggedIn(cb) || noGroup(group, cb) || notFriends(identifiers, cb)) {
            return;
        }
        cb.onSuccess(moveTo(group, identifiers));
    }

    /** Takes friends out of the group, back to no group. */
    public void deleteFriendsFromFriendGroup(String group, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        if (notLoggedIn(cb) || noGroup(group, cb) || notFriends(identifiers, cb)) {
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : identifiers) {
            if (group.equals(IMState.friendsOf(me()).get(id))) {
                IMState.friendsOf(me()).put(id, "");
            }
            results.add(new TIMFriendResult(id, 0, ""));
        }
        cb.onSuccess(results);
    }

    private static boolean noGroup(String group, TIMValueCallBack<?> cb) {
        if (!IMState.friendGroups.get(me()).contains(group)) {
            cb.onError(ERR_NO_GROUP, "分组不存在");
            return true;
        }
        return false;
    }

    private static boolean notFriends(List<String> ids, TIMValueCallBack<?> cb) {
        for (String id : ids) {
            if (!IMState.friendsOf(me()).containsKey(id)) {
                cb.onError(ERR_NOT_FRIEND, id + "不是好友");
                return true;
            }
        }
        return false;
    }

    private static List<TIMFriendResult> moveTo(String group, List<String> ids) {
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : ids) {
            // A friend's single group is overwritten, so moving a friend here takes it out of any
            // other group, unlike the SDK, where a friend may belong to several groups.
            IMState.friendsOf(me()).put(id, group);
            results.add(new TIMFriendResult(id, 0, ""));
        }
        return results;
    }

    private static List<String> membersOf(String group) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : IMState.friendsOf(me()).entrySet()) {
            if (group.equals(e.getValue())) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** Both become friends (in no group) and any request between them goes away. */
    private static void makeFriends(String a, String b) {
        if (!IMState.friendsOf(a).containsKey(b)) {
            IMState.friendsOf(a).put(b, "");
        }
        if (!IMState.friendsOf(b).containsKey(a)) {
            IMState.friendsOf(b).put(a, "");
        }
        removePendency(a, b);
        removePendency(b, a);
    }

    private static boolean removePendency(String from, String to) {
        boolean found = false;
        for (Iterator<IMState.Pendency> it = IMState.pendencies.iterator(); it.hasNext(); ) {
            IMState.Pendency p = it.next();
            if (p.from.equals(from) && p.to.equals(to)) {
                it.remove();
                found = true;
            }
        }
        return found;
    }

    /** Tells actor and other about each other with a system element of the sub-type. */
    private static void notifyBoth(int subType, String actor, String other) {
        IMState.system(actor, actor, other, new TIMSNSSystemElem(subType, other, null));
        IMState.system(other, actor, actor, new TIMSNSSystemElem(subType, actor, null));
    }
}
