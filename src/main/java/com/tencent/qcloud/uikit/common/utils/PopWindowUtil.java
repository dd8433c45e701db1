package com.tencent.qcloud.uikit.common.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindowUtil {

    /**
     * Shows content in a focusable PopupWindow; (x, y) are taken relative to the anchor's parent
     * (callers pass the row's own getRight()/getTop() based values). A touch outside closes it.
     */
    public static PopupWindow popupWindow(View content, View anchor, int x, int y) {
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        if (anchor.getParent() instanceof View) {
            ((View) anchor.getParent()).getLocationInWindow(location);
        }
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0] + x, location[1] + y);
        return popupWindow;
    }
}
