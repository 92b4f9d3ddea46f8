/* Stand-in for the HMS ads SDK's IRewardAdStatusListener: the steps of a shown rewarded ad. */
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {

    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onRewarded();

    void onAdClosed();

    void onAdError(int code, int extra);
}
