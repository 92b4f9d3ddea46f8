/* Stand-in for the games SDK's AnnotatedData: a result and whether it may be stale. */
package com.huawei.hms.jos.games;

public class AnnotatedData<T> {

    private final T data;
    private final boolean isStale;

    public AnnotatedData(T data, boolean isStale) {
        this.data = data;
        this.isStale = isStale;
    }

    public T get() {
        return data;
    }

    public boolean isStale() {
        return isStale;
    }
}
