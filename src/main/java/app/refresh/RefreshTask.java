package app.refresh;

import android.database.Cursor;

import app.tasks.TaskRunnable;

import com.garvato.moussa.doceleve.bulletintroismoy;

/**
 * Loads the averages screen in the background, as TaskRunnable 27 does for bulletintrois: the
 * taught subjects of the school year and level with their coefficients, then the averages saved
 * for the semester. It then posts TaskRunnable 28, whose default case shows them.
 */
public final class RefreshTask implements Runnable {

    public final int kind;

    public final bulletintroismoy activity;

    public RefreshTask(int kind, bulletintroismoy activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        bulletintroismoy activity = this.activity;
        // tablematieres: 1 nommat, 2 coefmat, 4 nummatok, 6 anscol, 7 numniveau (0-based level).
        try (Cursor cursor = activity.database.rawQuery("SELECT * FROM tablematieres", null)) {
            int i = 0;
            while (cursor.moveToNext() && i < activity.subjectCount) {
                if (cursor.getString(6).equals(activity.schoolYear) && cursor.getInt(7) == activity.level - 1 && cursor.getInt(4) == 1) {
                    activity.subjectNames[i] = cursor.getString(1);
                    activity.coefficients[i] = cursor.getInt(2);
                    activity.taughtFlags[i] = cursor.getInt(4);
                    i++;
                }
            }
        } catch (Exception ignored) {
        }
        // tablerelvenotes: semester 1 saves ms1 (15) and mahali (18), semester 2 ms2 (16) and
        // natbac (17); rows follow the same order as the subjects above. NULL reads as -1.
        int averageColumn = activity.semester == 1 ? 15 : 16;
        int examColumn = activity.semester == 1 ? 18 : 17;
        try (Cursor cursor = activity.database.rawQuery("SELECT * FROM tablerelvenotes", null)) {
            int j = 0;
            while (cursor.moveToNext() && j < activity.subjectCount) {
                if (cursor.getString(14).equals(activity.schoolYear) && cursor.getInt(19) == activity.level - 1 && cursor.getInt(20) == 1) {
                    activity.savedAverages[j] = cursor.isNull(averageColumn) ? -1.0d : cursor.getDouble(averageColumn);
                    activity.savedExams[j] = cursor.isNull(examColumn) ? -1.0d : cursor.getDouble(examColumn);
                    j++;
                }
            }
        } catch (Exception ignored) {
        }
        activity.runOnUiThread(new TaskRunnable(28, this));
    }
}
