/*
 * Gives a channel's UI layer an abstract float-button switch and a default exit confirmation that
 * subclasses may override. exit builds a modal AlertDialog from the library's string resources and
 * reports the user's choice through the callback.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drateno.libs.drateno_libs_adapter.R;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.YLog;

/**
 * UI functions of a channel: the float button and the exit dialog.
 */
public abstract class UIAdapterBase {

    public abstract void showFloatButton(Activity activity, boolean visible);

    /**
     * Default exit dialog: yes answers (1, 0, ""), no answers (0, 0, "").
     */
    public void exit(Activity activity, final ChannelSDKCallback callback) {
        YLog.i("UIAdapterBase exit dialog");
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // user has to answer with one of the two buttons.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(activity.getString(R.string.drateno_string_dialog_exit_message))
                .setPositiveButton(activity.getString(R.string.drateno_string_dialog_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs; with a null callback
                        // the button only closes the dialog.
                        dialog.dismiss();
                        if (callback != null) callback.onResult(1, 0, "");
                    }
                })
                .setNegativeButton(activity.getString(R.string.drateno_string_dialog_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) callback.onResult(0, 0, "");
                    }
                })
                .show();
    }
}
