// Stand-in for the ad SDK's interstitial load callback (the SDK is served by no registry).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    /** The load failed. */
    public abstract void onAdFailedToLoad(LoadAdError error);

    /** The load gave this ad. */
    public abstract void onAdLoaded(InterstitialAd ad);
}
