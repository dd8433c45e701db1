/*
 * Shows a paged list of activities the current user joined, split into two tabs whose index is
 * sent to the server as the status value. changeUi switches tabs and starts a first-page load,
 * pull-to-refresh restarts at page zero, and the adapter's load-more callback fetches the next
 * page. getData fills the shared listData from the JSON reply, advances page and notifies the
 * adapter. refreshAdapter then clears the isLoad and isRefresh flags, turns load-more on or off by
 * comparing page with pageNum, and shows the empty view when no rows remain.
 */
package com.solvino.mf.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.solvino.mf.R;
import com.solvino.mf.adapter.CurrentRecylcerAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.interfaces.OnCustomClickListener;
import com.solvino.mf.model.CurrentModel;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 我参与的
 */
public class MyJoinActivity extends BaseActivity {
    private static String TAG = MyJoinActivity.class.getSimpleName();

    /**
     * Starts this screen with a plain explicit intent and no extras, so it always opens on the tab
     * chosen in initView.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyJoinActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    @Bind(R.id.old)
    TextView old;
    @Bind(R.id.proces)
    TextView proces;
    private CurrentRecylcerAdapter adapter;
    private List<CurrentModel> listData = new ArrayList<>();
    private int type = 0;// 0已结束  1进行中
    /**
     * Number of pages already loaded; 0 makes the next reply replace the list, and each request
     * asks for page + 1.
     */
    private int page = 0;
    /**
     * Total page count from the last reply; load-more stays enabled while page is below it.
     */
    private int pageNum = 0;
    private int pagesize = 20;
    /**
     * isLoad blocks pull-to-refresh while a load-more or tab switch runs, and isRefresh blocks
     * load-more while a first-page load runs; refreshAdapter clears both.
     */
    private boolean isLoad, isRefresh;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_join;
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
        old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUi(0);
            }
        });
        proces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUi(1);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ignored while a page is loading, so a refresh cannot clear the list under a
                // load-more that is appending to it.
                if (!isLoad) {
                    page = 0;
                    isRefresh = true;
                    getData();
                }
            }
        });
        // Paging comes from the adapter's load-more, not from the refresh layout.
        refresh.setEnableLoadMore(false);
        OnCustomClickListener onCustomClickListener = new OnCustomClickListener() {
            @Override
            public void onClickChild(View view, int childPosition, int position) {
                // Opens the tapped row's pictures, starting at the picture that was tapped.
                new ShowImagesDialog(mContext, listData.get(position).getListPic(), childPosition).show();
            }

            @Override
            public void onClick(View view, int position) {
                if (view.getId() == R.id.touxiang) {
                    // When the tapped view has id touxiang, a classfy of "0" opens the poster's
                    // profile by uid, and any other value opens the item's detail screen.
                    if (listData.get(position).getClassfy().equals("0"))
                        UserInfoActivity.start(mContext, listData.get(position).getUid());
                    else
                        CurrentInfoActivity.start(mContext, listData.get(position));
                }
            }
        };
        adapter = new CurrentRecylcerAdapter(R.layout.recycler_item_current, listData, onCustomClickListener);

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        adapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                // Each row grows to 110% on both axes and returns to full size as it appears.
                return new Animator[]{ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f, 1), ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f, 1)};
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CurrentInfoActivity.start(mContext, listData.get(position));
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!isRefresh) {
                    isLoad = true;
                    // getData runs later from the recycler's message queue, after the adapter's
                    // callback has returned.
                    recycler.post(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                }
            }
        });

        // type starts at 0, so asking for 1 passes the check in changeUi and starts the first load
        // on that tab.
        changeUi(1);
    }

    private void changeUi(int type) {
        // Tapping the tab that is already shown does nothing, so it does not reload.
        if (this.type != type) {
            this.type = type;
            if (this.type == 1) {
                proces.setTextColor(getResources().getColor(R.color.white));
                proces.setBackgroundColor(getResources().getColor(R.color.color_EB457A));
                old.setTextColor(getResources().getColor(R.color.black_666666));
                old.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                old.setTextColor(getResources().getColor(R.color.white));
                old.setBackgroundColor(mContext.getResources().getColor(R.color.color_EB457A));
                proces.setTextColor(getResources().getColor(R.color.black_666666));
                proces.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Both flags are set so neither pull-to-refresh nor load-more can start until
            // refreshAdapter runs; pageNum holds 1 until the reply gives the real count.
            isLoad = true;
            page = 0;
            pageNum = 1;
            isRefresh = true;
            getData();
        }
    }


    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", page + "" + 1);
        params.put("pageSize", "" + pagesize);
        params.put("userId", Preferences.getUid());
        // status carries the tab index and pageNum is one-based, so page 0 requests pageNum=1.
        String query = "?userId=" + Preferences.getUid() + "&status=" + type + "&pageNum=" + (page + 1) + "&pageSize=" + pagesize;
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/user/neihan/findActivity" + query, new NetCallBack() {


            @Override
            public void onSucceed(String result) {
                try {
                    // The list is cleared before parsing, so a first-page reply that fails to
                    // parse or has a non-zero code leaves it empty.
                    if (page == 0)
                        listData.clear();

                    JSONObject jsonObject = new JSONObject(result);
                    // Rows are added and page advanced only when code is "0"; otherwise the list
                    // keeps whatever the clear above left.
                    if (jsonObject.getString("code").equals("0")) {
                        // Size before appending, used as the position of the first inserted row.
                        int start = listData.size();
                        JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
                        // Rounded up: a total of 45 with pagesize 20 gives 45 / 20 = 2.25, so
                        // pageNum is 3.
                        pageNum = (int) Math.ceil((double) jsonObject.getJSONObject("data").getInt("total") / pagesize);
                        for (int i = 0; i < array.length(); i++) {


                            JSONObject object = array.getJSONObject(i).optJSONObject("userConnotationbase");

                            // Entries without a userConnotationbase object are skipped, so a page
                            // can add fewer rows than the server returned.
                            if (object != null){
                                CurrentModel currentModel = new CurrentModel();
                                currentModel.setId(object.optString("id"));

                                currentModel.setUid(object.optString("userId"));
                                currentModel.setName(object.optString("userName"));
                                currentModel.setTitle(object.optString("component"));
                                currentModel.setTime(object.optString("createTime"));
                                currentModel.setClassfy(Utils.getJSONObjectName(object, "classfy"));
                                currentModel.setStatus(Utils.getJSONObjectName(object, "status"));
                                currentModel.setPrize(Utils.getJSONObjectName(object, "prize"));

                                List<String> list = new ArrayList<>();
                                // Picture URLs come from the entry's pics array, next to the base
                                // object; if that array is missing, the list stays empty.
                                JSONArray jsonArray = array.getJSONObject(i).optJSONArray("pics");
                                if (jsonArray != null) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        list.add(jsonArray.getJSONObject(j).optString("picUrl"));
                                    }
                                }
                                currentModel.setListPic(list);
                                listData.add(currentModel);
                            }
                        }

                        page++;
                        // The first page replaced the list, so everything is redrawn; later pages
                        // announce only the appended range, e.g. start 20 with 40 rows inserts 20
                        // items at position 20.
                        if (page != 1)
                            adapter.notifyItemRangeInserted(start, listData.size() - start);
                        else
                            adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse failure is logged and the list redrawn, because it may already have
                    // been cleared.
                    Log.e(TAG + " onSucceed", e.toString());
                    adapter.notifyDataSetChanged();
                }
                // This runs after both a success and a parse failure, so the flags and load-more
                // state always reset.
                refreshAdapter();
            }

            @Override
            public void onFailure(String s) {
                Log.e(TAG + " onFailure", s);
                // The failure callback posts to the main looper before it touches any views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapter();
                    }
                });
            }
        });
    }

    private void refreshAdapter() {
        adapter.loadMoreComplete();
        refresh.finishRefresh();
        // With pageNum 3, page reaches 3 after the third page, so load-more is turned off and the
        // adapter shows its end state.
        boolean isLast = page >= pageNum;
        adapter.setEnableLoadMore(!isLast);
        if (isLast)
            adapter.loadMoreEnd();
        isLoad = false;
        isRefresh = false;

        // The empty view is hidden first and shown again only when the list has no rows.
        closeNoData();
        if (listData.size() == 0)
            showNoData();
    }

    @Override
    public void initData() {
        super.initData();
    }
}
