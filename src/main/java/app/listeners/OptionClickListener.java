package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.garvato.moussa.doceleve.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.PrefsHelper;

/**
 * Action picks the option served: 0–1 calculation mode, 2–3 semester, 4–6 level, any other value
 * starts a recording.
 */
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
                // Acts only when the clicked option ends up checked; unchecking it does nothing
                // and saves nothing.
                if (mainActivity.calculationRadioFirst.isChecked()) {
                    mainActivity.calculationRadioSecond.setChecked(false);
                    PrefsHelper.saveInt(0, mainActivity, "choixDeCalcul");
                    // The field is reread from preferences instead of assigned directly, so it
                    // always matches what was stored; fallback 1 applies only if nothing was
                    // stored.
                    mainActivity.calculationChoice = mainActivity.getSharedPreferences("mesPrefs", 0).getInt("choixDeCalcul", 1);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                if (mainActivity2.calculationRadioSecond.isChecked()) {
                    mainActivity2.calculationRadioFirst.setChecked(false);
                    PrefsHelper.saveInt(1, mainActivity2, "choixDeCalcul");
                    mainActivity2.calculationChoice = mainActivity2.getSharedPreferences("mesPrefs", 0).getInt("choixDeCalcul", 1);
                    return;
                }
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                if (mainActivity3.semesterRadioFirst.isChecked()) {
                    mainActivity3.semesterRadioSecond.setChecked(false);
                    // Semester is stored 1-based (1 or 2), while the calculation choice is stored
                    // as 0 or 1.
                    PrefsHelper.saveInt(1, mainActivity3, "semestre");
                    mainActivity3.semester = mainActivity3.getSharedPreferences("mesPrefs", 0).getInt("semestre", 1);
                    return;
                }
                return;
            case 3:
                MainActivity mainActivity4 = this.activity;
                if (mainActivity4.semesterRadioSecond.isChecked()) {
                    mainActivity4.semesterRadioFirst.setChecked(false);
                    PrefsHelper.saveInt(2, mainActivity4, "semestre");
                    mainActivity4.semester = mainActivity4.getSharedPreferences("mesPrefs", 0).getInt("semestre", 1);
                    return;
                }
                return;
            case 4:
                MainActivity mainActivity5 = this.activity;
                if (mainActivity5.levelRadioFirst.isChecked()) {
                    mainActivity5.levelRadioSecond.setChecked(false);
                    mainActivity5.levelRadioThird.setChecked(false);
                    PrefsHelper.saveInt(1, mainActivity5, "choixniveau");
                    int i = mainActivity5.getSharedPreferences("mesPrefs", 0).getInt("choixniveau", 1);
                    mainActivity5.levelChoice = i;
                    // levelNames is indexed by level minus one; stored levels are 1–3, giving
                    // indexes 0–2.
                    mainActivity5.levelLabel.setText(mainActivity5.levelNames[i - 1]);
                    return;
                }
                return;
            case 5:
                MainActivity mainActivity6 = this.activity;
                if (mainActivity6.levelRadioSecond.isChecked()) {
                    mainActivity6.levelRadioFirst.setChecked(false);
                    mainActivity6.levelRadioThird.setChecked(false);
                    PrefsHelper.saveInt(2, mainActivity6, "choixniveau");
                    int i2 = mainActivity6.getSharedPreferences("mesPrefs", 0).getInt("choixniveau", 2);
                    mainActivity6.levelChoice = i2;
                    mainActivity6.levelLabel.setText(mainActivity6.levelNames[i2 - 1]);
                    return;
                }
                return;
            case 6:
                MainActivity mainActivity7 = this.activity;
                if (mainActivity7.levelRadioThird.isChecked()) {
                    mainActivity7.levelRadioSecond.setChecked(false);
                    mainActivity7.levelRadioFirst.setChecked(false);
                    PrefsHelper.saveInt(3, mainActivity7, "choixniveau");
                    int i3 = mainActivity7.getSharedPreferences("mesPrefs", 0).getInt("choixniveau", 3);
                    mainActivity7.levelChoice = i3;
                    mainActivity7.levelLabel.setText(mainActivity7.levelNames[i3 - 1]);
                    return;
                }
                return;
            default:
                MainActivity mainActivity8 = this.activity;
                // initialized acts as a busy flag: set here, cleared by MainActivityTask task 3 on
                // the UI thread, so clicks in between only show the toast.
                if (!mainActivity8.initialized) {
                    mainActivity8.initialized = true;
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    // Task 1 runs initDatabase off the UI thread, then posts task 3 back to it.
                    executorService.submit(new MainActivityTask(mainActivity8, 1));
                    // shutdown lets the submitted task finish and then releases the thread.
                    executorService.shutdown();
                    return;
                }
                Toast.makeText(mainActivity8, "Un enregistrement est déjà en cours.", 0).show();
                return;
        }
    }
}
