/*
 * Holds a native ad row: bind writes the ad's headline into ad_headline and registers the ad with
 * the row's root view, which must be a UnifiedNativeAdView for the cast to succeed.
 */
package com.pelrono.quizindia;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class MyAdViewHolder extends RecyclerView.ViewHolder {

    MyAdViewHolder(View itemView) {
        super(itemView);
    }

    void bind(UnifiedNativeAd ad) {
        ((TextView) itemView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
        ((UnifiedNativeAdView) itemView).setNativeAd(ad);
    }
}
