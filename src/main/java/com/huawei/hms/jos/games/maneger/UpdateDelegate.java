/*
 * Bridge activity delegate that reads an APK size from the activity's intent when the activity is
 * created. A positive size shows an install prompt with the size in megabytes; anything else shows
 * a failure notice. Install opens the market detail page of a fixed package through
 * AppUpdateManager. Install, cancel, confirm and dismissing the dialog all finish the activity
 * when it is still live. The remaining bridge callbacks do nothing, and getRequestCode returns 0.
 */
package com.huawei.hms.jos.games.maneger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.activity.IBridgeActivityDelegate;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.DecimalFormat;

/**
 * Update proxy, which will be displayed in the activity after the AppUpdateManager is invoked.
 *
 */
public class UpdateDelegate implements IBridgeActivityDelegate {
    private static final String TAG = "UpdateDelegate";
    /**
     * Bytes per megabyte, used to turn the byte size into the shown value.
     */
    private static final int ONE_MB = 1024 * 1024;
    /**
     * Two decimal places, always shown even when they are zero.
     */
    private static final String PATTERN = "0.00";
    /**
     * The last dialog built; each show method overwrites it.
     */
    private AlertDialog alertDialog;

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Intent data = activity.getIntent();
        if (data == null) {
            return;
        }

        // Stays 0 when the extra is missing or reading it throws, which leads to the failure
        // dialog.
        int apkSize = 0;
        try {
            apkSize = data.getIntExtra("app_assistant_apk_size", 0);
        } catch (Exception e) {
            HMSLog.e(TAG, "get AppAssistant_apk_size exception");
        }

        // Zero and negative sizes both count as a failed check.
        if (apkSize > 0) {
            showUpdateSuccessDialog(activity, apkSize);
        } else {
            showUpdateFailedDialog(activity);
        }
    }

    /**
     * The size arrives as a float, so the division below is in floating point. For example,
     * 5,242,880 bytes gives "5.00", and 3,000,000 bytes gives 2.861…, shown as "2.86".
     */
    private void showUpdateSuccessDialog(Activity activity, float apkSize) {
        int titleId = ResourceLoaderUtil.getStringId("hms_game_check_update_success_content");
        DecimalFormat df = new DecimalFormat(PATTERN);
        String realMBSize = df.format(apkSize / ONE_MB);
        // The formatted megabyte string fills the first format argument of the resource string.
        String title = activity.getResources().getString(titleId, realMBSize);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(title);
        int okStringId = ResourceLoaderUtil.getStringId("c_buoycircle_install");
        builder.setPositiveButton(okStringId, new DialogPositiveButtonListener(activity));
        int cancelStringId = ResourceLoaderUtil.getStringId("c_buoycircle_cancel");
        builder.setNegativeButton(cancelStringId, new DialogNegativeButtonListener(activity, alertDialog));
        // Dismissing the dialog with back or a tap outside it fires this listener, so that path
        // also finishes the activity.
        builder.setOnCancelListener(new DialogOnCancelListener(activity));
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The single confirm button uses the negative listener, so confirming cancels the dialog and
     * finishes the activity.
     */
    public void showUpdateFailedDialog(Activity activity) {
        int titleId = ResourceLoaderUtil.getStringId("hms_game_check_update_failed_content");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(titleId);
        int confirmStringId = ResourceLoaderUtil.getStringId("c_buoycircle_confirm");
        builder.setPositiveButton(confirmStringId, new DialogNegativeButtonListener(activity, alertDialog));
        builder.setOnCancelListener(new DialogOnCancelListener(activity));
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBridgeConfigurationChanged() {

    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onBridgeActivityDestroy() {

    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {

    }

    /**
     * Install button: opens the market page, then finishes the host activity if it is still live.
     */
    private static class DialogPositiveButtonListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        public DialogPositiveButtonListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The detail page is started from InnerActivityManager's current activity, which may
            // differ from this listener's activity.
            AppUpdateManager.get().jumpToAppDetail("com.huawei.gameassistant");
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    private static class DialogNegativeButtonListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final AlertDialog alertDialog;

        public DialogNegativeButtonListener(Activity activity,AlertDialog alertDialog) {
            this.activity = activity;
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // If the activity is already finishing or destroyed, nothing is done, and the dialog
            // is not cancelled here either.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The clicked dialog is cancelled before the activity finishes. The alertDialog
                // handed in was read before the dialog was built, so it is unset or an earlier one.
                if(dialogInterface != null){
                    dialogInterface.cancel();
                }
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activity on cancel; the guard skips the finish when the activity is already
     * finishing, as after a button click.
     */
    private static class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        private final Activity activity;

        public DialogOnCancelListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }
}
