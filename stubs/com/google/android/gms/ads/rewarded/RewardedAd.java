// Stand-in for Google Mobile Ads (see ads/MobileAds): a rewarded ad. It loads only an ad that a
// test offered (AdInventory); showing it counts as watched to the end, which earns the reward.
// Results arrive on the main thread, as the real ones do.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private boolean loaded;
    private boolean shown;

    /**
     * adUnitId is ignored here; the real ad loads from that ad unit.
     */
    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        main.post(() -> {
            loaded = AdInventory.take(context);
            if (callback == null) return;
            if (loaded) callback.onRewardedAdLoaded();
            else callback.onRewardedAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show."));
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        main.post(() -> {
            if (!loaded || shown) {
                callback.onRewardedAdFailedToShow(new AdError(0, loaded ? "The ad was shown already." : "The ad is not loaded."));
                return;
            }
            shown = true;
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
