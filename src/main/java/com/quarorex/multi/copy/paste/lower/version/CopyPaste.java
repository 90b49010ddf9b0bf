/*
 * Main screen of a clipboard-history app. It starts ServizioCopyPaste and lists the saved texts it
 * reads from DatabaseCopyPaste. Load, bulk delete, merge and single delete all run in the inner
 * OperazioniTesti task. Its doInBackground does the database work, and onPostExecute rebuilds the
 * list and chains a reload after any change. Selection mode is kept in the default
 * SharedPreferences: a "select" flag, a "select_all" value, and one boolean per text id. The click
 * handlers set these, and the tasks read and reset them. The testi array is shared by the handlers
 * and the tasks, and each successful load replaces it.
 */
package com.quarorex.multi.copy.paste.lower.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welreria.multi.copy.paste.lower.version.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CopyPaste extends Activity {
	
	/**
	 * Request code compared in onActivityResult; only results returned for this code trigger a
	 * reload.
	 */
	private static final int OK = 1;
	
	/**
	 * Operation codes passed to OperazioniTesti and result codes returned by doInBackground. Both
	 * are compared with == against these same constants, so callers must pass these fields rather
	 * than equal strings built elsewhere.
	 */
	private static final String CARICA = "carica";
	private static final String MULTIPLO = "multiplo";
	private static final String UNIONE = "unione";
	private static final String ELIMINA_OK = "elimina_ok";
	private static final String MULTIPLO_OK = "multiplo_ok";
	private static final String UNIONE_OK = "unione_ok";
	private static final String ESITO_OK = "ok";
	private static final String ESITO_VUOTO = "vuoto";
	
	/**
	 * Opened by the task and by controllo_testi before each use, and closed in onDestroy and
	 * before leaving for the options screen.
	 */
	DatabaseCopyPaste database;
	ProgressDialog attendere;
	/**
	 * Starts empty so the delete and merge handlers can test its length before the first load
	 * finishes. Every successful CARICA run replaces it with one Testo per database row.
	 */
	Testo[] testi = new Testo[0];
	
	/**
	 * Selection-mode controls, shown by the delete or merge entry buttons and hidden again by
	 * annulla or after a completed bulk operation.
	 */
	Button annulla;
	Button seleziona_tutti;
	Button elimina_selezionati;
	Button unisci_selezionati;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // Both the window feature and the locale are set before setContentView, so the layout is
	    // inflated without a title bar and with strings from the chosen language.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		impostaLingua();
		setContentView(R.layout.activity_copy_paste);
		impostaColore();
		
		// Any selection state left over from an earlier session is cleared, so the screen always
		// opens outside selection mode.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
    	edit.putBoolean("select", false);
    	edit.putString("select_all", "nessuno");
    	edit.commit();

		// Runs before the database and service are set up, so the rating dialog can appear on top
		// of the first load.
		controlloCommento();
		
		database = new DatabaseCopyPaste(this);
		//avvio il servizio
		startService(new Intent(this, ServizioCopyPaste.class));
		
		ImageButton aggiorna = (ImageButton) findViewById(R.id.bottone_aggiorna);
		ImageButton opzioni = (ImageButton) findViewById(R.id.bottone_opzioni);
		ImageButton arresta = (ImageButton) findViewById(R.id.bottone_arresta);
		ImageButton svuota = (ImageButton) findViewById(R.id.bottone_svuota);
		ImageButton unione = (ImageButton) findViewById(R.id.bottone_unione);
		
		annulla = (Button) findViewById(R.id.annulla);
		seleziona_tutti = (Button) findViewById(R.id.tutti);
		elimina_selezionati = (Button) findViewById(R.id.elimina_selezionati);
		unisci_selezionati = (Button) findViewById(R.id.unisci_selezionati);

	    // The empty check reads testi, which stays empty until a load task fills it. When it is
	    // empty, a toast is shown instead of entering selection mode.
	    svuota.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	if(testi.length==0){
	            	Toast avviso = Toast.makeText(CopyPaste.this, getResources().getString(R.string.no_testi_elibinabili), Toast.LENGTH_LONG);
	    			avviso.show();
	        		
	        	}else{

		        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
		        	ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
		        	
		        	SharedPreferences.Editor edit = prefs.edit();
		        	// The flag is committed before the list views are invalidated, so the redraw
		        	// sees selection mode as already active.
		        	edit.putBoolean("select", true);
		        	edit.commit();
		        	
		        	vistaTesti.refreshDrawableState();
		        	vistaTesti.invalidateViews();
		        	
		        	annulla.setVisibility(View.VISIBLE);
		        	seleziona_tutti.setVisibility(View.VISIBLE);
		        	elimina_selezionati.setVisibility(View.VISIBLE);
		        	
	        	}
	        }
	    });
	    
	    // Same flow as the delete entry button, except that it reveals the merge action instead of
	    // the delete action.
	    unione.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	if(testi.length==0){
	            	Toast avviso = Toast.makeText(CopyPaste.this, getResources().getString(R.string.no_testi_unibili), Toast.LENGTH_LONG);
	    			avviso.show();
	        		
	        	}else{
	        		
		        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
		        	ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
		        	
		        	SharedPreferences.Editor edit = prefs.edit();
		        	edit.putBoolean("select", true);
		        	edit.commit();
		        	
		        	vistaTesti.refreshDrawableState();
		        	vistaTesti.invalidateViews();
		        	
		        	annulla.setVisibility(View.VISIBLE);
		        	seleziona_tutti.setVisibility(View.VISIBLE);
		        	unisci_selezionati.setVisibility(View.VISIBLE);
	        	}
	        }
	    });
	    
	    // Leaves selection mode. It resets both flags, notifies the adapter and hides all four
	    // selection buttons, whichever action had been opened.
	    annulla.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
	        	ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
	        	
	        	SharedPreferences.Editor edit = prefs.edit();
	        	edit.putBoolean("select", false);
	        	edit.putString("select_all", "nessuno");
	        	edit.commit();
	        	
	        	BaseAdapter ad = (BaseAdapter)vistaTesti.getAdapter();
	        	ad.notifyDataSetChanged();
	        	
	        	annulla.setVisibility(View.GONE);
	        	seleziona_tutti.setVisibility(View.GONE);
	        	elimina_selezionati.setVisibility(View.GONE);
	        	unisci_selezionati.setVisibility(View.GONE);

	        }
	    });
	    
		// Only "select_all" is changed here; the per-id booleans stay as they were until the list
		// redraws.
		seleziona_tutti.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
	        	ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
	        	
	        	SharedPreferences.Editor edit = prefs.edit();
	        	edit.putString("select_all", "tutti");
	        	edit.commit();
	        	
	        	BaseAdapter ad = (BaseAdapter)vistaTesti.getAdapter();
	        	ad.notifyDataSetChanged();
	        	
	        }
	    });
	    
	    elimina_selezionati.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
	        	
	        	// Counts the ids whose per-text flag is true; a missing key counts as unselected.
	        	// When none are selected a toast is shown instead of starting a task.
	        	int da_eliminare = 0;
	        	for(int i=0; i<testi.length; i++){
	        		if(prefs.getBoolean(Integer.toString(testi[i].id), false)){
	        			da_eliminare++;
	        		}
	        	}
	        	if(da_eliminare==0){
	            	Toast avviso = Toast.makeText(CopyPaste.this, getResources().getString(R.string.no_testi_selezionati), Toast.LENGTH_LONG);
	    			avviso.show();
	        	}else{
	        		new OperazioniTesti(MULTIPLO, 0).execute();
	        	}	        	
	        	
	        }
	    });
	    
	    unisci_selezionati.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
	        	
	        	// The count uses the same per-id flags as delete. The merge itself, however, reads
	        	// the "ordine" preference to choose and order the texts.
	        	int da_unire = 0;
	        	for(int i=0; i<testi.length; i++){
	        		if(prefs.getBoolean(Integer.toString(testi[i].id), false)){
	        			da_unire++;
	        		}
	        	}
	        	if(da_unire==0){
	            	Toast avviso = Toast.makeText(CopyPaste.this, getResources().getString(R.string.no_testi_selezionati), Toast.LENGTH_LONG);
	    			avviso.show();
	        	}else{
	        		new OperazioniTesti(UNIONE, 0).execute();
	        	}
	        }
	    });
	    
	    aggiorna.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Manual refresh; it reloads testi and rebuilds the adapter from scratch.
	        	new OperazioniTesti(CARICA, 0).execute();
	        }
	    });
	    
	    opzioni.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	/*Avvio l'activity delle impostazioni e chiudo questa*/
	        	Intent activity_opzioni = new Intent (CopyPaste.this, Opzioni.class);
	        	startActivity(activity_opzioni);
	        	// The database is closed here because finish() follows and this instance will not
	        	// reopen it.
	        	database.close();
	        	finish();
	        }
	    });
	    
	    arresta.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Stops the background service as well as closing the screen, unlike the back
	        	// button, which only closes the screen.
	        	stopService(new Intent(CopyPaste.this, ServizioCopyPaste.class));
	            finish();
	        }
	    });
	    
	    // Expired texts are deleted synchronously before the first load starts, so they never
	    // appear in the list.
	    controllo_testi();
	    //avvio un task asincrono per caricare i testi
	    new OperazioniTesti(CARICA, 0).execute();
	}
	
	/*Al primo avvio visualizzo un messaggio per invitare a lasciare
	 * un commento positivo all'app. Periodicamente, se non si è ancora commentato,
	 * si viene nuovamente "avvertiti"
	 * */
	/**
	 * Questo metodo è adibito al controllo del numero di avvii da parte dell'utente, se sono pari a sette il sistema
	 * provvede a mostrare un messaggio per invitare a lasciare un commento pubblico positivo
	 */
	private void controlloCommento(){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		
		boolean commentato = prefs.getBoolean("commentato", false);
		if(!commentato){

			// On first use the counter is seeded with 0, so the increment below gives 1 and the
			// dialog shows on the very first launch.
			if(prefs.getInt("contatore_avviso", -1)==-1){
				edit.putInt("contatore_avviso", 0);
				edit.commit();
			}
			int contatore = prefs.getInt("contatore_avviso", -1);
			contatore++;
			
			// The counter is reset to 1 whenever the dialog shows. This makes it appear on
			// launches 1, 7, 13 and so on: after showing it is stored as 1, and six more launches
			// are needed to reach 7 again. Once "commentato" is true it never shows again.
			if(contatore==1||contatore==7){
				edit.putInt("contatore_avviso", 1);
				edit.commit();
			
				Dialog avviso = infoCommento();
				avviso.show();
			}else{
				edit.putInt("contatore_avviso", contatore);
				edit.commit();
			}
		}		
	}
	
	/**
	 * Evento scatenato al click del bottone indietro
	 */
	public void onBackPressed() {
		// Only closes the activity; the service started in onCreate keeps running.
		finish();
	}
	
	/**
	 * metodo chiamato alla distruzione dell'activity
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The task and controllo_testi may have opened the database, so it is closed when the
		// activity is destroyed.
		database.close();
	}
	
	/**
	 * Questo metodo provvede a rimuovere i testi che sono dotati di un {@link Calendar} più vecchio di
	 * un tot di giorni impostati dall'utente
	 */
	public void controllo_testi(){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
		// "automatico" holds either "manuale", which disables expiry, or a number of days given as
		// a string.
		String limite = prefs.getString("automatico", "manuale");
		int id;
		if(!limite.contentEquals("manuale")){
			database.open();
			
			Cursor cursore = database.fetchTesti();
			startManagingCursor(cursore);
			int col_data = cursore.getColumnIndex("data");
			int col_id = cursore.getColumnIndex("id");
		
			SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy HH:mm");
			
			// The loop runs getCount() times from the first row, advancing with moveToNext at the
			// end of each pass.
			int totale = cursore.getCount();
			if(cursore.moveToFirst()){
				for(int i=0; i<totale; i++){
					String data = cursore.getString(col_data);
					id = cursore.getInt(col_id);
					
					try {
						//calendario dove inserisco la data presa dal db
						Calendar data_testo = Calendar.getInstance();
						// Dates use the same "dd-MM-yyyy HH:mm" pattern that the merge writes with
						// inserisciTesto.
						Date data_format = formato.parse(data);
						data_testo.setTime(data_format);
						
						//aggiungo i giorni impostati alla data
						data_testo.add(Calendar.DATE, Integer.parseInt(limite));

						Calendar data_attuale = Calendar.getInstance();
						
						if(data_testo.before(data_attuale)){
							database.eliminaTesto(id);
						}
						
						
					} catch (Exception e) {
						// A bad date or a non-numeric limite skips only the current row; the
						// cursor still advances below.
						e.printStackTrace();
					}
					cursore.moveToNext();
				}
			}
		}
	}
	
	/**
	 * Chiamato al ritorno da altra activity, serve a riavviare il task per il caricamento della lista
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is reloaded only for request code OK (1), the edit request, that ends with RESULT_OK.
		if(requestCode == OK){
			if(resultCode == RESULT_OK){
				new OperazioniTesti(CARICA, 0).execute();
			}
		}
	}
	
	/*Imposto la visualizzazione della finestra in base alla lingua interfaccia
	 * scelta nelle impostazioni generali
	 * */
	/**
	 * metodo adibito all'impostazione della lingua scelta dall'utente dalle generali
	 */
	public void impostaLingua() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
		
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		if(prefs.getString("lingua", "auto").contentEquals("auto")){
            // In automatic mode only the system language is used, so the country part of the
            // default locale is dropped.
            conf.locale = new Locale(Locale.getDefault().getLanguage());
            res.updateConfiguration(conf, dm);
            
		}else{
			conf.locale = new Locale(prefs.getString("lingua", "auto"));
			res.updateConfiguration(conf, dm);
		}
	}
	
	/**
	 * Metodo per l'impostazione del colore di sfondo del layout e della lista
	 */
	public void impostaColore(){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_principale);
		ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
		
		// An unset "colore" gives -1, which matches no case and keeps the colours from the layout.
		// Values 1 to 4 pick one of four backgrounds, applied to both the root layout and the
		// list.
		switch(Integer.parseInt(prefs.getString("colore", "-1"))){
		case 1:
			layout.setBackgroundColor(getResources().getColor(R.color.sfondo));
			vistaTesti.setBackgroundColor(getResources().getColor(R.color.sfondo));
			break;
		case 2:
			layout.setBackgroundColor(getResources().getColor(R.color.sfondo_giallo));
			vistaTesti.setBackgroundColor(getResources().getColor(R.color.sfondo_giallo));
			break;
		case 3:
			layout.setBackgroundColor(getResources().getColor(R.color.sfondo_rosa));
			vistaTesti.setBackgroundColor(getResources().getColor(R.color.sfondo_rosa));
			break;
		case 4:
			layout.setBackgroundColor(getResources().getColor(R.color.sfondo_verde));
			vistaTesti.setBackgroundColor(getResources().getColor(R.color.sfondo_verde));
			break;
		}
		
	}
	
	
	/**
	 * Alert dialog contenente le informazioni per copiare i testi
	 * @return {@link AlertDialog} da mostrare a video
	 */
	public Dialog infoCopia(){
			
		String messaggio = getResources().getString(R.string.spiegazione);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.spiegazione_titolo));
		builder.setMessage(messaggio);
		// The dialog cannot be dismissed by back or outside touch, so one of its two buttons must
		// be pressed.
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.video), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Opens an explanatory video in an external viewer and then finishes this
				// activity.
				Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse("https://www.youtube.com/watch?feature=player_embedded&v=s5fxD_b5Mfs"));
				
				startActivity(browse);
				finish();
			}
		});

		AlertDialog alert = builder.create();
		return alert; 
	}
	
	
	/**
	 * messaggio per ricordare di lasciare un commento 
	 * @return oggetto {@link AlertDialog} personalizzato
	 */
	/*metodo che crea dialog per avvisare di un commento positivo*/
	public Dialog infoCommento(){
			
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String messaggio = getResources().getString(R.string.commento);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.commento_titolo));
		builder.setMessage(messaggio);
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.fatto), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				SharedPreferences.Editor edit = prefs.edit();
				// Setting "commentato" stops controlloCommento from ever counting or prompting
				// again. "Not now" leaves it unset, so the counter keeps running.
				edit.putBoolean("commentato", true);
				edit.commit();
				dialog.cancel();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.non_ora), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setNeutralButton(getResources().getString(R.string.inserisci_commento), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					// First tries the app-store scheme URI. If no activity can handle it, it falls
					// back to the same store page opened over http.
					startActivity(new Intent(
					Intent.ACTION_VIEW, 
					Uri.parse("market://details?id=com.welreria.multi.copy.paste.lower.version")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
					Intent.ACTION_VIEW, 
					Uri.parse("http://play.google.com/store/apps/details?id=com.welreria.multi.copy.paste.lower.version")));
				}
			}
		});

		AlertDialog alert = builder.create();
		return alert; 
	}
	
	
	/*Classe che gestisce i task che riguardano l'inserimento, l'eliminazione
	 * e il caricamento dei testi dal database
	 * */
	/**
	 * Classe interna alla activity la quale permette di eseguire operazioni secondo un nostro {@link String}
	 */
	class OperazioniTesti extends AsyncTask<String, String, String> {

		/**
		 * Holds one of the operation constants. Any other value is treated as a single delete of
		 * the text in id.
		 */
		String operazione; //variabile che indica l'operazione da fare
		/**
		 * Used only by the single-delete branch; the other operations ignore it.
		 */
		int id;

		/**
		 * Costruttore della classe
		 * @param codice Stringa con il tipo di operazione
		 * @param codice_testo Codice del testo interessato le operazione
		 */
		public OperazioniTesti(String codice, int codice_testo) {
			operazione = codice;
			id = codice_testo;
		}

		/**
		 * Settaggio prima dell'avvio del task
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Each task creates a new dialog in the shared attendere field. A chained reload
			// starts only after the previous dialog has been dismissed, so the field always refers
			// to the dialog that is currently showing.
			attendere = new ProgressDialog(CopyPaste.this);
			// The message follows the same four-way choice as doInBackground, with the single
			// delete as the fallback.
			if(operazione == CARICA){
				attendere.setMessage(getResources().getString(R.string.caricamento_testi_in_corso));
			}else{
				if(operazione == MULTIPLO){
					attendere.setMessage(getResources().getString(R.string.svuotamento_testi_in_corso));
				}else{
					if(operazione == UNIONE){
						attendere.setMessage(getResources().getString(R.string.unione_testi_in_corso));
					}else{
						attendere.setMessage(getResources().getString(R.string.rimozione_testo_in_corso));
					}
				}
			}
			attendere.setIndeterminate(false);
			attendere.setCancelable(true);
			attendere.show();
		}

		/**
		 * Cuore del programma dove vengono eseguiti comandi in backround che vanno dal caricamento dei testi 
		 * all'eliminazione e al merge di più testi tra loro
		 * @param args argomenti passati al Task
		 * @return outcome {@link String}
		 */
		protected String doInBackground(String... args) {
			/*carico le copie salvate dal database */
			String esito = null;
			// Loads every row into a fresh testi array. The per-id selection flags are reset to
			// false so stale selections from earlier actions are cleared.
			if(operazione == CARICA){
				database.open();
				Cursor cursore = database.fetchTesti();
				startManagingCursor(cursore);
				int col_id = cursore.getColumnIndex("id");
				int col_testo = cursore.getColumnIndex("testo");

				// An empty table returns ESITO_VUOTO and leaves testi unchanged here;
				// onPostExecute then empties it.
				if(cursore.getCount()!=0){
					//db non vuoto
					int i;
					if(cursore.moveToFirst()){
						testi = new Testo[cursore.getCount()];
						for(i=0; i<testi.length; i++){
							int id = cursore.getInt(col_id);
							String testo = cursore.getString(col_testo);
							testi[i]=new Testo(id, testo);
							cursore.moveToNext();
						}
					}
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
					SharedPreferences.Editor edit = prefs.edit();
					// A key is written for every loaded id, so the delete and merge counts read
					// false instead of relying on the default.
					for(i=0; i<testi.length; i++){
						edit.putBoolean(Integer.toString(testi[i].id), false);
					}
					edit.commit();
					
					esito = ESITO_OK;
				}else{
					//db vuoto
					esito = ESITO_VUOTO;
				}
			}else{
				// Deletes each loaded text whose per-id flag is true. The ids come from testi, so
				// texts saved after the last load are untouched.
				if(operazione == MULTIPLO){
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
					try{
						database.open();
						for(int i=0; i<testi.length; i++){
							if(prefs.getBoolean(Integer.toString(testi[i].id), false)){
								database.eliminaTesto(testi[i].id);
							}
						}
						esito = MULTIPLO_OK;
					}catch(SQLiteException e){
						e.printStackTrace();
					}
				}else{
					if(operazione == UNIONE){
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
						try{
							// Builds one new text from the ids in the comma-separated "ordine"
							// preference. The texts are joined in that order with no separator,
							// and each original text is left in the database.
							String testo_unito = "";
							SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy HH:mm");
							String data = formato.format(Calendar.getInstance().getTime());

							database.open();
							
							String[] id_unione = prefs.getString("ordine", null).split(",");
							
							for(int i=0; i<id_unione.length; i++){
								
								int id_app = -1;
								try{
									// A non-numeric entry is left as -1 and contributes nothing
									// unless some text has that id.
									id_app = Integer.parseInt(id_unione[i]);
								}catch(NumberFormatException e){
									
								}
								
								// Example: ordine "5,2" with id 2 holding "b" and id 5 holding "a"
								// produces "ab". Ids not in testi are skipped.
								for(int m=0; m<testi.length; m++){
									if(testi[m].id == id_app){
										testo_unito += testi[m].testo;
										break;
									}
								}							
							}
							// The merged text is stored with the current time in the pattern
							// controllo_testi parses, so it expires by the same rule.
							database.inserisciTesto(testo_unito, data);
							esito = UNIONE_OK;
						}catch(SQLiteException e){
							e.printStackTrace();
						}
					}else{
						try{
							database.open();
							database.eliminaTesto(id); 
							esito = ELIMINA_OK;
						}catch(SQLiteException e){
							e.printStackTrace();
						}
					}
				}
			}
			
			
			// Null when an SQLiteException was caught; onPostExecute then matches no branch and
			// only dismisses the progress dialog.
			return esito;
		}

		/**
		 * fase di chiusura del task dove vegono mostrati dei {@link Toast} per informare l'utente
		 * @param risultato {@link String} contenente l'esito del task
		 */
		protected void onPostExecute(String risultato){
			// Dismissed first so a chained reload below can show its own dialog in the same shared
			// field.
			attendere.dismiss();
			// The result codes are the same constant objects returned above, so == matches them.
			if(risultato == ESITO_VUOTO){
				//db vuoto
				testi = new Testo[0];
				ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
				TestoAdapter adapter = new TestoAdapter(CopyPaste.this, testi);
		        vistaTesti.setAdapter(adapter);
		        
		        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);  
		        boolean messaggio = prefs.getBoolean("messaggio", true);
		        
		        if(messaggio){
					//stampo un messaggio istruttivo su come copiare i testi
		        	Dialog avviso = infoCopia();
					avviso.show();
		        }
				
			}else{
				if(risultato == ESITO_OK){
					// Rebinds the list to the newly loaded testi; a new adapter is created instead
					// of notifying the old one.
					runOnUiThread(new Runnable() {
						public void run() {
							ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
							TestoAdapter adapter = new TestoAdapter(CopyPaste.this, testi);
					        vistaTesti.setAdapter(adapter);
						}
					});

				}else{
					// Each successful change starts a new CARICA task, so testi and the per-id
					// flags are rebuilt from the database.
					if(risultato == ELIMINA_OK){
						//testo eliminato, ricarico la lista
						new OperazioniTesti(CARICA, 0).execute();
						
						Toast avviso = Toast.makeText(CopyPaste.this, getResources().getString(R.string.testo_eliminato), Toast.LENGTH_LONG);
		    			avviso.show();
					}else{
						if(risultato == MULTIPLO_OK){
							
							//dismetto la select
				        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
							ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
				        	
				        	// Selection mode is turned off before the reload. The reload's new
				        	// adapter therefore draws rows without selection controls.
				        	SharedPreferences.Editor edit = prefs.edit();
				        	edit.putBoolean("select", false);
				        	edit.commit();

				        	vistaTesti.refreshDrawableState();
				        	
				        	annulla.setVisibility(View.GONE);
				        	seleziona_tutti.setVisibility(View.GONE);
				        	elimina_selezionati.setVisibility(View.GONE);
				        	
				        	//testi selezionati eliminati, ricarico la lista
							new OperazioniTesti(CARICA, 0).execute();
							
							Toast avviso = Toast.makeText(CopyPaste.this, getResources().getString(R.string.testo_svuotato), Toast.LENGTH_LONG);
			    			avviso.show();
							
						}else{							
							// Mirrors the bulk-delete cleanup but hides the merge button.
							// "select_all" is not reset here; the per-id flags are cleared by the
							// chained load.
							if(risultato == UNIONE_OK){
								
								//dismetto la select
					        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CopyPaste.this);
								ListView vistaTesti = (ListView) findViewById(R.id.lista_testi);
					        	
					        	SharedPreferences.Editor edit = prefs.edit();
					        	edit.putBoolean("select", false);
					        	edit.commit();

					        	vistaTesti.refreshDrawableState();
					        	
					        	annulla.setVisibility(View.GONE);
					        	seleziona_tutti.setVisibility(View.GONE);
					        	unisci_selezionati.setVisibility(View.GONE);
					        	
					        	//testi uniti, ricarico la lista
								new OperazioniTesti(CARICA, 0).execute();
								
								Toast avviso = Toast.makeText(CopyPaste.this, getResources().getString(R.string.testi_uniti), Toast.LENGTH_LONG);
				    			avviso.show();
							}
						}
					}
				}
			}
		}
	}
}
