package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

/** Stand-in for Huawei Mobile Services' utility: records the application it is given. */
public class HuaweiMobileServicesUtil {
    public static void setApplication(Application application) {
        Log.d("HMS-standin", "setApplication " + application.getPackageName());
    }
}
