/*
 * Compares the app's built-in version code with the appVersion on the first AppSettings record
 * stored in Parse. The check runs in the background behind a progress dialog. The outcome goes to
 * the listener set with setListener: a match, an update needed (with the fetched settings), or an
 * error message. On success the Play Store URL is also saved to preferences.
 * showUpdradeAppAlertDialog can then use those settings to send the user to the store and close
 * the activity.
 */
package com.calvenia.gamepredictor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calvenia.gamepredictor.R;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class VersionCheck {
    /**
     * Every callback from the check goes to this field, so setListener has to run before
     * versionCodesMatch.
     */
    private VersionCheckDelegate mVersionCheckDelegate;

    public void setListener(VersionCheckDelegate versionCheckDelegate) {
        mVersionCheckDelegate = versionCheckDelegate;
    }

    /**
     * Always returns false at once; the real result arrives later through the stored listener.
     */
    public boolean versionCodesMatch(final Context context,
                                     final VersionCheckDelegate versionCheckDelegate) {
        String versionCodeOfApp = context.getResources().getString(R.string.app_version_code);
        // The app_version_code string resource must hold a plain integer, or parseInt throws
        // NumberFormatException.
        final int versionCode = Integer.parseInt(versionCodeOfApp);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("AppSettings");

        // The dialog is shown before the query starts and hidden first thing in the callback, on
        // every outcome.
        Utility.showProgressDialog(context, "Checking App Version", false);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject appSettings, ParseException exception) {
                Utility.hideProgressDialog();

                if (exception == null && appSettings != null) {
                    SharedPreferences prefs = context.getSharedPreferences(
                            "playStorePrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The URL is saved before the versions are compared, so it is stored whether
                    // or not an update is needed.
                    editor.putString("playStoreURL",
                            appSettings.getString("playStoreURL"));
                    // commit writes synchronously before the listener is notified.
                    editor.commit();
                    int appVersionFromParse = appSettings.getInt("appVersion");
                    // An exact match is required, so a local code of 5 against a stored 6, or 7
                    // against 6, both report an update as required.
                    if (versionCode == appVersionFromParse) {
                        mVersionCheckDelegate.versionUpdated();
                    } else {
                        mVersionCheckDelegate
                                .versionUpdateRequired(appSettings);
                    }
                } else {
                    // A connection failure gets the localized connection_failed text; any other
                    // Parse error passes its own message through.
                    if (exception.getCode() == ParseException.CONNECTION_FAILED) {
                        mVersionCheckDelegate
                                .versionCheckValidationError(context.getResources()
                                        .getString(R.string.connection_failed));
                    } else {
                        mVersionCheckDelegate
                                .versionCheckValidationError(exception.getMessage());
                    }
                }
            }
        });

        return false;
    }

    /**
     * The context is cast to Activity when the button is pressed, so it must be an Activity.
     */
    public static void showUpdradeAppAlertDialog(final Context context,
                                                 ParseObject appSettings) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        final String playStoreURL = appSettings.getString("playStoreURL");
        alertDialogBuilder
                .setMessage(context.getResources().getString(R.string.upgrade_app))
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_VIEW with the stored URL lets the system choose the app that
                        // opens the store page.
                        Intent playstore = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(playStoreURL));
                        context.startActivity(playstore);
                        ((Activity) context).finish();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
