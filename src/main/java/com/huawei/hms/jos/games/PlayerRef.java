package com.huawei.hms.jos.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;

/**
 * Live view of one row in a DataHolder. Most getters read their column again on every call.
 */
public class PlayerRef extends DataBufferRef implements Player {
    /** writeToParcel writes a PlayerEntity, so a parcel that names this class reads one back. */
    public static final Parcelable.Creator<PlayerEntity> CREATOR = PlayerEntity.CREATOR;

    private PlayerLevelInfo playerLevelInfo;

    /**
     * Unlike the other getters, the level is read once here, at construction, and cached as level
     * info.
     */
    public PlayerRef(DataHolder dataHolder, int rowNum) {
        super(dataHolder, rowNum);
        int playingLevel = this.getInteger("player_level");
        PlayerLevel level = new PlayerLevel(playingLevel);
        this.playerLevelInfo = new PlayerLevelInfo(level);
    }

    public void getDisplayName(CharArrayBuffer bufferData) {
        this.copyToBuffer(this.getDisplayName(), bufferData);
    }

    public String getDisplayName() {
        return this.getString("display_name");
    }

    public Uri getHiResImageUri() {
        return this.parseUri("hi_res_image_uri");
    }

    public Uri getIconImageUri() {
        return this.parseUri("icon_image_uri");
    }

    public PlayerLevelInfo getLevelInfo() {
        return this.playerLevelInfo;
    }

    public String getPlayerId() {
        return this.getString("player_id");
    }

    public boolean hasHiResImage() {
        return this.getHiResImageUri() != null;
    }

    public boolean hasIconImage() {
        return this.getIconImageUri() != null;
    }

    @Override
    public String getPlayerSign() {
        return this.getString("player_sign");
    }

    @Override
    public String getSignTs() {
        return this.getString("sign_ts");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a PlayerEntity snapshot, so the receiver rebuilds the player with
        // PlayerEntity.CREATOR and needs no DataHolder.
        this.freeze().writeToParcel(dest, flags);
    }

    @Override
    public Player freeze() {
        // Copies the current row values into a standalone PlayerEntity that stays usable after the
        // buffer is released.
        return new PlayerEntity(this);
    }
}
