/*
 * Both calls pass the umeng_app_key string and GameJni.getFlavor() as the channel. init also adds
 * the phone device type and an empty push secret.
 */
package cn.selmeza.umeng;

import android.content.Context;

import cn.selmeza.common.GameJni;
import cn.selmeza.common.R;

import com.umeng.commonsdk.UMConfigure;

// 友盟统计：preInit 每次启动，init 仅在同意隐私后
public class UmengHelper {
    public static void preInit(Context context) {
        UMConfigure.preInit(context, context.getString(R.string.umeng_app_key), GameJni.getFlavor());
    }

    public static void init(Context context) {
        UMConfigure.init(context, context.getString(R.string.umeng_app_key), GameJni.getFlavor(),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
