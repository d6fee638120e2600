package com.huawei.hms.utils;

import android.content.Context;
import android.util.Log;

/** Stand-in for Huawei Mobile Services' resource loader: records the context it is given. */
public class ResourceLoaderUtil {
    public static void setmContext(Context context) {
        Log.d("HMS-standin", "ResourceLoaderUtil.setmContext " + context.getPackageName());
    }
}
