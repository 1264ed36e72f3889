package com.calvenia.gamepredictor.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The app's one progress dialog and its validation alerts.
 */
public class Utility {
    private static ProgressDialog progressDialog;

    /**
     * Shows the progress dialog with the message; a dialog still showing is replaced.
     */
    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showValidationAlertToUser(Context context, String message) {
        showValidationAlertToUser(context, message, "", "OK");
    }

    /**
     * An alert with the message, dismissed by its button; an empty button text shows "OK".
     */
    public static void showValidationAlertToUser(Context context, String message, String title, String buttonText) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? "OK" : buttonText, null)
                .show();
    }
}
