/*
 * Runnable holding one MainActivity and a task code that picks its job, with follow-up steps
 * posted back through runOnUiThread. Code 1 calls initDatabase, then posts code 3, which opens the
 * bulletin screen matching calculation_choice, shows the interstitial when one is loaded and
 * clears busy. Code 0 reads the subject count for the chosen level and school year, posting code
 * 2's error toast on failure. Any other code initialises the Mobile Ads SDK and loads the banner
 * and the interstitial.
 */
package app.listeners;

import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.garvato.moussa.doceleve.MainActivity;
import com.garvato.moussa.doceleve.R;

public final class MainActivityTask implements Runnable {

    public final int task;

    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.task = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        int i = this.task;
        switch (i) {
            case 0: {
                /* Lecture du nombre de matières du niveau choisi */
                try (Cursor cursor = mainActivity.db.rawQuery("SELECT * FROM numniveauchoisi", null)) {
                    // 7 is the fallback when no row matches the year and level; a later matching
                    // row overwrites an earlier one, so the last match wins.
                    mainActivity.subjectCount = 7;
                    while (cursor.moveToNext()) {
                        // Column 1 holds the level 0-based, hence level_choice - 1.
                        if (cursor.getString(3).equals(mainActivity.annee_colaire) && cursor.getInt(1) == mainActivity.level_choice - 1) {
                            mainActivity.subjectCount = cursor.getInt(4);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from the query or a column read land here; the toast is posted
                    // because it must be shown from the UI thread.
                    mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 2));
                }
                // Reached on both the success and the error path; the posted task does nothing.
                mainActivity.runOnUiThread(new NoOpTask());
                return;
            }
            case 1: {
                // initDatabase runs on the calling thread, which for OptionClickListener's start
                // action is a single-thread executor, so only the posted follow-up touches the UI.
                mainActivity.initDatabase();
                mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 3));
                return;
            }
            case 2: {
                /* Toast : erreur de chargement du nombre de matières */
                Toast.makeText(mainActivity, "خطأ أثناء استرجاع عدد المواد", Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                // When the activity is finishing, nothing is done and busy is not cleared.
                if (!mainActivity.isFinishing()) {
                    // More than five levels only shows a toast with the count and opens no screen;
                    // countLevels is called once for the test and again for the message.
                    if (mainActivity.countLevels() > 5) {
                        Toast.makeText(mainActivity, "passe 4 :" + mainActivity.countLevels(), Toast.LENGTH_SHORT).show();
                    } else {
                        // calculation_choice 0 opens bulletintrois and 1 opens bulletintroismoy;
                        // any other value opens neither but still reaches the ad check.
                        if (mainActivity.calculation_choice == 0) {
                            mainActivity.openActivity("bulletintrois");
                        }
                        if (mainActivity.calculation_choice == 1) {
                            mainActivity.openActivity("bulletintroismoy");
                        }
                        // interstitialAd stays null until InterstitialAdListener stores a loaded
                        // ad, and returns to null after a load failure.
                        if (mainActivity.interstitialAd != null) {
                            mainActivity.interstitialAd.show(mainActivity);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }
                    // Clearing busy lets OptionClickListener's default action start another run.
                    mainActivity.busy = false;
                    return;
                }
                return;
            }
            default: {
                /* Initialisation des publicités (bannière et interstitiel) */
                try {
                    // One AdRequest serves both the banner and the interstitial load; any failure
                    // here is logged and a toast shown, with no retry.
                    MobileAds.initialize(mainActivity, new AdsInitListener());
                    mainActivity.adView = mainActivity.findViewById(R.id.adView);
                    AdRequest request = new AdRequest.Builder().build();
                    mainActivity.adView.loadAd(request);
                    // The load result arrives in InterstitialAdListener, which sets or clears
                    // interstitialAd.
                    InterstitialAd.load(mainActivity, mainActivity.getString(R.string.Interstitiel_ID), request, new InterstitialAdListener(mainActivity));
                } catch (Exception e2) {
                    Log.e("AdMob", "Erreur d'initialisation", e2);
                    Toast.makeText(mainActivity, "حدث خطأ في تحميل الإعلانات، لا تقلق", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
