// Stand-in for the Tencent IM SDK (com.tencent.imsdk): user config: the refresh listener told of conversation changes.
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMRefreshListener refreshListener;

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }
}
