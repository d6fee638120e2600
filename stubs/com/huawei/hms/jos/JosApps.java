package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

/** Stand-in for Huawei's game service entry: hands out the init and update clients. */
public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
