package com.tencent.qcloud.uikit.common;

/**
 * Result of a UI kit load: onSuccess(data) when the data is ready (data may be null), onFail(error) otherwise.
 */
public interface IUIKitUICallback {
    void onSuccess(Object data);

    void onFail(Object error);
}
