/*
 * Acts as a launch gate that shows a privacy consent screen before the game activity starts.
 * onCreate drops any instance that is not the task root. initView then builds a full-screen layout
 * with a consent panel and a disagree-confirmation panel and wires their buttons, and
 * checkHasPrivacy reads the stored "has_agree_privacy" flag. A stored "1" agrees automatically
 * after 100 ms; anything else shows the consent panel after 500 ms. Agreeing starts the activity
 * named by a string resource, stores the flag and finishes, while the policy links open
 * PrivacyMgr's web overlay.
 */
package cn.selmeza.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class PrivacyActivityCN extends Activity {
    protected static final String TAG = "hf2017-privacy-cn";
    /**
     * Consent panel, assigned in initView and used by every handler and posted Runnable, so
     * initView must run before checkHasPrivacy or any click.
     */
    private View mView = null;
    private FrameLayout mDisagreeTipView = null;
    private void checkHasPrivacy() {
        // Only the exact string "1" counts as agreement; null, empty or any other stored value
        // leads to showing the panel.
        String hasAgree = HFLocalStorage.getItem("has_agree_privacy");
        // 已经同意过隐私
        if (hasAgree != null && hasAgree.equals("1")) {
            // Posting defers the automatic agree, so the launch runs after onCreate returns rather
            // than during it.
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClickAgree();
                }
            }, 100);
        } else {
            // 没有同意过隐私，显示隐私二级屏幕
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }
    private void onClickAgree() {
        Log.d(TAG, "PrivacyActivity 'onClickAgree' ");
        mView.setVisibility(View.GONE);
        Intent mainIntent = new Intent();
        // The target class name comes from R.string.current_launch_activity and is resolved within
        // this app's package.
        mainIntent.setClassName(this, getString(R.string.current_launch_activity));
        // The flag is written after startActivity and on every agree, including the automatic one,
        // where it rewrites the same "1".
        startActivity(mainIntent);
        // 标记已经同意
        HFLocalStorage.setItem("has_agree_privacy", "1");
        // 无过渡动画
        overridePendingTransition(0, 0);
        // 销毁当前界面
        finish();
    }
    private void onClickDisagree() {
        // Backs out through default back handling without starting the game or writing the
        // agreement flag.
        onBackPressed();
    }
    private void onClickOpen() {
        PrivacyMgr.init(this);
    }
    private void setBtnClickHandle() {
        Button btnAgree = mView.findViewById(R.id.btnAgree);
        Button btnDisagree = mView.findViewById(R.id.btnDisagree);
        TextView btnOpen = mView.findViewById(R.id.btnOpen);
        TextView btnPrivacy = mView.findViewById(R.id.btnPrivacy);
        // The confirmation buttons belong to the separate disagree panel, so mDisagreeTipView must
        // be assigned before this runs.
        Button btnDisagreeCancel = mDisagreeTipView.findViewById(R.id.btnDisagreeCancel);
        Button btnDisagreeConfirm = mDisagreeTipView.findViewById(R.id.btnDisagreeConfirm);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAgree();
            }
        });
        // Disagreeing does not leave yet: it swaps to the confirmation panel, whose cancel swaps
        // back and whose confirm backs out.
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.setVisibility(View.GONE);
                mDisagreeTipView.setVisibility(View.VISIBLE);
            }
        });
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOpen();
            }
        });
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOpen();
            }
        });
        btnDisagreeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDisagreeTipView.setVisibility(View.GONE);
                mView.setVisibility(View.VISIBLE);
            }
        });
        btnDisagreeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDisagree();
            }
        });
    }
    public void initView() {
        // Full screen for devices which have cutouts on screen --- start
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The cutout field exists only from Android P, so earlier versions skip this direct write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.layout_privacy);
        mView = findViewById(R.id.viewPrivacy);
        mDisagreeTipView = findViewById(R.id.viewDisagree);
        // init button click events
        setBtnClickHandle();
        try{
            Field field = lp.getClass().getField("layoutInDisplayCutoutMode");
            // Fields are looked up by name, so where they are absent NoSuchFieldException is
            // thrown and the system UI flags below are not applied either.
            field.setInt(lp, lp.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES").getInt(null));
            // IMMERSIVE_STICKY combined with the hide flags keeps the status and navigation bars
            // hidden, showing them only briefly after a swipe.
            int flag = View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY").getInt(null)
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }catch (NoSuchFieldException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
        // Full screen for devices which have cutouts on screen --- end
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "Entry 'PrivacyActivity' ");
        super.onCreate(savedInstanceState);
        // only continue when launched as the task root
        if (!isTaskRoot())
        {
            // Returning here skips initView, so this discarded instance never builds views or
            // handlers.
            finish();
            return;
        }
        initView();
        checkHasPrivacy();
    }
}
