/*
 * Called when a pop menu action is tapped, with its position and data.
 */
package com.tencent.qcloud.uikit.common.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
