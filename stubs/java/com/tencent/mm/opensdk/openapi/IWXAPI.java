// Stand-in for the WeChat OpenSDK (billing): there is no WeChat app here, so every pay request is answered
// "cancelled" (unpaid). Nothing in the app or the stubs can make it answer paid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    // Sends the request; the answer comes later, on the main thread, to the handler set below.
    boolean sendReq(BaseReq req);

    // Stand-in only: the real SDK hands the answer to <package>.wxapi.WXPayEntryActivity, which passes
    // it on with handleIntent(intent, handler). Here the answer goes straight to this handler.
    void setEventHandler(IWXAPIEventHandler handler);
}
