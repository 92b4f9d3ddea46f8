/* Stand-in for the games SDK's ProductOrderBuffer: one row per product order. */
package com.huawei.hms.jos.product;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;

public final class ProductOrderBuffer extends AbstractDataBuffer<DataBufferRef> {

    public ProductOrderBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    /** A view of the row; read its columns with getString. */
    @Override
    public DataBufferRef get(int position) {
        return new DataBufferRef(mDataHolder, position);
    }
}
