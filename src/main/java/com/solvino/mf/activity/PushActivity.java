/*
 * Composes a post made of text plus up to maxNum (3) images. The grid shows the chosen local paths
 * and, while fewer than three are chosen, a trailing add cell that opens the image picker for the
 * remaining slots. Picked paths are appended, and each cell's delete icon removes its own path.
 * Pressing btn requires non-blank text; sendImages then uploads the paths when there are any, and
 * sendData posts the text with the upload result, or with an empty pics array when no image was
 * picked. On a code "0" reply, the main thread shows a toast, posts MessageEvent(0) on EventBus
 * and leaves the screen.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.GlideImageLoader;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;
import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PushActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.btn)
    Button btn;
    @Bind(R.id.content)
    EditText content;

    private AdapterPic adapterPic;

    /**
     * Local paths of the picked images in display order; the add cell sits at index
     * listDataPic.size().
     */
    private List<String> listDataPic = new ArrayList<>();
    private int IMAGE_PICKER_REQUEST = 1;//图片选择返回码
    /**
     * Image limit per post; both the picker's max count and the adapter's add cell are derived
     * from it.
     */
    private int maxNum = 3;

    /**
     * Set from the upload response, or to an empty array when no image was picked, and sent
     * unchanged under "pics".
     */
    private JSONArray pic = new JSONArray();

    /**
     * Opens the composer with an Intent that carries no extras.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent();


        intent.setClass(mContext, PushActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Clicks on btn are routed to this activity's onClick.
        btn.setOnClickListener(this);
        getData();

        adapterPic = new AdapterPic();
        gridView.setAdapter(adapterPic);


        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell reacts to taps. That cell exists only below maxNum images, so
                // with 3 picked no position equals the list size and the picker cannot open. The
                // limit shrinks as images are added; for example, one picked image leaves 2.
                if (position == listDataPic.size()) {
                    ImagePicker.getInstance()
                            .setImageLoader(new GlideImageLoader())
                            .showCamera(true)
                            .showImage(true)
                            .showVideo(false)
                            .setMaxCount(maxNum - listDataPic.size()).start(PushActivity.this, IMAGE_PICKER_REQUEST);
                }
            }
        });
    }

    /**
     * 图片选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICKER_REQUEST) {
            if (data != null) {
                // Picked paths are appended rather than replacing earlier ones, so picks from
                // several visits to the picker accumulate up to maxNum.
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                for (int i = 0; i < images.size(); i++) {
                    listDataPic.add(images.get(i));
                }
                adapterPic.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            // The text is trimmed before the check, so whitespace-only input counts as empty and
            // nothing is sent.
            if (content.getText().toString().trim().equals("")) {
                Toask("请输入内容");
            } else {
                sendImages();
            }
        }
    }

    /**
     * 图片上传
     */
    private void sendImages() {
        // With no images, the upload is skipped and sendData runs with an empty pics array.
        if (listDataPic.size() != 0) {
            showDialog();
            // The dialog shown here is closed on every failure path; on success, sendData
            // continues with it still open.
            HttpUtil.getInstance().onUpImage("http://203.0.113.10:8888/file/uploadImgs", listDataPic, new NetCallBack() {

                @Override
                public void onSucceed(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("0")) {
                            pic = jsonObject.getJSONArray("data");
                            sendData();
                        } else {
                            closeDialog();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        closeDialog();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.e("Tag onFailure", error);
                    closeDialog();
                }
            });
        } else {
            pic = new JSONArray();
            sendData();
        }
    }

    /**
     * 发送网络请求 发布内容
     */
    private void sendData() {
        try {
            // Body shape: {"pics": upload data array, "userConnotationbase": {"classfy": "0",
            // "component": text, "userId": uid, "userName": stored name}}. The text is sent
            // untrimmed.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject.put("pics", pic);
            jsonObject1.put("classfy", "0");
            jsonObject1.put("component", content.getText().toString());
            jsonObject1.put("userId", Preferences.getUid());
            jsonObject1.put("userName", Preferences.getString("userName"));
            jsonObject.put("userConnotationbase", jsonObject1);
            HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/user/neihan/add", Utils.string2Unicode(jsonObject.toString()), new NetCallBack() {

                @Override
                public void onSucceed(String result) {
                    Log.e("Tag onSucceed", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("0")) {
                            // Posting to a Handler on the main looper makes the toast, the
                            // EventBus event and the exit run on the main thread, whatever thread
                            // delivers this callback.
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    // 已发布，请等待工作人员审核
                                    Toask("已发布，请等待工作人员审核");
                                    // Notifies EventBus subscribers of MessageEvent with the value
                                    // 0.
                                    EventBus.getDefault().post(new MessageEvent(0));
                                    outActivity();
                                }
                            });
                        } else {
                            // A non-zero code only closes the dialog, leaving the text and images
                            // in place for another attempt.
                            closeDialog();
                        }
                    } catch (Exception e) {
                        closeDialog();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.e("Tag onFailure", error);
                    closeDialog();
                }
            });
        } catch (Exception e) {
        }
    }

    private void getData() {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_push;
    }

    class AdapterPic extends BaseAdapter {

        @Override
        public int getCount() {
            // One cell per image plus the add cell, which is dropped once the limit is reached: 2
            // images give 3 cells, and 3 images also give 3 cells.
            return listDataPic.size() == maxNum ? listDataPic.size() : listDataPic.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Valid only for image positions; the add cell has no backing item.
            return listDataPic.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_push, parent, false);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
                viewHolder.content = (RelativeLayout) convertView.findViewById(R.id.content);
                viewHolder.take_photo = (RelativeLayout) convertView.findViewById(R.id.take_photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // When the list is below the limit, the last cell shows the take-photo layout; every
            // other cell shows the image layout and loads its path with Glide. Both branches set
            // both visibilities because the cell may be recycled.
            if (position == listDataPic.size()) {
                viewHolder.take_photo.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
            } else {
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.take_photo.setVisibility(View.GONE);
                Glide.with(parent.getContext()).load(listDataPic.get(position)).into(viewHolder.imageView);
            }

            // Removes the path at this cell's position and refreshes the grid. For example,
            // deleting one of 3 images leaves 2 images and 3 cells, the last being the add cell
            // again.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listDataPic.remove(position);
                    AdapterPic.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            ImageView delete;
            RelativeLayout content;
            RelativeLayout take_photo;
        }
    }

}
