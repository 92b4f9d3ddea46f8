/* Stand-in for the HMS API result base: carries the Status of a call. */
package com.huawei.hms.support.api.client;

public class Result {

    private final Status status;

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
