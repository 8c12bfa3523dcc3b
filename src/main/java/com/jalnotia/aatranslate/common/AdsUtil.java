package com.jalnotia.aatranslate.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalnotia.aatranslate.R;

/**
 * Banner ads.
 */
public class AdsUtil {

    /** Adds a banner to the group and starts loading it; does nothing when the group is null. */
    public static void addAdMod(Activity activity, ViewGroup group) {
        if (activity == null || group == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        group.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
