package com.huawei.hms.jos.games;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataHolder;

public final class PlayerBuffer extends AbstractDataBuffer<Player> {
    PlayerBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    /**
     * Each call creates a new row view over the shared holder. Nothing is cached.
     */
    public final Player get(int position) {
        return new PlayerRef(mDataHolder, position);
    }

}
