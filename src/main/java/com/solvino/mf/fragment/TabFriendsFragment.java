/*
 * Shows one contact list panel whose behaviour depends on the tab index passed to newInstance. At
 * index 0 a long press offers to delete the entry locally and taps do nothing. At index 1 taps
 * open a chat, and a long press opens a menu to view the profile, change group, or delete the
 * friend through the IM SDK and the app server. Accept and reject callbacks answer friend
 * requests. An EventBus subscription, registered in initView and dropped in onDestroy, reloads the
 * list on code 0.
 */
package com.solvino.mf.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvino.mf.R;
import com.solvino.mf.activity.GroupsManagerActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.base.BaseFragment;
import com.solvino.mf.im.chat.ChatActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMDelFriendType;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.uikit.business.contact.view.ContactMainPanel;
import com.tencent.qcloud.uikit.business.contact.view.event.ContactPanelEvent;
import com.tencent.qcloud.uikit.common.component.action.PopActionClickListener;
import com.tencent.qcloud.uikit.common.component.action.PopMenuAction;
import com.tencent.qcloud.uikit.common.component.action.PopMenuAdapter;
import com.tencent.qcloud.uikit.common.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TabFriendsFragment extends BaseFragment implements ContactPanelEvent {
    private static final String tag = "TabFriendsFragment";
    public static String TABLAYOUT_FRAGMENT = "tab_fragment";
    public ContactMainPanel contactMainPanel;
    /**
     * Tab index read from the arguments; it stays 0 when none were set, which selects the
     * delete-record behaviour.
     */
    private int position;
    /**
     * Menu actions of the open popup; positions in this list map directly to the ListView rows.
     */
    private List<PopMenuAction> mSessionPopActions = new ArrayList();

    public static TabFriendsFragment newInstance(int index) {
        TabFriendsFragment tabFragment = new TabFriendsFragment();
        Bundle bundle = new Bundle();
        // Stored as a serializable Integer; init casts it back, so the key and the type must
        // match.
        bundle.putSerializable(TABLAYOUT_FRAGMENT, Integer.valueOf(index));
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    public void init() {
        super.init();
        if (getArguments() != null) {
            this.position = ((Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT)).intValue();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_contact;
    }

    protected void BackPress(int backtype) {
    }

    public void initView(View view) {

        super.initView(view);
        // Registration happens here and is undone in onDestroy, so events are delivered only
        // between these two points.
        EventBus.getDefault().register(this);

        this.contactMainPanel = (ContactMainPanel) view.findViewById(R.id.star_contact_panel);
        // The panel receives the tab index before init and initDefault run.
        this.contactMainPanel.setType(this.position);
        this.contactMainPanel.init();
        this.contactMainPanel.disPlayTitleBar(false);
        this.contactMainPanel.disPlayEditText(false);
        this.contactMainPanel.initDefault();
        this.contactMainPanel.setEvent(this);

    }
    /**
     * Runs on the main thread. Code 0 empties the adapter's data and asks the presenter to load
     * contacts again; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){
        switch (messageEvent.getCode()){
            case 0:
                contactMainPanel.mContactList.getAdapter().getDatas().clear();
                contactMainPanel.mPresenter.loadContact();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The isRegistered check keeps unregister from failing when initView never registered this
        // fragment.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
    public void onItemClick(View view, int pos) {
    }

    /**
     * Only tabs other than index 0 open a chat, choosing a group or one-to-one chat by isGroup.
     */
    public void onContactClick(boolean isGroup, String indentify) {
        if (this.position != 0) {
            if (isGroup) {
                ChatActivity.startGroupChat(getActivity(), indentify);
            } else {
                ChatActivity.startC2CChat(getActivity(), indentify);
            }
        }
    }

    /**
     * Index 0 confirms and then deletes the record, index 1 opens the item menu, and other indexes
     * ignore long presses.
     */
    public void onLongClick(View view, final int pos, final String indentify) {
        if (this.position == 0) {
            new AlertDialog.Builder(getContext()).setTitle("是否删除记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // pos indexes the adapter's data list. The entry is removed first, then the
                    // adapter is told to redraw, and then the manager's updateDataLocal runs on
                    // the shortened list.
                    contactMainPanel.mContactList.getAdapter().getDatas().remove(pos);
                    contactMainPanel.mContactList.getAdapter().notifyDataSetChanged();
                    contactMainPanel.mPresenter.manager.updateDataLocal();
                }
            }).setNegativeButton("取消", null).show();
        } else if (this.position == 1) {
            showItemPopMenu(view, pos, indentify);
        }
    }

    /**
     * Builds a three-item menu (profile, group, delete) for the pressed row and shows it as a
     * popup. Clearing mSessionPopActions first keeps row positions equal to these three actions.
     */
    private void showItemPopMenu(View view, final int index, final String indentify) {
        View pop = View.inflate(getContext(), R.layout.pop_menu_layout, null);
        ListView listView = (ListView) pop.findViewById(R.id.pop_menu_list);
        this.mSessionPopActions.clear();
        PopMenuAction pinAction = new PopMenuAction();
        List<PopMenuAction> data = new ArrayList();
        PopMenuAction popMenuAction1 = new PopMenuAction();
        popMenuAction1.setActionName("空间");
        popMenuAction1.setActionClickListener(new PopActionClickListener() {
            public void onActionClick(int postion, Object data) {
                // data is the identifier passed by the row click handler below, hence the String
                // cast.
                UserInfoActivity.startByIndentify(TabFriendsFragment.this.getContext(), (String) data);
            }
        });
        data.add(popMenuAction1);
        PopMenuAction popMenuAction = new PopMenuAction();
        popMenuAction.setActionClickListener(new PopActionClickListener() {
            public void onActionClick(int postion, Object data) {
                // Passes the identifier and the value getParent returns for the row at index to
                // the group manager screen.
                GroupsManagerActivity.start(TabFriendsFragment.this.getContext(), indentify, contactMainPanel.mContactList.getAdapter().getDatas().get(index).getParent());
            }
        });
        popMenuAction.setActionName("分组");
        data.add(popMenuAction);

        PopMenuAction del = new PopMenuAction();
        del.setActionName("删除");
        del.setActionClickListener(new PopActionClickListener() {
            public void onActionClick(int postion, Object data) {
                new AlertDialog.Builder(getContext()).setTitle("是否删除好友").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        List<String> identifyList = new ArrayList();
                        identifyList.add(indentify);
                        // Removes the friendship on both sides through the SDK. The app server is
                        // told only after the SDK reports success; an SDK error ends the flow
                        // here.
                        TIMFriendshipManager.getInstance().deleteFriends(identifyList, TIMDelFriendType.TIM_FRIEND_DEL_BOTH, new TIMValueCallBack<List<TIMFriendResult>>() {
                            public void onError(int code, String desc) {
                            }

                            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("userPhone", Preferences.getUserAccount());
                                    jsonObject.put("friendphone", indentify);
                                    Utils.string2Unicode(jsonObject.toString());
                                    // The server call sends the account and the friend identifier
                                    // as query parameters; its result is only logged on failure.
                                    String url = "http://203.0.113.10:8888/user/friend/delete?userPhone=" +
                                            Preferences.getUserAccount() + "&friendPhone=" + indentify;
                                    HttpUtil.getAsyncGET(url, new NetCallBack() {
                                        @Override
                                        public void onFailure(String e) {
                                            Log.e(tag,"onFailure ");
                                        }
                                        @Override
                                        public void onSucceed(String messageData) {

                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
            }
        });

        data.add(del);
        this.mSessionPopActions.addAll(data);
        PopMenuAdapter adapter = new PopMenuAdapter();
        listView.setAdapter(adapter);
        adapter.setDataSource(this.mSessionPopActions);
        // The popup position comes from the row: a row with right 1080 and top 200 gives 540 and
        // 230.
        final PopupWindow mSessionPopWindow = PopWindowUtil.popupWindow(pop, view, view.getRight() / 2, view.getTop() + 30);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PopMenuAction action = TabFriendsFragment.this.mSessionPopActions.get(position);
                if (action.getActionClickListener() != null) {
                    // Every action receives the pressed row index and its identifier, whichever
                    // menu position was clicked.
                    action.getActionClickListener().onActionClick(index, indentify);
                }
                // The popup closes after any row click, including when the action has no listener.
                mSessionPopWindow.dismiss();
            }
        });
    }

    /**
     * Updates local data and answers the request as accepted. It then posts code 5031 at once,
     * before the SDK callback reports the outcome.
     */
    public void onAddContactClick(View view, String indentify) {
        contactMainPanel.mPresenter.manager.updateDataLocal();
        addFriendResult(indentify, true);
        EventBus.getDefault().post(new MessageEvent(5031));
    }

    /**
     * Same order as accept, but answers the friend request with a rejection.
     */
    public void onDelContactClick(View view, String indentify) {
        contactMainPanel.mPresenter.manager.updateDataLocal();
        addFriendResult(indentify, false);
        EventBus.getDefault().post(new MessageEvent(5031));
    }

    /**
     * Sends either accept-and-add or reject for the request from indentify. On error the contact
     * list is reloaded. Only an accepted request that succeeds is reported to the app server.
     */
    public void addFriendResult(final String indentify, final boolean pass) {
        TIMFriendResponse response = new TIMFriendResponse();
        if (pass) {
            response.setResponseType(TIMFriendResponse.TIM_FRIEND_RESPONSE_AGREE_AND_ADD);
        } else {
            response.setResponseType(TIMFriendResponse.TIM_FRIEND_RESPONSE_REJECT);
        }
        response.setIdentifier(indentify);
        TIMFriendshipManager.getInstance().doResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            public void onError(int i, String s) {
                Log.e( tag,"addFriendResult failed: " + i + "   " + s + " desc");
                contactMainPanel.mPresenter.loadContact();
            }

            public void onSuccess(TIMFriendResult timFriendResult) {
                Log.e( tag,"addFriendResult onSuccess ");
                if (pass) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userPhone", Preferences.getUserAccount());
                        jsonObject.put("friendphone", indentify);
                        Utils.string2Unicode(jsonObject.toString());

                        // The query carries the account and the friend identifier; a failed
                        // request is only logged.
                        String url = "http://203.0.113.10:8888/user/friend/trueFriend?userPhone=" + Preferences.getUserAccount() + "&friendphone=" + indentify;
                        HttpUtil.getAsyncGET(url, new NetCallBack() {
                            @Override
                            public void onFailure(String e) {
                                Log.e( tag,"onFailure ");
                            }

                            @Override
                            public void onSucceed(String messageData) {

                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
