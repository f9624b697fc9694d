// Stand-in for the ad network's banner view: ads are a service that this build does not rebuild.
// It takes the banner's place in the layouts, and loadAd shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * Ignores the attributes from which the real banner reads its ad size.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
