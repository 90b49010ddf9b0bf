/*
 * Settings screen that reacts to changes in the default shared preferences. Clicking the "numero"
 * or "notifica" entries also pops up an explanatory dialog. onSharedPreferenceChanged handles the
 * results: "notifica" shows or removes the persistent notification with id 100, the same id the
 * clipboard service posts. "lingua" and "colore" close this screen and start the main activity
 * again, and "lingua" also stops the service first. The listener is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.quarorex.multi.copy.paste.lower.version;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.welreria.multi.copy.paste.lower.version.R;

public class Opzioni extends PreferenceActivity 
		   implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.opzioni);
		
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		ListPreference numero = (ListPreference)findPreference("numero");
		numero.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		        public boolean onPreferenceClick(Preference preference) {
		       	  Dialog avviso = infoLimite();
		       	  avviso.show();
		       	    
		          // Returning false leaves the click unconsumed, so the list's own selection
		          // dialog still opens together with this notice.
		          return false;
		      }
		    });
		
		ListPreference notifica = (ListPreference)findPreference("notifica");
		notifica.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		        public boolean onPreferenceClick(Preference preference) {
		       	  Dialog avviso = infoNotifica();
		       	  avviso.show();
				   		       	    
		          return false;
		      }
		    });
    }
	
    /**
     * After finishing, the main activity is started explicitly instead of simply returning to
     * whatever was below.
     */
    public void onBackPressed() {
    	finish();
		Intent activity = new Intent(Opzioni.this, CopyPaste.class);
  		startActivity(activity);
     }	
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
	
	public Dialog infoLimite()
	{
		String messaggio = getResources().getString(R.string.info_numero);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
			builder.setTitle(getResources().getString(R.string.info_numero_titolo));
			builder.setMessage(messaggio);
			// Not cancelable, so the dialog closes only through the OK button, whose handler
			// cancels it.
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
		    {
			    public void onClick(DialogInterface dialog, int which)
			    {
				    dialog.cancel();
			    }
		    });
		
		AlertDialog alert = builder.create();
		return alert;	
	}
	
	public Dialog infoNotifica()
	{
		String messaggio = getResources().getString(R.string.info_notifica);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
			builder.setTitle(getResources().getString(R.string.info_notifica_titolo));
			builder.setMessage(messaggio);
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
		    {
			    public void onClick(DialogInterface dialog, int which)
			    {
				    dialog.cancel();
			    }
		    });
		
		AlertDialog alert = builder.create();
		return alert;	
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
       // Keys other than the three checked below cause no action.
       if (key.contentEquals("notifica"))
       {
    	  // An unset value counts as "si", so only an explicit "no" removes the notification.
    	  if(sharedPreferences.getString(key, "si").contentEquals("no"))
     	{
     		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
     		// Id 100 is the id ServizioCopyPaste posts with, so this also removes the notification
     		// the service showed.
     		notificationManager.cancel(100);
     	}
     	else
     	{
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
          	// Create Notification
			Notification notifica = new Notification();
			notifica.icon = R.drawable.status;
			notifica.tickerText = getApplicationContext().getText(R.string.titolo_notifica);
			notifica.when = System.currentTimeMillis();
			// With FLAG_NO_CLEAR the notification survives a clear-all and goes away only through
			// cancel.
			notifica.flags = Notification.FLAG_HIGH_PRIORITY|Notification.FLAG_NO_CLEAR;
			// Create Content Intent
			Intent notificationIntent = new Intent(this, CopyPaste.class); 
			// Tapping the notification opens the main activity; the request code is 0 and no flags
			// are set.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			// Add the information
			String contentTitle = getText(R.string.titolo_notifica).toString();
			String contentText = getText(R.string.testo_notifica).toString();
			notifica.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
			// Show Notification
			notificationManager.notify(100, notifica);
     	}
       }
       else if(key.contentEquals("lingua")) {

     	  finish();
           
      	// The service is stopped before the main activity starts again, and nothing here starts it
      	// back up.
      	stopService(new Intent(this, ServizioCopyPaste.class));
      		Intent activity = new Intent(Opzioni.this, CopyPaste.class);
      		startActivity(activity);   	
       	}
       	else if(key.contentEquals("colore")) {

     	  finish();
           
      		Intent activity = new Intent(Opzioni.this, CopyPaste.class);
      		startActivity(activity);   	
       	}
     }
}
