/*
 * Application singleton that keeps state shared across activities: the main activity, the JNI
 * adapter, and the ads, billing and analytics managers built in onMainActivityCreated. It also
 * offers permission, email, share, vibrate and exit helpers that act on the main activity. In the
 * main process, onCreate registers per-activity and process-wide lifecycle callbacks, opens
 * HFLocalStorage, reads the privacy flag and increments a persisted launch counter. The process
 * onStop stamps leaveAppTime and ends the cold start, so a later onStart with the main activity's
 * class current calls onMainActivityHotStart. Most helpers read mMainActivity or mAds, so
 * onMainActivityCreated must run first.
 */
package cn.selmeza.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import cn.selmeza.ads.AdsMgr;
import cn.selmeza.analytics.AnalyticsMgr;
import cn.selmeza.billing.BillingMgr;
import cn.selmeza.data.CommonEmailCfg;
import cn.selmeza.data.CommonShareLinkCfg;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**多Activity之间的状态同步
 *
 * */
public class CommonApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Assigned in onCreate before the main-process check, so getApp works in every process;
     * process onDestroy sets it back to null.
     */
    private static CommonApp mAppInstance;//自身实例
    public static CommonApp getApp(){
        return mAppInstance;
    }

    protected static final String TAG = "hf2017";
    protected CommonJniAdapter mJniAdapter = null;
    protected Activity mMainActivity = null;
    protected Lifecycle mMainActivityLifecycle = null;
    protected AdsMgr mAds = null;
    protected BillingMgr mBilling = null;
    protected AnalyticsMgr mAnalytics = null;
    protected long mLaunchTimeCnt = 0; // App累计启动次数

    private final List<String> mNeedRequestPMSList = new ArrayList<>(); // 需要请求的权限
    private PermissionInterface mPermissionInterface = null; // 权限申请回调接口
    private View permissionTip = null;
    private Activity currentActivity;
    /**
     * True only when the stored "has_agree_privacy" value is exactly "1"; a missing value leaves
     * it false.
     */
    protected boolean privacyAgreedBeforeAppOnCreate = false;// onCreate时隐私协议是否已经被同意
    /**
     * Stays 0 until the first process onStop.
     */
    private long leaveAppTime = 0; // 离开应用的时间
    protected boolean isColdStart = true;// 是否冷启动


    public AdsMgr getAds() {
        return mAds;
    }

    public BillingMgr getBilling() {
        return mBilling;
    }

    public AnalyticsMgr getAnalytics() {
        return mAnalytics;
    }

    public long getLaunchTimeCnt() {
        return mLaunchTimeCnt;
    }

    public long getLeaveAppTime() {
        return leaveAppTime;
    }

    // 离开应用前5秒内点击过广告，视为从广告点击返回
    public boolean isBackFromAdClick() {
        // Needs onMainActivityCreated to have created mAds. Example: a click at 1,000 ms and
        // leaving at 4,000 ms gives 3,000, which is within 0..5000, so true. A click after leaving
        // gives a negative value and false.
        long sinceClick = leaveAppTime - getAds().getAdClickTime();
        return sinceClick >= 0 && sinceClick <= 5000;
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    public CommonJniAdapter getJniAdapter() {
        return mJniAdapter;
    }

    // onCreate
    @Override
    public void onCreate() {
        super.onCreate();
        // 存储应用实例
        mAppInstance = this;
        // Other processes stop here. They skip lifecycle registration, HFLocalStorage init and the
        // launch count, so storage calls are not set up in them.
        if(!isMainProcess()){
            Log.d(TAG,"CommonApp 当前非主进程，返回！");
            return;
        }
        // 添加Activity的生命周期回调
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this); //监听应用状态的变化
        HFLocalStorage.init(this.getApplicationContext());
        String hasAgreePrivacy = HFLocalStorage.getItem("has_agree_privacy");
        if (hasAgreePrivacy != null) {
            privacyAgreedBeforeAppOnCreate = hasAgreePrivacy.equals("1");
        }
        initLaunchTimeCnt();
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "CommonApp onTerminate 应用终止");
        super.onTerminate();
        HFLocalStorage.destroy();
    }

    protected boolean isMainProcess() {
        // 判断当前进程是否为主进程
        int pid = android.os.Process.myPid();
        String mainProcessName = this.getPackageName();
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        Log.i(TAG,"my.pid -> "+pid+",mainProcessName -> "+mainProcessName);
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            Log.i(TAG,"info.pid -> "+appProcess.pid+",info.processName -> "+appProcess.processName);
            // Needs both the same pid and a process name exactly equal to the package name; a
            // process whose name adds a suffix to the package name fails.
            if (appProcess.pid == pid && mainProcessName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    // 读取并累加App启动次数
    private void initLaunchTimeCnt(){
        try {
            String launchTimesStr = HFLocalStorage.getItem("launch_times_cnt");
            // A missing or unparsable value leaves the count at 0, so this launch is stored as 1.
            if (launchTimesStr != null) mLaunchTimeCnt = Long.parseLong(launchTimesStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a stored "4" becomes 5 and "5" is written back.
        mLaunchTimeCnt++;
        HFLocalStorage.setItem("launch_times_cnt", String.valueOf(mLaunchTimeCnt));
        Log.d(TAG, "APP启动次数: --- " + mLaunchTimeCnt);
    }
    //=====================监听应用生命周期api========================
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }
    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        // 统计离开应用
        leaveAppTime = System.currentTimeMillis();
        Log.d(TAG, "CommonApp -> 离开APP -- "+leaveAppTime);
        // Every onStart after this point counts as a return from the background, not a cold start.
        isColdStart = false;
    }

    /**
     * 应用位于前台
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        Log.d(TAG, "CommonApp -> 进入APP");
        DefaultLifecycleObserver.super.onStart(owner);
        if(mMainActivity != null && currentActivity != null && !isColdStart){
            // 热启动监听回调
            if(currentActivity.getClass() == mMainActivity.getClass()){
                onMainActivityHotStart();
            }
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        mAppInstance = null;
    }

    public void closePrivacy(){
        PrivacyMgr.close();
    }

    public void openPrivacy(){
        Log.d(TAG,"CommonApp OpenPrivacy");
        PrivacyMgr.init(mMainActivity);
    }

    public boolean isMainActivityCreated() {
        return mMainActivity != null;
    }

    // 所有mainActivity的子类必须调用
    public void onMainActivityCreated(Activity mainActivity, CommonJniAdapter adapter) {
        // Subclasses of the main activity call this; every later helper depends on these fields.
        mMainActivity = mainActivity;
        mJniAdapter = adapter;

        // 实例化公用的组件，需要传入mainActivity，所以这块代码必须写在onMainActivityCreated中
        mAds = new AdsMgr(mainActivity);
        mBilling = new BillingMgr(mainActivity);
        mAnalytics = new AnalyticsMgr(mainActivity);

        if (!(mainActivity instanceof LifecycleOwner)) {
            throw new Error("CommonApp onMainActivityCreated 传入的activity必须是LifecycleOwner的实例");
        }
        mMainActivityLifecycle = ((LifecycleOwner)mainActivity).getLifecycle();
    }
    // 用于在子类去特化
    public void onEnterMainGame() {

    }

    // mainActived的热启动
    // 当APP从后台回到前台且当前是mainActivity时，由onStart调用到此处
    public void onMainActivityHotStart() {
        Log.d(TAG, "主Activity热启动 -> 主要用于展示开屏广告");
    }

    // 弹出退出确认框，子类可重写
    public void onBackPressed(CommonExitInterface pExitInterface) {
        showExitDialog();
    }

    // 弹出退出确认框
    protected void showExitDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mMainActivity)
                .setTitle("提示")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the process at once rather than finishing activities.
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setInverseBackgroundForced(true)
                .show();
        // Runs after show(), and sets the dialog window width to the full display width in pixels.
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        lp.width = size.x;
        window.setAttributes(lp);
    }
    // 是否处于权限请求的冷却期：距上次请求权限不足48小时
    public boolean isInPermissionColdTime() {
        String last = HFLocalStorage.getItem("last_request_permission_timestamp");
        // 48 * 3600 * 1000 = 172,800,000 ms. Example: a request stored 10 hours ago is 36,000,000
        // ms old, which is less, so this returns true and no new request is made.
        return last != null && System.currentTimeMillis() - Long.parseLong(last) < 48 * 3600 * 1000L;
    }

    public void checkAndRequestPermissions(Activity activity, PermissionInterface pmsInterface) {
        Log.d(TAG,"权限检测");
        mPermissionInterface = pmsInterface;
        // Each permission not yet granted is appended to the shared mNeedRequestPMSList.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Needs onMainActivityCreated first, otherwise mAds is null. Within 48 hours of the last
        // request, the else branch runs and reports onAlreadyGetAllPermissionsOrInColdTime.
        Log.d(TAG, "isFirstLaunch --- " + mAds.mIsFirstLaunch);
        // 有缺失的权限，且不在冷却时间内，则申请权限
        if(mNeedRequestPMSList.size()!=0 && !isInPermissionColdTime()) {
            Log.d(TAG,"开始请求权限");
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            // 结果经由 CommonApp.onRequestPermissionsResult 转给 mPermissionInterface
            ActivityCompat.requestPermissions(activity, permissions, 100);
            // 保存权限请求时间戳
            saveRequestPermissionTimestamp();
            if (mPermissionInterface != null) mPermissionInterface.onWaitPermissionsResult();
        } else {
            Log.d(TAG,"权限都有了");
            if (mPermissionInterface != null) mPermissionInterface.onAlreadyGetAllPermissionsOrInColdTime();
        }
    }

    // 保存请求权限的时间戳
    public void saveRequestPermissionTimestamp() {
        HFLocalStorage.setItem("last_request_permission_timestamp", String.valueOf(System.currentTimeMillis()));
    }

    protected void showPermissionTip() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added over the main activity's content, filling it
        // through lp.
        permissionTip = layoutInflater.inflate(R.layout.layout_permission_tip,null);
        mMainActivity.addContentView(permissionTip, lp);
    }

    protected void hidePermissionTip() {
        // Hides the view but leaves it attached; does nothing if showPermissionTip never ran.
        if (permissionTip != null) permissionTip.setVisibility(View.GONE);
    }

    // 权限请求结果，转交给mPermissionInterface
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG,"权限获取结果: code " + requestCode);

        if (requestCode == 100) {
            if (mPermissionInterface != null) mPermissionInterface.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public void vibrate(long milliseconds){
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public void sendEmail(String emailCfgInfo){
        CommonEmailCfg emailCfg = new Gson().fromJson(emailCfgInfo, CommonEmailCfg.class);
        Log.d(TAG,"邮件信息 sendMail:"+emailCfg);
        Intent data = new Intent(Intent.ACTION_SENDTO);
        // A bare mailto URI with no address limits the match to mail apps; the recipients travel
        // in EXTRA_EMAIL.
        data.setData(new Uri.Builder().scheme("mailto").build());
        data.putExtra(Intent.EXTRA_EMAIL,new String[]{emailCfg.address});
        if (emailCfg.copyTos != null) {
            data.putExtra(Intent.EXTRA_CC,emailCfg.copyTos);
        }
        if (emailCfg.subject != null) {
            data.putExtra(Intent.EXTRA_SUBJECT, emailCfg.subject);
        }
        if (emailCfg.text != null) {
            data.putExtra(Intent.EXTRA_TEXT, emailCfg.text);
        }
        // Null when no app handles the intent. The system fallback component is treated the same,
        // since it is not a real mail app.
        ComponentName cn = data.resolveActivity(getPackageManager());
        ComponentName fallback = ComponentName.unflattenFromString("com.android.fallback/.Fallback");
        if (cn==null || cn.equals(fallback)) {
            // With no mail app, shows noMailTips and copies the address to the clipboard so the
            // user can send mail by hand.
            Toast.makeText(mMainActivity, emailCfg.noMailTips, Toast.LENGTH_LONG).show();
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", emailCfg.address);
            clipboardManager.setPrimaryClip(clipData);
        } else {
            try {
                Intent chooser = Intent.createChooser(data, emailCfg.chooseTitle);
                mMainActivity.startActivity(chooser);
            }catch (ActivityNotFoundException e){
            }
        }
    }
    public void shareLink(String shareLinkCfgStr){
        CommonShareLinkCfg shareLinkCfg = new Gson().fromJson(shareLinkCfgStr, CommonShareLinkCfg.class);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        intent.putExtra(Intent.EXTRA_TEXT, shareLinkCfg.text);
        // NEW_TASK lets the chooser start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, shareLinkCfg.title);
        mMainActivity.startActivity(chooser);
    }
    public void login(){

    }

    //进入三方游戏界面
    public void jumpMoreGame(){

    }

    //退出游戏
    public void exitGame(){
        // Goes through the main activity's own back handling, so exiting follows whatever flow
        // that activity uses.
        mMainActivity.onBackPressed();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Keeps the last started activity, which onStart checks against the main activity's class.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Empty hook that subclasses can override; nothing in CommonApp calls it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
