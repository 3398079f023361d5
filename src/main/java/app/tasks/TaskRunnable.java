/*
 * Runs one of several screen-update jobs, picked by the integer given to the constructor, and each
 * job casts target to a different type, so the id and the target must be chosen together or that
 * branch throws a ClassCastException. Id 27 reads the subject and notes tables into the arrays of
 * a bulletintrois screen, then posts a new runnable with id 26 whose target is the id 27 runnable.
 * Id 26 follows that chain back to the screen and fills, enables and styles its row fields. Id 24
 * copies subject data of an ajoutermatier screen into its row widgets, and id 25 shows a
 * confirmation dialog on that screen. Any other id lays out the summary and row fields of a
 * bulletintroismoy screen. Saved scores use -1.0 to mark an empty value, which is shown as empty
 * text.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.FocusChangeHandler;
import app.listeners.SubjectDbTask;
import app.refresh.RefreshTask;

import com.garvato.moussa.doceleve.R;
import com.garvato.moussa.doceleve.ajoutermatier;
import com.garvato.moussa.doceleve.bulletintrois;
import com.garvato.moussa.doceleve.bulletintroismoy;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

// Runnable that performs one of several tasks, chosen by taskId, on its target.
public final class TaskRunnable implements Runnable {

    /**
     * Picks the branch of run(): 24, 25, 26 and 27 each have their own case, and every other value
     * goes to the default case.
     */
    public final int taskId;

    /**
     * The object each branch casts: a SubjectDbTask for ids 24 and 25, a TaskRunnable whose target
     * is a bulletintrois for 26, a bulletintrois for 27, and a RefreshTask for any other id.
     */
    public final Object target;

    // Loads the subjects and their notes for the selected group and level, then refreshes the rows on the UI thread.
    private final void loadFromDatabase() {
        // The cast is outside the try, so a target of the wrong type throws to the caller of run()
        // instead of being swallowed by the catch blocks below.
        bulletintrois bulletintroisActivity = (bulletintrois) this.target;
        // Declared outside the try so that the finally block can close it on every exit path,
        // including the exception that ends the scan.
        Cursor tablematieres = null;
        try {
            // The query has no WHERE clause, so every row is read and filtered in Java. Columns
            // are read by position, so this code depends on the column order of tablematieres.
            tablematieres = bulletintroisActivity.database.rawQuery("SELECT * FROM tablematieres  ", null);
            // subjectIndex counts only matching rows, so the matches fill the subject arrays from
            // index 0 with no gaps, wherever they lie in the table.
            int subjectIndex = 0;
            // The subjectCount check stops the scan once that many rows are stored, so later
            // matching rows are ignored.
            while (tablematieres.moveToNext() && subjectIndex < bulletintroisActivity.subjectCount) {
                // A row is taken only when column 6 equals schoolYear, column 7 equals level - 1
                // and column 4 equals 1. A null column 6 throws here, and the catch below ends the
                // scan, keeping the rows filled so far.
                if (tablematieres.getString(6).equals(bulletintroisActivity.schoolYear) && tablematieres.getInt(7) == bulletintroisActivity.level - 1 && tablematieres.getInt(4) == 1) {
                    // Column 1 gives the name, 2 the coefficient, 3 the percentage, 5 the test
                    // count and 4 the enabled flag. The filter above already forces column 4 to 1,
                    // so enabledFlags receives 1 for each stored row.
                    bulletintroisActivity.subjectNames[subjectIndex] = tablematieres.getString(1);
                    bulletintroisActivity.coefficients[subjectIndex] = tablematieres.getInt(2);
                    bulletintroisActivity.percentages[subjectIndex] = tablematieres.getDouble(3);
                    bulletintroisActivity.testCounts[subjectIndex] = tablematieres.getInt(5);
                    bulletintroisActivity.enabledFlags[subjectIndex] = tablematieres.getInt(4);
                    // A row with no activity share is marked; that mark later disables the ratio
                    // field.
                    if (tablematieres.getDouble(3) == 0) {
                        // This method sets withoutActivity only to 1 and does not clear it, so a
                        // mark already in the array stays even if the row now has a nonzero share.
                        bulletintroisActivity.withoutActivity[subjectIndex] = 1;
                    }
                    // subjectCodes copies column 5 only when it is 1, 2 or 3. Any other value
                    // leaves the entry as it already was, and refreshRowViews then disables none
                    // of that row's score fields.
                    if (tablematieres.getInt(5) == 2) {
                        bulletintroisActivity.subjectCodes[subjectIndex] = 2;
                    }
                    if (tablematieres.getInt(5) == 3) {
                        bulletintroisActivity.subjectCodes[subjectIndex] = 3;
                    }
                    if (tablematieres.getInt(5) == 1) {
                        bulletintroisActivity.subjectCodes[subjectIndex] = 1;
                    }
                    // The index grows only for stored rows, so slot n holds the n-th matching
                    // subject.
                    subjectIndex++;
                }
            }
        } catch (Exception ignored) {
        } finally {
            // The isClosed check avoids closing the cursor twice. Closing here releases it after a
            // normal scan and after a swallowed exception alike.
            if (tablematieres != null && !tablematieres.isClosed()) {
                tablematieres.close();
            }
        }
        // The notes scan runs even when the subject scan failed, because that exception was caught
        // and ignored above.
        Cursor relevenotes = null;
        try {
            relevenotes = bulletintroisActivity.database.rawQuery("SELECT * FROM tablerelvenotes", null);
            // An empty notes table returns here, and the finally block still closes the cursor.
            // This exit skips both the examRowLimit assignment and the posted UI refresh, so the
            // rows are not redrawn for this load.
            if (relevenotes == null || relevenotes.getCount() == 0) {
                return;
            }
            // examRowLimits is indexed by level - 1, so level must be at least 1. An index out of
            // range throws inside the try, so the notes scan is skipped but the refresh below is
            // still posted.
            bulletintroisActivity.examRowLimit = bulletintroisActivity.examRowLimits[bulletintroisActivity.level - 1];
            int noteIndex = 0;
            // noteIndex starts again at 0, so the n-th matching note row writes into slot n of the
            // arrays the subject scan filled, and it overwrites the name stored there.
            while (relevenotes.moveToNext() && noteIndex < bulletintroisActivity.subjectCount) {
                // Column 14 is compared with schoolYear and column 19 with level - 1, and column
                // 20 must be 1. As in the subject scan, a null in column 14 throws, and the catch
                // ends the scan while keeping the rows already read.
                if (relevenotes.getString(14).equals(bulletintroisActivity.schoolYear) && relevenotes.getInt(19) == bulletintroisActivity.level - 1 && relevenotes.getInt(20) == 1) {
                    bulletintroisActivity.subjectNames[noteIndex] = relevenotes.getString(1);
                    // Semester 1 reads score columns 2 to 7 and semester 2 reads columns 8 to 13.
                    // Any other semester stores only the name. A SQL NULL becomes -1.0: for
                    // example, a null column 3 in semester 1 leaves savedSecondScores at -1.0, and
                    // refreshRowViews shows that field as empty.
                    if (bulletintroisActivity.semester == 1) {
                        bulletintroisActivity.savedFirstScores[noteIndex] = relevenotes.isNull(2) ? -1.0d : relevenotes.getDouble(2);
                        bulletintroisActivity.savedSecondScores[noteIndex] = relevenotes.isNull(3) ? -1.0d : relevenotes.getDouble(3);
                        bulletintroisActivity.savedThirdScores[noteIndex] = relevenotes.isNull(4) ? -1.0d : relevenotes.getDouble(4);
                        bulletintroisActivity.savedFourthScores[noteIndex] = relevenotes.isNull(5) ? -1.0d : relevenotes.getDouble(5);
                        bulletintroisActivity.savedRatios[noteIndex] = relevenotes.isNull(6) ? -1.0d : relevenotes.getDouble(6);
                        bulletintroisActivity.savedExtraScores[noteIndex] = relevenotes.isNull(7) ? -1.0d : relevenotes.getDouble(7);
                    } else if (bulletintroisActivity.semester == 2) {
                        bulletintroisActivity.savedFirstScores[noteIndex] = relevenotes.isNull(8) ? -1.0d : relevenotes.getDouble(8);
                        bulletintroisActivity.savedSecondScores[noteIndex] = relevenotes.isNull(9) ? -1.0d : relevenotes.getDouble(9);
                        bulletintroisActivity.savedThirdScores[noteIndex] = relevenotes.isNull(10) ? -1.0d : relevenotes.getDouble(10);
                        bulletintroisActivity.savedFourthScores[noteIndex] = relevenotes.isNull(11) ? -1.0d : relevenotes.getDouble(11);
                        bulletintroisActivity.savedRatios[noteIndex] = relevenotes.isNull(12) ? -1.0d : relevenotes.getDouble(12);
                        bulletintroisActivity.savedExtraScores[noteIndex] = relevenotes.isNull(13) ? -1.0d : relevenotes.getDouble(13);
                    }
                    // Rows that fail the filter do not advance noteIndex, so they leave no gaps in
                    // the note arrays.
                    noteIndex++;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (relevenotes != null && !relevenotes.isClosed()) {
                relevenotes.close();
            }
        }
        // The new runnable takes this one as its target, which is why refreshRowViews casts target
        // twice to reach the activity. It runs on the UI thread because it changes views. It is
        // reached after both scans, even when either scan threw, but not after the early return
        // above.
        bulletintroisActivity.runOnUiThread(new TaskRunnable(26, this));
    }

    // Shows the loaded subjects and notes in the row fields of the report screen.
    private final void refreshRowViews() {
        // target must be the id 27 runnable posted by loadFromDatabase, and its own target is the
        // bulletintrois screen.
        TaskRunnable parent = (TaskRunnable) this.target;
        bulletintrois bulletintroisActivity = (bulletintrois) parent.target;
        // The loops below use indexes 0 to 4 of both summary arrays.
        TextView[] texts = bulletintroisActivity.summaryLabels;
        EditText[] editTexts = bulletintroisActivity.resultFields;
        // The first pass sets only visibility and the enabled state. The later passes decide text
        // and background from isEnabled, so this pass must run before them.
        for (int row = 0; row < bulletintroisActivity.subjectCount; row++) {
            int levelIndex = bulletintroisActivity.level - 1;
            // The extra column shows at level index 2, and in semester 2 also for level indexes 17
            // to 29.
            if (levelIndex == 2) {
                bulletintroisActivity.extraScores[row].setVisibility(View.VISIBLE);
                // At level index 2, hiddenLayout is shown only if this row's extra field is
                // already enabled at this point, which depends on its state before this call. The
                // second pass enables that field later in this method.
                if (bulletintroisActivity.extraScores[row].isEnabled()) {
                    bulletintroisActivity.hiddenLayout.setVisibility(View.VISIBLE);
                }
            } else if (bulletintroisActivity.semester == 2 && levelIndex >= 17 && levelIndex < 30) {
                bulletintroisActivity.extraScores[row].setVisibility(View.VISIBLE);
                bulletintroisActivity.hiddenLayout.setVisibility(View.VISIBLE);
            }
            // In this method the first to fourth score fields and the ratio fields are only ever
            // disabled, never enabled again, so a field disabled by an earlier refresh stays
            // disabled.
            if (bulletintroisActivity.withoutActivity[row] == 1) {
                bulletintroisActivity.ratioFields[row].setEnabled(false);
            }
            // Code 2 keeps the first two score fields, code 3 keeps the first three, and code 1
            // keeps only the first. For example, a subject whose column 5 held 2 has its third and
            // fourth fields disabled. The first score field is never disabled here.
            if (bulletintroisActivity.subjectCodes[row] == 2) {
                bulletintroisActivity.thirdScores[row].setEnabled(false);
                bulletintroisActivity.fourthScores[row].setEnabled(false);
            }
            if (bulletintroisActivity.subjectCodes[row] == 3) {
                bulletintroisActivity.fourthScores[row].setEnabled(false);
            }
            if (bulletintroisActivity.subjectCodes[row] == 1) {
                bulletintroisActivity.thirdScores[row].setEnabled(false);
                bulletintroisActivity.secondScores[row].setEnabled(false);
                bulletintroisActivity.fourthScores[row].setEnabled(false);
            }
        }
        // Summary fields are always cleared. At level index 2 only fields 0 and 2 show, and they
        // are editable only in semester 2. examRowLimit is forced to 7 here, replacing the value
        // taken from examRowLimits.
        if (bulletintroisActivity.level - 1 == 2) {
            if (bulletintroisActivity.semester == 1) {
                bulletintroisActivity.examRowLimit = 7.0d;
                bulletintroisActivity.noteView.setText("ا.المحلي");
                for (int i = 0; i < 5; i++) {
                    if (i == 0 || i == 2) {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.VISIBLE);
                        texts[i].setVisibility(View.VISIBLE);
                        editTexts[i].setEnabled(false);
                    } else {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.GONE);
                        texts[i].setVisibility(View.GONE);
                        editTexts[i].setEnabled(false);
                    }
                }
            } else if (bulletintroisActivity.semester == 2) {
                bulletintroisActivity.examRowLimit = 7.0d;
                bulletintroisActivity.noteView.setText("ا.الجهوي");
                for (int i = 0; i < 5; i++) {
                    if (i == 0 || i == 2) {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.VISIBLE);
                        texts[i].setVisibility(View.VISIBLE);
                        editTexts[i].setEnabled(true);
                    } else {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.VISIBLE);
                        texts[i].setVisibility(View.VISIBLE);
                        editTexts[i].setEnabled(false);
                    }
                }
            }
        } else if (bulletintroisActivity.level - 1 == 0 || bulletintroisActivity.level - 1 == 1) {
            // Level indexes 0 and 1 show only summary field 0 in semester 1. In semester 2, field
            // 0 becomes editable and fields 1 and 4 are shown read-only. Level indexes outside 0
            // to 2, and semesters other than 1 or 2, leave the summary fields as they were.
            if (bulletintroisActivity.semester == 1) {
                for (int i = 0; i < 5; i++) {
                    if (i == 0) {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.VISIBLE);
                        texts[i].setVisibility(View.VISIBLE);
                        editTexts[i].setEnabled(false);
                    } else {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.GONE);
                        texts[i].setVisibility(View.GONE);
                        editTexts[i].setEnabled(false);
                    }
                }
            } else if (bulletintroisActivity.semester == 2) {
                for (int i = 0; i < 5; i++) {
                    if (i == 0) {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.VISIBLE);
                        texts[i].setVisibility(View.VISIBLE);
                        editTexts[i].setEnabled(true);
                    } else if (i == 1 || i == 4) {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.VISIBLE);
                        texts[i].setVisibility(View.VISIBLE);
                        editTexts[i].setEnabled(false);
                    } else {
                        editTexts[i].setText("");
                        editTexts[i].setVisibility(View.GONE);
                        texts[i].setVisibility(View.GONE);
                        editTexts[i].setEnabled(false);
                    }
                }
            }
        }
        // The second pass fills text, but only for rows that have a name and an enabled flag of 1.
        // Other rows keep their labels and field text from before.
        for (int row = 0; row < bulletintroisActivity.subjectCount; row++) {
            if (!(bulletintroisActivity.subjectNames[row] == null || bulletintroisActivity.enabledFlags[row] != 1)) {
                bulletintroisActivity.labelViews[row].setText(bulletintroisActivity.subjectNames[row]);
                // Every field follows the same pattern: a null or disabled field is skipped, -1.0
                // clears the text, and any other value is shown through formatNumber. A field
                // disabled in the first pass therefore keeps whatever text it held.
                EditText firstField = bulletintroisActivity.firstScores[row];
                if (firstField != null && firstField.isEnabled()) {
                    double value = bulletintroisActivity.savedFirstScores[row];
                    if (value == -1.0d) {
                        bulletintroisActivity.firstScores[row].setText("");
                    } else {
                        bulletintroisActivity.firstScores[row].setText(bulletintroisActivity.formatNumber(value));
                    }
                }
                EditText secondField = bulletintroisActivity.secondScores[row];
                if (secondField != null && secondField.isEnabled()) {
                    double value = bulletintroisActivity.savedSecondScores[row];
                    if (value == -1.0d) {
                        bulletintroisActivity.secondScores[row].setText("");
                    } else {
                        bulletintroisActivity.secondScores[row].setText(bulletintroisActivity.formatNumber(value));
                    }
                }
                EditText thirdField = bulletintroisActivity.thirdScores[row];
                if (thirdField != null && thirdField.isEnabled()) {
                    double value = bulletintroisActivity.savedThirdScores[row];
                    if (value == -1.0d) {
                        bulletintroisActivity.thirdScores[row].setText("");
                    } else {
                        bulletintroisActivity.thirdScores[row].setText(bulletintroisActivity.formatNumber(value));
                    }
                }
                EditText fourthField = bulletintroisActivity.fourthScores[row];
                if (fourthField != null && fourthField.isEnabled()) {
                    double value = bulletintroisActivity.savedFourthScores[row];
                    if (value == -1.0d) {
                        bulletintroisActivity.fourthScores[row].setText("");
                    } else {
                        bulletintroisActivity.fourthScores[row].setText(bulletintroisActivity.formatNumber(value));
                    }
                }
                EditText ratioField = bulletintroisActivity.ratioFields[row];
                if (ratioField != null && ratioField.isEnabled()) {
                    double value = bulletintroisActivity.savedRatios[row];
                    if (value == -1.0d) {
                        bulletintroisActivity.ratioFields[row].setText("");
                    } else {
                        bulletintroisActivity.ratioFields[row].setText(bulletintroisActivity.formatNumber(value));
                    }
                }
                // At level index 2 in semester 1, every filled row's extra field is enabled and
                // shown in red, whatever its state was before, and it gets the saved extra score.
                if (bulletintroisActivity.level - 1 == 2) {
                    if (bulletintroisActivity.semester == 1) {
                        EditText extraField = bulletintroisActivity.extraScores[row];
                        extraField.setText("");
                        bulletintroisActivity.extraScores[row].setEnabled(true);
                        bulletintroisActivity.extraScores[row].setTextColor(Color.RED);
                        double value = bulletintroisActivity.savedExtraScores[row];
                        if (value == -1.0d) {
                            bulletintroisActivity.extraScores[row].setText("");
                        } else {
                            bulletintroisActivity.extraScores[row].setText(bulletintroisActivity.formatNumber(value));
                        }
                    } else if (bulletintroisActivity.semester == 2) {
                        // Uses examRowLimit as a row limit. With examRowLimit 7, rows 0 to 6 get an
                        // editable extra field and rows 7 and up are disabled and cleared.
                        if (row < 0 || ((double) row) >= bulletintroisActivity.examRowLimit) {
                            bulletintroisActivity.extraScores[row].setEnabled(false);
                            bulletintroisActivity.extraScores[row].setTextColor(Color.BLACK);
                            bulletintroisActivity.extraScores[row].setText("");
                        } else {
                            bulletintroisActivity.extraScores[row].setEnabled(true);
                            bulletintroisActivity.extraScores[row].setTextColor(Color.RED);
                            double value = bulletintroisActivity.savedExtraScores[row];
                            if (value == -1.0d) {
                                bulletintroisActivity.extraScores[row].setText("");
                            } else {
                                bulletintroisActivity.extraScores[row].setText(bulletintroisActivity.formatNumber(value));
                            }
                        }
                    }
                }
            }
        }
        // The third pass gives the read-only background to every field that is still disabled
        // after the first two passes. Enabled fields keep their current background.
        for (int row = 0; row < bulletintroisActivity.subjectCount; row++) {
            // Unlike the second pass, these calls do not check for null, so each field array must
            // hold a view for every row below subjectCount.
            if (!bulletintroisActivity.firstScores[row].isEnabled()) {
                bulletintroisActivity.firstScores[row].setBackgroundResource(R.drawable.field_read_only);
            }
            if (!bulletintroisActivity.secondScores[row].isEnabled()) {
                bulletintroisActivity.secondScores[row].setBackgroundResource(R.drawable.field_read_only);
            }
            if (!bulletintroisActivity.thirdScores[row].isEnabled()) {
                bulletintroisActivity.thirdScores[row].setBackgroundResource(R.drawable.field_read_only);
            }
            if (!bulletintroisActivity.fourthScores[row].isEnabled()) {
                bulletintroisActivity.fourthScores[row].setBackgroundResource(R.drawable.field_read_only);
            }
            if (!bulletintroisActivity.ratioFields[row].isEnabled()) {
                bulletintroisActivity.ratioFields[row].setBackgroundResource(R.drawable.field_read_only);
            }
            if (!bulletintroisActivity.extraScores[row].isEnabled()) {
                bulletintroisActivity.extraScores[row].setBackgroundResource(R.drawable.field_read_only);
            }
        }
        // Focus listeners go on every field of every row, enabled or not, through the activity's
        // attachFocusListener.
        int row = 0;
        while (row < bulletintroisActivity.subjectCount) {
            bulletintroisActivity.attachFocusListener(bulletintroisActivity.firstScores[row]);
            bulletintroisActivity.attachFocusListener(bulletintroisActivity.secondScores[row]);
            bulletintroisActivity.attachFocusListener(bulletintroisActivity.thirdScores[row]);
            bulletintroisActivity.attachFocusListener(bulletintroisActivity.fourthScores[row]);
            bulletintroisActivity.attachFocusListener(bulletintroisActivity.ratioFields[row]);
            bulletintroisActivity.attachFocusListener(bulletintroisActivity.extraScores[row]);
            row++;
        }
    }

    /**
     * Dispatches on taskId. Every case ends in a return, so no case falls through into the next.
     */
    @Override
    public final void run() {
        switch (this.taskId) {
            case 24: {
                // The row index lives outside the loop, and the loop ends only through the return
                // once row reaches subjectCount.
                int row = 0;
                while (true) {
                    // Id 24 needs a SubjectDbTask target. The cast repeats on every pass and
                    // throws a ClassCastException for any other type.
                    SubjectDbTask task = (SubjectDbTask) this.target;
                    if (row < task.activity.subjectCount) {
                        String[] names = task.activity.subjectNames;
                        // Rows with a null name are skipped, and their widgets keep their earlier
                        // text and checkbox state.
                        if (names[row] != null) {
                            task.activity.labels[row].setText(names[row]);
                            ajoutermatier firstActivity = task.activity;
                            // Counts, shares and coefficients become text through the static
                            // formatNumber helper of ajoutermatier, which takes the activity as
                            // its first argument.
                            firstActivity.testCountInputs[row].setText(ajoutermatier.formatNumber(firstActivity, firstActivity.testCounts[row]));
                            ajoutermatier secondActivity = task.activity;
                            secondActivity.activityShareInputs[row].setText(ajoutermatier.formatNumber(secondActivity, secondActivity.activityShares[row]));
                            ajoutermatier thirdActivity = task.activity;
                            thirdActivity.coefInputs[row].setText(ajoutermatier.formatNumber(thirdActivity, thirdActivity.coefficients[row]));
                            ajoutermatier subjectsActivity = task.activity;
                            // Rows below fixedCount are always checked and cannot be changed.
                            // Later rows follow taughtFlags, where 1 means checked.
                            if (row < subjectsActivity.fixedCount) {
                                subjectsActivity.taughtCheckboxes[row].setEnabled(false);
                                task.activity.taughtCheckboxes[row].setChecked(true);
                            } else if (subjectsActivity.taughtFlags[row] == 1) {
                                subjectsActivity.taughtCheckboxes[row].setChecked(true);
                            } else {
                                subjectsActivity.taughtCheckboxes[row].setChecked(false);
                            }
                        }
                        row++;
                    } else {
                        return;
                    }
                }
            }
            case 25: {
                // Id 25 also expects a SubjectDbTask target and uses its activity as the context
                // of the dialog.
                AppCompatActivity screenHost = ((SubjectDbTask) this.target).activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(screenHost);
                builder.setCancelable(true);
                builder.setTitle("تذكير");
                // With a null listener, pressing the button only dismisses the dialog.
                // setCancelable(true) also lets the back key close it.
                builder.setPositiveButton("نعم", null);
                Resources resources = screenHost.getResources();
                // A null theme loads the drawable from the activity's resources without applying a
                // theme.
                builder.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.saved, null));
                builder.setMessage("لقد تم تحيين المعطيات بنجاح");
                // Building and showing the dialog touches views, so this case has to run on the UI
                // thread while the activity is alive.
                builder.show();
                return;
            }
            // Id 26 is posted by loadFromDatabase, with the id 27 runnable as its target.
            case 26:
                refreshRowViews();
                return;
            // Id 27 does its database reads on whichever thread calls run(), and then hands the
            // view work to the UI thread through id 26.
            case 27:
                loadFromDatabase();
                return;
            default: {
                // Any other id expects a RefreshTask target whose activity is a bulletintroismoy
                // screen. A wrong type throws here.
                bulletintroismoy moyActivity = ((RefreshTask) this.target).activity;
                int levelIndex = moyActivity.level - 1;
                TextView[] labels = moyActivity.summaryLabels;
                EditText[] inputs = moyActivity.summaryInputs;
                // Level index 2 fixes examRowLimit at 7, the row limit used below for semester 2.
                if (levelIndex == 2) {
                    // In semester 1, layoutExtra is hidden and summary fields 0 and 2 are shown
                    // read-only. In semester 2, layoutExtra and all five summary fields are shown,
                    // with only 0 and 2 editable. Other semesters leave these views unchanged.
                    if (moyActivity.semester == 1) {
                        moyActivity.examRowLimit = 7.0d;
                        moyActivity.coefficientLabel.setText("ا.المحلي");
                        moyActivity.averageLabel.setText("المعامل");
                        moyActivity.layoutExtra.setVisibility(View.GONE);
                        for (int i = 0; i < 5; i++) {
                            if (i == 0 || i == 2) {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.VISIBLE);
                                labels[i].setVisibility(View.VISIBLE);
                                inputs[i].setEnabled(false);
                            } else {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.GONE);
                                labels[i].setVisibility(View.GONE);
                                inputs[i].setEnabled(false);
                            }
                        }
                    } else if (moyActivity.semester == 2) {
                        moyActivity.examRowLimit = 7.0d;
                        moyActivity.titleLabel.setText("ا.الجهوي");
                        moyActivity.coefficientLabel.setText("معامل.ا.ج");
                        moyActivity.averageLabel.setText("معامل.م.م");
                        moyActivity.layoutExtra.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 5; i++) {
                            if (i == 0 || i == 2) {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.VISIBLE);
                                labels[i].setVisibility(View.VISIBLE);
                                inputs[i].setEnabled(true);
                            } else {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.VISIBLE);
                                labels[i].setVisibility(View.VISIBLE);
                                inputs[i].setEnabled(false);
                            }
                        }
                    }
                } else if (moyActivity.level - 1 == 0 || moyActivity.level - 1 == 1) {
                    moyActivity.firstLayout.setVisibility(View.GONE);
                    if (moyActivity.semester == 1) {
                        for (int i = 0; i < 5; i++) {
                            if (i == 0) {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.VISIBLE);
                                labels[i].setVisibility(View.VISIBLE);
                                inputs[i].setEnabled(false);
                            } else {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.GONE);
                                labels[i].setVisibility(View.GONE);
                                inputs[i].setEnabled(false);
                            }
                        }
                    } else if (moyActivity.semester == 2) {
                        for (int i = 0; i < 5; i++) {
                            if (i == 0) {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.VISIBLE);
                                labels[i].setVisibility(View.VISIBLE);
                                inputs[i].setEnabled(true);
                            } else if (i == 1 || i == 4) {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.VISIBLE);
                                labels[i].setVisibility(View.VISIBLE);
                                inputs[i].setEnabled(false);
                            } else {
                                inputs[i].setText("");
                                inputs[i].setVisibility(View.GONE);
                                labels[i].setVisibility(View.GONE);
                                inputs[i].setEnabled(false);
                            }
                        }
                    }
                }
                for (int row = 0; row < moyActivity.subjectCount; row++) {
                    // Rows with a null label or a taughtFlags other than 1 keep their earlier
                    // contents.
                    if (!(moyActivity.subjectNames[row] == null || moyActivity.taughtFlags[row] != 1)) {
                        moyActivity.rowLabels[row].setText(moyActivity.subjectNames[row]);
                        // Exam and semester-one fields start read-only in blue; level index 2 may
                        // re-enable the latter below.
                        moyActivity.examInputs[row].setText(moyActivity.formatNumber(moyActivity.coefficients[row]));
                        moyActivity.examInputs[row].setEnabled(false);
                        moyActivity.examInputs[row].setTextColor(Color.BLUE);
                        moyActivity.semesterOneInputs[row].setEnabled(false);
                        moyActivity.semesterOneInputs[row].setTextColor(Color.BLUE);
                        // Only scoreInputs is filled from a saved value in this pass. It is
                        // skipped when null or disabled, cleared for -1.0, and otherwise
                        // formatted.
                        EditText scoreField = moyActivity.scoreInputs[row];
                        if (scoreField != null && scoreField.isEnabled()) {
                            double value = moyActivity.savedAverages[row];
                            if (value == -1.0d) {
                                moyActivity.scoreInputs[row].setText("");
                            } else {
                                moyActivity.scoreInputs[row].setText(moyActivity.formatNumber(value));
                            }
                        }
                        // In semester 1 at level index 2, semesterTwoInputs is set to 1 and
                        // semesterOneInputs becomes editable in red, showing the saved exam value.
                        if (moyActivity.level - 1 == 2) {
                            if (moyActivity.semester == 1) {
                                moyActivity.semesterTwoInputs[row].setText("1");
                                moyActivity.semesterOneInputs[row].setVisibility(View.VISIBLE);
                                moyActivity.semesterTwoInputs[row].setVisibility(View.VISIBLE);
                                moyActivity.semesterOneInputs[row].setEnabled(true);
                                moyActivity.semesterOneInputs[row].setTextColor(Color.RED);
                                moyActivity.semesterOneInputs[row].setText("");
                                double value = moyActivity.savedExams[row];
                                if (value == -1.0d) {
                                    moyActivity.semesterOneInputs[row].setText("");
                                } else {
                                    moyActivity.semesterOneInputs[row].setText(moyActivity.formatNumber(value));
                                }
                            } else if (moyActivity.semester == 2) {
                                // INVISIBLE keeps the row's space. With examRowLimit 7, rows 7 and
                                // up hide both fields.
                                if (((double) row) < 0.0d || ((double) row) >= moyActivity.examRowLimit) {
                                    moyActivity.semesterTwoInputs[row].setEnabled(false);
                                    moyActivity.semesterTwoInputs[row].setTextColor(Color.BLACK);
                                    moyActivity.semesterTwoInputs[row].setText("");
                                    moyActivity.semesterTwoInputs[row].setVisibility(View.INVISIBLE);
                                    moyActivity.semesterOneInputs[row].setVisibility(View.INVISIBLE);
                                } else {
                                    moyActivity.semesterTwoInputs[row].setEnabled(true);
                                    moyActivity.semesterTwoInputs[row].setTextColor(Color.RED);
                                    moyActivity.semesterTwoInputs[row].setText("");
                                    moyActivity.semesterTwoInputs[row].setVisibility(View.VISIBLE);
                                    moyActivity.semesterOneInputs[row].setVisibility(View.VISIBLE);
                                    double value = moyActivity.savedExams[row];
                                    if (value == -1.0d) {
                                        moyActivity.semesterTwoInputs[row].setText("");
                                    } else {
                                        moyActivity.semesterTwoInputs[row].setText(moyActivity.formatNumber(value));
                                    }
                                }
                                // This runs after the branch above for every filled row:
                                // semesterOneInputs gets 3 for rows 0, 1 and 3 and 1 for all other
                                // rows, replacing any earlier text. In rows at or beyond
                                // examRowLimit it stays invisible.
                                if (row == 0 || row == 1 || row == 3) {
                                    moyActivity.semesterOneInputs[row].setText("3");
                                } else {
                                    moyActivity.semesterOneInputs[row].setText("1");
                                }
                            }
                        }
                    }
                }
                // At level index 2, filters, listeners and backgrounds follow the enabled state
                // left by the pass above. Other levels give the exam and semester-one fields the
                // read-only background without checking their state.
                if (moyActivity.level - 1 == 2) {
                    for (int i = 0; i < moyActivity.subjectCount; i++) {
                        // setFilters replaces the whole filter list, so repeated runs still leave
                        // exactly one markFilter on each field.
                        moyActivity.scoreInputs[i].setFilters(new InputFilter[]{moyActivity.markFilter});
                        // addTextChangedListener adds rather than replaces, so each run of this
                        // case registers commaWatcher once more.
                        moyActivity.scoreInputs[i].addTextChangedListener(moyActivity.commaWatcher);
                        if (moyActivity.semesterOneInputs[i].isEnabled()) {
                            moyActivity.semesterOneInputs[i].setFilters(new InputFilter[]{moyActivity.markFilter});
                            moyActivity.semesterOneInputs[i].addTextChangedListener(moyActivity.commaWatcher);
                        }
                        // semesterTwoInputs gets the filter but, unlike the other two fields, no
                        // commaWatcher.
                        if (moyActivity.semesterTwoInputs[i].isEnabled()) {
                            moyActivity.semesterTwoInputs[i].setFilters(new InputFilter[]{moyActivity.markFilter});
                        }
                        moyActivity.examInputs[i].setBackgroundResource(R.drawable.field_read_only);
                        if (!moyActivity.semesterTwoInputs[i].isEnabled()) {
                            moyActivity.semesterTwoInputs[i].setBackgroundResource(R.drawable.field_read_only);
                        }
                        if (!moyActivity.semesterOneInputs[i].isEnabled()) {
                            moyActivity.semesterOneInputs[i].setBackgroundResource(R.drawable.field_read_only);
                        } else {
                            moyActivity.semesterOneInputs[i].setBackgroundResource(R.drawable.field_to_fill);
                        }
                        // Only indexes 0 to 4 of the summary arrays are styled, so with fewer than
                        // five subjects some summary fields keep their old background. In semester
                        // 2, fields 0 and 2 get field_to_fill after the read-only background on
                        // every pass, so they end as fields to fill whenever there is at least one
                        // subject.
                        if (i < 5) {
                            labels[i].setBackgroundResource(R.drawable.field_read_only);
                            inputs[i].setBackgroundResource(R.drawable.field_read_only);
                            if (moyActivity.semester == 2) {
                                inputs[0].setBackgroundResource(R.drawable.field_to_fill);
                                inputs[2].setBackgroundResource(R.drawable.field_to_fill);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < moyActivity.subjectCount; i++) {
                        moyActivity.scoreInputs[i].setFilters(new InputFilter[]{moyActivity.markFilter});
                        moyActivity.scoreInputs[i].addTextChangedListener(moyActivity.commaWatcher);
                        moyActivity.examInputs[i].setBackgroundResource(R.drawable.field_read_only);
                        moyActivity.semesterOneInputs[i].setBackgroundResource(R.drawable.field_read_only);
                        // Same scheme as above, but only summary field 0 is marked as a field to
                        // fill in semester 2.
                        if (i < 5) {
                            labels[i].setBackgroundResource(R.drawable.field_read_only);
                            inputs[i].setBackgroundResource(R.drawable.field_read_only);
                            if (moyActivity.semester == 2) {
                                inputs[0].setBackgroundResource(R.drawable.field_to_fill);
                            }
                        }
                    }
                }
                // Each of the three row fields gets a new FocusChangeHandler bound to the
                // activity, the field and the value 1. setOnFocusChangeListener replaces the
                // previous listener, so repeated runs do not stack handlers.
                for (int i = 0; i < moyActivity.subjectCount; i++) {
                    EditText scoreInput = moyActivity.scoreInputs[i];
                    scoreInput.setOnFocusChangeListener(new FocusChangeHandler(moyActivity, scoreInput, 1));
                    EditText semesterOneInput = moyActivity.semesterOneInputs[i];
                    semesterOneInput.setOnFocusChangeListener(new FocusChangeHandler(moyActivity, semesterOneInput, 1));
                    EditText semesterTwoInput = moyActivity.semesterTwoInputs[i];
                    semesterTwoInput.setOnFocusChangeListener(new FocusChangeHandler(moyActivity, semesterTwoInput, 1));
                }
                return;
            }
        }
    }

    /**
     * Stores the id and the target without checking that they match. A mismatch shows up only when
     * run() casts target.
     */
    public TaskRunnable(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }
}
