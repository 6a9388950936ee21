package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which cannot be assembled here (see MobileAds). */
public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
