/*
 * Declares the lifecycle hooks that a channel implementation receives: two application-level calls
 * and ten activity-level ones that mirror Android's own callbacks. Every method is abstract, so
 * each subclass must implement all twelve, even with empty bodies.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Application and activity lifecycle of a channel; the host forwards its calls here.
 */
public abstract class BasicAdapterBase {

    /**
     * Mirrors Application.attachBaseContext, which Android runs before Application.onCreate, so it
     * comes before onCreateApplication.
     */
    public abstract void attachBaseContextApplication(Application application, Context context);

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);
}
