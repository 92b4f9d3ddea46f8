/* Stand-in for the HMS task library's OnCompleteListener: written from this project's callers. */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
