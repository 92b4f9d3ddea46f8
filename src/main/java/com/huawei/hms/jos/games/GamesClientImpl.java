package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.utils.Util;

import java.util.concurrent.Callable;

/**
 * Keeps the application context rather than the Activity passed in, so the background task reads
 * from a context with application lifetime.
 */
final class GamesClientImpl extends GamesBaseClientImpl implements GamesClient {

    private Context mBaseContext;

    public GamesClientImpl(Activity activity, SignInHuaweiId signInHuaweiId) {
        super(activity, signInHuaweiId);
        mBaseContext = activity.getApplicationContext();
    }

    public GamesClientImpl(Context context, SignInHuaweiId signInHuaweiId) {
        super(context, signInHuaweiId);
        mBaseContext = context.getApplicationContext();
    }

    @Override
    public Task<String> getAppId() {
        // The app id is resolved on a background thread, and the result arrives through the
        // returned Task.
        return Tasks.callInBackground(new Callable<String>() {
            @Override
            public String call() {
                return Util.getAppId(mBaseContext);
            }
        });
    }

    @Override
    public Task<Void> setGravityForPopups(int gravity) {

        return Tasks.callInBackground(new GamesClientCallable());
    }

    private static class GamesClientCallable implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            return null;
        }
    }

}
