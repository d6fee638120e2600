/*
 * Registers itself with CommonApp as both the JS bridge and the exit callback. It then routes
 * Android callbacks (back, activity results, permission results) to CommonApp and game events to
 * JsEngine. The runOnUiThread method required by CommonJniAdapter is met by the Activity method
 * with the same signature.
 */
package cn.selmeza.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ComponentActivity;

import game.JsEngine;

/**
 * The game's main activity, started by PrivacyActivityCN once privacy is agreed. It hands the
 * game's events to the JS engine and the system callbacks to CommonApp.
 */
public class MainActivity extends ComponentActivity implements CommonJniAdapter, CommonExitInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CommonApp app = CommonApp.getApp();
        // The same object is passed twice: once as the JS bridge and once as the exit callback.
        app.onMainActivityCreated(this, this);
        // The tip shows while the system dialog is pending and hides once any result comes back.
        // Nothing is shown when permissions are already held or the request is in its cold period.
        app.checkAndRequestPermissions(this, new PermissionInterface() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                app.hidePermissionTip();
            }

            @Override
            public void onAlreadyGetAllPermissionsOrInColdTime() {
            }

            @Override
            public void onWaitPermissionsResult() {
                app.showPermissionTip();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the activity by itself; here it closes only
        // through onExitConfirm.
        CommonApp.getApp().onBackPressed(this);
    }

    @Override
    public void onExitConfirm() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonApp.getApp().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonApp.getApp().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void sendEventToJs(String evt) {
        JsEngine.dispatchEvent(evt, null);
    }

    @Override
    public void sendEventToJs(String evt, String data) {
        JsEngine.dispatchEvent(evt, data);
    }
}
