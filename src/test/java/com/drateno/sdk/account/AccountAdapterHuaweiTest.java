/*
 * Drives the Huawei account adapter under Robolectric. Login, real-name certification and logout
 * are started on the adapter, the test checks the page or dialog the adapter opens, and the result
 * goes back through the basic adapter's onActivityResult as the host activity would send it. Both
 * adapters come from the shared HW channel in TestHost, so within a test the signed-in account and
 * the cached SdkConfigHuawei.uid carry from one call to the next. In certify the sign-in comes
 * before the certification request, and the age state given at sign-in decides the age that
 * certification reports. Rec turns each answer into one string, so a test compares a whole
 * sequence at once.
 */
package com.drateno.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.drateno.sdk.TestHost;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.basic.BasicAdapterHuawei;
import com.drateno.sdk.basic.SdkConfigHuawei;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.support.api.game.HuaweiGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountAdapterHuaweiTest {

    /** Records every answer as text. */
    private static class Rec implements ChannelSDKLoginCallback, ChannelSDKIndentifyUserCallback, ChannelSDKCallback {
        final List<String> got = new ArrayList<>();
        String sign;

        @Override
        public void onLogin(String token, String uid, String extra) {
            // Only the token is kept separately, because the test checks its form rather than its
            // value.
            sign = token;
            got.add("login " + uid + " " + extra);
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            got.add("failed " + errorCode + " " + msg);
        }

        @Override
        public void onResult(int code, int errorCode, IndentifyUserInfo info) {
            // Reads info without a null check, so each identify answer the tests trigger must
            // carry an IndentifyUserInfo.
            got.add(code + " " + errorCode + " age " + info.getAge());
        }

        @Override
        public void onResult(int code, int errorCode, String msg) {
            got.add(code + " " + errorCode + " " + msg);
        }
    }

    /**
     * Both adapters come from the same channel object, so a login started on account is completed
     * by basic's onActivityResult.
     */
    private final AccountAdapterBase account = TestHost.hw().getAccountAdapter();
    private final BasicAdapterBase basic = TestHost.hw().getBasicAdapter();

    /**
     * Starts a login, checks that the sign-in page was launched, then answers it with request code
     * 40000 and an account built from openId, the name "Ann" and ageState. rec may be null when
     * the test only needs someone signed in.
     */
    private void signIn(Activity activity, String openId, int ageState, Rec rec) {
        account.login(activity, false, "", rec);
        assertEquals(HuaweiIdSignInClient.ACTION_SIGN_IN, TestHost.nextPage(activity).getAction());
        basic.onActivityResult(activity, 40000, Activity.RESULT_OK, TestHost.account(openId, "Ann", ageState));
    }

    /**
     * Signs in a fresh player "p" plus ageState, asks for certification and answers the
     * certification page (request code 40003) with no data. It returns the recorder's list as
     * text; for example ageState 1 gives "[1 1 age 18]".
     */
    private String certify(Activity activity, int ageState) {
        signIn(activity, "p" + ageState, ageState, null);
        Rec rec = new Rec();
        account.indentifyUser(activity, "p", rec);
        assertEquals(HuaweiGame.HuaweiGameApi.ACTION_CERTIFICATION, TestHost.nextPage(activity).getAction());
        basic.onActivityResult(activity, 40003, Activity.RESULT_OK, null);
        return rec.got.toString();
    }

    @Test
    public void loginAnsweredBySignInPageGivesPlayerSignAndIdAndCachesUid() {
        Activity activity = TestHost.start();
        Rec rec = new Rec();
        signIn(activity, "p1", 1, rec);
        // uid p1 and an empty extra give "login p1 " inside the brackets.
        assertEquals("[login p1 ]", rec.got.toString());
        // The token is checked only for shape: 64 lower-case hex characters.
        assertTrue(rec.sign.matches("[0-9a-f]{64}"));
        assertEquals("p1", SdkConfigHuawei.uid);
    }

    @Test
    public void closedSignInPageFailsLogin() {
        Activity activity = TestHost.start();
        Rec rec = new Rec();
        account.login(activity, false, "", rec);
        TestHost.nextPage(activity);
        // A cancelled sign-in page answers failed with code 0 and an empty message, and leaves the
        // cached uid empty.
        basic.onActivityResult(activity, 40000, Activity.RESULT_CANCELED, null);
        assertEquals("[failed 0 ]", rec.got.toString());
        assertEquals("", SdkConfigHuawei.uid);
    }

    @Test
    public void certificationPageAnswersAdultMinorOrUnknown() {
        Activity activity = TestHost.start();
        // HMS Core at 30003300 lets the adapter open the certification page. onCreate follows so
        // the client is set up with that version in place.
        TestHost.installHmsCore(30003300);
        basic.onCreate(activity);
        // Age state 1 maps to age 18 and age state 0 to age 3, both with code 1. Age state -1 maps
        // to age 0 with code 0. errorCode is 1 in all three.
        assertEquals("[1 1 age 18]", certify(activity, 1));
        assertEquals("[1 1 age 3]", certify(activity, 0));
        assertEquals("[0 1 age 0]", certify(activity, -1));
    }

    @Test
    public void oldHmsCoreShowsDialogInsteadOfPageAndClosingAnswersOneZero() {
        Activity activity = TestHost.start();
        // One below the version used in the other tests, so the adapter shows a dialog instead of
        // starting the certification page.
        TestHost.installHmsCore(30003299);
        basic.onCreate(activity);
        signIn(activity, "p1", 1, null);
        Rec rec = new Rec();
        account.indentifyUser(activity, "p1", rec);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling six seconds lets any delayed work run. After that the dialog must be closed and
        // must have answered code 1, errorCode 0, age 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(dialog.isShowing());
        assertEquals("[1 0 age 0]", rec.got.toString());
        account.indentifyUser(activity, "p1", rec); // left open: it closes itself after 5 s
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(dialog.isShowing());
        assertEquals("[1 0 age 0, 1 0 age 0]", rec.got.toString());
    }

    @Test
    public void disconnectedClientReconnectsAndAnswersZeroAndUnsignedAnswersUnknown() {
        Activity activity = TestHost.start();
        basic.onCreate(activity); // no HMS Core: not connected
        Rec rec = new Rec();
        account.indentifyUser(activity, "p1", rec);
        // With HMS Core absent, the first call cannot connect and answers code 0, errorCode 0, age
        // 0.
        assertFalse(BasicAdapterHuawei.apiClient.isConnected());
        TestHost.installHmsCore(30003300);
        // Once HMS Core is installed the same call reconnects, yet this request still answers 0 0
        // age 0.
        account.indentifyUser(activity, "p1", rec);
        assertTrue(BasicAdapterHuawei.apiClient.isConnected());
        account.indentifyUser(activity, "p1", rec); // connected, nobody signed in
        // The third call, made while connected with nobody signed in, answers 0 1 with age -1 and
        // opens no page.
        assertEquals("[0 0 age 0, 0 0 age 0, 0 1 age -1]", rec.got.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void logoutAfterLoginSignsOutAndAnswersOne() {
        Activity activity = TestHost.start();
        signIn(activity, "p1", 1, null);
        Rec rec = new Rec();
        // logout returns true, answers code 1 with an empty message and clears the last signed-in
        // account.
        assertTrue(account.logout(activity, rec));
        assertEquals("[1 0 ]", rec.got.toString());
        assertNull(HuaweiIdSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void logoutBeforeAnyLoginReturnsFalseWithoutAnswer() {
        Activity activity = TestHost.start();
        Rec rec = new Rec();
        // Uses a new AccountAdapterHuawei rather than the channel's. With no login made, it
        // returns false and never calls back.
        assertFalse(new AccountAdapterHuawei().logout(activity, rec));
        assertTrue(rec.got.isEmpty());
    }
}
