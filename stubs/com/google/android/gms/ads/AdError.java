/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), whose served versions cannot link
 * here: no ad service is reached, banners stay empty and interstitial loads fail with no fill.
 */
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
