/*
 * Reads platform dimensions through resource lookups by name.
 */
package cn.selmeza.utils;

import android.content.Context;
import android.content.res.Resources;

public class UIUtils {
    // 状态栏高度（像素），取系统的 status_bar_height
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
