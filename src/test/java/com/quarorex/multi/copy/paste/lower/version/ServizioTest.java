/*
 * Tests the clipboard service directly. Texts set on the clipboard are waited for in the database,
 * and the CODICE marker and the numero limit are checked. The notification and the boot receiver
 * are read through Robolectric's shadows. The service is started with avviaServizio and destroyed
 * by Prova after each test.
 */
package com.quarorex.multi.copy.paste.lower.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.welreria.multi.copy.paste.lower.version.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;
import java.util.List;

/** The clipboard service, its notification and the start at boot. */
public class ServizioTest extends Prova {

	final ClipboardManager appunti = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
	final ShadowNotificationManager notifiche = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Test
	public void salvaUnaVoltaOgniNuovoTestoCopiato() throws Exception {
		avviaServizio();
		appunti.setText("uno");
		// The service saves on a later poll, so finche waits up to about five seconds.
		assertTrue(finche(() -> nelDatabase().size() == 1));
		String[] riga = nelDatabase().get(0).split("\\|");
		assertEquals("uno", riga[0]);
		// The stored date must lie within two minutes of now, which allows for its minute
		// precision.
		assertTrue(Math.abs(FORMATO.parse(riga[1]).getTime() - new Date().getTime()) < 120_000);
		unGiro();
		// Another poll with the same clipboard text saves nothing new.
		assertEquals(1, nelDatabase().size());
		appunti.setText("due");
		assertTrue(finche(() -> nelDatabase().size() == 2));
		assertTrue(nelDatabase().get(0).startsWith("due|"));
	}

	@Test
	public void nonSalvaIlTestoColCodiceNeOltreIlLimite() throws Exception {
		avviaServizio();
		appunti.setText("tre" + CODICE);
		// The service strips CODICE from the clipboard instead of saving the text.
		assertTrue(finche(() -> "tre".equals(appunti.getText().toString())));
		unGiro();
		assertEquals(List.of(), nelDatabase());

		salva("a", "b");
		// With numero at 2 and two texts already saved, a third copy is not stored.
		prefs.edit().putString("numero", "2").commit();
		appunti.setText("c");
		unGiro();
		assertEquals(2, nelDatabase().size());
	}

	@Test
	public void laNotificaRestaFinoAllaChiusura() {
		avviaServizio();
		Notification notifica = notifiche.getNotification(100);
		assertEquals(app.getString(R.string.titolo_notifica), shadowOf(notifica).getContentTitle().toString());
		assertEquals(app.getString(R.string.testo_notifica), shadowOf(notifica).getContentText().toString());
		// Destroying the service removes notification 100.
		fermaServizi();
		assertNull(notifiche.getNotification(100));
	}

	@Test
	public void senzaNotificaSeDisattivata() {
		prefs.edit().putString("notifica", "no").commit();
		avviaServizio();
		assertEquals(0, notifiche.size());
	}

	@Test
	public void all_accensioneParteSoloSeAttivo() {
		// Without servizio set to attivo, the boot broadcast starts nothing.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		attendi();
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putString("servizio", "attivo").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		attendi();
		assertEquals(ServizioCopyPaste.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
