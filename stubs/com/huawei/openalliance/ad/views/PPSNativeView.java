/* Stand-in for the HMS ads SDK's PPSNativeView: a layout bound to a native ad; clicks on it or its registered views mark the ad clicked. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.NativeAd;

import java.util.List;

public class PPSNativeView extends LinearLayout {

    private INativeAd nativeAd;

    private final OnClickListener adClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (nativeAd instanceof NativeAd) {
                ((NativeAd) nativeAd).setClicked(true);
            }
        }
    };

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(adClick);
    }

    public void register(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void register(INativeAd nativeAd, List<View> clickableViews, NativeVideoView videoView) {
        this.nativeAd = nativeAd;
        for (View view : clickableViews) {
            view.setOnClickListener(adClick);
        }
    }

    /** Binds the button to an app-download ad (one with an AppInfo); false for any other ad. */
    public boolean register(AppDownloadButton button) {
        if (nativeAd == null || nativeAd.getAppInfo() == null) {
            return false;
        }
        button.bind(nativeAd.getAppInfo(), adClick);
        return true;
    }
}
