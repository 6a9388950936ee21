package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK, which cannot be assembled here (see MobileAds). */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
