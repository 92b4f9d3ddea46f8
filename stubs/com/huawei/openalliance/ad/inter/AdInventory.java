/* Stand-in for the HMS ads SDK's ad server: the ads the host or a test offers per ad id, answered on the main Looper. */
package com.huawei.openalliance.ad.inter;

import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdInventory {

    /** Answer for ad ids that have nothing in the inventory. */
    public static final int NO_FILL = 204;

    private static final Map<String, List<INativeAd>> NATIVE_ADS = new HashMap<>();
    private static final Map<String, List<IRewardAd>> REWARD_ADS = new HashMap<>();

    private AdInventory() {
    }

    public static synchronized void putNativeAd(String adId, INativeAd ad) {
        add(NATIVE_ADS, adId, ad);
    }

    public static synchronized void putRewardAd(String adId, IRewardAd ad) {
        add(REWARD_ADS, adId, ad);
    }

    public static synchronized void clear() {
        NATIVE_ADS.clear();
        REWARD_ADS.clear();
    }

    static synchronized Map<String, List<INativeAd>> nativeAds(String[] adIds) {
        return find(NATIVE_ADS, adIds);
    }

    static synchronized Map<String, List<IRewardAd>> rewardAds(String[] adIds) {
        return find(REWARD_ADS, adIds);
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static <T> void add(Map<String, List<T>> store, String adId, T ad) {
        List<T> list = store.get(adId);
        if (list == null) {
            list = new ArrayList<>();
            store.put(adId, list);
        }
        list.add(ad);
    }

    private static <T> Map<String, List<T>> find(Map<String, List<T>> store, String[] adIds) {
        Map<String, List<T>> found = new HashMap<>();
        for (String adId : adIds) {
            List<T> list = store.get(adId);
            if (list != null && !list.isEmpty()) {
                found.put(adId, new ArrayList<>(list));
            }
        }
        return found;
    }
}
