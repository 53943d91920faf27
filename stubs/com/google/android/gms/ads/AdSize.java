// Stand-in for the ads SDK's AdSize (no ad network on these machines): see MobileAds.
package com.google.android.gms.ads;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
