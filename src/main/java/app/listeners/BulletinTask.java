/*
 * Runs one of several jobs for the bulletintrois grade screen, picked by mode, and links them by
 * posting further BulletinTask instances. Reading the subject count ends by posting the row layout
 * to the UI thread, and writing grades ends by posting the job that clears saving.
 * FocusChangeHandler sets saving and starts mode 3 on a single-thread executor, and saving stays
 * set until mode 1 runs. Every job reads and changes fields of the owner activity directly, so
 * subjectCount, semester, level and schoolYear must hold their values before the jobs that use
 * them run.
 */
package app.listeners;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.TaskRunnable;

import com.garvato.moussa.doceleve.R;
import com.garvato.moussa.doceleve.bulletintrois;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Which job runs depends on mode. Mode 0 lays out the grade rows. Mode 1 clears saving. Mode 2
 * reads the subject count and then posts mode 0. Mode 3 writes the entered grades to
 * tablerelvenotes and then posts mode 1. Any other mode, including the 4 posted after a failed
 * read, shows the error toast.
 */
public final class BulletinTask implements Runnable {
    /**
     * Picks the job in run; any value other than 0 to 3 shows the error toast.
     */
    public final int mode;
    /**
     * Activity whose views, database and flags every job reads and changes.
     */
    public final bulletintrois owner;

    public BulletinTask(bulletintrois owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Local alias of owner; it is the Context for the default toast and the receiver of
        // parseDecimal in mode 3.
        bulletintrois bulletintrois = owner;

        switch (mode) {
            case 0:
                // The six grade columns and the label column are parallel arrays indexed by
                // subject row, so index i in each belongs to the same subject.
                EditText[] edtsThirdDevoir = owner.extraScores;
                EditText[] edtsNoteAsl = owner.ratioFields;

                EditText[] edtsNoteDevoir4 = owner.fourthScores;
                EditText[] edtsNoteDevoir3 = owner.thirdScores;
                EditText[] edtsNoteDevoir2 = owner.secondScores;
                EditText[] edtsNoteDevoir = owner.firstScores;
                TextView[] tvMatieres = owner.labelViews;

                // Rows below subjectCount are shown and emptied. With subjectCount 7, rows 0 to 6
                // are set up here and rows 7 to 19 are hidden by the next loop.
                for (int i = 0; i < owner.subjectCount; i++) {
                    EditText[] fields = {
                            edtsNoteDevoir[i],
                            edtsNoteDevoir2[i],
                            edtsNoteDevoir3[i],
                            edtsNoteDevoir4[i],
                            edtsNoteAsl[i],
                            edtsThirdDevoir[i]
                    };

                    tvMatieres[i].setVisibility(View.VISIBLE);
                    // Labels start empty. Mode 3 uses each label's text as nommat, so a label
                    // still empty at save time updates only records whose nommat is that empty
                    // text.
                    tvMatieres[i].setText("");

                    for (EditText field : fields) {
                        field.setVisibility(View.VISIBLE);
                        field.setText("");
                        field.addTextChangedListener(owner.commaWatcher);
                        field.setFilters(new InputFilter[]{owner.markFilter});
                    }

                    // Only the first five rows own a summary label and result field, and they are
                    // set up only while i is below subjectCount. With subjectCount 3, entries 3
                    // and 4 are left untouched.
                    if (i < 5) {
                        owner.summaryLabels[i].setBackgroundResource(R.drawable.field_read_only);
                        owner.summaryLabels[i].setTextColor(Color.BLUE);

                        owner.resultFields[i].setBackgroundResource(R.drawable.field_read_only);
                        owner.resultFields[i].setFilters(new InputFilter[]{owner.markFilter});
                        owner.resultFields[i].addTextChangedListener(owner.commaWatcher);
                        owner.resultFields[i].setText("");

                        // In semester 2, result fields 0 and 2 switch to the fill-in background.
                        // ButtonClickHandler requires these two fields to be filled before it
                        // calculates.
                        if (owner.semester == 2) {
                            if (i == 0 || i == 2) {
                                owner.resultFields[i].setBackgroundResource(R.drawable.field_to_fill);
                            }
                        }
                    }
                }

                // Hides the remaining rows up to 20; when subjectCount is 20 or more, the loop
                // body never runs.
                for (int i = owner.subjectCount; i < 20; i++) {
                    tvMatieres[i].setVisibility(View.GONE);
                    edtsNoteDevoir[i].setVisibility(View.GONE);
                    edtsNoteDevoir2[i].setVisibility(View.GONE);
                    edtsNoteDevoir3[i].setVisibility(View.GONE);
                    edtsNoteDevoir4[i].setVisibility(View.GONE);
                    edtsNoteAsl[i].setVisibility(View.GONE);
                    edtsThirdDevoir[i].setVisibility(View.GONE);
                }

                // TaskRunnable 27 starts on its own single-thread executor once the rows are laid
                // out. Shutdown lets that one task finish and then ends the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new TaskRunnable(27, owner));
                executor.shutdown();

                break;
            case 1:
                // Ends the save cycle that FocusChangeHandler started, so the next qualifying
                // focus loss may start mode 3 again.
                owner.saving = false;

                break;
            case 2:
                try {
                    try (Cursor cursor = owner.database.rawQuery("SELECT * FROM numniveauchoisi", null)) {
                        // 7 is the count kept when no row matches. A later matching row overwrites
                        // it, so with several matches the last one wins. Example: a row with
                        // column 3 equal to schoolYear, column 1 equal to level - 1 and column 4
                        // equal to 9 gives 9 rows.
                        owner.subjectCount = 7;

                        while (cursor.moveToNext()) {
                            String anscolTemp = cursor.getString(3);
                            int numTempTable = cursor.getInt(1);

                            // Levels are stored one lower in the table, so level 3 matches column
                            // value 2.
                            if (anscolTemp.equals(owner.schoolYear) && numTempTable == owner.level - 1) {
                                owner.subjectCount = cursor.getInt(4);
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();

                    // On failure the error toast is posted first, and mode 0 below is still
                    // posted. Rows are then laid out with whatever subjectCount held when the
                    // failure occurred.
                    owner.runOnUiThread(new BulletinTask(owner, 4));
                }

                owner.runOnUiThread(new BulletinTask(owner, 0));

                break;
            case 3:
                Cursor cursor = null;

                try {
                    // The query only checks that tablerelvenotes has rows; if the table is empty,
                    // nothing is written.
                    cursor = owner.database.rawQuery("SELECT * FROM tablerelvenotes", null);

                    if (cursor.getCount() != 0) {
                        // Résultats pour le premier semestre (1)
                        if (owner.semester == 1) {
                            // Each subject row is written in its own try, so a field that
                            // parseDecimal rejects, or an SQL error, skips only that subject and
                            // the loop goes on.
                            for (int i = 0; i < owner.subjectCount; i++) {
                                try {
                                    double ns1 = bulletintrois.parseDecimal(owner.firstScores[i].getText().toString());
                                    double ns2 = bulletintrois.parseDecimal(owner.secondScores[i].getText().toString());
                                    double ns3 = bulletintrois.parseDecimal(owner.thirdScores[i].getText().toString());
                                    double ns4 = bulletintrois.parseDecimal(owner.fourthScores[i].getText().toString());
                                    double nas1 = bulletintrois.parseDecimal(owner.ratioFields[i].getText().toString());
                                    double mowahad = bulletintrois.parseDecimal(owner.extraScores[i].getText().toString());

                                    SQLiteDatabase db = owner.database;
                                    // Matches the record by school year, the row's label text as
                                    // nommat and level - 1. Only existing records are updated;
                                    // nothing is inserted when none matches.
                                    db.execSQL("UPDATE tablerelvenotes SET ns1=?, ns2=?, ns3=?, ns4=?, nas1=? , mowahad=? WHERE anscol=? AND nommat=? AND numniveau=?",
                                            new Object[]{ns1, ns2, ns3, ns4, nas1, mowahad, owner.schoolYear, owner.labelViews[i].getText().toString(), owner.level - 1});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Résultats pour le deuxième semestre (2)
                        if (owner.semester == 2) {
                            // Semester 2 reads the same six field arrays as semester 1 but stores
                            // them in ns5 to ns8, nas2 and jihawi, leaving the semester 1 columns
                            // unchanged.
                            for (int i = 0; i < owner.subjectCount; i++) {
                                try {
                                    double ns5 = bulletintrois.parseDecimal(owner.firstScores[i].getText().toString());
                                    double ns6 = bulletintrois.parseDecimal(owner.secondScores[i].getText().toString());
                                    double ns7 = bulletintrois.parseDecimal(owner.thirdScores[i].getText().toString());
                                    double ns8 = bulletintrois.parseDecimal(owner.fourthScores[i].getText().toString());
                                    double nas2 = bulletintrois.parseDecimal(owner.ratioFields[i].getText().toString());
                                    double jihawi = bulletintrois.parseDecimal(owner.extraScores[i].getText().toString());

                                    SQLiteDatabase db = owner.database;
                                    db.execSQL("UPDATE tablerelvenotes SET ns5=?, ns6=?, ns7=?, ns8=?, nas2=?, jihawi=? WHERE anscol=? AND nommat=? AND numniveau=?",
                                            new Object[]{ns5, ns6, ns7, ns8, nas2, jihawi, owner.schoolYear, owner.labelViews[i].getText().toString(), owner.level - 1});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();

                    // The cursor is null here if rawQuery itself threw, hence the null check.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                // This always runs, so saving is cleared and a later focus loss can start another
                // save.
                owner.runOnUiThread(new BulletinTask(owner, 1));

                break;
            default:
                // Reached for mode 4, which case 2 posts after a failed read.
                Toast.makeText(bulletintrois, "خطأ أثناء استرجاع حساب عدد المواد", Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
