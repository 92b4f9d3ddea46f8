/* Stand-in for the HMS ConnectionResult: handed to listeners when a connection fails. */
package com.huawei.hms.api;

public class ConnectionResult {
}
