/*
 * Callback for one network request: the response body on success, or an error text.
 */
package com.solvino.mf.interfaces;

//网络请求回调，两个方法都在主线程回调
public interface NetCallBack {
    void onSucceed(String body);

    void onFailure(String error);
}
