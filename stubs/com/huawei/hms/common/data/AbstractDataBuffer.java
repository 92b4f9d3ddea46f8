/* Stand-in for the HMS AbstractDataBuffer: typed row access over a DataHolder. */
package com.huawei.hms.common.data;

public abstract class AbstractDataBuffer<T> {

    protected final DataHolder mDataHolder;

    protected AbstractDataBuffer(DataHolder dataHolder) {
        mDataHolder = dataHolder;
    }

    public int getCount() {
        return mDataHolder == null ? 0 : mDataHolder.getCount();
    }

    public abstract T get(int position);
}
