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

/** Jobs 12 to 16: the averages screen, opened from the main screen in mode 1. */
@RunWith(RobolectricTestRunner.class)
public class AveragesScreenTest {

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void computeSavesTheWeightedAverageAndReopenShowsIt() throws Exception {
        Intent intent = AppDriver.chosen(R.id.calculation_mehowir_adad);
        bulletintroismoy averages = (bulletintroismoy) AppDriver.start(intent);
        assertEquals(7, averages.subjectCount);
        assertEquals(averages.getResources().getStringArray(R.array.levelName)[0], averages.levelLabel.getText().toString());
        assertEquals("اللغة الفرنسية", averages.rowLabels[1].getText().toString());
        assertEquals("3", averages.examInputs[2].getText().toString());
        assertFalse(averages.examInputs[2].isEnabled());
        assertEquals(android.view.View.GONE, averages.rowLabels[7].getVisibility());

        AppDriver.fill(averages.scoreInputs, 7, "12", "14", "10", "16", "8", "18", "20");
        AppDriver.click(averages, R.id.buttongmed);
        assertEquals("13.60", averages.summaryInputs[0].getText().toString());
        assertEquals("لقد تم حفظ النقط و حساب المعدل بنجاح", message());
        assertEquals(16.0, AppDriver.saved(averages.database, "ms1", averages.rowLabels[3].getText(), averages.level), 0);

        bulletintroismoy again = (bulletintroismoy) AppDriver.start(intent);
        assertEquals("16", again.scoreInputs[3].getText().toString());
        assertEquals("20", again.scoreInputs[6].getText().toString());
        assertEquals("2", again.examInputs[6].getText().toString());
    }

    @Test
    public void thirdYearSecondSemesterAddsTheRegionalExamToTheAnnualAverage() throws Exception {
        bulletintroismoy averages = (bulletintroismoy) AppDriver.open(R.id.calculation_mehowir_adad, R.id.level_prime, R.id.semestre_2);
        // Rows 0, 1 and 3 weigh 3 in the regional exam, the others 1.
        assertEquals("3", averages.semesterOneInputs[3].getText().toString());
        assertEquals("1", averages.semesterOneInputs[4].getText().toString());
        AppDriver.fill(averages.scoreInputs, 7, "13");
        AppDriver.fill(averages.semesterTwoInputs, 7, "11");
        AppDriver.click(averages, R.id.buttongmed);
        assertEquals("المرجو التأكد من مسك معدل الدورة الاولى أو معدل الامتحان ", message());
        assertEquals("", averages.summaryInputs[4].getText().toString());

        AppDriver.type(averages.summaryInputs[0], "14");
        AppDriver.type(averages.summaryInputs[2], "12");
        AppDriver.click(averages, R.id.buttongmed);
        assertEquals("13.00", averages.summaryInputs[1].getText().toString());
        assertEquals("11.00", averages.summaryInputs[3].getText().toString());
        // (12*3 + 14*1.5 + 13*1.5 + 11*4) / 10
        assertEquals("12.05", averages.summaryInputs[4].getText().toString());
        assertEquals(11.0, AppDriver.saved(averages.database, "natbac", averages.rowLabels[0].getText(), averages.level), 0);
        assertEquals(13.0, AppDriver.saved(averages.database, "ms2", averages.rowLabels[0].getText(), averages.level), 0);
    }

    @Test
    public void averagesAreSavedOnTheFourthFocusLossThenEveryThird() throws Exception {
        bulletintroismoy averages = (bulletintroismoy) AppDriver.open(R.id.calculation_mehowir_adad);
        EditText field = averages.scoreInputs[0];
        java.util.function.DoubleSupplier saved = () -> AppDriver.saved(averages.database, "ms1", averages.rowLabels[0].getText(), averages.level);
        AppDriver.type(field, "15");
        AppDriver.saveOnLoss(4, field, saved, -1.0, 15.0);
        AppDriver.type(field, "9");
        AppDriver.saveOnLoss(3, field, saved, 15.0, 9.0);
    }

    @Test
    public void clearEmptiesTheAveragesButNotTheSubjectsOrCoefficients() throws Exception {
        bulletintroismoy averages = (bulletintroismoy) AppDriver.open(R.id.calculation_mehowir_adad, R.id.level_prime);
        AppDriver.fill(averages.scoreInputs, 7, "12");
        AppDriver.fill(averages.semesterOneInputs, 7, "10");
        AppDriver.click(averages, R.id.buttongmed);
        AppDriver.click(averages, R.id.buttongtrois);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("هل تريد افراغ الخانات ؟", message());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        assertFalse(ask.isShowing());
        assertEquals("12", averages.scoreInputs[0].getText().toString());

        AppDriver.click(averages, R.id.buttongtrois);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        for (int i = 0; i < 7; i++) {
            assertEquals("", averages.scoreInputs[i].getText().toString());
            assertEquals("", averages.semesterOneInputs[i].getText().toString());
            assertEquals("1", averages.examInputs[i].getText().toString());
            assertEquals("1", averages.semesterTwoInputs[i].getText().toString());
        }
        assertEquals("", averages.summaryInputs[0].getText().toString());
        assertEquals("", averages.summaryInputs[2].getText().toString());
        assertEquals("اللغة العربية", averages.rowLabels[0].getText().toString());
    }

    @Test
    public void subjectsOpensTheSubjectsScreenForTheLevel() throws Exception {
        bulletintroismoy averages = (bulletintroismoy) AppDriver.open(R.id.calculation_mehowir_adad, R.id.level_collage);
        AppDriver.click(averages, R.id.buttongrani);
        Intent next = shadowOf(averages).getNextStartedActivity();
        assertEquals(ajoutermatier.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("numtable", 0));
    }
}
