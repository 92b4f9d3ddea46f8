/*
 * Tests Yodo1OnlineConfig against the local server from TestHost. setUp shuts the singleton down
 * and points it at the server's getDataV2 path, and fetch blocks until the listener answers. The
 * tests cover a good fetch and its cache, the repeat throttle and the cached answer after re-init,
 * and a fallback that fails.
 */
package com.drateno.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drateno.sdk.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OnlineConfigTest {

    private final Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestHost.start().getApplicationContext();
        config.onDestroy();
        config.setBuildEnvironment("http://127.0.0.1:" + TestHost.server().getPort() + "/config/getDataV2");
    }

    @Test
    public void fetchedConfigIsCachedAndRead() throws Exception {
        config.init(context, "test-app-key");
        assertFalse(config.hasData());
        Answer answer = fetch();
        // Code 0 comes with the config JSON itself as the text.
        assertEquals(0, answer.code);
        assertEquals("hello", new JSONObject(answer.text).getString("greeting"));
        assertTrue(config.hasData());
        assertEquals("hello", config.getConfigParam("greeting", "none"));
        assertEquals("none", config.getConfigParam("missing", "none"));
        JSONObject data = config.getJsonData();
        assertEquals("reward-1", data.getJSONObject("Platform_VideoAd").getJSONObject("hw").getString("ad_hw_rewardId"));
        assertTrue(data.getBoolean("is_test_model"));
        assertEquals("qa", data.getString("device_source"));
        assertEquals("emulator", config.getJsonTestData().getJSONArray("devices").getString(0));
    }

    @Test
    public void repeatWithin20MinutesIsDroppedUnchangedIdentifierAnswersTheCacheAnotherKeyResetsIt() throws Exception {
        config.init(context, "test-app-key");
        Answer first = fetch();
        Answer dropped = new Answer();
        // A second request made straight after the first gets no answer at all; its latch is
        // checked below.
        config.getOnlineConfig(dropped);
        config.onDestroy();
        config.init(context, "test-app-key");
        Answer again = fetch();
        // After re-init with the same key, the answer is code 10 with exactly the earlier text.
        assertEquals(10, again.code);
        assertEquals(first.text, again.text);
        assertFalse(dropped.done.await(2, TimeUnit.SECONDS));
        config.onDestroy();
        // Initialising with another key and then with the first key again makes the next fetch
        // answer 0 once more.
        config.init(context, "other-app-key");
        config.onDestroy();
        config.init(context, "test-app-key");
        assertEquals(0, fetch().code);
    }

    @Test
    public void unknownAppKeyFallsBackToTheCdnWhichFailsHereAndMayBeRetriedAtOnce() throws Exception {
        config.init(context, "unknown-app-key");
        Answer answer = fetch();
        // The server does not know this key, so the answer is -1 with empty text, and no data is
        // kept.
        assertEquals(-1, answer.code);
        assertEquals("", answer.text);
        assertFalse(config.hasData());
        assertEquals(-1, fetch().code); // the failure reset the 20-minute throttle
    }

    private Answer fetch() throws InterruptedException {
        Answer answer = new Answer();
        config.getOnlineConfig(answer);
        // Waits up to 20 s for the answer, then gives the worker 2 s to end, so that no thread
        // carries over into the next test.
        assertTrue(answer.done.await(20, TimeUnit.SECONDS));
        answer.thread.join(2000);
        assertFalse(answer.thread.isAlive());
        return answer;
    }

    /** The listener's answer, given on the config's own worker thread. */
    private static class Answer implements Yodo1OnlineConfigListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * volatile because these fields are written on the worker thread and read by the test
         * thread.
         */
        volatile int code;
        volatile String text;
        volatile Thread thread;

        @Override
        public void getDataFinish(int code, String text) {
            this.code = code;
            this.text = text;
            thread = Thread.currentThread();
            done.countDown();
        }
    }
}
