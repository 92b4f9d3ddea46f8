/* Stand-in for the games SDK's EventBuffer: one row per event, read as an Event. */
package com.huawei.hms.jos.games.event;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayerRef;

public final class EventBuffer extends AbstractDataBuffer<Event> {

    public EventBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public Event get(int position) {
        return new EventRef(mDataHolder, position);
    }

    /** Live view of one event row. */
    private static final class EventRef extends DataBufferRef implements Event {

        EventRef(DataHolder dataHolder, int row) {
            super(dataHolder, row);
        }

        @Override
        public String getDescription() {
            return getString("description");
        }

        @Override
        public void getDescription(CharArrayBuffer buffer) {
            copyToBuffer(getDescription(), buffer);
        }

        @Override
        public String getEventId() {
            return getString("event_id");
        }

        @Override
        public Uri getIconImageUri() {
            return parseUri("icon_image_url");
        }

        @Override
        public String getName() {
            return getString("name");
        }

        @Override
        public void getName(CharArrayBuffer buffer) {
            copyToBuffer(getName(), buffer);
        }

        /** The row's player as a standalone copy (so it parcels), or null when the row has none. */
        @Override
        public Player getPlayer() {
            return getString("player_id") == null ? null : new PlayerRef(mDataHolder, mDataRow).freeze();
        }

        @Override
        public long getValue() {
            return getLong("value");
        }

        @Override
        public String getFormattedValue() {
            return getString("formatted_value");
        }

        @Override
        public void getFormattedValue(CharArrayBuffer buffer) {
            copyToBuffer(getFormattedValue(), buffer);
        }

        @Override
        public boolean isVisible() {
            return getBoolean("is_visible");
        }

        @Override
        public Event freeze() {
            return new EventEntity(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            freeze().writeToParcel(dest, flags);
        }
    }
}
