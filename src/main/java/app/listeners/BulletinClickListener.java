/*
 * Routes clicks on the bulletintroismoy screen by the action code given at construction: 0 asks to
 * confirm clearing the fields, 1 validates input and starts the average calculation, and any other
 * code opens the ajoutermatier screen. The listener holds no state of its own. It reads semester,
 * level, saving, the input arrays and levelNames straight from its owner, so those must be set
 * before a click arrives. Once the semester checks pass, the level alone picks which calculation
 * runs.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import com.garvato.moussa.doceleve.R;
import com.garvato.moussa.doceleve.ajoutermatier;
import com.garvato.moussa.doceleve.bulletintroismoy;

import dialogs.ClickAction;
import dialogs.DialogClickAction;
import checks.EmptyFieldChecker;

public final class BulletinClickListener implements View.OnClickListener {
    public BulletinClickListener(bulletintroismoy bulletinSeconda, int action) {
        this.action = action;
        this.owner = bulletinSeconda;
    }

    @Override
    public final void onClick(View view) {
        bulletintroismoy bulletinSeconda = this.owner;
        switch (this.action) {
            case 0:
                // A semester of 0 means none is chosen yet, so the dialog appears only once one is
                // chosen. Its positive button passes code 4 and the owner to ClickAction.
                if (bulletinSeconda.semester != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(bulletinSeconda);
                    builder.setCancelable(true).setTitle("تذكير").setIcon(ResourcesCompat.getDrawable(bulletinSeconda.getResources(), R.drawable.clear_confirm, null)).setPositiveButton("نعم", new ClickAction(4, bulletinSeconda)).setMessage("هل تريد افراغ الخانات ؟").setNegativeButton("لا", new DialogClickAction(2)).show();
                    return;
                } else {
                    bulletinSeconda.showMessage("المرجو اختيار الدورة");
                    return;
                }
            case 1:
                // Any press of compute clears the saving flag, including presses that stop at a
                // validation message.
                if (bulletinSeconda.saving) {
                    bulletinSeconda.saving = false;
                }
                if (bulletinSeconda.semester == 2) {
                    EditText editText = bulletinSeconda.summaryInputs[0];
                    EditText editText2 = bulletinSeconda.summaryInputs[2];
                    // In semester 2, summaryInputs slots 0 and 2 must each be filled unless
                    // hidden. A hidden slot passes even when empty. If either visible slot is
                    // empty, the message below is shown instead.
                    if (!EmptyFieldChecker.isEmpty(editText) || editText.getVisibility() != View.VISIBLE) {
                        if (!EmptyFieldChecker.isEmpty(editText2) || editText2.getVisibility() != View.VISIBLE) {
                            // level is 1-based. Level 3 gives index 2 and the weighted
                            // calculation, and levels 1 and 2 get the basic one. Any other level,
                            // say 4, returns with no calculation and no message.
                            int levelIndex = bulletinSeconda.level - 1;
                            if (levelIndex == 2) {
                                bulletinSeconda.calculateAverageWeighted();
                                return;
                            } else if (levelIndex == 0 || levelIndex == 1) {
                                bulletinSeconda.calculateAverageBasic();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                    bulletinSeconda.showMessage("المرجو التأكد من مسك معدل الدورة الاولى أو معدل الامتحان ");
                    return;
                } else if (bulletinSeconda.semester == 1) {
                    // Semester 1 skips the summary checks and goes straight to the same level
                    // dispatch.
                    int levelIndex = bulletinSeconda.level - 1;
                    if (levelIndex == 2) {
                        bulletinSeconda.calculateAverageWeighted();
                        return;
                    } else if (levelIndex == 0 || levelIndex == 1) {
                        bulletinSeconda.calculateAverageBasic();
                        return;
                    } else {
                        return;
                    }
                } else {
                    bulletinSeconda.showMessage("المرجو اختيار الدورة أو الأسدس");
                    return;
                }
            default:
                Intent intent = new Intent(bulletinSeconda.getBaseContext(), ajoutermatier.class);
                intent.putExtra("numtable", bulletinSeconda.level);
                // level must lie in 1..levelNames.length or this index throws. The added subject
                // comes back through the owner's resultLauncher.
                intent.putExtra("nomniveau", bulletinSeconda.levelNames[bulletinSeconda.level - 1]);
                bulletinSeconda.resultLauncher.launch(intent);
                return;
        }
    }

    public final int action;
    public final bulletintroismoy owner;
}
