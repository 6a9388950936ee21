package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK, which cannot be assembled here (see MobileAds). */
public class RewardItem {
}
