/* Stand-in for the HMS TaskApiCall: one service call whose answer doExecute turns into a task result. */
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

public abstract class TaskApiCall<C, R> {

    private final String uri;
    private final String transactionId;

    /** The request JSON is not kept: the stand-in sends no request. */
    public TaskApiCall(String uri, String reqJson, String transactionId) {
        this.uri = uri;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public String getTransactionId() {
        return transactionId;
    }

    protected abstract void doExecute(C client, ResponseErrorCode header, String body, TaskCompletionSource<R> source);
}
