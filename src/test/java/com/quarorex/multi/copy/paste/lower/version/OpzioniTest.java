/*
 * Tests the settings screen by opening it from the list, tapping preference rows and picking list
 * choices through the dialogs they open, then following the restart back to the list. apriOpzioni,
 * tocca, scegli and riapri are meant to be called in that order. The list's settings button
 * finishes the list and starts Opzioni, and leaving or changing some settings finishes Opzioni and
 * starts a new CopyPaste. riapri builds that new CopyPaste from its intent so the effect of a
 * change can be seen on screen.
 */
package com.quarorex.multi.copy.paste.lower.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Button;
import android.widget.ListView;

import com.welreria.multi.copy.paste.lower.version.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The settings screen and what its notification, language and colour settings change. */
public class OpzioniTest extends Prova {

	/**
	 * Opens settings from the list's button and builds Opzioni from the intent the list started,
	 * since Robolectric only records that intent.
	 */
	Opzioni apriOpzioni() {
		CopyPaste attivita = avvia();
		premi(attivita, R.id.bottone_opzioni);
		assertTrue(attivita.isFinishing());
		Opzioni opzioni = Robolectric.buildActivity(Opzioni.class, shadowOf(attivita).getNextStartedActivity()).setup().get();
		attendi();
		return opzioni;
	}

	/** Taps the preference's row, as a user would. */
	static void tocca(Opzioni opzioni, String chiave) {
		ListView lista = opzioni.getListView();
		// Preferences are matched by identity with the adapter's items, so the row is found
		// whatever its position; an unknown key clicks nothing.
		for (int riga = 0; riga < lista.getAdapter().getCount(); riga++)
			if (lista.getAdapter().getItem(riga) == opzioni.findPreference(chiave)) lista.performItemClick(null, riga, 0);
		attendi();
	}

	/** Taps the preference's row, then the choice with this value in its list. */
	static void scegli(Opzioni opzioni, String chiave, String valore) {
		ListPreference preferenza = (ListPreference) opzioni.findPreference(chiave);
		tocca(opzioni, chiave);
		// The value is turned into its index among the entry values before that item of the
		// preference's dialog is clicked.
		shadowOf((AlertDialog) preferenza.getDialog()).clickOnItem(preferenza.findIndexOfValue(valore));
		attendi();
	}

	CopyPaste riapri(Opzioni opzioni) {
		assertTrue(opzioni.isFinishing());
		// The reopened list is built from the intent Opzioni started, after checking that it
		// targets CopyPaste.
		Intent lista = shadowOf(opzioni).getNextStartedActivity();
		assertEquals(CopyPaste.class.getName(), lista.getComponent().getClassName());
		CopyPaste attivita = Robolectric.buildActivity(CopyPaste.class, lista).setup().get();
		attendi();
		return attivita;
	}

	@Test
	public void leOpzioniOffronoOgniPreferenzaLetta() {
		Opzioni opzioni = apriOpzioni();
		// Each list preference must offer at least these values; containsAll still allows more.
		Map<String, List<String>> valori = Map.of("numero", List.of("nessuno", "10"), "notifica", List.of("si", "no"),
				"automatico", List.of("manuale", "1"), "servizio", List.of("attivo", "manuale"),
				"lingua", List.of("auto", "en", "it"), "colore", List.of("1", "2", "3", "4"));
		for (Map.Entry<String, List<String>> voce : valori.entrySet()) {
			ListPreference preferenza = (ListPreference) opzioni.findPreference(voce.getKey());
			assertTrue(voce.getKey(), preferenza.getTitle().length() > 0);
			assertTrue(voce.getKey(), Arrays.asList(preferenza.getEntryValues()).containsAll(voce.getValue()));
		}
		for (String chiave : List.of("messaggio", "condivisione")) assertTrue(opzioni.findPreference(chiave).getTitle().length() > 0);

		// Tapping numero shows an info dialog as well as the preference's own choice dialog.
		tocca(opzioni, "numero");
		assertNotNull(dialogo(R.string.info_numero));
		assertTrue(((ListPreference) opzioni.findPreference("numero")).getDialog().isShowing());
		tocca(opzioni, "notifica");
		assertNotNull(dialogo(R.string.info_notifica));

		// Back from settings also finishes it and restarts the list.
		opzioni.onBackPressed();
		riapri(opzioni);
	}

	@Test
	public void laNotificaSegueL_opzione() {
		avviaServizio();
		NotificationManager notifiche = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Opzioni opzioni = apriOpzioni();
		// Switching the notifica choice removes and then restores notification id 100 while the
		// service runs.
		scegli(opzioni, "notifica", "no");
		assertNull(shadowOf(notifiche).getNotification(100));
		scegli(opzioni, "notifica", "si");
		assertNotNull(shadowOf(notifiche).getNotification(100));
	}

	@Test
	public void laLinguaRiapreLaListaTradotta() {
		Opzioni opzioni = apriOpzioni();
		scegli(opzioni, "lingua", "it");
		// A language change stops the service and restarts the list; the label of the tutti button
		// shows which translation is loaded.
		assertEquals(ServizioCopyPaste.class.getName(), shadowOf(opzioni).getNextStoppedService().getComponent().getClassName());
		assertEquals("Tutti", ((Button) riapri(opzioni).findViewById(R.id.tutti)).getText().toString());

		Opzioni inglese = apriOpzioni();
		scegli(inglese, "lingua", "en");
		assertEquals("All", ((Button) riapri(inglese).findViewById(R.id.tutti)).getText().toString());

		// The auto choice follows the JVM default locale, so it is set to Italy and restored in
		// finally, leaving later tests with the system locale.
		Locale sistema = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ITALY);
			Opzioni automatica = apriOpzioni();
			scegli(automatica, "lingua", "auto");
			assertEquals("Tutti", ((Button) riapri(automatica).findViewById(R.id.tutti)).getText().toString());
		} finally {
			Locale.setDefault(sistema);
		}
	}

	@Test
	public void ilColoreRiapreLaListaColorata() {
		salva("uno");
		CopyPaste iniziale = avvia();
		// With no colour chosen the main layout has no background.
		assertNull(iniziale.findViewById(R.id.layout_principale).getBackground());
		// Built directly rather than through apriOpzioni, so the first list does not go through
		// the settings button.
		Opzioni opzioni = Robolectric.buildActivity(Opzioni.class).setup().get();
		scegli(opzioni, "colore", "3");
		CopyPaste attivita = riapri(opzioni);

		int rosa = app.getColor(R.color.sfondo_rosa);
		// Choice 3 gives sfondo_rosa to the main layout and the list, and fascia_bottoni_rosa to
		// each row's button bar.
		assertEquals(rosa, ((ColorDrawable) attivita.findViewById(R.id.layout_principale).getBackground()).getColor());
		assertEquals(rosa, ((ColorDrawable) lista(attivita).getBackground()).getColor());
		GradientDrawable barra = (GradientDrawable) lista(attivita).getChildAt(0).findViewById(R.id.barra_bottoni).getBackground();
		assertEquals(app.getColor(R.color.fascia_bottoni_rosa), barra.getColor().getDefaultColor());

		premi(attivita, "uno", R.id.modifica);
		ModificaTesto modifica = Robolectric.buildActivity(ModificaTesto.class, shadowOf(attivita).getNextStartedActivity()).setup().get();
		// The edit screen reads the same colour setting.
		assertEquals(rosa, ((ColorDrawable) modifica.findViewById(R.id.layout_principale).getBackground()).getColor());
	}
}
