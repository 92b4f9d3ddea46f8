/*
 * Exercises the Huawei basic adapter's lifecycle hooks. onCreateApplication reads the SDK mode
 * from the loaded settings. onCreate connects the HMS client, shows the float button and offers a
 * store update, and onPause and onResume hide and show that button. onStart runs login again when
 * the signed-in player differs from the cached uid. The tests share static state
 * (SdkConfigHuawei.ONLINE_NETWORK and uid, BasicAdapterHuawei.apiClient, the helper's login
 * callback, injected upgrade info), and several restore it in finally blocks.
 */
package com.drateno.sdk.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.TestHost;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class BasicAdapterHuaweiTest {

    /**
     * Finds the float button by its tag under the activity's content view; null means it is not
     * shown.
     */
    private static View floatView(Activity activity) {
        return activity.findViewById(android.R.id.content).findViewWithTag(HuaweiGame.HuaweiGameApi.FLOAT_TAG);
    }

    /**
     * Completes a login on the shared HW adapters with age state 1, so later onStart calls find a
     * signed-in account.
     */
    private static BasicAdapterBase signIn(Activity activity, String openId) {
        BasicAdapterBase basic = TestHost.hw().getBasicAdapter();
        TestHost.hw().getAccountAdapter().login(activity, false, "", null);
        TestHost.nextPage(activity);
        basic.onActivityResult(activity, 40000, Activity.RESULT_OK, TestHost.account(openId, "Ann", 1));
        return basic;
    }

    @Test
    public void applicationStartTurnsOnlineOnOnlyForOnlineAndHandsAppToHms() throws Exception {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        BasicAdapterBase basic = TestHost.hw().getBasicAdapter();
        // Set to true first, so the assertFalse below proves that onCreateApplication overwrote
        // it.
        SdkConfigHuawei.ONLINE_NETWORK = true;
        basic.onCreateApplication(app);
        assertFalse(SdkConfigHuawei.ONLINE_NETWORK); // the test settings say offline
        assertSame(app, HuaweiMobileServicesUtil.getApplication());
        // "online" put into the loaded settings (the settings file is left as it is)
        Field field = Yodo1PropertiesUtils.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(Yodo1PropertiesUtils.getInstance());
        // The old value is kept so that the finally block can put it back for the other tests.
        String mode = settings.getProperty("drateno_sdk_mode");
        settings.setProperty("drateno_sdk_mode", "online");
        try {
            basic.onCreateApplication(app);
            assertTrue(SdkConfigHuawei.ONLINE_NETWORK);
        } finally {
            settings.setProperty("drateno_sdk_mode", mode);
        }
    }

    @Test
    public void activityStartShowsFloatButtonAndStoreUpdateThenResumeShowsPauseHides() {
        Activity activity = TestHost.start();
        TestHost.installHmsCore(30003300);
        String pkg = activity.getPackageName();
        // Injects a newer version (code 2, name "2.0") for this package, so the update check in
        // onCreate finds one.
        UpdateSdkAPI.addUpgradeInfo(new ApkUpgradeInfo(pkg, 2, "2.0", 1 << 20));
        BasicAdapterBase basic = TestHost.hw().getBasicAdapter();
        try {
            basic.onCreate(activity);
        } finally {
            UpdateSdkAPI.addUpgradeInfo(new ApkUpgradeInfo(pkg, 0, "", 0)); // no newer version again
        }
        assertTrue(BasicAdapterHuawei.apiClient.isConnected());
        assertNotNull(floatView(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The update dialog's message must contain the offered version name.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
        // onPause removes the button from the content view, and onResume adds it back.
        basic.onPause(activity);
        assertNull(floatView(activity));
        basic.onResume(activity);
        assertNotNull(floatView(activity));
    }

    @Test
    public void activityStartWithoutHmsCoreShowsNothingUntilTheFloatButtonReconnects() {
        Activity activity = TestHost.start();
        BasicAdapterBase basic = TestHost.hw().getBasicAdapter();
        basic.onCreate(activity);
        basic.onResume(activity);
        // Without HMS Core neither onCreate nor onResume connects, so no button appears.
        assertFalse(BasicAdapterHuawei.apiClient.isConnected());
        assertNull(floatView(activity));
        TestHost.installHmsCore(30003300);
        // Asking the UI adapter for the float button while disconnected leads to a connection now
        // that HMS Core is installed.
        TestHost.hw().getUIAdapter().showFloatButton(activity, false);
        assertTrue(BasicAdapterHuawei.apiClient.isConnected());
        assertNotNull(floatView(activity)); // shown on connect
    }

    @Test
    public void startWithAnotherSignedInPlayerLogsInAgainThroughTheHelper() {
        Activity activity = TestHost.start();
        BasicAdapterBase basic = signIn(activity, "p1");
        SdkConfigHuawei.uid = "p0"; // cached by an earlier login
        final String[] got = new String[1];
        // onStart reports the new login through the helper's static callback, so the test
        // registers one here and clears it in finally.
        Yodo1AccountHelper.setLoginCallback(new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String token, String uid, String extra) {
                got[0] = uid;
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                got[0] = "failed";
            }
        });
        try {
            basic.onStart(activity);
            // The signed-in player p1 differs from the cached p0, so onStart opens the sign-in
            // page again. Answering it as p2 reaches the helper callback and updates the cache.
            assertEquals(HuaweiIdSignInClient.ACTION_SIGN_IN, TestHost.nextPage(activity).getAction());
            basic.onActivityResult(activity, 40000, Activity.RESULT_OK, TestHost.account("p2", "Bo", 1));
            assertEquals("p2", got[0]);
            assertEquals("p2", SdkConfigHuawei.uid);
        } finally {
            Yodo1AccountHelper.setLoginCallback(null);
        }
    }

    @Test
    public void startWithSamePlayerOnlineModeOrNoCachedUidStartsNoLogin() {
        Activity activity = TestHost.start();
        BasicAdapterBase basic = signIn(activity, "p1");
        // Three onStart calls that must all skip login: the same player as cached, online mode
        // with a different cached uid, and an empty cached uid.
        SdkConfigHuawei.uid = "p1";
        basic.onStart(activity);
        SdkConfigHuawei.uid = "p0";
        SdkConfigHuawei.ONLINE_NETWORK = true;
        basic.onStart(activity);
        SdkConfigHuawei.ONLINE_NETWORK = false;
        SdkConfigHuawei.uid = "";
        basic.onStart(activity);
        // A single check at the end covers all three calls: none of them started a page.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
