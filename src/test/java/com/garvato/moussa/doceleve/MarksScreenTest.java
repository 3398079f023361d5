/*
 * Drives the marks screen through AppDriver under Robolectric, in the order a user would: each
 * test opens a bulletintrois activity, types into its score columns and clicks its buttons. It
 * then checks three things: the fields, the latest AlertDialog, and the marks stored and read back
 * through AppDriver.saved. The fill helper puts one value in every enabled field of the shown
 * rows, and message reads a dialog's text through its shadow. Order matters within a test: marks
 * are saved with terminerSave before a reopen or a clear is checked, and AppDriver.settle runs
 * after dialog clicks before asserting.
 */
package com.garvato.moussa.doceleve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 6 to 11: the per-test marks screen, opened from the main screen in mode 0. */
@RunWith(RobolectricTestRunner.class)
public class MarksScreenTest {

    /** Each shown row's enabled fields, tests then activity (then exam at level 3), set to one value. */
    static void fill(bulletintrois marks, String value) {
        // Stops at subjectCount, not at the arrays' length, so hidden rows past the taught
        // subjects are never typed into; with seven subjects, the row at index 7 is hidden.
        for (int i = 0; i < marks.subjectCount; i++) {
            // Six columns in a fixed order; within each row they are filled left to right in this
            // order.
            for (EditText[] column : new EditText[][]{marks.firstScores, marks.secondScores, marks.thirdScores,
                    marks.fourthScores, marks.ratioFields, marks.extraScores}) {
                // A disabled field belongs to a test or share the subject does not have, so
                // skipping it enters only what a user could enter.
                if (column[i].isEnabled()) {
                    AppDriver.type(column[i], value);
                }
            }
        }
    }

    /**
     * getMessage returns a CharSequence, hence toString before comparing with a String.
     */
    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void openShowsTheTaughtSubjectsWithFieldsForTheirTests() throws Exception {
        // With no options, AppDriver.open reaches a bulletintrois screen; the cast relies on that.
        bulletintrois marks = (bulletintrois) AppDriver.open();
        // Seven taught subjects, so rows 0 to 6 are shown and row 7 is hidden, as checked below.
        assertEquals(7, marks.subjectCount);
        assertEquals(marks.getResources().getStringArray(R.array.levelName)[0], marks.levelLabel.getText().toString());
        assertEquals("الدورة الأولى", marks.sessionView.getText().toString());
        assertEquals("اللغة العربية", marks.labelViews[0].getText().toString());
        assertEquals("التربية الإسلامية", marks.labelViews[6].getText().toString());
        assertEquals(android.view.View.GONE, marks.labelViews[7].getVisibility());
        // Arabic has 2 tests, French 4, social studies 3; mathematics has no activity share.
        assertFalse(marks.thirdScores[0].isEnabled());
        // fourthScores is the fourth test column, so only a subject with four tests has it
        // enabled.
        assertTrue(marks.fourthScores[1].isEnabled());
        assertTrue(marks.thirdScores[2].isEnabled());
        assertFalse(marks.fourthScores[2].isEnabled());
        assertFalse(marks.ratioFields[3].isEnabled());
        assertTrue(marks.ratioFields[0].isEnabled());
        // Semester 1 at level 1 shows only the semester average, read-only.
        assertEquals(android.view.View.VISIBLE, marks.resultFields[0].getVisibility());
        // Visible but disabled: the average is computed by the screen, not typed.
        assertFalse(marks.resultFields[0].isEnabled());
        assertEquals(android.view.View.GONE, marks.resultFields[4].getVisibility());
    }

    @Test
    public void computeWeightsTheSubjectsSavesTheMarksAndShowsThemOnReopen() throws Exception {
        // The same intent is used for both starts, so the second screen sees the same level and
        // session and reads back what the first one saved.
        Intent intent = AppDriver.chosen();
        bulletintrois marks = (bulletintrois) AppDriver.start(intent);
        // One value per row: every test and the activity share of subject i all get values[i].
        String[] values = {"12", "14", "10", "16", "8", "18", "20"};
        for (int i = 0; i < 7; i++) {
            // extraScores is left out here; fill's comment ties that column to level 3.
            for (EditText[] column : new EditText[][]{marks.firstScores, marks.secondScores, marks.thirdScores, marks.fourthScores, marks.ratioFields}) {
                if (column[i].isEnabled()) AppDriver.type(column[i], values[i]);
            }
        }
        AppDriver.click(marks, R.id.terminerSave);
        // (12*5 + 14*5 + 10*3 + 16*5 + 8*3 + 18*2 + 20*2) / 25
        assertEquals("13.60", marks.resultFields[0].getText().toString());
        assertEquals("لقد تم حفظ النقط و حساب المعدل بنجاح", message(ShadowAlertDialog.getLatestAlertDialog()));
        // A stored mark is looked up by column key, subject label and level; row 1's first test
        // was typed as 14.
        assertEquals(14.0, AppDriver.saved(marks.database, "ns1", marks.labelViews[1].getText(), marks.level), 0);
        // Row 0 has only two tests, so its third mark was never entered, and the store returns
        // -1.0 for it.
        assertEquals(-1.0, AppDriver.saved(marks.database, "ns3", marks.labelViews[0].getText(), marks.level), 0);

        // A fresh activity proves the values come from storage, not from the old views.
        bulletintrois again = (bulletintrois) AppDriver.start(intent);
        assertEquals("16", again.firstScores[3].getText().toString());
        assertEquals("14", again.ratioFields[1].getText().toString());
        // The stored -1.0 comes back as an empty field, not as text.
        assertEquals("", again.thirdScores[0].getText().toString());
    }

    @Test
    public void marksAreSavedOnTheFifthFocusLossThenEveryFourth() throws Exception {
        bulletintrois marks = (bulletintrois) AppDriver.open();
        EditText field = marks.firstScores[0];
        // Reads the store again on each call, so every check sees the latest saved value.
        java.util.function.DoubleSupplier saved = () -> AppDriver.saved(marks.database, "ns1", marks.labelViews[0].getText(), marks.level);
        AppDriver.type(field, "15");
        // The stored mark is expected to change from -1 to 15 at the fifth focus loss, then from
        // 15 to 9 four losses later.
        AppDriver.saveOnLoss(5, field, saved, -1.0, 15.0);
        AppDriver.type(field, "9");
        AppDriver.saveOnLoss(4, field, saved, 15.0, 9.0);
        // An empty field losing focus does not count.
        AppDriver.type(field, "");
        // Eight losses would span two four-loss cycles, yet the stored 9 must survive.
        for (int loss = 1; loss <= 8; loss++) AppDriver.leave(field);
        AppDriver.settle();
        assertEquals(9.0, saved.getAsDouble(), 0);
    }

    @Test
    public void clearAsksFirstThenEmptiesTheMarksOrLeavesThem() throws Exception {
        bulletintrois marks = (bulletintrois) AppDriver.open();
        fill(marks, "11");
        // Saving first gives the refused clear something to keep: marks and a computed average.
        AppDriver.click(marks, R.id.terminerSave);
        AppDriver.click(marks, R.id.terminerCal);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("هل تريد افراغ الخانات ؟", message(ask));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        assertFalse(ask.isShowing());
        assertEquals("11", marks.firstScores[6].getText().toString());
        // With every mark at 11, any weighted average is 11, shown as 11.00.
        assertEquals("11.00", marks.resultFields[0].getText().toString());

        AppDriver.click(marks, R.id.terminerCal);
        // The positive answer empties the marks and the average, as checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        for (int i = 0; i < marks.subjectCount; i++) {
            assertEquals("", marks.firstScores[i].getText().toString());
            assertEquals("", marks.ratioFields[i].getText().toString());
        }
        assertEquals("", marks.resultFields[0].getText().toString());
        // Only marks are cleared; subject labels stay.
        assertEquals("اللغة العربية", marks.labelViews[0].getText().toString());
    }

    @Test
    public void clearWithNoSemesterOnlyAsksForOne() throws Exception {
        // The extra semestre set to 0 overrides the chosen session, leaving none chosen.
        Intent intent = AppDriver.chosen().putExtra("semestre", 0);
        bulletintrois marks = (bulletintrois) AppDriver.start(intent);
        // Both buttons refuse to act and each shows its own prompt.
        AppDriver.click(marks, R.id.terminerCal);
        assertEquals("المرجو اختيار الدورة", message(ShadowAlertDialog.getLatestAlertDialog()));
        AppDriver.click(marks, R.id.terminerSave);
        assertEquals("المرجو اختيار الدورة أو الأسدس", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void markFieldsTakeACommaAsAPointAndOnlyMarksFrom0To20() throws Exception {
        bulletintrois marks = (bulletintrois) AppDriver.open();
        EditText field = marks.secondScores[1];
        // The comma is turned into a point as it is typed.
        AppDriver.type(field, "12,5");
        assertEquals("12.5", field.getText().toString());
        AppDriver.type(field, "21");
        // 21 is above 20, so the second digit is refused and only 2 stays.
        assertEquals("2", field.getText().toString());
        AppDriver.type(field, "9.255");
        // The third decimal is dropped, not rounded: 9.255 becomes 9.25.
        assertEquals("9.25", field.getText().toString());
    }

    @Test
    public void subjectsOpensTheSubjectsScreenForTheLevel() throws Exception {
        // Opened with R.id.level_prime, the screen passes numtable 3 to the subjects screen.
        bulletintrois marks = (bulletintrois) AppDriver.open(R.id.level_prime);
        AppDriver.click(marks, R.id.termineNew);
        // The intent is recorded by the shadow rather than launched, so its target and extras can
        // be read.
        Intent next = shadowOf(marks).getNextStartedActivity();
        assertEquals(ajoutermatier.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("numtable", 0));
    }
}
