/*
 * Holds one native ad row. On construction it finds the UnifiedNativeAdView in the row and
 * registers each of its child views as the slot for one ad asset. Code that later fills an ad with
 * content reaches these slots through getAdView.
 */
package com.jalnotia.aatranslate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.aatranslate.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdView adView;

    NativeAdViewHolder(View view) {
        super(view);
        // The row layout must contain ad_view. Without it, adView is null and the next call
        // throws.
        adView = view.findViewById(R.id.ad_view);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));

        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    /**
     * Returns the ad view with its asset slots already registered by the constructor.
     */
    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
