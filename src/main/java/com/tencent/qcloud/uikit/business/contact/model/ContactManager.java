/*
 * Keeps the contact screens' single list, mProvider.dataSource, in step with the Tencent IM SDK
 * for three views: friend requests (type 0), friends grouped by their first group name (type 1),
 * and joined groups (type 2). loadFriendsByType clears the list, starts the SDK fetch for the
 * chosen type and registers one message listener; later SDK events change the same list in place.
 * Results come back only through IUIKitUICallback, mostly as onSuccess(null), so the UI has to
 * re-read getContactProvider(). Request rows are saved per account in SharedPreferences, and the
 * count of unread requests is pushed to the registered watchers.
 */
package com.tencent.qcloud.uikit.business.contact.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvino.mf.App;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsGroupInfoType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSNSSystemElem;
import com.tencent.imsdk.TIMSNSSystemType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMPendencyType;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.common.IUIKitUICallback;

import java.util.ArrayList;
import java.util.List;

public class ContactManager {

    private static final String tag = "ContactManager";
    /**
     * The shared instance has no Context of its own: updateDataLocal and getDataLocal then use the
     * app's Context.
     */
    private static final ContactManager instance = new ContactManager(null);
    /**
     * The one list every load and listener writes to; getContactProvider hands out this same
     * object, so the UI sees each change directly.
     */
    private ContactProvider mProvider = new ContactProvider();
    /**
     * May be null, in which case the SharedPreferences methods fall back to App.getContext().
     */
    private Context context;
    /**
     * Reset when the requests reload; rises once per type-1 pendency loaded and once per handled
     * friend event.
     */
    public int unReadNum = 0;
    /**
     * Receives unReadNum on each updateUnreadTotal call; kept free of duplicates by
     * addUnreadWatcher.
     */
    private List<SessionManager.MessageUnreadWatcher> mUnreadWatchers = new ArrayList<>();
    /** The IM listener of the latest load; a new load replaces it. */
    private TIMMessageListener messageListener;

    public static ContactManager getInstance() {
        return instance;
    }

    /**
     * Public, so a caller can build a manager with its own Context, separate from the shared
     * instance and with its own list.
     */
    public ContactManager(Context context) {
        this.context = context;
    }

    //sp 特定用户 更新好友列表信息
    public void updateDataLocal() {
        // The "account" value stored in the "mf" file is the key of this user's saved list, so
        // each account keeps its own copy.
        SharedPreferences spf = (context != null ? context : App.getContext()).getSharedPreferences("mf", Context.MODE_PRIVATE);
        String key = spf.getString("account", "");

        Gson gson = new Gson();
        //序列化
        if (mProvider.dataSource.size() > 0) {
            // The whole current list is saved, pending requests included; this is why
            // loadFriendsByType(0) removes saved rows that the SDK still lists as pending. An
            // empty list is never written, so an older saved copy is kept.
            String json = gson.toJson(mProvider.dataSource);
            Log.e("TAG", "saved json is : " + json);
            SharedPreferences.Editor editor = spf.edit();
            editor.putString(key, json);
            // commit() writes at once on the calling thread; here that is the SDK listener thread.
            editor.commit();
        }
    }

    //sp 特定用户 读取好友列表信息
    public void getDataLocal() {
        SharedPreferences spf = (context != null ? context : App.getContext()).getSharedPreferences("mf", Context.MODE_PRIVATE);
        String key = spf.getString("account", "");
        // Missing data comes back as the empty default, and then nothing is added.
        String data = spf.getString(key, "");
        Gson gson = new Gson();
        Log.e("TAG", "data : ");
        //反序列化
        if (!data.equals("")) {
            List<ContactInfoBean> contactInfoBeanList = new ArrayList<>();
            contactInfoBeanList = gson.fromJson(data, new TypeToken<List<ContactInfoBean>>() {
            }.getType());
            Log.e("TAG", "contactInfoBeanList : " + contactInfoBeanList.size());
            // Appends, never replaces: calling this twice without clearing the list puts every
            // saved row in twice.
            mProvider.dataSource.addAll(contactInfoBeanList);
        }
    }

    //获取好友 不分组
    public void loadFriends(final IUIKitUICallback callback) {
        // Builds rows that hold only the identifier, with no name, picture or type, and appends
        // them without clearing, so a second call lists every friend again.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int i, String s) {
                Log.e(tag, "getFriendList failed: " + i + " desc");
                // The SDK's error code and text go to the log only; the callback gets null.
                callback.onFail(null);
            }

            @Override
            public void onSuccess(List<TIMFriend> v) {
                List<ContactInfoBean> contactInfoBeanList = new ArrayList<>();
                //以下为遍历好友代码
                for (TIMFriend f : v) {
                    Log.e(tag, "identifier: " + f.getIdentifier() + " nickName: "
                            + f.getTimUserProfile().getNickName() + " remark: " + f.getRemark());
                    ContactInfoBean contactInfoBean = new ContactInfoBean();
                    contactInfoBean.setIdentifier(f.getIdentifier());
                    contactInfoBeanList.add(contactInfoBean);
                }
                if (mProvider == null) {
                    mProvider = new ContactProvider();
                }
                mProvider.dataSource.addAll(contactInfoBeanList);
                callback.onSuccess(null);
            }
        });
    }

    //获取好友 分组
    public void loadFriendsByType(final int type, final IUIKitUICallback callback) {
        // Cleared before any fetch, so rows of the previously shown type are gone even if the
        // fetch fails.
        mProvider.dataSource.clear();
        // Drops the listener of the last load, so events for the type shown before cannot add rows
        // to this list.
        TIMManager.getInstance().removeMessageListener(messageListener);
        if (type == 0) {
            unReadNum = 0;
            TIMFriendPendencyRequest req = new TIMFriendPendencyRequest();
            // Timestamp 0 and sequence 0 ask for the first page, with both incoming and outgoing
            // requests; only this one page of up to 50 items is fetched.
            req.setTimestamp(0);
            req.setSeq(0);
            req.setTimPendencyGetType(TIMPendencyType.TIM_PENDENCY_BOTH);
            req.setNumPerPage(50);
            TIMFriendshipManager.getInstance().getPendencyList(req, new TIMValueCallBack<TIMFriendPendencyResponse>() {
                @Override
                public void onError(int i, String s) {
                    Log.e("error ", s + " code:" + i);
                    callback.onFail(null);
                }

                @Override
                public void onSuccess(TIMFriendPendencyResponse timFriendPendencyResponse) {
                    List<TIMFriendPendencyItem> itemList = timFriendPendencyResponse.getItems();
                    List<ContactInfoBean> contactInfoBeanList = new ArrayList<>();
                    // All rows built here get type 0; the yanz value tells the kinds of request
                    // apart.
                    for (TIMFriendPendencyItem item : itemList) {
                        ContactInfoBean contactInfoBean = new ContactInfoBean();
                        contactInfoBean.setType(0);
                        contactInfoBean.setIdentifier(item.getIdentifier());
                        contactInfoBean.setName(item.getNickname());
                        switch (item.getType()) {
                            // An incoming request gets yanz 1 and is the only kind counted as
                            // unread; for example two incoming and one outgoing give unReadNum 2.
                            case TIMPendencyType.TIM_PENDENCY_COME_IN:
                                contactInfoBean.setYanz(1);
                                contactInfoBeanList.add(contactInfoBean);
                                unReadNum++;
                                break;
                            // A request this user sent gets yanz 6 and is not counted.
                            case TIMPendencyType.TIM_PENDENCY_SEND_OUT:
                                contactInfoBean.setYanz(6);
                                contactInfoBeanList.add(contactInfoBean);
                                break;
                            // Any other pendency type is left out of the list.
                            default:
                                break;
                        }
                    }
                    if (mProvider == null) {
                        mProvider = new ContactProvider();
                    }
                    // The handled requests saved for this account come back below the pending
                    // ones; a saved row that the SDK still lists as pending is dropped.
                    getDataLocal();
                    // Only the first saved row with the same identifier and yanz is removed.
                    // Example: SDK gives P (yanz 1) and S (yanz 6), saved list is [P/1, Q/4];
                    // after this loop and the insert below the list is [P/1, S/6, Q/4].
                    for (ContactInfoBean pending : contactInfoBeanList) {
                        int saved = isExit(pending.getIdentifier(), pending.getYanz());
                        if (saved != -1) {
                            mProvider.dataSource.remove(saved);
                        }
                    }
                    // Pending rows go to the top, in the order the SDK gave them.
                    mProvider.dataSource.addAll(0, contactInfoBeanList);
                    // Fills in picture, name and signature for every row, then calls
                    // callback.onSuccess; it calls onSuccess even when the profile fetch fails.
                    setIcon(mProvider.dataSource, callback);
                    // Runs as soon as the profile fetch has started, so watchers get the new count
                    // before names and pictures arrive.
                    updateUnreadTotal();
                }
            });
            //设置好友监听事件
            TIMManager.getInstance().addMessageListener(messageListener = new TIMMessageListener() {
                // Runs on every new message batch until the next loadFriendsByType call removes
                // it; each event puts a new row at the top and raises unReadNum.
                @Override
                public boolean onNewMessages(List<TIMMessage> msgs) {
                    for (int i = 0; i < msgs.size(); i++) {
                        // Only the first element of each message is checked, and friendship events
                        // caused by this user are skipped.
                        if (msgs.get(i).getElement(0) instanceof TIMSNSSystemElem && !msgs.get(i).isSelf()) {
                            TIMSNSSystemElem timsnsSystemElem = (TIMSNSSystemElem) msgs.get(i).getElement(0);
                            int subType = timsnsSystemElem.getSubType();
                            switch (subType) {
                                // Someone was added as a friend: a yanz 4 row goes in for each
                                // identifier.
                                case TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND:
                                    List<String> idList = timsnsSystemElem.getRequestAddFriendUserList();
                                    for (String s : idList) {
                                        // Any earlier entry for s with the same yanz is removed
                                        // before the new one goes in at the top, so s is listed
                                        // once.
                                        int sub = isExit(s, 4);
                                        if (sub != -1) {
                                            mProvider.dataSource.remove(sub);
                                        }
                                        List<ContactInfoBean> contactInfoBeanList = new ArrayList<>();
                                        ContactInfoBean contactInfoBean = new ContactInfoBean();
                                        contactInfoBean.setIdentifier(s);
                                        contactInfoBean.setYanz(4);
                                        contactInfoBean.setType(0);
                                        contactInfoBeanList.add(contactInfoBean);
                                        if (mProvider == null) {
                                            mProvider = new ContactProvider();
                                        }
                                        mProvider.dataSource.addAll(0, contactInfoBeanList);
                                        // Only this kind of event saves the list, so yanz 1 and
                                        // yanz 5 rows added below stay in SharedPreferences only
                                        // until the next add event saves the whole list.
                                        updateDataLocal();
                                        // Profiles are fetched again for the whole list, not only
                                        // the new row, and the callback runs once per identifier.
                                        setIcon(mProvider.dataSource, callback);
                                        unReadNum++;
                                        updateUnreadTotal();
                                    }
                                    break;
                                // Someone sent a new friend request: an earlier yanz 1 row for the
                                // same sender is replaced by one at the top.
                                case TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ:
                                    List<TIMFriendPendencyInfo> timFriendPendencyInfoList = timsnsSystemElem.getFriendAddPendencyList();
                                    for (TIMFriendPendencyInfo timFriendPendencyInfo : timFriendPendencyInfoList) {
                                        int sun = isExit(timFriendPendencyInfo.getFromUser(), 1);
                                        if (sun != -1) {
                                            mProvider.dataSource.remove(sun);
                                        }
                                        List<ContactInfoBean> contactInfoBeanList = new ArrayList<>();
                                        ContactInfoBean contactInfoBean = new ContactInfoBean();
                                        contactInfoBean.setIdentifier(timFriendPendencyInfo.getFromUser());
                                        contactInfoBean.setYanz(1);
                                        contactInfoBean.setType(0);
                                        String usId = timFriendPendencyInfo.getFromUser();
                                        // The sender's nickname is shown if the event has a
                                        // non-empty one, else the identifier; setIcon may later
                                        // replace it with the profile nickname.
                                        if (timFriendPendencyInfo.getFromUserNickName() != null && !timFriendPendencyInfo.getFromUserNickName().equals("")) {
                                            usId = timFriendPendencyInfo.getFromUserNickName();
                                        }
                                        contactInfoBean.setName(usId);
                                        contactInfoBeanList.add(contactInfoBean);
                                        if (mProvider == null) {
                                            mProvider = new ContactProvider();
                                        }
                                        mProvider.dataSource.addAll(0, contactInfoBeanList);
                                        setIcon(mProvider.dataSource, callback);
                                        unReadNum++;
                                        updateUnreadTotal();
                                    }
                                    break;
                                // A friend request was withdrawn: the row gets yanz 5 and still
                                // counts as unread.
                                case TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND_REQ:
                                    List<String> delFriendAddPendencyList = timsnsSystemElem.getDelFriendAddPendencyList();
                                    for (String s : delFriendAddPendencyList) {
                                        int sun = isExit(s, 5);
                                        if (sun != -1) {
                                            mProvider.dataSource.remove(sun);
                                        }
                                        List<ContactInfoBean> contactInfoBeanList = new ArrayList<>();
                                        ContactInfoBean contactInfoBean = new ContactInfoBean();
                                        contactInfoBean.setIdentifier(s);
                                        contactInfoBean.setYanz(5);
                                        contactInfoBean.setType(0);
                                        contactInfoBeanList.add(contactInfoBean);
                                        if (mProvider == null) {
                                            mProvider = new ContactProvider();
                                        }
                                        mProvider.dataSource.addAll(0, contactInfoBeanList);
                                        setIcon(mProvider.dataSource, callback);
                                        unReadNum++;
                                        updateUnreadTotal();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Returning false does not consume the messages, so other listeners still
                    // receive them.
                    return false;
                }
            });
        }
        if (type == 1) {
            // Builds a two-level list: each entry of dataSource is a group header, and its child
            // list holds the friends.
            TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
                @Override
                public void onError(int i, String s) {
                    Log.e(tag, "getFriendList failed: " + i + " desc");
                    callback.onFail(null);
                }

                @Override
                public void onSuccess(List<TIMFriend> v) {
                    if (mProvider == null) {
                        mProvider = new ContactProvider();
                    }

                    // The default "我的好友" header is added first, so it is always at index 0 here;
                    // friends with no group go into its child list below.
                    ContactInfoBean contactInfoBean = new ContactInfoBean();
                    contactInfoBean.setHolderType(1);
                    contactInfoBean.setExpand(true);
                    contactInfoBean.setParent("我的好友");
                    mProvider.dataSource.add(contactInfoBean);
                    for (TIMFriend f : v) {
                        // The signature is read and the result is dropped; the fields below are
                        // read again for the rows.
                        f.getTimUserProfile().getSelfSignature();
                        Log.e(tag, "identifier: " + f.getIdentifier() + " nickName: "
                                + f.getTimUserProfile().getNickName() + " remark: " + f.getRemark());
                        ContactInfoBean contactInfoBean2 = new ContactInfoBean();
                        contactInfoBean2.setIdentifier(f.getIdentifier());
                        // Only the first group name counts, so a friend in several groups is shown
                        // in just one.
                        if (f.getGroupNames().size() > 0) {
                            // Nothing more is done when a header with this name is already in the
                            // list: its children were all added when that header was built.
                            int i = checkGroupExist(f.getGroupNames().get(0));
                            if (i == -1) {
                    /* 以下为遍历自建分组代码 */
                                ContactInfoBean contact = new ContactInfoBean();
                                // A new header gets the children of all friends whose first group
                                // is this name. Example: friends A (no group), B and C (group x)
                                // give [我的好友:{A}, x:{B,C}], and C finds x already at index 1.
                                contact.setHolderType(1);
                                contact.setExpand(true);
                                contact.setParent(f.getGroupNames().get(0));
                                contact.setGroup(false);
                                contact.setType(1);

                                List<ContactInfoBean> list = new ArrayList<>();
                                for (TIMFriend friend2 : v) {
                                    if (friend2.getGroupNames().size() > 0) {
                                        ContactInfoBean contact2 = new ContactInfoBean();
                                        if (contact.getParent().equals(friend2.getGroupNames().get(0))) {
                                            contact2.setIdentifier(friend2.getIdentifier());
                                            String name = friend2.getIdentifier();
                                            // The nickname is used when it is non-empty, else the
                                            // identifier.
                                            if (friend2.getTimUserProfile().getNickName() != null && !friend2.getTimUserProfile().getNickName().equals("")) {
                                                name = friend2.getTimUserProfile().getNickName();
                                            }
                                            contact2.setName(name);
                                            contact2.setSign(friend2.getTimUserProfile().getSelfSignature());
                                            contact2.setUrl(friend2.getTimUserProfile().getFaceUrl());
                                            contact2.setGroup(false);
                                            list.add(contact2);
                                        }
                                    }
                                    // Set on each pass of the inner loop, but it is always the
                                    // same list object, so the header ends up with all its
                                    // members.
                                    contact.setChildList(list);
                                }
                                mProvider.dataSource.add(contact);
                            }
                        } else {
                            String name = f.getIdentifier();
                            if (f.getTimUserProfile().getNickName() != null && !f.getTimUserProfile().getNickName().equals("")) {
                                name = f.getTimUserProfile().getNickName();
                            }
                            contactInfoBean2.setName(name);
                            contactInfoBean2.setSign(f.getTimUserProfile().getSelfSignature());
                            contactInfoBean2.setIdentifier(f.getIdentifier());
                            contactInfoBean2.setUrl(f.getTimUserProfile().getFaceUrl());
                            contactInfoBean2.setGroup(false);
                            // Relies on index 0 being the "我的好友" header added above.
                            mProvider.dataSource.get(0).getChildList().add(contactInfoBean2);
                        }
                    }
                    // The friend rows already carry their names and pictures from the friend list,
                    // so no setIcon call is made here.
                    callback.onSuccess(null);
                }
            });
            //设置好友监听事件
            TIMManager.getInstance().addMessageListener(messageListener = new TIMMessageListener() {
                // Unlike the type 0 listener, this one does not skip events caused by this user.
                @Override
                public boolean onNewMessages(List<TIMMessage> msgs) {
                    for (int i = 0; i < msgs.size(); i++) {
                        if (msgs.get(i).getElement(0) instanceof TIMSNSSystemElem) {
                            TIMSNSSystemElem timsnsSystemElem = (TIMSNSSystemElem) msgs.get(i).getElement(0);
                            switch (timsnsSystemElem.getSubType()) {
                                // A friend was added; the new row holds only the identifier until
                                // setIcon fills in name and picture.
                                case TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND:
                                    List<String> idList = timsnsSystemElem.getRequestAddFriendUserList();
                                    for (String o : idList) {
                                        // The friend is taken out of every group first, so a
                                        // repeated add event does not list them twice.
                                        isExit("我的好友", o);
                                        ContactInfoBean contact2 = new ContactInfoBean();
                                        contact2.setIdentifier(o);
                                        contact2.setGroup(false);
                                        contact2.setType(1);

                                        if (mProvider == null) {
                                            mProvider = new ContactProvider();
                                        }
                                        // If no "我的好友" header exists, updateData turns contact2
                                        // itself into that header and returns -1; then no profile
                                        // is fetched and the callback is told to refresh.
                                        int groupIndex = updateData("我的好友", contact2);
                                        if (groupIndex != -1) {
                                            // Profiles are fetched for every child of the group,
                                            // and setIcon then calls back.
                                            setIcon(mProvider.dataSource.get(groupIndex).getChildList(), callback);
                                        } else {
                                            callback.onSuccess(null);
                                        }
                                    }
                                    break;
                                case TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND:
                                    List<String> list2 = timsnsSystemElem.getDelRequestAddFriendUserList();
                                    for (String o : list2) {
                                        // Removes the friend from each group's children; unlike
                                        // the other callbacks this one passes the list itself to
                                        // onSuccess.
                                        deleteData(o);
                                        callback.onSuccess(mProvider.dataSource);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    return false;
                }
            });
        }

        if (type == 2) {
            // Fetches the groups now; the listener below reloads the whole list after changes.
            getGroupList(callback);
            //设置群组监听事件
            TIMManager.getInstance().addMessageListener(messageListener = new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> timMessageList) {
                    // Each matching message starts a full reload, so a batch with several group
                    // events runs several fetches, each clearing the list first.
                    for (int i = 0; i < timMessageList.size(); i++) {
                        // Group system events: dissolved, removed from, left, created, invited to,
                        // and invitation accepted.
                        if (timMessageList.get(i).getElement(0) instanceof TIMGroupSystemElem) {
                            TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem) timMessageList.get(i).getElement(0);
                            if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                                getGroupList(callback);
                            }
                            if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                                getGroupList(callback);
                            }
                            if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE) {
                                getGroupList(callback);
                            }
                            if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE) {
                                getGroupList(callback);
                            }
                            if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE) {
                                getGroupList(callback);
                            }
                            if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITATION_ACCEPTED_TYPE) {
                                getGroupList(callback);
                            }
                        } else if (timMessageList.get(i).getElement(0) instanceof TIMGroupTipsElem) {
                            TIMGroupTipsElem timGroupTipsElem = (TIMGroupTipsElem) timMessageList.get(i).getElement(0);
                            List<TIMGroupTipsElemGroupInfo> timGroupTipsElemGroupInfoList = timGroupTipsElem.getGroupInfoList();
                            // Only the first info entry of a tips element is checked, and only a
                            // change of group name or group picture leads to a reload.
                            if (timGroupTipsElemGroupInfoList.size() > 0) {
                                TIMGroupTipsGroupInfoType timGroupTipsGroupInfoType = timGroupTipsElemGroupInfoList.get(0).getType();
                                if (timGroupTipsGroupInfoType == TIMGroupTipsGroupInfoType.ModifyName) {
                                    getGroupList(callback);
                                } else if (timGroupTipsGroupInfoType == TIMGroupTipsGroupInfoType.ModifyFaceUrl) {
                                    getGroupList(callback);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Appends contactInfoBean to the header named parent and returns that header's index. If there
     * is no such header, contactInfoBean is turned into a "我的好友" header and put at the top, and -1
     * is returned. That new header is always named "我的好友", whatever parent was passed.
     */
    private int updateData(final String parent, ContactInfoBean contactInfoBean) {
        int groupIndex = checkGroupExist(parent);
        if (groupIndex != -1) {
            mProvider.dataSource.get(groupIndex).getChildList().add(contactInfoBean);
        } else {
            List<ContactInfoBean> list = new ArrayList<>();
            contactInfoBean.setHolderType(1);
            contactInfoBean.setExpand(true);
            contactInfoBean.setParent("我的好友");
            list.add(contactInfoBean);
            mProvider.dataSource.addAll(0, list);
        }
        return groupIndex;
    }

    /**
     * Removes id from the child list of each header, at most once per header.
     */
    private void deleteData(String id) {
        for (ContactInfoBean user : mProvider.dataSource) {
            int index = 0;
            for (ContactInfoBean child : user.getChildList()) {
                if (child.getIdentifier().equals(id)) {
                    user.getChildList().remove(index);
                    // The break right after remove ends the for-each loop, which would otherwise
                    // fail on the changed list.
                    break;
                }
                index++;
            }
        }
    }

    //分组 是否存在 遍历数据源
    private int checkGroupExist(String groupName) {
        // Returns the index of the first entry whose parent equals groupName, or -1. It calls
        // getParent() on each entry, so it is meant for the type 1 list, where every entry is a
        // header.
        int index = 0;
        for (ContactInfoBean contactInfoBean : mProvider.dataSource) {
            if (contactInfoBean.getParent().equals(groupName)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public void addUnreadWatcher(SessionManager.MessageUnreadWatcher watcher) {
        // Uses equals, so adding the same watcher again has no effect.
        if (!mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
        }
    }

    /**
     * Sends the current unReadNum to each watcher in order; it does not recount the list.
     */
    public void updateUnreadTotal() {
        for (int i = 0; i < mUnreadWatchers.size(); i++) {
            SessionManager.MessageUnreadWatcher watcher = mUnreadWatchers.get(i);
            watcher.updateUnread(unReadNum);
        }
    }

    private void getGroupList(final IUIKitUICallback callback) {
        // Cleared before the fetch; if the fetch fails the list stays empty and onFail is called.
        mProvider.dataSource.clear();
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                callback.onFail(null);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> infoList) {
                // Each group becomes one type 2 row with the group's id, name and picture, marked
                // as a group.
                List<ContactInfoBean> contactInfoBeanList = new ArrayList<>();
                for (TIMGroupBaseInfo info : infoList) {
                    ContactInfoBean contactInfoBean = new ContactInfoBean();
                    contactInfoBean.setIdentifier(info.getGroupId());
                    contactInfoBean.setName(info.getGroupName());
                    contactInfoBean.setUrl(info.getFaceUrl());
                    contactInfoBean.setGroup(true);
                    contactInfoBeanList.add(contactInfoBean);
                    contactInfoBean.setType(2);
                }
                if (mProvider == null) {
                    mProvider = new ContactProvider();
                }
                // Appended, not replacing, so rows added between the clear and this reply stay in
                // the list.
                mProvider.dataSource.addAll(contactInfoBeanList);
                callback.onSuccess(null);
            }
        });
    }

    //新的朋友 判断是否存在
    private int isExit(String name, int yanz) {
        // Returns the index of the first row with this identifier and this yanz value, or -1; used
        // on the flat type 0 list.
        for (int i = 0; i < mProvider.dataSource.size(); i++) {
            ContactInfoBean contactInfoBean = mProvider.dataSource.get(i);
            if (contactInfoBean.getIdentifier().equals(name) && contactInfoBean.getYanz() == yanz) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes name out of every header's child list and returns the index of the last header it was
     * found in, or -1. The group argument is not read.
     */
    private int isExit(String group, String name) {
        int found = -1;
        for (int i = 0; i < mProvider.dataSource.size(); i++) {
            ContactInfoBean contactInfoBean = mProvider.dataSource.get(i);
            int index = 0;
            for (ContactInfoBean child : contactInfoBean.getChildList()) {
                if (child.getIdentifier().equals(name)) {
                    contactInfoBean.getChildList().remove(index);
                    found = i;
                    // As in deleteData, leaving the for-each right after remove keeps the loop
                    // from going on over the changed list.
                    break;
                }
                index++;
            }
        }
        return found;
    }

    /**
     * Fetches the profile of the single user k and writes picture and display name into the given
     * row. Nothing is called back, and an error is only logged.
     */
    private void setIcon(final String k, final ContactInfoBean contactInfoBean) {
        List<String> user = new ArrayList<>();
        user.add(k);
        // With one identifier asked for, the loop below normally runs at most once.
        TIMFriendshipManager.getInstance().getUsersProfile(user, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Log.e("contact", i + s);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfileList) {
                for (TIMUserProfile profile : timUserProfileList) {
                    Log.e("contact", "identifier: " + profile.getIdentifier() + " nickName: " + profile.getNickName() + " remark: " + profile.getFaceUrl());
                    contactInfoBean.setUrl(profile.getFaceUrl());
                    String nick = profile.getIdentifier();
                    if (profile.getNickName() != null && !profile.getNickName().equals("")) {
                        nick = profile.getNickName();
                    }
                    contactInfoBean.setName(nick);
                }
            }
        });
    }

    /**
     * Profiles are paired with entries by identifier, whatever their order or any entry added
     * meanwhile. Entries with no returned profile keep their old url, name and sign.
     */
    private void setIcon(final List<ContactInfoBean> list, final IUIKitUICallback callback) {
        // Identifiers are gathered now; rows added after this point are not part of the request.
        List<String> user = new ArrayList<>();
        for (ContactInfoBean contactInfoBean : list) {
            user.add(contactInfoBean.getIdentifier());
        }
        TIMFriendshipManager.getInstance().getUsersProfile(user, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Log.e("contact", i + s);
                // On failure the callback still reports success, so the UI shows the rows with the
                // names and pictures they already had.
                callback.onSuccess(null);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfileList) {
                for (TIMUserProfile profile : timUserProfileList) {
                    Log.e("contact", "identifier: " + profile.getIdentifier() + " nickName: " + profile.getNickName() + " remark: " + profile.getFaceUrl());
                    // The nickname is used when it is non-empty, otherwise the identifier. For
                    // example, a profile with an empty nickname shows its identifier.
                    String nick = profile.getIdentifier();
                    if (profile.getNickName() != null && !profile.getNickName().equals("")) {
                        nick = profile.getNickName();
                    }
                    // Each profile is matched against every row, so two rows with the same
                    // identifier, such as the yanz 1 and yanz 4 rows of one user, both get
                    // updated.
                    for (ContactInfoBean contactInfoBean : list) {
                        if (profile.getIdentifier().equals(contactInfoBean.getIdentifier())) {
                            contactInfoBean.setUrl(profile.getFaceUrl());
                            contactInfoBean.setName(nick);
                            contactInfoBean.setSign(profile.getSelfSignature());
                        }
                    }
                }
                // Called once after all profiles are applied.
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Returns the live provider, not a copy; later loads and listener events change the list the
     * caller holds.
     */
    public ContactProvider getContactProvider() {
        return mProvider;
    }

    public void addFriend(String identifier, final IUIKitUICallback callback) {

    }

    public void delFriend(String identifier, IUIKitUICallback callback) {

    }

    public void getFriendRequest() {

    }
}
