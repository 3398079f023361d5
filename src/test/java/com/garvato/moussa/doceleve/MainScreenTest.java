package com.garvato.moussa.doceleve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mesPrefs", Context.MODE_PRIVATE);
    }

    private static int count(MainActivity main, String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        try (Cursor cursor = main.db.rawQuery(sql, values)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void startShowsYearAndLevelWritesDefaultsAndReadsTheSubjectCount() throws Exception {
        MainActivity main = (MainActivity) AppDriver.launch();
        assertEquals(AppDriver.schoolYear(), text(main, R.id.Tv_semester_title));
        assertEquals(main.getResources().getStringArray(R.array.levelName)[0], text(main, R.id.Tv_level_title));
        assertEquals(1, prefs().getInt("semestre", 0));
        assertEquals(0, prefs().getInt("choixDeCalcul", -1));
        assertEquals(1, prefs().getInt("choixniveau", 0));
        assertTrue(((RadioButton) main.findViewById(R.id.calculation_adadi)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.semestre_1)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.level_max)).isChecked());

        main.db.execSQL("INSERT INTO numniveauchoisi(numniveau, nomniveau, anscol, nbmatenseigne) VALUES (0, 'x', ?, 9)", new Object[]{AppDriver.schoolYear()});
        MainActivity again = (MainActivity) AppDriver.launch();
        assertEquals(9, again.subjectCount);
    }

    @Test
    public void optionClicksAreSavedRetitleAndSurviveARestart() throws Exception {
        MainActivity main = (MainActivity) AppDriver.launch();
        AppDriver.click(main, R.id.calculation_mehowir_adad);
        AppDriver.click(main, R.id.semestre_2);
        AppDriver.click(main, R.id.level_prime);
        assertFalse(((RadioButton) main.findViewById(R.id.calculation_adadi)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.level_max)).isChecked());
        String third = main.getResources().getStringArray(R.array.levelName)[2];
        assertEquals(third, text(main, R.id.Tv_level_title));
        assertEquals(1, prefs().getInt("choixDeCalcul", -1));
        assertEquals(2, prefs().getInt("semestre", 0));
        assertEquals(3, prefs().getInt("choixniveau", 0));

        MainActivity again = (MainActivity) AppDriver.launch();
        assertTrue(((RadioButton) again.findViewById(R.id.calculation_mehowir_adad)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.semestre_2)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.level_prime)).isChecked());
        assertEquals(third, text(again, R.id.Tv_level_title));
    }

    @Test
    public void startSeedsTheLevelAndOpensTheChosenScreen() throws Exception {
        MainActivity main = (MainActivity) AppDriver.launch();
        AppDriver.click(main, R.id.level_collage);
        AppDriver.click(main, R.id.start_button);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(bulletintrois.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("choixniveau1", 0));
        assertEquals(1, opened.getIntExtra("semestre", 0));
        String year = AppDriver.schoolYear();
        assertEquals(17, count(main, "SELECT count(*) FROM tablematieres WHERE anscol=? AND numniveau=1", year));
        assertEquals(7, count(main, "SELECT count(*) FROM tablematieres WHERE anscol=? AND numniveau=1 AND nummatok=1", year));
        assertEquals(17, count(main, "SELECT count(*) FROM tablerelvenotes WHERE anscol=? AND numniveau=1", year));

        AppDriver.click(main, R.id.calculation_mehowir_adad);
        AppDriver.click(main, R.id.start_button);
        assertEquals(bulletintroismoy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Seeding twice adds nothing.
        assertEquals(17, count(main, "SELECT count(*) FROM tablematieres", new Object[0]));
    }

    @Test
    public void aSecondStartWhileBusyOnlyToasts() throws Exception {
        MainActivity main = (MainActivity) AppDriver.launch();
        main.findViewById(R.id.start_button).performClick();
        main.findViewById(R.id.start_button).performClick();
        assertEquals("Un enregistrement est déjà en cours.", ShadowToast.getTextOfLatestToast());
        AppDriver.settle();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.busy);
    }

    @Test
    public void startInANewSchoolYearWipesTheEarlierYears() throws Exception {
        MainActivity main = (MainActivity) AppDriver.launch();
        main.db.execSQL("INSERT INTO numniveauchoisi(numniveau, nomniveau, anscol, nbmatenseigne) VALUES (0, 'x', '2000/2001', 7)");
        main.db.execSQL("INSERT INTO tablematieres(nommat, coefmat, prcAct, nummatok, nbdevoirs, anscol, numniveau) VALUES ('old', 1, 0, 1, 2, '2000/2001', 0)");
        main.db.execSQL("INSERT INTO tablerelvenotes(nommat, anscol, numniveau, nummatok) VALUES ('old', '2000/2001', 0, 1)");
        AppDriver.click(main, R.id.start_button);
        assertEquals(0, count(main, "SELECT count(*) FROM tablematieres WHERE anscol='2000/2001'"));
        assertEquals(0, count(main, "SELECT count(*) FROM tablerelvenotes WHERE anscol='2000/2001'"));
        assertEquals(0, count(main, "SELECT count(*) FROM numniveauchoisi WHERE anscol='2000/2001'"));
        assertEquals(17, count(main, "SELECT count(*) FROM tablematieres"));
    }

    private static void online(MainActivity main, boolean online) {
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Test
    public void menuOpensTheStoreAndMailOnlineAndWarnsOffline() throws Exception {
        MainActivity main = (MainActivity) AppDriver.launch();
        online(main, true);
        shadowOf(main).clickMenuItem(R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));
        shadowOf(main).clickMenuItem(R.id.g_play);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.site_web);
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.mail);
        assertEquals("message/rfc822", shadowOf(main).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        online(main, false);
        shadowOf(main).clickMenuItem(R.id.mail);
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("المرجو الاتصال بالانترنيت", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void withNoStoreAppRateOpensTheWebPageAndWithNoMailAppMailToasts() throws Exception {
        MainActivity main = (MainActivity) AppDriver.launch();
        online(main, true);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(main).clickMenuItem(R.id.g_play);
        assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.mail);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Aucune application de messagerie n'est disponible.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsLoadAtStartAndTheInterstitialIsKeptForTheReport() throws Exception {
        MainActivity main = (MainActivity) AppDriver.launch();
        assertSame(main.findViewById(R.id.adView), main.adView);
        assertNotNull(main.interstitialAd);
    }
}
