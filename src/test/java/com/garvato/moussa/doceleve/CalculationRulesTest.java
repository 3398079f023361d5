package com.garvato.moussa.doceleve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The averages both screens compute, per level and semester, and the semester-2 guards. */
@RunWith(RobolectricTestRunner.class)
public class CalculationRulesTest {

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String text(EditText field) {
        return field.getText().toString();
    }

    @Test
    public void pointsDropEmptyThirdAndFourthTestsAndWeighTheActivityShare() throws Exception {
        bulletintrois marks = (bulletintrois) AppDriver.open();
        MarksScreenTest.fill(marks, "10");
        // Arabic: 2 tests, 25% activity: (25*16 + 75*13) / 100 = 13.75.
        AppDriver.fill(marks.firstScores, 1, "12");
        AppDriver.fill(marks.secondScores, 1, "14");
        AppDriver.fill(marks.ratioFields, 1, "16");
        // French: 4 tests, two left empty, so (10 + 12) / 2; 20% activity: (20*16 + 80*11) / 100 = 12.
        AppDriver.type(marks.firstScores[1], "10");
        AppDriver.type(marks.secondScores[1], "12");
        AppDriver.type(marks.thirdScores[1], "");
        AppDriver.type(marks.fourthScores[1], "");
        AppDriver.type(marks.ratioFields[1], "16");
        AppDriver.click(marks, R.id.terminerSave);
        // (13.75*5 + 12*5 + 10*(3+5+3+2+2)) / 25
        assertEquals("11.15", text(marks.resultFields[0]));
    }

    @Test
    public void pointsInSemesterTwoNeedTheFirstAverageAndGiveTheAnnualMean() throws Exception {
        bulletintrois marks = (bulletintrois) AppDriver.open(R.id.semestre_2);
        assertTrue(marks.resultFields[0].isEnabled());
        MarksScreenTest.fill(marks, "10");
        AppDriver.click(marks, R.id.terminerSave);
        assertEquals("المرجو التأكد من مسك معدل الدورة الاولى أو معدل الامتحان ", message());
        assertEquals("", text(marks.resultFields[1]));

        AppDriver.type(marks.resultFields[0], "12.5");
        AppDriver.click(marks, R.id.terminerSave);
        assertEquals("10.00", text(marks.resultFields[1]));
        assertEquals("11.25", text(marks.resultFields[4]));
    }

    /** Gives the third year's first subject, Arabic, coefficient 3 on the subjects screen. */
    static void weighArabicThree() throws Exception {
        ajoutermatier subjects = SubjectsScreenTest.subjects(R.id.level_prime);
        AppDriver.type(subjects.coefInputs[0], "3");
        SubjectsScreenTest.save(subjects);
    }

    @Test
    public void thirdYearMarksGiveTheLocalExamAverageInSemesterOne() throws Exception {
        weighArabicThree();
        bulletintrois marks = (bulletintrois) AppDriver.open(R.id.level_prime);
        MarksScreenTest.fill(marks, "13");
        AppDriver.fill(marks.extraScores, 7, "10", "12", "14", "16", "10", "12", "14");
        AppDriver.click(marks, R.id.terminerSave);
        assertEquals("13.00", text(marks.resultFields[0]));
        // (10*3 + 12 + 14 + 16 + 10 + 12 + 14) / 9, weighted like the marks.
        assertEquals("12.00", text(marks.resultFields[2]));
    }

    @Test
    public void thirdYearSemesterTwoWeighsTheRegionalExamBy13AndTheYearBy10() throws Exception {
        bulletintrois marks = (bulletintrois) AppDriver.open(R.id.level_prime, R.id.semestre_2);
        MarksScreenTest.fill(marks, "13");
        AppDriver.fill(marks.extraScores, 7, "12", "12", "8", "12", "8", "8", "8");
        AppDriver.click(marks, R.id.terminerSave);
        assertEquals("المرجو التأكد من مسك معدل الدورة الاولى أو معدل الامتحان ", message());

        AppDriver.type(marks.resultFields[0], "14");
        AppDriver.type(marks.resultFields[2], "12");
        AppDriver.click(marks, R.id.terminerSave);
        assertEquals("13.00", text(marks.resultFields[1]));
        // Rows 0, 1 and 3 weigh 3: (3*12*3 + 8*4) / 13 = 10.769...
        assertEquals("10.77", text(marks.resultFields[3]));
        // (12*3 + 14*1.5 + 13*1.5 + 10.769*4) / 10
        assertEquals("11.96", text(marks.resultFields[4]));
    }

    @Test
    public void averagesInSemesterTwoNeedTheFirstAverageAndGiveTheAnnualMean() throws Exception {
        bulletintroismoy averages = (bulletintroismoy) AppDriver.open(R.id.calculation_mehowir_adad, R.id.semestre_2);
        AppDriver.fill(averages.scoreInputs, 7, "10");
        AppDriver.click(averages, R.id.buttongmed);
        assertEquals("المرجو التأكد من مسك معدل الدورة الاولى أو معدل الامتحان ", message());
        AppDriver.type(averages.summaryInputs[0], "12.5");
        AppDriver.click(averages, R.id.buttongmed);
        assertEquals("10.00", text(averages.summaryInputs[1]));
        assertEquals("11.25", text(averages.summaryInputs[4]));
    }

    @Test
    public void thirdYearAveragesGiveTheLocalExamAverageInSemesterOne() throws Exception {
        weighArabicThree();
        bulletintroismoy averages = (bulletintroismoy) AppDriver.open(R.id.calculation_mehowir_adad, R.id.level_prime);
        AppDriver.fill(averages.scoreInputs, 7, "13", "15");
        AppDriver.fill(averages.semesterOneInputs, 7, "10", "12", "14", "16", "10", "12", "14");
        AppDriver.click(averages, R.id.buttongmed);
        // (13*3 + 15*3 + 13*3) / 9
        assertEquals("13.67", text(averages.summaryInputs[0]));
        // (10*3 + 12 + 14 + 16 + 10 + 12 + 14) / 9, weighted like the averages.
        assertEquals("12.00", text(averages.summaryInputs[2]));
    }
}
