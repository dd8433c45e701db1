/*
 * Lets the user move one friend, identified by the IDENTIFY extra, from its current group, named
 * by the PARENT extra, into another friend group. The list shows a local default entry "我的好友" (my
 * friends) followed by each group that the IM SDK returns, with the PARENT row marked selected.
 * The list is rebuilt in onResume, so it refreshes after the user returns from the group editing
 * screen opened by the title bar's right text. Tapping a different row asks for confirmation, then
 * removes the friend from a group, adds it to one, or both, through TIMFriendshipManager. On
 * success the screen closes and a MessageEvent(0) is posted on EventBus.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvino.mf.R;
import com.solvino.mf.adapter.GroupsManagerAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.model.GroupsModel;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.utils.RecycleViewDivider;
import com.solvino.mf.view.CustomTitleBar;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupsManagerActivity extends BaseActivity {

    /**
     * PARENT must be set. When the target is not the default entry, the code calls equals on it
     * directly. IDENTIFY is the single friend id passed to every SDK call.
     */
    public static void start(Context context, String identify, String parent) {
        Intent intent = new Intent();
        intent.putExtra(IDENTIFY, identify);
        intent.putExtra(PARENT, parent);
        intent.setClass(context, GroupsManagerActivity.class);
        context.startActivity(intent);
    }

    private static final String IDENTIFY = "identify";
    private static final String PARENT = "parent";


    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    /**
     * getData clears and refills listData, and setSelect rewrites its select flags. The adapter is
     * notified after each change.
     */
    private GroupsManagerAdapter adapter;
    private List<GroupsModel> listData = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_group_manager;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupsOperateActivity.start(mContext);
            }
        });
        // Rows are laid out vertically with a gray divider drawable between items.
        adapter = new GroupsManagerAdapter(R.layout.recycler_item_group, listData);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, R.drawable.item_recy_gray_1));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Tapping the row of the current group only shows an "already in group" toast.
                // Names are compared by string equality.
                if(listData.get(position).getName().equals(getIntent().getStringExtra(PARENT))){
                    Toast.makeText(getApplicationContext(),
                            "已在分组", Toast.LENGTH_SHORT).show();
                }else {
                    new AlertDialog.Builder(GroupsManagerActivity.this).
                            setTitle("是否移动分组到"+listData.get(position).getName()+"?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The selection mark moves to the tapped row as soon as the user
                            // confirms, before any SDK call has answered, and it is not reset if
                            // the call fails.
                            setSelect(position);
                            // Three cases follow. Moving to the default entry, which is added
                            // locally and not fetched, only removes the friend from PARENT. Moving
                            // out of the default entry only adds the friend to the target group.
                            // Moving between two named groups first removes the friend from PARENT
                            // and adds it to the target only inside that removal's success
                            // callback. If that add fails, the friend is already out of PARENT and
                            // the failure toast is shown.
                            final List<String> identify = new ArrayList<>();
                            identify.add(getIntent().getStringExtra(IDENTIFY));
                            //已经加好友，切换分组
                            if (listData.get(position).getName().equals("我的好友")) {
                                TIMFriendshipManager.getInstance().deleteFriendsFromFriendGroup(getIntent().getStringExtra(PARENT), identify, new TIMValueCallBack<List<TIMFriendResult>>() {
                                    @Override
                                    public void onError(int i, String s) {
                                        // Each error shows the SDK's message after the failure
                                        // prefix, and the screen stays open so the user can try
                                        // again.
                                        Toast.makeText(getApplicationContext(),
                                                "移动失败:" + s, Toast.LENGTH_SHORT).show();
                                    }
                                    @Override
                                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                        Toast.makeText(getApplicationContext(),
                                                "分组成功", Toast.LENGTH_SHORT).show();
                                        // Every success path calls outActivity and then posts
                                        // MessageEvent(0), so any EventBus subscriber can react to
                                        // the change.
                                        outActivity();
                                        EventBus.getDefault().post(new MessageEvent(0));
                                    }
                                });
                            } else if (getIntent().getStringExtra(PARENT).equals("我的好友")) {
                                TIMFriendshipManager.getInstance().addFriendsToFriendGroup(listData.get(position).getName(),
                                        identify, new TIMValueCallBack<List<TIMFriendResult>>() {
                                            @Override
                                            public void onError(int i, String s) {
                                                Toast.makeText(getApplicationContext(),
                                                        "移动失败:" + s, Toast.LENGTH_SHORT).show();
                                            }
                                            @Override
                                            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                                Toast.makeText(getApplicationContext(),
                                                        "分组成功", Toast.LENGTH_SHORT).show();
                                                outActivity();
                                                EventBus.getDefault().post(new MessageEvent(0));
                                            }
                                        });
                            } else {
                                TIMFriendshipManager.getInstance().deleteFriendsFromFriendGroup(getIntent().getStringExtra(PARENT),
                                        identify, new TIMValueCallBack<List<TIMFriendResult>>() {
                                            @Override
                                            public void onError(int i, String s) {
                                                Toast.makeText(getApplicationContext(),
                                                        "移动失败:" + s, Toast.LENGTH_SHORT).show();
                                            }
                                            @Override
                                            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                                TIMFriendshipManager.getInstance().addFriendsToFriendGroup(listData.get(position).getName(),
                                                        identify, new TIMValueCallBack<List<TIMFriendResult>>() {
                                                            @Override
                                                            public void onError(int i, String s) {
                                                                Toast.makeText(getApplicationContext(),
                                                                        "移动失败:" + s, Toast.LENGTH_SHORT).show();
                                                            }
                                                            @Override
                                                            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                                                Toast.makeText(getApplicationContext(),
                                                                        "分组成功", Toast.LENGTH_SHORT).show();
                                                                outActivity();
                                                                EventBus.getDefault().post(new MessageEvent(0));
                                                            }
                                                        });
                                            }
                                        });
                            }
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after groups are created or deleted in
        // GroupsOperateActivity, which calls outActivity on success.
        getData();
    }

    private void getData() {
        // An empty list of group names is passed to getFriendGroups. An error is only logged, and
        // listData keeps its old contents.
        TIMFriendshipManager.getInstance().getFriendGroups(new ArrayList<String>(), new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {
                Log.e("error " ,s +" code:" + i);

            }
            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                Log.e("onSuccess " ,  " timFriendGroups:" + timFriendGroups.toString());
                listData.clear();
                // The default entry always comes first, so SDK groups start at index 1. For
                // example, groups A and B with PARENT "B" give the rows default, A, B, with B
                // selected.
                GroupsModel groupsModel = new GroupsModel();
                groupsModel.setName("我的好友");
                if(groupsModel.getName().equals(getIntent().getStringExtra(PARENT))){
                    groupsModel.setSelect(true);
                }
                listData.add(groupsModel);
                for(TIMFriendGroup timFriendGroup : timFriendGroups){
                    GroupsModel groupsModel1 = new GroupsModel();
                    groupsModel1.setName(timFriendGroup.getName());
                    if(timFriendGroup.getName().equals(getIntent().getStringExtra(PARENT))){
                        groupsModel1.setSelect(true);
                    }
                    listData.add(groupsModel1);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Walks listData with the counter j, so only the row at index i ends up selected and all other
     * rows are cleared. For example, i = 2 with four rows leaves only the third row selected. An i
     * outside 0..size-1 clears every row.
     */
    private void setSelect(int i){
        int j = 0;
        for(GroupsModel model : listData){
            model.setSelect(false);
            if(j == i){
                model.setSelect(true);
            }
            j++;
        }
        adapter.notifyDataSetChanged();
    }
}
