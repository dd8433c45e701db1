/*
 * Shows one item passed in through the intent as header rows followed by a paged list of comments
 * loaded from the server. It lets the user post a comment and, for classfy "1" items, register for
 * the item with or without payment. initView wires the title bar, refresh layout, adapter and
 * register button, then starts a refresh that calls getData; getData fills listData and
 * refreshAdapter settles paging and the placeholder row. The page, pageNum, isRefresh and isLoad
 * fields are shared by the pull-to-refresh and load-more paths and keep them from overlapping.
 * Paid registration ends either in a PayHelper listener or in an EventBus MessageEvent that leads
 * to a server status check in syncPayData.
 */
package com.solvino.mf.activity;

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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvino.mf.R;
import com.solvino.mf.adapter.MultiCurrentRecylcerAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.interfaces.OnCustomClickListener;
import com.solvino.mf.model.CurrentModel;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.DialogUtils;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;
import com.solvino.mf.wzpayhelper.PayHelper;
import com.solvino.mf.wzpayhelper.WEXModel;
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

public class CurrentInfoActivity extends BaseActivity {

    private static String TAG = "CurrentInfoActivity";

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.clickTx)
    TextView clickTx;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Rows in a fixed layout: index 0 is the intent's model (type 1), index 1 is a blank row (type
     * 2), then either one type 0 placeholder or one type 3 row per loaded comment.
     */
    private List<CurrentModel> listData = new ArrayList<>();
    private MultiCurrentRecylcerAdapter adapter;
    /**
     * Prepay id from the latest type 1 paid registration; reset to null before each paid request
     * and sent by syncPayData as prepay_id.
     */
    private String orderId = null;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_current_info;
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so Event receives payment MessageEvents
        // only while this screen exists.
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
                Toask("点我");
            }
        });


        // The register button stays hidden unless isJoin later gets code "0" for a classfy "1"
        // item.
        clickTx.setVisibility(View.GONE);
        // Reads the model that start put under "listData"; only classfy "1" gets the title and the
        // registration check.
        if (((CurrentModel) getIntent().getSerializableExtra("listData")).getClassfy().equals("1")) {
            titleBar.setTitle("官方活动");
            isJoin();
        } else {
            clickTx.setVisibility(View.GONE);
        }

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull is ignored while a load-more is running; otherwise page and pageNum go
                // back to 0, so getData rebuilds the header rows and fetches page 1.
                if (!isLoad) {
                    page = 0;
                    pageNum = 0;
                    isRefresh = true;
                    getData();
                }
            }
        });
        // Paging is driven by the adapter's load-more listener rather than by the refresh layout.
        refresh.setEnableLoadMore(false);
        OnCustomClickListener mOnCustomClickListener = new OnCustomClickListener() {
            @Override
            public void onClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.touxiang:
                        UserInfoActivity.start(mContext, listData.get(position).getUid());
                        break;
                    case R.id.comment:
                        // The dialog's sure callback passes the input view; only an EditText
                        // yields text to post through sendData.
                        new DialogUtils.Comment(CurrentInfoActivity.this, new DialogUtils.OnDiaClickListener() {
                            @Override
                            public void sure(View view) {
                                if (view instanceof EditText) {
                                    String text = ((EditText) view).getText().toString();
                                    sendData(text);
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        break;
                }
            }

            @Override
            public void onClickChild(View v, int childPosition, int position) {

            }
        };
        adapter = new MultiCurrentRecylcerAdapter(listData, mOnCustomClickListener);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        clickTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "1" on the header row leads to a confirmation dialog whose button calls
                // baoming with type -1; any other status opens the payment dialog, with getPrize
                // shown in its label.
                if (listData.get(0).getStatus().equals("1")) {
                    new AlertDialog.Builder(CurrentInfoActivity.this)
                            .setTitle("确认是否参加？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    baoming();
                                }
                            }).setPositiveButton("取消", null).show();
                } else {
                    new DialogUtils.BaoMing(CurrentInfoActivity.this, "我要报名(￥" + (listData.get(0).getPrize()) + ")", new DialogUtils.OnDiaClickListener() {
                        @Override
                        public void sure(View view) {
                            // The view passed to sure tells which method was picked: image_wx maps
                            // to type 1 and anything else to 2, and the same number is sent as
                            // "type".
                            final int payType = (view.getId() == R.id.image_wx) ? 1 : 2;
                            // Stays disabled until a failure path below, the AliPay listener's
                            // onFail, or a MessageEvent 8002/8003 turns it back on, which blocks a
                            // second submission meanwhile.
                            clickTx.setClickable(false);
                            Map<String, String> map = new HashMap();
                            map.put("activityId", listData.get(0).getId());
                            map.put("userId", Preferences.getUid());
                            map.put("type", payType + "");
                            // Reset so a prepay id from an earlier attempt can't reach
                            // syncPayData; only the type 1 branch sets it again.
                            orderId = null;
                            HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.10:8888/user/activity/BaoMing", map, new NetCallBack() {
                                @Override
                                public void onSucceed(String json) {
                                    try {
                                        JSONObject o = new JSONObject(json);
                                        if (o.getString("code").equals("0")) {
                                            // Type 1 copies the signing fields from data into a
                                            // ReturnDataBean, keeps its prepay id for the later
                                            // status check and hands the bean to WexPay.
                                            if (payType == 1) {
                                                JSONObject data = o.getJSONObject("data");
                                                WEXModel.ReturnDataBean returnDataBean = new WEXModel.ReturnDataBean();
                                                returnDataBean.setAppid(Utils.getJSONObjectName(data, "appid"));
                                                returnDataBean.setPackageX(Utils.getJSONObjectName(data, "package"));
                                                returnDataBean.setNoncestr(Utils.getJSONObjectName(data, "nonce_str"));
                                                returnDataBean.setPartnerid(Utils.getJSONObjectName(data, "partnerid"));
                                                returnDataBean.setTimestamp(Utils.getJSONObjectName(data, "timestamp"));
                                                returnDataBean.setSign(Utils.getJSONObjectName(data, "sign"));
                                                returnDataBean.setPrepayid(Utils.getJSONObjectName(data, "prepay_id"));
                                                orderId = returnDataBean.getPrepayid();
                                                PayHelper.getInstance().WexPay(returnDataBean);
                                            } else {
                                                // Type 2 passes the nested "data" string to AliPay;
                                                // the listener set next toasts and finishes on
                                                // success, or closes the dialog and re-enables the
                                                // button on failure.
                                                JSONObject data = o.getJSONObject("data");
                                                PayHelper.getInstance().AliPay(CurrentInfoActivity.this, data.getString("data"));
                                                PayHelper.getInstance().setIPayListener(new PayHelper.IPayListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        Toask("支付成功!");
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFail() {
                                                        closeDialog();
                                                        clickTx.setClickable(true);
                                                        Toask("支付失败!");
                                                    }
                                                });
                                            }
                                        } else {
                                            // A code other than "0" shows the server's message and
                                            // lets the user try again.
                                            closeDialog();
                                            clickTx.setClickable(true);
                                            Toask(o.getString("msg"));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "onSucceed " + e);
                                        closeDialog();
                                        clickTx.setClickable(true);
                                    }
                                }

                                @Override
                                public void onFailure(String ErrorMsg) {
                                    Log.e(TAG, "onFailure " + ErrorMsg);
                                    clickTx.setClickable(true);
                                }
                            });
                        }

                        @Override
                        public void cancel() {
                            closeDialog();
                        }
                    });

                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Load-more is skipped while a pull refresh runs; isLoad then makes onRefresh
                // ignore pulls until refreshAdapter clears it.
                if (!isRefresh) {
                    isLoad = true;
                    getData();
                }
            }
        });
        // Fires onRefresh, which performs the first getData with page 0.
        refresh.autoRefresh();
    }

    /**
     * Packs the model under the "listData" key that initView, getData, isJoin and sendData read
     * back with getSerializableExtra.
     */
    public static void start(Context context, CurrentModel currentModel) {
        Intent intent = new Intent();
        intent.putExtra("listData", currentModel);
        intent.setClass(context, CurrentInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread: 8001 starts a status check with 1 and 9001 with 2, while 8002 and
     * 8003 only close the dialog and re-enable the button; any other code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getCode() == 8001) {
            syncPayData(1);
        }
        if (event.getCode() == 8002 || event.getCode() == 8003) {
            closeDialog();
            clickTx.setClickable(true);
        }
        if (event.getCode() == 9001) {
            syncPayData(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Asks the server for the payment status of orderId. Code "0" leaves the screen, any other
     * code re-enables the button, and the server message is toasted in both cases. The dialog is
     * closed on every outcome, including a parse error or a network failure.
     */
    private void syncPayData(int payType) {
        String url = "?prepay_id=" + orderId;
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/selectStatus" + url, new NetCallBack() {
            @Override
            public void onSucceed(String json) {
                try {
                    JSONObject o = new JSONObject(json);
                    if (o.getString("code").equals("0")) {
                        outActivity();
                    } else {
                        clickTx.setClickable(true);
                    }
                    Toask(o.getString("msg"));
                } catch (Exception e) {
                }
                closeDialog();
            }

            @Override
            public void onFailure(String ErrorMsg) {
                closeDialog();
            }
        });
    }

    /**
     * Posts text as a comment on the intent's item, along with its classfy, id and the user id,
     * after passing the JSON text through Utils.string2Unicode. On code "0", autoRefresh reloads
     * from page 1 so the new comment shows. Any error leaves the list unchanged.
     */
    private void sendData(String text) {
        try {
            JSONObject object = new JSONObject();
            object.put("component", text);
            object.put("classfy", ((CurrentModel) getIntent().getSerializableExtra("listData")).getClassfy());
            object.put("userId", Preferences.getUid());
            object.put("artcleId", ((CurrentModel) getIntent().getSerializableExtra("listData")).getId());
            HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/user/component/add",
                    Utils.string2Unicode(object.toString()), new NetCallBack() {
                        @Override
                        public void onSucceed(String json) {
                            try {
                                JSONObject o = new JSONObject(json);
                                if (o.getString("code").equals("0")) {
                                    refresh.autoRefresh();
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(String ErrorMsg) {

                        }
                    });
        } catch (Exception e) {
        }
    }

    private int page = 0;
    private int pageNum = 0, pagesize = 20;
    private boolean isRefresh, isLoad;

    /**
     * Fetches page page+1 of comments for the intent's item. With page 0 it first rebuilds the two
     * header rows, so a refresh never keeps old comment rows.
     */
    private void getData() {
        if (page == 0) {
            listData.clear();
            CurrentModel listBean = (CurrentModel) getIntent().getSerializableExtra("listData");
            // type marks the row kind used here: 1 for this model, 2 for the blank row, 3 for
            // comments and 0 for the empty placeholder.
            listBean.type = 1;
            listData.add(listBean);
            listBean = new CurrentModel();
            listBean.type = 2;
            listData.add(listBean);
            adapter.notifyDataSetChanged();
        }
        Map map = new HashMap();
        map.put("id", "63");
        // The query is 1-based: with page 0 the request carries pageNum=1&pageSize=20.
        String url = "&pageNum=" + (page + 1) + "&pageSize=" + pagesize;
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/user/neihan/findOne?id=" + ((CurrentModel) getIntent().getSerializableExtra("listData")).getId() + url, new NetCallBack() {
            @Override
            public void onSucceed(String json) {
                try {
                    JSONObject o = new JSONObject(json);
                    if (o.getString("code").equals("0")) {
                        // Index where the new rows begin, used below for the range insert.
                        int start = listData.size();
                        JSONArray data = o.getJSONObject("data").optJSONArray("components");
                        // Total page count; for example, total 45 with pagesize 20 gives
                        // ceil(2.25) = 3.
                        pageNum = (int) Math.ceil((double) o.getJSONObject("data").getInt("total") / pagesize);
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                CurrentModel listBean = new CurrentModel();
                                listBean.type = 3;
                                listBean.setUid(Utils.getJSONObjectName(data.getJSONObject(i), "userId"));
                                listBean.setName(Utils.getJSONObjectName(data.getJSONObject(i), "userName"));
                                listBean.setTitle(Utils.getJSONObjectName(data.getJSONObject(i), "component"));
                                listBean.setTime(Utils.getJSONObjectName(data.getJSONObject(i), "createTime"));
                                listBean.setIcon(Utils.getJSONObjectName(data.getJSONObject(i), "userPic"));
                                listData.add(listBean);
                            }
                        }
                        // page counts loaded pages, so it only advances after a code "0" response.
                        page++;
                        // Page 1 follows a rebuilt list, so the whole set is redrawn; later pages
                        // announce only the appended range.
                        if (page != 1) {
                            adapter.notifyItemRangeInserted(start, listData.size() - start);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
                // Runs even after a parse error or a non-zero code, so both spinners always stop.
                refreshAdapter();
            }

            @Override
            public void onFailure(String ErrorMsg) {
                Log.e(TAG, "onFailure " + ErrorMsg);
                // refreshAdapter touches views, so it is posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapter();
                    }
                });
            }
        });
    }

    /**
     * Ends both spinners, turns load-more off once page reaches pageNum, clears isLoad and
     * isRefresh, and keeps the placeholder row in step with whether any comments exist.
     */
    private void refreshAdapter() {
        adapter.loadMoreComplete();
        refresh.finishRefresh();
        boolean isLast = false;
        // With pageNum 3, page is 3 after the third load and load-more ends; with total 0, pageNum
        // is 0, so the first response is already the last.
        if (page >= pageNum) {
            isLast = true;//最后一页了
        }
        adapter.setEnableLoadMore(!isLast);
        if (isLast) {
            adapter.loadMoreEnd();
        }
        isLoad = false;
        isRefresh = false;
        // Only the two header rows exist, so a type 0 row is added at index 2 to stand for an
        // empty list.
        if (listData.size() == 2) {
            CurrentModel listBean = new CurrentModel();
            listBean.type = 0;
            listData.add(listBean);
            adapter.notifyDataSetChanged();
        }
        // Once comment rows follow a placeholder left at index 2, that placeholder is dropped.
        if (listData.size() > 3 && listData.get(2).type == 0) {
            listData.remove(2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks whether the current user already joined the item. Code "0" makes the button visible,
     * and data "1" gives it the joined text and leaves it unclickable.
     */
    private void isJoin() {
        Map<String, String> map = new HashMap();
        map.put("activityId", ((CurrentModel) getIntent().getSerializableExtra("listData")).getId());
        map.put("userId", Preferences.getUid());
        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.10:8888/user/activity/isJoin", map, new NetCallBack() {
            @Override
            public void onSucceed(String json) {
                try {
                    JSONObject o = new JSONObject(json);
                    if (o.getString("code").equals("0")) {
                        clickTx.setVisibility(View.VISIBLE);
                        if (o.getString("data").equals("1")) {
                            clickTx.setText("您已报名");
                            clickTx.setClickable(false);
                        } else {
                            clickTx.setText("我要报名");
                            clickTx.setClickable(true);
                        }
                    } else {
                        // Other codes and parse errors leave the button hidden but clickable.
                        clickTx.setClickable(true);
                    }
                } catch (Exception e) {
                    clickTx.setClickable(true);
                }
            }

            @Override
            public void onFailure(String ErrorMsg) {
                Log.e(TAG, "onFailure " + ErrorMsg);
            }
        });
    }

    /**
     * Registers without payment by sending type -1. Code "0" switches the text to the joined label
     * while the button stays unclickable; any other outcome re-enables it.
     */
    private void baoming() {
        clickTx.setClickable(false);
        Map<String, String> map = new HashMap();
        map.put("activityId", listData.get(0).getId());
        map.put("userId", Preferences.getUid());
        map.put("type", "-1");
        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.10:8888/user/activity/BaoMing", map, new NetCallBack() {
            @Override
            public void onSucceed(String json) {
                try {
                    JSONObject o = new JSONObject(json);
                    if (o.getString("code").equals("0")) {
                        clickTx.setText("您已报名");
                    } else {
                        clickTx.setClickable(true);
                    }
                    // The server message is shown whether or not registration succeeded.
                    Toask(o.getString("msg"));
                } catch (Exception e) {
                    clickTx.setClickable(true);
                }
            }

            @Override
            public void onFailure(String ErrorMsg) {
                Log.e(TAG, "onFailure " + ErrorMsg);
                clickTx.setClickable(true);
            }
        });
    }

}
