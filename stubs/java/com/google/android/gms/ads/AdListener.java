// Stand-in for Google Mobile Ads (ads are not rebuilt): ad events, none of which ever fires.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
