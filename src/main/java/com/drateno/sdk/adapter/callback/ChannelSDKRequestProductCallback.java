package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

/**
 * Result of a missing-order query: code 1 with the recovered orders, 0 with none.
 */
public interface ChannelSDKRequestProductCallback {

    void onResult(int code, List<ChannelPayInfo> products);
}
