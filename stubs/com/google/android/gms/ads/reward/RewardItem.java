// Stand-in for the ads SDK's RewardItem (no ad network on these machines): see MobileAds.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
