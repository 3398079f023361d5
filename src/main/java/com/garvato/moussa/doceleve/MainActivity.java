/*
 * Runs the app's start screen, where the user picks a semester, a calculation mode and a level.
 * Those choices are restored from the "mesPrefs" preferences and reflected in the radio buttons.
 * onCreate opens a private SQLite database, creates three tables if they are absent, derives the
 * school year from today's date and passes the activity to listener and task objects that read and
 * write its public fields. initDatabase seeds the subjects for the current year and level, along
 * with one blank grade row per subject. Each options-menu action that leaves the app first checks
 * isOnline.
 */
package com.garvato.moussa.doceleve;

import compat.CompatCallback;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.listeners.BarAppearance;
import app.listeners.MainActivityTask;
import app.listeners.OptionClickListener;

import java.time.LocalDate;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {
	/**
	 * Level number stored for the first level in initDatabase's case 0; concatenated into SQL, it
	 * becomes '0'.
	 */
	public static final int zero = 0;
	public AdView adView ;
	/**
	 * level_choice is 1-based (the radios map 1, 2 and 3), while the numniveau column stores
	 * level_choice - 1. calculation_choice 0 selects calculationRadio1 and any other value selects
	 * calculationRadio2. onCreate overwrites all of these defaults except subjectCount from
	 * preferences.
	 */
	public int calculation_choice =0,level_choice =1,subjectCount =7,semeste = 1;
	public SQLiteDatabase db ;
	public InterstitialAd interstitialAd ;
	public RadioButton semesteRadio1,semesteRadio2,calculationRadio1,calculationRadio2,levelRadio1,levelRadio2,levelRadio3;
	public Button start;
	public TextView semester_title,level_title;
	/**
	 * Replaced in onCreate by the levelName resource array and indexed with level_choice - 1, so
	 * that array needs an entry for every selectable level.
	 */
	public String nom_niveau[] =new String[40];
	/**
	 * Text of the form "start/end", such as "(Y-1)/Y". It is compared as a string with the anscol
	 * columns, so its format must match rows written earlier.
	 */
	public String annee_colaire ;
	public boolean busy= false;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On API 30 and above the layout is drawn edge to edge with a transparent navigation bar.
		// requireNonNull throws if the window has no insets controller.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			BarAppearance.apply(Objects.requireNonNull(getWindow().getInsetsController()));
		}
		View rootView = findViewById(R.id.main_view);
		ViewCompat.setOnApplyWindowInsetsListener(rootView, new CompatCallback(2));
		// Sets the process-wide default locale, so locale-sensitive formatting elsewhere in the
		// app uses English conventions.
		Locale.setDefault(Locale.ENGLISH) ;


		// Must run before the level_title lookup further down, which indexes this array.
		nom_niveau =getResources().getStringArray(R.array.levelName) ;

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Low-RAM devices wait 500 ms and others wait 0 ms. Even with 0 ms, a post from the main
		// thread runs only after onCreate has returned, so all views found below are assigned by
		// then.
		int time=(activityManager != null && activityManager.isLowRamDevice())?500:0 ;
		new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 4), time);

		semester_title	=  findViewById(R.id.Tv_semester_title);
		level_title =findViewById(R.id.Tv_level_title);
		start=findViewById(R.id.start_button);
		calculationRadio2 =findViewById(R.id.calculation_mehowir_adad);
		semesteRadio1 =findViewById(R.id.semestre_1);
		semesteRadio2 =findViewById(R.id.semestre_2);
		calculationRadio1 =findViewById(R.id.calculation_adadi);
		// The database has to be open before the executor task is submitted and before
		// initDatabase or countLevels run, because both query db directly.
		db=  this.openOrCreateDatabase(getString(R.string.database_name), MODE_PRIVATE, null);
		// initDatabase reads this table by column position: index 1 is numniveau and index 3 is
		// anscol. Reordering these columns would break those reads.
		db.execSQL("CREATE TABLE IF NOT EXISTS numniveauchoisi(numRequet integer primary key autoincrement, numniveau integer,nomniveau VARCHAR,anscol VARCHAR,nbmatenseigne integer);");
		// Positions matter here too: index 14 is anscol and index 19 is numniveau in the check
		// inside initDatabase. The sixteen mark columns are created with -1 when a grade row is
		// seeded.
		db.execSQL("CREATE TABLE IF NOT EXISTS tablerelvenotes(nummat integer primary key autoincrement,nommat VARCHAR,ns1 real,ns2 real,ns3 real,ns4 real,nas1 real,mowahad real,ns5 real,ns6 real,ns7 real,ns8 real,nas2 real,jihawi real,anscol VARCHAR,ms1 real,ms2 real,natbac real,mahali real,numniveau integer,nummatok integer);");
		// Read by position in initDatabase: 1 is nommat, 4 is nummatok, 6 is anscol and 7 is
		// numniveau.
		db.execSQL("CREATE TABLE IF NOT EXISTS tablematieres(num integer primary key autoincrement, nommat VARCHAR,coefmat integer,prcAct real,nummatok integer,nbdevoirs integer,anscol VARCHAR,numniveau integer);");
		levelRadio1 =findViewById(R.id.level_max);
		levelRadio2=findViewById(R.id.level_collage);
		levelRadio3 =findViewById(R.id.level_prime);
		LocalDate today = LocalDate.now();
		int month = today.getMonthValue();
		int year = today.getYear();

		// Months 1 to 7 belong to the school year that began in the previous calendar year. For
		// example, month 3 of year Y gives "(Y-1)/Y", and month 9 gives "Y/(Y+1)".
		if (month < 8) {
			annee_colaire = "" + (year - 1) + "/" + year;
			semester_title.setText(annee_colaire);
		} else {
			annee_colaire = "" + year + "/" + (year + 1);
			semester_title.setText(annee_colaire);
		}


		// Only the "semestre" key is tested. On first launch all three defaults are written
		// together, so the reads below find stored values afterwards.
		if (!getSharedPreferences("mesPrefs", MODE_PRIVATE).contains("semestre")) {
			SharedPreferences.Editor editor = getSharedPreferences("mesPrefs", MODE_PRIVATE).edit();
			editor.putInt("semestre", 1);
			editor.putInt("choixDeCalcul", 0);
			editor.putInt("choixniveau", 1);
			editor.apply();
		}

		semeste = getSharedPreferences("mesPrefs", MODE_PRIVATE).getInt("semestre", 1);
		calculation_choice = getSharedPreferences("mesPrefs", MODE_PRIVATE).getInt("choixDeCalcul", 0);
		level_choice = getSharedPreferences("mesPrefs", MODE_PRIVATE).getInt("choixniveau", 1);
		// level_choice must be at least 1. A stored 0 would index -1 and throw before any radio
		// button is set.
		level_title.setText(nom_niveau[level_choice - 1]);
		// Any semester value other than 1 checks the second radio.
		if (semeste == 1) {
			semesteRadio1.setChecked(true);
			semesteRadio2.setChecked(false);
		} else {
			semesteRadio1.setChecked(false);
			semesteRadio2.setChecked(true);
		}
		if (calculation_choice == 0) {
			calculationRadio1.setChecked(true);
			calculationRadio2.setChecked(false);
		} else {
			calculationRadio1.setChecked(false);
			calculationRadio2.setChecked(true);
		}
		// Values other than 1 and 2 all fall through to the third radio, so levelRadio3 stands for
		// level 3 and for any out-of-range value.
		if (level_choice == 1) {
			levelRadio1.setChecked(true);
			levelRadio2.setChecked(false);
			levelRadio3.setChecked(false);
		} else if(level_choice == 2) {
			levelRadio1.setChecked(false);
			levelRadio2.setChecked(true);
			levelRadio3.setChecked(false);
		}
		else {
			levelRadio1.setChecked(false);
			levelRadio2.setChecked(false);
			levelRadio3.setChecked(true);}

		// Each radio gets its own code from 0 to 6, and the start button gets 7.
		// OptionClickListener interprets these codes against this activity's fields, so the
		// numbers must stay in step with that class.
		calculationRadio1.setOnClickListener(new OptionClickListener(this, 0));
		calculationRadio2.setOnClickListener(new OptionClickListener(this, 1));
		semesteRadio1.setOnClickListener(new OptionClickListener(this, 2));
		semesteRadio2.setOnClickListener(new OptionClickListener(this, 3));
		levelRadio1.setOnClickListener(new OptionClickListener(this, 4));
		levelRadio2.setOnClickListener(new OptionClickListener(this, 5));
		levelRadio3.setOnClickListener(new OptionClickListener(this, 6));

		// The task with code 0 runs on a background thread and reaches db and the choice fields
		// through this reference. shutdown still lets the submitted task finish but refuses
		// further submissions.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new MainActivityTask(this, 0));
		executor.shutdown();
		start.setOnClickListener(new OptionClickListener(this, 7));
	}


	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Each handled id returns true to consume the selection. Other ids go to the superclass.
		int id = item.getItemId();

		  // Shares a plain-text message through a chooser. The store link inside it is built from
		  // getPackageName.
		  if (id == R.id.share) {
			if (isOnline()) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				String body = "تطبيق حساب المعدلات المستوى الاعدادي : https://play.google.com/store/apps/details?id="
						+ getPackageName();
				send.putExtra(Intent.EXTRA_SUBJECT, "Sujet ici");
				send.putExtra(Intent.EXTRA_TEXT, body);
				startActivity(Intent.createChooser(send, "Partager via"));
			} else showAlert("المرجو الاتصال بالانترنيت");
			return true;
		} else if (id == R.id.site_web) {
			// Opens the store's web page. If no app can handle the view intent, the exception is
			// only logged.
			if (isOnline()) {
				String url = "https://play.google.com/store/apps/details?id="
						+ getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				try {
					i.setData(Uri.parse(url));
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();

				}
			} else showAlert("المرجو الاتصال بالانترنيت");
			return true;
		} else if (id == R.id.g_play) {
			// Tries the market: scheme first. If no installed app accepts it, the code retries
			// with the https URL of the same page.
			if (isOnline()) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName())));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ getPackageName())));
				}
			}
			else  showAlert("المرجو الاتصال بالانترنيت") ;

			return true;

		} else if (id == R.id.mail) {
			// The message/rfc822 type limits the chooser to mail-capable apps. If none exists, a
			// short toast is shown instead.
			if (isOnline()) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[]{"contact@mail.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "مستعمل تطبيق حساب معدلات المستوى الاعدادي ");
				i.putExtra(Intent.EXTRA_TEXT, "السلام عليكم :");
				try {
					startActivity(Intent.createChooser(i, "Envoyer un e-mail"));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(MainActivity.this,
							"Aucune application de messagerie n'est disponible.",
							Toast.LENGTH_SHORT).show();
				}
			} else showAlert("المرجو الاتصال بالانترنيت");
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onDestroy() {
		// adView is null unless something outside onCreate assigns it, hence the guard here and in
		// onPause and onResume.
		if (adView != null) {
			adView.destroy();
		}
		// db is never null here, because onCreate opens it unconditionally.
		db.close();
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		if (adView != null) {
			// The ad is paused before the superclass call and resumed after it in onResume.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Builds a cancelable alert whose single positive button has a null listener, so tapping it
	 * only dismisses the dialog.
	 */
	public final void showAlert(String myalert) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("تنبيه");
		builder.setMessage("المرجو الاتصال بالانترنيت");
		builder.setPositiveButton("نعم", null);
		builder.setIcon(getResources().getDrawable(R.drawable.alert2));
		builder.show();

	}

	/**
	 * Makes the tables hold data for the current school year and selected level in three steps.
	 * The first step decides whether any row exists for this year (siFound) and whether this level
	 * is registered for it (ok). The second step wipes all tables when the year is new and inserts
	 * the level's subjects when the level is missing. The third step creates a grade row per
	 * subject if none exists yet for this year and level.
	 */
	public final void initDatabase() {
		Cursor cursor = null;
		boolean siFound = false, ok = false;

		try {
			// Vérifier la table "numniveauchoisi"
			cursor = db.rawQuery("SELECT * FROM numniveauchoisi", null);
			// The loop keeps scanning after siFound is set and stops only when the exact level
			// matches. siFound can therefore come from a row for another level of the same year.
			while (cursor.moveToNext()) {
				if (cursor.getString(3).equals(annee_colaire)) {
					siFound = true;
				}
				// The stored numniveau is 0-based. For example, level_choice 2 matches rows whose
				// numniveau is 1.
				if (cursor.getInt(1) == (level_choice - 1) && cursor.getString(3).equals(annee_colaire)) {
					ok = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}

		// Nettoyer la base si aucune ligne ne correspond à l'année scolaire
		if (!siFound) {
			db.execSQL("DELETE FROM tablematieres");
			db.execSQL("DELETE FROM tablerelvenotes");
			db.execSQL("DELETE FROM numniveauchoisi");
		}

		// Si aucune ligne correspondante dans numniveauchoisi, les ajouter
		if (!ok) {
			try {
				// Ajouter le niveau dans numniveauchoisi et ses matières
				switch (level_choice - 1) {
					case 0:
						subjectCount = 7;
						db.execSQL("INSERT INTO numniveauchoisi(numniveau ,nomniveau,anscol,nbmatenseigne)  VALUES('" + zero + "','" + nom_niveau[level_choice - 1] + "','" + annee_colaire + "','" + subjectCount + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)  VALUES('اللغة العربية','5','25','2','" + annee_colaire + "','" + zero + "','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الفرنسية','5','20','4','" + annee_colaire + "','" + zero + "','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الاجتماعيات','3','25','3','" + annee_colaire + "','" + zero + "','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الرياضيات','5','0','3','" + annee_colaire + "','" + zero + "','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('ع.ح.والأرض','3','25','2','" + annee_colaire + "','" + zero + "','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الفيزياءوالكيمياء','2','25','3','" + annee_colaire + "','" + zero + "','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الإسلامية','2','" + 33.333333f + "','2','" + annee_colaire + "','" + zero + "','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية البدنية','2','0','3','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('المعلوميات','1','20','3','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الاسرية','2','0','2','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية التشكيلية','1','0','2','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الموسيقية','1','0','2','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التكنولوجيا','2','" + 66.666667f + "','2','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الللغة الانجليزية','1','" + 33.333333f + "','2','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الاسبانية','1','" + 33.333333f + "','2','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الالمانية','1','" + 33.333333f + "','2','" + annee_colaire + "','" + zero + "','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الايطالية','1','" + 33.333333f + "','2','" + annee_colaire + "','" + zero + "','0');");
						break;
					case 1:
						subjectCount = 7;
						// (level_choice - 1) is 1 here, the same value that the subject rows below
						// write as the literal '1'.
						db.execSQL("INSERT INTO numniveauchoisi(numniveau ,nomniveau,anscol,nbmatenseigne)  VALUES('" + (level_choice - 1) + "','" + nom_niveau[level_choice - 1] + "','" + annee_colaire + "','" + subjectCount + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة العربية','5','25','2','" + annee_colaire + "','1','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الفرنسية','5','20','4','" + annee_colaire + "','1','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الاجتماعيات','3','25','3','" + annee_colaire + "','1','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الرياضيات','5','0','3','" + annee_colaire + "','1','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('ع.ح.والأرض','3','25','2','" + annee_colaire + "','1','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الفيزياءوالكيمياء','2','25','3','" + annee_colaire + "','1','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الإسلامية','2','" + 33.333333f + "','2','" + annee_colaire + "','1','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية البدنية','2','0','3','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('المعلوميات','1','20','3','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الاسرية','2','0','2','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية التشكيلية','1','0','2','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الموسيقية','1','0','2','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التكنولوجيا','2','" + 66.666667f + "','2','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الللغة الانجليزية','1','" + 33.333333f + "','2','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الاسبانية','1','" + 33.333333f + "','2','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الالمانية','1','" + 33.333333f + "','2','" + annee_colaire + "','1','0');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الايطالية','1','" + 33.333333f + "','2','" + annee_colaire + "','1','0');");
						break;
					case 2:
						subjectCount = 7;
						db.execSQL("INSERT INTO numniveauchoisi(numniveau ,nomniveau,anscol,nbmatenseigne)  VALUES('" + (level_choice - 1) + "','" + nom_niveau[level_choice - 1] + "','" + annee_colaire + "','" + subjectCount + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة العربية','1','25','2','" + annee_colaire + "','2','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الفرنسية','1','20','4','" + annee_colaire + "','2','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الاجتماعيات','1','" + 33.333333f + "','2','" + annee_colaire + "','2','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الرياضيات','1','0','3','" + annee_colaire + "','2','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('ع.ح.والأرض','1','25','2','" + annee_colaire + "','2','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الفيزياءوالكيمياء','1','25','3','" + annee_colaire + "','2','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الإسلامية','1','" + 33.333333f + "','2','" + annee_colaire + "','2','1');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية البدنية','1','0','3','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('المعلوميات','1','20','3','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الاسرية','1','0','2','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية التشكيلية','1','0','2','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التربية الموسيقية','1','0','2','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('التكنولوجيا','1','" + 66.666667f + "','2','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('الللغة الانجليزية','1','" + 33.333333f + "','2','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الاسبانية','1','" + 33.333333f + "','2','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الالمانية','1','" + 33.333333f + "','2','" + annee_colaire + "','2','" + 0 + "');");
						db.execSQL("INSERT INTO tablematieres(nommat ,coefmat ,prcAct,nbdevoirs,anscol,numniveau,nummatok)   VALUES('اللغة الايطالية','1','" + 33.333333f + "','2','" + annee_colaire + "','2','" + 0 + "');");
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Vérifier si relevenotes contient déjà des lignes pour cette année et ce niveau
		ok = false;
		try {
			cursor = db.rawQuery("SELECT * FROM tablerelvenotes", null);
			while (cursor.moveToNext()) {
				if (cursor.getString(14).equals(annee_colaire) && cursor.getInt(19) == (level_choice - 1)) {
					ok = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}

		// Reads back the subjects inserted above and filters them by year and by numniveau (column
		// 7). Each match gets a grade row with its name, its numniveau and its nummatok (column
		// 4), plus -1 in all sixteen mark columns. The inserts go into a different table from the
		// one the cursor iterates.
		if (!ok) {
			try {
				cursor = db.rawQuery("SELECT * FROM tablematieres", null);
				while (cursor.moveToNext()) {
					if (cursor.getString(6).equals(annee_colaire) && (level_choice - 1) == cursor.getInt(7)) {
						db.execSQL("INSERT INTO tablerelvenotes(nommat, ns1, ns2, ns3, ns4, nas1, mowahad, ns5, ns6, ns7, ns8, nas2, jihawi, anscol, ms1, ms2, natbac, mahali, numniveau,nummatok) " +
								"VALUES ('" + cursor.getString(1) + "', -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, '" + annee_colaire + "', -1, -1, -1, -1, '" + (cursor.getString(7)) + "', '" + cursor.getString(4) + "');");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) cursor.close();
			}
		}

	}

	/**
	 * Counts every row in numniveauchoisi, across all levels and years. It returns 0 if the query
	 * fails, after logging the error and showing a toast.
	 */
	public final int countLevels() {
		int count = 0;
		try (Cursor cursor = db.rawQuery("SELECT * FROM numniveauchoisi", null)) {
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Erreur lors de l'accès à la base de données", Toast.LENGTH_SHORT).show();
		}
		return count;
	}


	public final void openActivity(String activityName) {
		try {
			// The class name is the package name plus the given simple name, so the target
			// activity must live in a Java package equal to the application id.
			Class<?> activityClass = Class.forName(getPackageName() + "." + activityName);
			Intent intent = new Intent(getApplicationContext(), activityClass);
			// The receiving activity gets the 1-based level under "choixniveau1" and the semester
			// under "semestre". An unknown class name is only logged, and nothing opens.
			intent.putExtra("choixniveau1", level_choice);
			intent.putExtra("semestre", semeste);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}


	public final boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			Network activeNetwork = connMgr.getActiveNetwork();
			if (activeNetwork != null) {
				NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(activeNetwork);
				// Returns true only when the active network reports a cellular or Wi-Fi transport.
				// Any other transport, no active network or missing capabilities all give false.
				return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
						capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
			}
		}
		return false;
	}


}
