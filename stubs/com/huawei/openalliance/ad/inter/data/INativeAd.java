/* Stand-in for the HMS ads SDK's INativeAd: the data of a native ad. */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {

    int getCreativeType();

    String getTitle();

    String getLabel();

    String getCta();

    List<ImageInfo> getImageInfos();

    AppInfo getAppInfo();

    boolean isExpired();

    boolean isClicked();
}
