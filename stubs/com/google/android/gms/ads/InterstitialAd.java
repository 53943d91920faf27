// Stand-in for the ads SDK's InterstitialAd (no ad network on these machines): a load is
// answered as MobileAds says; a filled ad stays loaded until it is closed. show() opens it, and
// only a test closes it (close) or clicks through it (clickThrough).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener mListener;
    private boolean mLoaded;
    private boolean mShowing;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * The real loadAd throws without an ad unit id; this stub ignores it.
     */
    public void loadAd(AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = mLoaded || MobileAds.fills();
                if (mListener == null) {
                    return;
                }
                if (mLoaded) {
                    mListener.onAdLoaded();
                } else {
                    mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mShowing = mLoaded;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void close() {
        if (mShowing) {
            mShowing = false;
            mLoaded = false;
            if (mListener != null) {
                mListener.onAdClosed();
            }
        }
    }

    public void clickThrough() {
        if (mShowing && mListener != null) {
            mListener.onAdLeftApplication();
        }
    }
}
