/* Stand-in for the HMS ads SDK's rewarded ad: plays through at once (shown, completed, rewarded, closed); valid until shown. */
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public class RewardAd implements IRewardAd {

    private boolean shown;

    @Override
    public boolean isValid() {
        return !shown;
    }

    @Override
    public void show(Activity activity, IRewardAdStatusListener listener) {
        shown = true;
        listener.onAdShown();
        listener.onAdCompleted();
        listener.onRewarded();
        listener.onAdClosed();
    }
}
