// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads, so no listener is called.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
