/*
 * Tests GameHmsClient's JSON parsers, PlayerEntity.fromJson, Parcel round trips of players and
 * events, and two GamesClientImpl tasks. The parsers turn a JSON array into a buffer with one row
 * per element, and each row also carries fields of the player passed in. parsePlayerData builds a
 * player from the account plus the player JSON. Malformed, empty or mixed input gives null rather
 * than a partly filled buffer. await blocks on a latch released by either listener, so a test can
 * then inspect the task's outcome.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

import com.drateno.sdk.TestHost;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.jos.games.achievement.AchievementBuffer;
import com.huawei.hms.jos.games.event.Event;
import com.huawei.hms.jos.games.event.EventBuffer;
import com.huawei.hms.jos.games.event.EventEntity;
import com.huawei.hms.jos.product.ProductOrderBuffer;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameHmsClientTest {

    /**
     * Player JSON with level 7 and a sign, reused by the parser, fromJson and parcel tests.
     */
    private static final String PLAYER =
            "{\"playerId\":\"p1\",\"displayName\":\"Ann\",\"playerLevel\":7,\"signTs\":\"100\",\"playerSign\":\"s\"}";
    /**
     * The account's image URI already has a query, so the hi-res URI shows "&1080" joined onto it.
     */
    private static final SignInHuaweiId ACCOUNT = new SignInHuaweiId("p1", "Ann", Uri.parse("http://i/a?x"), 1);

    private static GameHmsClient client() {
        // Built on a started activity with default ClientSettings and null for the other two
        // arguments.
        return new GameHmsClient(TestHost.start(), new ClientSettings(), null, null);
    }

    @Test
    public void parsersGiveOneRowPerElementCarryingThePlayer() {
        GameHmsClient client = client();
        PlayerBuffer players = client.parsePlayerData(ACCOUNT, PLAYER);
        assertEquals(1, players.getCount());
        Player player = players.get(0);
        assertEquals("Ann", player.getDisplayName());
        assertEquals(7, player.getLevelInfo().getCurrentLevel().getLevelNumber());
        // The hi-res URI is the account's image URI with "&1080" appended.
        assertEquals("http://i/a?x&1080", player.getHiResImageUri().toString());
        // Without an account the player has no icon URI.
        assertNull(client.parsePlayerData(null, PLAYER).get(0).getIconImageUri());

        AchievementBuffer achievements = client.parseAchievementData(
                "[{\"achievementId\":\"a1\",\"totalSteps\":3},{\"achievementId\":\"a2\"}]", player);
        assertEquals(2, achievements.getCount());
        // Row fields use snake_case keys. a2 has no totalSteps, yet it still gets a row with the
        // player's id and level.
        assertEquals(3, achievements.get(0).getInteger("total_steps"));
        assertEquals("a2", achievements.get(1).getString("achievement_id"));
        assertEquals("p1", achievements.get(1).getString("player_id"));
        assertEquals(7, achievements.get(1).getInteger("player_level"));

        EventBuffer events = client.parseEventData(
                "[{\"eventId\":\"e1\",\"state\":2,\"value\":5},{\"eventId\":\"e2\",\"state\":1}]", player);
        assertEquals(2, events.getCount());
        // state 2 is visible and state 1 is not.
        assertTrue(events.get(0).isVisible());
        assertFalse(events.get(1).isVisible());
        assertEquals(5, events.get(0).getValue());
        assertEquals("Ann", events.get(1).getPlayer().getDisplayName());

        ProductOrderBuffer orders = client.parseProductOrderInfo("[{\"orderId\":\"o1\"},{\"orderId\":\"o2\"}]");
        assertEquals(2, orders.getCount());
        assertEquals("o2", orders.get(1).getString("order_id"));
    }

    @Test
    public void parsersGiveNullForMalformedOrEmptyInput() {
        GameHmsClient client = client();
        assertNull(client.parsePlayerData(ACCOUNT, "{"));
        // Each input doubles as the assertion message, so a failure names the string that caused
        // it.
        for (String json : new String[] {"", "[]", "{", "[{\"orderId\":\"o1\"},3]"}) {
            assertNull(json, client.parseAchievementData(json, null));
            assertNull(json, client.parseEventData(json, null));
            // The order parser is not checked against "{".
            if (!"{".equals(json)) {
                assertNull(json, client.parseProductOrderInfo(json));
            }
        }
    }

    @Test
    public void fromJsonReadsThePlayerAndDefaultsMissingFields() {
        TestHost.start();
        PlayerEntity player = PlayerEntity.fromJson(PLAYER);
        assertEquals("p1", player.getPlayerId());
        assertEquals("s", player.getPlayerSign());
        assertEquals(7, player.getLevelInfo().getCurrentLevel().getLevelNumber());
        // An empty object yields defaults, an empty display name and level 0, while non-JSON text
        // gives null.
        PlayerEntity empty = PlayerEntity.fromJson("{}");
        assertEquals("", empty.getDisplayName());
        assertEquals(0, empty.getLevelInfo().getCurrentLevel().getLevelNumber());
        assertNull(PlayerEntity.fromJson("x"));
    }

    @Test
    public void playersLevelsAndEventsSurviveAParcel() {
        GameHmsClient client = client();
        Player row = client.parsePlayerData(ACCOUNT, PLAYER).get(0);
        // parcel writes the row's fields without a class name and reads them back through
        // PlayerEntity.CREATOR, so the row must write a layout that PlayerEntity can read.
        PlayerEntity player = parcel(row, PlayerEntity.CREATOR);
        assertEquals("Ann", player.getDisplayName());
        assertEquals("s", player.getPlayerSign());
        assertEquals(7, player.getLevelInfo().getCurrentLevel().getLevelNumber());
        assertEquals("http://i/a?x&1080", player.getHiResImageUri().toString());
        // writeParcelable also records the class, so this read checks that the row comes back as a
        // Player.
        Parcel named = Parcel.obtain();
        named.writeParcelable(row, 0);
        named.setDataPosition(0);
        assertEquals("Ann", named.<Player>readParcelable(Player.class.getClassLoader()).getDisplayName());
        named.recycle();

        Event event = client.parseEventData("[{\"eventId\":\"e1\",\"state\":2,\"value\":5,"
                + "\"formattedValue\":\"5 pts\",\"iconImageUrl\":\"http://i/e\"}]", row).get(0).freeze();
        EventEntity copy = parcel(event, EventEntity.CREATOR);
        assertEquals("e1", copy.getEventId());
        assertEquals(5, copy.getValue());
        assertEquals("5 pts", copy.getFormattedValue());
        assertTrue(copy.isVisible());
        assertEquals("http://i/e", copy.getIconImageUri().toString());
        assertEquals("p1", copy.getPlayer().getPlayerId());
    }

    @Test
    public void gamesClientGivesTheManifestAppIdAndSetsGravity() throws Exception {
        GamesClientImpl games = new GamesClientImpl(TestHost.start(), null);
        // The app id is read from the manifest that TestHost sets up.
        assertEquals("10086", await(games.getAppId()).getResult());
        assertTrue(await(games.setGravityForPopups(Gravity.TOP)).isSuccessful());
    }

    /**
     * Writes without a class name, rewinds to position 0 and reads back with the given creator.
     * Without the rewind, the read would start past the written data.
     */
    private static <T> T parcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Waits up to 10 s for success or failure and fails the test on timeout. It returns the task
     * so callers can check getResult or isSuccessful.
     */
    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        task.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                done.countDown();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return task;
    }
}
