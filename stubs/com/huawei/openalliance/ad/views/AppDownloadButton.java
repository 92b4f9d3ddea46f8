/* Stand-in for the HMS ads SDK's AppDownloadButton: shows "下载" for the bound app, "安装" once a click has fetched it. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.huawei.openalliance.ad.inter.data.AppInfo;

public class AppDownloadButton extends Button {

    private AppInfo appInfo;
    private boolean downloaded;

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void bind(AppInfo info, final OnClickListener adClick) {
        appInfo = info;
        downloaded = false;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adClick.onClick(v);
                downloaded = true;
                refreshStatus();
            }
        });
    }

    public void refreshStatus() {
        setText(appInfo == null ? "" : downloaded ? "安装" : "下载");
    }
}
