/* Stand-in for the HMS DataBufferRef: reads the columns of one DataHolder row. */
package com.huawei.hms.common.data;

import android.database.CharArrayBuffer;
import android.net.Uri;

import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;

public class DataBufferRef {

    protected final DataHolder mDataHolder;
    protected final int mDataRow;

    public DataBufferRef(DataHolder dataHolder, int row) {
        mDataHolder = dataHolder;
        mDataRow = row;
    }

    public boolean isDataValid() {
        return mDataHolder != null && mDataRow >= 0 && mDataRow < mDataHolder.getCount();
    }

    public String getString(String column) {
        return mDataHolder.getString(column, mDataRow);
    }

    public int getInteger(String column) {
        return mDataHolder.getInteger(column, mDataRow);
    }

    public long getLong(String column) {
        return mDataHolder.getLong(column, mDataRow);
    }

    public boolean getBoolean(String column) {
        return mDataHolder.getBoolean(column, mDataRow);
    }

    /** The column's text as a Uri, or null when unset. */
    public Uri parseUri(String column) {
        String value = getString(column);
        return value == null ? null : Uri.parse(value);
    }

    /** Copies the given text (the callers pass a value, not a column name) into the buffer. */
    protected void copyToBuffer(String text, CharArrayBuffer buffer) {
        CharArrayBufferUtil.copy(text, buffer);
    }
}
