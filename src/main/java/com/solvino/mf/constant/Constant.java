/*
 * Fixed labels and resources for the message tabs and gifts. An index into Gifts is also used for
 * GiftsUrl, so adding or reordering a gift means changing both arrays together.
 */
package com.solvino.mf.constant;

import com.solvino.mf.R;

public class Constant {
    //消息页标签：0 全部会话，1 私聊，2 群聊
    public static final String[] MessageTitle = {"全部", "私聊", "群聊"};
    //红娘控制台的消息页标签
    public static final String[] MessageTitle2 = {"私聊", "群聊"};
    //礼物名称，与服务端的礼物标题一致
    public static final String[] Gifts = {"玫瑰", "棒棒糖", "巧克力", "香水", "钻戒", "跑车"};
    //礼物图片，与 Gifts 一一对应
    public static final int[] GiftsUrl = {R.mipmap.gift_rose, R.mipmap.gift_candy, R.mipmap.gift_chocolate,
            R.mipmap.gift_perfume, R.mipmap.gift_ring, R.mipmap.gift_car};
}
