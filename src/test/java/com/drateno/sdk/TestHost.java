package com.drateno.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.basic.BasicAdapterHuawei;
import com.drateno.sdk.basic.SdkConfigHuawei;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.openalliance.ad.inter.AdInventory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Plays the game app that hosts the SDK: activity, HMS Core install, page answers, servers. */
public final class TestHost {

    private static StandInServer server;

    private TestHost() {
    }

    public static ChannelAdapterBase hw() {
        return ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
    }

    /** A fresh activity and a fresh process-wide state (statics outlive a Robolectric test). */
    public static Activity start() {
        SdkConfigHuawei.uid = "";
        SdkConfigHuawei.ONLINE_NETWORK = false;
        BasicAdapterHuawei.apiClient = null;
        Iap.setBuyResult(60000);
        AdInventory.clear();
        if (HuaweiIdSignIn.getLastSignedInAccount(null) != null) {
            HuaweiIdSignIn.getClient(null, null).signOut();
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void installHmsCore(long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.hwid";
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The sign-in page's answer for an account. */
    public static Intent account(String openId, String name, int ageState) {
        return new Intent().putExtra("openId", openId).putExtra("displayName", name).putExtra("ageState", ageState);
    }

    /** The next page that the activity opened for a result. */
    public static Intent nextPage(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Runs the main Looper until the condition holds (answers from other threads arrive there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The server stand-in on the port that the test settings name. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            int port = URI.create(Yodo1PropertiesUtils.getInstance().getBasicConfigValue("drateno_ops_base_url")).getPort();
            File config = new File(TestHost.class.getResource("/server-config.json").toURI());
            server = StandInServer.start(port, config);
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
