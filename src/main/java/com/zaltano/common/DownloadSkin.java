/*
 * Copies one asset file to a destination on a background thread, then runs a timed "Applying...."
 * stage before notifying a listener. The destination comes from the constructor and the file name
 * from the first execute argument, and SkinsUtils.copyFileFromAssets does the copying. The
 * caller's progress dialog is shown in onPreExecute and hidden in onPostExecute. onPostExecute
 * then shows a second, non-cancelable dialog, which a Handler dismisses three seconds later before
 * calling onFinished.
 */
package com.zaltano.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.zaltano.utilz.SkinsUtils;

public class DownloadSkin extends AsyncTask<String, Integer, String>{

    private ProgressDialog pDialog;
    private Context mContext;
    private String mLocation,mPath,mFileName,mDestination;
    private boolean result;
    private long file_Size;
    private int total;
    private AssetManager assetManager;
    DownloadFinishListener mListener;
    private void initProgressDialog2(Context mContext){
        mProgressDialog2 = new ProgressDialog(mContext);
        mProgressDialog2.setCancelable(false);
        mProgressDialog2.setMessage("Applying....");
    }

    private void showProgressDialog2() {
        if (mProgressDialog2 != null && !mProgressDialog2.isShowing()) {
            mProgressDialog2.show();
        }
    }
    public void setListener(DownloadFinishListener listener){
        mListener=listener;
    }
    private ProgressDialog mProgressDialog2;

    private void hideProgressDialog2() {

        // This runs inside onPostExecute, so the Handler binds to the main thread's looper and the
        // delayed dismissal and callback run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog2!=null&&mProgressDialog2.isShowing()) {
                    mProgressDialog2.dismiss();
                }
                // The listener is called without a null check, so setListener must be called
                // before execute().
                mListener.onFinished();
            }
        }, 3000);

    }

    public DownloadSkin(Context context, ProgressDialog progressDialog, String copy_location) {
        pDialog = progressDialog;
        mContext = context;
        mDestination=copy_location;
        initProgressDialog2(context);
    }

    public void showProgressDialog() {
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }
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
        // Only the first argument is read, and calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException.
        mFileName = aurl[0];
        assetManager = mContext.getAssets();
        SkinsUtils.copyFileFromAssets(mFileName,mContext,mDestination);
        return null;
    }


    @Override
    protected void onPostExecute(String unused) {
        hideProgressDialog();
        showProgressDialog2();
        hideProgressDialog2();
    }
}
