/* Stand-in for the HMS ads SDK's native ad: a plain INativeAd the host builds; PPSNativeView marks it clicked. */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public class NativeAd implements INativeAd {

    private final int creativeType;
    private final String title;
    private final String label;
    private final String cta;
    private final List<ImageInfo> imageInfos;
    private final AppInfo appInfo;
    private final boolean expired;
    private volatile boolean clicked;

    public NativeAd(int creativeType, String title, String label, String cta, List<ImageInfo> imageInfos,
                    AppInfo appInfo, boolean expired) {
        this.creativeType = creativeType;
        this.title = title;
        this.label = label;
        this.cta = cta;
        this.imageInfos = imageInfos;
        this.appInfo = appInfo;
        this.expired = expired;
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getCta() {
        return cta;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    @Override
    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
