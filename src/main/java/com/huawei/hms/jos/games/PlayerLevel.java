package com.huawei.hms.jos.games;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a single level number.
 */
public class PlayerLevel implements Parcelable {

    private int levelNumber;

    public PlayerLevel(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    /**
     * Reads the single int written by writeToParcel, so the two must stay in step.
     */
    protected PlayerLevel(Parcel in) {
        this.levelNumber = in.readInt();
    }

    public static final Creator<PlayerLevel> CREATOR = new Creator<PlayerLevel>() {
        @Override
        public PlayerLevel createFromParcel(Parcel in) {
            return new PlayerLevel(in);
        }

        @Override
        public PlayerLevel[] newArray(int size) {
            return new PlayerLevel[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.levelNumber);
    }

    public int getLevelNumber() {
        return levelNumber;
    }


}
