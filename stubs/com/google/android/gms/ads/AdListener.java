// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads, so no listener is called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
