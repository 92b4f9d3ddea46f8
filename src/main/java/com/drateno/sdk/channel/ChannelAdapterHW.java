/*
 * Describes the Huawei channel to the adapter framework: it reports the channel code from
 * SdkConfigHuawei, a fixed SDK version string, and the concrete classes for the account, basic,
 * pay and UI roles. The channel code is the key the other Huawei adapters pass to
 * ChannelAdapterFactory to find this channel again.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.account.AccountAdapterHuawei;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterHuawei;
import com.drateno.sdk.basic.SdkConfigHuawei;
import com.drateno.sdk.pay.PayAdapterHuawei;
import com.drateno.sdk.ui.UIAdapterHuawei;

public class ChannelAdapterHW extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        return SdkConfigHuawei.CHANNEL_CODE;
    }

    @Override
    public String getSDKVersion() {
        return "3.0.3.300";
    }

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterHuawei.class;
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterHuawei.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterHuawei.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        return UIAdapterHuawei.class;
    }
}
