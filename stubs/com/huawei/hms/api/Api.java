/* Stand-in for the HMS Api descriptor: the API that a client is built with. */
package com.huawei.hms.api;

public class Api<O> {
}
