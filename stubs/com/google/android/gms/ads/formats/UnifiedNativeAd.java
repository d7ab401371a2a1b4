/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (see MobileAds): a blank placeholder ad.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public String getHeadline() {
        return "Advertisement";
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
