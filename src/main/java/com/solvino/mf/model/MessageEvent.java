/*
 * Immutable event payload: a code, plus an optional message and like flag. The one-argument
 * constructor leaves msg null and isLike false, so receivers of code-only events get no message.
 */
package com.solvino.mf.model;

/**
 * EventBus 消息。code: 0 刷新联系人/我的动态，1204 喜欢状态改变(msg = userId)，5031 好友请求已处理，
 * 8001 微信支付成功，8002/8003 微信支付失败/取消，9001 支付宝支付成功，8804 刷新匹配卡片
 */
public class MessageEvent {

    private int code;
    private String msg;
    private boolean isLike;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, String msg, boolean isLike) {
        this.code = code;
        this.msg = msg;
        this.isLike = isLike;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isLike() {
        return isLike;
    }
}
