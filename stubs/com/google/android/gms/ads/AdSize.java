// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads, so no listener is called.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
