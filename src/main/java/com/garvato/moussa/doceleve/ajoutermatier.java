/*
 * Drives a data-entry screen for the subjects of one class level, picked by the "numtable" intent
 * extra. onCreate binds twenty rows of views (label, two numeric inputs, coefficient input,
 * checkbox) into parallel arrays indexed by row. It then reads three resource arrays at index
 * numtable-1 to get the title, fixedCount and how many rows to show. The database and the public
 * arrays and counters are shared with SubjectDbTask and AddSubjectClickListener, which each
 * receive this activity together with a mode number. Row loading runs on a background thread while
 * the click listeners are installed on the UI thread.
 */
package com.garvato.moussa.doceleve;

import compat.CompatCallback;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.listeners.AddSubjectClickListener;
import app.listeners.SubjectDbTask;
import app.listeners.BarAppearance;

import java.time.LocalDate;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ajoutermatier extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy, so it is usable only between those two
     * callbacks.
     */
    public SQLiteDatabase database;

    // 20 slots for subject rows (label, name, grade, coefficient, checkbox)
    public final TextView[] labels = new TextView[20];
    /**
     * Index i in every view array below refers to the same row, so the arrays must stay the same
     * length and in step.
     */
    public final EditText[] testCountInputs = new EditText[20];
    public final EditText[] activityShareInputs = new EditText[20];
    public final EditText[] coefInputs = new EditText[20];
    public final CheckBox[] taughtCheckboxes = new CheckBox[20];
    public Button saveButton, backButton;
    public TextView titleLabel;
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Starts at 0, is preset to 7 in onCreate, then replaced by the parsed fixed_subjects entry,
     * or by 7 if that entry is not an integer.
     */
    public int fixedCount = 0;
    /**
     * Number of rows made visible in onCreate, and therefore the number of leading slots of each
     * array that are in use.
     */
    public int subjectCount = 0;
    public int checkedCount = 0;
    public int semester = 0;
    /**
     * These 40-slot arrays are replaced in onCreate by the resource arrays, so their real lengths
     * come from the resources.
     */
    public String[] titles = new String[40];
    public String[] fixedCounts = new String[40];
    public String[] subjectCounts = new String[40];
    public String schoolYear;
    public int tableNumber = 0;
    /**
     * Value arrays parallel to the view arrays: slot i holds the data for row i.
     */
    public final String[] subjectNames = new String[20];
    public final double[] activityShares = new double[20];
    public final int[] coefficients = new int[20];
    public final int[] testCounts = new int[20];
    public final int[] taughtFlags = new int[20];

    /**
     * Prints whole values without a fractional part: 12.0 gives "12" and 12.5 gives "12.5". A
     * whole value outside the int range would be clamped by the cast.
     */
    public static String formatNumber(ajoutermatier activity, double value) {
        if (value % 1 == 0)
            return String.valueOf((int) value);
        else
            return String.valueOf(value);
    }

    /**
     * Returns -1.0 as a sentinel for input it cannot read. A leading or trailing dot is padded
     * first, so ".5" becomes "0.5" (0.5) and "3." becomes "3.0" (3.0). An empty string or "."
     * returns -1.0 without parsing, and a null input throws.
     */
    public static double parseNumber(String input) {
        if (input.isEmpty() || input.equals(".")) {
            return -1.0;
        }
        if (input.startsWith(".")) {
            input = "0" + input;
        }
        if (input.endsWith(".")) {
            input = input + "0";
        }
        try {
            return Double.parseDouble(input);
        } catch (NumberFormatException e) {
            return -1.0;
        }
    }

    @Override
    public final void onDestroy() {
        // The database is closed before the superclass teardown runs.
        database.close();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // After default back handling, MainActivity is started explicitly and this activity is
        // finished, so back always leads to the main screen.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajoutermatier);

        // Edge-to-edge window on API 30+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Make the window edge-to-edge
            WindowCompat.setDecorFitsSystemWindows(
                    getWindow(), false);

            // Transparent navigation bar
            getWindow().setNavigationBarColor(Color.TRANSPARENT);

            // Adjust light/dark icons for status/navigation bars
            WindowInsetsController insetsController = getWindow().getInsetsController();
            // Throws if the window has no insets controller, before BarAppearance would receive
            // null.
            Objects.requireNonNull(insetsController);
            BarAppearance.apply(insetsController);
        }

        // Apply insets to the root view
        View rootView = findViewById(R.id.add_subject_activity);
        CompatCallback insetsCallback = new CompatCallback(3);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsCallback);

        // Use English number formatting
        Locale.setDefault(Locale.ENGLISH);

        // Open the app database
        database = openOrCreateDatabase(getString(R.string.database_name), Context.MODE_PRIVATE, null);

        // Load configuration from resources
        titles = getResources().getStringArray(R.array.levelName);
        // Entry numtable-1 of each of these arrays describes the chosen level, so the arrays must
        // line up entry for entry.
        fixedCounts = getResources().getStringArray(R.array.fixed_subjects);
        subjectCounts = getResources().getStringArray(R.array.subject_rows);

        // Find views
        saveButton = findViewById(R.id.saveButton);
        Button printButton = findViewById(R.id.printButton);
        backButton = findViewById(R.id.backButton);
        titleLabel = findViewById(R.id.titleLabel);

        // Initialize label views
        labels[0] = findViewById(R.id.l0);
        labels[1] = findViewById(R.id.l1);
        labels[2] = findViewById(R.id.l2);
        labels[3] = findViewById(R.id.l3);
        labels[4] = findViewById(R.id.l4);
        labels[5] = findViewById(R.id.l5);
        labels[6] = findViewById(R.id.l6);
        labels[7] = findViewById(R.id.l7);
        labels[8] = findViewById(R.id.l8);
        labels[9] = findViewById(R.id.l9);
        labels[10] = findViewById(R.id.l10);
        labels[11] = findViewById(R.id.l11);
        labels[12] = findViewById(R.id.l12);
        labels[13] = findViewById(R.id.l13);
        labels[14] = findViewById(R.id.l14);
        labels[15] = findViewById(R.id.l15);
        labels[16] = findViewById(R.id.l16);
        labels[17] = findViewById(R.id.l17);
        labels[18] = findViewById(R.id.l18);
        labels[19] = findViewById(R.id.l19);

        // Initialize name input views
        testCountInputs[0] = findViewById(R.id.n0);
        testCountInputs[1] = findViewById(R.id.n1);
        testCountInputs[2] = findViewById(R.id.n2);
        testCountInputs[3] = findViewById(R.id.n3);
        testCountInputs[4] = findViewById(R.id.n4);
        testCountInputs[5] = findViewById(R.id.n5);
        testCountInputs[6] = findViewById(R.id.n6);
        testCountInputs[7] = findViewById(R.id.n7);
        testCountInputs[8] = findViewById(R.id.n8);
        testCountInputs[9] = findViewById(R.id.n9);
        testCountInputs[10] = findViewById(R.id.n10);
        testCountInputs[11] = findViewById(R.id.n11);
        testCountInputs[12] = findViewById(R.id.n12);
        testCountInputs[13] = findViewById(R.id.n13);
        testCountInputs[14] = findViewById(R.id.n14);
        testCountInputs[15] = findViewById(R.id.n15);
        testCountInputs[16] = findViewById(R.id.n16);
        testCountInputs[17] = findViewById(R.id.n17);
        testCountInputs[18] = findViewById(R.id.n18);
        testCountInputs[19] = findViewById(R.id.n19);

        // Initialize grade input views
        activityShareInputs[0] = findViewById(R.id.g0);
        activityShareInputs[1] = findViewById(R.id.g1);
        activityShareInputs[2] = findViewById(R.id.g2);
        activityShareInputs[3] = findViewById(R.id.g3);
        activityShareInputs[4] = findViewById(R.id.g4);
        activityShareInputs[5] = findViewById(R.id.g5);
        activityShareInputs[6] = findViewById(R.id.g6);
        activityShareInputs[7] = findViewById(R.id.g7);
        activityShareInputs[8] = findViewById(R.id.g8);
        activityShareInputs[9] = findViewById(R.id.g9);
        activityShareInputs[10] = findViewById(R.id.g10);
        activityShareInputs[11] = findViewById(R.id.g11);
        activityShareInputs[12] = findViewById(R.id.g12);
        activityShareInputs[13] = findViewById(R.id.g13);
        activityShareInputs[14] = findViewById(R.id.g14);
        activityShareInputs[15] = findViewById(R.id.g15);
        activityShareInputs[16] = findViewById(R.id.g16);
        activityShareInputs[17] = findViewById(R.id.g17);
        activityShareInputs[18] = findViewById(R.id.g18);
        activityShareInputs[19] = findViewById(R.id.g19);

        // Initialize coefficient input views
        coefInputs[0] = findViewById(R.id.c0);
        coefInputs[1] = findViewById(R.id.c1);
        coefInputs[2] = findViewById(R.id.c2);
        coefInputs[3] = findViewById(R.id.c3);
        coefInputs[4] = findViewById(R.id.c4);
        coefInputs[5] = findViewById(R.id.c5);
        coefInputs[6] = findViewById(R.id.c6);
        coefInputs[7] = findViewById(R.id.c7);
        coefInputs[8] = findViewById(R.id.c8);
        coefInputs[9] = findViewById(R.id.c9);
        coefInputs[10] = findViewById(R.id.c10);
        coefInputs[11] = findViewById(R.id.c11);
        coefInputs[12] = findViewById(R.id.c12);
        coefInputs[13] = findViewById(R.id.c13);
        coefInputs[14] = findViewById(R.id.c14);
        coefInputs[15] = findViewById(R.id.c15);
        coefInputs[16] = findViewById(R.id.c16);
        coefInputs[17] = findViewById(R.id.c17);
        coefInputs[18] = findViewById(R.id.c18);
        coefInputs[19] = findViewById(R.id.c19);

        // Initialize sorting checkbox views
        taughtCheckboxes[0] = findViewById(R.id.b0);
        taughtCheckboxes[1] = findViewById(R.id.b1);
        taughtCheckboxes[2] = findViewById(R.id.b2);
        taughtCheckboxes[3] = findViewById(R.id.b3);
        taughtCheckboxes[4] = findViewById(R.id.b4);
        taughtCheckboxes[5] = findViewById(R.id.b5);
        taughtCheckboxes[6] = findViewById(R.id.b6);
        taughtCheckboxes[7] = findViewById(R.id.b7);
        taughtCheckboxes[8] = findViewById(R.id.b8);
        taughtCheckboxes[9] = findViewById(R.id.b9);
        taughtCheckboxes[10] = findViewById(R.id.b10);
        taughtCheckboxes[11] = findViewById(R.id.b11);
        taughtCheckboxes[12] = findViewById(R.id.b12);
        taughtCheckboxes[13] = findViewById(R.id.b13);
        taughtCheckboxes[14] = findViewById(R.id.b14);
        taughtCheckboxes[15] = findViewById(R.id.b15);
        taughtCheckboxes[16] = findViewById(R.id.b16);
        taughtCheckboxes[17] = findViewById(R.id.b17);
        taughtCheckboxes[18] = findViewById(R.id.b18);
        taughtCheckboxes[19] = findViewById(R.id.b19);

        // Initialize activity launcher (to get the returned values of a started activity)
        resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new CompatCallback(4)
        );

        // Compute current school year
        LocalDate today = LocalDate.now();
        int month = today.getMonthValue();
        int currentYear = today.getYear();

        // Months 1 to 7 belong to the school year that began the previous calendar year. In month
        // 3 of year Y the result is "(Y-1)/Y", and in month 9 it is "Y/(Y+1)".
        if (month < 8) {
            schoolYear = (currentYear - 1) + "/" + currentYear;
        } else {
            schoolYear = currentYear + "/" + (currentYear + 1);
        }

        // Get table number and title for the chosen class
        fixedCount = 7;
        // The extra is 1-based and defaults to 1. A value of 0 or one past the resource array
        // length makes the array reads below throw ArrayIndexOutOfBoundsException, which the
        // catches do not handle.
        tableNumber = getIntent().getIntExtra("numtable", 1);
        try {
            // Only a non-numeric entry is caught here; it falls back to 7.
            fixedCount = Integer.parseInt(fixedCounts[tableNumber - 1]);
        } catch (NumberFormatException ignored) {
            fixedCount = 7;
        }
        try {
            // The parsed count must not exceed 20, because the loop below indexes the 20-slot view
            // arrays with it.
            subjectCount = Integer.parseInt(subjectCounts[tableNumber - 1]);
        } catch (NumberFormatException ignored) {
            subjectCount = 7;
        }
        titleLabel.setText(titles[tableNumber - 1]);

        // Display the rows for subject data entry
        for (int i = 0; i < subjectCount; i++) {
            labels[i].setVisibility(View.VISIBLE);
            testCountInputs[i].setVisibility(View.VISIBLE);
            activityShareInputs[i].setVisibility(View.VISIBLE);
            coefInputs[i].setVisibility(View.VISIBLE);
            taughtCheckboxes[i].setVisibility(View.VISIBLE);
        }

        // Load the subject rows in the background
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // Mode 0 selects what SubjectDbTask does. Because the task runs concurrently, the
        // listeners installed below can fire before it has finished filling the shared arrays.
        executorService.submit(new SubjectDbTask(this, 0));
        // shutdown lets the submitted task run to completion but refuses further tasks, so the
        // executor's thread ends once the task is done.
        executorService.shutdown();

        // Install click listeners
        backButton.setOnClickListener(new AddSubjectClickListener(this, 0));

        // Save button
        saveButton.setOnClickListener(new AddSubjectClickListener(this, 1));
    }
}
