/*
 * Fetches a remote JSON configuration for the app, caches it in a local file and shared
 * preferences, and serves single values from that cache. The intended order is init, which stores
 * the app key and context, fills the channel and SDK fields and resets the stored data identifier
 * when the app key, package or version changed; then initConfig, which captures the last known
 * location; then getOnlineConfig. getOnlineConfig starts a worker thread with a message queue that
 * POSTs a signed JSON body to buildEnvUrl. Error code 0 writes fresh data, 10 keeps the cache, and
 * anything else falls back to a CDN file that is accepted only when its data identifier is newer.
 * getJsonData and getConfigParam read the cached file through a memoized object, and most state is
 * static, so it is shared by every caller until onDestroy resets part of it.
 */
package com.drateno.onlineconfig;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Only one instance is handed out by getInstance, but most fields are static, so values written
 * through init or initConfig are visible to all code in the process.
 */
public class Yodo1OnlineConfig {

    private Yodo1OnlineConfig(){}

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static Yodo1OnlineConfig instance;

    private static final String TAG = "[Yodo1OnlineConfig] ";
    private static final String URL_ONLINECONFIG_CDN = "https://cdn.example/configfiles/";

    private static final String URL_ONLINECONFIG_PRODUCT = "https://config.example/config/getDataV2/";
    private static final String URL_ONLINECONFIG_TEST = "http://config-test.example:8080/config/getDataV2";
    /**
     * Static and read at request time, so a URL passed to setBuildEnvironment applies to every
     * later POST, not only the next one.
     */
    private static String buildEnvUrl = URL_ONLINECONFIG_PRODUCT;
    /**
     * init reads the three manifest metadata values only while ChannelCode is empty, so a caller
     * that sets ChannelCode first also keeps whatever SDKVersion and SDKTyoe hold.
     */
    public static String ChannelCode = "";
    public static String SDKVersion = "";
    public static String SDKTyoe = "";

    /**
     * These strings are shared-preferences keys, except KEY_CACHE_FILE_JSON, which names the
     * cached JSON file read and written by JsonCacheUtils.
     */
    private static final String KEY_DATA_IDENTIFER = "data_identifer";
    private static final String KEY_CACHE_FILE_JSON = "onlineconfig";   //缓存文本名称onlineconfig.json
    private static final String KEY_LOCATION_IDENTIFER = "location_identifer";
    private static final String KEY_LOCATION_IDENTIFER_TTL = "location_identifer_ttl";

    private static final String KEY_TIMESTAMP_GETDATA = "timestamp_getdata";
    private static final String KEY_GAME_APPK = "game_appkey";
    private static final String KEY_GAME_PACKAGE_NAME = "game_packagename";
    private static final String KEY_GAME_VERSION_NAME = "game_version";
    private static final String KEY_GAME_CHANNEL_CODE = "game_channelcode";
    private static final String  KEY_ONLINECONFIG_TESTDEVICE = "OnlineConfigParams_TestDevice";//是否测试设备，boolean 类型
    private static final String  KEY_ONLINECONFIG_TESTDEVICE_SOURCE = "OnlineConfigParams_TestDeviceSource"; //测试设备来源
    private static final String  KEY_ONLINECONFIG_TEST_INFO = "OnlineConfigParams_TestInfo"; //SP中对应的数据

    /**
     * Set by both init and initConfig; every preferences, cache and location call uses it, and
     * getJsonData and hasData return early while it is null.
     */
    private static Context context;
    private static String appKey;
    private static String appPackageName;
    private static String appVersionName;
    /**
     * Milliseconds at which the last server request started; 0 means none yet, or that the
     * throttle was lifted after a failure or by onDestroy.
     */
    private static long time = 0;

    /**
     * Stay empty until getLocation finds a last known fix, and are sent in every request body
     * either way.
     */
    private static String location_lng = "";
    private static String location_lat = "";

    /**
     * Memoized parse results; once set, they are returned without re-reading, and only onDestroy
     * clears them.
     */
    private JSONObject dataObj = null;
    private JSONObject testObj = null;

    /**
     * Instance field that makes init run once until onDestroy sets it back to false.
     */
    private boolean initialized = false;

    public static Yodo1OnlineConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if(instance == null){
            synchronized (Yodo1OnlineConfig.class) {
                if(instance == null){
                    instance = new Yodo1OnlineConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Takes a full endpoint URL, which replaces the static default for every later request.
     */
    public void setBuildEnvironment(String buildEnvironment) {
        buildEnvUrl = buildEnvironment;
    }

    private String getOnlineConfigUrl() {
        return buildEnvUrl;
    }

    /**
     * Builds the request body and posts it; the listener receives the converted response on
     * success and on failure alike, so the caller decides whether to fall back.
     */
    private void getOnlineConfig(final Yodo1RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a message queue; loop() at the end keeps the thread
                // running that queue until the reply, or the CDN reply after it, has been handled
                // and the looper is quit.
                Looper.prepare();
                // The advertising ID is tried first; an exception or an empty result falls back to
                // the platform device ID.
                String deviceId = null;
                try {
                    deviceId = Yodo1DeviceUtils.getGoogleAdId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = Yodo1DeviceUtils.getDeviceId(context);
                }

                // The chosen ID is persisted under YDEVICEID before the request goes out.
                Yodo1SharedPreferences.put(context, "YDEVICEID", deviceId);
                String data_identifer = Yodo1SharedPreferences.getString(context, KEY_DATA_IDENTIFER);
                // An empty value or the literal text "null" both become "0", which tells the
                // server there is no known data version yet.
                if (TextUtils.isEmpty(data_identifer) || "null".equals(data_identifer)) {
                    data_identifer = "0";
                }

                // A missing cache file forces identifier "0" and persists it, so the server sends
                // full data instead of answering that the device is already up to date.
                String resultText = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
                if (TextUtils.isEmpty(resultText)) {
                    YLog.d("onineconfig.json not exist " );
                    data_identifer = "0";
                    Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, data_identifer);
                } else {
                    YLog.d("onineconfig.json exist " + resultText.length());
                }

                // One timestamp string is reused for the signature, the TTL check and the request
                // body, so all three agree.
                String timestamp = "" + System.currentTimeMillis();
                // The server can recompute the MD5 from the same concatenation, so the field order
                // and the fixed suffix must match what it expects.
                String signMixString = appKey + appVersionName + ChannelCode + timestamp +"SIGN_SALT_PLACEHOLDER";
                String sign = MD5EncodeUtil.MD5Encode(signMixString);

                // location_identifer超过缓存时间(小时)后需要移除.
                String location_identifer = Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER);
                if (!TextUtils.isEmpty(location_identifer)) {
                    String location_identifer_ttl = Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER_TTL);
                    String timestamp_getdata = Yodo1SharedPreferences.getString(context, KEY_TIMESTAMP_GETDATA);
                    try {
                        long hrs = Long.parseLong(location_identifer_ttl);
                        long tstamp_getdata = Long.parseLong(timestamp_getdata);
                        long tstamp = Long.parseLong(timestamp);
                        // The stored TTL is in hours; with TTL "24" the limit is 24*60*60*1000 =
                        // 86,400,000 ms, so a last fetch 25 hours ago clears the location
                        // identifier and sends data identifier "0".
                        if (tstamp - tstamp_getdata > hrs * 60 * 60 * 1000) {
                            location_identifer = "";
                            data_identifer = "0";
                            Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER, location_identifer);
                        }
                    } catch (NumberFormatException e) {
                        location_identifer = "";
                    }
                } else {
                    location_identifer = "";
                }

                //params
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("game_appkey", appKey);
                    dataJson.put("device_id", deviceId);
                    dataJson.put("version", appVersionName);
                    dataJson.put("channel", ChannelCode);
                    dataJson.put("sdk_type", SDKTyoe); //渠道类型
                    dataJson.put("sdk_version", SDKVersion); //sdk 版本号
                    dataJson.put("data_identifer", data_identifer);
                    dataJson.put("location_identifer", location_identifer);
                    dataJson.put("location_lng", location_lng);
                    dataJson.put("location_lat", location_lat);
                    dataJson.put("timestamp", timestamp);
                    dataJson.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = getOnlineConfigUrl();
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                // The JSON is sent as the raw body with a text/plain type, not as form parameters.
                request.setDefineRequestBody(dataJson.toString(), "text/plain;charset=UTF-8");

                YLog.d(TAG + "Request body: " + dataJson.toString());
                YLog.d(TAG + "Sending POST request to " + request.url());

                // Success and failure both go through getResponseObject with argument 1 and reach
                // the same listener; the CDN request passes 0 instead.
                Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        YLog.d(TAG + "Connect onSucceed, the response: " + response.get());
                        Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                        listener.onYodo1RequestComplete(resp);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        YLog.d(TAG + "Connect onFailed");
                        Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                        listener.onYodo1RequestComplete(resp);
                    }
                }, false);
                // Blocks this worker thread, running its queue until a completion handler calls
                // Looper.myLooper().quit().
                Looper.loop();
            }
        }).start();
    }

    /**
     * 获取配置数据
     * @return JSONObject
     * @throws JSONException
     */
    public JSONObject getJsonData() throws JSONException {
        // Returns null before init or initConfig has set a context.
        if (context == null) {
            return null;
        }
        // After the first load the same object is returned, even if a later fetch has rewritten
        // the cache file.
        if (dataObj != null) {
            return dataObj;
        }
        // With no cached file dataObj stays null and null is returned, so callers must check for
        // it.
        String data = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
        if (!TextUtils.isEmpty(data)) {
            dataObj = new JSONObject(data);
        }
        return dataObj;
    }

    /**
     * 获取本地存储的测试相关设备信息
     * @return JSONObject
     * @throws JSONException
     */
    public JSONObject getJsonTestData() throws JSONException {
        // Parsed from the test_list JSON that the server or CDN paths store in preferences, and
        // memoized like dataObj.
        if (testObj != null) {
            return testObj;
        }
        String testListStr = Yodo1SharedPreferences.getString(context, KEY_ONLINECONFIG_TEST_INFO);
        if (!TextUtils.isEmpty(testListStr)) {
            testObj = new JSONObject(testListStr);
        }
        return testObj;
    }

    /**
     * 判断是否有数据
     */
    public boolean hasData() {
        // Reads the cache file on every call instead of using dataObj, so it reflects the latest
        // write.
        if (context == null) {
            return false;
        }
        String data = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
        return !TextUtils.isEmpty(data);
    }

    /**
     * 获取在线参数
     * @param listener 在线参数回调接口
     */
    public void getOnlineConfig(final Yodo1OnlineConfigListener listener) {
        // 检查appKey是否为空
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        // 检查时间间隔是否小于20分钟...
        if (System.currentTimeMillis() - time < 20 * 60 *1000) {
            return;
        }

        // The time is recorded before the request starts, so a second call during the fetch is
        // dropped by the check above.
        time = System.currentTimeMillis();
        getOnlineConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                // A failed connection can yield a null string, which takes the CDN branch below.
                String resMsg = responseObject.getResponseString();
                YLog.d(TAG + "onYodo1RequestComplete, the response string: " + resMsg);
                try {
                    if (resMsg != null) {
                        JSONObject jsonObj = new JSONObject(resMsg);
                        // optInt gives 0 when error_code is absent, so a body without that key is
                        // handled as fresh data.
                        int errorCode = jsonObj.optInt("error_code");
                        if (errorCode == 0) {
                            // 返回正确的在线参数
                            String data_identifer = jsonObj.optString("data_identifer");
                            String location_identifer = jsonObj.optString("location_identifer");
                            String location_identifer_ttl = jsonObj.optString("location_identifer_ttl");

                            // The new identifier is sent on the next request, so the server can
                            // answer code 10 when nothing has changed.
                            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, data_identifer); //data_identifer
                            // location_identifer 是不需要每次覆盖存储的
                            String localLocation_identifer = Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER);
                            if (TextUtils.isEmpty(localLocation_identifer)) {
                                Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER, location_identifer); //location_identifer
                            }
                            // The TTL is overwritten on every successful response, unlike the
                            // location identifier.
                            Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER_TTL, location_identifer_ttl); //location_identifer_ttl

                            boolean is_test_model = jsonObj.optBoolean("is_test_model");

                            String device_source = jsonObj.optString("device_source");

                            JSONObject testListObj = jsonObj.optJSONObject("test_list");

                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE, is_test_model); //is_test_model
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE_SOURCE, device_source);//device_source
                            // The stored test list is replaced only when the response carries one;
                            // otherwise the previous list remains for getJsonTestData.
                            if (testListObj != null) {
                                Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TEST_INFO, testListObj.toString());
                            }

                            // The two test fields are added into the data object before caching,
                            // so readers of getJsonData see them as ordinary keys.
                            JSONObject objData = jsonObj.optJSONObject("data");
                            objData.put("is_test_model", is_test_model);//添加测试机字段
                            objData.put("device_source", device_source);//添加测试用户

                            JsonCacheUtils.writeJson(context, objData, KEY_CACHE_FILE_JSON);
                            // This write time is what the TTL check compares against on the next
                            // request.
                            Yodo1SharedPreferences.put(context, KEY_TIMESTAMP_GETDATA, "" + System.currentTimeMillis()); //timestamp_getdata
                            listener.getDataFinish(errorCode, objData.toString());
                            sendMsg();
                            // Ends the worker thread's loop; it has to run on that thread, which
                            // owns the looper.
                            Looper.myLooper().quit();
                        } else if (errorCode == 10) {
                            // 参数已经是最新
                            YLog.d(TAG + "onYodo1RequestComplete, 本地参数已是最新，无需更新");
                            // Code 10 hands the listener the cached text unchanged, with no write.
                            String onlineconfig = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(errorCode, onlineconfig);
                            sendMsg();
                            Looper.myLooper().quit();
                        } else {
                            // 其他异常错误码,需获取CDN链接获取静态参数
                            String error = jsonObj.optString("error");
                            YLog.d(TAG + "onYodo1RequestComplete, 获取在线参数异常, 需获取静态参数, ErrorCode: " + errorCode + ", Error: " + error);
                            // Clearing the time lifts the 20-minute throttle, so a later call can
                            // retry the server after this fallback.
                            time = 0;
                            getCdnOnlineConfig(listener);
                        }
                    } else { //接口返回null,需获取静态参数
                        time = 0;
                        getCdnOnlineConfig(listener);
                    }
                } catch (JSONException e) {
                    YLog.d(TAG + "onYodo1RequestComplete, json解析异常, 需获取静态参数, message: " + e.getMessage() + ", cause: " + e.getCause());
                    time = 0;
                    getCdnOnlineConfig(listener);
                }
            }
        });
    }


    /**
     * 获取配置数据
     * @param key 键
     * @param defaultValue 默认值
     * @return string
     */
    public String getConfigParam(String key, String defaultValue) {
        // An absent key or an empty string both yield the default; with cached {"ads":""} and
        // default "on" the result is "on".
        String result = defaultValue;
        try {
            JSONObject obj = getJsonData();
            if (obj != null && !TextUtils.isEmpty(obj.optString(key))) {
                result = obj.optString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YLog.d(TAG + "getConfigParam " + key + " = " + result);
        return result;
    }


    /**
     * 初始化, 避免多次初始化
     */
    public void init(Context context, String appKey) {
        // After the first call, later calls, even with another app key, are ignored until
        // onDestroy clears the flag.
        if(initialized) {
            return;
        }
        initialized = true;

        // appKey and context are static, so these assignments replace the values for every caller.
        this.appKey = appKey;
        this.context = context;

        if(TextUtils.isEmpty(ChannelCode)){
            ChannelCode = Yodo1CommonUtils.getMetedataStr(context, "Yodo1ChannelCode");
            SDKVersion  = Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKVersion");
            SDKTyoe     = Yodo1CommonUtils.getMetedataStr(context,"Yodo1SDKType");
        }
        // If the manifest has no channel code either, "Default" is used both in the signature and
        // in the request.
        if(TextUtils.isEmpty(ChannelCode)){
            ChannelCode = "Default";
        }

        YLog.v("*********** Drateno Info ***********");
        YLog.v("App Key: " + appKey);
        YLog.d("Publish Channel: " + ChannelCode);
        YLog.v("Sdk Type: " + SDKTyoe);
        YLog.v("Sdk Version: " + SDKVersion);
        YLog.v("*********** Drateno Info ***********");

        // 变量赋值
        this.appPackageName = SysUtils.getPackageName(context);
        this.appVersionName = SysUtils.getVersionName(context);

        // 纠偏data_identifer策略
        //  若appkey，packagename，versionname与本地存储的数据不同，重置data_identifer为零。
        String localAppKey = Yodo1SharedPreferences.getString(context, KEY_GAME_APPK);
        String localAppPackageName = Yodo1SharedPreferences.getString(context, KEY_GAME_PACKAGE_NAME);
        String localAppVersionName = Yodo1SharedPreferences.getString(context, KEY_GAME_VERSION_NAME);

        // data_identifier重置
        if (!TextUtils.isEmpty(localAppKey) && !(localAppKey.equals(appKey))) {
            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }
        if (!TextUtils.isEmpty(localAppPackageName) && !(localAppPackageName.equals(appPackageName))) {
            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }
        if (!TextUtils.isEmpty(localAppVersionName) && !(localAppVersionName.equals(appVersionName))) {
            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }

        // 存储玩家的游戏配置信息
        Yodo1SharedPreferences.put(context, KEY_GAME_APPK,appKey);
        Yodo1SharedPreferences.put(context, KEY_GAME_PACKAGE_NAME,appPackageName);
        Yodo1SharedPreferences.put(context, KEY_GAME_VERSION_NAME,appVersionName);
        Yodo1SharedPreferences.put(context, KEY_GAME_CHANNEL_CODE,ChannelCode);
    }

    /**
     * 设置上下文并获取定位信息
     * @param context 上下文
     */
    public void initConfig(Context context) {
        // Replaces the context and reads the location, but sets neither appKey nor the init flag;
        // it has to run before getOnlineConfig for coordinates to be sent.
        this.context = context;
        getLocation();
    }

    /**
     * 获取CDN在线参数数据
     * @param listener 在线参数回调接口
     */
    private void getCdnOnlineConfig(final Yodo1OnlineConfigListener listener) {
        // Parses the CDN file and compares its identifier with the stored one; it always ends by
        // quitting the worker thread's looper.
        getCdnOnlineConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                YLog.d(TAG + "CDN onYodo1RequestComplete, the response string:" + resMsg);
                try {
                    if (resMsg != null) {
                        JSONObject jsonObj = new JSONObject(resMsg);
                        String data_identifer = jsonObj.optString("data_identifer");
                        YLog.d(TAG + "CDN onYodo1RequestComplete data_identifer : " + data_identifer);
                        String location_identifer = jsonObj.optString("location_identifer");
                        YLog.d(TAG + "CDN onYodo1RequestComplete location_identifer : " + location_identifer);
                        String localData_identifer = Yodo1SharedPreferences.getString(context, KEY_DATA_IDENTIFER);
                        if (TextUtils.isEmpty(localData_identifer) || "null".equals(localData_identifer)) {
                            localData_identifer = "0";
                        }

                        // Both identifiers are compared as numbers: CDN "5" against stored "3"
                        // replaces the cache, while "3" against "3" keeps it. A non-numeric value
                        // throws and ends in the catch.
                        if (Long.parseLong(data_identifer) > Long.parseLong(localData_identifer)) { // data表示有更新时的处理
                            JSONObject objData = jsonObj.optJSONObject("data");
                            boolean is_test_model = jsonObj.optBoolean("is_test_model");
                            String device_source = jsonObj.optString("device_source");
                            JSONObject testListObj = jsonObj.optJSONObject("test_list");
                            if (testListObj != null) {
                                Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TEST_INFO, testListObj.toString());
                            }
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE, is_test_model);
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE_SOURCE, device_source);
                            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, data_identifer);
                            // Unlike the server path, the data is cached as received, with the
                            // test flags held only in preferences, and the last-fetch time is not
                            // updated.
                            JsonCacheUtils.writeJson(context, objData, KEY_CACHE_FILE_JSON);
                            // The CDN path reports code 0 whether the data was replaced or read
                            // from the cache; -1 with "" means no body, unparseable JSON or a
                            // non-numeric identifier.
                            listener.getDataFinish(0, objData.toString());
                        } else {
                            // When the CDN data is not newer, the cached text is returned
                            // unchanged.
                            String onlineConfig = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(0, onlineConfig);
                        }
                        sendMsg();
                    } else {
                        listener.getDataFinish(-1, "");
                    }
                } catch (JSONException | NumberFormatException e) {
                    YLog.d(TAG + "CDN onYodo1RequestComplete, json解析异常, message: "+ e.getMessage() + ", cause: " + e.getCause());
                    listener.getDataFinish(-1, "");
                }
                // Runs after every outcome, including errors, so the looped worker thread always
                // ends.
                Looper.myLooper().quit();
            }
        });
    }

    /**
     * Requests a static file whose name comes from the MD5 of the app key; unlike the server
     * request, no method or body is given.
     */
    private void getCdnOnlineConfig(final Yodo1RequestListener listener) {
        // CDN configuration file path: URL_ONLINECONFIG_CDN + MD5(appKey) + ".json"
        String url = URL_ONLINECONFIG_CDN + MD5EncodeUtil.MD5Encode(appKey) + ".json";
        Request<String> request = NoHttp.createStringRequest(url);

        YLog.d(TAG + "Connecting to the CDN configuration, the request url: " + request.url());

        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "Connect CDN configuration onSucceed, the response: " + response.get());
                // Argument 0 here, where the server request uses 1; both results go to the same
                // kind of listener.
                Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(0, response);
                listener.onYodo1RequestComplete(resp);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "Connect CDN configuration onFailed");
                Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(0, response);
                listener.onYodo1RequestComplete(resp);
            }
        }, false);
    }

    /**
     * Declared permissions are checked before runtime grants, and either coarse or fine location
     * is enough. Only the last known fix is read, GPS first and then network, with no new location
     * request; any exception leaves the previous values.
     */
    private void getLocation() {
        try {
            String[] PERMISSIONS_COARSE_LOCATION = {
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            String[] PERMISSIONS_FINE_LOCATION = {
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            boolean hasCoarseLocationPermission = Yodo1PermissonUtils.hasPermissionForManifest(context, PERMISSIONS_COARSE_LOCATION);
            boolean hasFineLocationPermission = Yodo1PermissonUtils.hasPermissionForManifest(context, PERMISSIONS_FINE_LOCATION);
            if (!hasCoarseLocationPermission && !hasFineLocationPermission) {
                YLog.d("[Yodo1OnlineConfig] getLocation Manifest中缺少 ACCESS_COARSE_LOCATION 定位权限");
            } else {
                hasCoarseLocationPermission = Yodo1PermissonUtils.hasPermission(context, PERMISSIONS_COARSE_LOCATION);
                hasFineLocationPermission = Yodo1PermissonUtils.hasPermission(context, PERMISSIONS_FINE_LOCATION);
                if (!hasCoarseLocationPermission && !hasFineLocationPermission) {
                    YLog.d("[Yodo1OnlineConfig] getLocation 当前应用未授权获取到定位权限");
                } else {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    //通过GPS获取位置
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        YLog.d("[Yodo1OnlineConfig] getLocation 当前GPS定位经纬度为: getLatitude = "+ location.getLatitude()+", getLongitude = "+ location.getLongitude());
                        // Rounds to two decimals with Locale.US so the separator is always a dot;
                        // a longitude of 116.3975 becomes "116.40".
                        location_lng = String.format(Locale.US, "%.2f", location.getLongitude()); // 经度
                        location_lat = String.format(Locale.US, "%.2f", location.getLatitude()); // 纬度
                    }else{
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            YLog.d("[Yodo1OnlineConfig] getLocation 当前网络定位经纬度为: getLatitude = "+ location.getLatitude()+", getLongitude = "+ location.getLongitude());
                            location_lng = String.format(Locale.US, "%.2f", location.getLongitude()); // 经度
                            location_lat = String.format(Locale.US, "%.2f", location.getLatitude()); // 纬度
                        }
                    }
                }
            }
        } catch (Exception e) {
            YLog.d(TAG + "getLocation 当前定位异常");
        }
    }


    private void sendMsg() {
    }

    /**
     * 重置状态
     */
    public void onDestroy () {
        // Clears the init flag, the throttle, the memoized objects and the coordinates, but keeps
        // context, appKey, the channel fields and all stored preferences and cache.
        initialized = false;
        time = 0;

        dataObj = null;
        testObj = null;

        location_lng = "";
        location_lat = "";
    }

}
