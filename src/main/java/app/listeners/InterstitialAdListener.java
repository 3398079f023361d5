package app.listeners;

import android.util.Log;

import com.garvato.moussa.doceleve.MainActivity;

public final class InterstitialAdListener extends K0.b_2 {

    public final MainActivity activity;

    public InterstitialAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void a(z0.i_2 error) {
        MainActivity mainActivity = this.activity;
        // A null hp makes MainActivityTask task 3 skip the ad and only log.
        mainActivity.hp = null;
        Log.e("AdMob", "Erreur de chargement de l'interstitiel : " + ((String) error.c));
    }

    @Override
    public final void b(Object obj) {
        K0.a_2 ad = (K0.a_2) obj;
        // Kept for the next time task 3 opens a report.
        this.activity.hp = ad;
        Log.d("AdMob", "L'annonce interstitielle a été chargée avec succès.");
    }
}
