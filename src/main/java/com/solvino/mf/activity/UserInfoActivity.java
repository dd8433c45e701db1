/*
 * Shows another user's profile page and lets the viewer like, gift, chat with or befriend that
 * user. The screen opens with either a user ID or an identifier; for an identifier, initView first
 * resolves it to an ID over HTTP, and only then does initViews wire the lists and buttons.
 * initViews builds a fixed table of labeled placeholder rows, then getData sends two requests: one
 * fills the posts list, and the other fills the header, the photo carousel and those rows through
 * getPositionByList. updateText switches two tabs between the detail rows and the posts. The
 * profile response also supplies the ID and like state that the like, gift, chat and add-friend
 * actions rely on.
 */
package com.solvino.mf.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.solvino.mf.R;
import com.solvino.mf.activity.callback.GiftActivity;
import com.solvino.mf.adapter.CardPagerAdapter;
import com.solvino.mf.adapter.CurrentRecylcerAdapter;
import com.solvino.mf.adapter.LabelGridAdapter;
import com.solvino.mf.adapter.ShadowTransformer;
import com.solvino.mf.adapter.UpdateRecylcerAdapter;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.constant.PersonInfoConstant;
import com.solvino.mf.im.chat.ChatActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.interfaces.OnCustomClickListener;
import com.solvino.mf.model.CurrentModel;
import com.solvino.mf.model.LabelModel;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.model.UpdateModel;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.DialogUtils;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.utils.imageviewpager.ShowImagesDialog;
import com.solvino.mf.view.CircleImageView;
import com.solvino.mf.view.CustomTitleBar;
import com.solvino.mf.view.GradientTextView;
import com.solvino.mf.view.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "UserInfoActivity";
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.gridViewLabel)
    MyGridView gridViewLabel;

    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.recycler_info)
    RecyclerView recycler_info;
    @Bind(R.id.bottom)
    LinearLayout bottom;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.nick)
    TextView nick;
    @Bind(R.id.sid)
    TextView sid;
    @Bind(R.id.dz_num)
    TextView dz_num;

    @Bind(R.id.info)
    TextView info;
    private List<String> listDataPic = new ArrayList<>();

    private List<LabelModel> listDataLabel = new ArrayList<>();
    /**
     * Posts shown in the posts tab's recycler. Each successful posts response clears and refills
     * this list rather than appending to it.
     */
    private List<CurrentModel> listData = new ArrayList<>();
    /**
     * Detail rows shown in the details tab. getDataUpdate builds them as title/tag pairs with no
     * names, and getPositionByList then fills them in place, so this list decides which server
     * values can appear at all.
     */
    private List<UpdateModel> listDataUpdate = new ArrayList<>();
    /**
     * ID of the profile being viewed, taken from the uid extra or from the identifier lookup. Both
     * requests in getData are keyed on it.
     */
    private String UID;
    private CurrentRecylcerAdapter adapter;
    private UpdateRecylcerAdapter adapterUpdate;
    @Bind(R.id.role)
    TextView role;
    @Bind(R.id.no_data)
    TextView no_data;
    @Bind(R.id.r1)
    RelativeLayout r1;
    @Bind(R.id.r2)
    RelativeLayout r2;
    @Bind(R.id.t1)
    GradientTextView t1;
    @Bind(R.id.t2)
    GradientTextView t2;
    @Bind(R.id.v1)
    View v1;
    @Bind(R.id.v2)
    View v2;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.intro)
    TextView intro;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Whether the viewer currently likes this profile. The profile response sets it true when
     * isLike is "0", and each successful like request flips it.
     */
    private boolean islike;

    /**
     * userId from the profile response's basic section. It stays null until that response arrives;
     * sendLove and the gift action use it as the target user.
     */
    private String uid;
    /**
     * Same userId value, used by the chat and add-friend actions. Chat is skipped while it is
     * null.
     */
    private String identifier;
    @Bind(R.id.head_icon)
    CircleImageView head_icon;

    /**
     * Opens the profile for a known user ID, which initView reads back from the uid extra.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.setClass(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the profile for an identifier that initView must first resolve to a user ID. The uid
     * extra is absent on this path.
     */
    public static void startByIndentify(Context context, String identify) {
        Intent intent = new Intent();
        intent.putExtra("identify", identify);
        intent.setClass(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user_info;
    }

    /**
     * Sets up the screen along one of two paths. With an identify extra it waits for the ID lookup
     * before calling initViews; otherwise it calls initViews at once with the uid extra. The
     * refresh listener is attached here so it exists before the lookup finishes, and initViews
     * later replaces it with an identical one.
     */
    @Override
    public void initView() {
        super.initView();
        UID = getIntent().getStringExtra("uid");
        showDialog();
        // Posted with a 50 ms delay so the reset to the top runs after the layout work still
        // pending at this point.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 50);
        if (getIntent().getStringExtra("identify") != null) {
            showDialog();
            // Looks up the user ID, sending the identifier as the phone query value. Code "0" puts
            // the ID in data and continues to initViews. Any other code, or a parse error, shows a
            // message, closes the screen and dismisses the dialog.
            HttpUtil.getAsyncGET("http://203.0.113.10:8888/user/basic/findUserId?phone=" + getIntent().getStringExtra("identify")
                    , new NetCallBack() {
                        @Override
                        public void onSucceed(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                if (code.equals("0")) {
                                    UID = jsonObject.getString("data");
                                    initViews();
                                } else {
                                    Toask("用户信息不存在");
                                    outActivity();
                                    closeDialog();
                                }
                            } catch (Exception e) {
                                Toask("信息错误");
                                outActivity();
                                closeDialog();
                            }
                        }

                        @Override
                        public void onFailure(String response) {
                            // A failed request closes the screen on the main thread, with no
                            // message shown.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    outActivity();
                                    closeDialog();
                                }
                            });


                        }
                    });
        } else {
            initViews();

        }
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        refresh.setEnableLoadMore(false);
    }

    /**
     * Wires all views for the profile UID and starts loading. It needs UID set, so on the lookup
     * path it runs only after the ID arrives. getDataUpdate must run before getData so the
     * placeholder rows exist when the profile response fills them.
     */
    private void initViews() {
        // Viewing one's own profile hides the bottom bar.
        if (UID.equals(Preferences.getUid())) {
            bottom.setVisibility(View.GONE);
        }
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TSJYActivity.navActivity(mContext);
            }
        });
        gridViewLabel.setAdapter(new LabelGridAdapter(listDataLabel));
        gridViewLabel.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Used by the posts adapter. A child click opens the image viewer on that post's pictures,
        // starting at childPosition. A click on the avatar opens the poster's profile, but only
        // when the post's classfy is "0".
        OnCustomClickListener onCustomClickListener = new OnCustomClickListener() {
            @Override
            public void onClickChild(View clickView, int childPosition, int position) {
                new ShowImagesDialog(mContext, listData.get(position).getListPic(), childPosition).show();
            }

            @Override
            public void onClick(View view, int position) {
                if (view.getId() == R.id.touxiang) {
                    if (listData.get(position).getClassfy().equals("0")) {
                        start(UserInfoActivity.this, listData.get(position).getUid());
                    }
                }
            }
        };
        adapter = new CurrentRecylcerAdapter(R.layout.recycler_item_current_exec, listData, onCustomClickListener);
        // Vertical scrolling is turned off so the list does not scroll on its own; the outer
        // ScrollView scrolls the whole page instead.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        // Each post animates in by growing to 110% and back to full size on both axes.
        adapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f, 1),
                        ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f, 1)
                };
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CurrentInfoActivity.start(mContext, listData.get(i));
            }
        });

        // No click listener is passed, so the detail rows are display only.
        adapterUpdate = new UpdateRecylcerAdapter(R.layout.recycler_item_update_info, listDataUpdate, null);
        LinearLayoutManager layoutManager_info = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_info.setLayoutManager(layoutManager_info);
        recycler_info.setAdapter(adapterUpdate);
        adapter.notifyDataSetChanged();
        adapterUpdate.notifyDataSetChanged();
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.write).setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);
        findViewById(R.id.gift).setOnClickListener(this);
        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        getDataUpdate();
        // Replaces the listener set in initView with the same behavior: a pull reloads both
        // requests.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        refresh.setEnableLoadMore(false);
        getData();
    }

    /**
     * Sends two independent requests for UID. The posts request (page 1, up to 100 posts) fills
     * listData; the profile request fills the header, carousel and detail rows. Their callbacks
     * can finish in either order. The posts callbacks dismiss the loading dialog in every outcome,
     * and the profile callbacks end the pull-to-refresh in every outcome.
     */
    private void getData() {
        listDataLabel.clear();
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        map.put("userId", UID);
        map.put("type", "2");
        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.10:8888/user/neihan/findByFY", map, new NetCallBack() {
            @Override
            public void onSucceed(String response) {
                try {
                    // Cleared before parsing, so each response replaces the posts rather than
                    // adding to them.
                    listData.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CurrentModel currentModel = null;
                            // Entries without a userConnotationbase object are skipped. Pictures
                            // come from the entry's sibling pics array, not from inside that
                            // object.
                            JSONObject object = jsonArray.getJSONObject(i).optJSONObject("userConnotationbase");
                            if (object != null) {
                                currentModel = new CurrentModel();
                                currentModel.setId(object.optString("id"));
                                currentModel.setUid(object.optString("userId"));
                                currentModel.setName(object.optString("userName"));
                                currentModel.setTitle(object.optString("component"));
                                currentModel.setTime(object.optString("createTime"));
                                currentModel.setClassfy(Utils.getJSONObjectName(object, "classfy"));
                                currentModel.setStatus(Utils.getJSONObjectName(object, "status"));
                                currentModel.setPrize(Utils.getJSONObjectName(object, "prize"));
                                List<String> listPic = new ArrayList<>();
                                JSONArray jsonArray_pic = jsonArray.getJSONObject(i).optJSONArray("pics");
                                if (jsonArray_pic != null) {
                                    for (int j = 0; j < jsonArray_pic.length(); j++) {
                                        JSONObject object1 = jsonArray_pic.getJSONObject(j);
                                        String pic = Utils.getJSONObjectName(object1, "picUrl");
                                        // Empty picUrl values are dropped, so listPic holds only
                                        // non-empty URLs. An entry with no pics array gets an
                                        // empty list.
                                        if (!pic.equals("")) {
                                            listPic.add(pic);
                                        }
                                    }
                                }
                                currentModel.setListPic(listPic);
                                listData.add(currentModel);
                            }
                            // Runs once per list entry, skipped ones included, and switches to the
                            // details tab. With an empty list the tab is not touched here.
                            updateText(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    closeDialog();
                } catch (Exception e) {
                    e.getMessage();
                    closeDialog();
                }
            }

            @Override
            public void onFailure(String response) {
                Log.e(TAG, "onFailure " + response);
                closeDialog();
            }
        });
        // Profile request for the viewer (Preferences uid) against UID. Its data object may carry
        // the sections personnal, userWork, userFamily, userLoveplan, details, userLove and basic,
        // each optional, plus isLike and userPics.
        HttpUtil.getAsyncGET("http://203.0.113.10:8888/manage/user/findOneOrFriend?userId=" + Preferences.getUid() + "&friendId=" + UID, new NetCallBack() {
            @Override
            public void onSucceed(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.getJSONObject("data").optJSONObject("personnal");
                    JSONObject work = object.getJSONObject("data").optJSONObject("userWork");
                    JSONObject userFamily = object.getJSONObject("data").optJSONObject("userFamily");
                    JSONObject userLoveplan = object.getJSONObject("data").optJSONObject("userLoveplan");
                    JSONObject details = object.getJSONObject("data").optJSONObject("details");
                    JSONObject userLove = object.getJSONObject("data").optJSONObject("userLove");

                    String isLike = object.getJSONObject("data").optString("isLike");
                    // Only "0" marks the profile as liked; any other value leaves islike as it
                    // was.
                    if (isLike != null && isLike.equals("0")) {
                        islike = true;
                    }

                    JSONArray userPics = object.getJSONObject("data").optJSONArray("userPics");
                    if (userPics != null) {
                        // With two or more photos, the carousel is padded so it can loop: the last
                        // two photos go first, then all the originals, then the first two. For
                        // photos A, B, C the items are B, C, A, B, C, A, B, and setCurrentItem(2)
                        // lands on A, the first original. addCardMaxData and the transformer's
                        // count see only the three originals.
                        if (userPics.length() >= 2) {

                            listDataPic.clear();
                            CardPagerAdapter mCardAdapter = new CardPagerAdapter();
                            mCardAdapter.addCardItem(userPics.optJSONObject(userPics.length() - 2).getString("picUrl"));    // 增加左侧两图
                            mCardAdapter.addCardItem(userPics.optJSONObject(userPics.length() - 1).getString("picUrl"));
                            for (int i = 0; i < userPics.length(); i++) {
                                mCardAdapter.addCardItem(userPics.optJSONObject(i).getString("picUrl"));            // 原数据
                                mCardAdapter.addCardMaxData(userPics.optJSONObject(i).getString("picUrl"));
                            }
                            mCardAdapter.addCardItem(userPics.optJSONObject(0).getString("picUrl"));                // 增加右侧两图
                            mCardAdapter.addCardItem(userPics.optJSONObject(1).getString("picUrl"));
                            ShadowTransformer mCardShadowTransformer = new ShadowTransformer(viewpager, userPics.length(), mCardAdapter);
                            viewpager.setAdapter(mCardAdapter);
                            viewpager.setPageTransformer(false, mCardShadowTransformer);
                            viewpager.setCurrentItem(2);

                        } else {
                            // With zero or one photo, no padding is added and the carousel starts
                            // at index 0.
                            CardPagerAdapter mCardAdapter = new CardPagerAdapter();
                            for (int i = 0; i < userPics.length(); i++) {
                                mCardAdapter.addCardItem(userPics.optJSONObject(i).getString("picUrl"));        // 原数据
                                mCardAdapter.addCardMaxData(userPics.optJSONObject(i).getString("picUrl"));
                            }
                            ShadowTransformer mCardShadowTransformer = new ShadowTransformer(viewpager, userPics.length(), mCardAdapter);
                            viewpager.setAdapter(mCardAdapter);
                            viewpager.setPageTransformer(false, mCardShadowTransformer);
                            viewpager.setCurrentItem(0);
                        }

                        // An empty array still builds an adapter but hides the pager; a missing
                        // array hides it as well.
                        if (userPics.length() == 0) {
                            viewpager.setVisibility(View.GONE);
                        }
                    } else {
                        viewpager.setVisibility(View.GONE);
                    }
                    JSONObject data1 = object.getJSONObject("data").optJSONObject("basic");
                    if (data1 != null) {
                        nick.setText(Utils.getJSONObjectName(data1, "userName"));
                        // uid and identifier both take this userId. Until this section has loaded,
                        // sendLove shows an error and chat is skipped.
                        uid = Utils.getJSONObjectName(data1, "userId");
                        // An empty nanNan value is shown as 暂无 after the 自我介绍 label.
                        intro.setText("自我介绍：" + (Utils.getJSONObjectName(data1, "nanNan").equals("") ? "暂无" : Utils.getJSONObjectName(data1, "nanNan")));
                        RequestOptions requestOptions = new RequestOptions()
                                .error(R.drawable.default_head);
                        // Glide loads the picBase URL into the avatar and falls back to
                        // default_head if the load fails.
                        Glide.with(UserInfoActivity.this).load(Utils.getJSONObjectName(data1, "picBase")).apply(requestOptions).into(head_icon);
                        String sex_role = "";
                        // isbenren "1" labels the profile 本人; any other value, including empty,
                        // labels it 父母.
                        if (Utils.getJSONObjectName(data1, "isbenren").equals("1")) {
                            sex_role = "本人";
                        } else {
                            sex_role = "父母";
                        }
                        role.setText("（" + sex_role + "）");
                        sid.setText("ID：" + Utils.getJSONObjectName(data1, "userId"));
                        identifier = Utils.getJSONObjectName(data1, "userId");
                        dz_num.setText(Utils.getJSONObjectName(data1, "hot"));
                    }
                    if (data != null) {
                        // Builds the summary line from age, height and salary, adding each with a
                        // trailing slash only when present, then drops the last slash. For age 28,
                        // height 170 and salary 8000 the text is 28岁/170厘米/8000. With none present
                        // the text is empty and becomes 暂无 below.
                        String agestr = "";
                        if (Utils.getJSONObjectName(data, "age") != null && !Utils.getJSONObjectName(data, "age").equals("")) {
                            agestr = Utils.getJSONObjectName(data, "age") + "岁/";

                        }
                        if (Utils.getJSONObjectName(data, "height") != null && !Utils.getJSONObjectName(data, "height").equals("")) {
                            agestr = agestr + Utils.getJSONObjectName(data, "height") + "厘米/";
                        }
                        if (Utils.getJSONObjectName(data, "salary") != null && !Utils.getJSONObjectName(data, "salary").equals("")) {
                            String salary = "";
                            if (Utils.getJSONObjectName(data, "salary").length() > 0) {
                                if (Utils.getJSONObjectName(data, "salary").substring(0, 1).equals("0")) {
                                    salary = Utils.getJSONObjectName(data, "salary").substring(0, 1) +
                                            "-" + Utils.getJSONObjectName(data, "salary").substring(1, Utils.getJSONObjectName(data, "salary").length());
                                } else {
                                    for (int i = 1; i < Utils.getJSONObjectName(data, "salary").length(); i++) {
                                        if (!Utils.getJSONObjectName(data, "salary").substring(i, i + 1).equals("0")) {
                                            salary = Utils.getJSONObjectName(data, "salary").substring(0, i) +
                                                    "-" + Utils.getJSONObjectName(data, "salary").substring(i, Utils.getJSONObjectName(data, "salary").length());
                                            break;
                                        } else {
                                            salary = "0-" + Utils.getJSONObjectName(data, "salary");
                                        }
                                    }
                                }
                            }

                            agestr = agestr + Utils.getJSONObjectName(data, "salary") + "/";
                        }
                        if (agestr.length() > 0) {
                            agestr = agestr.substring(0, agestr.length() - 1);
                        }
                        info.setText(agestr);
                        if (info.getText().toString().equals("")) {
                            info.setText("暂无");
                        }
                        // Basic and Basic_E are parallel arrays of row tag and JSON key, so index
                        // i in one must match index i in the other; the same holds for each pair
                        // below. A value with no matching placeholder row is ignored.
                        for (int i = 0; i < PersonInfoConstant.Basic.length; i++) {
                            getPositionByList("个人资料", PersonInfoConstant.Basic[i], Utils.getJSONObjectName(data, PersonInfoConstant.Basic_E[i]));
                        }
                    }
                    if (work != null) {
                        for (int i = 0; i < PersonInfoConstant.Education.length; i++) {
                            getPositionByList("教育工作", PersonInfoConstant.Education[i], Utils.getJSONObjectName(work, PersonInfoConstant.Education_E[i]));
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
                    if (details != null) {
                        for (int i = 0; i < PersonInfoConstant.Other.length; i++) {
                            getPositionByList("其他资料", PersonInfoConstant.Other[i], Utils.getJSONObjectName(details, PersonInfoConstant.Other_E[i]));
                        }
                    }
                    if (userLove != null) {
                        // Partner preferences go into rows titled 择偶意向, which getDataUpdate
                        // creates from LovePlan. A tag used here that is not in LovePlan finds no
                        // row, and its value is dropped.
                        getPositionByList("择偶意向", "子女状况", Utils.getJSONObjectName(userLove, "child"));
                        getPositionByList("择偶意向", "婚姻状况", Utils.getJSONObjectName(userLove, "isMerrariged"));
                        getPositionByList("择偶意向", "居住地", Utils.getJSONObjectName(userLove, "stayArea"));
                        getPositionByList("择偶意向", "学历", Utils.getJSONObjectName(userLove, "studyLevel"));
                        // A range is shown only when its minimum is present. Min 160 and max 175
                        // give 160厘米-175厘米; an empty min gives an empty row even when a max
                        // exists.
                        String heightMin = Utils.getJSONObjectName(userLove, "heightMin");
                        if (!heightMin.equals("")) {
                            heightMin = heightMin + "厘米-" + Utils.getJSONObjectName(userLove, "heightMax") + "厘米";
                        }
                        getPositionByList("择偶意向", "身高", heightMin);

                        String requireAgeMin = Utils.getJSONObjectName(userLove, "requireAgeMin");
                        if (!requireAgeMin.equals("")) {
                            requireAgeMin = requireAgeMin + "岁-" + Utils.getJSONObjectName(userLove, "requireAgeMax") + "岁";
                        }
                        getPositionByList("择偶意向", "年龄", requireAgeMin);

                        // With both bounds empty the result is just "-", which is blanked. With
                        // one bound missing the dash stays, as in -8000.
                        String salary = Utils.getJSONObjectName(userLove, "salaryMin") + "-"
                                + Utils.getJSONObjectName(userLove, "salaryMax");
                        if (salary.equals("-")) {
                            salary = "";
                        }
                        getPositionByList("择偶意向", "月收入", salary);
                    }
                    // The rows were changed in place, so a single notify redraws all of them.
                    adapterUpdate.notifyDataSetChanged();
                    closeDialog();
                } catch (Exception e) {
                    Log.e(TAG, " onSucceed " + e.getMessage());
                    closeDialog();
                }
                // Runs after both success and parse failure, so the pull indicator always stops.
                refresh.finishRefresh();
            }

            @Override
            public void onFailure(String response) {
                Log.e(TAG, " onFailure " + response);
                refresh.finishRefresh();
            }
        });
    }

    /**
     * Rebuilds the detail rows as title/tag placeholders with no names, grouped by section in a
     * fixed order. getPositionByList later finds rows by that title and tag and fills in the name,
     * so every row that getData can fill must be created here.
     */
    private void getDataUpdate() {
        listDataUpdate.clear();
        for (int i = 0; i < PersonInfoConstant.Basic.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("个人资料");
            updateModel.setTag(PersonInfoConstant.Basic[i]);
            listDataUpdate.add(updateModel);
        }
        for (int i = 0; i < PersonInfoConstant.LovePlan.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("择偶意向");
            updateModel.setTag(PersonInfoConstant.LovePlan[i]);
            listDataUpdate.add(updateModel);
        }
        for (int i = 0; i < PersonInfoConstant.Other.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("其他资料");
            updateModel.setTag(PersonInfoConstant.Other[i]);
            listDataUpdate.add(updateModel);
        }
        for (int i = 0; i < PersonInfoConstant.Education.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("教育工作");
            updateModel.setTag(PersonInfoConstant.Education[i]);
            listDataUpdate.add(updateModel);
        }
        for (int i = 0; i < PersonInfoConstant.Family.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("家庭状况");
            updateModel.setTag(PersonInfoConstant.Family[i]);
            listDataUpdate.add(updateModel);
        }
        for (int i = 0; i < PersonInfoConstant.Merry.length; i++) {
            UpdateModel updateModel = new UpdateModel();
            updateModel.setTitle("爱情规划");
            updateModel.setTag(PersonInfoConstant.Merry[i]);
            listDataUpdate.add(updateModel);
        }
    }

    /**
     * Finds the first row whose title and tag both match, stores name there and returns its index,
     * or -1 when nothing matches; callers ignore the result. Rows under 个人资料 get units added: 年龄
     * becomes Utils.intExt(name) plus 岁, and 身高 the same with 厘米. 体重 appends 公斤 to the raw value.
     * An empty name stays empty in every case.
     */
    private int getPositionByList(String title, String tag, String name) {
        for (int i = 0; i < listDataUpdate.size(); i++) {
            UpdateModel updateModel = listDataUpdate.get(i);
            if (updateModel.getTitle().equals(title) && updateModel.getTag().equals(tag)) {
                listDataUpdate.get(i).setName(name);
                if (title.equals("个人资料")) {
                    if (tag.equals("年龄")) {
                        if (name.length() > 0) {
                            listDataUpdate.get(i).setName(Utils.intExt(name) + "岁");
                        }
                    }
                    if (tag.equals("身高")) {
                        if (name.length() > 0) {
                            listDataUpdate.get(i).setName(Utils.intExt(name) + "厘米");
                        }
                    }
                    if (tag.equals("月收入")) {
                        listDataUpdate.get(i).setName(name);
                    }
                    if (tag.equals("体重")) {
                        if (name.length() > 0) {
                            listDataUpdate.get(i).setName(name + "公斤");
                        }
                    }
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Toggles the like on the server, sending status "1" while currently liked and "0" otherwise.
     * It needs uid from the profile response; without it, it stops and shows a message.
     */
    private void sendLove() {
        if (uid == null) {
            Toask("数据初始化失败");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", Preferences.getUid());
        map.put("friendId", uid);
        map.put("status", islike ? "1" : "0");
        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.10:8888/user/collection/addToLikeOrNot", map, new NetCallBack() {
            @Override
            public void onSucceed(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        // The state flips only on code "0", and the new state drives the toast,
                        // the event and the count. With a count of 12, liking shows 13 and
                        // unliking shows 11. The MessageEvent with code 1204 carries uid and the
                        // new state to EventBus subscribers. A non-numeric count throws after the
                        // state and event have already changed, and the error is only logged.
                        islike = !islike;
                        Toask(islike ? "已添加喜欢" : "已取消喜欢");
                        EventBus.getDefault().post(new MessageEvent(1204, uid, islike));
                        dz_num.setText((Integer.valueOf(dz_num.getText().toString()) + (islike ? 1 : -1)) + "");
                    }
                } catch (Exception e) {
                    Log.e(TAG, " onSucceed " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String response) {
                Log.e(TAG, " onFailure " + response);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // The friend is added only when the dialog's confirm action fires.
                new DialogUtils.AddFriends(this, new DialogUtils.OnDiaClickListener() {
                    @Override
                    public void sure(View view) {
                        addFriend();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
            case R.id.gift:
                // Opens the gift screen for uid with request code 1. onActivityResult only passes
                // the result on to the superclass.
                Intent intent = new Intent(this, GiftActivity.class);
                intent.putExtra("fuid", uid);
                startActivityForResult(intent, 1);
                break;
            case R.id.like:
                sendLove();
                break;
            case R.id.r1:
                updateText(1);
                break;
            case R.id.r2:
                updateText(2);
                break;
            case R.id.write:
                // Chat needs identifier, so this does nothing until the profile response has set
                // it.
                if (identifier != null) {
                    ChatActivity.startC2CChat(this, identifier);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches tabs: 1 shows the detail rows and any other value shows the posts. The chosen
     * header gets a gradient and the other is grayed. The scroll offset is read before anything
     * changes. The swap runs after 50 ms and the offset is restored after 100 ms, so the restore
     * follows the visibility swap.
     */
    private void updateText(int i) {
        final int srcollCurent = scrollView.getScrollY();
        if (i == 1) {
            r1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    t1.changeColor(ContextCompat.getColor(getApplicationContext(), R.color.color_E62178), ContextCompat.getColor(getApplicationContext(), R.color.color_FFB702));
                    v1.setVisibility(View.VISIBLE);
                    recycler_info.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                    t2.changeColor(ContextCompat.getColor(getApplicationContext(), R.color.black_666666), ContextCompat.getColor(getApplicationContext(), R.color.black_666666));
                    v2.setVisibility(View.GONE);
                }
            }, 50);

            // no_data is set at once from the list this tab shows, without waiting for the delayed
            // swap.
            if (listDataUpdate.size() > 0) {
                no_data.setVisibility(View.GONE);
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
        } else {
            r2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    t2.changeColor(ContextCompat.getColor(getApplicationContext(), R.color.color_E62178), ContextCompat.getColor(getApplicationContext(), R.color.color_FFB702));
                    v2.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.VISIBLE);
                    recycler_info.setVisibility(View.GONE);
                    t1.changeColor(ContextCompat.getColor(getApplicationContext(), R.color.black_666666), ContextCompat.getColor(getApplicationContext(), R.color.black_666666));
                    v1.setVisibility(View.GONE);
                }
            }, 50);
            if (listData.size() > 0) {
                no_data.setVisibility(View.GONE);
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
        }
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, srcollCurent);
            }
        }, 100);
    }

    /**
     * Passes identifier, which is null until the profile response has loaded.
     */
    private void addFriend() {
        Utils.addFriend(identifier);
    }
}
