/*
 * Binds each CardDataItem to a meet card: rounded avatar by Glide, name, optional age, height and
 * price fields, an intro line and a like heart. Tapping the heart calls sendLove with the opposite
 * of the current like state, while the host activity's dialog is shown for the request. The item
 * and icon change only when the server replies with code "0". item.isLike is the state read by
 * convert and written by sendLove, so a later rebind shows the updated heart.
 */
package com.solvino.mf.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.model.CardDataItem;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeetLAdapter extends BaseQuickAdapter<CardDataItem, BaseViewHolder> {

    /**
     * Supplies showDialog and closeDialog around each like request.
     */
    private BaseActivity baseActivity;

    public MeetLAdapter(@Nullable List<CardDataItem> data, BaseActivity baseActivity) {
        super(R.layout.recycler_item_meet, data);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CardDataItem item) {

        final ImageView headImg = helper.getView(R.id.mMeetHeadImg);
        final ImageView mImgLike = helper.getView(R.id.like);
        TextView nameView = helper.getView(R.id.mMeetName);
        TextView numView = helper.getView(R.id.mMeetNum);
        TextView heightView = helper.getView(R.id.mMeetH);
        TextView moneyView = helper.getView(R.id.mMeetMoney);
        TextView tipsView = helper.getView(R.id.mMeetTips);


        // Set on every bind, so a recycled card never keeps the previous item's heart.
        if (item.isLike) {
            mImgLike.setImageResource(R.mipmap.aixin_love);
        } else {
            mImgLike.setImageResource(R.mipmap.aixin_xt);
        }

        //设置头像
        RequestOptions options = new RequestOptions().error(R.drawable.default_head);
        // Adds a 15-pixel corner radius to the options that already fall back to the default head
        // on error.
        options = options.apply(RequestOptions.bitmapTransform(new RoundedCorners(15)));
        Glide.with(mContext).load(item.imagePath).apply(options).into(headImg);

        nameView.setText(item.userName);
        //填写数據
        numView.setVisibility(View.GONE);
        // Each field is hidden first and shown only for a non-null, non-empty value, so a recycled
        // card never keeps older text; year "25" shows as "25岁" and height "170" as "170cm".
        if (item.year != null && !item.year.equals("")) {
            numView.setVisibility(View.VISIBLE);
            numView.setText(item.year + "岁");
        }

        heightView.setVisibility(View.GONE);
        if (item.height != null && !item.height.equals("")) {
            heightView.setVisibility(View.VISIBLE);
            heightView.setText(item.height + "cm");
        }

        moneyView.setVisibility(View.GONE);
        if (item.prize != null && !item.prize.equals("")) {
            moneyView.setVisibility(View.VISIBLE);
            moneyView.setText(item.prize);
        }

        // A null or empty intro shows a fixed placeholder text instead.
        if (item.nannan != null && !item.nannan.equals("")) {
            tipsView.setText(item.nannan);
        } else {
            tipsView.setText("未填写");
        }

        mImgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the flipped state; item.isLike itself changes only after a successful
                // reply.
                sendLove(item, mImgLike, item.userId, !item.isLike);
            }
        });
    }

    /**
     * 喜欢
     *
     * @param item
     * @param mImgLike
     */
    private void sendLove(final CardDataItem item, final ImageView mImgLike, String friendId, final boolean islike) {
        // The dialog opens before the request and is closed in both onSucceed and onFailure.
        baseActivity.showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", Preferences.getUid());
        map.put("friendId", friendId);
        // status is "0" when islike is true and "1" when it is false.
        map.put("status", islike ? "0" : "1");

        HttpUtil.getAsyncPostBodyHeadersToken("http://203.0.113.10:8888/user/collection/addToLikeOrNot", map, new NetCallBack() {
            @Override
            public void onSucceed(String result) {
                baseActivity.closeDialog();
                Log.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "0" updates the item and icon. Any other code shows an error toast
                    // and leaves the state as it was. A parse error is logged.
                    if (jsonObject.getString("code").equals("0")) {
                        item.isLike = islike;
                        if (item.isLike)
                            mImgLike.setImageResource(R.mipmap.aixin_love);
                        else
                            mImgLike.setImageResource(R.mipmap.aixin_xt);
                        Toast.makeText(mContext, islike ? "已添加喜欢" : "已取消喜欢", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "服务器错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Reached when the body isn't JSON or has no code field; the dialog is already
                    // closed and the icon stays as it was.
                    Log.e("result", " onSucceed " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure only the dialog closes; no message is shown and the like state is
                // unchanged.
                baseActivity.closeDialog();
            }
        });
    }
}
