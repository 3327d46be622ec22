/*
 * Loads and shows rewarded ads for a DrawingActivity and records when a reward is earned.
 * Construction starts the first load. Each showAd uses the current rewardedAd and dismisses the
 * "loading_dialog" fragment. Closing the ad loads a fresh one, so the next showAd has an unshown
 * ad. Earning a reward stores the current time under "premium_ad_watch_time", the key AdWatchStore
 * checks for its 24-hour window.
 */
package app.billing

import android.content.Context
import app.dialog.LoadingDialogFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.dalnono.sketchbook.drawing.DrawingActivity
import com.dalnono.sketchbook.general.SBApplication

class RewardedAdManager(val activity: DrawingActivity, private val adUnitId: String) {

    /**
     * The init block's loadAd assigns this before any outside caller can reach showAd.
     */
    private lateinit var rewardedAd: RewardedAd

    /**
     * Each call replaces rewardedAd with a new instance, so the next showAd gets an unshown ad.
     * loadCallback hears whether it loaded; RewardedAdAdapter shows it as soon as it has.
     */
    fun loadAd(loadCallback: RewardedAdLoadCallback? = null) {
        rewardedAd = RewardedAd(SBApplication.getContext(), adUnitId)
        val adRequest = AdRequest.Builder().build()
        rewardedAd.loadAd(adRequest, loadCallback)
    }

    fun showAd() {
        rewardedAd.show(activity, callback)
        val fm = activity.supportFragmentManager
        LoadingDialogFragment.dismissByTag(fm, "loading_dialog")
    }


    private val callback: RewardedAdCallback = object : RewardedAdCallback() {
        override fun onRewardedAdClosed() {
            loadAd()
        }

        override fun onUserEarnedReward(rewardItem: RewardItem) {
            val context = SBApplication.getContext()
            val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            val currentTime = System.currentTimeMillis()
            prefs.edit().putLong("premium_ad_watch_time", currentTime).apply()
        }

        override fun onRewardedAdFailedToShow(adError: AdError?) {
            activity.observeOnMainThread()
        }
    }

    /**
     * Runs after callback is initialized, since Kotlin runs property initializers and init blocks
     * in declaration order.
     */
    init {
        loadAd()
    }
}
