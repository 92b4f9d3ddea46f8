/*
 * Turns the service's reply to an event load into the result of a task. On success it first asks a
 * PlayersClientImpl for the current player, then has the client parse the body with that player,
 * or with null if the lookup fails. The resulting buffer is wrapped with the stale flag. A null
 * buffer or a nonzero header code completes the task with an ApiException. Each branch also
 * reports an exit record to HiAnalyticsClient with the call's URI, transaction id and header
 * codes.
 */
package com.huawei.hms.jos.games.event;

import android.content.Context;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * Task for loading events.
 *
 */

public class EventLoadTaskApiCall extends TaskApiCall<GameHmsClient, AnnotatedData<EventBuffer>> {
    private static final String TAG = "AchievementsTaskApiCall";

    /**
     * Copied from isForceReload and passed as the second argument of every AnnotatedData result.
     */
    private boolean isStale;

    /**
     * Account used, together with context, to build the PlayersClient that looks up the current
     * player.
     */
    private SignInHuaweiId signInHuaweiId;

    private Context context;

    public EventLoadTaskApiCall(String uri, String reqJson, Context context, SignInHuaweiId signInHuaweiId,
        boolean isForceReload, String transactionId) {
        super(uri, reqJson, transactionId);
        this.isStale = isForceReload;
        this.signInHuaweiId = signInHuaweiId;
        this.context = context;
    }

    /**
     * On the success path the task completes later, in a player-task listener, after this method
     * has returned. The error path completes it right away.
     */
    @Override
    protected void doExecute(final GameHmsClient gameHmsClient, final ResponseErrorCode header, final String body,
        final TaskCompletionSource<AnnotatedData<EventBuffer>> taskCompletionSource) {
        HMSLog.i(TAG, "EventLoadTaskApiCall onResult " + header.getErrorCode());
        // Both codes must be zero. For example, status 0 with a nonzero error code takes the else
        // branch, and that error code becomes the exception's status.
        if (header.getStatusCode() == 0 && header.getErrorCode() == 0) {
            PlayersClient playersClient = new PlayersClientImpl(context, signInHuaweiId);
            Task<Player> playerTask = playersClient.getCurrentPlayer();
            playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    // The parse may return null, which is turned into an exception below instead
                    // of a null result.
                    EventBuffer buffer = gameHmsClient.parseEventData(body, player);
                    if (buffer != null) {
                        taskCompletionSource.setResult(new AnnotatedData<EventBuffer>(buffer, isStale));
                    } else {
                        // A body that could not be parsed is reported with the fixed code 7201 and
                        // the header's reason.
                        taskCompletionSource.setException(new ApiException(new Status(7201, header.getErrorReason())));
                    }
                    // The report is sent after the task is completed, and each listener sends its
                    // own.
                    HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
                        header.getStatusCode(), header.getErrorCode(),
                        Utils.getSDKVersionCode(gameHmsClient.getContext()));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Fall back to parsing without player data
                    EventBuffer buffer = gameHmsClient.parseEventData(body, null);
                    if (buffer != null) {
                        taskCompletionSource.setResult(new AnnotatedData<EventBuffer>(buffer, isStale));
                    } else {
                        taskCompletionSource.setException(new ApiException(new Status(7201, header.getErrorReason())));
                    }
                    HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
                        header.getStatusCode(), header.getErrorCode(),
                        Utils.getSDKVersionCode(gameHmsClient.getContext()));
                }
            });
        } else {
            // Passes the header's error code and reason through unchanged as the ApiException
            // status.
            taskCompletionSource
                .setException(new ApiException(new Status(header.getErrorCode(), header.getErrorReason())));
            HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
                header.getStatusCode(), header.getErrorCode(),
                Utils.getSDKVersionCode(gameHmsClient.getContext()));
        }
    }
}
