/* Stand-in for the HMS task library's OnSuccessListener: written from this project's callers. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
