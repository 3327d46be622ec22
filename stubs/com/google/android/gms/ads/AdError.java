// Stand-in for Google Mobile Ads (see MobileAds): why an ad could not be loaded or shown.
package com.google.android.gms.ads;

/**
 * The public fields here replace the real getCode and getMessage.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
