/*
 * Shared base for the Robolectric tests. It seeds and reads the app's database directly, starts
 * the list activity and the clipboard service, and reads rows, checkboxes and dialogs off the
 * screen. Background work is waited for by polling: attendi idles the main looper until no
 * progress dialog shows, finche retries a condition for about five seconds, and unGiro sleeps past
 * one service poll. Services started through avviaServizio are kept so that fermaServizi can
 * destroy them after each test.
 */
package com.quarorex.multi.copy.paste.lower.version;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welreria.multi.copy.paste.lower.version.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the app started as Android starts it, and a look at its screen and database. */
@RunWith(RobolectricTestRunner.class)
public abstract class Prova {

	/**
	 * The marker the copy button appends; tests check that it reaches the clipboard and that a
	 * text carrying it is not saved.
	 */
	static final String CODICE = "*damaWelreRiaCodeForCopy*";
	/**
	 * The dates read back by nelDatabase are parsed with this same dd-MM-yyyy HH:mm form.
	 */
	static final SimpleDateFormat FORMATO = new SimpleDateFormat("dd-MM-yyyy HH:mm");

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Services built by avviaServizio, destroyed in fermaServizi so that none outlives its test.
	 */
	private final List<ServizioCopyPaste> servizi = new ArrayList<>();

	@After
	public void fermaServizi() {
		for (ServizioCopyPaste servizio : servizi) servizio.onDestroy();
		servizi.clear();
	}

	void inserisci(String testo, String data) {
		DatabaseCopyPaste database = new DatabaseCopyPaste(app);
		database.open();
		// Each call opens and closes its own connection, so the row is stored before the activity
		// reads.
		database.inserisciTesto(testo, data);
		database.close();
	}

	void salva(String... testi) {
		// Every text gets the current minute, so texts saved in one call usually share a date, and
		// tests still expect the last one saved on top.
		for (String testo : testi) inserisci(testo, FORMATO.format(new Date()));
	}

	/** The saved texts, newest first, each as "text|date". */
	List<String> nelDatabase() {
		DatabaseCopyPaste database = new DatabaseCopyPaste(app);
		database.open();
		List<String> righe = new ArrayList<>();
		Cursor cursore = database.fetchTesti();
		while (cursore.moveToNext()) righe.add(cursore.getString(2) + "|" + cursore.getString(1));
		cursore.close();
		database.close();
		return righe;
	}

	CopyPaste avvia() {
		CopyPaste attivita = Robolectric.buildActivity(CopyPaste.class).setup().get();
		// setup runs create, start and resume; attendi then waits for the list load to finish.
		attendi();
		return attivita;
	}

	ServizioCopyPaste avviaServizio() {
		ServizioCopyPaste servizio = Robolectric.buildService(ServizioCopyPaste.class).create().get();
		servizi.add(servizio);
		return servizio;
	}

	/** Idles the main looper until no background load keeps its progress dialog open. */
	static void attendi() {
		finche(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			// Any visible ProgressDialog means a load is still running, so the condition fails and
			// finche sleeps, then idles again.
			for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
			return true;
		});
		// finche's result is ignored, so after about five seconds attendi returns even with the
		// dialog still open; this last idle runs whatever was posted when it closed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean finche(BooleanSupplier condizione) {
		// 200 tries 25 ms apart is about five seconds before false; callers either assert the
		// result or ignore it.
		for (int i = 0; i < 200; i++) {
			if (condizione.getAsBoolean()) return true;
			try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		return false;
	}

	/** Lets the service's one-second poll run at least once more. */
	static void unGiro() throws InterruptedException {
		// 1.5 seconds is longer than one one-second poll interval.
		Thread.sleep(1500);
	}

	/** The open dialog that shows this message, or null. */
	AlertDialog dialogo(int messaggio) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && !(d instanceof ProgressDialog)
					&& app.getString(messaggio).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) return (AlertDialog) d;
		return null;
	}

	static ListView lista(CopyPaste attivita) {
		return (ListView) attivita.findViewById(R.id.lista_testi);
	}

	/** The texts of the rows on screen, top first. */
	static List<String> righe(CopyPaste attivita) {
		List<String> testi = new ArrayList<>();
		ListView lista = lista(attivita);
		// Only rows the ListView has laid out are children, so texts off screen are missing.
		for (int i = 0; i < lista.getChildCount(); i++)
			testi.add(((TextView) lista.getChildAt(i).findViewById(R.id.testo_copiato)).getText().toString());
		return testi;
	}

	/** Presses the button with this id in the row that shows this text. */
	static void premi(CopyPaste attivita, String testo, int bottone) {
		ListView lista = lista(attivita);
		// indexOf picks the first visible row with this text; a text not on screen gives -1,
		// getChildAt then returns null and the test fails.
		lista.getChildAt(righe(attivita).indexOf(testo)).findViewById(bottone).performClick();
	}

	static void premi(CopyPaste attivita, int bottone) {
		attivita.findViewById(bottone).performClick();
	}

	static int visibilita(Activity attivita, int id) {
		return attivita.findViewById(id).getVisibility();
	}

	/** The state of each row's checkbox, top first: GONE, or checked / not checked when shown. */
	static List<String> caselle(CopyPaste attivita) {
		List<String> stati = new ArrayList<>();
		ListView lista = lista(attivita);
		for (int i = 0; i < lista.getChildCount(); i++) {
			CheckBox casella = (CheckBox) lista.getChildAt(i).findViewById(R.id.seleziona);
			// nascosta, si and no are the values that tests compare against.
			stati.add(casella.getVisibility() != View.VISIBLE ? "nascosta" : casella.isChecked() ? "si" : "no");
		}
		return stati;
	}
}
