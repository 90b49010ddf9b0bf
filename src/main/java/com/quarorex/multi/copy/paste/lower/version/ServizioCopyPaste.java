/*
 * Records clipboard history in the background. On creation it may post a persistent notification,
 * empties the clipboard, opens the database and schedules a task that polls the clipboard every
 * second. Each new clip is saved with a date unless the stored count has reached the "numero"
 * limit. A clip holding the codice_copia marker is not saved; the marker is stripped and the rest
 * is written back. testo_attuale holds the last handled text so one clip is not stored twice.
 * onDestroy stops the timer, closes the database and removes notifications.
 */
package com.quarorex.multi.copy.paste.lower.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;

import com.welreria.multi.copy.paste.lower.version.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ServizioCopyPaste extends Service 
{
	private Timer timer;
	ClipboardManager clipboard;
	NotificationManager notificationManager;
	String testo_attuale;
	DatabaseCopyPaste database;
	String codice_copia = "*damaWelreRiaCodeForCopy*";
	
	@Override
	public IBinder onBind(Intent arg0) 
	{
		return null;
	}
	
	public void onCreate()
	{
		super.onCreate();
		Context context = getApplicationContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      	// Create Notification
		Notification notifica = new Notification();
		notifica.icon = R.drawable.status;
		notifica.tickerText = context.getText(R.string.titolo_notifica);
		notifica.when = System.currentTimeMillis();
		notifica.flags = Notification.FLAG_HIGH_PRIORITY|Notification.FLAG_NO_CLEAR;
		// Create Content Intent
		Intent notificationIntent = new Intent(context, CopyPaste.class); 
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		// Add the information
		String contentTitle = context.getText(R.string.titolo_notifica).toString();
		String contentText = context.getText(R.string.testo_notifica).toString();
		notifica.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// Show Notification if enabled
		if(PreferenceManager.getDefaultSharedPreferences(context).getString("notifica", "si").contentEquals("si"))
			notificationManager.notify(100, notifica);
		
		// Clip Board Manager
		ClipboardManager clipboard = (ClipboardManager)
	    getSystemService(Context.CLIPBOARD_SERVICE);
		// Emptying the clipboard and resetting testo_attuale means content copied before the
		// service started is never recorded.
		clipboard.setText("");
		testo_attuale="";
		
		database = new DatabaseCopyPaste(this);
		database.open();
    	
    	// Polls the clipboard every second and stores new texts
    	TimerTask task = new TimerTask() {
    	public void run() {
    	    // Comparing against testo_attuale skips a clip already handled, such as the same text
    	    // seen again on the next tick.
    	    if (clipboard.hasText()
    	    	&& !clipboard.getText().toString().contentEquals(testo_attuale) )
    	    {
    	    	// At the limit nothing is stored and testo_attuale is left as it is, so the same
    	    	// clip is checked again every second and gets saved once the count drops.
    	    	if(limiteNonSuperato()) {
    	    		try {
    	    			if(!clipboard.getText().toString().contains(codice_copia))
    	    			{
    	    				SimpleDateFormat formatoData = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    	    	    		Calendar calendario = Calendar.getInstance(); 
    	    				String data = formatoData.format(calendario.getTime());
    	    				// Repeated on every save; the helper returns its already open database
    	    				// rather than a new connection.
    	    				database.open();
    	    				database.inserisciTesto(clipboard.getText().toString(), data);
    	    				testo_attuale=clipboard.getText().toString();
    	    			}
    	    			else
    	    			{
    	    				// Writing the stripped text back and recording it in testo_attuale
    	    				// stops the next tick from treating the cleaned clip as new.
    	    				testo_attuale=clipboard.getText().toString().replace(codice_copia, "");
        	    			clipboard.setText(testo_attuale);
    	    			}
				  	} catch (SQLiteException e) {
						e.printStackTrace();
				  	}
    	    	    }
    	    	    }
    	    	}
    	};

    	
        timer = new Timer();
        // The first poll runs at once and then every 1000 ms on the Timer's own thread, not the
        // main thread.
        timer.schedule( task, 0, 1000);
	}
	
	public boolean limiteNonSuperato()
	{
		boolean valido=true;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ServizioCopyPaste.this);
		// The limit is a numeric string, and "nessuno", which is also the default, means no limit.
		// For example, with "50" and 50 rows stored, 50 >= 50 makes the result false.
		String limite = prefs.getString("numero", "nessuno");

		if (!limite.contentEquals("nessuno")) {
			
			database.open();
			Cursor cursor = database.fetchTesti();
			// The count is taken by running the full ordered query on each call.
			int conteggio = cursor.getCount();
			cursor.close();
			
			if (conteggio >= Integer.parseInt(limite))
			{
				valido=false;
			}
		}
		
		return valido;
	}
	
	 @Override
     public void onDestroy() {
         super.onDestroy();
         timer.cancel();
    	 timer = null;
    	 database.close();
    	 stopSelf();
         // cancelAll also removes notification 100, whether this service posted it or the settings
         // screen did.
         notificationManager.cancelAll();
     }
	
}
