// Stand-in for Google Mobile Ads (see ads/MobileAds): the reward a watched ad earns.
package com.google.android.gms.ads.rewarded;

/**
 * Has no getType or getAmount here, unlike the real reward item.
 */
public interface RewardItem {
}
