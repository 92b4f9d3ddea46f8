/*
 * Checks three parts of the update flow under Robolectric: AppUpdateManager.checkUpdate answering
 * a callback, UpdateDelegate's dialogs on a bridge activity, and InnerActivityManager choosing the
 * current activity for jumpToAppDetail. Installed packages are faked through the shadow
 * PackageManager, and upgrade offers are registered on UpdateSdkAPI. Dialog clicks and cancels
 * only reach their listeners after the main looper is idled. The managers are reached through
 * static get() calls and the application through HuaweiMobileServicesUtil, so tests set that state
 * themselves before use.
 */
package com.huawei.hms.jos.games.maneger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.drateno.sdk.R;
import com.drateno.sdk.TestHost;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    private static final String ASSISTANT = "com.huawei.gameassistant";
    private static final String MARKET = "com.huawei.appmarket";

    /**
     * Records each callback in call order, each answer followed by a space, so one string
     * comparison checks the whole sequence. JUnit makes a new instance for each test, so it starts
     * empty every time.
     */
    private final StringBuilder answers = new StringBuilder();
    private final AppUpdateManager.CheckUpdateCallBack callBack = new AppUpdateManager.CheckUpdateCallBack() {
        @Override
        public void checkSuccess(int size) {
            answers.append(size).append(' ');
        }

        @Override
        public void checkFailed() {
            answers.append("failed ");
        }
    };

    /**
     * Adds the package to the shadow PackageManager with this version code, so package lookups
     * made afterwards by the code under test find it.
     */
    private static void install(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void checkUpdateAnswersTheSizeOfAMatchingNewerVersion() {
        Context context = TestHost.start();
        install(MARKET, 1);
        // Offer for the assistant at version 200. Its last argument is the number that
        // checkSuccess is expected to report.
        UpdateSdkAPI.addUpgradeInfo(new ApkUpgradeInfo(ASSISTANT, 200, "2.0", 5767168));
        // The market is installed and the asked version 200 matches the offer, so the callback
        // gets the size 5767168.
        AppUpdateManager.get().checkUpdate(context, ASSISTANT, 200, callBack);
        assertEquals("5767168 ", answers.toString());
    }

    @Test
    public void checkUpdateFailsWithoutInputMarketOrMatchingVersion() {
        Context context = TestHost.start();
        AppUpdateManager manager = AppUpdateManager.get();
        UpdateSdkAPI.addUpgradeInfo(new ApkUpgradeInfo(ASSISTANT, 200, "2.0", 5767168));
        // The market is not installed yet, so this first call fails for that reason alone. The
        // later calls run after the install.
        manager.checkUpdate(context, ASSISTANT, 100, callBack);
        install(MARKET, 1);
        // Each later call breaks one input: an empty package name, a null context, then version
        // 201, which does not match the offered 200.
        manager.checkUpdate(context, "", 100, callBack);
        manager.checkUpdate(null, ASSISTANT, 100, callBack);
        manager.checkUpdate(context, ASSISTANT, 201, callBack);
        // Once the assistant is installed at 200, the same offer no longer counts, and the fifth
        // call fails too.
        install(ASSISTANT, 200);
        manager.checkUpdate(context, ASSISTANT, 100, callBack);
        assertEquals("failed failed failed failed failed ", answers.toString());
    }

    @Test
    public void updateDialogShowsTheSizeInMbAndItsButtonsCloseTheActivity() {
        TestHost.start();
        HuaweiMobileServicesUtil.setApplication(RuntimeEnvironment.getApplication());
        InnerActivityManager.get().setCurrentActivity(null);
        // The size extra is 5767168 bytes, and 5767168 / 1048576 = 5.5, which the dialog is
        // expected to show with two decimals as "5.50 MB".
        Activity activity = bridge(5767168);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("5.50 MB"));
        // Confirming should start the detail page for the assistant package and finish the bridge
        // activity.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ASSISTANT, detail.getStringExtra("APP_PACKAGENAME"));
        assertTrue(activity.isFinishing());
        Activity cancelled = bridge(5767168);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void failureDialogConfirmOrCancelClosesTheActivity() {
        Context context = TestHost.start();
        HuaweiMobileServicesUtil.setApplication(RuntimeEnvironment.getApplication());
        // A size of 0 leaves the extra out, which is expected to give the failure dialog instead
        // of the update dialog.
        Activity activity = bridge(0);
        assertEquals(context.getString(R.string.hms_game_check_update_failed_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        Activity cancelled = bridge(0);
        // Cancelling the dialog, rather than pressing a button, must also finish the activity.
        // Dialog.cancel delivers its listener through a main-thread message, so the looper is
        // idled before the check.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void currentActivityFallsBackToActivityMgrWhenItsOwnIsFinishing() {
        Activity own = TestHost.start();
        // The stub registers ActivityMgr for lifecycle callbacks here, so only activities built
        // after this line are tracked.
        HuaweiMobileServicesUtil.setApplication(RuntimeEnvironment.getApplication());
        ActivityController<Activity> resumed = Robolectric.buildActivity(Activity.class).setup();
        // While the stored activity is not finishing it wins over the tracked one. After finish(),
        // the tracked resumed activity is returned instead.
        InnerActivityManager.get().setCurrentActivity(own);
        assertSame(own, InnerActivityManager.get().getCurrentActivity());
        own.finish();
        assertSame(resumed.get(), InnerActivityManager.get().getCurrentActivity());
        // The detail intent is expected to be started on the fallback activity, with the app
        // detail action aimed at the market package.
        AppUpdateManager.get().jumpToAppDetail(ASSISTANT);
        Intent detail = shadowOf(resumed.get()).getNextStartedActivity();
        assertEquals("com.huawei.appmarket.intent.action.AppDetail", detail.getAction());
        assertEquals(MARKET, detail.getPackage());
        // With the tracked activity destroyed and the stored one finishing, the test expects no
        // intent to be started on the stored activity.
        resumed.pause().stop().destroy();
        AppUpdateManager.get().jumpToAppDetail(ASSISTANT);
        assertNull(shadowOf(own).getNextStartedActivity());
    }

    /**
     * Builds a resumed activity whose intent carries the size only when it is positive, then hands
     * it to the delegate as a bridge activity would on creation.
     */
    private static Activity bridge(int size) {
        Intent intent = new Intent();
        if (size > 0) {
            intent.putExtra("app_assistant_apk_size", size);
        }
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        new UpdateDelegate().onBridgeActivityCreate(activity);
        return activity;
    }

    /**
     * The button's click is handled through a message on the main looper, as is the dialog's
     * dismissal, so idling the looper lets the listeners run before the caller's assertions.
     */
    private static void click(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
