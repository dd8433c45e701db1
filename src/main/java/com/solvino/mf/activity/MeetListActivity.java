/*
 * Shows the current user's meet list. initData creates a list and an adapter that share one List
 * object, then getData posts the uid with page 1 and size 500 and appends the parsed entries to
 * that shared list. After each successful response callback, the screen shows either the recycler
 * or the empty-state layout, depending on whether the list holds entries. Tapping an entry opens
 * that user's profile by userId.
 */
package com.solvino.mf.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvino.mf.R;
import com.solvino.mf.adapter.MeetLAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.CardDataItem;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邂逅列表
 */
public class MeetListActivity extends BaseActivity {

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.mMeetRcy)
    RecyclerView mMeetRcy;
    @Bind(R.id.mMeetNoData)
    RelativeLayout mRelNoData;

    /**
     * mAdapter and dataItems must point to the same list, because the click handler indexes
     * dataItems with the adapter position.
     */
    private MeetLAdapter mAdapter;
    private List<CardDataItem> dataItems = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitleColor();
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Replaces the field's initial list before the adapter is built, so the adapter and the
        // field share this instance.
        dataItems =  new ArrayList<>();
        mAdapter = new MeetLAdapter(dataItems,this);

        mMeetRcy.setLayoutManager(new LinearLayoutManager(this));
        mMeetRcy.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfoActivity.start(MeetListActivity.this,dataItems.get(position).userId);
            }
        });
        getData();
    }

    private void getData() {
        showDialog();
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("userId", Preferences.getUid());
        // Asks for one page of up to 500 entries and never requests later pages.
        mHashMap.put("pageNum", "1");
        mHashMap.put("pageSize", "500");

        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.10:8888/user/pipei/three", mHashMap, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    Log.e("MEET", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONArray oGoods = jsonObject.optJSONArray("data");
                        List<CardDataItem> mGoodsItemList = new ArrayList<>();
                        if (oGoods != null) {
                            for (int i = 0; i < oGoods.length(); i++) {
                                CardDataItem mGoodsItem = new CardDataItem();
                                mGoodsItem.userId = Utils.getJSONObjectName(oGoods.getJSONObject(i), "userId");
                                mGoodsItem.imagePath = Utils.getJSONObjectName(oGoods.getJSONObject(i), "picbase");
                                mGoodsItem.userName = Utils.getJSONObjectName(oGoods.getJSONObject(i), "username");
                                mGoodsItem.year = Utils.getJSONObjectName(oGoods.getJSONObject(i), "age");
                                mGoodsItem.prize = Utils.getJSONObjectName(oGoods.getJSONObject(i), "salary");
                                mGoodsItem.nannan = Utils.getJSONObjectName(oGoods.getJSONObject(i), "nanNan");
                                mGoodsItem.height = Utils.getJSONObjectName(oGoods.getJSONObject(i), "height");
                                // optBoolean gives false when islike is absent or cannot be read
                                // as a boolean, so a missing flag counts as not liked.
                                mGoodsItem.isLike = oGoods.getJSONObject(i).optBoolean("islike");
                                mGoodsItemList.add(mGoodsItem);
                            }
                        }
                        // Entries are appended rather than swapped in, so the list starts empty
                        // only because initData has just created it; setNewData receives the list
                        // the adapter already holds.
                        if (mGoodsItemList.size() > 0) {
                            dataItems.addAll(mGoodsItemList);
                            mAdapter.setNewData(dataItems);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Visibility is settled for every reply here, including a non-zero code or a parse
                // error; for example, a data array with zero entries leaves the list empty, which
                // hides the recycler and shows the no-data layout.
                mRelNoData.setVisibility(View.GONE);
                mMeetRcy.setVisibility(View.VISIBLE);
                if (dataItems == null || dataItems.size() == 0) {
                    mRelNoData.setVisibility(View.VISIBLE);
                    mMeetRcy.setVisibility(View.GONE);
                }
                closeDialog();
            }

            @Override
            public void onFailure(String error) {
                // On network failure only the dialog closes, so neither the recycler nor the
                // no-data layout changes visibility.
                Log.e("Meet", "请求失败");
                closeDialog();
            }
        });
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_meet_list;
    }
}
