/*
 * Shows a horizontal list of gifts fetched from the server, lets the user select one gift at a
 * time and set its count, then places a paid order for the user whose id arrived as the fuid
 * extra. The index pos is shared by the item click handler, the add and subtract buttons and the
 * count field's watcher. Each of these writes a count into the selected row's model, and caculate
 * then totals every row. sendData validates the order, asks for a payment type, posts the order
 * and hands the reply to PayHelper, and EventBus events later report how the payment ended.
 */
package com.solvino.mf.activity.callback;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvino.mf.R;
import com.solvino.mf.adapter.GiftAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.constant.Constant;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.GiftModel;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.DialogUtils;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;
import com.solvino.mf.wzpayhelper.PayHelper;
import com.solvino.mf.wzpayhelper.WEXModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物赠送
 */
public class GiftActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.sure)
    TextView sure;
    @Bind(R.id.clear)
    TextView clear;
    @Bind(R.id.dec)
    TextView dec;
    @Bind(R.id.add)
    TextView add;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.num)
    EditText num;
    @Bind(R.id.jiyu)
    EditText jiyu;

    /**
     * The same list instance is handed to GiftAdapter, so getData and the count handlers change it
     * in place and then notify the adapter.
     */
    private List<GiftModel> listData = new ArrayList<>();
    private GiftAdapter adapter;

    /**
     * The receiving user's id travels in the fuid extra, and sendData reads it back as userId when
     * it builds the order.
     */
    public static void start(Context context, String fuid) {
        Intent intent = new Intent();
        intent.putExtra("fuid", fuid);
        intent.setClass(context, GiftActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Registration here pairs with the unregister in onDestroy, so Event receives payment
        // results only while the activity exists.
        EventBus.getDefault().register(this);
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outActivity();
            }
        });
        sure.setOnClickListener(this);
        dec.setOnClickListener(this);
        add.setOnClickListener(this);
        // The request is asynchronous, and the list it fills is the same listData that is handed
        // to the adapter below.
        getData();
        adapter = new GiftAdapter(R.layout.recycler_item_gift, listData);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        // The count field starts disabled and is enabled by the first item tap, so counts are
        // typed only after pos refers to a row.
        num.setEnabled(false);
        num.addTextChangedListener(new CustomTextWatcher());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Tapping an unselected row shows its unit price, moves the select flag from the
                // previous row to this one and refreshes the list. Tapping the row that is already
                // selected skips all of this.
                if (!listData.get(position).select) {
                    price.setText("￥" + listData.get(position).price);
                    // The count text is set 100 ms later. By then pos, assigned below, already
                    // points at this row, so CustomTextWatcher writes the same value back to this
                    // row.
                    num.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            num.setText(listData.get(position).num + "");
                        }
                    }, 100);
                    if (pos != -1) {
                        listData.get(pos).select = false;
                    }

                    listData.get(position).select = true;

                    GiftActivity.this.adapter.notifyDataSetChanged();
                }
                // pos is reassigned even when the row was already selected, so it always matches
                // the last tapped row.
                pos = position;
                if (!num.isEnabled()) {
                    num.setEnabled(true);
                }

            }
        });

    }

    /**
     * This runs on the main thread. Code 8001 queries the order status with type 1 and code 9001
     * with type 2, while codes 8002 and 8003 only close the progress dialog. Other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getCode() == 8001) {
            syncPayData(1);
        }
        if (event.getCode() == 8002 || event.getCode() == 8003) {
            closeDialog();
        }
        if (event.getCode() == 9001) {
            syncPayData(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 1微信支付 2支付宝支付
     */
    private void syncPayData(int i) {

        // The status query is keyed by orderId, which the type 1 branch of sendData sets from
        // prepay_id.
        String par = "?prepay_id=" + orderId;

        HttpUtil.getAsyncGET("http://203.0.113.10:8888/selectStatus" + par, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A code of "0" leaves the screen through outActivity. The server's msg is
                    // shown whenever parsing succeeds, and the dialog is closed whether parsing
                    // succeeds or not.
                    if (json.getString("code").equals("0")) {
                        outActivity();
                    }

                    Toask(json.getString("msg"));


                } catch (Exception e) {
                }
                closeDialog();
            }

            @Override
            public void onFailure(String err) {
                // A failed status request only closes the dialog, and the screen stays open.
                closeDialog();

            }
        });

    }

    /**
     * Requests page 1 with a page size of 100. listData is cleared before the request is sent, so
     * old rows disappear at once and the response appends the new ones.
     */
    private void getData() {
        listData.clear();

        Map<String, String> p = new HashMap<>();
        p.put("pageNum", "1");
        p.put("pageSize", "100");

        HttpUtil.getAsyncPostBody("http://203.0.113.10:8888/user/gift/findAllGift ", p, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                Log.e("resulr", result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.getString("code").equals("0")) {
                        // Each entry must supply id, title and price, and the title is also the
                        // key for the local image. A missing key throws, which leaves the rows
                        // added so far in the list but skips the adapter refresh.
                        for (int i = 0; i < result_json.getJSONObject("data").getJSONArray("list").length(); i++) {
                            JSONObject json = result_json.getJSONObject("data").getJSONArray("list").getJSONObject(i);
                            GiftModel item = new GiftModel();
                            item.id = json.getString("id");
                            item.name = json.getString("title");
                            item.price = json.getDouble("price");
                            item.url = getImageByName(item.name);
                            listData.add(item);

                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {
                // A failed gift request is only logged, and the list stays empty after the earlier
                // clear.
                Log.e("error", err);
            }
        });
    }

    /**
     * Finds the name in Constant.Gifts and returns the entry at the same index of
     * Constant.GiftsUrl, so the two arrays must stay aligned. A name that is not found yields 0.
     */
    private int getImageByName(String name) {

        for (int i = 0; i < Constant.Gifts.length; i++) {
            if (Constant.Gifts[i].equals(name)) {
                return Constant.GiftsUrl[i];
            }
        }
        return 0;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_gift;
    }

    /**
     * -1 means no gift has been selected yet. While pos holds this value, dec and add return early
     * and the watcher's parse path skips its write.
     */
    private int pos = -1;
    /**
     * Holds the prepay id of the latest type 1 order for syncPayData. sendData clears it before
     * each order request.
     */
    private String orderId = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                sendData();
                break;
            case R.id.dec:
                if (pos == -1) {
                    return;
                }
                // The subtract button cannot take a count below zero. At 0 it returns without
                // redrawing or recalculating.
                if (listData.get(pos).num == 0) {
                    return;
                }
                listData.get(pos).num = listData.get(pos).num - 1;
                // Setting the text fires CustomTextWatcher synchronously, which parses the same
                // number, writes it back and recalculates before the two lines below run again.
                num.setText(listData.get(pos).num + "");
                adapter.notifyItemChanged(pos);
                caculate();
                break;

            case R.id.add:
                if (pos == -1) {
                    return;
                }
                listData.get(pos).num = listData.get(pos).num + 1;
                num.setText(listData.get(pos).num + "");
                adapter.notifyItemChanged(pos);
                caculate();
                break;
        }
    }

    /**
     * Sums num times price over every row, not only the selected one, so counts set on earlier
     * selections stay in the total. For example, 2 of a 5.0 gift plus 1 of a 3.5 gift gives 13.5,
     * which is shown as 13.50 after the total label. The unrounded sum is returned.
     */
    private double caculate() {
        double all = 0;
        for (GiftModel item : listData) {
            all = all + item.num * item.price;
        }
        clear.setText("合计：" + "￥" + String.format("%.2f", all));

        return all;
    }

    public void sendData() {

        double cal = caculate();
        // A total of exactly 0 blocks the order, as happens for example when every count is 0.
        if (cal == 0) {
            Toask("你还未选择礼物");
            return;
        }

        // The message must contain a non-whitespace character, but the untrimmed text is what gets
        // sent.
        if (jiyu.getText().toString().trim().equals("")) {
            Toask("你还未选写寄语");
            return;
        }

        // The dialog reports the tapped option through the view passed to sure. The image_wx view
        // selects type 1, and any other view selects type 2.
        new DialogUtils.BaoMing(this, "支付金额(￥" + cal + ")", new DialogUtils.OnDiaClickListener() {
            @Override
            public void sure(View v) {


                int payType = 0;
                /**
                 * 1、为微信支付
                 * 2、为支付宝支付
                 */
                if (v.getId() == R.id.image_wx) {
                    payType = 1;
                } else {
                    payType = 2;
                }

                try {
                    // The progress dialog opens before the request. Each failure path below closes
                    // it, while success leaves it open until a payment outcome closes it or the
                    // screen finishes.
                    showDialogNotEnable();


                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();

                    // Only rows with a positive count become order lines, and each line carries
                    // the gift id, name and count but no price.
                    for (GiftModel item : listData) {
                        if (item.num > 0) {
                            JSONObject obj = new JSONObject();
                            obj.put("giftId", item.id);
                            obj.put("giftName", item.name);
                            obj.put("num", item.num);
                            array.put(obj);
                        }
                    }


                    object.put("buyerId", Preferences.getUid());
                    object.put("userId", getIntent().getStringExtra("fuid"));
                    object.put("msg", jiyu.getText().toString());
                    object.put("type", payType);//1微信 2支付宝
                    object.put("orderGiftList", array);

                    // Clearing the id here means that, after this point, a status query does not
                    // use the prepay id of an earlier order.
                    orderId = null;

                    // The pay type is copied into a final local because the anonymous callback
                    // below captures it.
                    final int finalPayType = payType;
                    // The JSON body is passed through Utils.string2Unicode and posted with the
                    // token-header variant of the request.
                    HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/user/gift/addOrder", Utils.string2Unicode(object.toString()),
                            new NetCallBack() {
                                @Override
                                public void onSucceed(String result) {

                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (object.getString("code").equals("0")) {


                                            // For type 1, the fields of the data object are copied
                                            // into a ReturnDataBean. Its prepay id is kept in
                                            // orderId, so a later 8001 event can query this
                                            // order's status.
                                            if (finalPayType == 1) {
                                                JSONObject jo = object.getJSONObject("data");
                                                WEXModel.ReturnDataBean returnDataBean = new WEXModel.ReturnDataBean();
                                                returnDataBean.setAppid(Utils.getJSONObjectName(jo, "appid"));
                                                returnDataBean.setPackageX(Utils.getJSONObjectName(jo, "package"));
                                                returnDataBean.setNoncestr(Utils.getJSONObjectName(jo, "nonce_str"));
                                                returnDataBean.setPartnerid(Utils.getJSONObjectName(jo, "partnerid"));
                                                returnDataBean.setTimestamp(Utils.getJSONObjectName(jo, "timestamp"));
                                                returnDataBean.setSign(Utils.getJSONObjectName(jo, "sign"));
                                                returnDataBean.setPrepayid(Utils.getJSONObjectName(jo, "prepay_id"));
                                                orderId = returnDataBean.getPrepayid();
                                                PayHelper.getInstance().WexPay(returnDataBean);
                                            } else {
                                                // For type 2, the nested data string goes to AliPay,
                                                // and the listener set next handles the result:
                                                // success shows a toast and finishes the screen,
                                                // failure closes the dialog and shows a toast.
                                                PayHelper.getInstance().AliPay(GiftActivity.this,
                                                        object.getJSONObject("data").getString("data"));
                                                PayHelper.getInstance().setIPayListener(new PayHelper.IPayListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        Toask("支付成功!");
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFail() {
                                                        closeDialog();
                                                        Toask("支付失败!");
                                                    }
                                                });
                                            }

                                        } else {
                                            // A nonzero code closes the dialog and shows the
                                            // server's message.
                                            closeDialog();
                                            Toask(object.getString("msg"));
                                        }
                                    } catch (Exception e) {
                                        closeDialog();
                                        Log.e(TAG, " onSucceed " + e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    // A transport failure closes the dialog and only logs the
                                    // error.
                                    closeDialog();
                                    Log.e(TAG, " onFailure " + error);
                                }
                            });
                } catch (Exception e) {
                    // A JSON error while building the body closes the progress dialog, and no
                    // request is sent.
                    closeDialog();
                }

            }

            @Override
            public void cancel() {
            }
        });

    }

    private static String TAG = "GiftActivity";

    /**
     * Keeps the selected row's count in step with the count field, whether the text was typed or
     * set in code.
     */
    class CustomTextWatcher implements TextWatcher {

        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor positions are read first because the catch path needs them to remove the
            // character just typed.
            selectionStart = num.getSelectionStart();//获取光标开始的位置
            selectionEnd = num.getSelectionEnd();
            //防止数字输入过大导致int型数据异常，进行截取。
            try {
                // Parsing throws on empty text, on non-digit input and on values above the int
                // range, and each of these cases goes to the catch block.
                int s_int = Integer.valueOf(num.getText().toString()).intValue();
                if (pos != -1) {
                    listData.get(pos).num = s_int;
                    adapter.notifyItemChanged(pos);
                    caculate();
                }

            } catch (Exception e) {

                // For non-empty text that fails to parse, the character before the cursor is
                // removed and the text is set again with the cursor restored. For example, typing
                // 9 after 999999999 gives 9999999999, which is above the int maximum 2147483647,
                // so the 9 is removed. Setting the text fires this watcher again with the
                // shortened value.
                if (num.getText().toString().length() > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    num.setText(s);//再次赋值
                    num.setSelection(tempSelection);
                } else {
                    // Empty text resets the selected row's count to 0 and refreshes the total.
                    listData.get(pos).num = 0;
                    adapter.notifyItemChanged(pos);
                    caculate();
                }

            }
        }
    }
}
