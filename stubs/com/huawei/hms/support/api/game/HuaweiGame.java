/* Stand-in for the HMS game API: float window over the activity and real-name certification from the signed-in account. */
package com.huawei.hms.support.api.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public final class HuaweiGame {

    public static final Api<?> GAME_API = new Api<>();

    private HuaweiGame() {
    }

    public static final class HuaweiGameApi {

        /** Action of the stand-in certification page; the host answers it through onActivityResult. */
        public static final String ACTION_CERTIFICATION = "com.huawei.hms.game.CERTIFICATION";
        /** Tag of the float view inside android.R.id.content. */
        public static final String FLOAT_TAG = "hms_float_window";
        /** Status when nobody is signed in: indentifyUser then answers an unknown age at once. */
        private static final int NOT_SIGNED_IN = 7001;

        private HuaweiGameApi() {
        }

        /** Adds one float view over the activity's content (none added if already there). */
        public static PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client, Activity activity) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content.findViewWithTag(FLOAT_TAG) == null) {
                int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
                View view = new View(activity);
                view.setTag(FLOAT_TAG);
                view.setBackgroundColor(Color.rgb(230, 80, 40));
                content.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
            }
            return new PendingResult<>(new ShowFloatWindowResult(new Status(0)));
        }

        public static void hideFloatWindow(HuaweiApiClient client, Activity activity) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            View view = content.findViewWithTag(FLOAT_TAG);
            if (view != null) {
                content.removeView(view);
            }
        }

        /** The certification page while an account is signed in. */
        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            if (HuaweiIdSignIn.getLastSignedInAccount(null) == null) {
                return new PendingResult<>(new CertificateIntentResult(new Status(NOT_SIGNED_IN, "not signed in"), null));
            }
            return new PendingResult<>(new CertificateIntentResult(new Status(0), new Intent(ACTION_CERTIFICATION)));
        }

        /** The signed-in account's age state: 1 adult, 0 minor, -1 unknown or nobody signed in. */
        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            SignInHuaweiId account = HuaweiIdSignIn.getLastSignedInAccount(null);
            int age = account == null ? -1 : account.getAgeState();
            return new PendingResult<>(new PlayerCertificationInfo(new Status(0), age));
        }
    }
}
