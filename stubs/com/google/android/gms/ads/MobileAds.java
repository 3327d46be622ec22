// Stand-in for Google Mobile Ads, an ad service that cannot be had here. The app's start calls
// initialize; there is no SDK to start and no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
