/*
 * Shows the signed-in user's own profile tab: a header filled from a user lookup request, a short
 * strip of photos, a grid of nine shortcut labels and an advertisement banner, and routes taps to
 * other screens. getData rebuilds the label list and reloads the profile on every resume and on
 * pull-to-refresh, refilling the photo lists that the photo adapter and PhotoActivity read.
 * Changing the avatar runs the picker result, the upload, a changePic request, then getData again
 * plus an IM profile update. Editing the intro runs a result activity, then changeNanNan, then
 * getData. Banner data is fetched from initData and handed to the banner widget by startBanner.
 */
package com.solvino.mf.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvino.mf.App;
import com.solvino.mf.R;
import com.solvino.mf.activity.MyCurrentActivity;
import com.solvino.mf.activity.MyGiftActivity;
import com.solvino.mf.activity.MyJoinActivity;
import com.solvino.mf.activity.MyLikeActivity;
import com.solvino.mf.activity.PhotoActivity;
import com.solvino.mf.activity.SettingActivity;
import com.solvino.mf.activity.UpdateInfoActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.activity.WebTencentActivity;
import com.solvino.mf.activity.callback.PersonInfoCallBackActivity;
import com.solvino.mf.adapter.LabelGridAdapter;
import com.solvino.mf.base.BaseFragment;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.BannerModel;
import com.solvino.mf.model.LabelModel;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CircleImageView;
import com.solvino.mf.view.CustomTitleBar;
import com.solvino.mf.view.MyGridView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for the header, my_current, love, info, intru, gift and bang views
 * registered in initView. The bound fields stay package-private so the generated binder can assign
 * them.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.gridView)
    MyGridView gridView;

    @Bind(R.id.gridViewLabel)
    MyGridView gridViewLabel;

    @Bind(R.id.head_icon)
    CircleImageView head_icon;
    @Bind(R.id.my_current)
    RelativeLayout my_current;

    @Bind(R.id.picLayout)
    LinearLayout picLayout;

    @Bind(R.id.gift)
    LinearLayout gift;

    @Bind(R.id.bang)
    LinearLayout bang;

    @Bind(R.id.info)
    LinearLayout info;

    @Bind(R.id.love)
    LinearLayout love;

    @Bind(R.id.nick)
    TextView nick;

    @Bind(R.id.sid)
    TextView sid;

    @Bind(R.id.dz_num)
    TextView dz_num;
    @Bind(R.id.lw_num)
    TextView lw_num;

    @Bind(R.id.intru)
    TextView intru;

    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Backs the photo strip and reads listDataPic directly, so it has to be notified after that
     * list changes.
     */
    private AdapterPic adapterPic;

    private String TAG = "MyFragment";
    /**
     * Static, so it is set only the first time any instance runs initView, and it then keeps that
     * timestamp string for the life of the process.
     */
    private static String FILE_NAME;

    @Bind(R.id.mMyBanner)
    Banner banner;
    /**
     * Banner entries filled by getBannerData; the banner click handler indexes into this list and
     * the image loader casts its items.
     */
    private List<BannerModel> imageList = new ArrayList<>();


    /**
     * Parallel lists filled together in getData: index i of the URLs matches index i of the
     * picture ids, and both are passed as a pair to PhotoActivity.
     */
    private List<String> listDataPic = new ArrayList<>();
    private List<String> listDataPic_id = new ArrayList<>();

    /**
     * Nine labels rebuilt by getData; the label grid click handler depends on their order by
     * position.
     */
    private List<LabelModel> listDataLabel = new ArrayList<>();

    /**
     * Last self-introduction received from the server, shown in intru and passed as the starting
     * value when the intro editor opens.
     */
    private String intro="";

    @Override
    protected void BackPress(int i) {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        if (FILE_NAME == null) {
            FILE_NAME = System.currentTimeMillis() + "";
        }

        adapterPic = new AdapterPic();
        gridView.setAdapter(adapterPic);
        // Any tap on a photo cell, including the add cell, opens the photo screen with the full
        // URL and id lists rather than just the tapped picture.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoActivity.start(getContext(),listDataPic,listDataPic_id);

            }
        });
        // listDataLabel is still empty at this point and is only filled when getData runs from
        // onResume.
        LabelGridAdapter labelGridAdapter = new LabelGridAdapter(listDataLabel);
        gridViewLabel.setAdapter(labelGridAdapter);
        gridViewLabel.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order built in getData. Positions 0 to 3 are the like
                // lists, so the label name is passed as the list type; for example, position 1
                // passes 喜欢我的. Position 5 opens activities, 6 opens MyCurrentActivity like the
                // my_current row, 7 offers the support call and 8 opens settings.
                if (position<4) {
                    MyLikeActivity.start(getContext(),listDataLabel.get(position).getName());
                }
                if (position==5) {
                    MyJoinActivity.start(getContext());
                }
                if (position==6) {
                    MyCurrentActivity.start(getContext());
                }
                if (position==7) {
                    // Asks for confirmation first; the negative button has an empty listener, so
                    // it only dismisses the dialog.
                    new AlertDialog.Builder(getContext()).setTitle("温馨提示")
                            .setMessage("是否拨打客服电话12345678901")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:12345678901"));//打开拨号界面
                            // ACTION_DIAL only fills in the number in the dialer and does not
                            // place the call. The new-task flag is set on the intent before it is
                            // started.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).create().show();
                }
                if (position==8) {
                    SettingActivity.start(getContext());
                }

            }
        });
        // Tapping anywhere on the photo container opens the same photo screen as a grid cell tap.
        picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhotoActivity.start(getContext(),listDataPic,listDataPic_id);

            }
        });

        head_icon.setOnClickListener(this);
        my_current.setOnClickListener(this);

        love.setOnClickListener(this);
        info.setOnClickListener(this);
        intru.setOnClickListener(this);

        gift.setOnClickListener(this);
        bang.setOnClickListener(this);

        // Shows the stored account name right away; getData later replaces it with the server's
        // userName.
        nick.setText(Preferences.getUserAccount());

        // Pull-to-refresh reruns getData, whose success and failure callbacks both call
        // finishRefresh to stop the spinner. Load-more is turned off.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        refresh.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means that returning from any screen opened here shows the
        // server's current data.
        getData();
    }

    /**
     * Rebuilds the nine labels synchronously, then requests the user record asynchronously. The
     * header, intro, counters and photo lists are only updated when that response parses.
     */
    private void getData() {
        listDataLabel.clear();
        listDataLabel.add(new LabelModel("我喜欢的",R.mipmap.aixin_xt));
        listDataLabel.add(new LabelModel("喜欢我的",R.mipmap.xhwd));
        listDataLabel.add(new LabelModel("看过我的",R.mipmap.kgwd));
        listDataLabel.add(new LabelModel("互相喜欢",R.mipmap.hxxh));
        listDataLabel.add(new LabelModel("手机认证",R.mipmap.sjrz));

        listDataLabel.add(new LabelModel("我的活动",R.mipmap.active));
        listDataLabel.add(new LabelModel("我的发布",R.mipmap.fabu));
        listDataLabel.add(new LabelModel("联系客服",R.mipmap.btn_phone_me));
        listDataLabel.add(new LabelModel("设置",R.mipmap.shezhi));

        // Response shape read below: data.basic holds the profile fields and data.userPics holds
        // the photo array.
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/manage/user/findOne?userId=" + Preferences.getUid(), new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each field is read from data.basic through Utils.getJSONObjectName. A
                    // missing data or basic object makes getJSONObject throw, which skips every
                    // remaining step up to the catch.
                    nick.setText(Utils.getJSONObjectName(jsonObject.getJSONObject("data").getJSONObject("basic"), "userName"));
                    sid.setText("ID：" + Utils.getJSONObjectName(jsonObject.getJSONObject("data").getJSONObject("basic"), "userId"));
                    // The fetched userName is also saved to Preferences under the key userName.
                    Preferences.saveString("userName",Utils.getJSONObjectName(jsonObject.getJSONObject("data").getJSONObject("basic"), "userName"));
                    // The server key nanNan holds the self-introduction; it is kept in intro for
                    // the editor and shown after its prefix.
                    intro=Utils.getJSONObjectName(jsonObject.getJSONObject("data").getJSONObject("basic"), "nanNan");
                    intru.setText("自我介绍："+intro);

                    String picUrl = Utils.getJSONObjectName(jsonObject.getJSONObject("data").getJSONObject("basic"), "picBase");
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.default_head);
                    // If loading the avatar URL fails, Glide shows default_head instead.
                    Glide.with(getContext()).load(picUrl).apply(options).into(head_icon);


                    String hotNum = Utils.getJSONObjectName(jsonObject.getJSONObject("data").getJSONObject("basic"), "hot");
                    String giftNum = Utils.getJSONObjectName(jsonObject.getJSONObject("data").getJSONObject("basic"), "giftNum");
                    String  nanNan= Utils.getJSONObjectName(jsonObject.getJSONObject("data").getJSONObject("basic"), "nanNan");

                    // An empty counter string leaves the previous text in place instead of
                    // blanking it.
                    if (!hotNum.equals("")) {
                        dz_num.setText(hotNum);
                    }
                    if (!giftNum.equals("")) {
                        lw_num.setText(giftNum);
                    }

                    // Both photo lists are cleared before refilling so repeated refreshes do not
                    // append duplicates; if userPics is absent the lists stay empty.
                    listDataPic.clear();
                    listDataPic_id.clear();
                    JSONArray jsonArrayPic = jsonObject.getJSONObject("data").optJSONArray("userPics");
                    if (jsonArrayPic != null) {
                        for (int i = 0; i < jsonArrayPic.length(); i++) {
                            // getString throws if an item lacks picUrl or id, which ends the loop
                            // early and leaves the lists partly filled.
                            listDataPic.add(jsonArrayPic.getJSONObject(i).getString("picUrl") );
                            listDataPic_id.add(jsonArrayPic.getJSONObject(i).getString("id") );
                        }
                        adapterPic.notifyDataSetChanged();
                    }



                } catch (Exception e) {
                    e.getMessage();
                }
                // Sits after the try/catch so the refresh spinner stops whether or not parsing
                // succeeded.
                refresh.finishRefresh();
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, " onFailure "+msg );
                refresh.finishRefresh();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Banner ads are fetched here rather than in getData, so they are not reloaded on resume
        // or on pull-to-refresh.
        getBannerData();

    }

    /**
     * Handles two request codes: 10 from the avatar picker started in onClick, and 1 from the
     * intro editor. Results that carry no Intent are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 10) {
                // The picker returns an ArrayList of ImageItem under extra_result_items. With the
                // select limit of 1 set in onClick, only the first item's local path is uploaded.
                String imgPath = ((ImageItem) ((ArrayList) data.getSerializableExtra("extra_result_items")).get(0)).path;
                uploadPic(imgPath);
            }
            if (requestCode == 1) {
                // The editor returns the new text in the val extra, which is then sent to the
                // server.
                updateNanNan(data.getStringExtra("val"));
            }
        }
    }

    /**
     * Opens the uCrop screen on the given image with a fixed 1:1 ratio, writing the result to
     * uCrop.jpg under mf/crop on external storage.
     */
    private void startCrop(String path) {
        Uri initialUri = Utils.getImageContentUri(getContext(),new File(path));
        UCrop.Options options = new UCrop.Options();
        String cropUrl = Environment.getExternalStorageDirectory() + File.separator + "mf" + File.separator + "crop";
        File dir = new File(cropUrl);
        // The crop output folder is created if absent; uploadPic deletes this folder again after
        // each upload attempt.
        if (!dir.exists()) {
            dir.mkdir();
        }
        UCrop uCrop = UCrop.of(initialUri, Uri.fromFile(new File(cropUrl, "uCrop.jpg")));
        uCrop.withAspectRatio(1, 1);
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL);//各标签页允许的手势
        options.setToolbarTitle("图片裁剪");//裁剪页面的标题

        options.setCropGridStrokeWidth(2);//网格线的宽度
        options.setCropFrameStrokeWidth(5);//裁剪框的宽度
        options.setMaxScaleMultiplier(3);//最大缩放比例

        options.setHideBottomControls(true);//true为隐藏底部控制栏
        options.setShowCropGrid(false);//是否显示裁剪网格
        options.setOvalDimmedLayer(false);//不使用椭圆遮罩
        options.setShowCropFrame(false);//true为显示裁剪后的边框


        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));//标题字的颜色以及按钮颜色
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));//裁剪框外的背景色
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropGridColor(Color.parseColor("#ffffff"));//裁剪框里的网格线颜色
        options.setCropFrameColor(Color.parseColor("#ffffff"));//裁剪框边框的颜色
        uCrop.withOptions(options);
        //启动剪切
        uCrop.start(getContext(),this);
    }

    private void updateNanNan(String nanNan) {

        // Sends the new intro as the NanNan query value, URL-encoded so spaces or & in the text do
        // not break the query. On code 0, getData reloads the header so intru shows the saved
        // text. Failures and parse errors are ignored.
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/user/basic/changeNanNan?userId=" + Preferences.getUid()+"&NanNan="+encodeQueryValue(nanNan), new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        getData();

                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


    /**
     * Converts a value to UTF-8 form encoding; for example, hi there& becomes hi+there%26. A null
     * value becomes the text null through String.valueOf. UTF-8 is always supported, so the
     * checked exception is rethrown unchecked.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uploads one local image. On code 0 it passes the first returned picUrl to update, so the
     * profile points at the uploaded file.
     */
    private void uploadPic(String imgPath) {
        List<String> list = new ArrayList<>();
        list.add(imgPath);
        HttpUtil.getInstance().onUpImage("http://203.0.113.10:8888/file/uploadImgs", list, new NetCallBack() {
            @Override
            public void onSucceed(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String picUrl = jsonObject1.getString("picUrl");
                        update(picUrl);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // Clears the crop folder after the response whether parsing succeeded or not, and
                // the failure path below does the same, so cropped files do not pile up.
                Utils.deleteDirectory(Environment.getExternalStorageDirectory() + File.separator + "mf" + File.separator + "crop");
            }

            @Override
            public void onFailure(String msg) {
                Utils.deleteDirectory(Environment.getExternalStorageDirectory() + File.separator + "mf" + File.separator + "crop");
            }
        });
    }

    /**
     * Saves headUrl as the avatar on the app server. Only after code 0 does it reload the profile,
     * show a toast and push the same URL to the Tencent IM profile as Tag_Profile_IM_Image, so the
     * chat avatar follows the server avatar.
     */
    private void update(String headUrl) {
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/user/basic/changePic?userId=" + Preferences.getUid() + "&pic=" + encodeQueryValue(headUrl), new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        getData();
                        Toast.makeText(MyFragment.this.getContext(),"上传成功",Toast.LENGTH_SHORT).show();
                        //修改腾讯云头像
                        HashMap<String, Object> profile = new HashMap<>();
                        profile.put("Tag_Profile_IM_Image", headUrl);
                        Log.e("头像",headUrl);
                        // IM update results are only logged; a failure here leaves the server-side
                        // avatar change in place.
                        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e(TAG, "头像 failed: " + code + " desc" + desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e(TAG, "头像 success");
                            }
                        });

                    }

                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


    /**
     * Shows at most two photos, followed by an add tile in the last cell.
     */
    class AdapterPic extends BaseAdapter {

        @Override
        public int getCount() {
            int n;
            // Cell count: 0 photos gives 1 (the add tile only), 1 photo gives 2, and any count
            // above 1 gives 3. For example, 5 photos show photos 0 and 1 plus the add tile.
            if (listDataPic.size() > 1) {
                n = 3;
            } else {
                n = listDataPic.size() + 1;
            }
            return n;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // View-holder reuse: the image and add views of an inflated cell are looked up once
            // and cached in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_item_my_pic, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.add = (LinearLayout) convertView.findViewById(R.id.add);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The last cell is the add tile. Both visibilities are set every time because a
            // recycled cell may have shown the other state.
            if (position == getCount() - 1) {
                viewHolder.add.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.GONE);
            } else {
                Glide.with(getContext()).load(listDataPic.get(position)).into(viewHolder.imageView);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.add.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            LinearLayout add;
        }
    }

    /**
     * Each case starts a screen; head_icon and intru use startActivityForResult, so their results
     * come back to onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_icon:
                // Configures the shared picker in App for a single image with cropping and the
                // camera enabled; request code 10 is what onActivityResult checks for.
                App.imagePicke.setSelectLimit(1);
                App.imagePicke.setCrop(true);//裁剪
                App.imagePicke.setMultiMode(false);
                App.imagePicke.setShowCamera(true);
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.my_current:
                //动态
                MyCurrentActivity.start(getContext());
                break;
            case R.id.info:
                UserInfoActivity.start(getContext(), Preferences.getUid());
                break;
            case R.id.love:
                UpdateInfoActivity.start(getContext());
                break;
            case R.id.intru:
                // Opens the edit screen with tag, position and the current intro as val. Request
                // code 1 routes the returned text to updateNanNan.
                Intent intent1 = new Intent(getContext(), PersonInfoCallBackActivity.class);
                intent1.putExtra("tag", "自我介绍");
                intent1.putExtra("position", 1);
                intent1.putExtra("val", intro);
                startActivityForResult(intent1, 1);
                break;

            case R.id.gift:
                //礼物
                MyGiftActivity.start(getContext());
                break;

        }
    }

    /**
     * Loads up to 20 ads from the first page and shows the banner only when at least one comes
     * back; a failed request hides it.
     */
    private void getBannerData() {
        // Cleared before the request so a second call does not stack old entries.
        imageList.clear();
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/manage/guanggao/searchFy?pageNum=1&pageSize=20&origin=android", new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setId(Utils.getJSONObjectName(jsonArray.getJSONObject(i), "id"));
                            bannerModel.setPic(Utils.getJSONObjectName(jsonArray.getJSONObject(i), "pic"));
                            bannerModel.setTitle(Utils.getJSONObjectName(jsonArray.getJSONObject(i), "title"));
                            bannerModel.setDetails(Utils.getJSONObjectName(jsonArray.getJSONObject(i), "details"));

                            imageList.add(bannerModel);
                        }
                    }

                    if (imageList != null && imageList.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                    // startBanner runs even with an empty list, once visibility is set. A parse
                    // exception skips both the visibility change and startBanner.
                    startBanner();

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String msg) {
                banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The banner's images are the BannerModel objects from imageList, so path is cast back and its
     * pic URL is loaded with Glide.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(((BannerModel) path).getPic()).into(imageView);
        }
    }

    /**
     * Configures the banner with imageList and starts auto-scrolling every 5000 ms (5 seconds). It
     * has to run after imageList is filled, which getBannerData ensures by calling it from the
     * success callback.
     */
    private void startBanner() {
        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(1);
        //设置小圆点指示器显示位置
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        banner.setImages(imageList);
        //设置轮播间隔时间
        banner.setDelayTime(5000);
        //轮播图片的点击监听
        banner.setOnBannerClickListener(new OnBannerClickListener() {

            @Override
            public void OnBannerClick(int position) {
                // The click position is treated as one-based, so position 1 opens imageList item 0
                // in the web screen.
                WebTencentActivity.start(getContext(),imageList.get(position-1));

            }
        });
        //开始调用banner
        banner.start();
    }


}
