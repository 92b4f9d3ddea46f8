/*
 * Drives AdvertAdapterhw under Robolectric and checks the exact order of its callbacks. setUp
 * writes a cached online config that holds the slot ids, and the tests place their ads in
 * AdInventory under those same ids. Recorder turns each callback into a string, so one list
 * comparison checks codes and order together. Ad answers wait on the main Looper, so results
 * appear only after idle() drains it.
 */
package com.drateno.advert.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.onlineconfig.JsonCacheUtils;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.TestHost;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.huawei.openalliance.ad.inter.AdInventory;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.huawei.openalliance.ad.inter.data.RewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertAdapterhwTest {

    /**
     * Three images, because the adapter refuses an ad whose image list is empty, as the imageless
     * case below shows.
     */
    private static final List<ImageInfo> IMAGES = Arrays.asList(new ImageInfo("http://127.0.0.1:9/1.png"),
            new ImageInfo("http://127.0.0.1:9/2.png"), new ImageInfo("http://127.0.0.1:9/3.png"));
    private Activity activity;
    private final AdvertAdapterhw adapter = new AdvertAdapterhw();
    private final Recorder got = new Recorder();

    @Before
    public void setUp() throws Exception {
        activity = TestHost.start();
        // The config singleton outlives a test, so it is shut down and started again before the
        // cache is written.
        Yodo1OnlineConfig.getInstance().onDestroy();
        Yodo1OnlineConfig.getInstance().init(activity.getApplicationContext(), "test-app-key");
        // org.json accepts unquoted keys and single quotes; reward-1 and native-1 are the keys
        // that the AdInventory entries below must use.
        config("{Platform_VideoAd:{hw:{ad_hw_rewardId:'reward-1'}},Platform_InterstitialAd:{hw:{ad_hw_interId:'native-1'}}}");
    }

    @Test
    public void rewardedVideoLoadsTheConfiguredIdReportsShownRewardedClosedRefusesTheSpentAdAndLoadsAgain() {
        // Expected: init and reload succeed; one show gives events 4, 5 and 0 and uses up the ad;
        // a second show with nothing loaded gives error 2; the next reload succeeds again.
        AdInventory.putRewardAd("reward-1", new RewardAd());
        adapter.initVideoAd(activity, got);
        adapter.reloadVideoAdvert(activity, got);
        idle();
        assertTrue(adapter.videoAdvertIsLoaded(activity));
        adapter.showVideoAdvert(activity, got);
        assertFalse(adapter.videoAdvertIsLoaded(activity));
        adapter.showVideoAdvert(activity, got);
        adapter.reloadVideoAdvert(activity, got);
        idle();
        assertEquals(Arrays.asList("hw init ok", "hw reload ok", "hw event 4", "hw event 5", "hw event 0",
                "hw error 2", "hw reload ok"), got);
    }

    @Test
    public void videoWithoutConfiguredIdFailsInitAndReloadWith5() throws Exception {
        // With no slot id in the config, init and reload fail at once with 5, the reload with sdk
        // code 0, before any Looper work.
        config("{}");
        adapter.initVideoAd(activity, got);
        adapter.reloadVideoAdvert(activity, got);
        assertEquals(Arrays.asList("hw init failed 5", "hw reload failed 5 0"), got);
    }

    @Test
    public void videoReloadRefusesWhilePendingFailsOnEmptyInventoryThenLoadsAnAdWhosePlayErrorReachesTheShowCaller() {
        // Traced: init succeeds even though nothing is loaded, and show then gives error 2. The
        // second reload, made while the first is pending, fails at once with 2 and sdk code 0.
        // idle() then delivers the first reload's failure: 2 with sdk code 204, because the
        // inventory is empty.
        adapter.initVideoAd(activity, got);
        adapter.showVideoAdvert(activity, got);
        adapter.reloadVideoAdvert(activity, got);
        adapter.reloadVideoAdvert(activity, got);
        idle();
        // This ad reports a play error from show, and the adapter passes it on to the show caller
        // as error 2.
        AdInventory.putRewardAd("reward-1", new RewardAd() {
            @Override
            public void show(Activity activity, IRewardAdStatusListener listener) {
                listener.onAdError(-1, 3);
            }
        });
        adapter.reloadVideoAdvert(activity, got);
        idle();
        adapter.showVideoAdvert(activity, got);
        assertEquals(Arrays.asList("hw init ok", "hw error 2", "hw reload failed 2 0", "hw reload failed 2 204",
                "hw reload ok", "hw error 2"), got);
    }

    @Test
    public void interstitialBuildsTheViewOfEachCreativeTypeWithItsTextsAndItsCloseEmptiesTheContainer() {
        ViewGroup container = initInterstitial();
        // Types come in pairs that share one layout mark, and i / 2 picks the mark; for example, i
        // = 5 is type 108 and expects ad_img1_iv.
        int[] types = {3, 103, 6, 106, 8, 108, 7, 107, 10, 110};
        String[] marks = {"ad_img_iv", "ad_video", "ad_img1_iv", "ad_img_iv", "ad_app_name_tv"};
        for (int i = 0; i < types.length; i++) {
            show(new NativeAd(types[i], "t" + i, "l", "c", IMAGES, new AppInfo("app"), false));
            assertEquals("hw event 4", got.get(got.size() - 1));
            assertEquals("t" + i, text(container, "ad_title_tv"));
            // Only the last pair, types 10 and 110, is checked for the app name text.
            if (i >= 8) {
                assertEquals("app", text(container, "ad_app_name_tv"));
            }
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(1, container.getChildCount());
            assertNotNull(container.findViewById(RR.id(activity, marks[i / 2])));
            // Pressing unlike_iv closes the ad, which must give event 0 and an empty container.
            container.findViewById(RR.id(activity, "unlike_iv")).performClick();
            assertEquals("hw event 0", got.get(got.size() - 1));
            assertEquals(0, container.getChildCount());
            // Only the big image's close also hides the container.
            assertEquals(i < 2 ? View.GONE : View.VISIBLE, container.getVisibility());
        }
    }

    @Test
    public void expiredImagelessOrMissingNativeAdGivesAnErrorAndShowsNothing() {
        ViewGroup container = initInterstitial();
        // One ad with its last constructor flag set, one with no images, and no ad at all; each
        // must give error 6 and add no view.
        NativeAd[] ads = {new NativeAd(3, "t", "l", "c", IMAGES, null, true),
                new NativeAd(3, "t", "l", "c", Collections.<ImageInfo>emptyList(), null, false), null};
        for (NativeAd ad : ads) {
            show(ad);
            assertEquals("hw error 6", got.get(got.size() - 1));
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void nativeAdArrivingAfter2000msIsNotShown() throws Exception {
        ViewGroup container = initInterstitial();
        AdInventory.putNativeAd("native-1", new NativeAd(3, "t", "l", "c", IMAGES, null, false));
        adapter.showIntersititalAdvert(activity, got);
        // The main thread is busy: the ad's answer waits in the Looper.
        Thread.sleep(2100);
        // The queued answer runs only now, after the 2000 ms limit has passed, so the adapter must
        // drop it with error 6.
        idle();
        assertEquals("hw error 6", got.get(got.size() - 1));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void onResumeAfterAClickClearsTheContainer() {
        ViewGroup container = initInterstitial();
        show(new NativeAd(3, "t", "l", "c", IMAGES, null, false));
        // Before any click, onResume leaves the shown ad in place.
        adapter.onResume(activity);
        assertEquals(1, container.getChildCount());
        // After clicks on the ad root and on the container, the last event is 2; the next onResume
        // then empties the container, hides it and removes its click listener.
        container.findViewById(RR.id(activity, "ad_root_layout")).performClick();
        container.performClick();
        assertEquals("hw event 2", got.get(got.size() - 1));
        adapter.onResume(activity);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(container.hasOnClickListeners());
    }

    @Test
    public void consentIsAppliedToTheNextLoadAndInitSdkReportsSuccess() {
        // Setting consent to false does not change HiAd at once; the change takes effect when the
        // next load runs, which switches user info off.
        HiAd.getInstance(activity).enableUserInfo(true);
        Yodo1Privacy privacy = new Yodo1Privacy();
        privacy.setHasUserConsent(false);
        adapter.setPrivacy(privacy, activity);
        assertTrue(HiAd.getInstance(activity).isUserInfoEnabled());
        adapter.initVideoAd(activity, got);
        adapter.reloadVideoAdvert(activity, got);
        assertFalse(HiAd.getInstance(activity).isUserInfoEnabled());
        // Recorder is cleared so that only initSdk's own callbacks are compared.
        got.clear();
        adapter.initSdk(activity, got);
        assertEquals(Collections.singletonList("hw init ok"), got);
    }

    private void config(String json) throws Exception {
        // Overwrites the onlineconfig cache; the next adapter call sees the new slot ids, as the
        // empty config in the second test shows.
        JsonCacheUtils.writeJson(activity, new JSONObject(json), "onlineconfig");
    }

    private ViewGroup initInterstitial() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        adapter.initInterstitialAd(activity, got);
        // The adapter adds exactly one container to the activity's content view, and that child is
        // returned.
        assertEquals("hw init ok", got.get(0));
        assertEquals(1, content.getChildCount());
        return (ViewGroup) content.getChildAt(0);
    }

    private String text(ViewGroup container, String id) {
        return ((TextView) container.findViewById(RR.id(activity, id))).getText().toString();
    }

    private void show(NativeAd ad) {
        // Clearing first makes sure that only the given ad, or no ad when it is null, is served
        // under native-1.
        AdInventory.clear();
        if (ad != null) {
            AdInventory.putNativeAd("native-1", ad);
        }
        adapter.showIntersititalAdvert(activity, got);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main Looper, where the adapter's answers arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every callback of the adapter, as "code what". */
    private static class Recorder extends ArrayList<String>
            implements Yodo1AdCallback, Yodo1AdInitializeCallback, Yodo1ReloadCallback {

        @Override
        public void onEvent(int event, String code) {
            add(code + " event " + event);
        }

        @Override
        public void onAdError(int error, String msg, String code) {
            add(code + " error " + error);
        }

        @Override
        public void onInitializeSuccess(String code) {
            add(code + " init ok");
        }

        @Override
        public void onInitializeFailed(int error, int sdkCode, String msg, String code) {
            add(code + " init failed " + error);
        }

        @Override
        public void onReloadSuccess(String code) {
            add(code + " reload ok");
        }

        /**
         * Unlike init failures, reload failures also record the sdk code, as in "hw reload failed
         * 2 204".
         */
        @Override
        public void onReloadFailed(int error, int sdkCode, String msg, String code) {
            add(code + " reload failed " + error + " " + sdkCode);
        }
    }
}
