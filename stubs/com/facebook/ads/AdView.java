// Stand-in for the Facebook Audience Network SDK (not served here): no ad ever loads, so no listener is called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    /**
     * The placementId and adSize are ignored here, whereas the SDK's view uses them to request an
     * ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }
}
