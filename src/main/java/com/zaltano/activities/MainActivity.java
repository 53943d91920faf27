/*
 * Detail screen for one map. The map arrives as JSON in the launching intent, storage permission
 * is requested at once, and the action bar, image, title and HTML description are filled from the
 * parsed object. Tapping Install builds a new ResourceDownloader that works from the Download
 * folder into minecraftWorlds and reports progress through a shared dialog. When it is done it
 * calls onFinished, which asks that same downloader to show the completion dialog.
 */
package com.zaltano.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.MapApplication;
import com.zaltano.R;
import com.zaltano.common.DownloadFinishListener;
import com.zaltano.common.MapObject;
import com.zaltano.common.PermissionManager;
import com.zaltano.common.ResourceDownloader;
import com.zaltano.utilz.SkinsUtils;

/**
 * Map detail screen: shows the map, and Install copies its world from assets into the game's
 * minecraftWorlds folder, then offers to start the game.
 */
public class MainActivity extends AppCompatActivity implements DownloadFinishListener {
    private MapObject myMapObject;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the downloader of the latest Install tap. It is assigned before execute, so the
     * callback from that task can reach it; a second tap replaces it.
     */
    private ResourceDownloader mDownloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Parsed before anything else, because the action bar, image and texts below all read this
        // object.
        myMapObject = MapObject.fromJson(getIntent().getStringExtra(MapApplication.MY_OBJ));
        PermissionManager.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Public Storage permission allows us to download MapObject and Addon files. Please allow this permission");

        ActionBar actionbar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ((TextView) viewActionBar.findViewById(R.id.actionbar_textview)).setText(myMapObject.getName());
        actionbar.setCustomView(viewActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);

        ((ImageView) findViewById(R.id.map_image)).setImageResource(SkinsUtils.getResourceId(this, myMapObject.getImg(), "drawable"));
        ((TextView) findViewById(R.id.desc_title)).setText(myMapObject.getName());
        ((TextView) findViewById(R.id.txt_description)).setText(Html.fromHtml(myMapObject.getDescription()));

        // One dialog serves every Install tap. The user cannot dismiss it, and its bar runs from 0
        // to 100.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Downloading Map....");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);

        findViewById(R.id.btn_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap gets a new downloader, given the shared dialog, the Download folder as
                // its working place and the game's minecraftWorlds folder as its target.
                mDownloader = new ResourceDownloader(MainActivity.this, mProgressDialog, Environment.getExternalStorageDirectory() + "/Download/",
                        Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds");
                mDownloader.setListener(MainActivity.this);
                mDownloader.execute(myMapObject.getUrl_map());
            }
        });
    }

    @Override
    public void onFinished() {
        // The message and button text come from string resources; the downloader builds the dialog
        // itself.
        mDownloader.showDialog(getString(R.string.item_complete_msg), getString(R.string.playmap), 1);
    }
}
