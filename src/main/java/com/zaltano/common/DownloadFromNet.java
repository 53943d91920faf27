package com.zaltano.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.zaltano.utilz.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a .zip from a URL into mLocation and moves it to mDestination. Return values:
 * "success" means the file already existed and was moved; the file name means it was freshly
 * downloaded; null means failure or a non-zip URL. A failed download leaves no file behind.
 */
public class DownloadFromNet extends AsyncTask<String, Integer, String> {
    private ProgressDialog pDialog;
    private Context mContext;
    private PowerManager.WakeLock mWakeLock;

    private boolean result;
    private String mLocation;
    private String mDestination;
    private String mFileName;

    /**
     * This is a void method, not a constructor, so it must be called explicitly before execute().
     * Otherwise mContext is null and onPreExecute throws.
     */
    public void DownloadFromNet(Context activity, ProgressDialog dialog, String location, String destination) {
        pDialog = dialog;
        mContext = activity;
        mLocation = location;
        mDestination = destination;
    }

    public void showpDialog() {
        if (pDialog != null && !pDialog.isShowing()) {
            if (pDialog.isShowing()) {
            }
        }
    }

    public void hidepDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.hide();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user presses the power button during download
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        showpDialog();
    }

    @Override
    protected String doInBackground(String... aurl) {

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // The file name is the text after the last '/'. A name with no '.' makes lastIndexOf
            // return -1 and substring throw, which the catch below turns into null.
            mFileName = aurl[0].substring(aurl[0].lastIndexOf("/") + 1);
            String ext = mFileName.substring(mFileName.lastIndexOf("."));
            if (ext.equals(".zip")) {
                File file = new File(mLocation + mFileName);
                if (file.exists()) {
                    // A file already present is moved without downloading; a failed move is a
                    // failure.
                    return Utils.moveFiles(mFileName, mLocation, mDestination).equalsIgnoreCase("success") ? "success" : null;
                } else {
                    URL url = new URL(aurl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    int lengthOfFile = connection.getContentLength();
                    Log.d("ANDRO_ASYNC", "Length of file: " + lengthOfFile);
                    // Streams through url.openStream(), which opens a second request separate from
                    // the connection used for the length.
                    input = new BufferedInputStream(url.openStream());

                    output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        if (lengthOfFile > 0) // only if total length is known
                            publishProgress((int) (total * 100 / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    return mFileName;
                }
            } else {
                return null;
            }

        } catch (Exception e) {
            if (output != null) new File(mLocation + mFileName).delete();

        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        // Reached after any exception. The exception is discarded.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String status) {
        // The wake lock is released whatever the result; the dialog is hidden only after a fresh
        // download whose move succeeds.
        mWakeLock.release();
        if (status != null) {
            if (status.equalsIgnoreCase("success")) {
                result = true;
            } else {
                if (Utils.moveFiles(status, mLocation, mDestination).equalsIgnoreCase("success")) {
                    hidepDialog();
                    result = true;
                }
            }
        }
    }
}
