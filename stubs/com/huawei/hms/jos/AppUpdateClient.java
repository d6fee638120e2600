package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for Huawei's app update client. The check finds no newer version, unless a test's own
 * call to reportNext has handed it an update (and whether a compulsory update was cancelled).
 */
public class AppUpdateClient {
    private static ApkUpgradeInfo nextInfo = null;
    private static boolean nextCompulsoryCancel = false;

    public static void reportNext(ApkUpgradeInfo info, boolean compulsoryCancel) {
        nextInfo = info;
        nextCompulsoryCancel = compulsoryCancel;
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Log.d("HMS-standin", "checkAppUpdate update=" + (nextInfo != null));
        Intent result = new Intent();
        if (nextInfo != null) result.putExtra("updatesdk_update_info", nextInfo);
        result.putExtra("compulsoryUpdateCancel", nextCompulsoryCancel);
        nextInfo = null;
        nextCompulsoryCancel = false;
        callback.onUpdateInfo(result);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.d("HMS-standin", "showUpdateDialog " + info.version);
        new android.app.AlertDialog.Builder(context).setTitle("版本更新").setMessage("发现新版本 " + info.version)
                .setPositiveButton("更新", null).show();
    }
}
