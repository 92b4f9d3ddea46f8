/* Stand-in for the games SDK's AchievementBuffer: one row per achievement. */
package com.huawei.hms.jos.games.achievement;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;

public final class AchievementBuffer extends AbstractDataBuffer<DataBufferRef> {

    public AchievementBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    /** A view of the row; read its columns with getString, getInteger and the like. */
    @Override
    public DataBufferRef get(int position) {
        return new DataBufferRef(mDataHolder, position);
    }
}
