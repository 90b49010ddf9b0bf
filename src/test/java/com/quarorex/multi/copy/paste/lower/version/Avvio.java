/*
 * Drives the app end to end under Robolectric and prints what it shows, with no assertions. The
 * activity and the service are built, and each text from the testi property is put on the
 * clipboard. Each time it waits until the service's testo_attuale holds that text. Then it presses
 * refresh and prints the rows and any open alert messages. It borrows Prova's static helpers for
 * waiting and reading rows, so the screen is read only after attendi has let the background load
 * finish.
 */
package com.quarorex.multi.copy.paste.lower.version;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import dalvik.system.CloseGuard;

import com.welreria.multi.copy.paste.lower.version.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start: Robolectric does the host's part that Android does on a device. It launches CopyPaste,
 * creates the ServizioCopyPaste that CopyPaste starts, puts the texts of -Dtesti (comma separated) on
 * the clipboard one by one as a user copying them elsewhere would, presses refresh and prints the
 * screen. Run by the README's start command; its name keeps it out of a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Avvio {

	@Test
	public void avvia() throws Exception {
		// As ActivityThread.main does on a device: no reports of cursors the app leaves open.
		CloseGuard.setEnabled(false);
		CopyPaste attivita = Robolectric.buildActivity(CopyPaste.class).setup().get();
		ServizioCopyPaste servizio = Robolectric.buildService(ServizioCopyPaste.class).create().get();
		// Lets the activity's first load and its dialogs settle before the clipboard is touched.
		Prova.attendi();

		String testi = System.getProperty("testi", "");
		ClipboardManager appunti = (ClipboardManager) attivita.getSystemService(Context.CLIPBOARD_SERVICE);
		// An empty property yields no texts at all, whereas splitting an empty string would give
		// one empty text; with -Dtesti=a,b the clipboard gets a, then b.
		for (String testo : testi.isEmpty() ? new String[0] : testi.split(",")) {
			appunti.setText(testo);
			// The service polls each second: wait until it has taken this text.
			Prova.finche(() -> testo.equals(servizio.testo_attuale));
		}
		// Refresh only when something was copied; with no texts the list is printed as the first
		// load left it.
		if (!testi.isEmpty()) {
			attivita.findViewById(R.id.bottone_aggiorna).performClick();
			Prova.attendi();
		}

		List<String> righe = Prova.righe(attivita);
		System.out.println("== " + attivita.getString(R.string.app_name) + ": " + righe.size() + " rows");
		for (int i = 0; i < righe.size(); i++) {
			System.out.println("row " + (i + 1) + ": " + righe.get(i));
		}
		// Only dialogs still showing are printed, so ones already dismissed are skipped.
		for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
			if (dialogo.isShowing() && dialogo instanceof AlertDialog) {
				System.out.println("dialog: " + shadowOf((AlertDialog) dialogo).getMessage());
			}
		}
		// buildService here ran only create, so the service is destroyed by hand, as
		// Prova.fermaServizi does for the other tests.
		servizio.onDestroy();
	}
}
