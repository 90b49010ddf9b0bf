/*
 * Shows each saved text as a list row with copy, edit, delete and share buttons and a selection
 * checkbox, driven by the CopyPaste activity that contesto must be, since several handlers cast
 * it. getView binds every button to the row's Testo each time it draws, because recycled rows keep
 * their old listeners. Checkbox state is kept in three places at once: Testo.check, a boolean
 * preference keyed by the text's id, and the ordine map, whose keys in check order are saved as
 * the comma-separated "ordine" preference. A "select_all" preference of "tutti" or "nessuno" is
 * applied to every row on the next getView and then reset to "disattivo".
 */
package com.quarorex.multi.copy.paste.lower.version;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welreria.multi.copy.paste.lower.version.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class TestoAdapter extends BaseAdapter {
	
	//per eliminazione testo
	private static final String ELIMINA = "elimina";
	/**
	 * Request code used when starting the edit screen for a result.
	 */
	private static final int OK = 1;
	
	boolean checkAll_flag = false;

	boolean checkItem_flag = false;
	
	/**
	 * Insertion-ordered map whose key and value are both the text id, so only key order matters;
	 * putting an id already present keeps its old place. Example: checking id 5 then id 2 saves
	 * "5,2", and unchecking 5 then saves "2".
	 */
	Map<Integer, Integer> ordine = new LinkedHashMap<Integer, Integer>();
	
	//Codice inserito alla fine di ciò che viene copiato
	String codice_copia = "*damaWelreRiaCodeForCopy*";
	
	Context contesto;
	Testo[] testi;
	
	public TestoAdapter(Context contesto, Testo[] testi){
		this.contesto = contesto;
		this.testi = testi;
	}

	@Override
	public int getCount() {
		return testi.length;
	}

	@Override
	public Object getItem(int position) {
		return testi[position];
	}

	@Override
	public long getItemId(int position) {
		// Returns the text's own id rather than the position, so ids stay stable while the array
		// order changes.
		return testi[position].id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Testo testoItem = testi[position];
		
		LinearLayout layout;
		// A recycled row is reused as is, so everything below, including colour and listeners, is
		// set again on every call.
		if (convertView == null) {
			 LayoutInflater li = LayoutInflater.from(contesto);
			 layout = (LinearLayout) li.inflate(R.layout.testo_layout, parent, false);
		} else {
			 layout = (LinearLayout) convertView;
		}
		impostaColore(layout);
		
		TextView testo = (TextView) layout.findViewById(R.id.testo_copiato);
		testo.setText(testoItem.testo);
		
		ImageButton copia_testo = (ImageButton) layout.findViewById(R.id.copia);
		copia_testo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) contesto.getSystemService(Context.CLIPBOARD_SERVICE); 
				// The marker string is appended to every copied text, so what reaches the
				// clipboard is always longer than the stored text.
				clipboard.setText(testoItem.testo+codice_copia); 
				Toast avviso = Toast.makeText(contesto, contesto.getResources().getString(R.string.testo_copiato), Toast.LENGTH_LONG);
				avviso.show();
				
				((CopyPaste) contesto).finish();
			}
		});
		
		ImageButton modifica_testo = (ImageButton) layout.findViewById(R.id.modifica);
		modifica_testo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent modifica_testo = new Intent(contesto, ModificaTesto.class);
				// The edit screen gets both id and text, so it can show the text without loading
				// it again.
				modifica_testo.putExtra("com.quarorex.multi.copy.paste.lower.version.id", testoItem.id);
				modifica_testo.putExtra("com.quarorex.multi.copy.paste.lower.version.testo", testoItem.testo);
	            ((CopyPaste) contesto).startActivityForResult(modifica_testo, OK);
			}
		});
		
		ImageButton elimina_testo = (ImageButton) layout.findViewById(R.id.elimina);
		elimina_testo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog avviso_eliminazione = avvisoEliminazione(testoItem.id);
				avviso_eliminazione.show();
			}
		});
		
		//bottone condividi
		ImageButton condividi_testo = (ImageButton) layout.findViewById(R.id.condividi);
		condividi_testo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contesto);
				// The share subject falls back to the R.string.oggetto text when no "condivisione"
				// preference is stored.
				String testo_condivisione = prefs.getString("condivisione", contesto.getResources().getString(R.string.oggetto));
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, testoItem.testo);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, testo_condivisione);
				contesto.startActivity(Intent.createChooser(shareIntent, contesto.getResources().getString(R.string.condividi)));
			}
		});
		
		//gestione del click della checkbox
		CheckBox seleziona = (CheckBox) layout.findViewById(R.id.seleziona);
		seleziona.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position comes from the tag set below, not from the captured position, so a
				// recycled checkbox reports the row it currently shows.
				int posizione = (Integer) buttonView.getTag();

				testi[posizione].check = buttonView.isChecked();
				 
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contesto);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(Integer.toString(testi[posizione].id), testi[posizione].check);
				edit.commit();
				
				//inizializzo variabile per settare l'ordine con cui sono state selezionate le checkbox
				String id_ordine = "";
				
				if(buttonView.isChecked()){
					// Unchecking removes the id and checking adds it at the end again, so "ordine"
					// follows the order of the latest checks.
					ordine.put(testi[posizione].id, testi[posizione].id);
					
					Iterator<Integer> de_ordine = ordine.keySet().iterator();
					
					//ciclo per determinare l'ordine di selezione delle checkbox che viene salvato nelle preferences
					while(de_ordine.hasNext()){
						id_ordine += de_ordine.next()+",";
					}

					// The map is never empty here, because an id was just put, so there is always
					// a trailing comma to drop.
					id_ordine = id_ordine.substring(0, id_ordine.length()-1);
					
					edit.putString("ordine", id_ordine);
					edit.commit();
				}else{
					ordine.remove(testi[posizione].id);
					
					Iterator<Integer> de_ordine = ordine.keySet().iterator();
					//ciclo per determinare l'ordine di selezione delle checkbox rimaste spuntate
					while(de_ordine.hasNext()){
						id_ordine += de_ordine.next()+",";
					}
					
					/*se non vi sono più id_testi significa che l'ultima checkbox spuntata
					è stata tolta e che quindi è necessario impostare in preferences una casella
					vuota*/
					if(ordine.size()!=0){
						// Skipped when the map is empty, since the string is then "" and has no
						// trailing comma; "ordine" is saved as an empty string.
						id_ordine = id_ordine.substring(0, id_ordine.length()-1);
					}
					
					edit.putString("ordine", id_ordine);
					edit.commit();
				}
			}
		});
		
		//salvo la posizione nel tag della checkbox
		seleziona.setTag(position);
		
		//preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contesto);
		// One editor serves the select-all blocks and the per-row write at the end.
		SharedPreferences.Editor edit = prefs.edit();
		
		/*se select avrà valore false la checkbox rimarrà non visibile, altrimenti 
		diventerà visibile*/
		
		if(prefs.getBoolean("select", false)){
			seleziona.setVisibility(View.VISIBLE);
		}else{
			seleziona.setVisibility(View.GONE);
		}
		
		//parte per abilitare la modalità select_all
		if(prefs.getString("select_all", null).contentEquals("tutti")){
			// Rows never drawn are saved here too, in list order, as their checkboxes would save them.
			for(int i = 0; i < testi.length; i++){
				// The "select_all" key must already be stored, because a missing key returns null.
				// Ids already in ordine keep their earlier place, and the others follow in array
				// order.
				testi[i].check = true;
				edit.putBoolean(Integer.toString(testi[i].id), true);
				ordine.put(testi[i].id, testi[i].id);
			}
			// join writes no trailing comma, matching the format the checkbox listener saves; for
			// ids 3, 7 and 9 this gives "3,7,9".
			edit.putString("ordine", TextUtils.join(",", ordine.keySet()));
			
			// Resetting to "disattivo" makes the block run once, in the first row drawn after the
			// preference is set; notifyDataSetChanged then redraws all rows with their new state.
			edit.putString("select_all", "disattivo");
			edit.commit();
			notifyDataSetChanged();
			
		}
		
		if(prefs.getString("select_all", null).contentEquals("nessuno")){

			for(int i = 0; i < testi.length; i++){
				testi[i].check = false;
				edit.putBoolean(Integer.toString(testi[i].id), false);
			}
			// Clearing the map keeps it in step with the empty "ordine", so later checks start a
			// fresh order.
			ordine.clear();
			edit.putString("ordine", "");
			edit.putString("select_all", "disattivo");
			edit.commit();
			notifyDataSetChanged();
			
		}
		
		// Saves the row's state on every draw. The setChecked that follows runs with the listener
		// attached, and that listener runs only if the recycled box had a different state; when it
		// does, it writes the same value again and updates ordine.
		edit.putBoolean(Integer.toString(testoItem.id), testoItem.check);
		edit.commit();
		
		//overrido checked
		seleziona.setChecked(testoItem.check);

		return layout;
	}
	
	/**
	 * Sets the button bar to the base colour first, then overwrites it from the "colore"
	 * preference. Only values 1 to 4 pick a band colour, and any other number, including the
	 * default -1, keeps the base colour. A stored value that is not a number makes parseInt throw
	 * NumberFormatException.
	 */
	public void impostaColore(LinearLayout ll){
		View barra_bottoni = ll.findViewById(R.id.barra_bottoni);
		GradientDrawable bgShape = (GradientDrawable)barra_bottoni.getBackground();

		bgShape.setColor(contesto.getResources().getColor(R.color.sfondo));
		
		// Opening default preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contesto);

		switch(Integer.parseInt(prefs.getString("colore", "-1"))){
			case 1:
				bgShape.setColor(contesto.getResources().getColor(R.color.fascia_bottoni));
				break;
			case 2:
				bgShape.setColor(contesto.getResources().getColor(R.color.fascia_bottoni_giallo));
				break;
			case 3:
				bgShape.setColor(contesto.getResources().getColor(R.color.fascia_bottoni_rosa));
				break;
			case 4:
				bgShape.setColor(contesto.getResources().getColor(R.color.fascia_bottoni_verde));
				break;
		}
	}
	
	/**
	 * Builds the delete confirmation for one text id and returns it unshown; the caller decides
	 * when to show it.
	 */
	public Dialog avvisoEliminazione(final int id){
		 // Use the Builder class for convenient dialog construction
		String messaggio = contesto.getResources().getString(R.string.conferma_elimina);
		AlertDialog.Builder builder = new AlertDialog.Builder(contesto);
		builder.setTitle(contesto.getResources().getString(R.string.elimina_titolo));
		builder.setMessage(messaggio);
		// Back and outside touches do not close the dialog, so only the two buttons can dismiss
		// it.
		builder.setCancelable(false);
		builder.setPositiveButton(contesto.getResources().getString(R.string.conferma), new DialogInterface.OnClickListener() {
		   // The click parameter is named id_click, so the id used below is the text id captured
		   // from the method argument. The dialog closes before CopyPaste's OperazioniTesti task
		   // is started with ELIMINA.
		   public void onClick(DialogInterface dialog, int id_click) {
			    //Codice per eliminare il testo
			    dialog.cancel();
			    ((CopyPaste) contesto).new OperazioniTesti(ELIMINA, id).execute();
		   }
		});
		builder.setNegativeButton(contesto.getResources().getString(R.string.annulla), new DialogInterface.OnClickListener() {
		   // This parameter named id is the clicked button's index and hides the method's id,
		   // which cancelling does not need.
		   public void onClick(DialogInterface dialog, int id) {
			//Viene eseguito solamente in caso di annullamento
		    dialog.cancel();
		   }
		});
		// Create the AlertDialog object and return it
		AlertDialog alert = builder.create();
		return alert;
	}
	
}
