/*
 * Copies the asset in doInBackground and reports percentages through onProgressUpdate to the
 * caller's progress dialog. onPostExecute then hides that dialog, and if the copied file exists
 * and the copy returned "done", it shows an "Applying...." dialog while Utils.moveFiles places the
 * file. On a "success" result the Applying dialog closes three seconds later and the listener's
 * onFinished runs. The constructor also picks a title string from the destination path. showDialog
 * builds a separate alert that can launch another installed app.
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
 * Copies files/<name> from assets into the public Download folder, then calls Utils.moveFiles to
 * place it at the destination. Progress is reported as a percentage of the asset size.
 */
public class ResourceDownloader extends AsyncTask<String, Integer, String> {

    private ProgressDialog pDialog;
    DownloadFinishListener mListener;
    public void setListener(DownloadFinishListener listener) {
        mListener=listener;
    }
    private boolean result;
    private long file_Size;
    private int total;
    private AssetManager assetManager;
    private String mFileName,mPath,title,mLocation,mDestination;
    private Context mContext;

    /**
     * Calls contains on destination, so a null destination throws here. A path containing the
     * checked folder name selects the play-map title, and anything else selects the add-on title.
     */
    public ResourceDownloader(Context context, ProgressDialog progressDialog, String copy_location,String destination) {
        pDialog = progressDialog;
        this.mContext = context;
        mLocation=copy_location;
        mDestination=destination;
        initProgressDialog2(context);
        if(mDestination.contains("minecraftWorlds"))
            title=context.getString(R.string.playmap);
        else
            title=context.getString(R.string.playaddon);
    }


    /**
     * With id 1 the alert gets the completion title, a Cancel button and a neutral button that
     * starts the launch intent for the named package. If that package has no launch intent, the
     * neutral button opens a second alert with id 2, whose button only dismisses it. Any other id
     * gives a message with a single dismissing button.
     */
    public void showDialog(String msg,String mTitle,final int id) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                mContext).create();

        if (id==1) {
            alertDialog.setTitle(mContext.getResources().getString(R.string.item_complete_title));
        }
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mTitle,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if(id==1){
                            Intent tempIntent = mContext.getPackageManager()
                                    .getLaunchIntentForPackage("com.mojang.minecraftpe");
                            if (tempIntent == null){
                                showDialog(mContext.getString(R.string.app_mcpe_error),"OK",2);
                                return;
                            }
                            mContext.startActivity(tempIntent);

                        }

                        dialog.dismiss();
                    }
                });

        if(id==1){
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {

                            dialog.dismiss();
                        }
                    }
            );
        }
        alertDialog.show();
    }


    private ProgressDialog mProgressDialog2;

    private void hideProgressDialog2() {


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onFinished runs only if the Applying dialog is still showing after the delay.
                // mListener is not null-checked, so setListener has to be called before the task
                // runs.
                if (mProgressDialog2!=null&&mProgressDialog2.isShowing()) {
                    mProgressDialog2.dismiss();
                    mListener.onFinished();
                }

            }
        }, 3000);

    }

    private void initProgressDialog2(Context context){
        mProgressDialog2 = new ProgressDialog(context);
        mProgressDialog2.setCancelable(false);
        mProgressDialog2.setMessage("Applying....");
    }

    private void showProgressDialog2() {
        if (mProgressDialog2 != null && !mProgressDialog2.isShowing()) {
            mProgressDialog2.show();
        }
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



        try {
            // mPath is kept for the existence check in onPostExecute. It names the same file that
            // the output stream below writes, though that path is built with "/" instead of
            // File.separator.
            String path = Environment.getExternalStorageDirectory()+File.separator+"Download"+File.separator ;
            mPath=path+aurl[0];
            mFileName = aurl[0];
            assetManager = mContext.getAssets();


            try {
                // The length read here is replaced by in.available() below, and an IOException
                // from openFd, such as on a compressed asset, is only logged.
                AssetFileDescriptor fd = assetManager.openFd("files"+File.separator+mFileName);
                file_Size = fd.getLength();
                fd.close();
            } catch(IOException e) {
                Log.e("tag", e.getMessage());
            }



            System.out.println("File name => " + mFileName);

            try {

                InputStream in = assetManager.open("files"+File.separator+mFileName);
                file_Size = in.available();

                OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/Download/" + mFileName);

                byte[] buffer = new byte[1024];
                total = 0;
                int length;

                // A size of 0 skips progress updates, which also avoids dividing by zero in the
                // percentage.
                if (file_Size > 0) {

                    while ((length = in.read(buffer)) != -1) {
                        total += length;
                        // Multiplying by 100L makes the product a long, so large files don't
                        // overflow int. For example, 512 bytes of 2048 gives 512*100/2048 = 25.
                        publishProgress((int) (total * 100L / file_Size));
                        out.write(buffer, 0, length);
                    }

                } else {

                    while ((length = in.read(buffer)) != -1) {
                        total += length;
                        out.write(buffer, 0, length);
                    }
                }

                if (in != null && out != null) {
                    in.close();
                    out.flush();
                    out.close();
                }

                // "done" is the only success value; every failure path returns null, which
                // onPostExecute reports.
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
        // pDialog is used here without the null check that the show and hide helpers make, so a
        // null dialog passed to the constructor fails on the first update.
        pDialog.setProgress(progress[0]);
    }




    @Override
    protected void onPostExecute(String status) {
        hideProgressDialog();
        if (status == null) {
            Toast.makeText(mContext, "Error! Try Again", Toast.LENGTH_SHORT).show();
        }

        // If the copied file is missing, or the copy failed, no dialog or listener follows.
        File file = new File(mPath);
        if (file.exists()) {

            hideProgressDialog();

            if (status != null && status.equalsIgnoreCase("done")) {

                showProgressDialog2();
                // This runs on the main thread, and the returned string is compared with "success"
                // ignoring case.
                String result = Utils.moveFiles(mFileName, mLocation, mDestination);
                // A null result from moveFiles would throw here.
                if (result.equalsIgnoreCase("success")) {

                    // Both the dismissal and the listener call come after the three-second delay
                    // in hideProgressDialog2.
                    hideProgressDialog2();

                } else {
                    // On failure the Applying dialog is dismissed and the listener is not called.
                    mProgressDialog2.dismiss();
                    Toast.makeText(mContext, "Error! Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
