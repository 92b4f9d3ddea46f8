/* Stand-in for the games SDK's GamesClient. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;

public interface GamesClient {
    Task<String> getAppId();

    Task<Void> setGravityForPopups(int gravity);
}
