// Stand-in for Google Mobile Ads (ads are not rebuilt): banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
