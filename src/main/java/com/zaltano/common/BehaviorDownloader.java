/*
 * Copies assets/files/<name> into external Download/ on a worker thread, then passes it to
 * Utils.moveFiles on the main thread. It shows no progress dialog and no listener is notified. The
 * only feedback is a toast when moveFiles fails. showDialog offers the same completion and launch
 * dialog as AddonDownloader, but this class never calls it itself. The file name is the first
 * argument to execute.
 */
package com.zaltano.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.zaltano.R;
import com.zaltano.utilz.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BehaviorDownloader extends AsyncTask<String, Integer, String> {
    private ProgressDialog pDialog;
    private Context mContext;
    private boolean result;
    private String mLocation;
    private String mDestination;
    private long file_Size;
    private String mPath;
    private AssetManager assetManager;
    private String mFileName;
    private int total;

    /**
     * Needs no dialog; the context supplies the assets and is used for toasts and alert dialogs.
     */
    public BehaviorDownloader(Context activity, String location, String destination) {
        mContext = activity;
        mLocation = location;
        mDestination = destination;
    }

    /**
     * id 1 adds a title, a neutral button that launches com.mojang.minecraftpe and a Cancel
     * button. If that package cannot be launched, the button opens a plain dialog with id 2
     * instead.
     */
    public void showDialog(String msg, String mTitle, final int id) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        if (id == 1) {
            alertDialog.setTitle(mContext.getResources().getString(R.string.item_complete_title));
        }
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mTitle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (id == 1) {
                            Intent tempIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                            if (tempIntent == null) {
                                showDialog(mContext.getString(R.string.app_mcpe_error), "OK", 2);
                                return;
                            }
                            mContext.startActivity(tempIntent);
                        }
                        dialog.dismiss();

                    }
                });
        if (id == 1) {
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        alertDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... aurl) {
        try {
            String path = Environment.getExternalStorageDirectory() + "/Download/";
            // mPath keeps the full target path so onPostExecute can check that the copy exists.
            mPath = path + aurl[0];
            mFileName = aurl[0];
            assetManager = mContext.getAssets();
            try {
                // openFd fails with IOException on compressed assets. This is only logged, and the
                // copy below still proceeds through open().
                AssetFileDescriptor fd = assetManager.openFd("files/" + mFileName);
                file_Size = fd.getLength();
                fd.close();
            } catch (IOException e) {
                Log.e("tag", e.getMessage());
            }
            System.out.println("File name => " + mFileName);
            try {
                InputStream in = assetManager.open("files/" + mFileName);

                file_Size = in.available();
                OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/Download/" + mFileName);

                byte[] buffer = new byte[1024];

                total = 0;
                int read;
                // Copies in 1024-byte chunks and publishes no progress, so total stays 0.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                if (in != null && out != null) {
                    in.close();
                    out.flush();
                    out.close();
                }
                // "done" is the only success value onPostExecute accepts; any exception falls
                // through to return null.
                return "done";
            } catch (Exception e) {
                result = false;
                Log.e("tag", e.getMessage());
            }
        } catch (Exception e) {
            result = false;
            Log.e("Error", e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String status) {
        // Nothing happens unless the copied file exists and the status is "done"; a null status
        // exits silently.
        File file = new File(mPath);
        if (file.exists()) {
            if (status != null) {
                if (status.equalsIgnoreCase("done")) {
                    // Only a moveFiles result other than "success", compared ignoring case,
                    // triggers the error toast.
                    if (!Utils.moveFiles(mFileName, mLocation, mDestination).equalsIgnoreCase("success")) {
                        Toast.makeText(mContext, "Error! Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
