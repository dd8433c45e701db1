// Stand-in for the Tencent IM SDK (com.tencent.imsdk): user config holding the refresh listener.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMRefreshListener refreshListener;

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public TIMRefreshListener getRefreshListener() {
        return refreshListener;
    }
}
