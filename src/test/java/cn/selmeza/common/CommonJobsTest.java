/*
 * Exercises the app's shared jobs under Robolectric: launch counting and the privacy flag in
 * CommonApp.onCreate, the consent screen, the in-app privacy page, mail, sharing and vibration,
 * exit confirmation, the timed permission request, and hot-start logging. Tests set up state
 * through HFLocalStorage keys before the code that reads them runs. They trigger work through
 * GameJni calls, clicks or lifecycle steps, and check results through view ids, Robolectric
 * shadows and log tags.
 */
package cn.selmeza.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.selmeza.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Depth-first search of the view tree that returns the first TextView whose text contains the
     * given string, or null if none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void appStartReadsPrivacyAndCountsLaunches() {
        CommonApp app = CommonApp.getApp();
        HFLocalStorage.setItem("launch_times_cnt", "4");
        HFLocalStorage.setItem("has_agree_privacy", "1");
        app.onCreate();
        // The stored "4" plus this launch gives 5, which is also written back as "5".
        assertEquals(5, app.getLaunchTimeCnt());
        assertEquals("5", HFLocalStorage.getItem("launch_times_cnt"));
        assertTrue(app.privacyAgreedBeforeAppOnCreate);
        // With the field reset and an unparsable stored count "x", the next launch is stored as
        // "1".
        app.mLaunchTimeCnt = 0;
        HFLocalStorage.setItem("launch_times_cnt", "x");
        // "yes" is not read as consent, unlike "1" above.
        HFLocalStorage.setItem("has_agree_privacy", "yes");
        app.onCreate();
        assertEquals("1", HFLocalStorage.getItem("launch_times_cnt"));
        assertFalse(app.privacyAgreedBeforeAppOnCreate);
    }

    @Test
    public void privacyConsentFlow() {
        HFLocalStorage.setItem("has_agree_privacy", "0");
        PrivacyActivityCN privacy = Robolectric.buildActivity(PrivacyActivityCN.class).setup().get();
        View panel = privacy.findViewById(R.id.viewPrivacy);
        View tip = privacy.findViewById(R.id.viewDisagree);
        // The consent panel starts hidden and is shown once the looper has idled 500 ms.
        assertEquals(View.GONE, panel.getVisibility());
        TestApp.idle(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Disagree swaps the panel for the confirm tip, and cancel swaps them back.
        privacy.findViewById(R.id.btnDisagree).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, tip.getVisibility());
        privacy.findViewById(R.id.btnDisagreeCancel).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());
        // Opening the policy adds the privacy page with its back button.
        privacy.findViewById(R.id.btnOpen).performClick();
        assertNotNull(privacy.findViewById(R.id.btnBack));
        // Agree stores "1", starts MainActivity and finishes the consent screen.
        privacy.findViewById(R.id.btnAgree).performClick();
        assertEquals("1", HFLocalStorage.getItem("has_agree_privacy"));
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        // With consent already stored, a fresh consent screen forwards to MainActivity after 100
        // ms of idling, without showing the panel.
        PrivacyActivityCN again = Robolectric.buildActivity(PrivacyActivityCN.class).setup().get();
        TestApp.idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // "no" is treated as no consent: the panel shows, and confirming the refusal finishes the
        // screen without starting any activity.
        HFLocalStorage.setItem("has_agree_privacy", "no");
        PrivacyActivityCN refused = Robolectric.buildActivity(PrivacyActivityCN.class).setup().get();
        TestApp.idle(500);
        refused.findViewById(R.id.btnPrivacy).performClick();
        assertNotNull(refused.findViewById(R.id.btnBack));
        refused.findViewById(R.id.btnDisagree).performClick();
        refused.findViewById(R.id.btnDisagreeConfirm).performClick();
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void privacyPageOpensGoesBackAndCloses() {
        MainActivity main = TestApp.startMain().get();
        GameJni.openPrivacy();
        View back = main.findViewById(R.id.btnBack);
        // Finds the WebView as the second child of the status bar's parent, so this depends on
        // that layout order.
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.barStatus).getParent()).getChildAt(1);
        assertEquals(main.getString(R.string.privacy_url), shadowOf(page).getLastLoadedUrl());
        // When the page can go back, the back button calls goBack once and the page stays; when it
        // cannot, the same button removes the page and its back button.
        shadowOf(page).setCanGoBack(true);
        back.performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertNotNull(main.findViewById(R.id.btnBack));
        shadowOf(page).setCanGoBack(false);
        back.performClick();
        assertNull(main.findViewById(R.id.btnBack));
        // closePrivacy removes a page that was just opened.
        GameJni.openPrivacy();
        GameJni.closePrivacy();
        assertNull(main.findViewById(R.id.btnBack));
    }

    @Test
    public void mailShareAndVibrate() {
        MainActivity main = TestApp.startMain().get();
        // Drops activities started during startMain, so the next started activity is the one from
        // sendEmail.
        shadowOf(main).clearNextStartedActivities();
        String mail = "{\"address\":\"a@b.cn\",\"copyTos\":[\"c@d.cn\"],\"subject\":\"S\",\"text\":\"T\",\"noMailTips\":\"no mail\",\"chooseTitle\":\"pick\"}";
        // No app answers a mailto ACTION_SENDTO yet, so the app shows noMailTips as a toast and
        // copies the address to the clipboard.
        GameJni.sendEmail(mail);
        assertEquals("no mail", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a@b.cn", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.mail";
        mailApp.activityInfo.name = "com.mail.Compose";
        // Once a mail app resolves mailto, sendEmail starts a chooser titled chooseTitle whose
        // EXTRA_INTENT carries to, cc, subject and text.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        GameJni.sendEmail(mail);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent data = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("pick", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertArrayEquals(new String[]{"a@b.cn"}, data.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"c@d.cn"}, data.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("S", data.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("T", data.getStringExtra(Intent.EXTRA_TEXT));

        // Sharing also goes through a chooser: the title becomes the chooser title and the text is
        // the inner intent's EXTRA_TEXT.
        GameJni.shareLink("{\"text\":\"play http://x\",\"title\":\"share\"}");
        chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals("play http://x", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        GameJni.vibrate(300);
        // The millisecond count passes unchanged to the Vibrator.
        assertEquals(300, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void exitGameAndBackKeyAskFirst() {
        MainActivity main = TestApp.startMain().get();
        GameJni.exitGame();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage());
        // The negative button dismisses the dialog once the looper runs.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle(0);
        assertFalse(dialog.isShowing());
        // Back asks again with a new dialog instead of finishing the activity.
        main.onBackPressed();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void permissionsAskedOutsideTheColdTime() {
        Context context = RuntimeEnvironment.getApplication();
        // Closing storage, deleting its database and reopening it removes any stored request
        // timestamp, so this start counts as the first.
        HFLocalStorage.destroy();
        context.deleteDatabase("hf_local_storage.db");
        HFLocalStorage.init(context);
        MainActivity main = TestApp.startMain().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The first start asks for both permissions with request code 100 and stores the time of
        // the request.
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertNotNull(HFLocalStorage.getItem("last_request_permission_timestamp"));
        View tip = findText(main.getWindow().getDecorView(), "存储和电话权限");
        assertEquals(View.VISIBLE, tip.getVisibility());
        main.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0});
        // Granting both permissions hides the tip's parent container, not only the tip.
        assertEquals(View.GONE, ((View) tip.getParent()).getVisibility());

        MainActivity cold = TestApp.startMain().get();
        // A start right after the request asks for nothing.
        assertNull(shadowOf(cold).getLastRequestedPermission());
        // 49 × 3600 × 1000 = 176,400,000 ms; backdating the timestamp by that much makes the next
        // start ask again, so the waiting time is shorter than 49 hours.
        long fortyNineHoursAgo = System.currentTimeMillis() - 49 * 3600 * 1000L;
        HFLocalStorage.setItem("last_request_permission_timestamp", String.valueOf(fortyNineHoursAgo));
        MainActivity later = TestApp.startMain().get();
        assertEquals(100, shadowOf(later).getLastRequestedPermission().requestCode);
    }

    @Test
    public void hotStartOnlyAfterBackground() {
        ActivityController<MainActivity> main = TestApp.startMain();
        assertFalse(TestApp.logged("hf2017", "主Activity热启动"));
        // The hot-start log appears only after a pause and stop, one second of idling, and then a
        // start and resume.
        main.pause().stop();
        TestApp.idle(1000);
        main.start().resume();
        assertTrue(TestApp.logged("hf2017", "主Activity热启动"));
    }
}
