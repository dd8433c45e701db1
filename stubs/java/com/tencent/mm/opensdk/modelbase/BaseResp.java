// Stand-in for the WeChat OpenSDK (billing): there is no WeChat app here, so every pay request is answered
// "cancelled" (unpaid). Nothing in the app or the stubs can make it answer paid.
package com.tencent.mm.opensdk.modelbase;

// WeChat's answer to a request; errCode is one of ErrCode.
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
