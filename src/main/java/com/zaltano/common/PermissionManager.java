package com.zaltano.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

/**
 * Asks for storage with request code 112: the given permission together with
 * READ_EXTERNAL_STORAGE, so the activity's onRequestPermissionsResult gets two results. When a
 * rationale is due, the message is shown first and the request follows its OK.
 */
public class PermissionManager {

    public static void checkPermissions(final Activity activity, String permission, String message) {
        // Results come back in this order, the given permission first and READ_EXTERNAL_STORAGE
        // second.
        final String[] permissions = {permission, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The rationale is checked only for the given permission, not for READ_EXTERNAL_STORAGE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request waits for OK; dismissing the dialog any other way makes
                            // no request.
                            ActivityCompat.requestPermissions(activity, permissions, 112);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 112);
        }
    }
}
