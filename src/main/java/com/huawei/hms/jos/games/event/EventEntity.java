/*
 * Holds one event's data (id, name, description, value, formatted value, visibility, icon URI and
 * player) as a plain value object. It is built either by copying another Event or by reading a
 * Parcel, and writeToParcel writes the fields in the same fixed order that the Parcel constructor
 * reads them back. The CharArrayBuffer getters pass the matching string to
 * CharArrayBufferUtil.copy, and freeze returns this same instance.
 */
package com.huawei.hms.jos.games.event;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;

/**
 * Event object
 *
 */
public class EventEntity implements Event, IMessageEntity {
    /**
     * Android uses this creator to rebuild entities through the private Parcel constructor, and to
     * size arrays of them.
     */
    public static final Parcelable.Creator<EventEntity> CREATOR = new Parcelable.Creator<EventEntity>() {
        @Override
        public EventEntity createFromParcel(Parcel in) {
            return new EventEntity(in);
        }

        @Override
        public EventEntity[] newArray(int size) {
            return new EventEntity[size];
        }
    };

    private String eventId;
    private String name;
    private String description;
    private long value;
    private String formattedValue;
    private boolean visible;
    private Uri iconImageUrl;
    private Player player;

    /**
     * Reads each getter of the given event once, so later changes to its plain fields are not seen
     * here; the Player is kept as the same reference.
     */
    EventEntity(Event event) {
        this.eventId = event.getEventId();
        this.name = event.getName();
        this.description = event.getDescription();
        this.iconImageUrl = event.getIconImageUri();
        this.value = event.getValue();
        this.formattedValue = event.getFormattedValue();
        this.visible = event.isVisible();
        this.player = event.getPlayer();
    }

    /**
     * The read order must match writeToParcel exactly: id, name, description, value, formatted
     * value, visible byte, player, then icon. Reordering one side alone shifts every later field.
     */
    private EventEntity(Parcel in) {
        this.eventId = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.value = in.readLong();
        this.formattedValue = in.readString();
        // Visibility travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
        this.visible = in.readByte() != 0;
        // This class's loader is used to find the Parcelable class of the stored Player, and of
        // the icon Uri on the next line.
        this.player = in.readParcelable(getClass().getClassLoader());
        this.iconImageUrl = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeLong(this.value);
        dest.writeString(this.formattedValue);
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeParcelable(this.player, flags);
        dest.writeParcelable(this.iconImageUrl, flags);
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public void getDescription(CharArrayBuffer charArrayBuffer) {
        CharArrayBufferUtil.copy(this.description, charArrayBuffer);
    }

    @Override
    public String getEventId() {
        return this.eventId;
    }

    @Override
    public Uri getIconImageUri() {
        return this.iconImageUrl;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void getName(CharArrayBuffer charArrayBuffer) {
        CharArrayBufferUtil.copy(this.name, charArrayBuffer);
    }

    @Override
    public Player getPlayer() {
        return this.player;
    }

    @Override
    public long getValue() {
        return this.value;
    }

    @Override
    public String getFormattedValue() {
        return this.formattedValue;
    }

    @Override
    public void getFormattedValue(CharArrayBuffer charArrayBuffer) {
        CharArrayBufferUtil.copy(this.formattedValue, charArrayBuffer);
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public Event freeze() {
        return this;
    }
}
