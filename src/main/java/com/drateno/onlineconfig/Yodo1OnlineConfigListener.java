/*
 * Callback that receives the result code and data string of an online config fetch.
 */
package com.drateno.onlineconfig;

public interface Yodo1OnlineConfigListener {

    void getDataFinish(int code, String data);
}
