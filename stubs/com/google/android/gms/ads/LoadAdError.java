/*
 * Stand-in for Google Mobile Ads' LoadAdError (see MobileAds). Loads never fail here.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
