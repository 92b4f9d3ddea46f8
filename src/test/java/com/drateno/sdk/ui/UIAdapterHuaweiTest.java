/*
 * Checks the Huawei UI adapter's exit dialog and its message and button texts. The positive button
 * must log the player out, answer code 1 and schedule the process end 750 ms after that answer.
 * The negative button must only answer code 0 and schedule nothing. The shared callback records
 * each answer together with the uptime at which it arrived, and that uptime is the reference point
 * for the delayed task.
 */
package com.drateno.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;

import com.drateno.sdk.TestHost;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIAdapterHuaweiTest {

    private final List<String> got = new ArrayList<>();
    /**
     * Uptime of the latest answer, taken from the clock that the main Looper schedules on.
     */
    private long answeredAt;
    private final ChannelSDKCallback callback = new ChannelSDKCallback() {
        @Override
        public void onResult(int code, int errorCode, String msg) {
            got.add(code + " " + errorCode + " " + msg);
            answeredAt = SystemClock.uptimeMillis();
        }
    };

    /** Opens the exit dialog and checks its texts (the pinned string ids). */
    private AlertDialog exitDialog(Activity activity) {
        TestHost.hw().getUIAdapter().exit(activity, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The texts are compared as literal strings, so any change to the adapter's string
        // resources breaks these checks.
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void exitYesLogsOutAndSchedulesProcessEnd750msLater() {
        Activity activity = TestHost.start();
        BasicAdapterBase basic = TestHost.hw().getBasicAdapter();
        TestHost.hw().getAccountAdapter().login(activity, false, "", null);
        TestHost.nextPage(activity);
        basic.onActivityResult(activity, 40000, Activity.RESULT_OK, TestHost.account("p1", "Ann", 1));
        AlertDialog dialog = exitDialog(activity);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        looper.idle(); // runs only what is due now: the process end stays pending (System.exit)
        assertEquals("[1 0 ]", got.toString());
        // Logging out cleared the last signed-in account.
        assertNull(HuaweiIdSignIn.getLastSignedInAccount(activity));
        // the process end is the next task, 750 ms after the answer (same click handler)
        assertEquals(answeredAt + 750, looper.getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void exitNoHandsDialogCodeToCallerAndSchedulesNothing() {
        Activity activity = TestHost.start();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        exitDialog(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle runs the click's work. Afterwards nothing may be queued, which
        // getNextScheduledTaskTime reports as Duration.ZERO.
        looper.idle();
        assertEquals("[0 0 ]", got.toString());
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
