/* Stand-in for the HMS ads SDK's NativeAdLoader: answers from AdInventory on the main Looper. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.List;
import java.util.Map;

public class NativeAdLoader {

    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
        // Inventory videos need no download, so both values answer alike.
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * deviceType and useCache are ignored here, unlike the HMS loader, which requests ads from its
     * ad server.
     */
    public void loadAds(int deviceType, boolean useCache) {
        final NativeAdListener target = listener;
        final Map<String, List<INativeAd>> ads = AdInventory.nativeAds(adIds);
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
