package com.drateno.sdk.adapter;

import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the channel adapter "com.drateno.sdk.channel.ChannelAdapter" + code by name and keeps it.
 */
public class ChannelAdapterFactory {

    private static final ChannelAdapterFactory instance = new ChannelAdapterFactory();
    private final Map<String, ChannelAdapterBase> adapters = new HashMap<>();

    private ChannelAdapterFactory() {}

    public static ChannelAdapterFactory getInstance() {
        return instance;
    }

    /** The adapter of the channel code, or null when no such class exists. */
    public synchronized ChannelAdapterBase getChannelAdapter(String code) {
        ChannelAdapterBase adapter = adapters.get(code);
        if (adapter == null) {
            try {
                Class<?> clz = Class.forName("com.drateno.sdk.channel.ChannelAdapter" + code);
                adapter = (ChannelAdapterBase) clz.getDeclaredConstructor().newInstance();
                adapters.put(code, adapter);
            } catch (Exception e) {
                YLog.e("ChannelAdapterFactory no adapter for channel " + code);
            }
        }
        return adapter;
    }
}
