// Stand-in for Google Mobile Ads (see MobileAds): why an ad could not be loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
