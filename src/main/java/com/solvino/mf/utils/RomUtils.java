/*
 * Switches status bar icons between dark and light by setting or clearing the light-status-bar
 * flag.
 */
package com.solvino.mf.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class RomUtils {

    //状态栏图标深色(dark=true)或浅色，Android 6.0 及以上
    public static void changeStatusBarColor(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older systems are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags first, so other system UI flags survive the change.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
