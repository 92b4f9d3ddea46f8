/*
 * Runs one scripted session of the HW channel against a local HTTP server that listens on the port
 * of the SDK's drateno_ops_base_url setting, so URLs built from that setting, such as
 * Yodo1OPSBuilder's order-verification ones, reach it. One GameActivity and one Answer carry the
 * whole script. Driving the activity's ActivityController reaches the channel's basic adapter
 * through the forwarding overrides, and each SDK call reports to the Answer, which prints it.
 * Pages opened for a result are answered through answerPage, dialogs through ShadowAlertDialog,
 * and idle() drains the main looper after steps whose outcome is posted there. Later steps depend
 * on state left by earlier ones, such as the uid set by login and the installed HMS Core version.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.basic.SdkConfigHuawei;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.openalliance.ad.inter.AdInventory;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.huawei.openalliance.ad.inter.data.RewardAd;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * The host's part, played under Robolectric: a game activity that forwards its lifecycle and
 * results to the HW channel, a user who answers the stand-in pages, and the server stand-in.
 * It prints each input and the result that came back; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The game's activity: forwards its lifecycle and results to the channel, as a game does. */
    public static class GameActivity extends Activity {
        /**
         * Each override calls super first and then hands the activity to the channel's basic
         * adapter. hw() returns the factory's cached adapter, so these calls reach the same
         * BasicAdapterBase that run() uses.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            hw().getBasicAdapter().onCreate(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            hw().getBasicAdapter().onStart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            hw().getBasicAdapter().onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            hw().getBasicAdapter().onPause(this);
        }

        /**
         * Results delivered by answerPage or receiveResult arrive here and are passed on with
         * their request code unchanged, so the adapter gets the user's answer to any page it
         * opened.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            hw().getBasicAdapter().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Prints every answer the SDK gives. */
    static class Answer implements ChannelSDKCallback, ChannelSDKLoginCallback, ChannelSDKIndentifyUserCallback,
            Yodo1OnlineConfigListener, Yodo1AdCallback, Yodo1AdInitializeCallback, Yodo1ReloadCallback {
        /**
         * Counts down only on the first answer of any kind; later answers still print but leave
         * the latch at zero. That is why fetchConfig and the repeat check each create a fresh
         * Answer when they need to wait.
         */
        CountDownLatch done = new CountDownLatch(1);

        void print(String text) {
            System.out.println("    -> " + text);
            done.countDown();
        }

        /**
         * The two onResult overloads differ only in their third parameter, String for
         * ChannelSDKCallback and IndentifyUserInfo for the real-name callback, so one object can
         * answer both interfaces.
         */
        public void onResult(int code, int errorCode, String msg) { print("onResult(" + code + ", " + errorCode + ", " + msg + ")"); }
        public void onLogin(String token, String uid, String extra) { print("onLogin(sign " + token + ", " + uid + ")"); }
        public void onFailed(int errorCode, String msg) { print("onFailed(" + errorCode + ", \"" + msg + "\")"); }
        /**
         * Reads info.getAge() directly, so a real-name answer must carry an IndentifyUserInfo.
         */
        public void onResult(int code, int errorCode, IndentifyUserInfo info) { print("onResult(" + code + ", " + errorCode + ", age " + info.getAge() + ")"); }
        public void getDataFinish(int code, String data) { print("getDataFinish(" + code + ", " + data + ")"); }
        public void onEvent(int event, String advertCode) { print("onEvent(" + event + ")"); }
        public void onAdError(int errorCode, String errorMsg, String advertCode) { print("onAdError(" + errorCode + ", " + errorMsg + ")"); }
        public void onInitializeSuccess(String advertCode) { print("onInitializeSuccess(" + advertCode + ")"); }
        public void onInitializeFailed(int errorCode, int sdkCode, String errorMsg, String advertCode) { print("onInitializeFailed(" + errorCode + ", " + errorMsg + ")"); }
        public void onReloadSuccess(String advertCode) { print("onReloadSuccess(" + advertCode + ")"); }
        public void onReloadFailed(int errorCode, int sdkCode, String errorMsg, String advertCode) { print("onReloadFailed(" + errorCode + ", " + sdkCode + ", " + errorMsg + ")"); }
    }

    /**
     * Looks the channel up by code on every call; the factory caches it after the first successful
     * lookup, so all callers share one adapter and its function adapters.
     */
    static ChannelAdapterBase hw() {
        return ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
    }

    static void step(String text) {
        System.out.println("  " + text);
    }

    /**
     * Runs every task queued on the main looper, so anything posted there, for example by a
     * clicked dialog button, runs before the next step prints.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers com.huawei.hwid with the given version in Robolectric's package manager.
     * Installing again replaces the earlier entry, which is how the script lowers and restores the
     * version.
     */
    static void installHmsCore(long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.hwid";
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Searches the whole content view tree; the result is true only while a view carrying
     * HuaweiGame's FLOAT_TAG is attached under android.R.id.content.
     */
    static boolean floatShown(Activity activity) {
        return activity.findViewById(android.R.id.content).findViewWithTag(HuaweiGame.HuaweiGameApi.FLOAT_TAG) != null;
    }

    /** The user answers the page that the activity opened last. */
    static Intent answerPage(Activity activity, int resultCode, Intent answer) {
        // Each call takes the next page recorded as started for result, so a page must have been
        // opened since the last take. The answer then reaches onActivityResult with that page's
        // request code.
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        step("  page opened: " + page.getAction());
        shadowOf(activity).receiveResult(page, resultCode, answer);
        return page;
    }

    /**
     * Builds the account data a sign-in page returns; in this script ageState 1 goes with the
     * adult player and 0 with the minor.
     */
    static Intent account(String openId, String name, int ageState) {
        return new Intent().putExtra("openId", openId).putExtra("displayName", name).putExtra("ageState", ageState);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = URI.create(Yodo1PropertiesUtils.getInstance().getBasicConfigValue("drateno_ops_base_url")).getPort();
        // Server data comes from the classpath resource example-config.json; getResource returns
        // null when it is absent.
        StandInServer server = StandInServer.start(port, new File(HostExample.class.getResource("/example-config.json").toURI()));
        System.out.println("Server stand-in on port " + server.getPort());

        System.out.println("1. Channel lookup");
        ChannelAdapterBase channel = hw();
        // Calling each get*Adapter here creates and caches the function adapters, so the instances
        // printed are the ones every later step uses.
        step("getChannelAdapter(\"HW\") -> " + channel.getClass().getSimpleName() + ", code " + channel.getChannelCode() + ", SDK " + channel.getSDKVersion());
        step("adapters: " + channel.getAccountAdapter().getClass().getSimpleName() + ", " + channel.getBasicAdapter().getClass().getSimpleName()
                + ", " + channel.getPayAdapter().getClass().getSimpleName() + ", " + channel.getUIAdapter().getClass().getSimpleName());
        // For an unknown code the factory logs and returns null, which prints as "null". Nothing
        // is cached for it, so every such lookup tries to load the class again.
        step("getChannelAdapter(\"XX\") -> " + ChannelAdapterFactory.getInstance().getChannelAdapter("XX"));

        System.out.println("2. Application start");
        // Called before any GameActivity is built, so application-level setup comes before the
        // activity lifecycle calls below.
        channel.getBasicAdapter().onCreateApplication(app);
        step("onCreateApplication, drateno_sdk_mode=offline -> ONLINE_NETWORK " + SdkConfigHuawei.ONLINE_NETWORK);

        System.out.println("3. Activity start");
        // Built before installHmsCore, so this activity starts with no com.huawei.hwid package
        // present. setup() runs create, start and resume, and each is forwarded to the basic
        // adapter.
        GameActivity noCore = Robolectric.buildActivity(GameActivity.class).setup().get();
        step("without HMS Core -> float button shown: " + floatShown(noCore));
        installHmsCore(40000300);
        // The upgrade entry for the app's own package is registered before the second setup(), so
        // it is in place while that setup forwards the lifecycle.
        UpdateSdkAPI.addUpgradeInfo(new ApkUpgradeInfo(app.getPackageName(), 2, "2.0", 5767168));
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        step("HMS Core 40000300, store has version 2.0 -> float button shown: " + floatShown(activity));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        step("update dialog: " + shadowOf(update).getMessage());
        update.dismiss();
        // pause() and resume() pass through GameActivity's overrides, so the float button checks
        // show the state after the adapter's onPause and onResume.
        controller.pause();
        step("onPause -> float button shown: " + floatShown(activity));
        controller.resume();
        step("onResume -> float button shown: " + floatShown(activity));

        System.out.println("4. Login");
        Answer answer = new Answer();
        step("login, the user closes the sign-in page");
        // Logs in with autoLoginFirst false and an empty uid. Each login opens a page, which is
        // answered first by cancelling and then with an account.
        channel.getAccountAdapter().login(activity, false, "", answer);
        answerPage(activity, Activity.RESULT_CANCELED, null);
        step("login, the user signs in as player-1001 (Alice, adult)");
        channel.getAccountAdapter().login(activity, false, "", answer);
        answerPage(activity, Activity.RESULT_OK, account("player-1001", "Alice", 1));
        step("SdkConfigHuawei.uid = " + SdkConfigHuawei.uid);

        System.out.println("5. Changed player");
        // Yodo1AccountHelper relays results only to this static listener and drops them while it
        // is null, so it is set before the restarts below, which the step text ties to a helper
        // login.
        Yodo1AccountHelper.setLoginCallback(answer);
        // Taking the controller through stop and restart brings the activity back through onStart,
        // which GameActivity forwards to the basic adapter.
        controller.pause().stop().restart().start().resume();
        step("onStart, same player -> new sign-in page: " + (shadowOf(activity).getNextStartedActivityForResult() != null));
        // Hands HuaweiIdSignIn a different account before the second restart; the step text
        // records that HMS then holds player-2002.
        HuaweiIdSignIn.getSignedInAccountFromIntent(account("player-2002", "Bob", 0));
        controller.pause().stop().restart().start().resume();
        step("onStart, HMS now has player-2002 (Bob, minor) -> new login through Yodo1AccountHelper");
        answerPage(activity, Activity.RESULT_OK, account("player-2002", "Bob", 0));
        step("SdkConfigHuawei.uid = " + SdkConfigHuawei.uid);

        System.out.println("6. Real-name check");
        step("indentifyUser for player-2002 (minor)");
        // Passes the uid left by the player-2002 login. Each check opens a page, answered with
        // RESULT_OK and no data.
        channel.getAccountAdapter().indentifyUser(activity, SdkConfigHuawei.uid, answer);
        answerPage(activity, Activity.RESULT_OK, null);
        HuaweiIdSignIn.getSignedInAccountFromIntent(account("player-1001", "Alice", 1));
        step("indentifyUser for player-1001 (adult)");
        channel.getAccountAdapter().indentifyUser(activity, "player-1001", answer);
        answerPage(activity, Activity.RESULT_OK, null);
        // The step text calls version 30000000 too old. The version is set back to 40000300 after
        // this check, so later steps run as before.
        installHmsCore(30000000);
        step("indentifyUser with HMS Core 30000000 (too old) -> dialog, the user closes it");
        channel.getAccountAdapter().indentifyUser(activity, "player-1001", answer);
        AlertDialog tooOld = ShadowAlertDialog.getLatestAlertDialog();
        step("  dialog: " + shadowOf(tooOld).getMessage());
        // The button's outcome is posted to the main looper, so idle() runs it before the version
        // is restored.
        tooOld.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        installHmsCore(40000300);

        System.out.println("14. Online config");
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        config.setBuildEnvironment("http://127.0.0.1:" + server.getPort() + "/config/getDataV2");
        // First fetch uses an app key the server does not know; the label says the SDK then falls
        // back to the CDN.
        fetchConfig(config, app, "no-such-key", "unknown app key no-such-key (falls back to the CDN)");
        fetchConfig(config, app, "example-app-key", "app key example-app-key");
        step("getConfigParam(\"welcome_text\") -> " + config.getConfigParam("welcome_text", "") + "; hasData " + config.hasData());
        Answer repeat = new Answer();
        config.getOnlineConfig(repeat);
        // await returns false when no callback arrives within 2 seconds, so the printed value
        // tells whether the repeated request was answered.
        step("repeat within 20 minutes -> answered: " + repeat.done.await(2, TimeUnit.SECONDS));
        // fetchConfig calls onDestroy before init, so this third fetch starts over with the same
        // app key.
        fetchConfig(config, app, "example-app-key", "again after onDestroy (identifier unchanged)");

        System.out.println("11. Rewarded video");
        // The ad adapter is loaded by class name and built through its no-argument constructor;
        // any reflection failure ends run() with an exception.
        AdapterAdvertBase ads = (AdapterAdvertBase) Class.forName("com.drateno.advert.adapter.AdvertAdapter" + "hw").getDeclaredConstructor().newInstance();
        ads.onCreateApplication(app);
        step("initVideoAd (ad id from the online config: example-reward)");
        // The video steps report to the shared answer, whose latch is already at zero, so they
        // only print and nothing waits for them.
        ads.initVideoAd(activity, answer);
        step("reloadVideoAdvert, inventory empty");
        ads.reloadVideoAdvert(activity, answer);
        idle();
        // Stored under example-reward, the id the step text gives as coming from the online
        // config, so the second reload finds an ad.
        AdInventory.putRewardAd("example-reward", new RewardAd());
        step("reloadVideoAdvert, inventory has a reward ad");
        ads.reloadVideoAdvert(activity, answer);
        idle();
        step("showVideoAdvert");
        ads.showVideoAdvert(activity, answer);

        System.out.println("12. Interstitial");
        step("initInterstitialAd (ad id from the online config: example-native)");
        ads.initInterstitialAd(activity, answer);
        String image = "http://127.0.0.1:" + server.getPort() + "/ad.png";
        // On each pass the inventory is cleared and holds a single native ad under example-native,
        // with three images served by the local server. Only type 10 gets an AppInfo.
        for (int type : new int[]{3, 6, 8, 7, 10}) {
            AdInventory.clear();
            AdInventory.putNativeAd("example-native", new NativeAd(type, "Ad of type " + type, "Ad", "Open",
                    Arrays.asList(new ImageInfo(image), new ImageInfo(image), new ImageInfo(image)),
                    type == 10 ? new AppInfo("Example Game") : null, false));
            step("showIntersititalAdvert, creative type " + type);
            ads.showIntersititalAdvert(activity, answer);
            idle();
            ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
            // Takes the content view's last child as the overlay, which relies on the show call
            // having added it after everything else.
            ViewGroup overlay = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
            step("  container holds " + overlay.getChildCount() + " ad view; the user closes it");
            // Finds the close control by the resource name unlike_iv in the app package. The next
            // line prints the overlay's child count after the click.
            View close = overlay.findViewById(activity.getResources().getIdentifier("unlike_iv", "id", activity.getPackageName()));
            close.performClick();
            step("  container holds " + overlay.getChildCount() + " ad view");
        }
        AdInventory.clear();
        // The last constructor argument is true; the step text describes this ad as expired.
        AdInventory.putNativeAd("example-native", new NativeAd(3, "Old ad", "Ad", "Open", Arrays.asList(new ImageInfo(image)), null, true));
        step("showIntersititalAdvert, the only ad has expired");
        ads.showIntersititalAdvert(activity, answer);
        idle();

        System.out.println("9. Pay (the billing stand-in answers unpaid)");
        // Runs twice. repeated 1 builds gems_100, "100 gems", price "6", order-1. repeated 0
        // builds no_ads, "No ads", price "12", order-0.
        for (int repeated : new int[]{1, 0}) {
            ChannelPayInfo payInfo = new ChannelPayInfo();
            payInfo.setProductId(repeated == 1 ? "gems_100" : "no_ads");
            payInfo.setProductName(repeated == 1 ? "100 gems" : "No ads");
            payInfo.setProductPrice(repeated == 1 ? "6" : "12");
            payInfo.setOrderId("order-" + repeated);
            payInfo.setIsRepeated(repeated);
            step("pay " + payInfo.getProductId() + " (isRepeated " + repeated + ")");
            channel.getPayAdapter().pay(activity, payInfo, null, "", null, answer);
            Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
            step("  page opened: " + page.getAction() + " for " + page.getStringExtra("productId") + ", the user pays");
            // The page's own intent is returned as the result data, so the extras the pay page
            // opened with, such as productId, come back with RESULT_OK.
            shadowOf(activity).receiveResult(page, Activity.RESULT_OK, page);
        }

        System.out.println("7. Logout");
        step("logout");
        channel.getAccountAdapter().logout(activity, answer);

        System.out.println("8. Exit");
        step("exit, the user answers no");
        channel.getUIAdapter().exit(activity, answer);
        // Clicks the negative button on the newest dialog, and idle() runs what it posts before
        // exit is called again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        step("exit, the user answers yes");
        channel.getUIAdapter().exit(activity, answer);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        step("  dialog: " + shadowOf(exit).getMessage());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        step("the process end is now scheduled 750 ms later; the example stops before it runs");
        server.stop();
    }

    /**
     * Resets the config with onDestroy before init, so each fetch starts over. It then waits up to
     * 10 seconds on a fresh Answer; a timeout is not reported, and the method simply returns.
     */
    static void fetchConfig(Yodo1OnlineConfig config, Application app, String appKey, String what) throws Exception {
        config.onDestroy();
        config.init(app, appKey);
        step("getOnlineConfig, " + what);
        Answer answer = new Answer();
        config.getOnlineConfig(answer);
        answer.done.await(10, TimeUnit.SECONDS);
    }
}
