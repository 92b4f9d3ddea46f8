/* Stand-in for the HMS HmsClient: the base of the service clients. */
package com.huawei.hms.common.internal;

import android.content.Context;

public class HmsClient extends BaseHmsClient {

    public HmsClient(Context context, ClientSettings clientSettings,
            OnConnectionFailedListener onConnectionFailedListener, ConnectionCallbacks callbacks) {
        super(context, clientSettings, onConnectionFailedListener, callbacks);
    }
}
