package com.google.android.gms.ads.nativead;

/** Stand-in for the Google Mobile Ads SDK, which cannot be assembled here (see MobileAds). */
public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
