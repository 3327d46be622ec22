// Stand-in for Google Mobile Ads (see ads/MobileAds): told how showing a rewarded ad went.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

/**
 * Lacks the real callback's onRewardedAdOpened, so nothing reports the ad appearing.
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(AdError error) {
    }
}
