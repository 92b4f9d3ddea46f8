/* Stand-in for the games SDK's PlayersClient. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;

public interface PlayersClient {
    Task<Player> getCurrentPlayer();
}
