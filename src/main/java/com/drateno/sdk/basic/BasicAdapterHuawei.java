/*
 * Hooks the Huawei channel into the host SDK's application and activity lifecycle.
 * onCreateApplication reads the network mode into SdkConfigHuawei and registers the application
 * with HMS. onCreate builds and connects the shared static apiClient and starts an app update
 * check. Later callbacks reuse that state: onResume and onPause forward to the client and show or
 * hide the float button through the channel's UI adapter, onActivityResult hands results to the
 * Huawei account and pay adapters, and onStart compares the current player ID with the cached uid.
 * Until onCreate has run, apiClient is null and the callbacks that use it skip it.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.drateno.sdk.account.AccountAdapterHuawei;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.pay.PayAdapterHuawei;

import java.io.Serializable;
import java.lang.reflect.Method;

public class BasicAdapterHuawei extends BasicAdapterBase {

    /**
     * Shared with UIAdapterHuawei, which reads its connection state, reconnects it and disconnects
     * it before the process exits; null until the first onCreate.
     */
    public static HuaweiApiClient apiClient = null;

    @Override
    public void attachBaseContextApplication(Application application, Context context) {

    }

    @Override
    public void onCreateApplication(Application application) {
        // Only the exact value "online" turns online mode on. A missing or different value leaves
        // it false.
        String net = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkConfigHuawei.NETWORK_MODE);
        SdkConfigHuawei.ONLINE_NETWORK = "online".equals(net);

        HuaweiMobileServicesUtil.setApplication(application);
    }

    @Override
    public void onCreate(final Activity activity) {
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity, null);
        appsClient.init();

        YLog.i("HW onCreate HuaweiApiClient connect.+ checkVersion.");
        // Each onCreate replaces the static client; an earlier instance is disconnected first.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        // The callbacks run asynchronously after connect. The float button is shown from
        // onConnected because showFloatButton acts only on a connected client and otherwise just
        // starts another connect.
        apiClient = new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        YLog.i("HuaweiAPiClient onConncted.");
                        // The channel adapter is looked up by code at call time, so a missing
                        // registration simply skips the float button.
                        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigHuawei.CHANNEL_CODE);
                        if(adapter != null){
                            YLog.i("HW showFloatButton.");
                            adapter.getUIAdapter().showFloatButton(activity,true);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        YLog.i("HuaweiAPiClient onConnectionSuspended.");
                    }
                }).addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        YLog.i("HuaweiAPiClient onConnectionFailed.");
                    }
                }).build();
        apiClient.connect(activity);

        // 应用更新
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        // The update result arrives as Intent extras. Only an ApkUpgradeInfo under the
        // updatesdk_update_info key leads to the dialog; status, failcause and failreason are only
        // logged.
        client.checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // 获取更新状态码
                    int status = intent.getIntExtra("status", 40005);
                    int rtnCode = intent.getIntExtra("failcause", -1);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // instanceof is also false for a missing extra, so with no update only the
                    // status line below is logged.
                    if (info instanceof ApkUpgradeInfo) {
                        YLog.i("There is a new update");
                        // A failure while showing the dialog is caught and logged, and the status
                        // line is still written afterwards.
                        try {
                            ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                            AppUpdateClient client = JosApps.getAppUpdateClient(activity);
                            client.showUpdateDialog(activity, apkUpgradeInfo, false);
                            YLog.i("HW  checkUpdatePop success"); //检测更新，更新提示弹框弹出成功
                        } catch (Exception e) {
                            e.printStackTrace();
                            YLog.i("HW  checkUpdatePop failed.");  //检测更新，更新提示弹框弹出失败
                        }
                    }
                    YLog.i("onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                }
            }

            // Market install results and store errors are ignored.
            @Override
            public void onMarketInstallInfo(Intent intent) {}

            @Override
            public void onMarketStoreError(int responseCode) {}

            @Override
            public void onUpdateStoreError(int responseCode) {}
        });
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Nothing here filters by requestCode: every result goes to the account adapter and then
        // to the pay adapter, each only when it is the Huawei type.
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigHuawei.CHANNEL_CODE);
        if(adapter != null){
            YLog.i("HW onActivityResult.account:"+ adapter.getAccountAdapter());
            YLog.i("HW onActivityResult.payAdapter:"+ adapter.getPayAdapter());
            if (adapter.getAccountAdapter() instanceof AccountAdapterHuawei) {
                AccountAdapterHuawei accountHW = (AccountAdapterHuawei) adapter.getAccountAdapter();
                accountHW.onActivityResult(activity, requestCode, resultCode, data);
            }
            if(adapter.getPayAdapter() instanceof PayAdapterHuawei){
                PayAdapterHuawei payHW = (PayAdapterHuawei) adapter.getPayAdapter();
                payHW.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart(final Activity activity) {
        if(!"".equals(SdkConfigHuawei.uid)){ //再次检查uid是否不一致，不一致则重新newLogin 前提是initSdk后登录过（有缓存）
            // If the account adapter's static playersClient is still null, no comparison is made
            // and no login is attempted.
            if(AccountAdapterHuawei.playersClient != null){
                // The player lookup is asynchronous and only success is listened for. For example,
                // cached uid "A" and current player "B" lead to goLogin, while equal IDs do
                // nothing.
                AccountAdapterHuawei.playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        String nowId = player.getPlayerId();
                        if(!TextUtils.equals(nowId,SdkConfigHuawei.uid)){
                            goLogin(activity);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Forwards the resume to the client before showing the float button; onPause mirrors this
        // order and hides the button instead.
        if(apiClient != null){
            apiClient.onResume(activity);
        }
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigHuawei.CHANNEL_CODE);
        if(adapter != null){
            YLog.i("HW showFloatButton.");
            adapter.getUIAdapter().showFloatButton(activity,true);
        }
    }

    @Override
    public void onPause(Activity activity) {

        if(apiClient != null){
            apiClient.onPause(activity);
        }
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigHuawei.CHANNEL_CODE);
        if(adapter != null){
            YLog.i("HW showFloatButton.");
            adapter.getUIAdapter().showFloatButton(activity,false);
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Re-login runs only when ONLINE_NETWORK is false. The helper class is found by name and
     * login(Activity, boolean, int, String) is invoked on a new instance with false, 0 and an
     * empty string. Any lookup, instantiation or invocation failure is caught and only logged, so
     * no login happens.
     */
    private void goLogin(Activity activity){
        if(!SdkConfigHuawei.ONLINE_NETWORK){
            YLog.i("HW goLogin directly.newLogin user not equeal beforeOne");
            String className =  "com.drateno.android.sdk.helper.Yodo1AccountHelper";
            try {
                Class clz = Class.forName(className);
                YLog.i("HW  loginAccount name = "+ clz.getName());
                Method runMethod = clz.getDeclaredMethod("login", Activity.class, boolean.class, int.class, String.class);
                runMethod.invoke(clz.newInstance(), activity, false, 0, "");
            } catch (Exception e) {
                YLog.i("BasicAdapterhuawei login   未找到 ");
            }
        }
    }
}
