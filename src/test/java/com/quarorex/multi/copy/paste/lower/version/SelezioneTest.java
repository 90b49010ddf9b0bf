/*
 * Tests the list's select mode. svuota and unione show the checkboxes together with annulla, tutti
 * and an action button. Rows are ticked through each row's seleziona box, and the action deletes
 * or merges the ticked texts before leaving select mode. It also checks that the automatico
 * preference purges old texts at start, and that the review dialog appears on the first and
 * seventh start but not after its positive button. Each test waits with attendi after every action
 * that reloads the list.
 */
package com.quarorex.multi.copy.paste.lower.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.welreria.multi.copy.paste.lower.version.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Select mode, purge of old texts and the review reminder. */
public class SelezioneTest extends Prova {

	@Test
	public void eliminaSelezionatiTogliePropriQuelli() {
		salva("uno", "due", "tre");
		CopyPaste attivita = avvia();
		premi(attivita, R.id.bottone_svuota);
		attendi();
		assertEquals(View.VISIBLE, visibilita(attivita, R.id.annulla));
		assertEquals(View.VISIBLE, visibilita(attivita, R.id.tutti));
		assertEquals(View.VISIBLE, visibilita(attivita, R.id.elimina_selezionati));
		// All three rows show an unticked box in select mode.
		assertEquals(List.of("no", "no", "no"), caselle(attivita));

		premi(attivita, "uno", R.id.seleziona);
		premi(attivita, "tre", R.id.seleziona);
		// Only uno and tre are ticked, so due alone stays, and select mode ends with the boxes
		// hidden.
		premi(attivita, R.id.elimina_selezionati);
		attendi();
		assertEquals(List.of("due"), righe(attivita));
		assertEquals(List.of("nascosta"), caselle(attivita));
		assertEquals(View.GONE, visibilita(attivita, R.id.elimina_selezionati));
		assertEquals(app.getString(R.string.testo_svuotato), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void senzaSelezioneOSenzaTestiNienteDaFare() {
		CopyPaste vuota = avvia();
		premi(vuota, R.id.bottone_svuota);
		// With no texts the mode buttons only show a toast, and their action button stays hidden.
		assertEquals(app.getString(R.string.no_testi_elibinabili), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, visibilita(vuota, R.id.elimina_selezionati));
		premi(vuota, R.id.bottone_unione);
		assertEquals(app.getString(R.string.no_testi_unibili), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, visibilita(vuota, R.id.unisci_selezionati));

		salva("uno", "due");
		CopyPaste attivita = avvia();
		premi(attivita, R.id.bottone_svuota);
		attendi();
		premi(attivita, R.id.elimina_selezionati);
		attendi();
		// Deleting with nothing ticked shows a toast and keeps both texts.
		assertEquals(app.getString(R.string.no_testi_selezionati), ShadowToast.getTextOfLatestToast());
		assertEquals(2, nelDatabase().size());
	}

	@Test
	public void unisciSalvaITestiNell_ordineDiSpunta() {
		salva("A", "B", "C");
		CopyPaste attivita = avvia();
		premi(attivita, R.id.bottone_unione);
		attendi();
		assertEquals(View.VISIBLE, visibilita(attivita, R.id.unisci_selezionati));
		premi(attivita, "B", R.id.seleziona);
		premi(attivita, "A", R.id.seleziona);
		premi(attivita, R.id.unisci_selezionati);
		attendi();
		// B is ticked before A, so the merged text is BA rather than AB; it is saved as a new
		// newest row and both originals stay.
		assertEquals(List.of("BA", "C", "B", "A"), righe(attivita));
		assertEquals(View.GONE, visibilita(attivita, R.id.unisci_selezionati));
		assertEquals(app.getString(R.string.testi_uniti), ShadowToast.getTextOfLatestToast());

		// A merge after both buttons leaves elimina_selezionati on; select mode again still shows the checkboxes.
		for (int bottone : new int[] {R.id.bottone_svuota, R.id.bottone_unione, R.id.tutti, R.id.unisci_selezionati, R.id.bottone_svuota}) {
			premi(attivita, bottone);
			attendi();
		}
		assertEquals(View.VISIBLE, visibilita(attivita, R.id.elimina_selezionati));
		assertFalse(caselle(attivita).contains("nascosta"));
	}

	@Test
	public void tuttiSpuntaOgniRigaEAnnullaEsce() {
		salva("uno", "due", "tre");
		CopyPaste attivita = avvia();
		premi(attivita, R.id.bottone_svuota);
		attendi();
		premi(attivita, R.id.tutti);
		attendi();
		assertEquals(List.of("si", "si", "si"), caselle(attivita));
		premi(attivita, R.id.annulla);
		attendi();
		// annulla clears every tick and hides the boxes and the select buttons.
		assertEquals(List.of("nascosta", "nascosta", "nascosta"), caselle(attivita));
		assertEquals(View.GONE, visibilita(attivita, R.id.tutti));

		premi(attivita, R.id.bottone_svuota);
		attendi();
		// Entering select mode again starts with none of the earlier ticks.
		assertEquals(List.of("no", "no", "no"), caselle(attivita));
		premi(attivita, R.id.tutti);
		attendi();
		premi(attivita, R.id.elimina_selezionati);
		attendi();
		// tutti followed by elimina_selezionati empties the list.
		assertEquals(List.of(), righe(attivita));

		// More rows than the screen shows: tutti also takes those never drawn, for merge and delete.
		String unione = "";
		for (int i = 0; i < 12; i++) {
			salva("t" + i);
			// Each new text is prepended, so with three texts the expected merge would be t2t1t0,
			// the newest first, the order tutti ticks them in.
			unione = "t" + i + unione;
		}
		CopyPaste molti = avvia();
		// Fewer children than texts shows that some rows were never drawn.
		assertTrue(lista(molti).getChildCount() < 12);
		for (int bottone : new int[] {R.id.bottone_unione, R.id.tutti, R.id.unisci_selezionati, R.id.bottone_svuota, R.id.tutti, R.id.elimina_selezionati}) {
			premi(molti, bottone);
			attendi();
			// The merged row is the newest, so index 0 holds it right after the merge.
			if (bottone == R.id.unisci_selezionati) assertEquals(unione, nelDatabase().get(0).split("\\|")[0]);
		}
		// The final tutti and delete also remove the merged text along with all twelve.
		assertEquals(List.of(), nelDatabase());
	}

	@Test
	public void iTestiScadutiSonoTolti() {
		Calendar dueGiorniFa = Calendar.getInstance();
		dueGiorniFa.add(Calendar.DATE, -2);
		// Inserted directly with a date two days back, because salva always uses the current time.
		inserisci("vecchio", FORMATO.format(dueGiorniFa.getTime()));
		salva("nuovo");
		assertEquals(List.of("nuovo", "vecchio"), righe(avvia()));
		// With automatico set to "1", the next start removes vecchio and keeps nuovo.
		prefs.edit().putString("automatico", "1").commit();
		assertEquals(List.of("nuovo"), righe(avvia()));
	}

	@Test
	public void ilPromemoriaTornaAlSettimoAvvioEApreLoStore() {
		for (int avvio = 1; avvio <= 7; avvio++) {
			CopyPaste attivita = avvia();
			AlertDialog commento = dialogo(R.string.commento);
			// The review dialog shows on the first start, its negative button postpones it, and it
			// shows again on the seventh; each avvia counts as one start.
			assertEquals("avvio " + avvio, avvio == 1 || avvio == 7, commento != null);
			if (avvio == 1) commento.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			if (avvio == 7) {
				commento.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
				attendi();
				Intent store = shadowOf(attivita).getNextStartedActivity();
				// The neutral button opens the store page for this app's package.
				assertEquals("market://details?id=com.welreria.multi.copy.paste.lower.version", store.getDataString());
			}
			attendi();
		}
	}

	@Test
	public void dopoFattoIlPromemoriaNonTorna() {
		avvia();
		// The positive button ends the reminder for good, so starts two to eight show no dialog.
		dialogo(R.string.commento).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendi();
		for (int avvio = 2; avvio <= 8; avvio++) {
			avvia();
			assertNull("avvio " + avvio, dialogo(R.string.commento));
		}
	}
}
