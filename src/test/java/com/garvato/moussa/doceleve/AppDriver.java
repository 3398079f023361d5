package com.garvato.moussa.doceleve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does: starts it from the manifest's launcher intent, follows the
 * screens it opens, and lets its background tasks and the posts they make run to the end.
 */
final class AppDriver {

    private AppDriver() {
    }

    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest declares no launcher", launcher);
        return start(launcher);
    }

    /** Starts the activity an intent names, as the system would, and waits for its loading. */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Starts the next screen the given one asked for. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return start(next);
    }

    /** Runs the main looper until the background threads have been quiet for a while. */
    static void settle() throws InterruptedException {
        int quiet = 0;
        for (int round = 0; round < 1000 && quiet < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, clicks the given options on the main screen, then Start; the intent it opens. */
    static Intent chosen(int... options) throws Exception {
        Activity main = launch();
        for (int option : options) {
            click(main, option);
        }
        click(main, R.id.start_button);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return next;
    }

    /** Opens the screen the main screen opens for the given options. */
    static Activity open(int... options) throws Exception {
        return start(chosen(options));
    }

    /** Types values into the first rows of a column, repeating the values as needed. */
    static void fill(android.widget.EditText[] column, int rows, String... values) {
        for (int i = 0; i < rows; i++) {
            type(column[i], values[i % values.length]);
        }
    }

    /** Types into a field key by key, through its filters and watchers. */
    static void type(TextView field, String keys) {
        field.setText("");
        for (char key : keys.toCharArray()) {
            ((android.text.Editable) field.getText()).append(key);
        }
    }

    /** The field loses focus, as when the user moves to the next one. */
    static void leave(View field) {
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /** The field loses focus one time short of the given count, then once more: only that last one saves. */
    static void saveOnLoss(int losses, View field, java.util.function.DoubleSupplier saved, double before, double after) throws InterruptedException {
        for (int loss = 1; loss < losses; loss++) leave(field);
        settle();
        assertEquals(before, saved.getAsDouble(), 0);
        leave(field);
        settle();
        assertEquals(after, saved.getAsDouble(), 0);
    }

    /** A column of the saved marks row of a subject at a 1-based level, this school year. */
    static double saved(android.database.sqlite.SQLiteDatabase db, String column, CharSequence subject, int level) {
        try (android.database.Cursor cursor = db.rawQuery("SELECT " + column + " FROM tablerelvenotes WHERE nommat=? AND anscol=? AND numniveau=?",
                new String[]{subject.toString(), schoolYear(), String.valueOf(level - 1)})) {
            cursor.moveToFirst();
            return cursor.getDouble(0);
        }
    }

    /** The school year every row is keyed on, as the screens compute it. */
    static String schoolYear() {
        java.time.LocalDate today = java.time.LocalDate.now();
        int start = today.getMonthValue() < 8 ? today.getYear() - 1 : today.getYear();
        return start + "/" + (start + 1);
    }

    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The texts a user sees on the screen, one per shown view, in layout order. */
    static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
