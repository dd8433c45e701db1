// Stand-in for the WeChat OpenSDK (billing): there is no WeChat app here, so every pay request is answered
// "cancelled" (unpaid). Nothing in the app or the stubs can make it answer paid.
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

class WXApi implements IWXAPI {

    // The errCode every pay request gets. Package-private: only a test in this package may change it.
    static int answerErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private IWXAPIEventHandler handler;

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        final PayResp resp = new PayResp();
        resp.prepayId = ((PayReq) req).prepayId;
        resp.errCode = answerErrCode;
        final IWXAPIEventHandler target = handler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onResp(resp);
                }
            }
        });
        return true;
    }

    @Override
    public void setEventHandler(IWXAPIEventHandler handler) {
        this.handler = handler;
    }
}
