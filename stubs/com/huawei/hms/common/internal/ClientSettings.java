/* Stand-in for the HMS ClientSettings: only passed along by this project, so it holds nothing. */
package com.huawei.hms.common.internal;

public class ClientSettings {
}
