package com.huawei.hms.jos.games;

import android.util.Log;

/** Stand-in for Huawei's game float window; logs each show and hide. */
public class BuoyClient {
    public void showFloatWindow() {
        Log.d("HMS-standin", "showFloatWindow");
    }

    public void hideFloatWindow() {
        Log.d("HMS-standin", "hideFloatWindow");
    }
}
