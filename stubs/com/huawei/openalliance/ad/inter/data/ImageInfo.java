/* Stand-in for the HMS ads SDK's ImageInfo: the url of an ad image. */
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {

    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
