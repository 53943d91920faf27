/*
 * Shows the detail screen for one add-on item, which arrives as JSON in the launching intent, and
 * runs its install as a chain of downloads. An image slider and a title overlay move with an
 * observable scroll view to give a parallax header. The install button checks the network and
 * whether the target game is installed, lets the user pick among several resource packs, and may
 * show an interstitial ad before initDownloader starts an AddonDownloader for the behavior pack.
 * onFinished then chains the resource-pack download and finally offers to launch the game. The
 * fields btnClicked, mPosition, rpFile, mResourcePack, isBehaviorPack, showingAdLater and
 * canShowRating carry this flow across ad callbacks, where the ad listener resumes the postponed
 * step.
 */
package com.zaltano.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.zaltano.MapApplication;
import com.zaltano.R;
import com.zaltano.adapters.ResourceAdapter;
import com.zaltano.common.AddonDownloader;
import com.zaltano.common.DownloadFinishListener;
import com.zaltano.common.ItemClickSupport;
import com.zaltano.common.MapObject;
import com.zaltano.common.PermissionManager;
import com.zaltano.common.ResourceModel;
import com.zaltano.sliding.BaseActivity;
import com.zaltano.sliding.ChildAnimationExample;
import com.zaltano.utilz.AdManager;
import com.zaltano.utilz.SkinsUtils;
import com.nineoldandroids.view.ViewHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener four ways: download-stage completion from AddonDownloader, scroll
 * callbacks for the parallax header, and click and page events from the slider.
 */
public class AddonsActivity extends BaseActivity implements DownloadFinishListener, ObservableScrollViewCallbacks, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private static final String TAG = "FlexibleSpaceWithImage";

    private boolean isBtnRatePressed = false;
    /**
     * Being static, this flag is shared by every instance of the activity and outlives any one of
     * them; moreApps sets it when the store cannot be opened offline.
     */
    private static boolean isOnMoreApps = false;
    private boolean installed = false;
    /**
     * 1 means the install button started the flow and 2 means the skins button did; a
     * Cancel-triggered ad resets it to 0. The ad-close callback acts only when it is 1.
     */
    private int btnClicked;
    private AssetManager assetManager;
    private SharedPreferences mSharedPreferences;
    /**
     * Starts true; onBackPressed clears it so that closing the next ad finishes the activity
     * instead of resuming an install.
     */
    private boolean canShowRating = true;
    private boolean isAdLoaded = false;
    private boolean isAdShown = false;
    /**
     * Set when the completion dialog's play button showed an ad, so that the ad-close callback
     * launches the game instead of downloading again.
     */
    private boolean showingAdLater = false;
    private boolean counter = true;
    private Button mBtnInstall, mBtnMoreApps, mBtnSkins;
    private MapObject myMapObject;
    private boolean ratingDialogPressed = false;
    private RelativeLayout layoutMainMenu;
    private ProgressDialog mProgressDialog;
    /**
     * Index of the resource pack chosen in dialogList, or -1 until a pick is made; the ad-close
     * callback reads it only when there is more than one pack.
     */
    private int mPosition = -1;
    /**
     * Name of the single resource pack file, set by the install click and passed by showAd to
     * initDownloader.
     */
    private String rpFile = "";
    private SliderLayout mDemoSlider;
    /**
     * True while the behavior-pack stage is the one running or next to run; onFinished uses it to
     * tell which stage just ended.
     */
    private boolean isBehaviorPack = true;
    /**
     * Remembered by initDownloader so that onFinished can start the second, resource-pack stage
     * after the behavior pack is done.
     */
    private String mResourcePack = "";

    /**
     * Written only by onRequestPermissionsResult; on API 23 and later, initDownloader downloads
     * only when this is true.
     */
    private boolean isGranted = false;

    private ObservableScrollView mScrollView;
    private TextView mTitleView;
    private TextView mDescriptionView;
    private View mOverlayView;
    /**
     * Together with mActionBarSize, this sets the scroll range over which onScrollChanged fades
     * the overlay in.
     */
    private int mFlexibleSpaceImageHeight;
    private int mActionBarSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addon);
        // The ad listener is registered first, and initFields must run before initListeners,
        // because the listeners are attached to the buttons and the scroll view that initFields
        // looks up.
        initAdFields();
        initFields();
        initListeners();
    }

    private void initFields() {
        myMapObject = new MapObject();

        // Without extras, myMapObject stays the empty MapObject created above. With extras, it is
        // replaced by the parsed JSON, which the action bar, slider, description and download code
        // all read.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String objAsJson = bundle.getString(MapApplication.MY_OBJ);

            myMapObject = MapObject.fromJson(objAsJson);
        }

        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        mBtnInstall = (Button) findViewById(R.id.btn_install);
        mBtnMoreApps = (Button) findViewById(R.id.btn_moreapps);
        mBtnSkins = (Button) findViewById(R.id.btn_skin);

        // Asks for write access to external storage when the screen opens; isGranted is set only
        // when the answer comes back to onRequestPermissionsResult.
        PermissionManager.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Public Storage permission allows us to download MapObject and Addon files. Please allow this permission");

        msg = getResources().getString(R.string.item_complete_msg);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        layoutMainMenu = (RelativeLayout) findViewById(R.id.mainlayout);

        if (layoutMainMenu != null) {
            // Makes the main layout visible if it was inflated as INVISIBLE; a GONE layout is left
            // as it is.
            if (layoutMainMenu.getVisibility() == View.INVISIBLE) {
                layoutMainMenu.setVisibility(View.VISIBLE);
            }
        }

        // The progress dialog must exist before any download, because each AddonDownloader is
        // given this same instance.
        initProgressDialog();

        initActionBar();

        initSlider();

        initScrollView();
    }

    /**
     * Maps keys slide1 to slideN to the resource IDs in the given typed array, in order, with -1
     * for an entry that is not a resource. For example, a three-item array gives slide1, slide2
     * and slide3. The array is recycled before returning.
     */
    public HashMap<String, Integer> getFileMap(int r_Id) {

        HashMap<String, Integer> map = new HashMap<>();
        TypedArray arr = getResources().obtainTypedArray(r_Id);

        for (int i = 0; i < arr.length(); i++) {
            map.put("slide" + (i + 1), arr.getResourceId(i, -1));
        }
        arr.recycle();

        return map;
    }

    private void initSlider() {
        HashMap<String, Integer> file_maps = new HashMap<>();

        if (myMapObject != null) {
            // Each slide image name is resolved to a drawable resource ID under the key slide1,
            // slide2 and so on. Because keySet of a HashMap has no defined order, the slides are
            // not guaranteed to be added in key order.
            for (int i = 0; i < myMapObject.getSlide_images().size(); i++) {
                file_maps.put("slide" + (i + 1),
                        SkinsUtils.getResourceId(this, myMapObject.getSlide_images().get(i), "drawable"));
            }

            for (String name : file_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .description(null)
                        .image(file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                // add your extra information
                textSliderView.bundle(new Bundle());
                // Each slide's bundle carries its key, which onSliderClick later shows as a toast.
                textSliderView.getBundle().putString("extra", name);
                mDemoSlider.addSlider(textSliderView);
            }

        }

        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new ChildAnimationExample());
        // The slider pauses 3000 ms between automatic page changes.
        mDemoSlider.setDuration(3000);
        mDemoSlider.addOnPageChangeListener(this);

    }

    private void initActionBar() {

        // Replaces the default action bar title with a custom centered view showing the item name,
        // and hides the icon by making it transparent.
        ActionBar actionbar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        textviewTitle.setText(myMapObject.getName());
        actionbar.setCustomView(viewActionBar, params);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setIcon(android.R.color.transparent);
        actionbar.setHomeButtonEnabled(false);

    }

    private void initScrollView() {
        // Both sizes feed onScrollChanged, which needs them to clamp the overlay and compute its
        // fade.
        mActionBarSize = getActionBarSize();
        mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);

        mOverlayView = findViewById(R.id.overlay);
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);

        mTitleView = (TextView) findViewById(R.id.desc_title);
        mDescriptionView = (TextView) findViewById(R.id.txt_description);
        // Html.fromHtml parses markup in the description, and String.valueOf turns the result into
        // a plain string, so the text keeps the parsed characters but loses the styling spans.
        mDescriptionView.setText(String.valueOf(Html.fromHtml(myMapObject.getDescription())));
        mTitleView.setText(myMapObject.getName());

    }

    private void initListeners() {
        ScrollUtils.addOnGlobalLayoutListener(mScrollView, new Runnable() {
            @Override
            public void run() {
            }
        });

        mBtnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the user is offered network settings. If the game is missing, dialog id
                // 2 offers to install it. If there is more than one resource pack, a picker opens;
                // otherwise entry 0 is used and showAd(1) either shows an ad or downloads at once.
                if (isConnected()) {
                    if (checkApp(MapApplication.AppId.MCPE)) {
                        btnClicked = 1;
                        // For example, with three packs the picker dialog opens, and with exactly
                        // one pack the first entry's file name is stored in rpFile.
                        if (myMapObject != null && myMapObject.getUrlRps().size() > 1) {
                            dialogList(AddonsActivity.this);
                        } else {
                            rpFile = myMapObject.getUrlRps().get(0).getFileName();
                            showAd(btnClicked);
                        }
                    } else {
                        showDialog(getString(R.string.app_mcpe_error), getString(R.string.ok), 2);
                    }
                } else {
                    showDmsg(getString(R.string.app_network_error), getString(R.string.ok));
                }

            }
        });

        mBtnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreApps();
            }
        });

        mBtnSkins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 2, showAd only tries to show an ad, and the ad-close callback ignores
                // type 2, so nothing is downloaded.
                btnClicked = 2;
                showAd(btnClicked);
            }
        });

    }

    public void dialogList(Context context) {
        // A staggered grid with one span and vertical orientation lays the items out as a plain
        // vertical list.
        final int spanCount = 1;    // single column

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_res_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        RecyclerView resourceList = (RecyclerView) dialog.findViewById(R.id.dialoglist);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        resourceList.setHasFixedSize(true);
        resourceList.setLayoutManager(layoutManager);

        ResourceAdapter adapter = new ResourceAdapter(myMapObject.getUrlRps(), context);
        resourceList.setAdapter(adapter);
        ItemClickSupport.addTo(resourceList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                dialog.dismiss();
                if (isConnected()) {
                    mPosition = position;
                    // When an ad is shown, the download starts once it is closed
                    boolean adShown = null != MapApplication.adManager && MapApplication.adManager.isInterstitialAdLoaded()
                            && getResources().getBoolean(R.bool.app_show_ad) && MapApplication.adManager.showInterstitial();
                    if (!adShown) {
                        initDownloader(myMapObject.getUrlRps().get(mPosition).getFileName());
                    }

                } else {
                    // Dialog id 0 makes the button open the Wi-Fi settings screen.
                    showDialog("Turn WiFi ON and Retry", "OK", 0);
                }
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_maps, menu);
        return true;
    }

    private void initProgressDialog() {
        // The dialog cannot be cancelled by the user, and it shows progress on a scale from 0 to
        // 100.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Downloading Resource Pack....");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
    }

    /**
     * The behavior pack URL from getUrl_bp is downloaded into behavior_packs, with Download/ as
     * the other directory. The resource pack name res is only stored here for onFinished to use.
     * On API 23 and later without isGranted, the method asks for permission again and downloads
     * nothing, so the user must tap again.
     */
    private void initDownloader(String res) {
        mResourcePack = res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isGranted) {
                AddonDownloader downloader = new AddonDownloader(AddonsActivity.this, mProgressDialog, Environment.getExternalStorageDirectory() + "/Download/", Environment.getExternalStorageDirectory() +
                        "/games/com.mojang/behavior_packs", isBehaviorPack);
                downloader.setListener(AddonsActivity.this);
                downloader.execute(myMapObject.getUrl_bp());
            } else {
                PermissionManager.checkPermissions(AddonsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Public Storage permission allows us to download MapObject and Addon files. Please allow this permission");
            }
        } else {
            AddonDownloader downloader = new AddonDownloader(AddonsActivity.this, mProgressDialog, Environment.getExternalStorageDirectory() + "/Download/", Environment.getExternalStorageDirectory() +
                    "/games/com.mojang/behavior_packs", isBehaviorPack);
            downloader.setListener(AddonsActivity.this);
            downloader.execute(myMapObject.getUrl_bp());
        }

    }

    @Override
    protected void onStop() {
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Shows the key stored in the slide's bundle, such as slide2.
        Toast.makeText(this, slider.getBundle().get("extra") + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void share() {
        // The share menu item opens HowToActivity with the extra type set to 1 instead of a share
        // chooser.
        Intent myIntent = new Intent(this, HowToActivity.class);
        myIntent.putExtra("type", 1);
        startActivity(myIntent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * id selects the behavior: 0 makes the button open Wi-Fi settings, 1 adds the completion
     * title, a play action and a Cancel button, and 2 opens the store page to install the game.
     * Any other id just dismisses the dialog.
     */
    public void showDialog(String msg, String mTitle, final int id) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        if (id == 1)
            alertDialog.setTitle(getResources().getString(R.string.item_complete_title));
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, mTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (id == 0) {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                } else if (id == 1) {
                    // When the ad is shown, the game launch is postponed: showingAdLater makes
                    // onAdClosed call openApp.
                    if (MapApplication.adManager.showInterstitial()) {
                        showingAdLater = true;
                    } else {
                        openApp(1);
                    }
                } else if (id == 2) {
                    installApp(MapApplication.AppId.MCPE);
                }
                dialog.dismiss();
            }
        });

        if (id == 1) {
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (MapApplication.adManager.showInterstitial()) {
                        // Resetting btnClicked stops onAdClosed from restarting the download when
                        // a Cancel-triggered ad is closed.
                        btnClicked = 0;
                    }
                }
            });
        }
        alertDialog.show();
    }

    public void openApp(int id) {
        // The id argument is not read. If the game package has no launch intent, the user gets the
        // install dialog (id 2) instead.
        Intent tempIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");

        if (null == tempIntent) {
            showDialog(getString(R.string.app_mcpe_error), getString(R.string.ok), 2);
        } else {
            startActivity(tempIntent);
        }
    }


    public void installApp(MapApplication.AppId appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Only MCPE and BLOCKLAUNCHER set a store URI on the view intent.
        if (appId == MapApplication.AppId.MCPE) {
            intent.setData(Uri.parse("market://details?id=com.mojang.minecraftpe"));
        } else if (appId == MapApplication.AppId.BLOCKLAUNCHER) {
            intent.setData(Uri.parse("market://details?id=net.example.mcpelauncher&hl=en"));
        }
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Clearing canShowRating makes the ad-close callback finish the activity. When no ad is
        // shown, the activity goes back at once.
        if (MapApplication.canShowAds && null != MapApplication.adManager) {
            canShowRating = false;
            if (!MapApplication.adManager.showInterstitial()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        // For example, with a 240 px image and a 56 px action bar, the range is 184, so scrollY 92
        // gives the overlay an alpha of 0.5. The overlay moves up by scrollY, clamped to
        // [actionBar - overlayHeight, 0]. The slider moves by half of that, using integer
        // division, which gives the parallax. With a 240 px overlay and scrollY 300, the overlay
        // stops at -184 and the slider sits at -150.
        float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize;
        int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
        ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        ViewHelper.setTranslationY(mDemoSlider, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
        ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    private void getFileFromAssets() {
        assetManager = getAssets();

        String[] files = null;
        try {
            files = assetManager.list("fonts");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        for (String filename : files) {
            System.out.println("File name => " + filename);
            InputStream in = null;
            OutputStream out = null;
            // A failure on one file is logged and the loop moves on to the next file, so one bad
            // asset does not stop the rest from being copied.
            try {
                in = assetManager.open("files/" + filename);   // Directory path like "file" folder in assests.
                out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/Download/" + filename);  // Getting path on sdcard to save.
                copyFileFromAssets(in, out);
                if (in != null && out != null) {
                    in.close();
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
        }
    }

    private void moreApps() {
        if (isConnected()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
            startActivity(intent);
        } else {
            showDmsg(getString(R.string.app_network_error), getString(R.string.ok));
            // Records that the store could not be opened because the device was offline.
            isOnMoreApps = true;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read in each pass;
     * the caller closes both streams.
     */
    private void copyFileFromAssets(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public boolean checkApp(MapApplication.AppId appId) {
        if (appId == MapApplication.AppId.MCPE) {
            // The result is also kept in the installed field, which therefore holds the outcome of
            // the last check.
            installed = appInstalledOrNot(getApplicationContext(), "com.mojang.minecraftpe");
        } else if (appId == MapApplication.AppId.BLOCKLAUNCHER) {
            installed = appInstalledOrNot(getApplicationContext(), "net.example.mcpelauncher");
        }
        return installed;
    }

    private boolean appInstalledOrNot(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // An app counts as installed only if it has a launch intent and that intent resolves to at
        // least one activity matching the default category.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }

    String msg;

    public void showDmsg(String msg, final String button_title) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Every call to showDmsg in this class passes the ok string as the title, so here
                // the positive button always opens the Wi-Fi settings screen.
                if (button_title.equalsIgnoreCase(getString(R.string.ok)))
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Uses the platform AlertDialog instead of the support one. Watch only checks connectivity and
     * offers network settings when the device is offline.
     */
    public void showDialog2(String msg) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Watch", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!isConnected()) {
                    showDmsg(getString(R.string.app_network_error), getString(R.string.ok));
                }
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public boolean isConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // The device counts as online only when there is an active network and that network is
        // both connected and available.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the auto cycling that onStop stopped.
        mDemoSlider.startAutoCycle();
    }


    public void getRatings() {
        if (isConnected()) {
            // The myrating preference is set to false before the store page opens. Offline,
            // isBtnRatePressed is set and the user is offered network settings instead.
            hasRated(false);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(myIntent);
        } else {
            isBtnRatePressed = true;
            showDmsg("Turn WiFi ON and Retry", getString(R.string.ok));
        }
    }

    public void showToastMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers again a listener with the same logic as initAdFields, so the ad-close callback
        // points at this activity again each time it restarts.
        MapApplication.adManager.setAdListener(new AdManager.IAdListener() {
            @Override
            public void onAdClosed() {
                if (canShowRating) {
                    if (btnClicked == 1) {
                        if (showingAdLater) {
                            showingAdLater = false;
                            openApp(1);
                        } else {
                            // mPosition is read only when a pick was made from several packs;
                            // otherwise the single pack at index 0 is used.
                            if (myMapObject.getUrlRps().size() > 1)
                                initDownloader(myMapObject.getUrlRps().get(mPosition).getFileName());
                            else
                                initDownloader(myMapObject.getUrlRps().get(0).getFileName());
                        }
                    }
                } else {
                    finish();
                }

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdFailed(int errorCode) {

            }
        });
    }

    public void getMoreApps() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
        startActivity(myIntent);
    }

    public void hasRated(boolean value) {
        SharedPreferences.Editor ratingPreferences = mSharedPreferences.edit();
        ratingPreferences.putBoolean("myrating", value);
        // apply writes the preference in the background without reporting failure.
        ratingPreferences.apply();
    }

    /**
     * Registers the callback that continues the flow once an interstitial is closed. When
     * canShowRating is false (set by onBackPressed) closing the ad finishes the activity.
     * Otherwise btnClicked == 1 resumes the install: it either opens the game (showingAdLater) or
     * starts the download that the ad postponed.
     */
    private void initAdFields() {
        // The ad manager is held in a static field on MapApplication, so this listener keeps this
        // activity's state until another listener replaces it.
        MapApplication.adManager.setAdListener(new AdManager.IAdListener() {
            @Override
            public void onAdClosed() {
                if (canShowRating) {
                    if (btnClicked == 1) {
                        if (showingAdLater) {
                            showingAdLater = false;
                            openApp(1);
                        } else {
                            if (myMapObject.getUrlRps().size() > 1) {
                                initDownloader(myMapObject.getUrlRps().get(mPosition).getFileName());
                            } else
                                initDownloader(myMapObject.getUrlRps().get(0).getFileName());
                        }
                    }
                } else {
                    finish();
                }

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdFailed(int errorCode) {

            }
        });
    }

    public void showAd(int type) {
        // If an ad is shown for type 1, the download waits for the ad-close callback. If no ad is
        // shown, rpFile is downloaded at once. For type 2, no download follows either way.
        if (MapApplication.adManager.showInterstitial()) {

            if (type == 1) {
                isAdShown = true;
            }

        } else {

            if (type == 1) {

                isAdShown = false;
                initDownloader(rpFile);
            }

        }
    }

    /**
     * Called by AddonDownloader after each stage. isBehaviorPack tells which stage just ended:
     * true means the behavior pack is done, so the resource pack named by mResourcePack is queued into
     * resource_packs. It is set back to true at every final branch so the next install starts
     * again from the behavior pack.
     */
    @Override
    public void onFinished() {
        if (isBehaviorPack) {
            isBehaviorPack = false;

            // A name equal to ".zip", in any case, means no resource pack was chosen, so the
            // second stage is skipped and the completion dialog adds the extra help text.
            if (!mResourcePack.equalsIgnoreCase(".zip")) {
                // The second downloader targets resource_packs and gets isBehaviorPack, now false,
                // so its completion takes the final branch below.
                AddonDownloader downloader = new AddonDownloader(AddonsActivity.this, mProgressDialog, Environment.getExternalStorageDirectory() + "/Download/", Environment.getExternalStorageDirectory() +
                        "/games/com.mojang/resource_packs", isBehaviorPack);
                downloader.setListener(AddonsActivity.this);
                downloader.execute(mResourcePack);
            } else {
                isBehaviorPack = true;
                showDialog(getString(R.string.item_complete_msg1) + getString(R.string.item_complete_msg1_help), getString(R.string.playaddon), 1);
            }

        } else {
            // Both stages are done; the flag is reset, and dialog id 1 offers to launch the game.
            isBehaviorPack = true;
            showDialog(getString(R.string.item_complete_msg1), getString(R.string.playaddon), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 112: isGranted becomes true when either the first or the second result
            // is a grant; otherwise the user gets a long toast.
            case 112: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    isGranted = true;
                } else {
                    isGranted = false;
                    Toast.makeText(this, "Permission is Required to DownloadMap.Enable Permission and restart App...!", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

}
