/*
 * Turns per-module scores entered in up to 20 rows on an Android screen into semester and annual
 * averages. onCreate binds every row's views into parallel arrays that share one row index. It
 * also fixes number formatting, reads the level and semester from the launching Intent and derives
 * the school-year string. It then starts a BulletinTask2 on a background thread and attaches a
 * BulletinClickListener to each of the three buttons. calculateAverageBasic and
 * calculateAverageWeighted read those rows, the coefficients array and subjectCount, and write
 * results into the summary fields. Each then submits another BulletinTask2 and shows a
 * confirmation dialog, while parseNumber and formatNumber are static text-to-number helpers.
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

import checks.EmptyFieldChecker;

import app.listeners.BulletinTask2;
import app.listeners.DecimalCommaWatcher;
import app.listeners.DecimalInputFilter;
import app.listeners.BulletinClickListener;
import app.listeners.BarAppearance;

public class bulletintroismoy extends AppCompatActivity {
    /**
     * Shared start value for the int fields below.
     */
    public static final int zero = 0 ;

    public LinearLayout firstLayout,layoutResultA,layoutResultB,layoutExtra;

    public TextView levelLabel,titleLabel,coefficientLabel,averageLabel,headerLabel;

    // Button variables
    public Button buttonFirst,buttonThird,buttonSecond;

    // level names
    public String[] levelNames = new String[40];

    // views and inputs of the module rows
    public final TextView[] rowLabels = new TextView[20];
    /**
     * Row i of every 20-slot array here (labels, the five input columns, rowResults, coefficients)
     * refers to the same module, so subjectCount must stay at or below 20 or the calculation loops
     * throw ArrayIndexOutOfBoundsException.
     */
    public final TextView[] summaryLabels = new TextView[5];
    public final EditText[] scoreInputs= new EditText[20];
    public final EditText[] testInputs =new EditText[20];
    public final EditText[] examInputs =new EditText[20];
    public final EditText[] semesterTwoInputs=new EditText[20];
    public final EditText[] semesterOneInputs =new EditText[20];
    /**
     * Slot 0 gets the semester-one average, 1 the semester-two average, 2 the semester-one column
     * average, 3 the semester-two column total divided by 13, and 4 the annual result.
     */
    public final EditText[] summaryInputs = new EditText[5];
    /**
     * Filled by calculateAverageBasic with each row's score times coefficient, formatted, or an
     * empty string when the score field is empty.
     */
    public final String[] rowResults= new String[20];

    //activity starter
    public ActivityResultLauncher<Intent> resultLauncher;

    // double variables
    public double weightedSum = 0.0;
    public double examRowLimit = 0.0;
    /**
     * Coefficient-weighted mean of the semester-one column, set by calculateAverageWeighted.
     */
    public double secondarySum = 0;
    /**
     * Running total over rows 0 to 6 of the semester-two column, with rows 0, 1 and 3 counted
     * three times, later divided by 13.
     */
    public double tertiarySum = 0;

    // int variables
    public int semester = zero, subjectCount = zero , level = zero,lossCount = zero;

    // boolean variables
    public boolean replacing = false;
    // Calculation arrays
    public final double[] savedAverages = new double[20];
    public final double[] savedExams = new double[20];
    public final int[] taughtFlags = new int[20];
    /**
     * Both calculate methods use these as row weights, but this class never assigns them, so they
     * must be filled through this public array first; if every weight used is zero, the division
     * by the total gives NaN.
     */
    public final int[] coefficients = new int[20];
    /**
     * Holds integers parsed from the modulescoefficients resource array, in resource order.
     */
    public final int[] parsedValues = new int[40];


    // Database , DB variables
    public SQLiteDatabase database;
    /**
     * School-year label built in onCreate from the current date.
     */
    public String schoolYear;

    //Decimal formatting
    public DecimalFormat decimalFormat;
    public DecimalFormatSymbols decimalSymbols;
    public boolean saving = false;

    public final String[] subjectNames = new String[20];
    // decimal separator helper
    public DecimalCommaWatcher commaWatcher;
    // decimal format input filter
    public final DecimalInputFilter markFilter= new DecimalInputFilter(1);

    // Resources
    public Resources resources;

    /**
     * Closes the database opened in onCreate before the activity is torn down.
     */
    @Override
    public final void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_bulletintroimoy);

        // Edge-to-edge drawing and bar styling run only on API 30 and up, where
        // getInsetsController exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Getting the window insets controller
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            WindowInsetsController controller = getWindow().getInsetsController();
            // Fails fast with NullPointerException if the window has no insets controller yet.
            Objects.requireNonNull(controller);
            BarAppearance.apply(controller);
        }
        View mainView = findViewById(R.id.threeTermsAverageActivity);
        // Insets are handled on the root view on every API level, including those that skip the
        // block above.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, new CompatCallback(7));
        // Changes the process-wide default locale, so the DecimalFormat created later picks up
        // English symbols.
        Locale.setDefault(Locale.ENGLISH);
        // Database
        database = openOrCreateDatabase(getString(R.string.database_name), MODE_PRIVATE, null);
        // Set the level names
        levelNames = getResources().getStringArray(R.array.levelName);

        // button
        buttonFirst = findViewById(R.id.buttongtrois);
        buttonSecond = findViewById(R.id.buttongmed);
        buttonThird = findViewById(R.id.buttongrani);

        // text view
        levelLabel = findViewById(R.id.niveauaff);
        headerLabel = findViewById(R.id.textemfin);

        //Linear layouts
        firstLayout=findViewById(R.id.linearaverage);
        layoutResultB = findViewById(R.id.layoutresultb);
        layoutResultA = findViewById(R.id.layoutresulta);
        layoutExtra = findViewById(R.id.linearadd);

        layoutResultA.setVisibility(View.GONE);layoutResultB.setVisibility(View.GONE);

        averageLabel =findViewById(R.id.moyenne);
        coefficientLabel=findViewById(R.id.coefficientav);
        titleLabel =findViewById(R.id.titream);
        TextView testLabel=findViewById(R.id.testavg);

        testLabel.setText("معدل.م.م");
        layoutExtra.setVisibility(View.GONE);
        coefficientLabel.setText("المعامل");

        // Resources instance + retrieval
        resources  = getResources();
        // Reloads the same level names fetched earlier; either way levelNames is replaced by the
        // resource array.
        levelNames = resources.getStringArray(R.array.levelName);
        resources.getStringArray(R.array.moyennecoéfficint);
        String[] modules = resources.getStringArray(R.array.modulescoefficients);
        // A resource entry that is not an integer throws NumberFormatException, and more than 40
        // entries overflow parsedValues.
        int i=0;
        for (String coeff : modules) {
            int result = Integer.parseInt(coeff);
            parsedValues[i]= result;
            i++;
        }

        // module labels
        rowLabels[0] =findViewById(R.id.niveaumoduleb);
        rowLabels[1]=findViewById(R.id.niveaumodule2b);
        rowLabels[2]=findViewById(R.id.it);
        rowLabels[3]=findViewById(R.id.math1);
        rowLabels[4]=findViewById(R.id.math2);
        rowLabels[5]=findViewById(R.id.math3);
        rowLabels[6]=findViewById(R.id.logigue);
        rowLabels[7]=findViewById(R.id.fraancais);
        rowLabels[8]=findViewById(R.id.anglais);
        rowLabels[9]=findViewById(R.id.pathology);
        rowLabels[10]=findViewById(R.id.employa);
        rowLabels[11]=findViewById(R.id.layoutmodule2a);
        rowLabels[12]=findViewById(R.id.layoutmodule3a);
        rowLabels[13]=findViewById(R.id.layoutmodule4a);
        rowLabels[14]=findViewById(R.id.layoutmodule5a);
        rowLabels[15]=findViewById(R.id.layoutmodule6a);
        rowLabels[16]=findViewById(R.id.layoutmodule7a);
        rowLabels[17]=findViewById(R.id.layoutmodule8a);
        rowLabels[18]=findViewById(R.id.layoutmodule9a);
        rowLabels[19]=findViewById(R.id.layoutmodule10a);

        // module scores
        scoreInputs[0] = findViewById(R.id.niveaumoduleaon20);
        scoreInputs[1] = findViewById(R.id.niveaumodule2aon20);
        scoreInputs[2] = findViewById(R.id.itaon20);
        scoreInputs[3] = findViewById(R.id.math1aon20);
        scoreInputs[4] = findViewById(R.id.math2aon20);
        scoreInputs[5] = findViewById(R.id.math3aon20);
        scoreInputs[6] = findViewById(R.id.logiguesaon20);
        scoreInputs[7] = findViewById(R.id.fraancaisaon20);
        scoreInputs[8] = findViewById(R.id.anglaisaon20);
        scoreInputs[9] = findViewById(R.id.pdfaon20);
        scoreInputs[10] = findViewById(R.id.layoutmodule1aon20a);
        scoreInputs[11] = findViewById(R.id.layoutmodule2aon20a);
        scoreInputs[12] = findViewById(R.id.layoutmodule3aon20a);
        scoreInputs[13] = findViewById(R.id.layoutmodule4aon20a);
        scoreInputs[14] = findViewById(R.id.layoutmodule5aon20a);
        scoreInputs[15] = findViewById(R.id.layoutmodule6aon20a);
        scoreInputs[16] = findViewById(R.id.layoutmodule7aon20a);
        scoreInputs[17] = findViewById(R.id.layoutmodule8aon20a);
        scoreInputs[18] = findViewById(R.id.layoutmodule9aon20a);
        scoreInputs[19] = findViewById(R.id.layoutmodule10aon20a);

        examInputs[0] = findViewById(R.id.niveaumoduleaon20T);
        examInputs[1] = findViewById(R.id.niveaumodule2aon20t);
        examInputs[2] = findViewById(R.id.itaon20T);
        examInputs[3] = findViewById(R.id.math1aon20T);
        examInputs[4] = findViewById(R.id.math2aon20T);
        examInputs[5] = findViewById(R.id.math3aon20T);
        examInputs[6] = findViewById(R.id.logiguesaon20T);
        examInputs[7] = findViewById(R.id.fraancaisaon20T);
        examInputs[8] = findViewById(R.id.anglaison20T);
        examInputs[9] = findViewById(R.id.pdfaon20T);
        examInputs[10] = findViewById(R.id.layoutmodule1aon20T);
        examInputs[11] = findViewById(R.id.layoutmodule2aon20T);
        examInputs[12] = findViewById(R.id.layoutmodule3aon20T);
        examInputs[13] = findViewById(R.id.layoutmodule4aon20T);
        examInputs[14] = findViewById(R.id.layoutmodule5aon20T);
        examInputs[15] = findViewById(R.id.layoutmodule6aon20T);
        examInputs[16] = findViewById(R.id.layoutmodule7aon20T);
        examInputs[17] = findViewById(R.id.layoutmodule8aon20T);
        examInputs[18] = findViewById(R.id.layoutmodule9aon20T);
        examInputs[19] = findViewById(R.id.layoutmodule10aon20T);

        testInputs[0] = findViewById(R.id.niveaumoduleaon20C);
        testInputs[1] = findViewById(R.id.niveaumodule2aon20C);
        testInputs[2] = findViewById(R.id.itaon20C);
        testInputs[3] = findViewById(R.id.math1aon20C);
        testInputs[4] = findViewById(R.id.math2aon20C);
        testInputs[5] = findViewById(R.id.math3aon20C);
        testInputs[6] = findViewById(R.id.logiguesaon20C);
        testInputs[7] = findViewById(R.id.fraancaisaon20C);
        testInputs[8] = findViewById(R.id.anglaison20C);
        testInputs[9] = findViewById(R.id.pdfaon20C);
        testInputs[10] = findViewById(R.id.employeamoduleaon20C);
        testInputs[11] = findViewById(R.id.layoutmodule2aon20C);
        testInputs[12] = findViewById(R.id.layoutmodule3aon20C);
        testInputs[13] = findViewById(R.id.layoutmodule4aon20C);
        testInputs[14] = findViewById(R.id.layoutmodule5aon20C);
        testInputs[15] = findViewById(R.id.layoutmodule6aon20C);
        testInputs[16] = findViewById(R.id.layoutmodule7aon20C);
        testInputs[17] = findViewById(R.id.layoutmodule8aon20C);
        testInputs[18] = findViewById(R.id.layoutmodule9aon20C);
        testInputs[19] = findViewById(R.id.layoutmodule10aon20C);

        // semestre II
        semesterTwoInputs[0] = findViewById(R.id.niveaumoduleon20);
        semesterTwoInputs[1] = findViewById(R.id.niveaumodule2on20);
        semesterTwoInputs[2] = findViewById(R.id.iton20);
        semesterTwoInputs[3] = findViewById(R.id.math1on20);
        semesterTwoInputs[4] = findViewById(R.id.math2on20);
        semesterTwoInputs[5] = findViewById(R.id.math3on20);
        semesterTwoInputs[6] = findViewById(R.id.logiquesaon20);
        semesterTwoInputs[7] = findViewById(R.id.fraancaison20);
        semesterTwoInputs[8] = findViewById(R.id.anglaison20);
        semesterTwoInputs[9] = findViewById(R.id.pdfon20);
        semesterTwoInputs[10] = findViewById(R.id.layoutmodule1on20a);
        semesterTwoInputs[11] = findViewById(R.id.layoutmodule2on20a);
        semesterTwoInputs[12] = findViewById(R.id.layoutmodule3on20a);
        semesterTwoInputs[13] = findViewById(R.id.layoutmodule4on20a);
        semesterTwoInputs[14] = findViewById(R.id.layoutmodule5on20a);
        semesterTwoInputs[15] = findViewById(R.id.layoutmodule6on20a);
        semesterTwoInputs[16] = findViewById(R.id.layoutmodule7on20a);
        semesterTwoInputs[17] = findViewById(R.id.layoutmodule8on20a);
        semesterTwoInputs[18] = findViewById(R.id.layoutmodule9on20a);
        semesterTwoInputs[19] = findViewById(R.id.layoutmodule10on20a);

        // semestre I
        semesterOneInputs[0] = findViewById(R.id.niveaumoduleon20c);
        semesterOneInputs[1] = findViewById(R.id.niveaumodule2on20c);
        semesterOneInputs[2] = findViewById(R.id.iton20c);
        semesterOneInputs[3] = findViewById(R.id.math1on20c);
        semesterOneInputs[4] = findViewById(R.id.math2on20c);
        semesterOneInputs[5] = findViewById(R.id.math3on20c);
        semesterOneInputs[6] = findViewById(R.id.logiquesaon20c);
        semesterOneInputs[7] = findViewById(R.id.fraancaison20c);
        semesterOneInputs[8] = findViewById(R.id.anglaison20c);
        semesterOneInputs[9] = findViewById(R.id.pdfon20c);
        semesterOneInputs[10] = findViewById(R.id.layoutmodule1on20ac);
        semesterOneInputs[11] = findViewById(R.id.layoutmodule2on20ac);
        semesterOneInputs[12] = findViewById(R.id.layoutmodule3on20ac);
        semesterOneInputs[13] = findViewById(R.id.layoutmodule4on20ac);
        semesterOneInputs[14] = findViewById(R.id.layoutmodule5on20ac);
        semesterOneInputs[15] = findViewById(R.id.layoutmodule6on20ac);
        semesterOneInputs[16] = findViewById(R.id.layoutmodule7on20ac);
        semesterOneInputs[17] = findViewById(R.id.layoutmodule8on20ac);
        semesterOneInputs[18] = findViewById(R.id.layoutmodule9on20ac);
        semesterOneInputs[19] = findViewById(R.id.layoutmodule10on20ac);

        // averages
        summaryInputs[0] = findViewById(R.id.midyear1b);
        summaryInputs[1] = findViewById(R.id.midyear2b);
        summaryInputs[2] = findViewById(R.id.termmidyear1);
        summaryInputs[3] = findViewById(R.id.termmidyear2);
        summaryInputs[4] = findViewById(R.id.yearmoy);

        // text view moyennes
        summaryLabels[0] = findViewById(R.id.c1);
        summaryLabels[1] = findViewById(R.id.c2);
        summaryLabels[2] = findViewById(R.id.b1);
        summaryLabels[3] = findViewById(R.id.b2);
        summaryLabels[4] = findViewById(R.id.finaltb);

        // activity starter
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {});

        // Decimal format objects
        decimalFormat = new DecimalFormat("0.00");
        // The decimal separator is forced to '.' so that formatted text can be read back by
        // Double.parseDouble; HALF_UP rounds to two places, e.g. 12.125 becomes "12.13" and 13.8
        // becomes "13.80".
        decimalSymbols = decimalFormat.getDecimalFormatSymbols();
        decimalSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalSymbols);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // initialize the decimal separator helper
        commaWatcher = new DecimalCommaWatcher(this, 1);

        //Process the intent passed to this activity
        Intent intent = getIntent();
        // Both extras default to 1 when absent; level is 1-based and indexes levelNames as
        // level-1, so 0 or a value past the array length throws.
        if (intent != null) {
            level = intent.getIntExtra("choixniveau1", 1);
            semester = intent.getIntExtra("semestre", 1);
        } else {
            level = 1;
            semester = 1;
            // Only this branch sets subjectCount; otherwise it stays at zero and the calculation
            // loops do nothing unless it is assigned elsewhere.
            subjectCount = 7; // Default module count
        }

        // Display level and set it
        levelLabel.setText(levelNames[level-1]);

        // getting the current school year
        LocalDate actualdate = LocalDate.now(); // Gets the current date
        // Before month 8 the year is taken to have started the previous calendar year: month 3 of
        // year Y gives "Y-1/Y", while month 9 gives "Y/Y+1".
        int currentMonth = actualdate.getMonthValue(); // Retrieves the current month (1-12)
        int currentYear = actualdate.getYear();
        int previousYear = currentYear-1;
        if(currentMonth < 8){schoolYear = previousYear + "/" + currentYear;}
        else{schoolYear = currentYear + "/" + (currentYear+1);}

        // calling the asynchronous method
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task runs on its own single thread and is started with argument 2; onCreate does not
        // wait for it.
        executor.submit(new BulletinTask2(bulletintroismoy.this, 2));
        // shutdown lets the submitted task finish but accepts no new tasks, so the thread ends
        // after it.
        executor.shutdown();
        // button onclick
        buttonFirst.setOnClickListener(new BulletinClickListener(this, 0));
        // Each button gets its own listener, told apart by index 0, 1 or 2.
        buttonSecond.setOnClickListener(new BulletinClickListener(this, 1));
        buttonThird.setOnClickListener(new BulletinClickListener(this, 2));
    }

    /**
     * Builds a fresh cancelable dialog on each call; the positive button has a null listener, so
     * tapping it simply dismisses the dialog.
     */
    public final void showMessage(String message) {

        AlertDialog.Builder msg = new AlertDialog.Builder(bulletintroismoy.this);
        msg.setCancelable(true);
        msg.setTitle("تذكير");
        msg.setPositiveButton("نعم", null);
        msg.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.night,null));
        msg.setMessage(message);
        msg.show();
    }

    /**
     * Whole values lose the fraction, e.g. 12.0 gives "12", while 12.5 stays "12.5".
     */
    public static String formatNumber(double number) {
        // Si le nombre est un entier, retourne-le sans la décimale
        if (number % 1 == 0) {
            return String.valueOf((int) number);
        }
        return String.valueOf(number);
    }
    /**
     * Returns -1.0 as the marker for empty, lone ".", or unparseable text, so a typed "-1" cannot
     * be told apart from invalid input; a null input throws NullPointerException.
     */
    public static double parseNumber(String input) {

        // Both "" and "." count as no value.
        if (input.isEmpty()||input.equals(".")) {return -1.0;}

        // Ajout d'un 0 avant le séparateur si nécessaire (ex: .5 -> 0.5)
        if (input.startsWith(".")) {
            input = "0" + input;
        }

        // Ajout d'un 0 après le séparateur si nécessaire (ex: 2. -> 2.0)
        if (input.endsWith(".")) {
            input += "0";
        }

        // Text such as "1,5" or "abc" falls into the catch and also yields -1.0.
        try {
            return Double.parseDouble(input);
        } catch (NumberFormatException e) {
            return -1.0;
        }
    }
    // methode pour calculer la moyenne de module
    public final void calculateAverageBasic() {
        // Reset on every call, since the field keeps the previous result.
        weightedSum = 0;
        double score;
        int totalCoefficients = 0;

        // An empty or unparseable score counts as 0 but its coefficient still goes into the total,
        // so it lowers the mean. For example, scores 12 and 15 with coefficients 2 and 3 give
        // (24+45)/5 = 13.8.
        for (int i = 0; i< subjectCount; i++){
            if (EmptyFieldChecker.isEmpty(scoreInputs[i])){score=0;}
            else{
                try { score =Double.parseDouble(scoreInputs[i].getText().toString().trim()); }
                catch (NumberFormatException e) { score = 0; }
            }
            weightedSum  += score*coefficients[i];
            totalCoefficients += coefficients[i];

            // Unparseable non-empty text yields "0.00" here, while an empty field yields an empty
            // string.
            if (EmptyFieldChecker.isEmpty(scoreInputs[i])){rowResults[i]= "";}
            else{rowResults[i]= decimalFormat.format(score*coefficients[i]);}
        }

        // If subjectCount is 0 or all coefficients are zero, this is 0/0 and gives NaN.
        weightedSum /= totalCoefficients;
        String moyenne = decimalFormat.format(weightedSum);

        // Semester 1 only stores its average; any semester other than 1 or 2 updates no field.
        if (semester == 1) {summaryInputs[0].setText(moyenne);}
        else if (semester == 2) {
            summaryInputs[1].setText(moyenne);

            double moy1, moy2;
            // The semester-one average is read back from its field, so it must have been computed
            // earlier or typed in; an empty field counts as 0.
            if (EmptyFieldChecker.isEmpty(summaryInputs[0])){moy1=0;}
            else{
                try { moy1 = Double.parseDouble(summaryInputs[0].getText().toString().trim()); }
                catch (NumberFormatException e) { moy1 = 0; }
            }

            if (EmptyFieldChecker.isEmpty(summaryInputs[1])){moy2=0;}
            else{
                try { moy2 = Double.parseDouble(summaryInputs[1].getText().toString().trim()); }
                catch (NumberFormatException e) { moy2 = 0; }
            }

            // Plain mean of the two semesters, e.g. 13.80 and 12.00 give 12.90; weightedSum now
            // holds this annual value instead of the semester mean.
            weightedSum = (moy1 + moy2) / 2;

            String annuelle = decimalFormat.format(weightedSum);
            summaryInputs[4].setText(annuelle);
        }

        // Started with argument 1 after the fields are set; the dialog below appears without
        // waiting for the task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BulletinTask2(bulletintroismoy.this, 1));
        executor.shutdown();
        showMessage("لقد تم حفظ النقط و حساب المعدل بنجاح");
    }
    /**
     * Like calculateAverageBasic, but also averages the semester-one or semester-two column for
     * each row, and in semester 2 builds the annual result from four weighted terms.
     */
    public final void calculateAverageWeighted() {
        weightedSum = 0;
        secondarySum = 0;
        tertiarySum = 0;
        double secondCoef, firstCoef;
        double firstExam;
        int totalCoefficients = 0;

        // secondCoef is the row's score, firstCoef the value from the current semester's extra
        // column; a disabled, empty or unparseable field counts as 0.
        for (int i = 0; i<subjectCount ; i++){
            if (EmptyFieldChecker.isEmpty(scoreInputs[i])) {
                secondCoef = 0;
            } else {
                try {
                    secondCoef = Double.parseDouble(scoreInputs[i].getText().toString().trim());
                } catch (NumberFormatException e) {
                    secondCoef = 0;
                }
            }

            if (semester == 1) {
                if ((semesterOneInputs[i].isEnabled())&&(!EmptyFieldChecker.isEmpty(semesterOneInputs[i]))){
                    try {
                        firstCoef = Double.parseDouble(semesterOneInputs[i].getText().toString().trim());
                    } catch (NumberFormatException e) {
                        firstCoef = 0;
                    }
                } else {
                    firstCoef = 0;
                }
            } else if (semester == 2) {
                if ((semesterTwoInputs[i].isEnabled())&&(!EmptyFieldChecker.isEmpty(semesterTwoInputs[i]))){
                    try {
                        firstCoef = Double.parseDouble(semesterTwoInputs[i].getText().toString().trim());
                    } catch (NumberFormatException e) {
                        firstCoef = 0;
                    }
                } else {
                    firstCoef = 0;
                }

                // Rows 0, 1 and 3 add three times their value and rows 2, 4, 5 and 6 add it once,
                // giving total weight 3·3 + 4·1 = 13, which is the divisor used later; rows 7 and
                // up are left out.
                if (i==0||i==1||i==3) {
                    firstExam =firstCoef*3;
                    tertiarySum+= firstExam;
                    firstExam = firstCoef*coefficients[i];

                }
                else if (i<7) {
                    tertiarySum += firstCoef;
                }
            }
            else {
                // Semesters other than 1 and 2 add nothing to the column sums.
                firstCoef = 0;
            }

            weightedSum  += secondCoef*coefficients[i];

            // Weighted by the coefficient like the score, so the coefficient total divides it.
            secondarySum+=firstCoef*coefficients[i];

            totalCoefficients += coefficients[i];
        }

        // As in the basic method, a zero coefficient total gives NaN here and in secondarySum
        // below.
        weightedSum /= totalCoefficients;
        double moyenne = weightedSum;
        String moyennestr = decimalFormat.format(moyenne);

        // In semester 2 this mean is computed but never shown.
        secondarySum /= totalCoefficients;
        // Semester 1 writes its score mean to slot 0 and its column mean to slot 2, which a later
        // semester-2 run reads back.
        if(semester == 1){
            summaryInputs[0].setText(moyennestr);
            String moyennenone= decimalFormat.format(secondarySum);
            summaryInputs[2].setText(moyennenone);
        }
        else if (semester == 2) {
            // Weighted mean of rows 0 to 6; if subjectCount is below 7, the missing rows add
            // nothing but the divisor stays 13.
            tertiarySum = tertiarySum/13;

            summaryInputs[1].setText(moyennestr);
            String static1 = decimalFormat.format(tertiarySum);
            summaryInputs[3].setText(static1);

            double moy1, moy2;
            // Slots 0 and 2 hold the semester-one results written by an earlier semester-1 run; an
            // empty field counts as 0.
            if (EmptyFieldChecker.isEmpty(summaryInputs[0])){moy1=0;}
            else{
                try { moy1 = Double.parseDouble(summaryInputs[0].getText().toString().trim()); }
                catch (NumberFormatException e) { moy1 = 0; }
            }

            if (EmptyFieldChecker.isEmpty(summaryInputs[2])){moy2=0;}
            else{
                try { moy2 = Double.parseDouble(summaryInputs[2].getText().toString().trim()); }
                catch (NumberFormatException e) { moy2 = 0; }
            }

            // The four weights 1.5, 1.5, 3 and 4 add up to 10, which is why the sum is divided by
            // 10 below.
            double tertiaryWeighted = tertiarySum*4;
            moy1= moy1*1.5;
            moyenne= moyenne*1.5;
            moy2= moy2*3;

            // Example: semester-one average 12, current average 14, semester-one column 10 and
            // column mean 11 give (18+21+30+44)/10 = 11.3, shown as "11.30".
            moy1 = moy2 + (moy1 + (moyenne + tertiaryWeighted));
            moy1 /= 10;
            // weightedSum ends up holding the annual result in semester 2 and the score mean
            // otherwise.
            weightedSum = moy1;

            String annuelle = decimalFormat.format(moy1);
            summaryInputs[4].setText(annuelle);
        }

        // Same background submission as in the basic method, followed by the same confirmation
        // dialog.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BulletinTask2(bulletintroismoy.this, 1));
        executor.shutdown();
        showMessage("لقد تم حفظ النقط و حساب المعدل بنجاح");
    }

}
