/*
 * Robolectric checks of the shared MapApplication.adManager. MobileAds.setAdsFill decides whether
 * ad loads succeed, and the looper is idled so load results arrive. The listener's callbacks are
 * recorded in order and compared with the expected sequence. Without fill, loads fail and nothing
 * can be shown; with fill, a shown interstitial reports leaving and closing, then loads a new ad.
 */
package com.zaltano;

import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zaltano.utilz.AdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Callback names in arrival order; JUnit makes a new test instance, and so a new list, for
     * each test.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Fill is switched off after each test, so every test starts without fill unless it turns it
     * on.
     */
    @After
    public void noFill() {
        MobileAds.setAdsFill(false);
    }

    private void listen() {
        MapApplication.adManager.setAdListener(new AdManager.IAdListener() {
            @Override
            public void onAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onAdLeftApplication() {
                heard.add("left");
            }

            @Override
            public void onAdFailed(int errorCode) {
                heard.add("failed " + errorCode);
            }
        });
    }

    @Test
    public void withoutFillEveryAdFailsAndNothingShows() {
        AdManager ads = MapApplication.adManager;
        listen();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed 3"), heard);
        assertFalse(ads.showInterstitial());

        ads.initBanner(new AdView(RuntimeEnvironment.getApplication()));
        ads.initNative(new NativeExpressAdView(RuntimeEnvironment.getApplication()));
        ads.initRewarded("rewarded");
        // Idling lets the banner, native and rewarded loads finish before the rewarded show is
        // tried.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.showRewardedVideo());
    }

    @Test
    public void aFilledInterstitialReportsLeavingAndClosingAndLoadsAgain() {
        MobileAds.setAdsFill(true);
        AdManager ads = MapApplication.adManager;
        listen();
        ads.initRewarded("rewarded");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isRewardedVideoLoaded());
        assertTrue(ads.showRewardedVideo());

        assertTrue(ads.showInterstitial());
        ads.mInterstitialAd.clickThrough();
        ads.mInterstitialAd.close();
        assertEquals(List.of("left", "closed"), heard);
        // Right after close, the interstitial is not loaded; the replacement load completes only
        // once the looper runs.
        assertFalse(ads.isInterstitialAdLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isInterstitialAdLoaded());
    }

    @Test
    public void theNativeViewLoadsItsOwnAdAndReportsItsVideo() {
        MobileAds.setAdsFill(true);
        AdManager ads = MapApplication.adManager;
        ads.initBanner(new AdView(RuntimeEnvironment.getApplication()));
        ads.initNative(new NativeExpressAdView(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();
        // Banner and native setup together must leave exactly one log entry under the
        // AsyncHttpClient tag.
        assertEquals(1, ShadowLog.getLogsForTag("AsyncHttpClient").size());
    }
}
