/*
 * Receives the result of an interstitial ad load and stores it on MainActivity, where
 * MainActivityTask task 3 shows it if present. A successful load puts the ad in interstitialAd and
 * logs success under the AdMob tag. A failure clears that field and logs the error message.
 */
package app.listeners;

import android.util.Log;

import com.garvato.moussa.doceleve.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialAdListener extends InterstitialAdLoadCallback {

    public final MainActivity activity;

    public InterstitialAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        MainActivity mainActivity = this.activity;
        // A null interstitialAd makes MainActivityTask task 3 skip the ad and only log.
        mainActivity.interstitialAd = null;
        Log.e("AdMob", "Erreur de chargement de l'interstitiel : " + error.getMessage());
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        this.activity.interstitialAd = ad;
        Log.d("AdMob", "L'annonce interstitielle a été chargée avec succès.");
    }
}
