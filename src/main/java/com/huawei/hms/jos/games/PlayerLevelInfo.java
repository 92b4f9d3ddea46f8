package com.huawei.hms.jos.games;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps the player's current level. getCurrentLevel returns null if the wrapper was built with
 * null.
 */
public class PlayerLevelInfo implements Parcelable {

    private PlayerLevel playerLevel;

    public PlayerLevelInfo(PlayerLevel playerLevel) {
        this.playerLevel = playerLevel;
    }

    /**
     * This class's loader is used to find PlayerLevel's CREATOR. A null level written by
     * writeParcelable is read back as null.
     */
    protected PlayerLevelInfo(Parcel in) {
        playerLevel = in.readParcelable(getClass().getClassLoader());
    }

    public static final Creator<PlayerLevelInfo> CREATOR = new Creator<PlayerLevelInfo>() {
        @Override
        public PlayerLevelInfo createFromParcel(Parcel in) {
            return new PlayerLevelInfo(in);
        }

        @Override
        public PlayerLevelInfo[] newArray(int size) {
            return new PlayerLevelInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.playerLevel, flags);
    }


    public PlayerLevel getCurrentLevel() {
        return playerLevel;
    }
}
