/*
 * Stand-in for Google Mobile Ads' AdSize (see MobileAds).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Width is ignored: always 50dp tall, unlike real adaptive sizes.
        return new AdSize((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
