package com.huawei.hms.jos.games;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.jos.games.achievement.AchievementBuffer;
import com.huawei.hms.jos.games.event.EventBuffer;
import com.huawei.hms.jos.product.ProductOrderBuffer;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON responses from the game service into buffers backed by a DataHolder. Each parser
 * renames camelCase JSON keys to the snake_case column names declared below.
 */
public class GameHmsClient extends HmsClient {
    private static final String TAG = "GameHmsClient";
    /**
     * These column names must match the map keys used by the parsers and the names PlayerRef
     * reads, such as "player_level" and "display_name".
     */
    private static final String[] playerColumns = new String[]{"player_id", "display_name", "player_level", "sign_ts", "player_sign", "icon_image_uri", "hi_res_image_uri"};
    /**
     * Achievement rows repeat the player columns, so every row carries the same player fields. A
     * column whose key is not put in a row's map is left unset.
     */
    private static final String[] achievementColumns = new String[]{"achievement_id", "name", "type", "description", "formatted_current_steps", "formatted_total_steps", "last_updated_timestamp", "revealed_image_uri", "total_steps", "current_steps", "state", "unlocked_image_uri", "player_id", "display_name", "player_level", "sign_ts", "player_sign", "icon_image_uri", "hi_res_image_uri"};
    /**
     * Event rows repeat the player columns the same way that achievement rows do.
     */
    private static final String[] eventColumns = new String[]{"event_id", "name", "description", "icon_image_url", "formatted_value", "value", "is_visible", "player_id", "display_name", "player_level", "sign_ts", "player_sign", "icon_image_uri", "hi_res_image_uri"};
    private static final String[] productOrderInfoColumns = new String[]{"trade_id", "product_no", "order_id", "sign"};
    /**
     * Only an event "state" of exactly 2 counts as visible. Any other value, including a missing
     * state (which optInt reads as 0), gives false.
     */
    private static final int VISIBLE_STATE = 2;
    /**
     * Suffix appended to the player's photo URL to build the high-resolution URI.
     */
    private static final String HI_RES_FLAG = "&1080";

    public GameHmsClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks callbacks) {
        super(context, clientSettings, onConnectionFailedListener, callbacks);
    }

    /**
     * Builds a one-row buffer for a single player. Returns null when the JSON is malformed,
     * because parsePlayer then returns null and null fails the instanceof check. The same check
     * also permits the cast to HashMap.
     */
    PlayerBuffer parsePlayerData(SignInHuaweiId signInHuaweiId, String jsonData) {

        Map<String, Object> playerDataElemMap = parsePlayer(signInHuaweiId, jsonData);
        if (playerDataElemMap instanceof HashMap) {
            DataHolder.Builder builder = DataHolder.builder(playerColumns);
            builder.setDataForContentValuesHashMap((HashMap) playerDataElemMap);
            DataHolder dataHolder = builder.build(0, null);
            return new PlayerBuffer(dataHolder);
        }
        return null;
    }

    /**
     * Missing string fields become "" and a missing level becomes 0, because optString and optInt
     * supply those defaults. Returns null on malformed JSON.
     */
    private Map<String, Object> parsePlayer(SignInHuaweiId signInHuaweiId, String jsonData) {
        Map<String, Object> playerDataElemMap = new HashMap<>(playerColumns.length);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String displayName = jsonObject.optString("displayName");
            String playerId = jsonObject.optString("playerId");
            String signTs = jsonObject.optString("signTs");
            String playerSign = jsonObject.optString("playerSign");
            int playerLevel = jsonObject.optInt("playerLevel");
            playerDataElemMap.put("display_name", displayName);
            playerDataElemMap.put("player_id", playerId);
            playerDataElemMap.put("player_level", playerLevel);
            playerDataElemMap.put("player_sign", playerSign);
            playerDataElemMap.put("sign_ts", signTs);

            // Both image columns are set only when a sign-in id with a photo URL is given;
            // otherwise they stay unset.
            if (signInHuaweiId != null && signInHuaweiId.getPhotoUrl() != null) {
                String iconImageUri = signInHuaweiId.getPhotoUrl().toString();
                String hiResImageUri = jointHiResImageUri(iconImageUri);
                playerDataElemMap.put("icon_image_uri", iconImageUri);
                playerDataElemMap.put("hi_res_image_uri", hiResImageUri);
            }
        } catch (JSONException e) {
            HMSLog.e(TAG, "parsePlayer from json meet excveption");
            return null;
        }
        return playerDataElemMap;
    }

    // Builds the high-resolution image URI by appending the resolution suffix.
    private String jointHiResImageUri(String iconImageUri) {
        if (TextUtils.isEmpty(iconImageUri)) {
            return "";
        }
        return  iconImageUri + HI_RES_FLAG;
    }

    /**
     * Returns null for null or empty input, for an empty array, or when any element fails to
     * parse. Otherwise the buffer has one row per array element, in array order.
     */
    public AchievementBuffer parseAchievementData(String jsonData, Player player) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            if (jsonArray.length() > 0) {
                DataHolder.Builder builder = DataHolder.builder(achievementColumns);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is taken as a string and parsed again. An element that is not a
                    // JSON object raises JSONException, which discards the whole batch.
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    Map<String, Object> achievementDataElemMap = new HashMap<>(achievementColumns.length);
                    String achievementId = jsonObject.optString("achievementId");
                    int type = jsonObject.optInt("type");
                    String name = jsonObject.optString("name");
                    String description = jsonObject.optString("description");
                    String unlockedImageUri = jsonObject.optString("unlockedImageUrl");
                    String revealedImageUri = jsonObject.optString("revealedImageUrl");
                    int totalSteps = jsonObject.optInt("totalSteps");
                    int currentSteps = jsonObject.optInt("currentSteps");
                    int state = jsonObject.optInt("state");
                    long lastUpdatedTs = jsonObject.optLong("lastUpdatedTimestamp");
                    achievementDataElemMap.put("achievement_id", achievementId);
                    achievementDataElemMap.put("type", type);
                    achievementDataElemMap.put("name", name);
                    achievementDataElemMap.put("description", description);
                    achievementDataElemMap.put("unlocked_image_uri", unlockedImageUri);
                    achievementDataElemMap.put("revealed_image_uri", revealedImageUri);
                    achievementDataElemMap.put("total_steps", totalSteps);
                    achievementDataElemMap.put("current_steps", currentSteps);
                    // Formatting uses the default locale, so 1234 may become "1,234" or "1.234".
                    // The raw counts are kept in their own columns.
                    achievementDataElemMap.put("formatted_total_steps", NumberFormat.getInstance().format(totalSteps));
                    achievementDataElemMap.put("formatted_current_steps", NumberFormat.getInstance().format(currentSteps));
                    achievementDataElemMap.put("state", state);
                    achievementDataElemMap.put("last_updated_timestamp", lastUpdatedTs);
                    // With a null player, every player column in this row stays unset.
                    if (player != null) {
                        achievementDataElemMap.put("display_name", player.getDisplayName());
                        achievementDataElemMap.put("player_id", player.getPlayerId());
                        achievementDataElemMap.put("player_sign", player.getPlayerSign());
                        achievementDataElemMap.put("sign_ts", player.getSignTs());

                        // The level is written only when both the level info and its current level
                        // are present.
                        if (player.getLevelInfo() != null && player.getLevelInfo().getCurrentLevel() != null) {
                            achievementDataElemMap.put("player_level", player.getLevelInfo().getCurrentLevel().getLevelNumber());
                        }
                        if (player.getIconImageUri() != null) {
                            achievementDataElemMap.put("icon_image_uri", player.getIconImageUri().toString());
                        }
                        if (player.getHiResImageUri() != null) {
                            achievementDataElemMap.put("hi_res_image_uri", player.getHiResImageUri().toString());
                        }
                    }
                    builder.setDataForContentValuesHashMap((HashMap) achievementDataElemMap);

                }
                DataHolder dataHolder = builder.build(0, null);
                return new AchievementBuffer(dataHolder);
            }
        } catch (JSONException e) {
            HMSLog.e(TAG, "parseAchievementData from json meet excveption");
            return null;
        }
        return null;

    }

    /**
     * Follows the same rules as parseAchievementData: null for empty input, an empty array or any
     * malformed element, and otherwise one row per element.
     */
    public EventBuffer parseEventData(String jsonData, Player player) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            if (jsonArray.length() > 0) {
                DataHolder.Builder builder = DataHolder.builder(eventColumns);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    Map<String, Object> eventDataElemMap = new HashMap<>(eventColumns.length);
                    String eventId = jsonObject.optString("eventId");
                    String name = jsonObject.optString("name");
                    String description = jsonObject.optString("description");
                    String iconImageUrl = jsonObject.optString("iconImageUrl");
                    long value = jsonObject.optLong("value");
                    // formatted_value is stored exactly as the server sent it and is not formatted
                    // locally.
                    String formattedValue = jsonObject.optString("formattedValue");
                    int state = jsonObject.optInt("state");
                    eventDataElemMap.put("event_id", eventId);
                    eventDataElemMap.put("name", name);
                    eventDataElemMap.put("description", description);
                    eventDataElemMap.put("icon_image_url", iconImageUrl);
                    eventDataElemMap.put("value", value);
                    // Stored as a Boolean, not as the raw state number.
                    eventDataElemMap.put("is_visible", state == VISIBLE_STATE);
                    eventDataElemMap.put("formatted_value", formattedValue);
                    if (player != null) {
                        eventDataElemMap.put("display_name", player.getDisplayName());
                        eventDataElemMap.put("player_id", player.getPlayerId());
                        eventDataElemMap.put("player_sign", player.getPlayerSign());
                        eventDataElemMap.put("sign_ts", player.getSignTs());

                        if (player.getLevelInfo() != null && player.getLevelInfo().getCurrentLevel() != null) {
                            eventDataElemMap.put("player_level", player.getLevelInfo().getCurrentLevel().getLevelNumber());
                        }
                        if (player.getIconImageUri() != null) {
                            eventDataElemMap.put("icon_image_uri", player.getIconImageUri().toString());
                        }
                        if (player.getHiResImageUri() != null) {
                            eventDataElemMap.put("hi_res_image_uri", player.getHiResImageUri().toString());
                        }
                    }
                    builder.setDataForContentValuesHashMap((HashMap) eventDataElemMap);

                }
                DataHolder dataHolder = builder.build(0, null);
                return new EventBuffer(dataHolder);
            }
        } catch (JSONException e) {
            HMSLog.e(TAG, "parseEventData from json meet excveption");
            return null;
        }
        return null;

    }

    /**
     * Unlike the other parsers, this one has no up-front empty check. An empty string fails to
     * parse and yields null, and so does an empty array.
     */
    public ProductOrderBuffer parseProductOrderInfo(String jsonData) {

        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            if (jsonArray.length() > 0) {
                DataHolder.Builder builder = DataHolder.builder(productOrderInfoColumns);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, Object> productDataElemMap = new HashMap<>(productOrderInfoColumns.length);
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    String tradeId = jsonObject.optString("tradeId");
                    String productNo = jsonObject.optString("productNo");
                    String orderId = jsonObject.optString("orderId");
                    String sign = jsonObject.optString("sign");
                    productDataElemMap.put("trade_id", tradeId);
                    productDataElemMap.put("product_no", productNo);
                    productDataElemMap.put("order_id", orderId);
                    productDataElemMap.put("sign", sign);
                    builder.setDataForContentValuesHashMap((HashMap) productDataElemMap);
                }
                DataHolder dataHolder = builder.build(0, null);
                return new ProductOrderBuffer(dataHolder);
            }
        } catch (JSONException e) {
            HMSLog.e(TAG, "parsePlayer from json meet excveption");
            return null;
        }
        return null;
    }
}
