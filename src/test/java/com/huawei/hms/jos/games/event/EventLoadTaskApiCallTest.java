/*
 * Checks how EventLoadTaskApiCall turns a response header and a JSON body into an AnnotatedData of
 * EventBuffer, or into an ApiException, on the TaskCompletionSource it is handed. The load helper
 * builds one fixed call and runs doExecute directly, so only the header and body vary between
 * tests. Each test calls TestHost.start() first and reads the task right away. A signed-in
 * account, kept by the sign-in stub, decides whether each event carries a player. Bad headers and
 * an empty event array must fail the task with the status code carried in its exception.
 */
package com.huawei.hms.jos.games.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drateno.sdk.TestHost;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GameHmsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventLoadTaskApiCallTest {

    /**
     * Two events: the first has value 3 and the second has no value field, so the player check on
     * row 1 shows that rows without a value also get the player.
     */
    private static final String EVENTS = "[{\"eventId\":\"e1\",\"value\":3},{\"eventId\":\"e2\"}]";
    /**
     * Header that every test here treats as success; its message is empty.
     */
    private static final ResponseErrorCode OK = new ResponseErrorCode(0, 0, "");

    /**
     * Runs doExecute on the calling thread and returns the task at once. Callers read the result
     * immediately, so they rely on doExecute completing the source before it returns, because the
     * stub Task's getResult gives null rather than waiting while it is incomplete.
     */
    private static Task<AnnotatedData<EventBuffer>> load(ResponseErrorCode header, String body) {
        Context context = RuntimeEnvironment.getApplication();
        TaskCompletionSource<AnnotatedData<EventBuffer>> source = new TaskCompletionSource<>();
        new EventLoadTaskApiCall("game.events", "{}", context, null, true, "t1")
                .doExecute(new GameHmsClient(context, new ClientSettings(), null, null), header, body, source);
        return source.getTask();
    }

    @Test
    public void loadedEventsCarryTheSignedInPlayer() {
        TestHost.start();
        // The sign-in stub stores the account read from this intent as the current one, so the
        // load below can attach player p1.
        HuaweiIdSignIn.getSignedInAccountFromIntent(TestHost.account("p1", "Ann", 1));
        // getResult throws IllegalStateException in the Task stub when the task failed, so this
        // line also asserts success.
        AnnotatedData<EventBuffer> data = load(OK, EVENTS).getResult();
        assertTrue(data.isStale());
        assertEquals(2, data.get().getCount());
        assertEquals(3, data.get().get(0).getValue());
        assertEquals("p1", data.get().get(1).getPlayer().getPlayerId());
    }

    @Test
    public void withoutAPlayerEventsLoadBareAndNoEventsFail() {
        TestHost.start();
        // Nobody signs in during this test, and each event is expected to come back with a null
        // player.
        EventBuffer events = load(OK, EVENTS).getResult().get();
        assertEquals(2, events.getCount());
        assertNull(events.get(0).getPlayer());
        // An empty array must fail the task rather than give an empty buffer. The cast fails with
        // ClassCastException if any other exception type is set.
        Task<AnnotatedData<EventBuffer>> none = load(OK, "[]");
        assertEquals(7201, ((ApiException) none.getException()).getStatusCode());
    }

    @Test
    public void failedHeaderFailsTheTaskWithAnApiException() {
        TestHost.start();
        HuaweiIdSignIn.getSignedInAccountFromIntent(TestHost.account("p1", "Ann", 1));
        // A nonzero second argument is expected to come back as the exception's status code, here
        // 7006.
        Task<AnnotatedData<EventBuffer>> denied = load(new ResponseErrorCode(0, 7006, "denied"), EVENTS);
        assertEquals(7006, ((ApiException) denied.getException()).getStatusCode());
        // A nonzero first argument with a zero second one must still fail the task with an
        // ApiException. Only the type is checked, not the code.
        Task<AnnotatedData<EventBuffer>> failed = load(new ResponseErrorCode(1, 0, "down"), EVENTS);
        assertFalse(failed.isSuccessful());
        assertTrue(failed.getException() instanceof ApiException);
    }
}
