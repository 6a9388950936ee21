package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which cannot be assembled here (see MobileAds). */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
