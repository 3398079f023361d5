/*
 * Reaches the ajoutermatier screen the way a user does, from a marks screen's button, and checks
 * its rows. It also checks that a save changes what bulletintrois and bulletintroismoy list, and
 * that leaving the screen returns to MainActivity. The subjects helper opens a marks screen with
 * the given options, clicks the button that screen type uses and follows the started intent. The
 * save helper clicks saveButton and asserts the confirmation message. Later steps read what
 * earlier saves stored, so steps within a test must keep their order.
 */
package com.garvato.moussa.doceleve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 17 to 19: the subjects screen, opened from a marks screen. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsScreenTest {

    static ajoutermatier subjects(int... options) throws Exception {
        Activity marks = AppDriver.open(options);
        // bulletintrois uses termineNew; any other marks screen opened here is clicked through
        // buttongrani.
        AppDriver.click(marks, marks instanceof bulletintrois ? R.id.termineNew : R.id.buttongrani);
        // Starts the activity the marks screen asked for and returns it as the subjects screen.
        return (ajoutermatier) AppDriver.follow(marks);
    }

    static void save(ajoutermatier subjects) throws Exception {
        AppDriver.click(subjects, R.id.saveButton);
        // Every save must end in this message; a failed save stops the test here.
        assertEquals("لقد تم تحيين المعطيات بنجاح", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void openListsTheLevelsSubjectsWithTheFixedOnesChecked() throws Exception {
        // Opened with R.id.level_collage, the screen lists 17 subjects, so row 17 is hidden.
        ajoutermatier subjects = subjects(R.id.level_collage);
        assertEquals(subjects.getResources().getStringArray(R.array.levelName)[1], subjects.titleLabel.getText().toString());
        assertEquals(17, subjects.subjectCount);
        assertEquals("الرياضيات", subjects.labels[3].getText().toString());
        assertEquals("3", subjects.testCountInputs[3].getText().toString());
        assertEquals("0", subjects.activityShareInputs[3].getText().toString());
        assertEquals("5", subjects.coefInputs[3].getText().toString());
        // Row 6 is a fixed subject, checked and disabled; row 7 is optional, unchecked but
        // enabled.
        assertTrue(subjects.taughtCheckboxes[6].isChecked());
        assertFalse(subjects.taughtCheckboxes[6].isEnabled());
        assertFalse(subjects.taughtCheckboxes[7].isChecked());
        assertTrue(subjects.taughtCheckboxes[7].isEnabled());
        assertEquals("اللغة الايطالية", subjects.labels[16].getText().toString());
        assertEquals(android.view.View.GONE, subjects.labels[17].getVisibility());
    }

    @Test
    public void savedSubjectsAreWhatBothMarksScreensShow() throws Exception {
        ajoutermatier subjects = subjects();
        // Each click toggles a row, so rows 7 and 8 become taught, and row 8 gets coefficient 4.
        subjects.taughtCheckboxes[7].performClick();
        subjects.taughtCheckboxes[8].performClick();
        AppDriver.type(subjects.coefInputs[8], "4");
        save(subjects);

        bulletintrois marks = (bulletintrois) AppDriver.open();
        // The seven default subjects plus the two just checked make 9.
        assertEquals(9, marks.subjectCount);
        assertEquals("المعلوميات", marks.labelViews[8].getText().toString());
        AppDriver.type(marks.firstScores[7], "17");
        AppDriver.click(marks, R.id.terminerSave);
        // The mark is found by the subject's label and level 1, not by row index.
        assertEquals(17.0, AppDriver.saved(subjects.database, "ns1", "التربية البدنية", 1), 0);

        subjects = subjects();
        assertTrue(subjects.taughtCheckboxes[7].isChecked());
        // A second click toggles row 7 off again.
        subjects.taughtCheckboxes[7].performClick();
        save(subjects);
        // Unchecking wipes the subject's marks.
        assertEquals(-1.0, AppDriver.saved(subjects.database, "ns1", "التربية البدنية", 1), 0);

        // After row 7 is dropped, the averages screen lists 8 subjects, and the subject from row 8
        // moves up to row 7 with its coefficient 4 in examInputs.
        bulletintroismoy averages = (bulletintroismoy) AppDriver.open(R.id.calculation_mehowir_adad);
        assertEquals(8, averages.subjectCount);
        assertEquals("المعلوميات", averages.rowLabels[7].getText().toString());
        assertEquals("4", averages.examInputs[7].getText().toString());
    }

    @Test
    public void backReturnsToTheMainScreen() throws Exception {
        ajoutermatier subjects = subjects();
        AppDriver.click(subjects, R.id.backButton);
        assertEquals(MainActivity.class.getName(), shadowOf(subjects).getNextStartedActivity().getComponent().getClassName());

        // The back key also starts MainActivity and, unlike the button check above, finishes the
        // subjects screen.
        subjects.onBackPressed();
        Intent next = shadowOf(subjects).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(subjects.isFinishing());
    }
}
