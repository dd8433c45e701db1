/*
 * Shows an editable list of profile rows grouped by section, loads their values from the server,
 * lets the user change a row through an editor chosen by its tag, and posts one section back.
 * initView builds the adapter over the shared listData and starts the fetch. When the fetch
 * succeeds, getData appends empty rows for every section, and getPositionByList then writes the
 * fetched values into the matching rows. Edits write straight into listData and notify the
 * adapter. When the update button is pressed, updateData reads the same rows back through
 * getNameByList to build the request for that row's section.
 */
package com.solvino.mf.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.Bind;

import com.solvino.mf.App;
import com.solvino.mf.R;
import com.solvino.mf.activity.callback.PersonInfoCallBackActivity;
import com.solvino.mf.adapter.UpdateRecylcerAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.constant.PersonInfoConstant;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.interfaces.UpdateClickListener;
import com.solvino.mf.model.City;
import com.solvino.mf.model.Province;
import com.solvino.mf.model.UpdateModel;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;
import com.solvino.mf.view.WheelView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;
import org.json.JSONObject;

/**
 * titleBar and recycler are package-private rather than private because the generated ViewBinder
 * assigns them directly.
 */
public class UpdateInfoActivity extends BaseActivity {
    private static String TAG = "UpdateInfoActivity";

    /**
     * Opens this screen with an explicit intent that carries no extras; the screen loads its own
     * data using the stored uid.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, UpdateInfoActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_update_info;
    }

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;

    @Bind(R.id.recycler)
    RecyclerView recycler;
    /**
     * Created in initView. Every editor callback and the network callback call notify on it, so it
     * must exist before getHttpData runs.
     */
    private UpdateRecylcerAdapter adapter;

    /**
     * The single list shared by the adapter, the click callbacks and the request builder. A row is
     * identified by its title (the section) together with its tag (the field), and lookups take
     * the first row with that pair.
     */
    private List<UpdateModel> listData = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });

        // onClickUpdate submits the whole section of the row, while onClickBody opens an editor
        // chosen by the row's tag. The checks run in this order: free-text tags go to another
        // activity, "生日" gets a date dialog, "居住地"/"户口" a two-level picker, "性别" nothing, and all
        // other tags a list picker.
        UpdateClickListener listener = new UpdateClickListener() {
            @Override
            public void onClickUpdate(View view, int position) {
                // The row's title names its section, so pressing update on any row sends every
                // field of that section.
                String title = listData.get(position).getTitle();
                updateData(title);
            }

            @Override
            public void onClickBody(View view, final int position) {
                String tag = listData.get(position).getTag();
                // These tags are edited in PersonInfoCallBackActivity. The position extra is sent
                // back with the result, so onActivityResult can write the new value to the same
                // row.
                if (tag.equals("兴趣爱好") || tag.equals("昵称") || tag.equals("家乡") || tag.equals("毕业院校")) {
                    Intent intent = new Intent(UpdateInfoActivity.this, PersonInfoCallBackActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("position", position);
                    intent.putExtra("val", listData.get(position).getName());
                    // onActivityResult does not check this request code; it relies only on
                    // resultCode and the returned position.
                    startActivityForResult(intent, 1);
                } else if (tag.equals("生日")) {
                    LayoutInflater inflater = LayoutInflater.from(UpdateInfoActivity.this);
                    View timepickerview = inflater.inflate(R.layout.wheel_view_time_picker, null);//自定义布局
                    final DatePicker picker = (DatePicker) timepickerview.findViewById(R.id.date_picker);
                    // Recolours the spinner dividers through reflection, so it has to run on the
                    // freshly inflated picker before the dialog is shown.
                    setDatePickerDividerColor(picker);
                    // Hides the calendar so only the spinners, whose dividers were just
                    // recoloured, are shown.
                    picker.setCalendarViewShown(false);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    // A stored value such as "1990-05-08" splits into three parts, giving year
                    // 1990, month 4 (Calendar months start at 0) and day 8. Any other shape keeps
                    // today's date as the start value.
                    if(listData.get(position).getName().trim().length()>0){
                        String[] shuju = listData.get(position).getName().trim().split("-");
                        if(shuju.length==3){
                            year=Integer.valueOf(shuju[0]);
                            month=Integer.valueOf(shuju[1])-1;
                            day=Integer.valueOf(shuju[2]);
                        }
                    }


                    picker.init(year, month, day, null);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(UpdateInfoActivity.this)
                            .setTitle(listData.get(position).getTag())
                            .setView(timepickerview)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StringBuffer sb = new StringBuffer();
                                    // Formats the date back into the shape parsed above, adding 1
                                    // to the zero-based month and zero-padding, so 1990, month 4,
                                    // day 8 becomes "1990-05-08".
                                    sb.append(String.format("%d-%02d-%02d",
                                            picker.getYear(), picker.getMonth() + 1,
                                            picker.getDayOfMonth()));
                                    // Writes into the shared row and notifies only that position.
                                    // Nothing reaches the server until the section's update button
                                    // is pressed.
                                    listData.get(position).setName(sb.toString());
                                    adapter.notifyItemChanged(position);
                                }
                            })
                            .setNegativeButton("取消", null);
                    builder1.show();
                } else if (tag.equals("居住地") || tag.equals("户口")) {
                    // A centre decoration shared by every column the interceptor below configures;
                    // its margins are given in dp and converted to pixels.
                    DefaultCenterDecoration centerDecoration = new DefaultCenterDecoration(UpdateInfoActivity.this);
                    centerDecoration.setLineColor(Color.parseColor("#FFB702"))
                            .setLineWidth(1)
                            .setMargin(Util.dip2px(UpdateInfoActivity.this, 10), Util.dip2px(UpdateInfoActivity.this, -3), Util.dip2px(UpdateInfoActivity.this, 10), Util.dip2px(UpdateInfoActivity.this, -3));
                    // Builds a picker with two levels, province then city. The listener stores the
                    // chosen pair as "province-city", the same shape that is split below to
                    // preselect the current value.
                    OptionPicker picker = new OptionPicker.Builder(UpdateInfoActivity.this, 2, new OptionPicker.OnOptionSelectListener() {
                        @Override
                        public void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptionSet) {
                            Log.e(TAG, " picker selectedPosition=" + Arrays.toString(selectedPosition));
                            listData.get(position).setName(((Province) selectedOptionSet[0]).name + "-" + ((City) selectedOptionSet[1]).name);
                            adapter.notifyItemChanged(position);
                        }
                    })
                            .setInterceptor(new BasePicker.Interceptor() {
                                @Override
                                public void intercept(final PickerView pickerView, LinearLayout.LayoutParams lpParams) {
                                    int arrPosition = (Integer) pickerView.getTag();
                                    // The interceptor runs on each column view: three visible
                                    // items, the shared centre decoration, and text sizes 15 and
                                    // 20.
                                    pickerView.setVisibleItemCount(3);
                                    pickerView.setCenterDecoration(centerDecoration);
                                    pickerView.setTextSize(15, 20);
                                }
                            })
                            .create();
                    // Adds 20dp of padding, converted to pixels, above and below the picker inside
                    // its dialog.
                    final int padding = Util.dip2px(UpdateInfoActivity.this, 20);
                    picker.setPadding(0, padding, 0, padding);
                    Dialog dialog = picker.getPickerDialog();
                    // Touching outside the dialog dismisses it and leaves the row unchanged.
                    dialog.setCanceledOnTouchOutside(true);
                    // The province/city list is set before setSelectedWithValues because the
                    // preselection is looked up by value in this data.
                    picker.setData(App.CityList);
                    String name = listData.get(position).getName();
                    // Only a value with exactly one '-' is preselected, so "A-B" selects province
                    // A and city B. An empty value or any other shape keeps the picker's default
                    // selection.
                    if (name != null && !name.equals("")) {
                        String[] sNames = name.split("-");
                        if (sNames.length == 2) {
                            picker.setSelectedWithValues(sNames[0], sNames[1]);
                        }
                    }
                    dialog.show();
                } else if (tag.equals("性别")) {
                } else {

                    // Within "择偶意向", the 年龄 and 身高 rows use a two-level picker fed by
                    // App.getList(tag). The same tags in other sections fall through to the single
                    // wheel below.
                    if (listData.get(position).getTitle().equals("择偶意向") && (tag.equals("年龄") || tag.equals("身高"))) {
                        DefaultCenterDecoration centerDecoration = new DefaultCenterDecoration(UpdateInfoActivity.this);
                        centerDecoration.setLineColor(Color.parseColor("#FFB702"))
                                .setLineWidth(1)
                                .setMargin(Util.dip2px(UpdateInfoActivity.this, 10), Util.dip2px(UpdateInfoActivity.this, -3), Util.dip2px(UpdateInfoActivity.this, 10), Util.dip2px(UpdateInfoActivity.this, -3));
                        // Stores the two chosen values joined by '-', the shape updateData later
                        // splits into the min and max fields.
                        OptionPicker picker = new OptionPicker.Builder(UpdateInfoActivity.this, 2, new OptionPicker.OnOptionSelectListener() {
                            @Override
                            public void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptionSet) {
                                Log.e(TAG, " picker selectedPosition=" + Arrays.toString(selectedPosition));
                                listData.get(position).setName(((Province) selectedOptionSet[0]).name + "-" + ((City) selectedOptionSet[1]).name);
                                adapter.notifyItemChanged(position);
                            }
                        })
                                .setInterceptor(new BasePicker.Interceptor() {
                                    @Override
                                    public void intercept(final PickerView pickerView, LinearLayout.LayoutParams lpParams) {
                                        int arrPosition = (Integer) pickerView.getTag();
                                        pickerView.setVisibleItemCount(3);
                                        pickerView.setCenterDecoration(centerDecoration);
                                        pickerView.setTextSize(15, 20);
                                    }
                                })
                                .create();
                        final int padding = Util.dip2px(UpdateInfoActivity.this, 20);
                        picker.setPadding(0, padding, 0, padding);
                        Dialog dialog = picker.getPickerDialog();
                        dialog.setCanceledOnTouchOutside(true);
                        picker.setData(App.getList(tag));
                        String name = listData.get(position).getName();
                        if (name != null && !name.equals("")) {
                            String[] sNames = name.split("-");
                            picker.setSelectedWithValues(sNames[0], sNames[1]);
                        }
                        dialog.show();
                    } else {
                        // Options for the plain wheel come from PersonInfoConstant. A tag with no
                        // options returns without opening anything.
                        List<String> data = PersonInfoConstant.getList(tag);
                        if (data.size() == 0) return;

                        LayoutInflater inflater = LayoutInflater.from(UpdateInfoActivity.this);
                        View wheelViewview = inflater.inflate(R.layout.wheel_view, null);//自定义布局

                        WheelView wv = (WheelView) wheelViewview.findViewById(R.id.wheel_view_wv);

                        int selectedIndex = 0;
                        // Preselects the option equal to the current value. If nothing matches,
                        // for example while the row is still empty, the first option stays
                        // selected.
                        for (int i = 0; i < data.size(); i++) {//定位当前值所在位置
                            if (listData.get(position).getName().equals(data.get(i))) {
                                selectedIndex = i;
                                break;
                            }
                        }

                        wv.setOffset(1);
                        wv.setItems(data);
                        // The index set here and the one read in the OK handler are both used as
                        // indices into data.
                        wv.setSeletion(selectedIndex);
                        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                            @Override
                            public void onSelected(int selectedIndex, String item) {
                                // The selection is only logged here. The value is taken when OK is
                                // pressed, so cancelling leaves the row unchanged.
                                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                            }
                        });

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(UpdateInfoActivity.this)
                                .setTitle(listData.get(position).getTag())
                                .setView(wheelViewview)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listData.get(position).setName(data.get(wv.getSeletedIndex()));
                                        adapter.notifyItemChanged(position);
                                    }
                                })
                                .setNegativeButton("取消", null);
                        builder1.show();
                    }
                }
            }
        };


        // The adapter gets the same listData instance, so rows changed in place show after a
        // notify call without passing a new list.
        adapter = new UpdateRecylcerAdapter(R.layout.recycler_item_update_info, listData, listener);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The fetch starts once the list and adapter are ready; the rows themselves are created
        // only when the response arrives.
        getHttpData();
    }

    /**
     * Values from the last successful fetch. updateData puts them into the "个人资料" request, so they
     * are sent even though no row edits them directly.
     */
    private String sex;
    private String isbenren;

    /**
     * Requests the current user's record by the stored uid. If the request fails, only a log line
     * is written, and no rows are created.
     */
    private void getHttpData() {
        String url = "http://203.0.113.10:8888/manage/user/findOne?userId=" + Preferences.getUid();
        HttpUtil.getAsyncGET(url, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                // getData appends the empty rows before any value is written. getPositionByList
                // only updates rows that already exist, so without this call every fetched value
                // would be dropped.
                getData();
                try {
                    JSONObject root = new JSONObject(result);
                    // Each section block is read with optJSONObject, so a missing block is null
                    // and its rows keep their empty names. A missing "data" object throws and is
                    // caught below.
                    final JSONObject userPersonnal = root.getJSONObject("data").optJSONObject("personnal");
                    final JSONObject userWork = root.getJSONObject("data").optJSONObject("userWork");
                    final JSONObject userFamily = root.getJSONObject("data").optJSONObject("userFamily");
                    final JSONObject userLoveplan = root.getJSONObject("data").optJSONObject("userLoveplan");
                    final JSONObject userDetails = root.getJSONObject("data").optJSONObject("details");
                    final JSONObject userLove = root.getJSONObject("data").optJSONObject("userLove");


                    if (userPersonnal != null) {
                        // Basic and Basic_E are parallel arrays: the display tag at index i takes
                        // its value from the JSON key at index i. The other sections use the same
                        // pairing.
                        for (int i = 0; i < PersonInfoConstant.Basic.length; i++) {
                            getPositionByList("个人资料", PersonInfoConstant.Basic[i], Utils.getJSONObjectName(userPersonnal, PersonInfoConstant.Basic_E[i]));
                            sex=Utils.getJSONObjectName(userPersonnal, "sex");
                            isbenren=Utils.getJSONObjectName(userPersonnal, "isBenren");
                        }
                    }
                    if (userWork != null) {
                        for (int i = 0; i < PersonInfoConstant.Education.length; i++) {
                            getPositionByList("教育工作", PersonInfoConstant.Education[i], Utils.getJSONObjectName(userWork, PersonInfoConstant.Education_E[i]));
                        }
                    }
                    if (userFamily != null) {
                        for (int i = 0; i < PersonInfoConstant.Family.length; i++) {
                            getPositionByList("家庭状况", PersonInfoConstant.Family[i], Utils.getJSONObjectName(userFamily, PersonInfoConstant.Family_E[i]));
                        }
                    }
                    if (userLoveplan != null) {
                        for (int i = 0; i < PersonInfoConstant.Merry.length; i++) {
                            getPositionByList("爱情规划", PersonInfoConstant.Merry[i], Utils.getJSONObjectName(userLoveplan, PersonInfoConstant.Merry_E[i]));
                        }
                    }
                    if (userDetails != null) {
                        for (int i = 0; i < PersonInfoConstant.Other.length; i++) {
                            getPositionByList("其他资料", PersonInfoConstant.Other[i], Utils.getJSONObjectName(userDetails, PersonInfoConstant.Other_E[i]));
                        }
                    }

                    // This block has no parallel key array, so each row is mapped to its JSON key
                    // by hand.
                    if (userLove != null) {
                        getPositionByList("择偶意向", "子女状况", Utils.getJSONObjectName(userLove, "child"));
                        getPositionByList("择偶意向", "婚姻状况", Utils.getJSONObjectName(userLove, "isMerrariged"));
                        getPositionByList("择偶意向", "居住地", Utils.getJSONObjectName(userLove, "stayArea"));
                        getPositionByList("择偶意向", "学历", Utils.getJSONObjectName(userLove, "studyLevel"));
                        // The height range is shown as "min厘米-max厘米", so 160 and 175 become
                        // "160厘米-175厘米". An empty minimum leaves the row empty. updateData splits
                        // this value on '-' and passes each half through Utils.intExt.
                        String test = Utils.getJSONObjectName(userLove, "heightMin");
                        if(!test.equals("")){
                            test=test+"厘米-"+Utils.getJSONObjectName(userLove, "heightMax")+"厘米";
                        }
                        getPositionByList("择偶意向", "身高", test);
                        test = Utils.getJSONObjectName(userLove, "requireAgeMin");
                        if(!test.equals("")){
                            test=test+"岁-"+Utils.getJSONObjectName(userLove, "requireAgeMax")+"岁";
                        }
                        getPositionByList("择偶意向", "年龄", test);
                        // Salary joins min and max with '-'. When both are empty the result is
                        // just "-", which is cleared so the row stays empty.
                        test =Utils.getJSONObjectName(userLove, "salaryMin")+"-"+ Utils.getJSONObjectName(userLove, "salaryMax");
                        if(test.equals("-")){
                            test="";
                        }
                        getPositionByList("择偶意向", "月收入",test);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, " 错误信息：" + e.getMessage());
                }
                // Notifies again after the try, so the rows added by getData appear even when
                // parsing throws partway.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                Log.e(TAG, " onFailure " + result);
            }
        });

    }

    /**
     * Builds the body for one section from the current rows and posts it. On success for "个人资料" it
     * also pushes the nickname and a signature to the IM profile. The loading dialog opened here
     * is closed on every path: a server reply, a failed request, or an exception while building
     * the body.
     */
    private void updateData(final String Title) {
        showDialog();
        try {
            JSONObject data = new JSONObject();
            JSONObject jo = new JSONObject();
            // userId goes inside the section object. The outer body holds only the section key set
            // by the matching case.
            jo.put("userId", Preferences.getUid());

            switch (Title) {
                case "个人资料":
                    // Numeric fields pass the displayed text through Utils.intExt because
                    // getPositionByList stored them with unit suffixes such as "岁" or "厘米".
                    jo.put("age", Utils.intExt(getNameByList(Title, "年龄")));
                    jo.put("userName", getNameByList(Title, "昵称"));
                    jo.put("birthday", getNameByList(Title, "生日"));
                    jo.put("blood", getNameByList(Title, "血型"));
                    jo.put("bodyType", getNameByList(Title, "体型"));
                    jo.put("car", getNameByList(Title, "购车情况"));
                    jo.put("child", getNameByList(Title, "有无子女"));
                    jo.put("habbit", getNameByList(Title, "兴趣爱好"));
                    jo.put("height", Utils.intExt(getNameByList(Title, "身高")));
                    jo.put("house", getNameByList(Title, "购房情况"));
                    jo.put("isMerrariged", getNameByList(Title, "婚姻状况"));
                    jo.put("national", getNameByList(Title, "民族"));
                    jo.put("salary", getNameByList(Title, "月收入"));
                    jo.put("sex", getNameByList(Title, "性别"));
                    jo.put("shengXiao", getNameByList(Title, "属相"));
                    jo.put("stayArea", getNameByList(Title, "居住地"));
                    jo.put("hukou", getNameByList(Title, "户口"));
                    jo.put("studyLevel", getNameByList(Title, "学历"));
                    jo.put("weight",Utils.intExt(getNameByList(Title, "体重")));
                    jo.put("xingZuo", getNameByList(Title, "星座"));
                    // This second put replaces the "性别" row value with the sex field kept from the
                    // fetch.
                    jo.put("sex", sex);
                    jo.put("isBenren",isbenren);

                    data.put("userPersonnal", jo);
                    break;
                case "择偶意向":
                    jo.put("child", getNameByList(Title, "子女状况"));

                    // Each range row is split on '-' and sent only when it has exactly two parts,
                    // so an empty row adds no min/max keys. For example, "160厘米-175厘米" gives
                    // heightMin and heightMax from intExt of each half.
                    String shebng = getNameByList(Title, "身高");
                    String[] heisss = shebng.split("-");
                    if (heisss.length != 2) {
                    } else {
                        jo.put("heightMin", Utils.intExt(heisss[0]));
                        jo.put("heightMax", Utils.intExt(heisss[1]));
                    }

                    String niandiao = getNameByList(Title, "年龄");
                    String[] qssss = niandiao.split("-");
                    if (qssss.length != 2) {
                    } else {
                        jo.put("requireAgeMin", Utils.intExt(qssss[0]));
                        jo.put("requireAgeMax", Utils.intExt(qssss[1]));
                    }
                    String shouru = getNameByList(Title, "月收入");

                    String[] ssss = shouru.split("-");
                    if (ssss.length != 2) {
                    } else {
                        // Unlike height and age, the salary halves are sent as text without
                        // intExt.
                        jo.put("salaryMin", ssss[0]);
                        jo.put("salaryMax", ssss[1]);
                    }
                    jo.put("isMerrariged", getNameByList(Title, "婚姻状况"));
                    jo.put("stayArea", getNameByList(Title, "居住地"));
                    jo.put("studyLevel", getNameByList(Title, "学历"));


                    data.put("userLove", jo);
                    break;
                case "其他资料":
                    jo.put("believe", getNameByList(Title, "宗教信仰"));
                    jo.put("faceGrade", getNameByList(Title, "相貌自评"));
                    jo.put("homeTown", getNameByList(Title, "家乡"));
                    jo.put("isSmoking", getNameByList(Title, "是否吸烟"));
                    jo.put("lifeRegular", getNameByList(Title, "生活作息"));

                    data.put("userDetails", jo);
                    break;
                case "教育工作":
                    jo.put("companyType", getNameByList(Title, "公司行业"));
                    jo.put("companyXz", getNameByList(Title, "公司性质"));
                    jo.put("language", getNameByList(Title, "掌握语言"));
                    jo.put("major", getNameByList(Title, "所属专业"));
                    jo.put("school", getNameByList(Title, "毕业院校"));
                    jo.put("work", getNameByList(Title, "当前职业"));
                    jo.put("workStatus", getNameByList(Title, "工作状态"));

                    data.put("userWork", jo);
                    break;
                case "家庭状况":
                    jo.put("fatherWork", getNameByList(Title, "父亲工作"));
                    jo.put("matherWork", getNameByList(Title, "母亲工作"));
                    jo.put("parentMoney", getNameByList(Title, "父母经济"));
                    jo.put("parentStatus", getNameByList(Title, "父母情况"));
                    jo.put("parentYibao", getNameByList(Title, "父母医保"));
                    jo.put("familyRank", getNameByList(Title, "家中排行"));

                    data.put("userFamily", jo);
                    break;
                case "爱情规划":
                    jo.put("child", getNameByList(Title, "是否想要孩子"));
                    jo.put("cookStatu", getNameByList(Title, "厨艺状况"));
                    jo.put("dateType", getNameByList(Title, "意向约会方式"));
                    jo.put("homeClassfy", getNameByList(Title, "家庭分工"));
                    jo.put("marriageType", getNameByList(Title, "期待婚礼形式"));
                    jo.put("stayParent", getNameByList(Title, "是否与父母同住"));
                    jo.put("whenMarriage", getNameByList(Title, "何时想结婚"));

                    data.put("userLoveplan", jo);
                    break;
            }

            // The JSON body text is converted by Utils.string2Unicode before it is posted.
            HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/User/Update", Utils.string2Unicode(data.toString()), new NetCallBack() {
                @Override
                public void onSucceed(String result) {
                    try {
                        JSONObject o = new JSONObject(result);
                        // Only code "0" counts as success. Any other code, or a reply that is not
                        // JSON, shows the failure toast.
                        if (o.getString("code").equals("0")) {
                            if (Title.equals("个人资料")) {
                                HashMap<String, Object> profile = new HashMap<>();
                                profile.put("Tag_Profile_IM_Nick", getNameByList(Title, "昵称"));
                                // The signature joins the non-empty age, height and salary rows
                                // with '/' and trims the trailing slash. So "25岁", "" and "5000"
                                // give "25岁/5000", and three empty rows give "".
                                String s = "";
                                if (!getNameByList(Title, "年龄").equals("")) {
                                    s += getNameByList(Title, "年龄") + "/";
                                }
                                if (!getNameByList(Title, "身高").equals("")) {
                                    s += getNameByList(Title, "身高") + "/";
                                }
                                if (!getNameByList(Title, "月收入").equals("")) {
                                    s += getNameByList(Title, "月收入") + "/";
                                }
                                if (s.length() > 0) {
                                    s = s.substring(0, s.length() - 1);
                                }


                                profile.put("Tag_Profile_IM_SelfSignature", s);
                                // The result of the IM profile update is only logged and does not
                                // change the toast shown below.
                                TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {

                                        Log.e(TAG, "昵称 failed: " + code + " desc" + desc);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Log.e(TAG, "昵称 success");
                                    }
                                });
                            }
                            Toask("修改成功");
                        } else {
                            Toask("修改失败");
                        }
                    } catch (Exception e) {
                        Toask("修改失败");
                    }
                    closeDialog();
                }

                @Override
                public void onFailure(String result) {
                    Log.e(TAG, " onFailure " + result);
                    closeDialog();
                }
            });
        } catch (Exception e) {
            Toask("修改失败");
            closeDialog();
        }
    }

    /**
     * Returns the name of the first row whose section title and tag both match. When no row
     * matches it returns "", so callers compare against empty instead of null.
     */
    private String getNameByList(String Title, String tag) {
        String val = "";
        for (int i = 0; i < listData.size(); i++) {
            UpdateModel m = listData.get(i);
            if (m.getTitle().equals(Title) && m.getTag().equals(tag)) {
                val = m.getName();
                break;
            }
        }
        return val;
    }

    /**
     * Writes val into the first row with this title and tag and returns that row's index, or -1 if
     * no row matches; the callers ignore the index. In "个人资料", non-empty values get units: age
     * "25" becomes intExt("25")+"岁", height gets "厘米" after intExt, and weight gets "公斤" appended
     * to the raw text.
     */
    private int getPositionByList(String Title, String tag, String val) {
        int index = -1;
        for (int i = 0; i < listData.size(); i++) {
            UpdateModel m = listData.get(i);
            if (m.getTitle().equals(Title) && m.getTag().equals(tag)) {
                index = i;
                listData.get(i).setName(val);
                if (Title.equals("个人资料")) {
                    if (tag.equals("年龄") && val.length() > 0) {
                        listData.get(i).setName(Utils.intExt(val) + "岁");
                    }
                    if (tag.equals("身高") && val.length() > 0) {
                        listData.get(i).setName(Utils.intExt(val) + "厘米");
                    }
                    if (tag.equals("体重") && val.length() > 0) {
                        listData.get(i).setName(val + "公斤");
                    }
                }
                break;
            }
        }
        return index;
    }


    /**
     * Appends one empty row per tag for each section, in display order: 个人资料, 择偶意向, 其他资料, 教育工作,
     * 家庭状况, 爱情规划. The 择偶意向 rows come from LovePlan, while getHttpData fills that section using
     * literal tags, so those tags must appear in LovePlan to be shown.
     */
    private void getData() {
        for (int i = 0; i < PersonInfoConstant.Basic.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("个人资料");
            updateModel.setTag(PersonInfoConstant.Basic[i]);
            listData.add(updateModel);
        }

        for (int i = 0; i < PersonInfoConstant.LovePlan.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("择偶意向");
            updateModel.setTag(PersonInfoConstant.LovePlan[i]);
            listData.add(updateModel);
        }

        for (int i = 0; i < PersonInfoConstant.Other.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("其他资料");
            updateModel.setTag(PersonInfoConstant.Other[i]);
            listData.add(updateModel);
        }

        for (int i = 0; i < PersonInfoConstant.Education.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("教育工作");
            updateModel.setTag(PersonInfoConstant.Education[i]);
            listData.add(updateModel);
        }

        for (int i = 0; i < PersonInfoConstant.Family.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("家庭状况");
            updateModel.setTag(PersonInfoConstant.Family[i]);
            listData.add(updateModel);
        }

        for (int i = 0; i < PersonInfoConstant.Merry.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("爱情规划");
            updateModel.setTag(PersonInfoConstant.Merry[i]);
            listData.add(updateModel);
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is applied. The position extra picks the row,
        // defaulting to 0 if it is absent, and the val extra replaces that row's name.
        if (null != data && resultCode == RESULT_OK) {

            listData.get(data.getIntExtra("position", 0)).setName(data.getStringExtra("val"));
            adapter.notifyItemChanged(data.getIntExtra("position", 0));
        }
    }

    /**
     * Walks the DatePicker's view tree (its first child, then that child's first child, whose
     * children are the NumberPicker spinners) and sets each spinner's private mSelectionDivider
     * field to an accent-colour drawable through reflection. The casts depend on that layout. If
     * reflection fails, the stack trace is printed and the default divider stays.
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Divider changing:

        // 获取 DatePicker 的第一层布局
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        // 获取 mSpinners，其中每个子 View 为 NumberPicker
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(Color.parseColor("#FFB702")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Stops after the one matching field for this picker and moves on to the next
                    // spinner.
                    break;
                }
            }
        }
    }

}
