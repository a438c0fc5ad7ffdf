// Stand-in for the Facebook Audience Network SDK (not served here): no ad ever loads, so no listener is called.
package com.facebook.ads;

public final class AdSize {
    /**
     * Both constants carry no dimensions, unlike the SDK's AdSize, which reports a banner height.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
