/*
 * Background database work for the ajoutermatier screen, chosen by task code, with each branch
 * posting a TaskRunnable to the UI thread when done. Code 0 loads the tablematieres rows that
 * match the screen's school year and level into the activity's parallel arrays. Any other code
 * reads the form row by row and writes coefficient, test count, activity share and the taught flag
 * back to tablematieres, resets the marks in tablerelvenotes for untaught subjects, and stores the
 * number of taught subjects in numniveauchoisi.
 */
package app.listeners;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import app.tasks.TaskRunnable;

import com.garvato.moussa.doceleve.ajoutermatier;

public final class SubjectDbTask implements Runnable {

    public final int task;

    public final ajoutermatier activity;

    public SubjectDbTask(ajoutermatier activity, int i) {
        this.task = i;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ajoutermatier activity = this.activity;
        int i = this.task;
        // Declared outside both branches so each finally block can close whatever query was
        // opened.
        Cursor cursor = null;
        switch (i) {
            case 0:

                try {
                    // Every row is fetched and filtered here by year and level rather than in the
                    // query.
                    cursor = activity.database.rawQuery("SELECT * FROM tablematieres  ", null);
                    int row = 0;
                    // Stops at subjectCount so the parallel arrays, sized to the rows, are never
                    // overrun.
                    while (cursor.moveToNext() && row < activity.subjectCount) {
                        if (cursor.getString(6).equals(activity.schoolYear)) {
                            // Column 7 holds the level 0-based, matching tableNumber - 1.
                            if (cursor.getInt(7) == activity.tableNumber - 1) {
                                activity.subjectNames[row] = cursor.getString(1);
                                activity.coefficients[row] = cursor.getInt(2);
                                activity.activityShares[row] = cursor.getDouble(3);
                                // Column 5 feeds testCounts and column 4 feeds taughtFlags, not the
                                // reverse.
                                activity.testCounts[row] = cursor.getInt(5);
                                activity.taughtFlags[row] = cursor.getInt(4);
                                // row counts only matching rows, so the arrays fill from index 0
                                // in cursor order; e.g. with subjectCount 3 the loop ends after
                                // the third match.
                                row++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // lecture abandonnée silencieusement, le curseur est fermé ci-dessous
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // Posted even when the read failed, so the UI step runs with whatever rows were
                // filled.
                activity.runOnUiThread(new TaskRunnable(24, this));
                return;
            default:

                // Each label's text is the subject name used as the nommat key in every update
                // below.
                TextView[] labels = activity.labels;
                try {
                    cursor = activity.database.rawQuery("SELECT * FROM tablematieres", null);
                    // With an empty tablematieres nothing is written and checkedCount keeps its
                    // old value; the cursor serves only this emptiness check.
                    if (cursor.getCount() != 0) {
                        // Reset before counting so each save recomputes the taught total.
                        activity.checkedCount = 0;
                        // Rows 0 to subjectCount-1 index the input arrays, checkboxes and labels
                        // together, so all of them must hold at least subjectCount entries.
                        for (int row = 0; row < activity.subjectCount; row++) {
                            // Per-row try: a parse failure skips the row before it is counted,
                            // while a failed update after a ticked box leaves the row counted.
                            try {
                                double coefficient = ajoutermatier.parseNumber(activity.coefInputs[row].getText().toString());
                                double testCount = ajoutermatier.parseNumber(activity.testCountInputs[row].getText().toString());
                                double activityShare = ajoutermatier.parseNumber(activity.activityShareInputs[row].getText().toString());
                                int taught = activity.taughtCheckboxes[row].isChecked() ? 1 : 0;
                                if (taught == 1) {
                                    activity.checkedCount++;
                                }
                                SQLiteDatabase sQLiteDatabase = activity.database;
                                Object[] objArr = new Object[7];
                                objArr[0] = Double.valueOf(coefficient);
                                objArr[1] = Double.valueOf(testCount);
                                objArr[2] = Double.valueOf(activityShare);
                                objArr[3] = Integer.valueOf(taught);
                                objArr[4] = activity.schoolYear;
                                objArr[5] = labels[row].getText().toString();
                                // Stored levels are 0-based, hence tableNumber - 1; e.g.
                                // tableNumber 2 matches numniveau 1.
                                objArr[6] = Integer.valueOf(activity.tableNumber - 1);
                                // Parameters bind in order: four SET values, then year, name and
                                // level for the WHERE clause.
                                sQLiteDatabase.execSQL("UPDATE tablematieres SET coefmat=?, nbdevoirs=?, prcAct=?, nummatok=? WHERE anscol=? AND nommat=? AND numniveau=?", objArr);
                                // For an untaught subject every listed mark column is set to -1.
                                if (taught == 0) {
                                    SQLiteDatabase sQLiteDatabase2 = activity.database;
                                    // Eighteen values fill the placeholders: fifteen mark columns,
                                    // then the year, name and level keys.
                                    Object[] objArr2 = new Object[18];
                                    objArr2[0] = -1;
                                    objArr2[1] = -1;
                                    objArr2[2] = -1;
                                    objArr2[3] = -1;
                                    objArr2[4] = -1;
                                    objArr2[5] = -1;
                                    objArr2[6] = -1;
                                    objArr2[7] = -1;
                                    objArr2[8] = -1;
                                    objArr2[9] = -1;
                                    objArr2[10] = -1;
                                    objArr2[11] = -1;
                                    objArr2[12] = -1;
                                    objArr2[13] = -1;
                                    objArr2[14] = -1;
                                    objArr2[15] = activity.schoolYear;
                                    objArr2[16] = labels[row].getText().toString();
                                    objArr2[17] = Integer.valueOf(activity.tableNumber - 1);
                                    sQLiteDatabase2.execSQL("UPDATE tablerelvenotes SET ns1=?, ns2=?, ns3=?, ns4=?, nas1=?,ns5=?, ns6=?, ns7=?, ns8=?, nas2=?, ms1=?, ms2=?, mahali=?,mowahad=?,jihawi=? WHERE anscol=? AND nommat=? AND numniveau=?", objArr2);
                                }
                                SQLiteDatabase sQLiteDatabase3 = activity.database;
                                Object[] objArr3 = new Object[4];
                                objArr3[0] = Integer.valueOf(taught);
                                objArr3[1] = activity.schoolYear;
                                objArr3[2] = labels[row].getText().toString();
                                objArr3[3] = Integer.valueOf(activity.tableNumber - 1);
                                // Runs for every row, taught or not, so tablerelvenotes' nummatok
                                // matches the flag just written to tablematieres.
                                sQLiteDatabase3.execSQL("UPDATE tablerelvenotes SET  nummatok=? WHERE anscol=? AND nommat=? AND numniveau=?", objArr3);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // Runs after the loop, so checkedCount covers every counted row even if
                        // some rows' updates failed.
                        try {
                            activity.database.execSQL("UPDATE numniveauchoisi SET nbmatenseigne=? WHERE anscol=?  AND numniveau=?", new Object[]{Integer.valueOf(activity.checkedCount), activity.schoolYear, Integer.valueOf(activity.tableNumber - 1)});
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // Posted whether or not the save succeeded, so the UI step always follows.
                activity.runOnUiThread(new TaskRunnable(25, this));
                return;
        }
    }
}
