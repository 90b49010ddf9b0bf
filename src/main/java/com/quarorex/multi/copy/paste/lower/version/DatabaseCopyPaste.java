/*
 * Stores texts in a local SQLite table where each row holds an autoincremented id, a date string
 * and the text. The constructor only builds the helper. open() must run before any insert, delete,
 * update or query, because they all use the database field it sets, and close() releases that
 * handle. The helper creates the table the first time the database is opened. Rows are read
 * through the cursor that fetchTesti returns, and the caller must close that cursor.
 */
package com.quarorex.multi.copy.paste.lower.version;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseCopyPaste {
	
	private static final String NOME_DB = "db_copypaste";
	private static final int VERSIONE_DB = 1;
	/**
	 * Both text columns are not null, so a row with a null date or text is rejected.
	 */
	private static final String CREA_TABELLA = "CREATE TABLE IF NOT EXISTS " + TestiMetaData.TESTI + " (" + TestiMetaData.ID + " integer primary key autoincrement, " + TestiMetaData.DATA + " text not null, " + TestiMetaData.TESTO + " text not null)";
	DbHelper databaseHelper;
	Context contesto;
	SQLiteDatabase database;
   
   public DatabaseCopyPaste(Context ctx) 
   {	   
	   this.contesto = ctx;
       databaseHelper = new DbHelper(ctx, NOME_DB, null, VERSIONE_DB);
   }
   
   public void open() 
   {
       // SQLiteOpenHelper hands back its already open database when asked again, so repeated
       // open() calls, like the ones the service makes on each tick, reuse one handle.
       database = databaseHelper.getWritableDatabase();
   }
   
   public void close()
   {
	   database.close();
   }
    
    public void inserisciTesto(String testo, String data)
    {
    	ContentValues cv = new ContentValues();
    	cv.put(TestiMetaData.TESTO, testo);
    	cv.put(TestiMetaData.DATA, data);
    	database.insert(TestiMetaData.TESTI, null, cv);
    }
    
    public void eliminaTesto(int id)
    {
    	// The id is an int, so the where clause is plain concatenation: id 7 gives "id=7". An id
    	// with no matching row deletes nothing.
    	database.delete(TestiMetaData.TESTI, TestiMetaData.ID + "=" + id, null);
    }
    
    public void modificaTesto(int id, String testo)
    {
    	ContentValues cv = new ContentValues();
    	cv.put(TestiMetaData.TESTO, testo);
    	database.update(TestiMetaData.TESTI, cv, TestiMetaData.ID + "=" + id, null);
    }
    
    public Cursor fetchTesti() 
    {
        // Descending id order lists the most recently inserted text first.
        return database.query(TestiMetaData.TESTI, null, null, null, null, null, TestiMetaData.ID+ " DESC");
    }
    
    public void svuotaDatabase()
    {
    	// A null where clause deletes every row. SQLite's autoincrement counter is not reset by
    	// this, so new ids keep counting up and do not restart at 1.
    	database.delete(TestiMetaData.TESTI, null, null);
    }
  
   static class TestiMetaData {
    static final String ID = "id";
    static final String DATA = "data";
    static final String TESTO = "testo";
    static final String TESTI = "testi";
   }
   	
   private class DbHelper extends SQLiteOpenHelper 
   {
    
	    public DbHelper(Context context, String name,
	                    SQLiteDatabase.CursorFactory factory, int version) {
	        super(context, name, factory, version);
	    }
	    
	    @Override
	    public void onCreate(SQLiteDatabase _db)
	    {
	       _db.execSQL(CREA_TABELLA);
	    
	    }
	    @Override
       public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion)
       {
          
       }
   }
}
