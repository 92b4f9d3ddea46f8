/* Stand-in for the HMS task library's OnFailureListener: written from this project's callers. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
