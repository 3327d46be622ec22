// Stand-in for Google Mobile Ads (see MobileAds): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** A banner as wide as the screen and 50 dp tall. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        // Always 50 dp here; a real smart banner is 32, 50 or 90 dp, depending on screen height.
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
