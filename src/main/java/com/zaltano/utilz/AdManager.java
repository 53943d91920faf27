/*
 * Wraps the mobile ads SDK for one Context: it builds and loads interstitial, rewarded video,
 * banner and native express ads, and offers load checks and show calls for the interstitial and
 * rewarded formats. SDK callbacks are turned into the small IAdListener and IRewardedAdListener
 * interfaces. The manager reads those listeners each time an event fires, so they can be set any
 * time before it. Each format's init method creates the ad object that its later load, show and
 * listener-setter calls use, so it must run first. A closed interstitial is loaded again
 * automatically, so one init supports repeated showing.
 */
package com.zaltano.utilz;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zaltano.R;

/**
 * Admob advert manager
 */

public class AdManager {


    private NativeExpressAdView mAdNView;
    private AdView mAdView;
    private Context mContext;
    public InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    public IAdListener adListener;
    private boolean showads;
    /**
     * Created by initNativeAd and kept apart from mAdNView, which only initNative sets; each
     * initNativeAd call replaces the view held here.
     */
    private NativeExpressAdView mNativeExpressAdView;
    /**
     * Taken from mAdNView in initNative; the onAdLoaded callback there reads it to tell whether
     * the ad has video.
     */
    public VideoController mVideoController;

    /**
     * Receives only close and reward events from the rewarded ad; while null, those events are
     * dropped.
     */
    private IRewardedAdListener rewardedListener;
    public void setRewardedAdListener(IRewardedAdListener rListener) {
        this.rewardedListener = rListener;
    }

    /**
     * Does not call MobileAds.initialize and leaves showads false, unlike the two-argument
     * constructor.
     */
    public AdManager(Context context) {
        this.mContext = context;
    }
    public AdManager(Context context, boolean show) {
        this.mContext = context;
        // Initializes the SDK with the app id from string resources before this manager builds any
        // ad object.
        MobileAds.initialize(mContext, mContext.getString(R.string.app_id));
        showads = show;
    }

    public void setAdListener(IAdListener listener) {
        this.adListener = listener;

    }


    public void initInterstitial(String ad_id){
        // Each call creates a new interstitial and listener, dropping any earlier one along with
        // its loaded ad.
        mInterstitialAd = new InterstitialAd(this.mContext);
        mInterstitialAd.setAdUnitId(ad_id);

        // The first load is requested before the listener below is attached.
        loadInterstitialAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // The Handler binds to the looper of the thread running this callback, so the
                // reload runs after onAdClosed returns, after adListener.onAdClosed below, keeping
                // a fresh ad ready for the next showInterstitial.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                });

                if (adListener != null) adListener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (adListener != null) adListener.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Load failures are only forwarded; no retry is scheduled here, so a failed
                // interstitial stays unloaded until loadInterstitialAd is called again.
                if (adListener != null) adListener.onAdFailed(errorCode);
            }
        });
    }


    public AdSize  getAdSize(Context context, int height)  {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Screen width in dp minus 8; for example 1080 px at density 3.0 gives 360 - 8 = 352, and
        // the cast drops any fraction.
        int adWidth = (int) (widthPixels / density - 8);
        int adHeight;
        // A height of 0 asks for a square ad, so the example above becomes 352 by 352; any other
        // value is used as the height in dp.
        if (height == 0) {
            adHeight = adWidth;

        } else {
            adHeight = height;
        }
        return new AdSize(adWidth, adHeight);
    }
    /**
     * sideMargin and height are in dp. The view is added to the card before loading so it is
     * already in the layout when the ad arrives.
     */
    public void initNativeAd(CardView view, AdListener listener, Context context, String id, int height, int sideMargin){
        // Width is the screen width passed through Utils.dpFromPx, minus sideMargin; if that
        // yields 360 and sideMargin is 16, the ad is 344 wide.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int widthDp = (int) Utils.dpFromPx(context, widthPixels);
        int fillWidth = widthDp - sideMargin;
        mNativeExpressAdView = new NativeExpressAdView(context);
        mNativeExpressAdView.setAdSize(new AdSize(fillWidth, height));
        mNativeExpressAdView.setAdUnitId(id);
        AdRequest.Builder adRequest = new AdRequest.Builder();

        // The caller's listener is attached as is, so load results go straight to it and never
        // reach adListener.
        mNativeExpressAdView.setAdListener(listener);

        view.addView(mNativeExpressAdView);

        mNativeExpressAdView.loadAd(adRequest.build());
    }


    public void initBanner(final AdView view){
        this.mAdView = view;


        // Banner requests name a test device; each call replaces mAdView with the given view and
        // loads it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);
    }




    /**
     * Requires initBanner to have run first, since mAdView is loaded again here with the test
     * device; the native view then gets the listener and its own load.
     */
    public void initNative(NativeExpressAdView adView){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);


        mAdNView = adView;

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        mAdNView.setVideoOptions(videoOptions);


        mVideoController = mAdNView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        mAdNView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only logs whether video content arrived; nothing is reported to adListener.
                if (mVideoController.hasVideoContent()) {
                    Log.d("AsyncHttpClient", "Received an ad that contains a video asset.");
                } else {
                    Log.d("AsyncHttpClient", "Received an ad that does not contain a video asset.");
                }
            }
        });

        mAdNView.loadAd(new AdRequest.Builder().build());
    }

    public void initRewarded(String unit_id) {
        // The rewarded instance is obtained from MobileAds for the context rather than constructed
        // here.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);


        // Only close and reward are forwarded to rewardedListener; load, open, start, leave and
        // failure events are ignored, so a failed load is neither reported nor retried.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            public void onRewardedVideoAdLoaded() {
            }

            public void onRewardedVideoAdOpened() {
            }

            public void onRewardedVideoStarted() {
            }

            public void onRewardedVideoAdClosed() {
                if (rewardedListener != null) rewardedListener.onCloseVideo();
            }

            public void onRewarded(RewardItem rewardItem) {
                if (rewardedListener != null) rewardedListener.onRewarded();
            }

            public void onRewardedVideoAdLeftApplication() {
            }

            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }
        });


        // The unit id is not stored, so later reloads must pass it again to loadRewardedVideoAd.
        this.loadRewardedVideoAd(unit_id);
    }

    public void loadRewardedVideoAd(String ad_id) {
        // Does nothing before initRewarded or while an ad is already loaded, so repeated calls do
        // not request twice.
        if (mRewardedVideoAd!=null && !mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(ad_id,
                    new AdRequest.Builder().build());
        }
    }

    public boolean showRewardedVideo() {
        // Returns false instead of showing when nothing is loaded; it does not start a load.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
            return true;
        } else return false;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        // Replaces the forwarding listener from initRewarded, so rewardedListener stops getting
        // events; needs initRewarded first.
        mRewardedVideoAd.setRewardedVideoAdListener(listener);
    }

    public void setInterstitialAdListener(AdListener listener) {
        // Replaces the listener from initInterstitial, which also ends the automatic reload on
        // close and the adListener events.
        mInterstitialAd.setAdListener(listener);
    }

    public boolean isRewardedVideoLoaded() {
        return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
    }

    public boolean isInterstitialAdLoaded() {
        // Needs initInterstitial to have run, since mInterstitialAd is used here without a null
        // check.
        if (mInterstitialAd.isLoaded()) return  true;
        else return  false;
    }

    public  boolean showInterstitial() {
        if (mInterstitialAd != null ) {
                // The result is the loaded state read after show is called, not a record of
                // whether show ran.
                if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
                    return mInterstitialAd.isLoaded();
        } else return false;
    }

    public void loadInterstitialAd(){
        // Before initInterstitial this is a no-op.
        if (mInterstitialAd != null) {
            AdRequest adRequest =
                    new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);
        }

    }

    public interface IAdListener {
        public void onAdClosed();
        public void onAdLeftApplication();
        public void onAdFailed(int errorCode);
    }

    public interface IRewardedAdListener {
        public void onCloseVideo();
        public void onRewarded();
    }



}
