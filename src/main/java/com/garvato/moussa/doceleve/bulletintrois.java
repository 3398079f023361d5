/*
 * Drives a grade-entry screen: onCreate binds twenty subject rows of score, ratio and extra-score
 * fields to parallel arrays, builds a two-decimal formatter, reads the level and semester from the
 * launching intent, and queues BulletinTask(this, 2) on a background executor. The three buttons
 * share ButtonClickHandler, told apart by modes 0, 1 and 2. calculatePoints and
 * calculateDetailedAverage walk the subjects in index order, turn each row into a rounded blended
 * result, and average those by coefficient into the five result fields. Each then queues
 * BulletinTask(this, 3) and shows a dialog. Both read subjectCount, enabledFlags, testCounts,
 * coefficients and percentages, which no method here assigns, so these must be filled before
 * either runs.
 */
package com.garvato.moussa.doceleve;

import compat.CompatCallback;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import checks.EmptyFieldChecker;

import app.listeners.BarAppearance;
import app.listeners.BulletinTask;
import app.listeners.FocusChangeHandler;
import app.listeners.DecimalInputFilter;
import app.listeners.ButtonClickHandler;
import app.listeners.DecimalCommaWatcher;

/**
 * State lives in public fields indexed by subject position 0 to 19; one index j picks a subject's
 * label, its six entry fields and its entries in coefficients, testCounts, enabledFlags and
 * percentages.
 */
public class bulletintrois extends AppCompatActivity {
    public ActivityResultLauncher launcher;
    public SQLiteDatabase database;
    /**
     * Shared by both calculations for every rounding step and every displayed average.
     */
    public DecimalFormat decimalFormat;
    public DecimalFormatSymbols formatSymbols;
    public DecimalCommaWatcher commaWatcher;
    public TextView levelLabel, sessionView, noteView;
    public LinearLayout hiddenLayout;
    public final TextView[] labelViews = new TextView[20];
    public final TextView[] summaryLabels = new TextView[5];
    public final EditText[] firstScores = new EditText[20];
    public final EditText[] secondScores = new EditText[20];
    public final EditText[] thirdScores = new EditText[20];
    public final EditText[] fourthScores = new EditText[20];
    /**
     * Holds the value blended into a subject's result, taking percentages[j] percent of it.
     */
    public final EditText[] ratioFields = new EditText[20];
    /**
     * Read only by calculateDetailedAverage, which adds it into averageValue and specialSum.
     */
    public final EditText[] extraScores = new EditText[20];
    /**
     * Index 0 and 1 take the semester 1 and 2 averages, 2 the semester 1 rate total, 3 the
     * semester 2 special average and 4 the combined value, as written by the two calculations.
     */
    public final EditText[] resultFields = new EditText[5];
    public Button calcButton, saveButton, clearButton;
    public Resources resources;
    /**
     * Scratch totals shared with the calculations; each calculation resets the ones it uses at its
     * start and leaves the last average it displayed in weightedSum.
     */
    public double
            weightedSum = 0, examRowLimit = 0,
            averageValue = 0, specialSum = 0;
    /**
     * Filled from coefficients_array in onCreate; that resource may hold at most 40 entries or the
     * copy loop runs past the array.
     */
    public final int[] examRowLimits = new int[40];
    /**
     * subjectCount bounds both calculation loops and starts at 0, which makes those loops do
     * nothing; level is 1-based.
     */
    public int subjectCount = 0, level = 0, semester = 0;
    public String schoolYear;
    /**
     * Replaced in onCreate by the levelName resource array and indexed by level - 1.
     */
    public String[] levelNames = new String[40];
    public boolean replacing = false;
    /**
     * Both calculations read coefficients, testCounts and enabledFlags but never set them; every
     * entry starts at 0.
     */
    public final int[] withoutActivity = new int[20],
            subjectCodes = new int[20],
            coefficients = new int[20],
            testCounts = new int[20],
            enabledFlags = new int[20];
    public final String[] subjectNames = new String[20];
    /**
     * percentages[j] is the share in percent the ratio value takes in subject j's result; the
     * score average gets the remaining 100 - percentages[j].
     */
    public final double[] savedFirstScores = new double[20],
            savedSecondScores = new double[20],
            savedThirdScores = new double[20],
            savedFourthScores = new double[20],
            savedRatios = new double[20],
            savedExtraScores = new double[20],
            percentages = new double[20];
    public int lossCount = 0;
    public boolean saving = false;
    public final DecimalInputFilter markFilter = new DecimalInputFilter(0);
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * Returns the first unsigned run of digits, with an optional '.' before or inside it, as a
     * double, or 0 for null, empty or digit-free text. The calculations use it to read back
     * decimalFormat output, so "14.50" gives 14.5; a minus sign is outside the match, so "-3.00"
     * gives 3.
     */
    public static double parseLeadingNumber(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        }

        // find() returns the leftmost run whose next character is a non-digit or the end, so in
        // "ab12.5cd" the result is 12.5.
        Pattern p = Pattern.compile("(?:\\b|(?<=\\D|^))(\\.?\\d+\\.?\\d*)(?=\\D|$)");
        Matcher m = p.matcher(str);
        if (m.find()) {
            String g = m.group(1);
            try {
                if (g.equals("∞") || g.equals("-∞")) {
                    return 0;
                }
                return Double.parseDouble(g);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Whole values lose their fraction through the int cast: 3.0 gives "3" while 2.5 gives "2.5".
     */
    public static String formatNumber(double value) {
        if (value % 1 == 0) {
            return String.valueOf((int) value);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Returns -1 for "" or "." and for text Double.parseDouble rejects, so -1 marks a missing or
     * unreadable entry. A bare leading or trailing '.' is padded first, so ".5" reads as 0.5 and
     * "7." as 7.0; a null argument throws at isEmpty.
     */
    public static double parseDecimal(String str) {
        if (str.isEmpty() || str.equals(".")) return -1;
        String cleaned = str.startsWith(".") ? "0" + str : str;
        cleaned = cleaned.endsWith(".") ? cleaned + "0" : cleaned;
        try {
            return Double.parseDouble(cleaned);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the database opened in onCreate before the superclass teardown runs.
        database.close();
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletintrois);

        // From API 30 the window draws behind the system bars with a transparent navigation bar;
        // requireNonNull makes a missing insets controller fail here rather than inside
        // BarAppearance.apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            final WindowInsetsController controller = getWindow().getInsetsController();
            Objects.requireNonNull(controller);
            BarAppearance.apply(controller);
        }
        final View rootView = findViewById(R.id.root);
        // Applied on every API level, not only inside the API 30 branch above.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new CompatCallback(5));

        // Set before the DecimalFormat below is built, so the formatter picks up English digits
        // and symbols.
        Locale.setDefault(Locale.ENGLISH);

        // Kept open for the activity's whole life and closed in onDestroy.
        database = openOrCreateDatabase(getString(R.string.database_name), MODE_PRIVATE, null);

        calcButton = findViewById(R.id.terminerCal);
        saveButton = findViewById(R.id.terminerSave);
        clearButton = findViewById(R.id.termineNew);
        hiddenLayout = findViewById(R.id.hidden_layout);
        hiddenLayout.setVisibility(View.GONE);
        levelLabel = findViewById(R.id.classLabel);
        sessionView = findViewById(R.id.sessionname);
        noteView = findViewById(R.id.noteadd);

        resources = getResources();
        levelNames = resources.getStringArray(R.array.levelName);
        resources.getStringArray(R.array.abreviation_array);
        final String[] coefficientStrings = resources.getStringArray(R.array.coefficients_array);
        // Each entry must parse as an int; a non-numeric entry throws NumberFormatException and
        // ends onCreate.
        for (int i = 0; i < coefficientStrings.length; i++) {
            examRowLimits[i] = Integer.parseInt(coefficientStrings[i]);
        }

        // The arrays are bound in fixed order, and index j of every array must name the same
        // subject row, because the calculations read firstScores[j] through extraScores[j]
        // together.
        labelViews[0] = findViewById(R.id.label1);
        labelViews[1] = findViewById(R.id.label2);
        labelViews[2] = findViewById(R.id.label3);
        labelViews[3] = findViewById(R.id.label4);
        labelViews[4] = findViewById(R.id.label5);
        labelViews[5] = findViewById(R.id.label6);
        labelViews[6] = findViewById(R.id.label7);
        labelViews[7] = findViewById(R.id.label8);
        labelViews[8] = findViewById(R.id.label9);
        labelViews[9] = findViewById(R.id.label10);
        labelViews[10] = findViewById(R.id.label11);
        labelViews[11] = findViewById(R.id.label12);
        labelViews[12] = findViewById(R.id.label13);
        labelViews[13] = findViewById(R.id.label14);
        labelViews[14] = findViewById(R.id.label15);
        labelViews[15] = findViewById(R.id.label16);
        labelViews[16] = findViewById(R.id.label17);
        labelViews[17] = findViewById(R.id.label18);
        labelViews[18] = findViewById(R.id.label19);
        labelViews[19] = findViewById(R.id.label20);

        // Rows 0 to 9 come from one id family and rows 10 to 19 from a second family starting with
        // dev; every score column below is split the same way.
        firstScores[0] = findViewById(R.id.num11);
        firstScores[1] = findViewById(R.id.num12);
        firstScores[2] = findViewById(R.id.num13);
        firstScores[3] = findViewById(R.id.num14);
        firstScores[4] = findViewById(R.id.num15);
        firstScores[5] = findViewById(R.id.num16);
        firstScores[6] = findViewById(R.id.num17);
        firstScores[7] = findViewById(R.id.num18);
        firstScores[8] = findViewById(R.id.num19);
        firstScores[9] = findViewById(R.id.num110);
        firstScores[10] = findViewById(R.id.dev11);
        firstScores[11] = findViewById(R.id.dev12);
        firstScores[12] = findViewById(R.id.dev13);
        firstScores[13] = findViewById(R.id.dev14);
        firstScores[14] = findViewById(R.id.dev15);
        firstScores[15] = findViewById(R.id.dev16);
        firstScores[16] = findViewById(R.id.dev17);
        firstScores[17] = findViewById(R.id.dev18);
        firstScores[18] = findViewById(R.id.dev19);
        firstScores[19] = findViewById(R.id.dev110);

        secondScores[0] = findViewById(R.id.num21);
        secondScores[1] = findViewById(R.id.num22);
        secondScores[2] = findViewById(R.id.num23);
        secondScores[3] = findViewById(R.id.num24);
        secondScores[4] = findViewById(R.id.num25);
        secondScores[5] = findViewById(R.id.num26);
        secondScores[6] = findViewById(R.id.num27);
        secondScores[7] = findViewById(R.id.num28);
        secondScores[8] = findViewById(R.id.num29);
        secondScores[9] = findViewById(R.id.num210);
        secondScores[10] = findViewById(R.id.dev21);
        secondScores[11] = findViewById(R.id.dev22);
        secondScores[12] = findViewById(R.id.dev23);
        secondScores[13] = findViewById(R.id.dev24);
        secondScores[14] = findViewById(R.id.dev25);
        secondScores[15] = findViewById(R.id.dev26);
        secondScores[16] = findViewById(R.id.dev27);
        secondScores[17] = findViewById(R.id.dev28);
        secondScores[18] = findViewById(R.id.dev29);
        secondScores[19] = findViewById(R.id.dev210);

        thirdScores[0] = findViewById(R.id.num31);
        thirdScores[1] = findViewById(R.id.num32);
        thirdScores[2] = findViewById(R.id.num33);
        thirdScores[3] = findViewById(R.id.num34);
        thirdScores[4] = findViewById(R.id.num35);
        thirdScores[5] = findViewById(R.id.num36);
        thirdScores[6] = findViewById(R.id.num37);
        thirdScores[7] = findViewById(R.id.num38);
        thirdScores[8] = findViewById(R.id.num39);
        thirdScores[9] = findViewById(R.id.num310);
        thirdScores[10] = findViewById(R.id.dev31);
        thirdScores[11] = findViewById(R.id.dev32);
        thirdScores[12] = findViewById(R.id.dev33);
        thirdScores[13] = findViewById(R.id.dev34);
        thirdScores[14] = findViewById(R.id.dev35);
        thirdScores[15] = findViewById(R.id.dev36);
        thirdScores[16] = findViewById(R.id.dev37);
        thirdScores[17] = findViewById(R.id.dev38);
        thirdScores[18] = findViewById(R.id.dev39);
        thirdScores[19] = findViewById(R.id.dev310);

        fourthScores[0] = findViewById(R.id.num41);
        fourthScores[1] = findViewById(R.id.num42);
        fourthScores[2] = findViewById(R.id.num43);
        fourthScores[3] = findViewById(R.id.num44);
        fourthScores[4] = findViewById(R.id.num45);
        fourthScores[5] = findViewById(R.id.num46);
        fourthScores[6] = findViewById(R.id.num47);
        fourthScores[7] = findViewById(R.id.num48);
        fourthScores[8] = findViewById(R.id.num49);
        fourthScores[9] = findViewById(R.id.num410);
        fourthScores[10] = findViewById(R.id.dev41);
        fourthScores[11] = findViewById(R.id.dev42);
        fourthScores[12] = findViewById(R.id.dev43);
        fourthScores[13] = findViewById(R.id.dev44);
        fourthScores[14] = findViewById(R.id.dev45);
        fourthScores[15] = findViewById(R.id.dev46);
        fourthScores[16] = findViewById(R.id.dev47);
        fourthScores[17] = findViewById(R.id.dev48);
        fourthScores[18] = findViewById(R.id.dev49);
        fourthScores[19] = findViewById(R.id.dev410);

        ratioFields[0] = findViewById(R.id.pour11);
        ratioFields[1] = findViewById(R.id.pour12);
        ratioFields[2] = findViewById(R.id.pour13);
        ratioFields[3] = findViewById(R.id.pour14);
        ratioFields[4] = findViewById(R.id.pour15);
        ratioFields[5] = findViewById(R.id.pour16);
        ratioFields[6] = findViewById(R.id.pour17);
        ratioFields[7] = findViewById(R.id.pour18);
        ratioFields[8] = findViewById(R.id.pour19);
        ratioFields[9] = findViewById(R.id.pour110);
        ratioFields[10] = findViewById(R.id.dev111);
        ratioFields[11] = findViewById(R.id.dev112);
        ratioFields[12] = findViewById(R.id.dev113);
        ratioFields[13] = findViewById(R.id.dev114);
        ratioFields[14] = findViewById(R.id.dev115);
        ratioFields[15] = findViewById(R.id.dev116);
        ratioFields[16] = findViewById(R.id.dev117);
        ratioFields[17] = findViewById(R.id.dev118);
        ratioFields[18] = findViewById(R.id.dev119);
        ratioFields[19] = findViewById(R.id.dev120);

        extraScores[0] = findViewById(R.id.rteta11);
        extraScores[1] = findViewById(R.id.rteta12);
        extraScores[2] = findViewById(R.id.rteta13);
        extraScores[3] = findViewById(R.id.rteta14);
        extraScores[4] = findViewById(R.id.rteta15);
        extraScores[5] = findViewById(R.id.rteta16);
        extraScores[6] = findViewById(R.id.rteta17);
        extraScores[7] = findViewById(R.id.rteta18);
        extraScores[8] = findViewById(R.id.rteta19);
        extraScores[9] = findViewById(R.id.rteta110);
        extraScores[10] = findViewById(R.id.dev131);
        extraScores[11] = findViewById(R.id.dev132);
        extraScores[12] = findViewById(R.id.dev133);
        extraScores[13] = findViewById(R.id.dev134);
        extraScores[14] = findViewById(R.id.dev135);
        extraScores[15] = findViewById(R.id.dev136);
        extraScores[16] = findViewById(R.id.dev137);
        extraScores[17] = findViewById(R.id.dev138);
        extraScores[18] = findViewById(R.id.dev139);
        extraScores[19] = findViewById(R.id.dev140);

        resultFields[0] = findViewById(R.id.res1);
        resultFields[1] = findViewById(R.id.res2);
        resultFields[2] = findViewById(R.id.res3);
        resultFields[3] = findViewById(R.id.res4);
        resultFields[4] = findViewById(R.id.res5);

        summaryLabels[0] = findViewById(R.id.resul1);
        summaryLabels[1] = findViewById(R.id.resul2);
        summaryLabels[2] = findViewById(R.id.resul3);
        summaryLabels[3] = findViewById(R.id.resul4);
        summaryLabels[4] = findViewById(R.id.resul5);

        // The separator is forced to '.' so text written to resultFields can be read back with
        // Double.parseDouble in the semester 2 branches; HALF_UP makes 2.125 format as "2.13".
        decimalFormat = new DecimalFormat("0.00");
        formatSymbols = decimalFormat.getDecimalFormatSymbols();
        formatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(formatSymbols);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Registered here because the Activity Result API accepts registration only before the
        // activity is started; CompatCallback(6) receives the results.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CompatCallback(6));

        commaWatcher = new DecimalCommaWatcher(this, 0);

        // Missing extras default to level 1 and semester 1, the same values used when there is no
        // intent.
        final Intent intent = getIntent();
        if (intent != null) {
            level = intent.getIntExtra("choixniveau1", 1);
            semester = intent.getIntExtra("semestre", 1);
        } else {
            level = 1;
            semester = 1;
        }

        // A level of 1 shows levelNames[0]; a level of 0 or one past the array length throws.
        levelLabel.setText(levelNames[level - 1]);
        // Any semester other than 1 gets the second session title.
        if (semester == 1) {
            sessionView.setText("الدورة الأولى");
        } else {
            sessionView.setText("الدورة الثانية");
        }

        // The school year changes in August: for current year Y, months 1 to 7 give "(Y-1)/Y" and
        // months 8 to 12 give "Y/(Y+1)".
        final LocalDate todayDate = LocalDate.now();

        final int monthValue = todayDate.getMonthValue();
        final int yearValue = todayDate.getYear() - 1;
        if (monthValue < 8) {
            schoolYear = yearValue + "/" + (yearValue + 1);
        } else {
            schoolYear = (yearValue + 1) + "/" + (yearValue + 2);
        }

        // Each call builds a fresh single-thread executor; shutdown lets the queued task finish
        // but returns at once, so onCreate does not wait for it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BulletinTask(this, 2));
        executor.shutdown();

        calcButton.setOnClickListener(new ButtonClickHandler(this, 0));
        saveButton.setOnClickListener(new ButtonClickHandler(this, 1));
        clearButton.setOnClickListener(new ButtonClickHandler(this, 2));
    }

    /**
     * Builds a cancelable dialog with a fixed title, an info icon, the given text and one positive
     * button whose null listener only dismisses it, then shows it at once; like any dialog it must
     * be shown from the main thread.
     */
    public final void showMessage(final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("تذكير");
        builder.setPositiveButton("نعم", null);
        builder.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_info_details, null));
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Computes the semester average from the four score columns and the ratio fields, writes it to
     * the result field for the current semester, queues BulletinTask(this, 3) and shows a
     * confirmation.
     */
    public final void calculatePoints() {
        weightedSum = 0;
        // keeps its last value for subjects whose ratio field is disabled
        double tauxR = 0;
        int totalCoefficient = 0;
        // Subjects are visited from index 0, and the loop stops at the first one whose flag is not
        // 1, so an enabled subject after that one is never counted.
        for (int j = 0; j < subjectCount; j++) {
            if (enabledFlags[j] != 1) {
                break;
            }
            // The first two scores always count toward divisor: an empty or unparsable one adds 0
            // without lowering it.
            int divisor = testCounts[j];
            double note1;
            try {
                note1 = EmptyFieldChecker.isEmpty(firstScores[j]) ? 0 : Double.parseDouble(firstScores[j].getText().toString().trim());
            } catch (NumberFormatException e) {
                note1 = 0;
            }
            double note2;
            try {
                note2 = EmptyFieldChecker.isEmpty(secondScores[j]) ? 0 : Double.parseDouble(secondScores[j].getText().toString().trim());
            } catch (NumberFormatException e) {
                note2 = 0;
            }
            // a missing third or fourth score is left out of the average
            double note3 = 0;
            // A disabled third or fourth field adds 0 and leaves divisor unchanged; an enabled one
            // that is empty or unparsable lowers divisor by one.
            if (thirdScores[j].isEnabled()) {
                if (EmptyFieldChecker.isEmpty(thirdScores[j])) {
                    divisor--;
                } else {
                    try {
                        note3 = Double.parseDouble(thirdScores[j].getText().toString().trim());
                    } catch (NumberFormatException e) {
                        divisor--;
                    }
                }
            }
            double note4 = 0;
            if (fourthScores[j].isEnabled()) {
                if (EmptyFieldChecker.isEmpty(fourthScores[j])) {
                    divisor--;
                } else {
                    try {
                        note4 = Double.parseDouble(fourthScores[j].getText().toString().trim());
                    } catch (NumberFormatException e) {
                        divisor--;
                    }
                }
            }
            if (ratioFields[j].isEnabled()) {
                try {
                    tauxR = EmptyFieldChecker.isEmpty(ratioFields[j]) ? 0 : Double.parseDouble(ratioFields[j].getText().toString().trim());
                } catch (NumberFormatException e) {
                    tauxR = 0;
                }
            }
            // With testCounts[j] = 4, scores 12 and 14, an empty enabled third field and a fourth
            // of 16, divisor is 3 and resultM is 42 / 3 = 14.
            final double resultM = (note1 + note2 + note3 + note4) / divisor;
            final double percentM = percentages[j];
            final double percentR = 100 - percentM;
            // The blend is rounded to two decimals and parsed back: with percentM 25 and tauxR 18,
            // (25 × 18 + 75 × 14) / 100 = 15, formatted "15.00" and read as 15. A non-finite blend
            // formats with no digits, so it becomes 0.
            final double resultR = parseLeadingNumber(decimalFormat.format(((percentM * tauxR) + (percentR * resultM)) / 100));
            // Each rounded result counts coefficients[j] times, so a coefficient of 2 adds 30 for
            // the result above.
            weightedSum += resultR * coefficients[j];
            totalCoefficient += coefficients[j];
        }
        // Results 15 and 10 with coefficients 2 and 1 give (30 + 10) / 3, shown as "13.33".
        weightedSum /= totalCoefficient;
        String text = decimalFormat.format(weightedSum);
        // Any semester other than 1 or 2 writes no result field but still queues the task and
        // shows the dialog.
        if (semester == 1) {
            resultFields[0].setText(text);
        } else if (semester == 2) {
            resultFields[1].setText(text);
            double firstAverage;
            try {
                // An empty first-semester field reads as 0, so a second-semester 14.00 then gives
                // a combined 7.00.
                firstAverage = EmptyFieldChecker.isEmpty(resultFields[0]) ? 0 : Double.parseDouble(resultFields[0].getText().toString().trim());
            } catch (NumberFormatException e) {
                firstAverage = 0;
            }
            double secondAverage;
            try {
                secondAverage = EmptyFieldChecker.isEmpty(resultFields[1]) ? 0 : Double.parseDouble(resultFields[1].getText().toString().trim());
            } catch (NumberFormatException e) {
                secondAverage = 0;
            }
            // The plain mean of both semesters goes to resultFields[4]: 12.00 and 14.00 give
            // 13.00.
            weightedSum = (firstAverage + secondAverage) / 2;
            text = decimalFormat.format(weightedSum);
            resultFields[4].setText(text);
        }
        // The task is queued without waiting, so the dialog below can open before the task has
        // finished.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BulletinTask(this, 3));
        executor.shutdown();
        showMessage("لقد تم حفظ النقط و حساب المعدل بنجاح");
    }

    /**
     * Does what calculatePoints does and also reads each subject's extra score, building a
     * coefficient-weighted rate total in averageValue and a fixed-weight sum over the first seven
     * subjects in specialSum; the semester decides which of these reach the result fields and how
     * the final value is combined.
     */
    public final void calculateDetailedAverage() {
        weightedSum = averageValue = specialSum = 0;
        // both keep their last value for subjects whose field is disabled
        double tauxR = 0, rteta = 0, resultM, presentM;
        int totalCoefficient = 0;
        for (int j = 0; j < subjectCount; j++) {
            if (enabledFlags[j] != 1) {
                break;
            }
            int divisor = testCounts[j];
            double note1;
            try {
                note1 = EmptyFieldChecker.isEmpty(firstScores[j]) ? 0 : Double.parseDouble(firstScores[j].getText().toString().trim());
            } catch (NumberFormatException e) {
                note1 = 0;
            }
            double note2;
            try {
                note2 = EmptyFieldChecker.isEmpty(secondScores[j]) ? 0 : Double.parseDouble(secondScores[j].getText().toString().trim());
            } catch (NumberFormatException e) {
                note2 = 0;
            }
            // a missing third or fourth score is left out of the average
            double note3 = 0;
            if (thirdScores[j].isEnabled()) {
                if (EmptyFieldChecker.isEmpty(thirdScores[j])) {
                    divisor--;
                } else {
                    try {
                        note3 = Double.parseDouble(thirdScores[j].getText().toString().trim());
                    } catch (NumberFormatException e) {
                        divisor--;
                    }
                }
            }
            double note4 = 0;
            if (fourthScores[j].isEnabled()) {
                if (EmptyFieldChecker.isEmpty(fourthScores[j])) {
                    divisor--;
                } else {
                    try {
                        note4 = Double.parseDouble(fourthScores[j].getText().toString().trim());
                    } catch (NumberFormatException e) {
                        divisor--;
                    }
                }
            }
            if (ratioFields[j].isEnabled()) {
                try {
                    tauxR = EmptyFieldChecker.isEmpty(ratioFields[j]) ? 0 : Double.parseDouble(ratioFields[j].getText().toString().trim());
                } catch (NumberFormatException e) {
                    tauxR = 0;
                }
            }
            if (extraScores[j].isEnabled()) {
                try {
                    rteta = EmptyFieldChecker.isEmpty(extraScores[j]) ? 0 : Double.parseDouble(extraScores[j].getText().toString().trim());
                } catch (NumberFormatException e) {
                    rteta = 0;
                }
            }
            // Same score average and blend as calculatePoints; resultM is reused to hold the
            // rounded blend.
            resultM = (note1 + note2 + note3 + note4) / divisor;
            presentM = percentages[j];
            resultM = parseLeadingNumber(decimalFormat.format(((presentM * tauxR) + ((100 - presentM) * resultM)) / 100));
            weightedSum += resultM * coefficients[j];
            totalCoefficient += coefficients[j];
            // Subjects 0, 1 and 3 weigh 3 and subjects 2, 4, 5 and 6 weigh 1, for a weight total
            // of 13; subjects from index 7 on add nothing here.
            if (j == 0 || j == 1 || j == 3) {
                specialSum += rteta * 3;
            } else if (j < 7) {
                specialSum += rteta;
            }
            // Unlike specialSum, every counted subject adds its extra score times its coefficient.
            averageValue += rteta * coefficients[j];
        }
        weightedSum /= totalCoefficient;
        String text = decimalFormat.format(weightedSum);
        // The rate total is weighted like the results, so the sum of coefficients divides it.
        averageValue /= totalCoefficient;
        // Semester 1 shows the weighted average and the rate total; semester 2 shows the average,
        // the special average and the combined value.
        if (semester == 1) {
            resultFields[0].setText(text);
            text = decimalFormat.format(averageValue);
            resultFields[2].setText(text);
        } else if (semester == 2) {
            // The division by 13 is fixed, so the result is a weighted mean only when all seven
            // leading subjects are counted: extra scores of 10 each give (90 + 40) / 13 = 10.
            specialSum /= 13;
            resultFields[1].setText(text);
            text = decimalFormat.format(specialSum);
            resultFields[3].setText(text);
            double firstAverage;
            try {
                firstAverage = EmptyFieldChecker.isEmpty(resultFields[0]) ? 0 : Double.parseDouble(resultFields[0].getText().toString().trim());
            } catch (NumberFormatException e) {
                firstAverage = 0;
            }
            double firstRate;
            try {
                // Holds the semester 1 rate total; an empty field reads as 0.
                firstRate = EmptyFieldChecker.isEmpty(resultFields[2]) ? 0 : Double.parseDouble(resultFields[2].getText().toString().trim());
            } catch (NumberFormatException e) {
                firstRate = 0;
            }
            // The weights 3, 1.5, 1.5 and 4 sum to 10, so this is a weighted mean: first rate 12,
            // first average 10, this average 14 and special average 11 give (36 + 15 + 21 + 44) /
            // 10 = 11.6, shown as "11.60".
            weightedSum = ((firstRate * 3) + ((firstAverage * 1.5) + ((weightedSum * 1.5) + (specialSum * 4)))) / 10;
            text = decimalFormat.format(weightedSum);
            resultFields[4].setText(text);
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BulletinTask(this, 3));
        executor.shutdown();
        showMessage("لقد تم حفظ النقط و حساب المعدل بنجاح");
    }

    /**
     * Installs a FocusChangeHandler in mode 0 that holds both this activity and the field,
     * replacing any focus listener the field already had.
     */
    public final void attachFocusListener(final EditText editText) {
        editText.setOnFocusChangeListener(new FocusChangeHandler(this, editText, 0));
    }
}
