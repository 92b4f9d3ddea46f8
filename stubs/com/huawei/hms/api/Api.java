/* Stand-in for the HMS Api descriptor: names one API that a client is built with. */
package com.huawei.hms.api;

public class Api<O> {

    private final String apiName;

    public Api(String apiName) {
        this.apiName = apiName;
    }
}
