// Stand-in for the ad network's request: ads are a service that this build does not rebuild.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Always an empty request here; the real builder's request carries its options.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
