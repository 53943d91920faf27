package com.zaltano.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zaltano.MapApplication;
import com.zaltano.utilz.SkinsUtils;

import java.util.ArrayList;

/**
 * Loads the MapObject list from a JSON source, stores it in MapApplication, and returns it to the
 * listener on the main thread, or tells it there that the load failed.
 */
public class JsonFileLoader extends AsyncTask<String, Void, Void> {

    private final Context mContext;
    ProgressDialog progressDialog;
    OnFileLoadListener mListener;
    private ArrayList<MapObject> allList;
    private boolean isShowDialog;

    public JsonFileLoader(final Context context, final OnFileLoadListener listener, boolean showDialog) {
        mContext = context;
        mListener = listener;
        this.isShowDialog = showDialog;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }

    public interface OnFileLoadListener {
        void onFileLoaded(ArrayList<MapObject> objectArrayList);

        void onFailedToLoad();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created in every case but only shown when showDialog was true.
        if (progressDialog != null && isShowDialog) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            allList = SkinsUtils.getJsonList(mContext, params[0]);
            MapApplication.setMapObjectList(allList);
        } catch (Exception e) {
            e.printStackTrace();
            // allList stays null, so onPostExecute reports the failure on the main thread.
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (allList == null) {
            if (mListener != null) mListener.onFailedToLoad();
        } else {
            // The listener is used here without a null check, unlike the failure branch.
            mListener.onFileLoaded(allList);
        }
    }
}
