/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), whose served versions cannot link
 * here: no ad service is reached, banners stay empty and interstitial loads fail with no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.i("MobileAds", "No ad service in this build; ads stay empty.");
    }
}
