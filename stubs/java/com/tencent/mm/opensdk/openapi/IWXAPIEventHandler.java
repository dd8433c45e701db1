// Stand-in for the WeChat OpenSDK (billing): there is no WeChat app here, so every pay request is answered
// "cancelled" (unpaid). Nothing in the app or the stubs can make it answer paid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
