/*
 * Connects Huawei Mobile Services game login, update checks and the floating buoy to a
 * CommonApp-based game, and starts Umeng analytics according to the privacy-consent flag.
 * initHWSdk initializes JosApps; on success it sets hasInit, shows the buoy, checks for an update
 * and calls signIn. signIn tries a silent sign-in and otherwise launches the sign-in activity,
 * whose result comes back through onActivityResult. Both paths end in getGamePlayer, which sets
 * the static isLoginSuccess, may open SplashActivity, initializes ads and sends "resumeGame" to
 * the JS side. Failures lead to blocking dialogs that either retry sign-in or initHWSdk, or exit
 * the process; hasInit and isLoginSuccess gate the buoy hooks and the hot-start splash.
 */
package cn.selmeza.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.selmeza.common.CommonApp;
import cn.selmeza.common.CommonJniAdapter;
import cn.selmeza.umeng.UmengHelper;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Most login, dialog and buoy code dereferences the inherited mMainActivity without a null check,
 * so it must only run once a main activity has been recorded.
 */
public class HuaWeiApp extends CommonApp {
    protected static final String TAG = "hf2017-华为";
    /**
     * 拉起华为帐号登录页面
     * start sign in activity.
     */
    static final int SIGN_IN_INTENT = 1990;
    /**
     * 华为游戏登录成功
     */
    public static boolean isLoginSuccess = false;
    /**
     * 华为sdk是否初始化完成
     */
    boolean hasInit = false;
    /**
     *  进程创建时调用(不一定进入主Activity)
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes return before any SDK setup, so Umeng pre-init and the HMS
        // application binding happen only in the main process.
        if(!isMainProcess()){
            Log.d(TAG, "HuaWeiApp 当前非主进程，直接返回！");
            return;
        }
        //友盟统计
        UmengHelper.preInit(getApplicationContext());
        // Hands the Application to HMS before any JosApps, account or games client is requested
        // later in initHWSdk.
        HuaweiMobileServicesUtil.setApplication(this);
        // Full Umeng init runs here only when consent was already given before process start;
        // otherwise it waits for the matching branch in onMainActivityCreated.
        if(privacyAgreedBeforeAppOnCreate){  // 如果同意本地合规弹框，则初始化合规相关的SDK
            UmengHelper.init(getApplicationContext());
        }

    }
    /**
     * 主Activity onCreate() 完成时调用
     */
    @Override
    public void onMainActivityCreated(Activity activity, CommonJniAdapter jniAdapter) {
        super.onMainActivityCreated(activity, jniAdapter);
        // The counterpart of the check in onCreate: without earlier consent, full Umeng init is
        // deferred until the main activity has been created.
        if(!privacyAgreedBeforeAppOnCreate){
            UmengHelper.init(getApplicationContext());
        }
    }

    // 请求华为登录回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request code started by showLoginDialog and signIn is handled; any
        // other request code is just logged.
        if (SIGN_IN_INTENT == requestCode) {
            // A null intent, an empty result extra, a non-zero status and a JSON parse error all
            // end in the same blocking login dialog. The user can then only retry sign-in or exit.
            if(data == null){
                Log.d(TAG, "授权登录 signIn intent is null");
                showLoginDialog("根据政策要求，请联网登录并实名认证后再继续游戏！");
                return;
            }
            // The account SDK returns the sign-in outcome as a JSON string in this extra, which is
            // parsed into an AccountAuthResult below.
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult)) {
                Log.d(TAG, "授权登录 SignIn result is empty");
                showLoginDialog("根据政策要求，请联网登录并实名认证后再继续游戏！");
                return;
            }
            try {
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                // Status code 0 is the success path, which continues with fetching the game
                // player, exactly as a successful silent sign-in does.
                if (0 == signInResult.getStatus().getStatusCode()) {
                    Log.d(TAG, "授权登录 Sign in success.");
                    Log.d(TAG, "授权登录 Sign in result: " + signInResult.toJson());
                    getGamePlayer();
                } else {
                    // 登录失败处理
                    Log.d(TAG, "授权登录 Sign in failed: " + signInResult.getStatus().getStatusCode());
                    showLoginDialog("根据政策要求，请联网登录并实名认证后再继续游戏！");
                }
            } catch (JSONException e) {
                Log.d(TAG, "授权登录 Failed to convert json from signInResult.");
                showLoginDialog("根据政策要求，请联网登录并实名认证后再继续游戏！");
            }
        } else {
            Log.d(TAG, "授权登录 unknown requestCode in onActivityResult");
        }
    }
    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // The class comparison matches any instance of the main activity's class, and hasInit
        // keeps the buoy client from being used before JosApps init has succeeded.
        if (mMainActivity != null && activity.getClass() == mMainActivity.getClass() && hasInit) {
            Games.getBuoyClient(mMainActivity).hideFloatWindow();
            Log.d(TAG, "隐藏游戏浮标");
        }
    }
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Mirrors onActivityPaused, so the buoy is visible only while the main activity is in the
        // foreground after init.
        if (mMainActivity != null && activity.getClass() == mMainActivity.getClass() && hasInit) {
            Games.getBuoyClient(mMainActivity).showFloatWindow();
            Log.d(TAG, "展示游戏浮标");
        }
    }

    /**
     * 华为检查版本更新
     */
    private void checkUpdate() {
        // The main activity is passed as the dialog context, and the callback holds it only
        // weakly.
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new UpdateCallback(mMainActivity));
    }
    /**
     * 版本更新检查回调
     */
    private static class UpdateCallback implements CheckUpdateCallBack {
        /**
         * A weak reference keeps a pending update callback from holding the activity alive. If it
         * has been collected, the update dialog is skipped, but logging and the forced-exit check
         * still run.
         */
        private WeakReference<Context> contextRef;
        public UpdateCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }
        @Override
        public void onUpdateInfo(Intent intent) {
            if(intent != null) {
                // -99 is only the fallback logged when the extra is absent.
                Log.i(TAG, "检查版本更新状态码:" + intent.getIntExtra("status", -99));
                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i(TAG, "检查版本更新错误码:" + "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // A null or differently typed extra fails instanceof, so the update dialog appears
                // only when upgrade info of the expected type was delivered.
                if(info instanceof ApkUpgradeInfo) {
                    Context context = contextRef.get();
                    if(context != null) {
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo)info, false);
                    }
                    Log.i(TAG, "检查版本更新成功，并且存在更新版本");
                }
                Log.i(TAG, "检查版本更新:" + "isExit=" + isExit);
                // When the compulsoryUpdateCancel extra is true, the whole process is terminated.
                if(isExit) {
                    System.exit(0);
                }
            }
        }
        /**
         * The market and store callbacks are no-ops, so those outcomes produce neither a log entry
         * nor a dialog.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
        }
        @Override
        public void onMarketStoreError(int responseCode) {
        }
        @Override
        public void onUpdateStoreError(int responseCode) {
        }
    }

    //====================================华为联合登录/免登陆 开始===============================================

    /**
     * 是否展示冷启动开屏广告：配置了开屏广告位且启动次数不少于3次
     */
    protected boolean isValidColdSplash() {
        String splashAdUnitId = getString(R.string.splash_ad_unit_id);
        // Both conditions must hold. For example, a non-empty unit id with a launch count of 3
        // returns true, a count of 2 returns false, and an empty unit id returns false for any
        // count.
        if(splashAdUnitId != null && splashAdUnitId.length()>0 && getApp().getLaunchTimeCnt() >= 3){
            return true;
        }
        return false;
    }
    /**
     *  应用显示到前台时调用
     */
    @Override
    public void onMainActivityHotStart() {
        super.onMainActivityHotStart();
        // isLoginSuccess is set only in getGamePlayer, so a hot start never shows the splash
        // before a successful game login.
        if(!isLoginSuccess){
            return;
        }
        if(isBackFromAdClick()) {
            Log.i(TAG, "用户点了广告再回来，这时候不展示开屏广告");
            return;
        }
        // 热启动只要求配置了开屏广告位
        String splashAdUnitId = getString(R.string.splash_ad_unit_id);
        // Unlike the cold-start check, no launch-count threshold applies here.
        if(splashAdUnitId != null && splashAdUnitId.length()>0){
            Intent intent = new Intent(mMainActivity.getApplicationContext(),SplashActivity.class);
            mMainActivity.startActivity(intent);
        }
    }
    /**
     * 是否重新登录
     */
    private void showLoginDialog(CharSequence prompt) {
        Log.d(TAG, "showLoginDialog - 显示重新登录弹框");
        // The dialog cannot be dismissed by back or an outside touch. Retry starts a fresh sign-in
        // intent under SIGN_IN_INTENT, so its result returns to onActivityResult and can reopen
        // this dialog, looping until login succeeds or the user exits.
        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity)
                .setTitle("登录提示").setMessage(prompt)
                .setPositiveButton("重新登录",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface,
                                                int paramInt) {
                                Log.d(TAG, "showLoginDialog - 点击重新登录");
                                Intent intent = AccountAuthManager.getService(mMainActivity, getHuaweiIdParams())
                                        .getSignInIntent();
                                // start sign in activity.
                                mMainActivity.startActivityForResult(intent, SIGN_IN_INTENT);
                            }
                        }).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.d(TAG, "showLoginDialog - 点击退出应用");
                        // Exiting kills the whole process immediately, not just the activity.
                        System.exit(0);
                    }
                });
        builder.setCancelable(false).setInverseBackgroundForced(true);
        /**
         **显示对话框
         */
        AlertDialog ad = builder.show();
        /**居中显示，宽度设为屏幕宽度
         **/
        Window dialogWindow = ad.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        Point point = new Point();
        // getSize fills point with the display size, and the dialog width is set to its x value.
        // For example, a display 1080 pixels wide gives a 1080-pixel-wide, centered dialog.
        display.getSize(point);
        params.width = point.x;
        dialogWindow.setAttributes(params);
    }


    public void getGamePlayer() {
        // Fetching the player is the final step of both sign-in paths; on success it unlocks the
        // hot-start splash, the cold splash, the ads and the game itself.
        Games.getPlayersClient(mMainActivity).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            private void handlePlayer(Player player){
                Log.d(TAG, "游戏登录成功");
                player.getDisplayName();
                player.getUnionId();
                player.getOpenId();
                // The static flag is set before the splash and ads start, so a hot start that
                // arrives afterwards already sees the user as logged in.
                isLoginSuccess = true;

                if(isValidColdSplash()){
                    Intent intent = new Intent(mMainActivity.getApplicationContext(),SplashActivity.class);
                    mMainActivity.startActivity(intent);
                }
                // Ads are initialized only here, after a successful game login, not at application
                // start.
                mAds.realInitAds();
                // Notifies the JS side through the shared JNI adapter that play can continue.
                CommonApp.getApp().getJniAdapter().sendEventToJs("resumeGame");

            }
            @Override
            public void onSuccess(Player player) {
                handlePlayer(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException produces a dialog; any other exception type is ignored here
                // and no prompt appears.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.d(TAG, "游戏登录失败- rtnCode:" + apiException.getStatusCode());
                    // Every status code reaches showInitDialog, whose confirm button reruns the
                    // full initHWSdk chain.
                    if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()){
                        showInitDialog("华为HMS服务初始化失败，请检查网络并重新尝试！");
                    }else{
                        showInitDialog("华为HMS服务初始化失败，请检查网络并重新尝试！");
                    }
                }
            }
        });
    }
    /**
     * 初始化对话框
     */
    private void showInitDialog(CharSequence prompt) {
        // Confirm reruns initHWSdk from the start, so init, the update check, the buoy and sign-in
        // all repeat. Exit terminates the process. Sizing and non-cancelability match
        // showLoginDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity)
                .setTitle("温馨提示").setMessage(prompt)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface,
                                                int paramInt) {
                                initHWSdk();
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                });
        builder.setCancelable(false).setInverseBackgroundForced(true);
        /**
		 **显示对话框
         */
        AlertDialog ad = builder.show();
        /**居中显示，宽度设为屏幕宽度
		 **/
        Window dialogWindow = ad.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        Point point = new Point();
        display.getSize(point);
        params.width = point.x;
        dialogWindow.setAttributes(params);
    }
    /**
     * 免登陆
     */
    public void signIn() {
        // Silent sign-in uses the application context because no activity is needed. The fallback
        // below uses mMainActivity because startActivityForResult needs an activity.
        AccountAuthManager.getService(this, getHuaweiIdParams()).silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Log.d(TAG, "免授权登录成功- Authentication succeeded.");
                Log.d(TAG, "免授权登录成功- display:" + authAccount.getDisplayName());
                getGamePlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure that is not an ApiException does not fall back to the interactive
                // sign-in page, so no login UI appears in that case.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.d(TAG, "免授权登录失败:" + apiException.getStatusCode());
                    Log.d(TAG, "免授权登录失败:- start getSignInIntent");
                    // 静默登录失败时拉起授权登录页面
                    Intent intent = AccountAuthManager.getService(mMainActivity, getHuaweiIdParams()).getSignInIntent();
                    mMainActivity.startActivityForResult(intent, SIGN_IN_INTENT);
                }
            }
        });
    }

    /**
     * 联合登录
     */
    public AccountAuthParams getHuaweiIdParams() {
        // Silent sign-in, interactive sign-in and the retry dialog all build their params here, so
        // they request the same game scope plus an authorization code.
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                // 请求授权码
                .setAuthorizationCode()
                .createParams();
    }

    public void initHWSdk() {
        Log.d(TAG, "初始化华为sdk");
        // The init uses the plain game default params, without the authorization-code request that
        // getHuaweiIdParams adds for sign-in.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(mMainActivity);
        // Gives the HMS resource loader the application context before the init call.
        ResourceLoaderUtil.setmContext(this);
        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "华为sdk初始化成功");
                // hasInit is set before the buoy is shown, so from here on the pause and resume
                // hooks hide and show it. The following steps run in order: buoy, update check,
                // then silent sign-in.
                hasInit = true;
                //浮标
                Games.getBuoyClient(mMainActivity).showFloatWindow();
                //检查版本更新
                checkUpdate();
                // 联合登录-免登陆
                signIn();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "华为sdk初始化失败" + e.toString());
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    // Each ApiException status leads to showInitDialog, and only the prompt text
                    // differs. A failure of any other type is only logged, leaving the user
                    // without a retry dialog.
                    int statusCode = apiException.getStatusCode();
                    if(statusCode == 7401){
                        // 接口调用失败，没有同意华为联运隐私协议
                        // 接入方应该指导用户同意华为联运隐私协议方可继续游戏。
                        Log.i(TAG, "华为sdk初始化失败- has reject the protocol");
                        showInitDialog("同意华为联运隐私协议方可继续游戏哦！");
                    }else if(statusCode == 7002){
                        Log.i(TAG, "华为sdk初始化失败- Network error");
                        //接入方应该指导用户检查网络
                        showInitDialog("检查网络！根据政策要求，请联网登录并实名认证后再继续游戏！");
                    }else if(statusCode == 907135003){
                        Log.d(TAG, "华为sdk初始化失败- init statusCode=" + statusCode);
                        showInitDialog("华为HMS服务初始化失败，请检查网络并重新尝试！");
                        // 接入方需要向用户作弹窗提示错误，保证玩家能点击知悉。
                    }else{
                        showInitDialog("华为HMS服务初始化失败，请检查网络并重新尝试！");
                    }
                }
            }
        });
    }

    //====================================华为联合登录/免登陆 结束===============================================
}
