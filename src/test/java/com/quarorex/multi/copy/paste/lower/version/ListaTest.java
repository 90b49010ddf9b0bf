/*
 * Checks the main list through its screen. Texts are written straight into the database with
 * salva, the activity is started with avvia, and row buttons are pressed with premi. Rows, toasts,
 * dialogs and started intents are then compared with what a user should see. The expected rows are
 * only what each test saved, newest first, and every action that reloads the list is followed by
 * attendi.
 */
package com.quarorex.multi.copy.paste.lower.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.welreria.multi.copy.paste.lower.version.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The main list and the buttons of its rows. */
public class ListaTest extends Prova {

	@Test
	public void elencaITestiDalPiuRecente() {
		salva("uno", "due", "tre");
		CopyPaste attivita = avvia();
		// salva writes uno first, so the newest-first order puts tre on top; with texts present
		// the instructions dialog must not appear.
		assertEquals(List.of("tre", "due", "uno"), righe(attivita));
		assertNull(dialogo(R.string.spiegazione));
	}

	@Test
	public void listaVuotaMostraLeIstruzioniEIlVideo() {
		CopyPaste attivita = avvia();
		assertEquals(0, righe(attivita).size());
		// On an empty list the instructions dialog's negative button opens the video and also
		// closes the list.
		dialogo(R.string.spiegazione).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		attendi();
		Intent video = shadowOf(attivita).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().contains("youtube.com"));
		assertTrue(attivita.isFinishing());
	}

	@Test
	public void senzaMessaggioNienteIstruzioni() {
		// Turning the messaggio preference off suppresses the instructions even though the list is
		// empty.
		prefs.edit().putBoolean("messaggio", false).commit();
		avvia();
		assertNull(dialogo(R.string.spiegazione));
	}

	@Test
	public void aggiornaMostraITestiSalvatiNelFrattempo() {
		salva("uno");
		CopyPaste attivita = avvia();
		// Saved after the activity loaded, so due shows only once refresh reloads the list.
		salva("due");
		premi(attivita, R.id.bottone_aggiorna);
		attendi();
		assertEquals(List.of("due", "uno"), righe(attivita));
	}

	@Test
	public void copiaRimetteIlTestoNegliAppuntiSenzaSalvarloAncora() throws Exception {
		salva("uno");
		CopyPaste attivita = avvia();
		avviaServizio();
		ClipboardManager appunti = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		List<String> copiati = new CopyOnWriteArrayList<>();
		// Records every clipboard change in order; CopyOnWriteArrayList lets finche read the list
		// while the listener adds to it.
		appunti.addPrimaryClipChangedListener(() -> copiati.add(appunti.getText().toString()));

		premi(attivita, "uno", R.id.copia);
		assertEquals(app.getString(R.string.testo_copiato), ShadowToast.getTextOfLatestToast());
		assertTrue(attivita.isFinishing());
		// Two changes are expected: the copy button first puts the text with CODICE appended, then
		// the service strips CODICE, as the order asserted next shows.
		assertTrue(finche(() -> copiati.size() == 2));
		assertEquals(List.of("uno" + CODICE, "uno"), copiati);
		// After another poll the database still holds only uno, so the marked copy was not saved
		// again.
		unGiro();
		assertEquals(1, nelDatabase().size());
	}

	@Test
	public void modificaAggiornaIlTestoELaLista() {
		salva("uno", "due");
		CopyPaste attivita = avvia();
		premi(attivita, "uno", R.id.modifica);
		ShadowActivity.IntentForResult richiesta = shadowOf(attivita).getNextStartedActivityForResult();
		// The edit screen is started for result with request code 1, and receiveResult below hands
		// that request back.
		assertEquals(1, richiesta.requestCode);

		ModificaTesto modifica = Robolectric.buildActivity(ModificaTesto.class, richiesta.intent).setup().get();
		EditText casella = (EditText) modifica.findViewById(R.id.box_modifica_testo);
		assertEquals("uno", casella.getText().toString());
		casella.setText("uno bis");
		modifica.findViewById(R.id.modifica_testo).performClick();
		attendi();
		assertEquals(app.getString(R.string.testo_modificato), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(modifica).getResultCode());

		// The list is given the edit screen's result code and intent by hand, as the system would
		// on return.
		shadowOf(attivita).receiveResult(richiesta.intent, shadowOf(modifica).getResultCode(), shadowOf(modifica).getResultIntent());
		attendi();
		// The edited row keeps its place below due instead of becoming the newest.
		assertEquals(List.of("due", "uno bis"), righe(attivita));
	}

	@Test
	public void modificaVuotaRifiutataEIndietroAnnulla() {
		salva("uno");
		CopyPaste attivita = avvia();
		premi(attivita, "uno", R.id.modifica);
		ModificaTesto modifica = Robolectric.buildActivity(ModificaTesto.class, shadowOf(attivita).getNextStartedActivity()).setup().get();
		((EditText) modifica.findViewById(R.id.box_modifica_testo)).setText("");
		modifica.findViewById(R.id.modifica_testo).performClick();
		attendi();
		assertEquals(app.getString(R.string.inserire_testo), ShadowToast.getTextOfLatestToast());
		// An empty text is refused with a toast, and the edit screen stays open.
		assertFalse(modifica.isFinishing());

		modifica.onBackPressed();
		assertTrue(modifica.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(modifica).getResultCode());
		// Back ends the screen with RESULT_CANCELED and the stored text is unchanged; split takes
		// the text part of nelDatabase's text|date form.
		assertEquals("uno", nelDatabase().get(0).split("\\|")[0]);
	}

	@Test
	public void eliminaChiedeConfermaEToglieSoloQuelTesto() {
		salva("uno", "due");
		CopyPaste attivita = avvia();
		premi(attivita, "uno", R.id.elimina);
		dialogo(R.string.conferma_elimina).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		attendi();
		// The negative button leaves both rows in place.
		assertEquals(List.of("due", "uno"), righe(attivita));

		premi(attivita, "uno", R.id.elimina);
		dialogo(R.string.conferma_elimina).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendi();
		assertEquals(List.of("due"), righe(attivita));
		// Only uno is removed, from both the screen and the database.
		assertEquals(1, nelDatabase().size());
		assertEquals(app.getString(R.string.testo_eliminato), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void condividiApreLaSceltaConIlTestoEL_oggetto() {
		salva("uno");
		CopyPaste attivita = avvia();
		premi(attivita, "uno", R.id.condividi);
		Intent scelta = shadowOf(attivita).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent invio = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		assertEquals("text/plain", invio.getType());
		assertEquals("uno", invio.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(app.getString(R.string.oggetto), invio.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void arrestaFermaIlServizioEChiude() {
		CopyPaste attivita = avvia();
		premi(attivita, R.id.bottone_arresta);
		// Stopping goes through stopService for ServizioCopyPaste, which Robolectric records for
		// getNextStoppedService.
		assertEquals(ServizioCopyPaste.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(attivita.isFinishing());
	}
}
