/*
 * Shows the posts returned for the stored user id in a paged list with pull-to-refresh and
 * load-more, and lets the user delete a post or open its details or pictures. getData requests one
 * page and parses the JSON reply into CurrentModel rows in listData, then notifies the adapter.
 * Every page request ends in refreshAdapter, which stops both loading indicators, turns load-more
 * off once page reaches pageNum and shows the empty view when no rows remain. page counts the
 * pages already loaded, so at page 0 the next reply replaces the list. The isLoad and isRefresh
 * flags keep a pull-refresh and a load-more from running at once. The first page is fetched from
 * onResume, and an EventBus MessageEvent with code 0 starts a fresh refresh.
 */
package com.solvino.mf.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.solvino.mf.R;
import com.solvino.mf.adapter.CurrentRecylcerAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.interfaces.OnCustomClickListener;
import com.solvino.mf.model.CurrentModel;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.utils.imageviewpager.ShowImagesDialog;
import com.solvino.mf.view.CustomTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyCurrentActivity extends BaseActivity {
    private static String TAG = "MyCurrentActivity";
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;

    private CurrentRecylcerAdapter adapter;
    private List<CurrentModel> listData = new ArrayList<>();
    /**
     * Number of pages loaded so far; the request asks for page+1, and 0 means the next successful
     * reply clears listData first.
     */
    private int page = 0;
    /**
     * Total page count from the last reply, ceil(total / pagesize); for example, a total of 45
     * with pagesize 20 gives 3.
     */
    private int pageNum = 0;
    private int pagesize=20;
    /**
     * isLoad is true while a load-more fetch is pending and isRefresh while a pull-refresh is;
     * refreshAdapter clears both.
     */
    private boolean isLoad;
    private boolean isRefresh;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_current;
    }

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MyCurrentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so that Event receives MessageEvent
        // posts.
        EventBus.getDefault().register(this);
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
        titleBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushActivity.start(MyCurrentActivity.this);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull is ignored while a load-more is still fetching; otherwise it restarts
                // from the first page.
                if (!isLoad) {
                    page=0;
                    isRefresh=true;
                    getData();
                }
            }
        });
        // The layout's own load-more is off; paging is driven by the adapter's load-more listener
        // set below.
        refresh.setEnableLoadMore(false);
        OnCustomClickListener customClickListener = new OnCustomClickListener() {
            @Override
            public void onClickChild(View view,int index,int pos) {
                // pos picks the row, and index picks the picture within that row where the viewer
                // opens.
                new ShowImagesDialog(mContext,listData.get(pos).getListPic(),index).show();
            }
            @Override
            public void onClick(View view, int pos) {
                // Only taps on the delete view act; the confirmation title shows a 1-based row
                // number, so pos 0 reads as item 1.
                if(view.getId()==R.id.delete){
                    new AlertDialog.Builder(MyCurrentActivity.this)
                            .setTitle("是否删除第"+(pos+1)+"条发布的内容？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete(pos);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        };
        adapter = new CurrentRecylcerAdapter(R.layout.recycler_item_current_exec,listData,true,customClickListener);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        //初始化动画样式
        adapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f, 1),
                        ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f, 1)
                };
            }
        });
        //添加item点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CurrentInfoActivity.start(mContext,listData.get(position));
            }
        });
        //设置加载更多的监听器
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skipped while a pull-refresh is pending; posting to the RecyclerView runs
                // getData on a later pass of the UI queue instead of inside the adapter's
                // callback.
                if(!isRefresh){
                    isLoad=true;
                    recycler.post(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 0 each time the screen resumes, which is also how the first page
        // loads, since initView fetches nothing; skipped while a pull-refresh is already running.
        if(!isRefresh){
            page=0;
            getData();
        }
    }

    /**
     * Sends page page+1 of size pagesize, with the user id and type 1, as a post body through
     * HttpUtil's token-header call.
     */
    private void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("pageNum",(page+1)+"");
        map.put("pageSize",pagesize+"");
        map.put("userId", Preferences.getUid());
        map.put("type","1");
        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.1:8888/user/neihan/findByFY", map, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    // The list is cleared before the code is checked, so a first-page reply with a
                    // non-zero code also empties it.
                    if(page==0) listData.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if(code.equals("0")){
                        // Index where this page's rows begin, used for the range insert below.
                        int start = listData.size();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        pageNum =(int) Math.ceil(Double.valueOf(jsonObject.getJSONObject("data").getInt("total"))/pagesize);
                        for (int i=0;i<jsonArray.length();i++) {
                            // Entries without a userConnotationbase object are skipped, so a page
                            // can add fewer rows than it lists.
                            JSONObject object0 = jsonArray.getJSONObject(i).optJSONObject("userConnotationbase");
                            if (object0!=null) {
                                CurrentModel model = new CurrentModel();
                                model.setId(object0.optString("id"));
                                model.setUid(object0.optString("userId"));
                                model.setName(object0.optString("userName"));
                                model.setTitle(object0.optString("component"));
                                model.setTime(object0.optString("createTime"));
                                model.setClassfy(Utils.getJSONObjectName(object0, "classfy"));
                                model.setStatus(Utils.getJSONObjectName(object0, "status"));
                                model.setPrize(Utils.getJSONObjectName(object0, "prize"));
                                List<String> list = new ArrayList<>();
                                JSONArray array = jsonArray.getJSONObject(i).optJSONArray("pics");
                                if(array!=null){
                                    for (int j=0;j<array.length();j++){
                                        String url =Utils.getJSONObjectName(array.getJSONObject(j),"picUrl");
                                        // Empty picUrl values are left out of the picture list.
                                        if(!url.equals("")) list.add(url);
                                    }
                                }
                                model.setListPic(list);
                                listData.add(model);
                            }
                        }
                        // page advances only on code 0; any other code leaves it unchanged, so the
                        // same page is requested next time.
                        page++;
                        // After the increment, page is 1 for a first page that was just cleared,
                        // so the whole list is redrawn; later pages announce only the added rows,
                        // e.g. start 20 with 15 new rows inserts positions 20 to 34.
                        if(page!=1){
                            adapter.notifyItemRangeInserted(start, listData.size() - start);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // A parse error still redraws the list, because it may have been cleared
                    // above.
                    Log.e(TAG + " onSucceed", e.toString());
                    adapter.notifyDataSetChanged();
                }
                refreshAdapter();
            }

            @Override
            public void onFailure(String result) {
                Log.e(TAG + " onFailure", result);
                // refreshAdapter touches views, so the failure path posts it to the main thread's
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapter();
                    }
                });
            }
        });
    }

    /**
     * Called after every page request and after a successful delete. isLast compares loaded pages
     * to the total: page 3 with pageNum 3, or pageNum 0 for an empty result, disables load-more
     * and shows its end state.
     */
    private void refreshAdapter(){
        adapter.loadMoreComplete();
        refresh.finishRefresh();
        boolean isLast=page >= pageNum;
        adapter.setEnableLoadMore(!isLast);
        if(isLast) adapter.loadMoreEnd();
        isLoad=false;
        isRefresh=false;
        // The empty view is hidden first and shown again only if no rows remain.
        closeNoData();
        if(listData.size()==0)showNoData();
    }

    /**
     * position is captured when the confirmation is tapped. The row is removed locally only when
     * the server replies with code 0, and the msg field is shown as a toast for any reply that
     * parses.
     */
    private void delete(final int position){
        showDialog();
        HttpUtil.getAsyncGET("http://203.0.113.1:8888/user/neihan/delete?id="+listData.get(position).getId(),new NetCallBack(){
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if(code.equals("0")){
                        listData.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rechecks paging and the empty view; for example, deleting the last row
                        // shows the empty view.
                        refreshAdapter();
                    }
                    Toask(Utils.getJSONObjectName(jsonObject,"msg"));
                } catch (Exception e) {
                    Log.e(TAG + " onSucceed", e.toString());
                }
                // The progress dialog opened at the start closes on the success path even after a
                // parse error, and also on failure.
                closeDialog();
            }
            @Override
            public void onFailure(String result) {
                closeDialog();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Code 0 calls autoRefresh, which runs the pull-refresh listener above and so reloads from
        // page 0.
        if(messageEvent.getCode()==0) refresh.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when initView never registered this activity.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
