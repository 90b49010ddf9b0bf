/*
 * Starts the clipboard service only when the "servizio" preference equals "attivo". Any other
 * value, including the default "manuale" when it is unset, leaves the service stopped.
 */
package com.quarorex.multi.copy.paste.lower.version;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ServizioAlRiavvio extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String servizio = prefs.getString("servizio", "manuale");
    
        if (servizio.contentEquals("attivo"))
            context.startService(new Intent(context, ServizioCopyPaste.class));
	}
	
}
