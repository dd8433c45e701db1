// Stand-in for the Tencent IM SDK (com.tencent.imsdk): SDK config passed to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public TIMSdkConfig(int sdkAppId) {
    }
}
