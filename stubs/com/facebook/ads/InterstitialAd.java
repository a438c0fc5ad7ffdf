// Stand-in for the Facebook Audience Network SDK (not served here): no ad ever loads, so no listener is called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /**
     * The placementId is ignored here, whereas the SDK uses it to request an ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public void show() {
    }
}
