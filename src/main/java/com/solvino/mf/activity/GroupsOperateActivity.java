/*
 * Lists the friend groups and lets the user create a new group or delete an existing one through
 * TIMFriendshipManager. The list is a local default entry "我的好友" followed by each group that the
 * SDK returns, and it is loaded once when the view is set up. The title bar's right icon opens a
 * name-entry dialog for creating a group, and a click on a row's child view asks for confirmation
 * before deleting. A successful create or delete shows a toast, calls outActivity and posts
 * MessageEvent(0) on EventBus.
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
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvino.mf.R;
import com.solvino.mf.adapter.GroupsOperateAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.model.GroupsModel;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.utils.DialogUtils;
import com.solvino.mf.utils.RecycleViewDivider;
import com.solvino.mf.view.CustomTitleBar;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupsOperateActivity extends BaseActivity {
    /**
     * Needs no extras, because the screen fetches the group list itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GroupsOperateActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    private GroupsOperateAdapter adapter;
    /**
     * getData rebuilds this list and the delete dialog reads it. Rows here carry names only, and
     * no selection flag is set.
     */
    private List<GroupsModel> listData = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_group_operate;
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
        titleBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogUtils.Group(GroupsOperateActivity.this, new DialogUtils.OnDiaClickListener() {
                    @Override
                    public void sure(View view) {
                        // Only an EditText passed back by the dialog is used, and any other view
                        // makes the confirm do nothing. The entered text is sent without trimming
                        // or length checks.
                        if(view instanceof EditText){
                            String name = ((EditText)view).getText().toString();
                            List<String> strings = new ArrayList<String>();
                            strings.add(name);
                            List<String> l =new ArrayList<>();
                            // The group is created under the one entered name. The second argument
                            // is an empty list, so no friend ids are passed with it.
                            TIMFriendshipManager.getInstance().createFriendGroup(strings, l, new TIMValueCallBack<List<TIMFriendResult>>() {
                                @Override
                                public void onError(int i, String s) {
                                    Toast.makeText(getApplicationContext(),
                                            "创建失败:" + s, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                    Toast.makeText(getApplicationContext(),
                                            "创建成功", Toast.LENGTH_SHORT).show();
                                    outActivity();
                                    EventBus.getDefault().post(new MessageEvent(0));
                                }
                            });
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        adapter = new GroupsOperateAdapter(R.layout.recycler_item_group_operate, listData);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, R.drawable.item_recy_gray_1));
        recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is fixed when the child view is tapped, and the name is read from
                // listData only after the user confirms.
                new AlertDialog.Builder(GroupsOperateActivity.this).
                        setTitle("是否删除分组：" + listData.get(position).getName()+"?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> l =new ArrayList<>();
                        // Each confirmation deletes a single group, so the list holds only that
                        // name.
                        String groupName = listData.get(position).getName();
                        l.add(groupName);
                        TIMFriendshipManager.getInstance().deleteFriendGroup(l, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                // On failure the SDK's message is added to the failure toast, and
                                // the screen stays open.
                                Toast.makeText(getApplicationContext(),
                                        "删除失败:" + s, Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onSuccess() {
                                Toast.makeText(getApplicationContext(),
                                        "删除成功", Toast.LENGTH_SHORT).show();
                                // On success the screen closes instead of reloading, since getData
                                // runs only from initView.
                                outActivity();
                                EventBus.getDefault().post(new MessageEvent(0));
                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        // Loaded once here, after the adapter exists, because getData's callback notifies it.
        // Unlike GroupsManagerActivity, this screen does not reload on resume.
        getData();
    }

    private void getData() {
        TIMFriendshipManager.getInstance().getFriendGroups(new ArrayList<String>(), new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {
                // An error is only logged, and the list keeps its previous contents.
                Log.e("error " ,s +" code:" + i);

            }
            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                Log.e("onSuccess " ,  " timFriendGroups:" + timFriendGroups.toString());
                listData.clear();
                // The default entry is always row 0, followed by the SDK groups in the order
                // returned. For example, two groups A and B give the rows default, A, B.
                GroupsModel groupsModel = new GroupsModel();
                groupsModel.setName("我的好友");
                listData.add(groupsModel);
                for(TIMFriendGroup timFriendGroup : timFriendGroups){
                    GroupsModel groupsModel1 = new GroupsModel();
                    groupsModel1.setName(timFriendGroup.getName());
                    listData.add(groupsModel1);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
