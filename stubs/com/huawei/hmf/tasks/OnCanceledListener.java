/* Stand-in for the HMS task library's OnCanceledListener: written from this project's callers. */
package com.huawei.hmf.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
