/* Stand-in for the games SDK's CharArrayBufferUtil: copies text into a CharArrayBuffer. */
package com.huawei.hms.jos.games.maneger;

import android.database.CharArrayBuffer;

public final class CharArrayBufferUtil {

    private CharArrayBufferUtil() {
    }

    /** Copies the text (null as empty), growing the buffer when it is too small. */
    public static void copy(String text, CharArrayBuffer buffer) {
        int length = text == null ? 0 : text.length();
        if (buffer.data == null || buffer.data.length < length) {
            buffer.data = new char[length];
        }
        if (length > 0) {
            text.getChars(0, length, buffer.data, 0);
        }
        buffer.sizeCopied = length;
    }
}
