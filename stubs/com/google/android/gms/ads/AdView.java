package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Google Mobile Ads SDK, which cannot be assembled here (see MobileAds). */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The banner stays blank: the stand-in has no ads to show. */
    public void loadAd(AdRequest request) {
    }
}
