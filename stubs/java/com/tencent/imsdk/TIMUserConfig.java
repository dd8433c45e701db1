// Stand-in for the Tencent IM SDK (com.tencent.imsdk): user config.
package com.tencent.imsdk;

public class TIMUserConfig {
    // nothing here reads the listener: the app never hands this config to TIMManager
    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        return this;
    }
}
