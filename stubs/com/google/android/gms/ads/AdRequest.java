// Stand-in for the ad service's request class: no ad service is reachable here, so a request
// carries nothing and only lets Tipcalc.loadAd run.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The library builder also has targeting setters; this one only builds.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
