/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), whose served versions cannot link
 * here: no ad service is reached, banners stay empty and interstitial loads fail with no fill.
 */
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {

    private AdManagerAdRequest() {
    }

    public static class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
