// Stand-in for the ads SDK's RewardedVideoAd (no ad network on these machines): a load is
// answered as MobileAds says; show() opens a loaded ad.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = MobileAds.fills();
                if (mListener == null) {
                    return;
                }
                if (mLoaded) {
                    mListener.onRewardedVideoAdLoaded();
                } else {
                    mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Only the opened callback fires here; the real ad goes on to start, reward and close.
     */
    public void show() {
        if (mLoaded && mListener != null) {
            mLoaded = false;
            mListener.onRewardedVideoAdOpened();
        }
    }
}
