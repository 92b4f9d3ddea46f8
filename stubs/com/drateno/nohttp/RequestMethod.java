/* Stand-in for the HTTP library's RequestMethod: the HTTP verbs the SDK uses. */
package com.drateno.nohttp;

public enum RequestMethod {
    GET, POST
}
