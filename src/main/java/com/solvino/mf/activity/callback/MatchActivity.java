/*
 * Screen for editing a user's match criteria, one row per tag taken from
 * PersonInfoConstant._match. initView builds the rows through getData, which also requests the
 * saved criteria and writes them into the rows by tag. Tapping a row opens one of two editors: a
 * two-column option picker for four tags, or a single-column wheel dialog for the rest. Either
 * editor writes the chosen text back into that row's name. The sure and clear buttons call
 * sendData, which reads the names back by tag, turns them into JSON fields, posts them, and
 * returns a result before closing.
 */
package com.solvino.mf.activity.callback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvino.mf.App;
import com.solvino.mf.R;
import com.solvino.mf.adapter.MatchAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.constant.PersonInfoConstant;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.City;
import com.solvino.mf.model.Province;
import com.solvino.mf.model.UpdateModel;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;
import com.solvino.mf.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;
import org.json.JSONObject;

public class MatchActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = MatchActivity.class.getSimpleName();
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.sure)
    TextView sure;
    @Bind(R.id.clear)
    TextView clear;
    /**
     * Backing list shared with the adapter. Rows are matched by their tag string, so the tag texts
     * used in getData, setNameByList, getNameByList and sendData must stay identical.
     */
    private List<UpdateModel> listData = new ArrayList<>();
    private MatchAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MatchActivity.class);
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
        sure.setOnClickListener(this);
        clear.setOnClickListener(this);
        // Rows are filled before the adapter is created. The asynchronous reply later updates
        // these same row objects and refreshes the adapter.
        getData();
        adapter = new MatchAdapter(R.layout.recycleer_match_item, listData);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                String tag = listData.get(position).getTag();
                // These four tags use paired values, such as a range or a province and a city.
                // They get a two-column OptionPicker fed by App.getList(tag). Every other tag
                // falls through to the single-column wheel below.
                if (tag.equals("身高") || tag.equals("年龄") || tag.equals("居住地") || tag.equals("户口")) {
                    final DefaultCenterDecoration centerDecoration = new DefaultCenterDecoration(MatchActivity.this);
                    centerDecoration.setLineColor(Color.parseColor("#FFB702")).setLineWidth(1f)//中央选中区域 分割线的颜色和宽度
                            .setMargin(Util.dip2px(MatchActivity.this, 10f), Util.dip2px(MatchActivity.this, -3f),
                                    Util.dip2px(MatchActivity.this, 10f), Util.dip2px(MatchActivity.this, -3f));//中央选中区域 分割线的边距
                    final OptionPicker picker = new OptionPicker.Builder(MatchActivity.this, 2,
                            new OptionPicker.OnOptionSelectListener() {
                        @Override
                        public void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] data) {
                            Log.e(TAG, " picker selectedPosition=" + Arrays.toString(selectedPosition));
                            // The two selected columns are joined with "-", for example a first
                            // column "A" and a second column "B" give "A-B". The split on "-"
                            // further down depends on this format.
                            listData.get(position).setName(((Province) data[0]).name + "-" + ((City) data[1]).name);
                            MatchActivity.this.adapter.notifyItemChanged(position);
                        }
                    }).setInterceptor(new BasePicker.Interceptor() {
                        @Override
                        public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {
                            int level = (int) pickerView.getTag();
                            pickerView.setVisibleItemCount(3);// 设置选项可视数目
                            pickerView.setCenterDecoration(centerDecoration);//设置选中区域的分割线
                            pickerView.setTextSize(15, 20);
                        }
                    }).create();

                    int p = Util.dip2px(MatchActivity.this, 20);
                    picker.setPadding(0, p, 0, p);
                    Dialog dialog = picker.getPickerDialog();
                    dialog.setCanceledOnTouchOutside(true);
                    picker.setData(App.getList(tag));
                    String name = listData.get(position).getName();
                    // Restores the previous choice only when the stored name splits into exactly
                    // two parts. A null or empty name, or any text with a different number of "-"
                    // parts, leaves the picker at its default selection.
                    if (name != null && !name.equals("")) {
                        String split[] = name.split("-");
                        if (split.length == 2) {
                            picker.setSelectedWithValues(split[0], split[1]);
                        }
                    }
                    dialog.show();
                } else {

                    final List<String> list = PersonInfoConstant.getList(listData.get(position).getTag());
                    // Tags with no option list open no dialog at all.
                    if (list.size() == 0)
                        return;
                    LayoutInflater inflater = LayoutInflater.from(MatchActivity.this);
                    View view1 = inflater.inflate(R.layout.wheel_view, null);
                    final WheelView wv = (WheelView) view1.findViewById(R.id.wheel_view_wv);
                    // Stays at 0, the first option, when the current name matches none of the
                    // options, for example when nothing has been chosen yet.
                    int selectedIndex = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (listData.get(position).getName().equals(list.get(i))) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    wv.setOffset(1);
                    wv.setItems(list);
                    wv.setSeletion(selectedIndex);
                    wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {

                            Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                        }
                    });
                    new AlertDialog.Builder(MatchActivity.this).setTitle(listData.get(position).getTag()).setView(view1)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // The row is updated only when the positive button is pressed.
                                    // The wheel listener above only logs, so scrolling alone
                                    // changes nothing.
                                    listData.get(position).setName(list.get(wv.getSeletedIndex()));
                                    MatchActivity.this.adapter.notifyItemChanged(position);
                                }
                            }).setNegativeButton("取消", null).show();

                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the list to one row per _match entry, in that order, with only the tag set. It then
     * posts the user id to the lookup endpoint. A reply with code "0" copies each data field into
     * the row with the matching tag. Any other code, a failure, or a parse exception leaves the
     * names as they are.
     */
    private void getData() {
        listData.clear();
        for (int i = 0; i < PersonInfoConstant._match.length; i++) {
            UpdateModel model = new UpdateModel();
            model.setTag(PersonInfoConstant._match[i]);
            listData.add(model);
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", Preferences.getUid());
        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.10:8888/user/pipei/findOne", map, new NetCallBack() {
            @Override
            public void onSucceed(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        setNameByList("学历", Utils.getJSONObjectName(data, "studyLevel"));
                        setNameByList("星座", Utils.getJSONObjectName(data, "xingzuo"));
                        setNameByList("民族", Utils.getJSONObjectName(data, "national"));
                        setNameByList("购房情况", Utils.getJSONObjectName(data, "houseStatus"));
                        setNameByList("婚姻状况", Utils.getJSONObjectName(data, "isMarriaged"));
                        setNameByList("有无子女", Utils.getJSONObjectName(data, "child"));
                        // The server's isBenren flag becomes display text: "" stays empty, "1"
                        // becomes "本人", and any other non-empty value becomes "父母".
                        setNameByList("是否本人", Utils.getJSONObjectName(data, "isBenren").equals("") ? "" : Utils.getJSONObjectName(data, "isBenren").equals("1") ? "本人" : "父母");
                        setNameByList("户口", Utils.getJSONObjectName(data, "hukou"));
                        setNameByList("居住地", Utils.getJSONObjectName(data, "stayArea"));
                        // The range rows are set only when the minimum is present. For example,
                        // ageMin 20 and ageMax 30 give "20岁-30岁", which sendData later splits back
                        // into two halves on "-".
                        if (!Utils.getJSONObjectName(data, "salaryMin").equals("")) {
                            setNameByList("月收入", Utils.getJSONObjectName(data, "salaryMin") + "-" + Utils.getJSONObjectName(data, "salaryMax"));
                        }
                        if (!Utils.getJSONObjectName(data, "ageMin").equals("")) {
                            setNameByList("年龄", Utils.getJSONObjectName(data, "ageMin") + "岁-" + Utils.getJSONObjectName(data, "ageMax") + "岁");
                        }
                        if (!Utils.getJSONObjectName(data, "heightMin").equals("")) {
                            setNameByList("身高", Utils.getJSONObjectName(data, "heightMin") + "厘米-" + Utils.getJSONObjectName(data, "heightMax") + "厘米");
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    /**
     * Returns the name of the first row whose tag equals the argument, or "" if no row has that
     * tag.
     */
    private String getNameByList(String tag) {
        String name = "";
        for (int i = 0; i < listData.size(); i++) {
            UpdateModel model = listData.get(i);
            if (model.getTag().equals(tag)) {
                name = model.getName();
                break;
            }
        }
        return name;
    }

    /**
     * Sets the name of the first row whose tag matches. When no row matches, the value is dropped
     * without any error.
     */
    private void setNameByList(String tag, String name) {
        for (int i = 0; i < listData.size(); i++) {
            UpdateModel model = listData.get(i);
            if (model.getTag().equals(tag)) {
                model.setName(name);
                if (tag.equals("是否是本人")) {
                    if (name.equals("本人")) {
                        model.setName("1");
                    }
                    if (name.equals("父母")) {
                        model.setName("0");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_match;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                sendData(false);
                break;
            case R.id.clear:
                // Clear blanks every row before sending. Since "".split("-") yields a single
                // element, the three range pairs and isBenren are then left out of the request,
                // while the plain fields are sent as empty strings.
                for (UpdateModel model : listData) {
                    model.setName("");
                }
                adapter.notifyDataSetChanged();
                sendData(true);
                break;
        }
    }

    //发送数据
    public void sendData(final boolean isClear) {
        try {
            showDialog();
            JSONObject json = new JSONObject();
            json.put("userId", Preferences.getUid());
            String monthIncome = getNameByList("月收入");
            String month[] = monthIncome.split("-");
            // A pair is sent only when the text splits into exactly two parts. For example,
            // "3000-5000" gives salaryMin "3000" and salaryMax "5000", while text with no "-" or
            // with several "-" sends neither key.
            if (month.length == 2) {
                json.put("salaryMin", month[0]);
                json.put("salaryMax", month[1]);
            }
            String age = getNameByList("年龄");
            String ages[] = age.split("-");
            if (ages.length == 2) {
                // Age and height halves still carry their unit suffix, such as "20岁", and are
                // passed through Utils.intExt before being stored. Salary halves are stored as the
                // raw strings.
                json.put("ageMin", Utils.intExt(ages[0]));
                json.put("ageMax", Utils.intExt(ages[1]));
            }
            String height = getNameByList("身高");
            String heights[] = height.split("-");
            if (heights.length == 2) {
                json.put("heightMin", Utils.intExt(heights[0]));
                json.put("heightMax", Utils.intExt(heights[1]));
            }

            json.put("studyLevel", getNameByList("学历"));
            json.put("xingzuo", getNameByList("星座"));
            json.put("national", getNameByList("民族"));
            json.put("houseStatus", getNameByList("购房情况"));
            json.put("isMarriaged", getNameByList("婚姻状况"));
            json.put("child", getNameByList("有无子女"));
            String shifou = getNameByList("是否本人");
            // Accepts either the display text or the raw flag. Only a value that ends up as "0" or
            // "1" is sent, so an empty or unknown value omits isBenren.
            if (shifou.equals("本人")) {
                shifou = "1";
            }
            if (shifou.equals("父母")) {
                shifou = "0";
            }
            if (shifou.equals("0") || shifou.equals("1")) {
                json.put("isBenren", shifou);
            }
            json.put("hukou", getNameByList("户口"));
            json.put("stayArea", getNameByList("居住地"));
            HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/user/pipei/update", Utils.string2Unicode(json.toString()), new NetCallBack() {
                @Override
                public void onSucceed(String json) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getString("code").equals("0")) {
                            Intent intent = new Intent();
                            intent.putExtra("isClear", isClear);
                            MatchActivity.this.setResult(0, intent);
                            outActivity();
                        } else {
                            Toask(object.getString("msg"));
                        }
                    } catch (Exception e) {

                    }
                    // This runs after the inner try/catch, so the progress dialog closes even when
                    // the reply cannot be parsed.
                    closeDialog();
                }

                @Override
                public void onFailure(String result) {
                    closeDialog();
                    Log.e(TAG, " onFailure " + result);
                }
            });
        } catch (Exception e) {
            // Catches failures while building the request. The progress dialog was already shown
            // at this point, so it must be closed here as well.
            closeDialog();
            Log.e(TAG, " sendData " + e.getMessage());
        }
    }
}
