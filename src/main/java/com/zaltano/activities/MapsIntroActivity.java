/*
 * Shows the shared list of maps and add-ons as cards and opens the clicked one, serialized to
 * JSON, usually after an interstitial ad. Type "map" opens in MainActivity and type "addon" in
 * AddonsActivity. Navigation is split between the click path and the ad listener: gotoNextActivity
 * records the choice and shows an ad, and onAdClosed later continues to the entry, or finishes the
 * screen after Back or a declined rating. Premium entries keep a lock flag in the "locked"
 * preferences, and leaving the app through an ad clears it.
 */
package com.zaltano.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.zaltano.MapApplication;
import com.zaltano.R;
import com.zaltano.common.MapObject;
import com.zaltano.utilz.AdManager;
import com.zaltano.utilz.SkinsUtils;

import java.util.ArrayList;

public class MapsIntroActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Web store page prefix; the package name is appended when no app handles the market scheme.
     */
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    private ArrayList<MapObject> allList;
    CardView[] cardViews;
    ImageView[] imageViews;
    TextView[] textViews;
    Button[] btnViews;
    private SharedPreferences mSharedPreferences;
    private CardView layout;
    /**
     * The most recently clicked entry. Until a click it is a fresh empty object, which the
     * listener callbacks may still touch.
     */
    private MapObject myMap;
    private boolean rateClicked = false;
    private int myPos = 0;
    /**
     * Cleared only by the rating dialog's Cancel button; once false, a closed ad finishes the
     * screen instead of navigating.
     */
    private boolean canShowRating = true;
    /**
     * Set just before a real back navigation, so an ad that closes afterwards finishes the
     * activity.
     */
    private boolean backpressed = false;
    int counter = 0;
    /**
     * Marks a pending card click. onAdClosed consumes it, so only ads shown for a click lead to an
     * entry.
     */
    private boolean mapClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        myMap = new MapObject();
        allList = MapApplication.getMapObjectList();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When offline, neither the ad listener nor the native ad is set up, and the dialog offers
        // Wi-Fi settings or closing the screen.
        if (isConnected()) {
            initAdListener();
            layout = (CardView) findViewById(R.id.cardview_ad);
            // The ad card is made visible only once the native ad has loaded.
            MapApplication.adManager.initNativeAd(layout, new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    layout.setVisibility(View.VISIBLE);
                }
            }, MapsIntroActivity.this, getString(R.string.id_native), 172, 24);

        } else {
            errorDialog("Turn on Network & Retry...!", "", "OK");
        }
        ActionBar actionbar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        textviewTitle.setText(getString(R.string.app_name));
        actionbar.setCustomView(viewActionBar, params);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setIcon(android.R.color.transparent);
        actionbar.setHomeButtonEnabled(false);

        // Index i binds to views whose ids end in i+1, so entry 0 uses android1, imageView1,
        // textView1 and button1. Its image is the drawable named by getImg(). Each card for an
        // existing entry is made visible and routed to onClick.
        cardViews = new CardView[allList.size()];
        imageViews = new ImageView[allList.size()];
        textViews = new TextView[allList.size()];
        btnViews = new Button[allList.size()];
        for (int i = 0; i < allList.size(); i++) {
            cardViews[i] = (CardView) findViewById(SkinsUtils.getResourceId(this, "android" + (i + 1), "id"));
            imageViews[i] = (ImageView) findViewById(SkinsUtils.getResourceId(this, "imageView" + (i + 1), "id"));
            textViews[i] = (TextView) findViewById(SkinsUtils.getResourceId(this, "textView" + (i + 1), "id"));
            btnViews[i] = (Button) findViewById(SkinsUtils.getResourceId(this, "button" + (i + 1), "id"));
            cardViews[i].setVisibility(View.VISIBLE);
            imageViews[i].setBackgroundResource(SkinsUtils.getResourceId(this, allList.get(i).getImg(), "drawable"));
            textViews[i].setText(allList.get(i).getName());
            cardViews[i].setOnClickListener(MapsIntroActivity.this);
        }
        // Must follow the loop, since it sets the visibility of the buttons stored there.
        prepareAllMapsArray();
    }

    @Override
    public void onClick(View v) {
        // Card ids map to zero-based list positions: android1 opens entry 0 and android6 opens
        // entry 5. Other ids are ignored.
        switch (v.getId()) {
            case R.id.android1:
                gotoNextActivity(0);
                break;
            case R.id.android2:
                gotoNextActivity(1);
                break;
            case R.id.android3:
                gotoNextActivity(2);
                break;
            case R.id.android4:
                gotoNextActivity(3);
                break;
            case R.id.android5:
                gotoNextActivity(4);
                break;
            case R.id.android6:
                gotoNextActivity(5);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The shared ad manager holds a single listener, and other screens such as HowToActivity
        // replace it, so this screen's listener is restored on return.
        initAdListener();


    }

    public void initAdListener() {
        MapApplication.adManager.setAdListener(new AdManager.IAdListener() {
            @Override
            public void onAdFailed(int code) {
                // Nothing in this class clears it again, so later clicks navigate without trying
                // another ad.
                isAdFailed = true;
            }

            @Override
            public void onAdClosed() {
                // Decision order: a pending back finishes the screen. Otherwise, while rating is
                // allowed, a pending click opens an unlocked entry directly, and a locked one only
                // when rcounter is positive. With rating declined the screen finishes.
                if (backpressed) {
                    finish();
                } else if (canShowRating) {
                    if (mapClicked) {
                        mapClicked = false;
                        if (!myMap.isLocked()) {
                            gotoNextMap();
                        } else if (myMap.isLocked() && rcounter > 0) {
                            counter = 0;
                            gotoNextMap();
                        }
                    }
                } else if (!canShowRating) {
                    finish();
                }
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app through the ad unlocks the current entry and stores that in
                // preferences.
                counter = 0;
                unlock(myMap);
                Toast.makeText(MapsIntroActivity.this, "Unlocked", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When online, it saves the position as the global map id. It then opens the entry at once
     * (ads off, or an earlier ad failure), or shows an interstitial whose closing does the
     * navigation. If no interstitial is ready, the first miss waits three seconds and tries once
     * more. Because retryCounter is never reset, later misses open the entry at once.
     */
    public void gotoNextActivity(int i) {
        mapClicked = true;
        myPos = i;
        myMap = allList.get(i);
        if (isConnected()) {
            MapApplication.setMyMapId(myPos);
            if (MapApplication.canShowAds && MapApplication.adManager != null) {
                if (isAdFailed) {
                    gotoNextMap();
                } else if (!MapApplication.adManager.showInterstitial()) {
                    if (retryCounter == 0) {
                        retryCounter = 1;
                        delayDialogInSecs(3);
                    } else {
                        gotoNextMap();
                    }

                }
            } else {
                gotoNextMap();
            }


        } else {
            errorDialog("Turn on Network & Retry...!", "", "OK");
        }
    }

    /**
     * Types are compared ignoring case, and any type other than map or addon leaves the screen
     * unchanged.
     */
    private void gotoNextMap() {
        if (myMap.getType().equalsIgnoreCase("map")) {
            Intent intent = new Intent(MapsIntroActivity.this, MainActivity.class);
            intent.putExtra(MapApplication.MY_OBJ, myMap.toJson());
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
        } else if (myMap.getType().equalsIgnoreCase("addon")) {
            Intent intent = new Intent(MapsIntroActivity.this, AddonsActivity.class);
            intent.putExtra(MapApplication.MY_OBJ, myMap.toJson());
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
        }
    }

    private boolean isAdFailed = false;

    public boolean canRate() {
        // A missing "rate" key means the rating dialog is still offered.
        return (getSharedPreferences("ratingprefs", Context.MODE_PRIVATE).getBoolean("rate", false));
    }

    private int retryCounter = 0;

    /**
     * The progress dialog is shown and dismissed on the UI thread while the wait runs in the
     * background; a delay of 3 sleeps 3000 ms. Afterwards one more interstitial is tried, and the
     * entry opens directly if none shows. Nothing happens if the dialog is no longer showing.
     */
    public void delayDialogInSecs(int delayTime) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog dialog = new ProgressDialog(MapsIntroActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setMessage("Loading Map...");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(delayTime * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    if (!MapApplication.adManager.showInterstitial()) {
                        gotoNextMap();
                    }
                }
            }
        }.execute();
    }

    /**
     * Stores the flag that canRate reads; apply writes it asynchronously.
     */
    public void saveValues(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences("ratingprefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rate", value);
        editor.apply();
    }

    /**
     * OK opens the store page when online, or the network dialog otherwise, and closes the dialog
     * either way. Cancel turns off further rating prompts and closes the screen.
     */
    public void ratingDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Did you like this Map?");
        TextView desc = (TextView) dialog.findViewById(R.id.desc);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    getRatings();
                } else {
                    errorDialog(getString(R.string.app_network_error), "", "OK");
                }
                dialog.dismiss();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canShowRating = false;
                dialog.dismiss();
                MapsIntroActivity.this.finish();
            }
        });
        dialog.show();
    }


    /**
     * True only when there is an active network that reports both connected and available; no
     * active network yields false.
     */
    public boolean isConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    public void getRatings() {
        if (isConnected()) {
            // Writes false to the rate flag before leaving for the store page.
            saveValues(false);
            final String appPackageName = MapsIntroActivity.this.getPackageName(); // getPackageName() from Context or Activity object
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Opens the store page for this package through the market scheme, or its web page
            // when no store app handles that scheme.
            i.setData(Uri.parse("market://details?id=" + appPackageName));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_MARKET_URL + appPackageName)));
            }
        } else {
            errorDialog("Turn WiFi ON and Retry", "", "OK");
        }
    }

    @Override
    public void onBackPressed() {
        // While the rate flag is false, Back shows the rating dialog each time until the user
        // declines it, and after that Back works normally. With the flag true, backpressed is set
        // first so a closing ad finishes the screen.
        if (!canRate()) {
            if (canShowRating) {
                ratingDialog(this);
            } else {
                super.onBackPressed();
            }
        } else {
            backpressed = true;
            super.onBackPressed();
        }
    }

    /**
     * Only premium entries are updated. Their lock flag comes from the "locked" preferences keyed
     * by name, defaulting to locked, and their button is shown while locked and hidden once
     * unlocked. Other entries keep their lock state and button visibility.
     */
    public void prepareAllMapsArray() {
        MapObject tmp;
        SharedPreferences prefs = getSharedPreferences("locked", Context.MODE_PRIVATE);
        for (int i = 0; i < allList.size(); i++) {
            tmp = allList.get(i);
            if (tmp.isPremium()) {
                allList.get(i).setLocked(prefs.getBoolean(tmp.getName(), true));
                if (!allList.get(i).isLocked()) {
                    btnViews[i].setVisibility(View.GONE);
                } else {
                    btnViews[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void errorDialog(String msg, String title, String button_title) {
        // Because the dialog is not cancelable, Back or an outside tap cannot dismiss it, so one
        // of the two buttons must be used.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        // The positive button opens the Wi-Fi settings; Cancel closes the activity.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MapsIntroActivity.this.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MapsIntroActivity.this.finish();
            }
        });
        alertDialog.show();
    }

    public void unlock(MapObject modData) {
        // Does nothing for a null or already unlocked entry.
        if (modData != null && modData.isLocked()) {
            // commit writes synchronously, so the unlocked state is stored before the card buttons
            // are refreshed.
            getSharedPreferences("locked", Context.MODE_PRIVATE).edit().putBoolean(modData.getName(), false).commit();
            modData.setLocked(false);
            allList.get(allList.indexOf(modData)).setLocked(false);
            prepareAllMapsArray();
        }
    }

    private int rcounter = 0;
    /**
     * dCounter lets the what's-new dialog show an interstitial at most once per screen instance.
     */
    private int dCounter = 0;

    public void whatsNewDialog(Context context, String dTitle, String description, String btnTitle) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(dTitle);
        TextView desc = (TextView) dialog.findViewById(R.id.desc);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setVisibility(View.GONE);
        desc.setText(description);
        dialogButtonOK.setText(btnTitle);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The first OK with a loaded ad and ads enabled shows that ad. Otherwise the
                // what's-new flag is turned off, so canShowWhatsNew returns false afterwards.
                if (MapApplication.adManager != null && MapApplication.adManager.isInterstitialAdLoaded() && MapApplication.canShowAds && dCounter == 0) {
                    dCounter = 1;
                    MapApplication.adManager.showInterstitial();
                } else {
                    setShowWhatsNew(false);
                }
            }
        });
        dialog.show();
    }

    public boolean canShowWhatsNew() {
        // Defaults to true when "mynew" has never been stored.
        return (mSharedPreferences.getBoolean("mynew", true));
    }

    public void setShowWhatsNew(boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("mynew", value);
        editor.apply();
    }


}
