/*
 * Load callback for RewardedAdManager: it shows the ad as soon as it loads, and on load failure
 * calls the activity's observeOnMainThread.
 */
package app.billing

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdAdapter(private val manager: RewardedAdManager) : RewardedAdLoadCallback() {
    override fun onRewardedAdLoaded() {
        manager.showAd()
    }

    override fun onRewardedAdFailedToLoad(loadAdError: LoadAdError?) {
        manager.activity.observeOnMainThread()
    }
}
