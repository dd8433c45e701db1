/*
 * Shows the current user's album in a grid backed by two parallel lists: image URLs in listDataPic
 * and server ids in listDataPic_id. getData refills both lists from the server, and every removal
 * keeps them aligned by index. Adding takes three steps in order: the image picker returns local
 * paths into BufferPic, sendImages uploads them and stores the returned array in pic, and sendData
 * registers those URLs before getData reloads the grid. Deleting asks for confirmation, then
 * delete posts the image id and drops both entries only when the server answers code "0".
 * refreshAdapter ends each reload by stopping the pull-to-refresh indicator and toggling the empty
 * view.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.solvino.mf.App;
import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.utils.imageviewpager.ShowImagesDialog;
import com.solvino.mf.view.CustomTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoActivity extends BaseActivity {

    private String TAG = "PhotoActivity";

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;

    private AdapterPic adapterPic;

    /**
     * Parallel lists: index i of listDataPic holds the URL of the image whose server id sits at
     * index i of listDataPic_id. delete relies on this to send the right id for a tapped cell.
     */
    private List<String> listDataPic = new ArrayList<>();
    private List<String> listDataPic_id = new ArrayList<>();
    /**
     * Local file paths from the latest picker result that are waiting for upload. It is cleared
     * before each new selection and after every upload outcome.
     */
    private List<String> BufferPic = new ArrayList<>();

    /**
     * Request code passed to the picker and matched in onActivityResult.
     */
    private int IMAGE_PICKER_REQUEST = 1;//图片选择返回码
    /**
     * Holds the data array returned by the upload so sendData can read each picUrl. It is reset to
     * null when sendData's request finishes or when the upload fails.
     */
    private JSONArray pic = new JSONArray();

    /**
     * Puts the two lists into the Intent as string-array extras under "list" and "list_id". The
     * casts require both arguments to be ArrayList instances; any other List throws
     * ClassCastException.
     */
    public static void start(Context mContext, List<String> list, List<String> id) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        intent.putStringArrayListExtra("list_id", (ArrayList<String>) id);
        intent.setClass(mContext, PhotoActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Pulling down re-runs getData, which replaces the whole list, so load-more paging is
        // switched off.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData();
            }
        });
        refresh.setEnableLoadMore(false);

        // Starts the first load; its callbacks notify adapterPic and call refreshAdapter when the
        // response arrives.
        getData();
        adapterPic = new AdapterPic();
        gridView.setAdapter(adapterPic);
        adapterPic.notifyDataSetChanged();

        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the picker at the room left under 15 images; for example, 12 images already
                // shown leaves 3 selectable.
                App.getImagePicker().setMaxCount(15 - listDataPic.size());
                App.getImagePicker().start(PhotoActivity.this, IMAGE_PICKER_REQUEST);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens ShowImagesDialog with every loaded URL and the tapped position.
                new ShowImagesDialog(mContext, listDataPic, position).show();
            }
        });
    }

    /**
     * 图片选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and a null data Intent skips everything.
        if (requestCode == IMAGE_PICKER_REQUEST) {
            if (data != null) {
                // Clearing first means only the latest selection is uploaded, never leftovers from
                // an earlier one.
                BufferPic.clear();
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                for (int i = 0; i < images.size(); i++) {
                    BufferPic.add(images.get(i));
                }
                // An empty selection starts no upload and opens no progress dialog.
                if (BufferPic.size() > 0)
                    sendImages();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * Adapter over listDataPic: one cell per URL, using the position as the item id.
     */
    class AdapterPic extends BaseAdapter {

        @Override
        public int getCount() {
            return listDataPic.size();
        }

        @Override
        public Object getItem(int position) {
            return listDataPic.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder = null;
            // View holder pattern: a new cell is inflated and its two image views are cached in
            // its tag, while a recycled cell reuses the cached views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_photo, parent, false);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Glide.with(parent.getContext()).load(listDataPic.get(position)).into(viewHolder.imageView);
            // The listener is set again on every bind so that a recycled cell deletes its current
            // position, not the one it first showed.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title shows the 1-based index, so position 0 reads as picture 1. The
                    // button labelled 确定 opens the progress dialog and calls delete; 取消 has no
                    // listener.
                    new AlertDialog.Builder(PhotoActivity.this).setTitle("是否删除第" + (position + 1) + "张图片")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    showDialog();
                                    delete(position);
                                }
                            })
                            .setPositiveButton("取消", null).show();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            ImageView delete;
        }
    }

    /**
     * 自定义删除操作
     */
    private void delete(final int position) {
        // Sends a one-element JSON array holding this position's server id, e.g. [{"id":"42"}].
        // The local lists change only after the server confirms with code "0".
        try {
            JSONArray array = new JSONArray();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", listDataPic_id.get(position));
            array.put(jsonObject);
            HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/user/pic/delete", Utils.string2Unicode(array.toString()), new NetCallBack() {
                @Override
                public void onSucceed(String result) {
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("0")) {
                            // Both lists drop the same index so they stay aligned; refreshAdapter
                            // then shows the empty view if this was the last image.
                            listDataPic_id.remove(position);
                            listDataPic.remove(position);
                            adapterPic.notifyDataSetChanged();
                            refreshAdapter();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Runs after success, a non-zero code and a parse error alike, closing the
                    // dialog opened before delete.
                    closeDialog();
                }

                @Override
                public void onFailure(String error) {
                    closeDialog();
                    Log.e(TAG, " onFailure " + error);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取相册图片列表
     */
    private void getData() {
        // Both lists are emptied before the request, so a failed reload leaves them empty and
        // refreshAdapter shows the no-data view.
        listDataPic_id.clear();
        listDataPic.clear();
        // Fetches the user record for the stored uid; its data.userPics array supplies the album.
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/manage/user/findOne" + "?userId=" + Preferences.getUid(), new NetCallBack() {


            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optJSONArray returns null when userPics is missing, so an account without
                    // pictures leaves the lists empty instead of throwing.
                    JSONArray array = jsonObject.getJSONObject("data").optJSONArray("userPics");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // URL and id are appended together so that index i matches in both
                            // lists.
                            listDataPic.add(array.getJSONObject(i).getString("picUrl"));
                            listDataPic_id.add(array.getJSONObject(i).getString("id"));
                        }
                        adapterPic.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e(TAG, " 错误信息：" + e.getMessage());
                }
                // Called whether parsing succeeded or failed, so the refresh indicator stops after
                // every successful response.
                refreshAdapter();
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, " onFailure " + error);
                refreshAdapter();
            }
        });
    }

    /**
     * 图片上传
     */
    private void sendImages() {
        // The dialog stays open across the upload and the following sendData request, and every
        // failure branch closes it.
        showDialog();
        HttpUtil.getInstance().onUpImage("http://203.0.113.10:8888/file/uploadImgs", BufferPic, new NetCallBack() {

            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "0" means the upload worked, and the returned data array is handed to
                    // sendData. Any other code, a parse error or a failed request clears BufferPic
                    // and pic so the next pick starts fresh.
                    if (jsonObject.getString("code").equals("0")) {
                        pic = jsonObject.getJSONArray("data");
                        sendData();
                    } else {
                        BufferPic.clear();
                        pic = null;
                        closeDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    BufferPic.clear();
                    pic = null;
                    closeDialog();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("Tag onFailure", error);
                BufferPic.clear();
                pic = null;
                closeDialog();
            }
        });
    }

    /**
     * 发送网络请求 添加图片
     */
    private void sendData() {
        // Builds one record per uploaded image, each with its picUrl, the current uid and status
        // "2"; for example, two uploads yield a two-element array.
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < pic.length(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("picUrl", pic.getJSONObject(i).getString("picUrl"));
                jsonObject.put("userId", Preferences.getUid());
                jsonObject.put("status", "2");
                array.put(jsonObject);
            }
            HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/user/pic/add", Utils.string2Unicode(array.toString()), new NetCallBack() {

                @Override
                public void onSucceed(String result) {
                    Log.e("Tag onSucceed", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On success, getData reloads the album so the new entries arrive with
                        // their server ids, which delete needs. The server's msg is shown for both
                        // codes.
                        if (jsonObject.getString("code").equals("0")) {
                            getData();
                            adapterPic.notifyDataSetChanged();
                            BufferPic.clear();
                            pic = null;
                            closeDialog();
                            Toask(jsonObject.getString("msg"));
                        } else {
                            BufferPic.clear();
                            pic = null;
                            Toask(jsonObject.getString("msg"));
                            closeDialog();
                        }
                    } catch (Exception e) {
                        // A parse failure resets the state and closes the dialog without showing a
                        // toast.
                        BufferPic.clear();
                        pic = null;
                        closeDialog();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.e("Tag onFailure", error);
                    BufferPic.clear();
                    pic = null;
                    closeDialog();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Stops the pull-to-refresh indicator, hides the empty view, and shows it again only when no
     * URLs are loaded.
     */
    private void refreshAdapter() {
        refresh.finishRefresh();

        closeNoData();
        if (listDataPic.size() == 0) {
            showNoData();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_photo;
    }
}
