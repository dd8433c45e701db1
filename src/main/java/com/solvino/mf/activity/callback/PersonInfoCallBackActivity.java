/*
 * Editor for a single profile field, whose name arrives as the intent's "tag" extra and also
 * serves as the title. For "兴趣爱好" it shows a multi-select label list of PersonInfoConstant._love
 * limited to five choices. For any other tag it shows a text field prefilled from the "val" extra.
 * Pressing the title bar's right text returns RESULT_OK with position, tag and the edited val,
 * then finishes.
 */
package com.solvino.mf.activity.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.donkingliang.labels.LabelsView;
import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.constant.PersonInfoConstant;
import com.solvino.mf.view.CustomTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonInfoCallBackActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PersonInfoCallBackActivity.class.getSimpleName();
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.labels)
    LabelsView labels;
    @Bind(R.id.edit)
    EditText edit;

    public static void start(Context context, String tag) {
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        intent.setClass(context, PersonInfoCallBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(getIntent().getStringExtra("tag"));
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "";
                // For the labels mode, the selected labels are joined with commas and the trailing
                // comma is removed. For example, "A" and "B" give "A,B", and no selection gives
                // "". Every other tag returns the trimmed text of the field.
                switch (getIntent().getStringExtra("tag")){
                    case "兴趣爱好":
                        List<String> list = labels.getSelectLabelDatas();
                        for (int i=0;i<labels.getSelectLabelDatas().size();i++){
                            text += labels.getSelectLabelDatas().get(i)+",";
                        }
                        if (text.length() > 0) {
                            text = text.substring(0, text.length() - 1);
                        }
                        break;
                     default:
                         text = edit.getText().toString().trim();
                         break;
                }
                Intent intent = new Intent();
                // The position extra is passed back unchanged so the caller can find its row. It
                // falls back to 0 when the launching intent did not carry one.
                intent.putExtra("position",getIntent().getIntExtra("position",0));
                intent.putExtra("tag",getIntent().getStringExtra("tag"));
                intent.putExtra("val",text);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        switch (getIntent().getStringExtra("tag")){
            case "兴趣爱好":
                labels.setVisibility(View.VISIBLE);
                titleBar.setTitle(getIntent().getStringExtra("tag")+"(最多5个)");
                break;
            default:
                edit.setVisibility(View.VISIBLE);
                edit.setText(getIntent().getStringExtra("val"));
                break;

        }
        // The labels are configured and preselected in both modes. A comma-separated val such as
        // "A,B" selects those labels, and a null val selects none.
        String val = getIntent().getStringExtra("val");
        String split[] = new String[]{};
        if (val != null) {
            split = val.split(",");
        }
        labels.setLabels(Arrays.asList(PersonInfoConstant._love));
        labels.setSelectType(LabelsView.SelectType.MULTI);
        labels.setMaxSelect(5);
        labels.setSelects(getSelectId(Arrays.asList(split)));

    }

    /**
     * Returns the _love index of each entry that equals any of the given strings, in _love order.
     * Strings absent from _love are ignored, and a string repeated in selectData adds its index
     * once per repeat.
     */
    private List<Integer> getSelectId(List<String> selectData){
        List<Integer> list = new ArrayList<>();
        List<String> data = Arrays.asList(PersonInfoConstant._love);
        for (int i=0;i<data.size();i++){
            for (int j=0;j<selectData.size();j++){
                if (data.get(i).equals(selectData.get(j))){
                    list.add(i);
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_personinfo_callback;
    }
}
