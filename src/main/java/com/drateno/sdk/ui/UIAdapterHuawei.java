/*
 * Implements the Huawei channel's UI actions on top of the client held in
 * BasicAdapterHuawei.apiClient. showFloatButton shows or hides the game float window when that
 * client is connected, and otherwise only starts a connect. exit wraps the base exit flow: on code
 * 1 it logs out through the channel's account adapter, reports to the caller and schedules the
 * process to end.
 */
package com.drateno.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.ShowFloatWindowResult;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.basic.BasicAdapterHuawei;
import com.drateno.sdk.basic.SdkConfigHuawei;
import com.drateno.sdk.kit.YLog;

public class UIAdapterHuawei extends UIAdapterBase {

    @Override
    public void showFloatButton(Activity activity, boolean visible) {
        YLog.i("HW  showFloatButton:"+visible);
        // With no client the call does nothing. When the client is not connected, the requested
        // visibility is dropped and only a connect starts; BasicAdapterHuawei's onConnected then
        // shows the button even if false was asked.
        if(BasicAdapterHuawei.apiClient != null){
            if (BasicAdapterHuawei.apiClient.isConnected()) {
                if(visible){
                    PendingResult<ShowFloatWindowResult> pendingRst = HuaweiGame.HuaweiGameApi.showFloatWindow(BasicAdapterHuawei.apiClient, activity);
                    // The result only logs its status code; a failed show is not retried.
                    pendingRst.setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                        @Override
                        public void onResult(ShowFloatWindowResult showFloatWindowResult) {
                            int code = showFloatWindowResult.getStatus().getStatusCode();
                            YLog.i("HW  if showFloatWindowResult code:"+code);
                        }
                    });
                }else{
                    HuaweiGame.HuaweiGameApi.hideFloatWindow(BasicAdapterHuawei.apiClient, activity);
                }
            }else{
                BasicAdapterHuawei.apiClient.connect(activity);
            }
        }
    }

    @Override
    public void exit(final Activity activity, final ChannelSDKCallback callback) {
        super.exit(activity, new ChannelSDKCallback() {
            @Override
            public void onResult(int code, int errorCode, String params) {
                // Only code 1 leads to logout and process exit; any other code goes straight to
                // the caller.
                if(code == 1){
                    ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigHuawei.CHANNEL_CODE);
                    boolean suc = false;
                    if(adapter != null){
                        AccountAdapterBase account = adapter.getAccountAdapter();
                        // logout receives the caller's callback. When it returns true the callback
                        // is left to logout; when false, the exit result is forwarded here.
                        suc = account.logout(activity,callback);
                        if(callback != null && !suc){
                            callback.onResult(code,errorCode,params);
                        }
                    }else if(callback != null){
                        callback.onResult(code,errorCode,params);
                    }
                    // Runs whatever the logout outcome, so the process ends even if the callback
                    // is never called.
                    killExit();
                }else {
                    if(callback != null){
                        callback.onResult(code,errorCode,params);
                    }
                }
            }
        });
    }

    /**
     * Posts to the main looper with a 750 ms delay, so messages already queued on the main thread
     * run first. It then disconnects the shared client and ends the process with status 0.
     */
    private void killExit(){
        YLog.i("HW killExit in sdk.");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(BasicAdapterHuawei.apiClient != null){
                    BasicAdapterHuawei.apiClient.disconnect();
                }
                YLog.i("HW call killSelf,in sdk.");
                System.exit(0);
            }
        }, 750);
    }
}
