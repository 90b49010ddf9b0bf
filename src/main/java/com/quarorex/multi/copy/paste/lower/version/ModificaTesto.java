/*
 * Edits one stored text. The row id and current text arrive through the intent, the text is shown
 * in an edit box, and on save the update runs in a background task. When the task ends it shows a
 * toast with the outcome and finishes with RESULT_OK, while the back button finishes with
 * RESULT_CANCELED. Background colours come from the "colore" preference.
 */
package com.quarorex.multi.copy.paste.lower.version;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.welreria.multi.copy.paste.lower.version.R;

public class ModificaTesto extends Activity {
	
	EditText input_testo;
	DatabaseCopyPaste database;
	ProgressDialog attendere;
	AsyncTask<String, String, String> aggiornamento;
	String testo;
	int id;
	private static final String ESITO_OK = "ok";
	private static final String ESITO_ERRORE = "errore";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modifica_testo);
        
        impostaColore();
        
        // Opened here and closed in onDestroy, or, once an update has started, by that update when
        // it ends, so the update never finds it closed.
        database = new DatabaseCopyPaste(this);
    	database.open();
        
        // A missing id extra becomes -1, which no autoincremented row has, so the update then
        // changes nothing.
        id = getIntent().getIntExtra("com.quarorex.multi.copy.paste.lower.version.id", -1);
        testo = getIntent().getStringExtra("com.quarorex.multi.copy.paste.lower.version.testo");
        
        input_testo = (EditText)findViewById(R.id.box_modifica_testo);
        input_testo.setText(testo);
        
        Button salva = (Button) findViewById(R.id.modifica_testo);
        
        salva.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	// The field is refreshed before validation because doInBackground reads testo and
	        	// id from the activity fields, not from task arguments.
	        	testo=input_testo.getText().toString();
	        	// A non-null aggiornamento is what tells onDestroy that closing the database is
	        	// left to the task.
	        	if(verificaTesto(testo)==true)
	        		aggiornamento = new AggiornaTesto().execute();
	        }
        });
        
    }
       
    public void impostaColore()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	ScrollView layout = (ScrollView) findViewById(R.id.layout_principale);
    	LinearLayout layout_secondario = (LinearLayout) findViewById(R.id.layout_secondario);
    	
    	// The preference is stored as a string. When it is unset, the default "-1" falls to the
    	// default branch and leaves the layout colours as they are, while "2", for example,
    	// applies R.color.sfondo_giallo to both layouts. A value that is not a number makes
    	// parseInt throw.
    	switch (Integer.parseInt(prefs.getString("colore", "-1"))) {
		case 1:
			layout.setBackgroundColor(getResources().getColor(R.color.sfondo));
			layout_secondario.setBackgroundColor(getResources().getColor(R.color.sfondo));
			break;
		case 2:
			layout.setBackgroundColor(getResources().getColor(R.color.sfondo_giallo));
			layout_secondario.setBackgroundColor(getResources().getColor(R.color.sfondo_giallo));
			break;
		case 3:
			layout.setBackgroundColor(getResources().getColor(R.color.sfondo_rosa));
			layout_secondario.setBackgroundColor(getResources().getColor(R.color.sfondo_rosa));
			break;
		case 4:
			layout.setBackgroundColor(getResources().getColor(R.color.sfondo_verde));
			layout_secondario.setBackgroundColor(getResources().getColor(R.color.sfondo_verde));
			break;
		default:
			break;
    	}
    }
    
    public boolean verificaTesto(String text)
    {  	
		boolean valido=true;
		
		// Only the exact empty string is rejected; text made only of spaces passes.
		if(text.equalsIgnoreCase("")){
			Toast segnala = Toast.makeText(this, getResources().getString(R.string.inserire_testo), Toast.LENGTH_LONG);
			segnala.show();
			valido=false;
		}
		return valido;
    }
    
    @Override
    public void onBackPressed() {
    	Intent i = new Intent();
        // Cancelling leaves the stored row untouched, and RESULT_CANCELED tells the caller nothing
        // changed.
        setResult(RESULT_CANCELED, i);
    	finish();
     }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	if(aggiornamento == null)
    		database.close();
    }
    
    class AggiornaTesto extends AsyncTask<String, String, String> {
        
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            attendere = new ProgressDialog(ModificaTesto.this);
            attendere.setMessage(getResources().getString(R.string.modifica_testo_in_corso));
            attendere.setIndeterminate(false);
            // The user can dismiss the dialog, but that does not cancel the task, which still
            // writes and then finishes the activity.
            attendere.setCancelable(true);
            attendere.show();
        }
        
        @Override
        protected String doInBackground(String... args) {
        	// Only SQLiteException maps to the error result. The row count from update is not
        	// checked, so an id matching no row still reports success.
        	String esito;
        	try {
        		database.modificaTesto(id, testo);
        		esito = ESITO_OK;
        		
			} catch (SQLiteException e) {
				e.printStackTrace();
				esito = ESITO_ERRORE;
			}
        	return esito;
        }

        @Override
        protected void onPostExecute(final String risultato_operazione) {
        	
        	attendere.dismiss();
        	// onPostExecute runs on the UI thread after the write has returned, so closing here
        	// cannot overlap the update.
        	database.close();
        	
        	String messaggio;
        	// The reference comparison holds because doInBackground returns one of these same
        	// constant objects.
        	if(risultato_operazione == ESITO_ERRORE)
        		messaggio = getResources().getString(R.string.errore_modifica_testo);
        	else
        		messaggio = getResources().getString(R.string.testo_modificato);
        
    		Toast segnala = Toast.makeText(ModificaTesto.this, messaggio, Toast.LENGTH_LONG);
    		segnala.show();
    		
    		Intent i = new Intent();
            // RESULT_OK is sent after both outcomes, so the caller learns only that an update was
            // attempted.
            setResult(RESULT_OK, i);
    		finish();
        }
    }
}
