/*
 * Holds two public static constants, an integer and a string, for app-wide use.
 */
package com.solvino.mf.constant;

public class Constants {
    //腾讯云，聊天
    public static final int SDKAPPID = 0;
    public static final String WEXAPPID = "YOUR_WECHAT_APP_ID";
    //微信支付
}
