// Part of the Google Mobile Ads stand-in (see ads/MobileAds): the rewarded ads there are to serve.
// There are none, so every load fails with "no fill", unless a test's own call offers one.
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdInventory {
    private AdInventory() {
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("ads_stand_in", Context.MODE_PRIVATE);
    }

    /** Called by a test only: the next rewarded ad load gets an ad. */
    public static void offerAd(Context context) {
        store(context).edit().putInt("available", store(context).getInt("available", 0) + 1).commit();
    }

    static boolean take(Context context) {
        int available = store(context).getInt("available", 0);
        if (available == 0) return false;
        store(context).edit().putInt("available", available - 1).commit();
        return true;
    }
}
