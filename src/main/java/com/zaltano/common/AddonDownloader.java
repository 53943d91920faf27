/*
 * Runs as an AsyncTask, and the file name is passed as the first argument to execute. onPreExecute
 * shows pDialog on the main thread. doInBackground then copies the asset on a worker thread and
 * publishes percentages, which onProgressUpdate writes into pDialog. onPostExecute runs on the
 * main thread: it checks that the copy exists, calls moveFiles and keeps the second dialog up for
 * three seconds before notifying the listener. The constructor picks the dialog messages from
 * isBehaviorPack.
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
import android.os.Handler;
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

/**
 * Copies assets/files/<name> into external Download/, then hands it to Utils.moveFiles. The first
 * dialog shows copy progress, the second shows the apply step. mListener must be set before a
 * successful run, because hideProgressDialog2 calls it with no null check.
 */
public class AddonDownloader extends AsyncTask<String, Integer, String> {
    private ProgressDialog pDialog;
    private ProgressDialog mProgressDialog2;
    private Context mContext;
    private boolean result;
    private String mLocation;
    private String mDestination;
    DownloadFinishListener mListener;
    /**
     * Byte count used as the percentage denominator; its final value comes from in.available()
     * just before copying.
     */
    private long file_Size;
    private String mPath;
    private AssetManager assetManager;
    private String mFileName;
    /**
     * Running count of bytes copied so far, reset to 0 at the start of each copy.
     */
    private int total;
    private String title;
    boolean isBehaviorPack;

    public void setListener(DownloadFinishListener listener) {
        mListener = listener;
    }

    /**
     * Not cancelable, so the user cannot dismiss the dialog while moveFiles runs. The constructor
     * later replaces this message with a string resource.
     */
    private void initProgressDialog2(Context context) {
        mProgressDialog2 = new ProgressDialog(context);
        mProgressDialog2.setCancelable(false);
        mProgressDialog2.setMessage("Applying....");
    }

    private void showProgressDialog2() {
        if (mProgressDialog2 != null && !mProgressDialog2.isShowing()) {
            mProgressDialog2.show();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, which is the main thread because this is
     * reached from onPostExecute. After 3000 ms it dismisses the dialog and calls
     * mListener.onFinished.
     */
    private void hideProgressDialog2() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mProgressDialog2 != null && mProgressDialog2.isShowing()) {
                    mProgressDialog2.dismiss();
                }
                mListener.onFinished();
            }
        }, 3000);
    }

    /**
     * dialog and destination must be non-null, since both are dereferenced here.
     */
    public AddonDownloader(Context activity, ProgressDialog dialog, String location, String destination, boolean isBehaviorPack) {
        pDialog = dialog;
        mContext = activity;
        mLocation = location;
        this.isBehaviorPack = isBehaviorPack;
        mDestination = destination;
        initProgressDialog2(activity);
        // A destination such as ".../games/com.mojang/minecraftWorlds/" selects the playmap title;
        // any other path selects playaddon.
        if (mDestination.contains("minecraftWorlds")) {
            title = activity.getString(R.string.playmap);
        } else {
            title = activity.getString(R.string.playaddon);
        }
        if (isBehaviorPack) {
            dialog.setMessage(activity.getString(R.string.downloading_bp));
            mProgressDialog2.setMessage(activity.getString(R.string.applying_bp));
        } else {
            dialog.setMessage(activity.getString(R.string.downloading_rp));
            mProgressDialog2.setMessage(activity.getString(R.string.applying_rp));
        }
    }

    /**
     * id 1 builds the completion dialog: it has a title, a neutral button that launches
     * com.mojang.minecraftpe, and a Cancel button. If that package has no launch intent, the
     * button opens a second dialog with id 2, which only offers a dismiss button.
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

    public void showProgressDialog() {
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Uses hide() rather than dismiss(), so the caller's pDialog stays usable for another run.
     */
    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.hide();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    @Override
    protected String doInBackground(String... aurl) {
        try {
            // The target is <external storage>/Download/<name>; for example, "pack.mcaddon" is
            // written to .../Download/pack.mcaddon. mPath keeps that path for onPostExecute's
            // existence check.
            String path = Environment.getExternalStorageDirectory() + "/Download/";
            mPath = path + aurl[0];
            mFileName = aurl[0];
            assetManager = mContext.getAssets();
            try {
                // openFd throws IOException for compressed assets. That failure is only logged,
                // because file_Size is set again from the stream below.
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
                while ((read = in.read(buffer)) != -1) {
                    total = total + read;
                    if (file_Size > 0) {
                        // Percentage of the bytes copied, e.g. 512000 of 1024000 bytes gives 50.
                        // The int total limits files to 2 GB; the product is taken in long.
                        publishProgress((int) (total * 100L / file_Size));
                    }
                    out.write(buffer, 0, read);
                }
                if (in != null && out != null) {
                    in.close();
                    out.flush();
                    out.close();
                }
                // "done" signals success to onPostExecute. Any failure returns null, which
                // onPostExecute reports; the streams are then left open.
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
    protected void onProgressUpdate(Integer... progress) {
        // Values range from 0 to 100, which matches a ProgressDialog's default maximum of 100.
        pDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String status) {
        hideProgressDialog();
        // A null status only shows the toast here. The exists check below still runs, but it
        // cannot reach moveFiles without "done".
        if (status == null) {
            Toast.makeText(mContext, "Error! Try Again", Toast.LENGTH_SHORT).show();
        }
        File file = new File(mPath);
        // Only a file that exists in Download/ and a "done" result go on to moveFiles, under the
        // apply dialog. Otherwise both dialogs stay down.
        if (file.exists()) {
            // Repeating the hide is harmless because hideProgressDialog checks isShowing first.
            hideProgressDialog();
            if (status != null) {
                if (status.equalsIgnoreCase("done")) {
                    showProgressDialog2();
                    // moveFiles runs on the main thread while the apply dialog is showing. On
                    // success the dismissal and listener callback are deferred by
                    // hideProgressDialog2; on any other result the dialog closes at once.
                    if (Utils.moveFiles(mFileName, mLocation, mDestination).equalsIgnoreCase("success")) {
                        hideProgressDialog2();
                    } else {
                        mProgressDialog2.dismiss();
                        Toast.makeText(mContext, "Error! Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
