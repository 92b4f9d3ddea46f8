/* Stand-in for the games SDK's Player: a game player's identity, sign and images. */
package com.huawei.hms.jos.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

public interface Player extends Parcelable {
    String getDisplayName();

    void getDisplayName(CharArrayBuffer buffer);

    Uri getHiResImageUri();

    Uri getIconImageUri();

    PlayerLevelInfo getLevelInfo();

    String getPlayerId();

    boolean hasHiResImage();

    boolean hasIconImage();

    String getPlayerSign();

    String getSignTs();

    /** A copy that does not depend on a DataHolder. */
    Player freeze();

    boolean isDataValid();
}
