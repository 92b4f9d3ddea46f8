/* Stand-in for the HMS ads SDK's RewardAdLoader: answers from AdInventory on the main Looper. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;

public class RewardAdLoader {

    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * deviceType and useCache are ignored here; the HMS loader requests ads from its ad server
     * instead.
     */
    public void loadAds(int deviceType, boolean useCache) {
        final RewardAdListener target = listener;
        final Map<String, List<IRewardAd>> ads = AdInventory.rewardAds(adIds);
        AdInventory.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (ads.isEmpty()) {
                    target.onAdFailed(AdInventory.NO_FILL);
                } else {
                    target.onAdsLoaded(ads);
                }
            }
        });
    }
}
