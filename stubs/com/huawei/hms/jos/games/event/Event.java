/* Stand-in for the games SDK's Event: a game event's id, texts, value, visibility and player. */
package com.huawei.hms.jos.games.event;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.huawei.hms.jos.games.Player;

public interface Event extends Parcelable {
    String getDescription();

    void getDescription(CharArrayBuffer buffer);

    String getEventId();

    Uri getIconImageUri();

    String getName();

    void getName(CharArrayBuffer buffer);

    Player getPlayer();

    long getValue();

    String getFormattedValue();

    void getFormattedValue(CharArrayBuffer buffer);

    boolean isVisible();

    boolean isDataValid();

    /** A copy that does not depend on a DataHolder. */
    Event freeze();
}
