/*
 * Runs one of several jobs against a bulletintroismoy screen, chosen by the action code, and
 * chains them by posting new instances with other codes through runOnUiThread. Loading the subject
 * count reads numniveauchoisi and then always posts the grid reset; on failure it posts the error
 * toast first. The reset shows and clears one row of inputs per subject, then hands a RefreshTask
 * to a fresh single-thread executor. Saving writes each row's marks into tablerelvenotes and then
 * posts the job that clears the owner's saving flag.
 */
package app.listeners;

import android.database.Cursor;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvato.moussa.doceleve.bulletintroismoy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.refresh.RefreshTask;

public final class BulletinTask2 implements Runnable {
    public BulletinTask2(bulletintroismoy bulletinSeconda, int action) {
        this.action = action;
        this.owner = bulletinSeconda;
    }

    // 0: reset the grid, 1: save the marks, 2: load the subject count, 3: clear the saving flag, other: error toast
    @Override
    public final void run() {
        Cursor cursor = null;
        bulletintroismoy bulletinSeconda = this.owner;
        switch (this.action) {
            case 0:
                int row = 0;
                while (true) {
                    // subjectCount is reread on each pass, and rowLabels and the four input arrays
                    // must hold at least that many entries. Rows past the count are not touched
                    // and keep whatever visibility and text they had.
                    int count = bulletinSeconda.subjectCount;
                    // A single markFilter instance is shared by every row field and every summary
                    // field.
                    DecimalInputFilter decimalInputFilter = bulletinSeconda.markFilter;
                    if (row < count) {
                        bulletinSeconda.rowLabels[row].setVisibility(View.VISIBLE);
                        bulletinSeconda.semesterTwoInputs[row].setVisibility(View.VISIBLE);
                        bulletinSeconda.semesterOneInputs[row].setVisibility(View.VISIBLE);
                        bulletinSeconda.examInputs[row].setVisibility(View.VISIBLE);
                        bulletinSeconda.scoreInputs[row].setVisibility(View.VISIBLE);
                        bulletinSeconda.scoreInputs[row].setFilters(new InputFilter[]{decimalInputFilter});
                        bulletinSeconda.examInputs[row].setFilters(new InputFilter[]{decimalInputFilter});
                        bulletinSeconda.semesterTwoInputs[row].setFilters(new InputFilter[]{decimalInputFilter});
                        bulletinSeconda.semesterOneInputs[row].setFilters(new InputFilter[]{decimalInputFilter});
                        bulletinSeconda.rowLabels[row].setText("");
                        bulletinSeconda.scoreInputs[row].setText("");
                        bulletinSeconda.examInputs[row].setText("");
                        bulletinSeconda.semesterTwoInputs[row].setText("");
                        bulletinSeconda.semesterOneInputs[row].setText("");
                        row++;
                    } else {
                        // The summary area always has five slots, whatever subjectCount is.
                        for (int slot = 0; slot < 5; slot++) {
                            bulletinSeconda.summaryInputs[slot].setFilters(new InputFilter[]{decimalInputFilter});
                            bulletinSeconda.summaryLabels[slot].setTextColor(Color.BLUE);
                            bulletinSeconda.summaryInputs[slot].setText("");
                        }
                        // Any semester other than 1, including 0, gets the second header text.
                        if (bulletinSeconda.semester == 1) {
                            bulletinSeconda.headerLabel.setText("الدورة الأولى");
                        } else {
                            bulletinSeconda.headerLabel.setText("الدورة الثانية");
                        }
                        // shutdown lets the submitted RefreshTask finish but refuses new work, so
                        // each reset runs its refresh on its own thread.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new RefreshTask(1, bulletinSeconda));
                        executor.shutdown();
                        return;
                    }
                }
            case 1:
                try {
                    cursor = bulletinSeconda.database.rawQuery("SELECT * FROM tablerelvenotes", null);
                    // The cursor is used only for its row count. An empty table skips all updates,
                    // but the saving flag is still cleared afterwards.
                    if (cursor.getCount() != 0) {
                        TextView[] labels = bulletinSeconda.rowLabels;
                        EditText[] firstInputs = bulletinSeconda.semesterOneInputs;
                        EditText[] secondInputs = bulletinSeconda.semesterTwoInputs;
                        EditText[] scores = bulletinSeconda.scoreInputs;
                        // Rows are matched by school year, the subject name in the row label, and
                        // level - 1. A label with no matching record updates nothing.
                        if (bulletinSeconda.semester == 1) {
                            for (int index = 0; index < bulletinSeconda.subjectCount; index++) {
                                // Each row has its own try, so a row whose text fails to parse is
                                // logged and skipped while later rows are still written.
                                try {
                                    double semesterMark = bulletintroismoy.parseNumber(scores[index].getText().toString());
                                    double localMark = bulletintroismoy.parseNumber(firstInputs[index].getText().toString());
                                    bulletinSeconda.database.execSQL("UPDATE tablerelvenotes SET ms1=?,mahali=? WHERE anscol=? AND nommat=? AND numniveau=?", new Object[]{Double.valueOf(semesterMark), Double.valueOf(localMark), bulletinSeconda.schoolYear, labels[index].getText().toString(), Integer.valueOf(bulletinSeconda.level - 1)});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // These are two separate ifs, so a semester other than 1 or 2 writes
                        // nothing at all.
                        if (bulletinSeconda.semester == 2) {
                            for (int index = 0; index < bulletinSeconda.subjectCount; index++) {
                                try {
                                    double semesterMark = bulletintroismoy.parseNumber(scores[index].getText().toString());
                                    double nationalMark = 0.0d;
                                    int levelIndex = bulletinSeconda.level - 1;
                                    // This is false only for levelIndex 9 through 29, which take
                                    // the national mark from the first-column inputs. For example,
                                    // level 10 gives index 9 and reads semesterOneInputs, while
                                    // level 31 gives index 30 and reads semesterTwoInputs.
                                    if ((levelIndex < 9 || levelIndex >= 17) && (levelIndex < 17 || levelIndex >= 30)) {
                                        nationalMark = bulletintroismoy.parseNumber(secondInputs[index].getText().toString());
                                    } else {
                                        nationalMark = bulletintroismoy.parseNumber(firstInputs[index].getText().toString());
                                    }
                                    bulletinSeconda.database.execSQL("UPDATE tablerelvenotes SET ms2=?,natbac=? WHERE anscol=? AND nommat=? AND numniveau=?", new Object[]{Double.valueOf(semesterMark), Double.valueOf(nationalMark), bulletinSeconda.schoolYear, labels[index].getText().toString(), Integer.valueOf(bulletinSeconda.level - 1)});
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // Clears the saving flag on the UI thread after every save attempt, whether it
                // succeeded or failed.
                bulletinSeconda.runOnUiThread(new BulletinTask2(bulletinSeconda, 3));
                return;
            case 2:
                try (Cursor levelCursor = bulletinSeconda.database.rawQuery("SELECT * FROM numniveauchoisi", null)) {
                    // 7 is the fallback when no row matches. When several rows match, the last one
                    // read wins.
                    bulletinSeconda.subjectCount = 7;
                    while (levelCursor.moveToNext()) {
                        // Column 3 is compared with schoolYear and column 1 with the 0-based
                        // level. A null in column 3 throws here and is handled by the catch below.
                        if (levelCursor.getString(3).equals(bulletinSeconda.schoolYear) && levelCursor.getInt(1) == bulletinSeconda.level - 1) {
                            bulletinSeconda.subjectCount = levelCursor.getInt(4);
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                    // The toast job is posted ahead of the reset, and the reset is posted whether
                    // or not the query failed. The grid is then built with whatever subjectCount
                    // holds at that point: the previous value if rawQuery itself threw, otherwise
                    // 7 or a matched count.
                    bulletinSeconda.runOnUiThread(new BulletinTask2(bulletinSeconda, 4));
                }
                bulletinSeconda.runOnUiThread(new BulletinTask2(bulletinSeconda, 0));
                return;
            case 3:
                bulletinSeconda.saving = false;
                return;
            default:
                // Any code outside 0 to 3 shows this toast. The subject-count loader posts it with
                // code 4 when reading numniveauchoisi fails.
                Toast.makeText(bulletinSeconda, "خطأ أثناء استرجاع حساب عدد المواد", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public final int action;
    public final bulletintroismoy owner;
}
