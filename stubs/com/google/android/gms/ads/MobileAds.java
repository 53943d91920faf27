// Stand-in for the ads SDK's MobileAds: there is no ad network on these machines. Every load is
// answered on the main thread with no fill (AdRequest.ERROR_CODE_NO_FILL), unless a test's own
// call to setAdsFill(true) makes the loads fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static boolean sFill = false;
    private static RewardedVideoAd sRewardedVideoAd;

    /**
     * This does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null) {
            sRewardedVideoAd = new RewardedVideoAd();
        }
        return sRewardedVideoAd;
    }

    /**
     * For tests only: whether the loads that are answered from now on fill.
     */
    public static void setAdsFill(boolean fill) {
        sFill = fill;
    }

    public static boolean fills() {
        return sFill;
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
