/* Stand-in for the HMS certification info: a Status and the adult state (1 adult, 0 minor, -1 unknown). */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo extends Result {

    private final int adult;

    public PlayerCertificationInfo(Status status, int adult) {
        super(status);
        this.adult = adult;
    }

    public int hasAdault() {
        return adult;
    }
}
