/*
 * Click handler for MainActivity's option radios and a start action, chosen by the action code.
 * Codes 0 and 1 pair the calculation radios, 2 and 3 the semester radios, and 4 to 6 the three
 * level radios. When the clicked radio ends up checked, its siblings are unchecked, the choice is
 * saved through PrefsHelper and then loaded from the mesPrefs preferences into the matching
 * activity field. Any other code launches MainActivityTask task 1 on a background executor,
 * guarded by the busy flag.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garvato.moussa.doceleve.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.PrefsHelper;

public final class OptionClickListener implements View.OnClickListener {

    public final int action;

    public final MainActivity activity;

    public OptionClickListener(MainActivity mainActivity, int kind) {
        this.action = kind;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                // A click that leaves this radio unchecked changes nothing; the same holds for
                // every radio case below.
                if (mainActivity.calculationRadio1.isChecked()) {
                    mainActivity.calculationRadio2.setChecked(false);
                    PrefsHelper.saveInt(0, mainActivity, "choixDeCalcul");
                    // Read back with default 1, so if the key were missing from mesPrefs the field
                    // would become 1 rather than the 0 just picked.
                    mainActivity.calculation_choice = mainActivity.getSharedPreferences("mesPrefs", Context.MODE_PRIVATE).getInt("choixDeCalcul", 1);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                if (mainActivity2.calculationRadio2.isChecked()) {
                    mainActivity2.calculationRadio1.setChecked(false);
                    PrefsHelper.saveInt(1, mainActivity2, "choixDeCalcul");
                    // Here the default 1 equals the value just saved, so a missing key still gives
                    // 1.
                    mainActivity2.calculation_choice = mainActivity2.getSharedPreferences("mesPrefs", Context.MODE_PRIVATE).getInt("choixDeCalcul", 1);
                    return;
                }
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                if (mainActivity3.semesteRadio1.isChecked()) {
                    mainActivity3.semesteRadio2.setChecked(false);
                    // Semester values are stored as 1 and 2, not 0 and 1 as for the calculation
                    // choice.
                    PrefsHelper.saveInt(1, mainActivity3, "semestre");
                    mainActivity3.semeste = mainActivity3.getSharedPreferences("mesPrefs", Context.MODE_PRIVATE).getInt("semestre", 1);
                    return;
                }
                return;
            case 3:
                MainActivity mainActivity4 = this.activity;
                if (mainActivity4.semesteRadio2.isChecked()) {
                    mainActivity4.semesteRadio1.setChecked(false);
                    PrefsHelper.saveInt(2, mainActivity4, "semestre");
                    // With default 1, a missing key would give semester 1 even though 2 was just
                    // picked.
                    mainActivity4.semeste = mainActivity4.getSharedPreferences("mesPrefs", Context.MODE_PRIVATE).getInt("semestre", 1);
                    return;
                }
                return;
            case 4:
                MainActivity mainActivity5 = this.activity;
                if (mainActivity5.levelRadio1.isChecked()) {
                    mainActivity5.levelRadio2.setChecked(false);
                    mainActivity5.levelRadio3.setChecked(false);
                    // Level 1 is stored; level_choice then drives the query in MainActivityTask
                    // task 0, which compares it minus one with the table's level column.
                    PrefsHelper.saveInt(1, mainActivity5, "choixniveau");
                    int i = mainActivity5.getSharedPreferences("mesPrefs", Context.MODE_PRIVATE).getInt("choixniveau", 1);
                    mainActivity5.level_choice = i;
                    // nom_niveau is indexed by level minus one; stored levels are 1–3, giving
                    // indexes 0–2.
                    mainActivity5.level_title.setText(mainActivity5.nom_niveau[i - 1]);
                    return;
                }
                return;
            case 5:
                MainActivity mainActivity6 = this.activity;
                if (mainActivity6.levelRadio2.isChecked()) {
                    mainActivity6.levelRadio1.setChecked(false);
                    mainActivity6.levelRadio3.setChecked(false);
                    PrefsHelper.saveInt(2, mainActivity6, "choixniveau");
                    // Default 2 matches the value just saved, so a missing key still yields index
                    // 1 into nom_niveau.
                    int i2 = mainActivity6.getSharedPreferences("mesPrefs", Context.MODE_PRIVATE).getInt("choixniveau", 2);
                    mainActivity6.level_choice = i2;
                    mainActivity6.level_title.setText(mainActivity6.nom_niveau[i2 - 1]);
                    return;
                }
                return;
            case 6:
                MainActivity mainActivity7 = this.activity;
                if (mainActivity7.levelRadio3.isChecked()) {
                    mainActivity7.levelRadio2.setChecked(false);
                    mainActivity7.levelRadio1.setChecked(false);
                    PrefsHelper.saveInt(3, mainActivity7, "choixniveau");
                    // Default 3 yields index 2, the third nom_niveau entry, which the array must
                    // therefore hold.
                    int i3 = mainActivity7.getSharedPreferences("mesPrefs", Context.MODE_PRIVATE).getInt("choixniveau", 3);
                    mainActivity7.level_choice = i3;
                    mainActivity7.level_title.setText(mainActivity7.nom_niveau[i3 - 1]);
                    return;
                }
                return;
            default:
                MainActivity mainActivity8 = this.activity;
                // busy is set here and cleared by MainActivityTask task 3 on the UI thread, so
                // clicks in between only show the toast.
                if (!mainActivity8.busy) {
                    mainActivity8.busy = true;
                    // A new executor is made per start, so each run gets its own thread.
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(new MainActivityTask(mainActivity8, 1));
                    // Shutting down at once still lets the submitted task run, and the thread ends
                    // after it.
                    executorService.shutdown();
                    return;
                }
                // Shown when a click arrives while a previous run is still in progress.
                Toast.makeText(mainActivity8, "Un enregistrement est déjà en cours.", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
