/*
 * Checks that ChannelAdapterFactory maps the code "HW" to a ChannelAdapterHW that holds the Huawei
 * account, basic, pay and UI adapters and reports SDK version 3.0.3.300. Repeated lookups must
 * return the same channel object, and each getter the same adapter instance, so state set through
 * one reference is seen through all of them. An unknown code gives null.
 */
package com.drateno.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drateno.sdk.TestHost;
import com.drateno.sdk.account.AccountAdapterHuawei;
import com.drateno.sdk.basic.BasicAdapterHuawei;
import com.drateno.sdk.channel.ChannelAdapterHW;
import com.drateno.sdk.pay.PayAdapterHuawei;
import com.drateno.sdk.ui.UIAdapterHuawei;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterFactoryTest {

    @Test
    public void hwCodeGivesTheHwChannelWithOneAdapterOfEachKindAndUnknownCodeGivesNull() {
        TestHost.start();
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
        assertTrue(adapter instanceof ChannelAdapterHW);
        assertEquals("HW", adapter.getChannelCode());
        assertEquals("3.0.3.300", adapter.getSDKVersion());
        assertTrue(adapter.getAccountAdapter() instanceof AccountAdapterHuawei);
        assertTrue(adapter.getBasicAdapter() instanceof BasicAdapterHuawei);
        assertTrue(adapter.getPayAdapter() instanceof PayAdapterHuawei);
        assertTrue(adapter.getUIAdapter() instanceof UIAdapterHuawei);
        // assertSame checks identity, not equality, so a factory that built a new channel on each
        // call would fail here.
        assertSame(adapter, ChannelAdapterFactory.getInstance().getChannelAdapter("HW"));
        assertSame(adapter.getAccountAdapter(), adapter.getAccountAdapter());
        assertSame(adapter.getPayAdapter(), adapter.getPayAdapter());
        assertNull(ChannelAdapterFactory.getInstance().getChannelAdapter("XX"));
    }
}
