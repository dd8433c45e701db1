/*
 * Runs the home screen: a banner of images fetched by GET, a swipeable stack of recommended user
 * cards fetched by POST, a like toggle on each card, and a popup message bubble. Network callbacks
 * fill imageList and dataList, which the banner and the anonymous CardAdapter read directly, so
 * both lists are shared state that refreshes clear and refill before notifying the adapter.
 * initView must run first: it registers with EventBus, creates the adapter in setSlidePanel and
 * only then calls getData, whose callback notifies that adapter. Liking a card posts a
 * MessageEvent that this same fragment receives in Event, which keeps every copy of that user's
 * card and its heart icon in step.
 */
package com.solvino.mf.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvino.mf.R;
import com.solvino.mf.activity.MeetListActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.activity.WebTencentActivity;
import com.solvino.mf.activity.callback.MatchActivity;
import com.solvino.mf.base.BaseFragment;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.BannerModel;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.stone.card.library.CardAdapter;
import com.stone.card.library.CardSlidePanel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private static String TAG = "MainFragment";
    @Bind(R.id.message)
    TextView message;

    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.image_slide_panel)
    CardSlidePanel slidePanel;
    @Bind(R.id.cardPipei)
    CardView cardPipei;
    @Bind(R.id.tishi)
    TextView tishi;
    @Bind(R.id.match)
    LinearLayout match;
    /**
     * True while the message bubble is shown; the love branch of onClick toggles it, and closing
     * the bubble clears it.
     */
    private boolean isMessageOpen;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private CardAdapter adapter;
    private int C_type = -100;
    /**
     * Banner entries, filled by getBannerData and read by the banner loader and by the click
     * listener by index.
     */
    private List<BannerModel> imageList = new ArrayList<>();
    /**
     * Backing list of the card adapter; entries may repeat as shared references, so changing one
     * item changes every copy of it.
     */
    private List<CardDataItem> dataList = new ArrayList<>();

    /**
     * Order matters here: setSlidePanel creates the adapter before getData starts a request whose
     * callback notifies it.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        // Paired with the unregister in onDestroy; Event only receives the 1204 posts from
        // sendLove and the 8804 reload events while registered.
        EventBus.getDefault().register(this);
        message.setOnClickListener(this);
        match.setOnClickListener(this);

        // The card stack starts visible and the empty-state cardPipei hidden until the first
        // response decides which one to show.
        cardPipei.setVisibility(View.GONE);
        slidePanel.setVisibility(View.VISIBLE);
        tishi.setText("无任何数据！");
        getBannerData();

        setSlidePanel();
        getData();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 获取推荐信息
     */
    private void getData() {
        // Requests page 1 with a page size of 500 for the current user, sent as a map of string
        // fields.
        Map<String, String> map = new HashMap<>();
        map.put("userId", Preferences.getUid());
        map.put("pageNum", "" + 1);
        map.put("pageSize", "" + 500);
        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.1:8888/user/pipei/three", map, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    Log.e(TAG, result);

                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "0" counts as success; any other code leaves dataList untouched,
                    // and a missing code throws into the catch below.
                    if (jsonObject.getString("code").equals("0")) {
                        // optJSONArray gives null when data is absent or not an array, and the
                        // loop is then skipped, so no items are parsed.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        List<CardDataItem> cardDataItems = new ArrayList<>();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CardDataItem cardDataItem = new CardDataItem();
                                cardDataItem.userId = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "userId");
                                cardDataItem.imagePath = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "picbase");
                                cardDataItem.userName = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "username");
                                cardDataItem.year = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "age");
                                cardDataItem.prize = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "salary");
                                cardDataItem.nannan = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "nanNan");
                                cardDataItem.height = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "height");
                                // optBoolean yields false when islike is missing.
                                cardDataItem.isLike = jsonArray.getJSONObject(i).optBoolean("islike");
                                cardDataItems.add(cardDataItem);

                            }
                        }

                        // New items are appended to dataList rather than replacing it, so callers
                        // that want a fresh list clear it first.
                        if (cardDataItems.size() > 0) {
                            dataList.addAll(cardDataItems);
                            // A small result is padded by doubling the list five times: 3 items
                            // grow to 6, 12, 24, 48 and 96 entries, all referring to the same
                            // three objects.
                            if (dataList.size() < 5) {
                                for (int i = 0; i < 5; i++)
                                    dataList.addAll(dataList);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }

                } catch (Exception e) {
                    Log.e(TAG, " 错误信息：" + e.getMessage());
                }
                // Runs even after a parse error: the card stack is shown unless dataList is empty,
                // in which case cardPipei replaces it.
                slidePanel.setVisibility(View.VISIBLE);
                cardPipei.setVisibility(View.GONE);
                if (dataList.size() == 0) {
                    slidePanel.setVisibility(View.GONE);
                    cardPipei.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String data) {
                // A failure changes nothing on screen, so the views keep whatever state they had.
                Log.e(TAG, "请求失败");
            }
        });
    }

    /**
     * 获取推荐信息
     */
    private void getNextData(int position) {
        // Builds a body listing the user ids of cards 0 through position, one object per card
        // keyed additionalProp1, additionalProp2 and so on; position 1 gives friends =
        // [{additionalProp1: id0}, {additionalProp2: id1}]. dataList needs at least position + 1
        // items, otherwise get throws inside the try and result stays empty.
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < position + 1; i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("additionalProp" + (i + 1), dataList.get(i).userId);
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("userId", Preferences.getUid());
            jsonObject.put("friends", jsonArray);
            result = Utils.string2Unicode(jsonObject.toString());

        } catch (Exception e) {

        }
        // The stack is emptied before the request goes out, so it stays empty until a reply adds
        // items.
        dataList.clear();
        adapter.notifyDataSetChanged();
        HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.1:8888/user/pipei/next", result, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<CardDataItem> cardDataItems = new ArrayList<>();
                    if (jsonObject.getString("code").equals("0")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            Log.e(TAG, " 请求长度信息：" + jsonArray.length() + "\n原始dataList长度：" + dataList.size());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Log.e(TAG, "onSucceed: " + i);
                                CardDataItem cardDataItem = new CardDataItem();
                                cardDataItem.userId = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "userId");
                                cardDataItem.imagePath = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "picbase");
                                cardDataItem.userName = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "username");
                                cardDataItem.year = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "age");
                                cardDataItem.prize = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "salary");
                                cardDataItem.nannan = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "nanNan");
                                cardDataItem.height = Utils.getJSONObjectName(jsonArray.getJSONObject(i), "height");
                                cardDataItem.isLike = jsonArray.getJSONObject(i).optBoolean("islike");
                                cardDataItems.add(cardDataItem);

                            }
                        }
                        // This check runs before the new items are added, so it only sees entries
                        // already in dataList when the reply arrives.
                        if (dataList.size() > 0) {
                            slidePanel.setVisibility(View.VISIBLE);
                            cardPipei.setVisibility(View.GONE);
                            tishi.setText("暂无数据！");
                        }
                        if (cardDataItems.size() > 0) {
                            dataList.addAll(cardDataItems);
                            // A single result is doubled once, giving two entries that share one
                            // object.
                            if (dataList.size() < 2) {
                                for (int i = 0; i < 1; i++)
                                    dataList.addAll(dataList);
                            }
                            Log.e(TAG, " 请求长度信息：" + jsonArray.length() + "\n原始dataList长度：" + dataList.size());

                            adapter.notifyDataSetChanged();
                        }


                    }
                    // The final visibility depends only on this reply: no parsed items shows
                    // cardPipei with the no-data text in tishi, otherwise the stack is shown.
                    if (cardDataItems.size() == 0) {
                        slidePanel.setVisibility(View.GONE);
                        cardPipei.setVisibility(View.VISIBLE);
                        tishi.setText("暂无数据！");
                    } else {
                        slidePanel.setVisibility(View.VISIBLE);
                        cardPipei.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.e(TAG, " 错误信息：" + e.getMessage());

                }

            }

            @Override
            public void onFailure(String data) {
            }
        });
    }

    /**
     * Sends the like state for one card: islike true posts status 0, false posts status 1.
     * position indexes dataList and must still be valid when the reply arrives, because the
     * success path writes to dataList.get(position).
     */
    private void sendLove(final int position, final String uid, final boolean islike) {
        // The dialog opened here is closed in both callbacks, before the reply is parsed.
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", Preferences.getUid());
        map.put("friendId", uid);
        map.put("status", (islike ? 0 : 1) + "");
        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.1:8888/user/collection/addToLikeOrNot", map, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                closeDialog();
                Log.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        dataList.get(position).isLike = islike;
                        // Broadcasts the change as event 1204; this fragment is registered too, so
                        // Event updates isLike and the heart icon on every entry with this uid,
                        // including repeated copies.
                        EventBus.getDefault().post(new MessageEvent(1204, uid, islike));
                        Toast.makeText(getContext(), islike ? "已添加喜欢" : "已取消喜欢", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e(TAG, " 错误信息：" + e.getMessage());
                }

            }

            @Override
            public void onFailure(String data) {
                // A failure only closes the dialog; isLike keeps its old value.
                closeDialog();
            }
        });
    }

    /***
     * 获取Banner图的信息
     */
    private void getBannerData() {
        // Cleared before the request, so a reply fills the list afresh instead of appending to old
        // entries.
        imageList.clear();
        HttpUtil.getAsyncGET("http://203.0.113.1:8888/manage/guanggao/searchFy?pageNum=1&pageSize=20", new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        // Unlike getData, getJSONArray throws when data is missing, and the catch
                        // then skips startBanner.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BannerModel model = new BannerModel();
                            model.setId(Utils.getJSONObjectName(jsonArray.getJSONObject(i), "id"));
                            model.setPic(Utils.getJSONObjectName(jsonArray.getJSONObject(i), "pic"));
                            model.setTitle(Utils.getJSONObjectName(jsonArray.getJSONObject(i), "title"));
                            model.setDetails(Utils.getJSONObjectName(jsonArray.getJSONObject(i), "details"));
                            imageList.add(model);
                        }
                    }
                    // Also runs when code is not "0"; the banner then starts with the list cleared
                    // above and nothing added.
                    startBanner();
                } catch (Exception e) {
                    Log.e(TAG, " 错误信息：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String data) {
            }
        });
    }

    private void startBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imageList);
        //设置轮播时间
        banner.setDelayTime(5000);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is treated as one-based: position 1 opens imageList.get(0).
                WebTencentActivity.start(getContext(), imageList.get(position - 1));

            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Wires the card stack: a vanish listener, a click handler on the panel, and an adapter that
     * reads dataList by index for count, items and binding.
     */
    private void setSlidePanel() {
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

            @Override
            public void onShow(int index) {
            }

            @Override
            public void onCardVanish(int index, int type) {
                Log.d("Card", "正在消失-" + dataList.get(index).userName + " 消失type=" + type + " index=" + index + " size=" + dataList.size());
                // Each vanished card doubles the list while it holds fewer than 10000 entries: 64
                // entries grow to 128, 256 and so on up to 16384, after which it stops growing, so
                // the stack keeps cycling the same objects.
                if (dataList.size() < 10000) {
                    dataList.addAll(dataList);
                }
            }
        };

        slidePanel.setCardSwitchListener(cardSwitchListener);
        slidePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the panel itself opens the current user's own profile, while a click
                // on a card's content opens that card's user.
                UserInfoActivity.start(getContext(), Preferences.getUid());

            }
        });

        adapter = new CardAdapter() {
            @Override
            public int getCount() {
                Log.e(TAG, "getCount: " + dataList.size());
                return dataList.size();
            }

            @Override
            public int getLayoutId() {
                return R.layout.card_item;
            }

            @Override
            public void bindView(final View view, final int position) {
                Log.e(TAG, "bindView: " + position);
                // Reuses the ViewHolder cached in the view's tag, so the child lookups run only
                // the first time a view is bound.
                Object tag = view.getTag();
                ViewHolder viewHolder;
                if (tag != null) {
                    viewHolder = (ViewHolder) tag;
                } else {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                }
                viewHolder.bindData(dataList.get(position));
                // Stores the holder on the item so Event can change its heart icon later; copies
                // sharing one object keep only the holder of the last bound copy.
                dataList.get(position).viewHolder = viewHolder;
                // Both listeners capture position, so they act on whatever dataList holds at that
                // index when tapped; after a clear and refill that may be a different user.
                viewHolder.card_item_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoActivity.start(getContext(), dataList.get(position).userId);
                    }
                });
                viewHolder.love.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the opposite of the current state, so each tap toggles between
                        // like and unlike.
                        sendLove(position, dataList.get(position).userId, !dataList.get(position).isLike);
                    }
                });
            }

            @Override
            public Object getItem(int index) {
                return dataList.get(index);
            }

            // Shrinks the card bounds by the content padding plus the top layout's padding on the
            // left, right and top, and by the bottom layout's padding at the bottom; a view
            // spanning 0 to 1000 with content padding 20 and top padding 10 gives left 30 and
            // right 970.
            @Override
            public Rect obtainDraggableArea(View view) {
                View card_item_content = view.findViewById(R.id.card_item_content);
                View imageNumLayout = view.findViewById(R.id.card_top_layout);
                View likeNumLayout = view.findViewById(R.id.card_bottom_layout);
                int left = view.getLeft() + card_item_content.getPaddingLeft() + imageNumLayout.getPaddingLeft();
                int right = view.getRight() - card_item_content.getPaddingRight() - imageNumLayout.getPaddingRight();
                int top = view.getTop() + card_item_content.getPaddingTop() + imageNumLayout.getPaddingTop();
                int bottom = view.getBottom() - card_item_content.getPaddingBottom() - likeNumLayout.getPaddingBottom();
                return new Rect(left, top, right, bottom);
            }
        };

        slidePanel.setAdapter(adapter);
        // Refreshes the adapter once more 500 ms after it is set, on the looper of the thread that
        // runs setSlidePanel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slidePanel.getAdapter().notifyDataSetChanged();
            }
        }, 500);
    }

    /**
     * 轮播图设置
     */
    class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(((BannerModel) path).getPic()).into(imageView);
        }
    }

    /**
     * 卡片的样式设置
     */
    class CardDataItem {
        /**
         * All values are kept as the strings read from the JSON; year, height and prize are left
         * out of the info line when null or empty.
         */
        String userId, imagePath, userName, year, prize, nannan, height;
        boolean isLike;
        int imageNum, likeNum;
        /**
         * Holder of the view this item was last bound to, or null if the item was never shown.
         */
        ViewHolder viewHolder;
    }

    class ViewHolder {

        ImageView imageView;
        TextView likeNumTv;
        TextView imageNumTv;
        View maskView;
        LinearLayout love;
        TextView userNameTv;
        TextView info;
        TextView nannan;
        ImageView like;
        RelativeLayout card_item_content;
        CardView card;

        /**
         * Looks up the child views once per card view; bindView caches the result in the view's
         * tag.
         */
        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.card_image_view);
            like = (ImageView) view.findViewById(R.id.like);
            love = (LinearLayout) view.findViewById(R.id.love);
            userNameTv = (TextView) view.findViewById(R.id.nick);
            info = (TextView) view.findViewById(R.id.info);
            nannan = (TextView) view.findViewById(R.id.nannan);
            card_item_content = (RelativeLayout) view.findViewById(R.id.card_item_content);
            card = (CardView) view.findViewById(R.id.card);

        }

        /**
         * Falls back to default_head when the photo fails to load.
         */
        public void bindData(CardDataItem data) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.default_head);

            Glide.with(getContext()).load(data.imagePath).apply(options).into(imageView);
            userNameTv.setText(data.userName);
            // Builds the info line from age, height and salary, each followed by a slash and
            // skipped when null or empty; year 25, height 170 and salary 8000 give 25岁/170厘米/8000
            // once the last slash is trimmed.
            String dataInfo = "";
            if (data.year != null && !data.year.equals("")) {
                dataInfo += (data.year + "岁/");
            }
            if (data.height != null && !data.height.equals("")) {
                dataInfo += (data.height + "厘米/");
            }
            if (data.prize != null && !data.prize.equals("")) {

                if (data.prize.length() > 0) {
                    if (!data.prize.substring(0, 1).equals("0")) {
                        int length = 0;
                        for (int i = 1; i < data.prize.length(); i++) {
                            if (!data.prize.substring(i, i + 1).equals("0")) {
                                length = i;
                                String chine = data.prize.substring(0, length) + "-" + data.prize.substring(length, data.prize.length());
                                break;
                            } else {
                                String chine = "0-" + data.prize;
                            }
                        }
                    } else {
                        String chine = data.prize.substring(0, 1) + "-" + data.prize.substring(1, data.prize.length());
                    }
                }
                // The salary is appended as received.
                dataInfo += (data.prize + "/");
            }
            // Removes the trailing slash; when all three are missing the string stays empty and
            // the placeholder text is shown instead.
            if (dataInfo.length() > 0) {
                dataInfo = dataInfo.substring(0, dataInfo.length() - 1);

            }
            info.setText(TextUtils.isEmpty(dataInfo) ? "暂无数据" : dataInfo);
            nannan.setText(data.nannan);
            // The heart icon follows isLike; Event sets the same two icons when the state changes
            // elsewhere.
            if (data.isLike)
                like.setImageResource(R.mipmap.aixin_love);
            else like.setImageResource(R.mipmap.aixin_xt);
        }
    }


    @Override
    protected void BackPress(int requestCode) {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_main;
    }

    /**
     * The message and love branches shrink the bubble to zero scale on both axes and hide it when
     * the animation ends; the love branch grows it back from zero when it is closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message://关闭消息提示
                isMessageOpen = false;
                ObjectAnimator hideX = ObjectAnimator.ofFloat(message, "scaleX", 1f, 0f);
                ObjectAnimator hideY = ObjectAnimator.ofFloat(message, "scaleY", 1f, 0f);
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(hideX, hideY);
                animatorSet1.start();
                animatorSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE is set only after the scale reaches zero, so the bubble visibly
                        // shrinks first.
                        message.setVisibility(View.GONE);

                    }
                });

                break;
            case R.id.love:
                if (isMessageOpen) {
                    isMessageOpen = false;
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(message, "scaleX", 1f, 0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(message, "scaleY", 1f, 0f);
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.playTogether(scaleX, scaleY);
                    animatorSet2.start();
                    animatorSet2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            message.setVisibility(View.GONE);

                        }
                    });
                } else {
                    // Made visible before the grow animation starts, so the scaling can be seen.
                    message.setVisibility(View.VISIBLE);
                    isMessageOpen = true;
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(message, "scaleX", 0f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(message, "scaleY", 0f, 1f);

                    AnimatorSet animatorSet3 = new AnimatorSet();
                    animatorSet3.playTogether(scaleX, scaleY);
                    animatorSet3.start();
                }

                break;
            case R.id.match:
                Intent intent = new Intent(getContext(), MatchActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries an Intent triggers the refresh.
        if (data != null) {
            if (requestCode == 1) {     //匹配页面返回后刷新列表

                // Empties the stack, reloads recommendations, then opens MeetListActivity.
                dataList.clear();
                adapter.notifyDataSetChanged();
                getData();
                Intent intent = new Intent(getContext(), MeetListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Delivered on the main thread, so it may change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getCode() == 1204) {
            for (CardDataItem item : dataList) {
                // Every copy of the user in dataList gets the new state.
                if (item.userId.equals(event.getMsg())) {
                    item.isLike = event.isLike();
                    // cards that were never shown have no holder yet
                    if (item.viewHolder != null) {
                        item.viewHolder.like.setImageResource(event.isLike() ? R.mipmap.aixin_love : R.mipmap.aixin_xt);
                    }
                }
            }
        }
        // Code 8804 empties the stack and reloads it from the server.
        if (event.getCode() == 8804) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register from initView, so no events reach this fragment after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
