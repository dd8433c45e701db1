/*
 * Lists the gift orders returned for the stored user id in a paged list with pull-to-refresh and
 * load-more. getData fetches page page+1 by GET and turns each entry into a MyGiftModel with buyer
 * details and a list of GiftModel items, then appends it to listData. refreshAdapter then stops
 * the indicators, turns load-more off once page reaches pageNum, and shows the empty view for an
 * empty list. page counts the pages loaded, so at page 0 the next reply replaces the list. isLoad
 * and isRefresh keep a pull-refresh and a load-more from overlapping, and the first page is
 * requested at the end of initView.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvino.mf.R;
import com.solvino.mf.adapter.MyGiftAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.constant.Constant;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.GiftModel;
import com.solvino.mf.model.MyGiftModel;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGiftActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "MyGiftActivity";
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;

    private MyGiftAdapter adapter;
    private List<MyGiftModel> listData = new ArrayList<>();
    /**
     * Pages loaded so far; the request asks for page+1.
     */
    private int page = 0;
    /**
     * ceil(total / pagesize) from the last reply; for example, a total of 41 gives 3.
     */
    private int pageNum = 0;
    private int pagesize=20;
    /**
     * Pending load-more and pull-refresh flags, both cleared in refreshAdapter.
     */
    private boolean isLoad;
    private boolean isRefresh;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_gift;
    }

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MyGiftActivity.class);
        context.startActivity(intent);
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
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Ignored while a load-more is pending; otherwise restarts at page 0.
                if (!isLoad) {
                    page=0;
                    isRefresh=true;
                    getData();
                }
            }
        });
        refresh.setEnableLoadMore(false);
        adapter = new MyGiftAdapter(R.layout.recycler_item_my_gift,listData);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the touxiang and name views open the profile for that row's uid.
                if(view.getId()==R.id.touxiang||view.getId()==R.id.name)
                    UserInfoActivity.start(mContext,listData.get(position).uid);
            }
        });
        adapter.notifyDataSetChanged();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skipped during a pull-refresh; the post defers getData to a later pass of the UI
                // queue.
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
        // This is the only initial fetch, since getData is private and is otherwise called only
        // from the refresh and load-more listeners.
        getData();
    }

    private void getData(){
        // Asks for page page+1 of pagesize rows with status 0 and the stored user id.
        String query="?pageNum="+(page+1)+"&pageSize="+pagesize+"&status=0&userId="+ Preferences.getUid();
        HttpUtil.getAsyncGET("http://203.0.113.1:8888/user/gift/findGifts"+query,new NetCallBack(){
            @Override
            public void onSucceed(String result) {
                try {
                    // The list is cleared before the code is checked, so a first-page reply with
                    // any code empties it, and start is then 0.
                    if(page==0) listData.clear();
                    int start = listData.size();
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if(code.equals("0")){
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        pageNum = (int) Math.ceil(Double.valueOf(jsonObject.getJSONObject("data").getInt("total"))/pagesize);
                        for (int i=0;i<jsonArray.length();i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            MyGiftModel model = new MyGiftModel();
                            model.time=Utils.getJSONObjectName(json,"createTime");
                            model.uid=Utils.getJSONObjectName(json,"buyerId");
                            model.name=Utils.getJSONObjectName(json,"buyerName");
                            model.url=Utils.getJSONObjectName(json,"buyerpic");
                            model.content=Utils.getJSONObjectName(json,"msg");
                            List<GiftModel> list = new ArrayList<>();
                            JSONArray giftarray = json.optJSONArray("orderGiftList");
                            if(giftarray!=null){
                                for(int j=0;j<giftarray.length();j++){
                                    GiftModel gift = new GiftModel();
                                    // getString and getInt throw when giftName or num is missing,
                                    // which sends the rest of the page to the catch block with
                                    // page unchanged.
                                    gift.name = giftarray.getJSONObject(j).getString("giftName");
                                    gift.num = giftarray.getJSONObject(j).getInt("num");
                                    // The gift name is looked up in Constant.Gifts and the same
                                    // index is read from Constant.GiftsUrl; a name that is not
                                    // found gets 0.
                                    int index = Arrays.asList(Constant.Gifts).indexOf(gift.name);
                                    gift.url = index < 0 ? 0 : Constant.GiftsUrl[index];
                                    list.add(gift);
                                }
                            }
                            model.giftList = list;
                            listData.add(model);
                        }
                        // Advanced only on code 0, so any other reply leads to the same page being
                        // requested again.
                        page++;
                        // A page of 1 means a fresh first page, which is redrawn whole; later
                        // pages insert only their new range, e.g. start 40 with 20 rows inserts
                        // positions 40 to 59.
                        if(page!=1){
                            adapter.notifyItemRangeInserted(start, listData.size() - start);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        refreshAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                        refreshAdapter();
                    }
                } catch (Exception e) {
                    // Indicators are reset even on a parse error, but the adapter is not notified.
                    refreshAdapter();
                }
            }
            @Override
            public void onFailure(String result) {
                refreshAdapter();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * isLast: page 2 with pageNum 2, or pageNum 0 when the total is 0, disables load-more and
     * shows its end state; the empty view appears only when listData is empty.
     */
    private void refreshAdapter(){
        adapter.loadMoreComplete();
        refresh.finishRefresh();
        boolean isLast=page >= pageNum;
        adapter.setEnableLoadMore(!isLast);
        if(isLast) adapter.loadMoreEnd();
        isLoad=false;
        isRefresh=false;
        closeNoData();
        if(listData.size()==0)showNoData();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
