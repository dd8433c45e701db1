// Stand-in for the WeChat OpenSDK (billing): there is no WeChat app here, so every pay request is answered
// "cancelled" (unpaid). Nothing in the app or the stubs can make it answer paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi();
    }
}
