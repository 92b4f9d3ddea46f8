/* Stand-in for the games SDK's PlayersClientImpl: the signed-in account's player, signed with a SHA-256 hash. */
package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PlayersClientImpl extends GamesBaseClientImpl implements PlayersClient {

    /** Status of a player request made while nobody is signed in. */
    private static final int NOT_SIGNED_IN = 2;

    public PlayersClientImpl(Context context, SignInHuaweiId signInHuaweiId) {
        super(context, signInHuaweiId);
    }

    /**
     * Completes at once with the player of the account signed in now (not the one given to the
     * constructor): playerId = openId, signTs = now in millis, playerSign = hex SHA-256 of
     * playerId + signTs. Fails with an ApiException when nobody is signed in.
     */
    @Override
    public Task<Player> getCurrentPlayer() {
        SignInHuaweiId account = HuaweiIdSignIn.getLastSignedInAccount(null);
        if (account == null) {
            return Tasks.fromException(new ApiException(new Status(NOT_SIGNED_IN, "no signed-in account")));
        }
        try {
            String signTs = String.valueOf(System.currentTimeMillis());
            JSONObject json = new JSONObject();
            json.put("playerId", account.getOpenId());
            json.put("displayName", account.getDisplayName());
            json.put("signTs", signTs);
            json.put("playerSign", sha256Hex(account.getOpenId() + signTs));
            if (account.getPhotoUrl() != null) {
                json.put("iconImageUri", account.getPhotoUrl().toString());
            }
            return Tasks.<Player>fromResult(PlayerEntity.fromJson(json.toString()));
        } catch (JSONException | NoSuchAlgorithmException e) {
            return Tasks.fromException(e);
        }
    }

    private static String sha256Hex(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }
}
