/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), whose served versions cannot link
 * here: no ad service is reached, banners stay empty and interstitial loads fail with no fill.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {

    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
