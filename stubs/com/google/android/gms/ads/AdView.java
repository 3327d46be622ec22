// Stand-in for Google Mobile Ads (see MobileAds): a banner view that stays empty, since there is no
// ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad inventory here: the banner keeps showing nothing.
    }
}
