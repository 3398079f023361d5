/*
 * Handles button clicks on the bulletintrois screen, with mode picking the action. Mode 0 asks to
 * confirm clearing the fields. Mode 1 checks the semester and the required fields and then runs
 * the calculation for the level. Any other mode opens ajoutermatier for the current level through
 * the owner's launcher. A semester of 0 means none was chosen, and it blocks both the clear and
 * the calculation.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.garvato.moussa.doceleve.R;
import com.garvato.moussa.doceleve.ajoutermatier;
import com.garvato.moussa.doceleve.bulletintrois;

import dialogs.ClickAction;
import dialogs.DialogClickAction;
import checks.EmptyFieldChecker;

public final class ButtonClickHandler implements View.OnClickListener {
    /**
     * 0 selects clear and 1 selects calculate; any other value opens ajoutermatier.
     */
    public final int mode;
    public final bulletintrois owner;

    public ButtonClickHandler(bulletintrois owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        bulletintrois bulletintrois = owner;

        switch (mode) {
            case 0:
                if (bulletintrois.semester == 0) {
                    bulletintrois.showMessage("المرجو اختيار الدورة");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(bulletintrois);
                    builder.setCancelable(true);
                    builder.setTitle("تذكير");
                    Resources resources = bulletintrois.getResources();
                    builder.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.clear_confirm, null));
                    // The dialog is cancelable, so back or an outside touch closes it without
                    // acting; only the positive button reaches ClickAction 3.
                    builder.setPositiveButton("نعم", new ClickAction(3, bulletintrois));
                    builder.setMessage("هل تريد افراغ الخانات ؟");
                    builder.setNegativeButton("لا", new DialogClickAction(1));
                    builder.show();
                }

                break;
            case 1:
                // Clearing saving lets a focus-triggered save run again after this calculation.
                if (bulletintrois.saving) {
                    bulletintrois.saving = false;
                }

                if (bulletintrois.semester == 2) {
                    // Result fields 0 and 2 must each be filled or not visible.
                    // Level code 2 gets the detailed average and codes 0 and 1 get points. Any
                    // other level computes nothing and shows no message.
                    if (!EmptyFieldChecker.isEmpty(bulletintrois.resultFields[0]) || bulletintrois.resultFields[0].getVisibility() != View.VISIBLE) {
                        if (!EmptyFieldChecker.isEmpty(bulletintrois.resultFields[2]) || bulletintrois.resultFields[2].getVisibility() != View.VISIBLE) {
                            // levelCode is level minus one, the same value BulletinTask matches in
                            // its queries, so level 3 gives code 2 and the detailed average.
                            int levelCode = bulletintrois.level - 1;

                            if (levelCode == 2) {
                                bulletintrois.calculateDetailedAverage();
                            } else if (levelCode == 0 || levelCode == 1) {
                                bulletintrois.calculatePoints();
                            }
                        } else {
                            bulletintrois.showMessage("المرجو التأكد من مسك معدل الدورة الاولى أو معدل الامتحان ");
                        }
                    } else {
                        bulletintrois.showMessage("المرجو التأكد من مسك معدل الدورة الاولى أو معدل الامتحان ");
                    }
                } else if (bulletintrois.semester == 1) {
                    // Semester 1 skips the result-field check and chooses by the same level codes.
                    int levelCode = bulletintrois.level - 1;

                    if (levelCode == 2) {
                        bulletintrois.calculateDetailedAverage();
                    } else if (levelCode == 0 || levelCode == 1) {
                        bulletintrois.calculatePoints();
                    }
                } else {
                    // Reached for semester 0 and any value other than 1 or 2.
                    bulletintrois.showMessage("المرجو اختيار الدورة أو الأسدس");
                }

                break;
            default:
                Intent intent = new Intent(bulletintrois.getBaseContext(), ajoutermatier.class);

                // Passes level as numtable and its name as nomniveau. levelNames is indexed by
                // level - 1, so level must be at least 1 and no greater than the array length.
                intent.putExtra("numtable", bulletintrois.level);
                intent.putExtra("nomniveau", bulletintrois.levelNames[bulletintrois.level - 1]);
                bulletintrois.launcher.launch(intent);

                break;
        }
    }
}
