/* Stand-in for the HMS bridge activity delegate: the hooks a bridge activity forwards. */
package com.huawei.hms.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public interface IBridgeActivityDelegate {
    void onBridgeActivityCreate(Activity activity);

    void onBridgeConfigurationChanged();

    boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data);

    void onBridgeActivityDestroy();

    int getRequestCode();

    void onKeyUp(int keyCode, KeyEvent event);
}
