// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads, so no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * This accepts repeat calls, unlike the SDK, which throws IllegalStateException when the unit
     * id is set twice.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * No check is made here. The SDK throws IllegalStateException if no unit id was set before
     * loadAd.
     */
    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
