/*
 * Shows a paged, pull-to-refresh list of posts fetched from the server, with image viewing and
 * navigation to a profile or a post detail. getData sends the zero-based page counter and turns
 * each usable returned entry into a CurrentModel appended to listData, then advances page.
 * refreshAdapter ends both loading indicators and turns load-more off once page reaches pageNum.
 * Pull-to-refresh resets page to 0, which makes the next response replace the list, while the
 * adapter's load-more asks for the following page. isRefresh and isLoad keep the two from running
 * at once.
 */
package com.solvino.mf.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.solvino.mf.R;
import com.solvino.mf.activity.CurrentInfoActivity;
import com.solvino.mf.activity.PushActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.adapter.CurrentRecylcerAdapter;
import com.solvino.mf.base.BaseFragment;
import com.solvino.mf.constant.Url;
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

public class CurrentFragment extends BaseFragment{
    private String TAG="CurrentFragment";
    private CurrentRecylcerAdapter adapter;
    /**
     * Backs the adapter directly. It is cleared and appended only in getData, and the click
     * listeners read it by adapter position, so it must stay in step with the adapter's
     * notifications.
     */
    private List<CurrentModel> listData = new ArrayList<>();
    /**
     * Set when a refresh or a load-more starts. Each one blocks the other from starting, and both
     * are cleared in refreshAdapter after a success or a failure.
     */
    private boolean isRefresh, isLoad;
    /**
     * Counts the pages loaded so far. While it is 0, the next successful response clears listData
     * before adding items.
     */
    private int page=0;
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_current;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        titleBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushActivity.start(getContext());
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull during a pending load-more is ignored. The indicator is still ended later
                // by refreshAdapter when that load finishes.
                if (!isLoad) {
                    page = 0;
                    isRefresh = true;
                    getData();
                }
            }
        });
        // Paging comes from the adapter's own load-more, so the layout's load-more is turned off
        // to avoid two triggers.
        refresh.setEnableLoadMore(false);
        OnCustomClickListener listener = new OnCustomClickListener() {
            @Override
            public void onClickChild(View v, int pos, int position) {
                // pos is the index of the tapped picture within the item at position, so the
                // dialog opens that item's pictures starting at the tapped one.
                ShowImagesDialog showImagesDialog = new ShowImagesDialog(getContext(), listData.get(position).getListPic(), pos);
                showImagesDialog.show();
            }

            @Override
            public void onClick(View v, int position) {
                if (v.getId() == R.id.touxiang) {
                    String classfy = listData.get(position).getClassfy();
                    // A classfy of "0" opens the author's profile by uid. Any other value opens
                    // the post detail with the whole model.
                    if (classfy.equals("0")) {
                        UserInfoActivity.start(CurrentFragment.this.getContext(), listData.get(position).getUid());
                    } else {
                        CurrentInfoActivity.start(CurrentFragment.this.getContext(), listData.get(position));
                    }
                }
            }
        };
        adapter = new CurrentRecylcerAdapter(R.layout.recycler_item_current, listData,listener);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        // Each item scales from 1 to 1.1 and back to 1 on both axes as it appears.
        adapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleY", 1f,1.1f,1f),
                        ObjectAnimator.ofFloat(view, "scaleX", 1f,1.1f,1f)

                };
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CurrentInfoActivity.start(getContext(), listData.get(position));
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skipped while a refresh is pending. Otherwise getData is posted to the
                // RecyclerView so it starts after the adapter's current callback returns.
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
        // The first request goes out with page still 0, so it asks for page 1 and its result fills
        // an empty list.
        getData();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Total page count from the last successful response. refreshAdapter compares it with page to
     * detect the end of the list.
     */
    private int pageNum=0;
    private int pagesize=20;
    private void getData() {
        Map<String,String> map = new HashMap<>();
        // page is zero-based, the server expects one-based page numbers
        map.put("pageNum", String.valueOf(page + 1));
        map.put("pageSize", "" + pagesize);
        map.put("userId", Preferences.getUid());
        HttpUtil.getAsyncPostBodyHeadersToken(Url.NeiHanListfindFriends, map, new NetCallBack() {
            @Override
            public void onSucceed(String response) {
                try {
                    // The clear happens before the response code is checked, so a refresh that
                    // returns a non-"0" code leaves the list empty and refreshAdapter then shows
                    // the no-data view.
                    if(page==0){listData.clear();}
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("0")) {
                        // Remembers where the new items begin, so only that range is announced to
                        // the adapter.
                        int start = listData.size();
                        JSONArray jsonArray = object.getJSONObject("data").getJSONArray("list");
                        // The cast to double avoids integer division. For example, a total of 45
                        // with 20 per page gives ceil(2.25) = 3 pages, where plain int division
                        // would give 2 and lose the last partial page.
                        pageNum= (int) Math.ceil((double)object.getJSONObject("data").getInt("total")/pagesize);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o=jsonArray.getJSONObject(i).optJSONObject("userConnotationbase");
                            // Entries without a userConnotationbase object are skipped, so a page
                            // can add fewer than pagesize items.
                            if (o==null)continue;
                            CurrentModel model = new CurrentModel();
                            model.setId(o.optString("id"));
                            model.setUid(o.optString("userId"));
                            model.setName(o.optString("userName"));
                            model.setTitle(o.optString("component"));
                            model.setTime(o.optString("createTime"));
                            model.setIcon(o.optString("picBase"));
                            model.setClassfy(Utils.getJSONObjectName(o, "classfy"));
                            model.setStatus(Utils.getJSONObjectName(o, "status"));
                            model.setPrize(Utils.getJSONObjectName(o, "prize"));
                            List<String> listSS = new ArrayList<>();
                            // The pics array is optional, and blank picUrl values are dropped, so
                            // listPic may be empty but is never null.
                            JSONArray array=jsonArray.getJSONObject(i).optJSONArray("pics");
                            if (array != null) {
                                for (int j = 0; j < array.length(); j++) {
                                    String s = Utils.getJSONObjectName(array.getJSONObject(j),"picUrl");
                                    if (!s.equals("")) {
                                        listSS.add(s);
                                    }
                                }
                            }
                            model.setListPic(listSS);
                            listData.add(model);
                        }
                        // page advances only when the code is "0". After the increment, 1 means
                        // the list was just rebuilt and needs a full notify. Otherwise only the
                        // new range is inserted; for example, start 20 growing to 40 inserts items
                        // 20 to 39.
                        page++;
                        if(page!=1){
                            adapter.notifyItemRangeInserted(start, listData.size() - start);
                        } else{
                            adapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    // On a parse error, the full notify makes the view match whatever listData
                    // holds, whether it was cleared or partly filled.
                    Log.e(TAG+" onSucceed",e.toString());
                    adapter.notifyDataSetChanged();
                }
                // Runs after every success, including a non-"0" code, so the loading indicators
                // and flags are always reset.
                refreshAdapter();
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG+" onFailure",error);

                // refreshAdapter touches views, so it is posted to the main looper rather than run
                // on whatever thread delivers the failure.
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
        // If no request has succeeded yet, page and pageNum are both 0, so isLast is true and
        // load-more stays off until a refresh succeeds. With pageNum 3, the list ends after the
        // third page.
        boolean isLast = page >= pageNum;

        adapter.setEnableLoadMore(!isLast);
        if (isLast) {
            adapter.loadMoreEnd();
        }
        // Clearing both flags here lets the next refresh or load-more start, whichever path ended.
        isLoad = false;
        isRefresh = false;
        // The no-data view is hidden first and shown again only when listData is empty.
        closeNoData();
        if (listData.size() == 0) {
            showNoData();
        }
    }
    @Override
    protected void BackPress(int state) {

    }
}
