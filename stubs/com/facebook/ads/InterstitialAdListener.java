// Stand-in for the Audience Network ad service (com.facebook.ads), not the real SDK: the callbacks AdHelper overrides.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
}
