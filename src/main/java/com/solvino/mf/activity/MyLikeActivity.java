/*
 * Shows a paged, day-grouped list of users for one of four relation lists, chosen by the name
 * extra, which is also the title. getData picks the endpoint from that name and sends the page
 * parameters through HttpUtil. It turns each reply into day groups, each holding the users whose
 * createTime starts with that date. Pull-to-refresh, adapter load-more and refreshAdapter share
 * page, pageNum, isLoad and isRefresh: a first page replaces listData, later pages append to it,
 * and refreshAdapter resets the flags and load-more once a reply is handled.
 */
package com.solvino.mf.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.solvino.mf.R;
import com.solvino.mf.adapter.MyLikeRecylcerAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.interfaces.OnCustomClickListener;
import com.solvino.mf.model.CurrentModel;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.view.CustomTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 我喜欢的
 */
public class MyLikeActivity extends BaseActivity {
    private static String TAG = MyLikeActivity.class.getSimpleName();

    /**
     * name is both the title and the key getData uses to pick an endpoint, and getData maps only
     * four names.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.setClass(context, MyLikeActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    private MyLikeRecylcerAdapter adapter;
    private List<CurrentModel> listData = new ArrayList<>();
    /**
     * Number of pages loaded so far; 0 makes the next reply replace the list.
     */
    private int page = 0;
    private int pageNum = 0;
    private int pagesize = 20;
    /**
     * isLoad blocks pull-to-refresh during a load-more, and isRefresh blocks load-more during a
     * refresh; refreshAdapter clears both.
     */
    private boolean isLoad, isRefresh;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_like;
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
        titleBar.setTitle(getIntent().getStringExtra("name"));

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!isLoad) {
                    page = 0;
                    isRefresh = true;
                    getData();
                }
            }
        });
        refresh.setEnableLoadMore(false);
        OnCustomClickListener onCustomClickListener = new OnCustomClickListener() {
            @Override
            public void onClickChild(View view, int childPosition, int position) {
                // A child is one user inside a day group, and its uid opens that user's profile.
                UserInfoActivity.start(MyLikeActivity.this, listData.get(position).getListCurrent().get(childPosition).getUid());
            }

            @Override
            public void onClick(View view, int position) {
                if (view.getId() == R.id.delete) {
                    // Removes the whole day group from the local list and animates its removal.
                    listData.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }
        };
        adapter = new MyLikeRecylcerAdapter(R.layout.recycler_item_my_like, listData, onCustomClickListener);

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        adapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f, 1), ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f, 1)};
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!isRefresh) {
                    isLoad = true;
                    recycler.post(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                }
            }
        });
        // The first load runs with page 0 and both flags unset.
        getData();
    }

    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        // The server gets a one-based page number, so page 0 sends "1".
        params.put("pageNum", "" + (page + 1));
        params.put("pageSize", "" + pagesize);
        params.put("userId", Preferences.getUid());
        String url = "";
        // A name outside these four cases leaves url empty.
        switch (getIntent().getStringExtra("name")) {
            case "我喜欢的":
                url = "http://203.0.113.10:8888/user/collection/Ilike";
                break;
            case "喜欢我的":
                url = "http://203.0.113.10:8888/user/collection/likeMe";
                break;
            case "互相喜欢":
                url = "http://203.0.113.10:8888/user/collection/eachlike";
                break;
            case "看过我的":
                url = "http://203.0.113.10:8888/user/collection/seeMe";
                break;
        }
        HttpUtil.getAsyncPostBodyHeadersToken(url, params, new NetCallBack() {
            @Override
            public void onSucceed(String s) {
                try {
                    if (page == 0)
                        listData.clear();
                    int start = listData.size();

                    JSONObject response = new JSONObject(s);
                    JSONArray array = response.getJSONObject("data").optJSONArray("list");
                    // Rounded up: a total of 21 with pagesize 20 gives pageNum 2.
                    pageNum = (int) Math.ceil((double) response.getJSONObject("data").getInt("total") / pagesize);

                    if (array != null) {
                        // tempTime holds the date of the last group made, so consecutive entries
                        // with the same date produce only one group.
                        String tempTime = "";
                        for (int i = 0; i < array.length(); i++) {
                            String time = array.getJSONObject(i).getString("createTime");
                            // Only the first ten characters are compared; shorter strings are kept
                            // whole.
                            if (time.length() > 10)
                                time = time.substring(0, 10);
                            if (!tempTime.equals(time)) {
                                CurrentModel tempData = new CurrentModel();
                                tempTime = time;
                                tempData.setTime(tempTime);

                                // collect every entry of this day into one group
                                List<CurrentModel> tempList = new ArrayList<>();
                                // Scans the whole page again, e.g. dates D1, D1, D2 give a D1
                                // group of two users and a D2 group of one.
                                for (int j = 0; j < array.length(); j++) {
                                    if (tempTime.equals(array.getJSONObject(j).getString("createTime").substring(0, 10))) {
                                        CurrentModel tempListData = new CurrentModel();
                                        tempListData.setUid(array.getJSONObject(j).optString("userId"));
                                        tempListData.setName(array.getJSONObject(j).optString("userName"));
                                        // picBase becomes the icon shown for that user.
                                        tempListData.setIcon(array.getJSONObject(j).optString("picBase"));

                                        tempList.add(tempListData);
                                    }
                                }
                                tempData.setListCurrent(tempList);

                                listData.add(tempData);
                            }
                        }
                    }

                    page++;
                    // start and the inserted count are measured in day groups, not users.
                    if (page != 1)
                        adapter.notifyItemRangeInserted(start, listData.size() - start);
                    else
                        adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, " onSucceed " + e.getMessage());
                    // Redraws after a parse failure, because the list may already have been
                    // cleared.
                    adapter.notifyDataSetChanged();
                }
                refreshAdapter();
            }

            @Override
            public void onFailure(String s) {
                // Resets the flags and load-more state so a later refresh or load-more can run.
                refreshAdapter();
                Log.e(TAG, " onFailure " + s);
            }
        });
    }

    private void refreshAdapter() {
        adapter.loadMoreComplete();
        refresh.finishRefresh();
        // Load-more stays on while page is below pageNum, and the adapter shows its end state once
        // page reaches it.
        boolean isLast = page >= pageNum;
        adapter.setEnableLoadMore(!isLast);
        if (isLast)
            adapter.loadMoreEnd();
        isLoad = false;
        isRefresh = false;

        // The empty view is hidden first and shown again only when no day groups remain.
        closeNoData();
        if (listData.size() == 0)
            showNoData();
    }

    @Override
    public void initData() {
        super.initData();
    }
}
