/* Stand-in for the HMS ads SDK's IRewardAd: a rewarded ad that can be shown. */
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {

    boolean isValid();

    void show(Activity activity, IRewardAdStatusListener listener);
}
