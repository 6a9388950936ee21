package com.google.android.gms.ads.nativead;

/** Stand-in for the Google Mobile Ads SDK, which cannot be assembled here (see MobileAds). */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
