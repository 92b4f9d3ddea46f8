package com.huawei.hms.jos.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A standalone Player that holds its own field values instead of reading a DataHolder. For that
 * reason freeze returns this and isDataValid is always true.
 */
public final class PlayerEntity implements Player {

    public static final Parcelable.Creator<PlayerEntity> CREATOR = new Parcelable.Creator<PlayerEntity>() {
        @Override
        public PlayerEntity createFromParcel(Parcel source) {
            return new PlayerEntity(source);
        }

        @Override
        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };
    private static final String TAG = "PlayerEntity";
    private String displayName;
    private String signTs;
    private String playerSign;
    private String playerId;
    private Uri hiResImageUri;
    private Uri iconImageUri;
    private PlayerLevelInfo levelInfo;

    /**
     * Copies the values out of another Player, such as a PlayerRef, so the result no longer
     * depends on that player's DataHolder. The Uri and level-info references are shared with the
     * source, not duplicated.
     */
    public PlayerEntity(Player player) {
        this.displayName = player.getDisplayName();
        this.hiResImageUri = player.getHiResImageUri();
        this.iconImageUri = player.getIconImageUri();
        this.signTs = player.getSignTs();
        this.levelInfo = player.getLevelInfo();
        this.playerId = player.getPlayerId();
        this.playerSign = player.getPlayerSign();

    }

    private PlayerEntity(String displayName, String playerId, String signTs, String playerSign, Uri hiResImageUri, Uri iconImageUri, PlayerLevelInfo levelInfo) {
        this.displayName = displayName;
        this.signTs = signTs;
        this.playerId = playerId;
        this.hiResImageUri = hiResImageUri;
        this.iconImageUri = iconImageUri;
        this.levelInfo = levelInfo;
        this.playerSign = playerSign;

    }

    @Override
    public void getDisplayName(CharArrayBuffer charArrayBuffer) {
        CharArrayBufferUtil.copy(this.displayName, charArrayBuffer);
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public Uri getHiResImageUri() {
        return this.hiResImageUri;
    }

    @Override
    public Uri getIconImageUri() {
        return this.iconImageUri;
    }

    @Override
    public PlayerLevelInfo getLevelInfo() {
        return this.levelInfo;
    }

    @Override
    public String getPlayerId() {
        return this.playerId;
    }

    @Override
    public boolean hasHiResImage() {
        return this.hiResImageUri != null;
    }

    @Override
    public boolean hasIconImage() {
        return this.iconImageUri != null;
    }

    @Override
    public String getPlayerSign() {
        return playerSign;
    }

    @Override
    public String getSignTs() {
        return signTs;
    }

    /**
     * The read order must match writeToParcel exactly: the four strings, then level info, then the
     * high-resolution URI, then the icon URI. Reordering either side corrupts every field read
     * after the change.
     */
    private PlayerEntity(Parcel in) {
        this.displayName = in.readString();
        this.playerId = in.readString();
        this.signTs = in.readString();
        this.playerSign = in.readString();
        this.levelInfo = in.readParcelable(this.getClass().getClassLoader());
        this.hiResImageUri = in.readParcelable(this.getClass().getClassLoader());
        this.iconImageUri = in.readParcelable(this.getClass().getClassLoader());
    }

    @Override
    public Player freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }


    public int describeContents() {
        return 0;
    }

    /**
     * The write order is mirrored by the Parcel constructor above, and both must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayName);
        dest.writeString(this.playerId);
        dest.writeString(this.signTs);
        dest.writeString(this.playerSign);
        dest.writeParcelable(this.levelInfo, flags);
        dest.writeParcelable(this.hiResImageUri, flags);
        dest.writeParcelable(this.iconImageUri, flags);
    }


    /**
     * Missing strings become "" and a missing level becomes 0. Uri.parse("") returns a non-null
     * Uri, so hasHiResImage and hasIconImage report true even when the keys are absent. Returns
     * null on malformed JSON.
     */
    public static PlayerEntity fromJson(String jsonStr) {

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String displayName = jsonObject.optString("displayName");
            String playerId = jsonObject.optString("playerId");
            String signTs = jsonObject.optString("signTs");
            String playerSign = jsonObject.optString("playerSign");
            int playerLevel = jsonObject.optInt("playerLevel");
            PlayerLevel level = new PlayerLevel(playerLevel);
            PlayerLevelInfo levelInfo = new PlayerLevelInfo(level);
            String hiResUri = jsonObject.optString("hiResImageUri");
            Uri hiResImageUri = Uri.parse(hiResUri);
            String iconUri = jsonObject.optString("iconImageUri");
            Uri iconImageUri = Uri.parse(iconUri);
            return new PlayerEntity(displayName, playerId, signTs, playerSign, hiResImageUri, iconImageUri, levelInfo);

        } catch (JSONException e) {
            HMSLog.e(TAG, "PlayerEntity fromjson meet excveption");
            return null;
        }
    }
}
