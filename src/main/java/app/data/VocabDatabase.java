package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import lorvirel.Pesca_una_parola_Lite_eng.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class VocabDatabase extends SQLiteOpenHelper {
	
	private SQLiteDatabase db;
	private final Context context;
	private String file;
	private String filelingue;
	private static final String nome_db = "Vocaboli.db";
	private static final int version = 12;
    private String tutte="";
	public VocabDatabase(Context context) {
		super(context, nome_db, null, version);
		this.context = context;
		file = "";
		filelingue = "";
	}
	
	/**
	 * categorie_num is left empty here. buildCategoryTable works on the db field, not on this
	 * parameter, so initCategoriesIfEmpty fills it after opening.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//creo la tabella dei vocaboli
		db.execSQL("create table vocaboli (_id integer primary key autoincrement, categoria text, ita text , eng text,fra text,spa text,ger text,por text,cin text,jap text,cor text,ara text,gre text,hin text,rus text,tai text);");
		//creo la tabella delle lingue 
		db.execSQL("create table lingue (_id integer primary key autoincrement, lingue text,lin text);");
		//creo la tabella che conterrà le categorie e il numero di vocaboli contenuti
		db.execSQL("create table categorie_num (_id integer primary key autoincrement, categorie text, vocaboli  integer, scelta integer);");
		//carico il nome del file di testo con i vocaboli
		file = context.getResources().getString(R.string.vocaboli);
		//carico il nome del file di testo con le lingue
		filelingue = context.getResources().getString(R.string.lingue);
		//carico la parola "Tutte" nella rispettiva lingua selezionata
		tutte = context.getResources().getString(R.string.tutte);
		InputStream dbvoc;
		InputStream dblingue;
		try {
			//apro uno streem per i vocaboli
			dbvoc = context.getAssets().open(file);
			//carico gli inputstream allo stream reader per i vocaboli 
			InputStreamReader insvoc= new InputStreamReader(dbvoc);
			//carico il reader, insieme a db per i valori
			loadVocabulary(db,insvoc);
		} catch (IOException e) {
			// If the asset can't be opened, vocaboli stays empty and creation still completes.
			e.printStackTrace();
		}
		try {
			//apro lo streem per le lingue
			dblingue = context.getAssets().open(filelingue);
			//carico il reader, e passo db per i valori
			InputStreamReader inslingue= new InputStreamReader(dblingue);
			//carica le lingue
			loadLanguages(db,inslingue);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Costruisce la tabella delle categorie se è vuota
     */
    public synchronized void initCategoriesIfEmpty(){
        // Every query method reads this field, so this method must run before any of them. The
        // open helper itself never assigns it. Synchronized like close(): MainActivity's
        // DatabaseOpenThread runs it while the UI thread may run it and close the database.
        db= getWritableDatabase();
        //creo la query per selezionare le categorie
        Cursor ccat=db.rawQuery("SELECT categorie FROM categorie_num ",null);
        //se non ci sono categorie costruiamo la tabella
        if(ccat.getCount()==0){
            buildCategoryTable();
            ccat.close();
        }else{
            ccat.close();
        }
    }
	
	/**
	 * Row ids come from the file. db.insert returns -1 and skips a row whose _id already exists,
	 * so duplicates keep only the first.
	 */
	private void loadVocabulary(SQLiteDatabase db, InputStreamReader in) {
		ContentValues qr;
		String line;
		//apriamo uno stream di testo
		BufferedReader rin = new BufferedReader(in);
		//potrebbero esserci eccezioni di input output
		try {
			//leggiamo riga per riga
			while ((line = rin.readLine()) != null) {
				//creo la query 
				qr=VocabularyRow.parseVocabularyRow(line);
				//inserisco la riga nel DB 
				db.insert("vocaboli", null, qr);
			}
			rin.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			//il blocco finally viene eseguito sempre e comunque
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadLanguages(SQLiteDatabase db, InputStreamReader in) {
		//leggo il testo dll'input stream
		String line;
		//stringa che conterrà la query
		ContentValues qr;
		BufferedReader rin = new BufferedReader(in);
		//potrebbero esserci eccezioni di input output
		try {
			//leggiamo riga per riga
			while ((line = rin.readLine()) != null) {
				//creo la query 
				qr= LanguageRow.parseLanguageRow(line);
				//inserisco la riga nel DB 
				db.insert("lingue", null, qr);
			}
			rin.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			//il blocco finally viene eseguito sempre e comunque
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}



    /*
    manda una query al database per generare la tabella
    delle categorie, con la relativa quantità di parole
    presenti in esse(inserisce come categoria "tutte")
     */
	public void buildCategoryTable() {
		// The "Tutte" row is inserted before the real categories. getFirstCategoryWordCount relies
		// on reading it back first, in insertion order.
		String[] cat = getDistinctCategories();
		// The "Tutte" count is the _id of the last vocaboli row, not a row count. It matches the
		// word total only when ids run 1..N without gaps, e.g. ids 1..250 give 250. tutte is set
		// only in onCreate or onUpgrade of this instance.
		db.execSQL("INSERT INTO categorie_num (categorie,vocaboli,scelta) VALUES(?,?,'0')", new Object[]{tutte, getLastId()});
		Cursor c=null;
		for (int i = 0; i < cat.length; i++) {
			// The size of the cursor is the number of words in this category.
			c = db.rawQuery("SELECT categoria FROM vocaboli WHERE categoria=?", new String[]{cat[i]});
			db.execSQL("INSERT INTO categorie_num (categorie,vocaboli,scelta) VALUES(?,?,'0')", new Object[]{cat[i], c.getCount()});
			c.close();
		}
	}
	
	public String[] getCategories() {
		String[] categorie;
		int i;
		Cursor c = db.rawQuery("SELECT categorie FROM categorie_num", null);
		categorie = new String[c.getCount()];
		c.moveToFirst();
		for (i = 0; i < categorie.length; i++) {
			categorie[i] = c.getString(0);
			c.moveToNext();
		}
        c.close();
		return categorie;
	}
	
	public String[] getCategoriesWithCounts() {
		String[] categorie;
		int i;
		Cursor c = db.rawQuery("SELECT categorie,vocaboli FROM categorie_num", null);
		categorie = new String[c.getCount()];
		c.moveToFirst();
		for (i = 0; i < categorie.length; i++) {
			categorie[i] = c.getString(0) + " (" + Integer.toString(c.getInt(1)) + ")";
			c.moveToNext();
		}
        c.close();
		return categorie;
	}
	
	public String[] getPairsOrderedBy(String language1, String language2) {
		String[] coppie;
		int i;
		// Both arguments are put into the SQL as column names, so they must be vocaboli columns
		// such as ita or eng.
		Cursor c = db.rawQuery("SELECT " + language1 + "," + language2 + " FROM vocaboli ORDER BY " + language1 + " ASC ", null);
		coppie = new String[c.getCount()];
		c.moveToFirst();
		for (i = 0; i < c.getCount(); i++) {
			// Stored text uses '!' in place of an apostrophe, and it is turned back here.
			coppie[i] = c.getString(0).replace("!", "\'") + " = " + c.getString(1).replace("!", "\'");
			c.moveToNext();
		}
		c.close();
		return coppie;
	}
	
	/**
	 * Returns the first row, which after buildCategoryTable is the "Tutte" total.
	 */
	public int getFirstCategoryWordCount() {
		int i;
		Cursor c = db.rawQuery("SELECT vocaboli FROM categorie_num", null);
		c.moveToFirst();
		i = c.getInt(0);
        c.close();
		return i;
	}
	
	public int getWordCountForCategory(String category) {
		int i;
        Cursor c = db.rawQuery("SELECT vocaboli FROM categorie_num WHERE categorie=?", new String[]{category});
        c.moveToFirst();
		i = c.getInt(0);
        c.close();
		return i;
	}
	
	public int getCategoryCount() {
		Cursor c = db.rawQuery("SELECT categorie FROM categorie_num", null);
		c.moveToFirst();
		// The count includes the "Tutte" row.
		int i= c.getCount();
        c.close();
		return i;
	}

    /**
     * Cancella il database
     */
	public void deleteDatabase(Context _mCtx) {
		_mCtx.deleteDatabase(nome_db);
	}
	
	@Override
	public synchronized void close() {
		// Closes the handle kept in the field before the helper's own.
		if (db != null) db.close();
		super.close();
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All three tables are rebuilt from the assets. categorie_num stays empty until
		// initCategoriesIfEmpty runs again.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE vocaboli");
			db.execSQL("DROP TABLE lingue");
			db.execSQL("DROP TABLE categorie_num");

            file = context.getResources().getString(R.string.vocaboli);
            filelingue = context.getResources().getString(R.string.lingue);
            tutte = context.getResources().getString(R.string.tutte);
            
            db.execSQL("create table vocaboli (_id integer primary key autoincrement, categoria text, ita text , eng text,fra text,spa text,ger text,por text,cin text,jap text,cor text,ara text,gre text,hin text,rus text,tai text);");
            db.execSQL("create table lingue (_id integer primary key autoincrement, lingue text,lin text);");
            db.execSQL("create table categorie_num (_id integer primary key autoincrement, categorie text, vocaboli  integer, scelta integer);");
			try {
                //apro uno streem per i vocaboli
                InputStream isvoc = context.getAssets().open(file);
                //carico gli inputstream allo stream reader per i vocaboli
				InputStreamReader insvoc = new InputStreamReader(isvoc);
                //carico il reader, insieme a db per i valori
                loadVocabulary(db, insvoc);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
                //apro lo streem per le lingue
				InputStream islingue = context.getAssets().open(filelingue);
                //carico il reader, e passo db per i valori
				InputStreamReader inslingue = new InputStreamReader(islingue);
                //carica le lingue
				loadLanguages(db, inslingue);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String[] getRandomEntry(String category, String orig, String target) {
		String[] items = new String[3];
		// The category must have at least one word. With none, moveToFirst fails and getString
		// throws.
		Cursor c = db.rawQuery("SELECT " + orig + "," + target + " FROM vocaboli WHERE categoria=? ORDER BY RANDOM() LIMIT 1", new String[]{category});
		c.moveToFirst();
		items[0] = c.getString(0).replace("!", "\'");
		items[1] = c.getString(1).replace("!", "\'");
		items[2] = category;
        c.close();
		return items;
	}
	
	public String[][] getCategoryPairs(String category, String orig, String target) {
		String[][] coppie;
		int i;
		Cursor c = db.rawQuery("SELECT " + orig + "," + target + " FROM vocaboli WHERE categoria=? ORDER BY " + orig + " ASC ", new String[]{category});
		c.moveToFirst();
		coppie = new String[c.getCount()][2];
		for (i = 0; i < c.getCount(); i++) {
			coppie[i][0] = c.getString(0).replace("!", "\'");
			coppie[i][1] = c.getString(1).replace("!", "\'");
			c.moveToNext();
		}
        c.close();
		return coppie;
	}
	
	public String[] findEntry(String search, String orig, String target) {
		String[] items = new String[3];
		// Apostrophes are encoded as '!' so they match the stored form.
		search = search.replace("\'", "!");
		// Only the first match is returned. With no match, reading the cursor throws.
		Cursor c = db.rawQuery("SELECT " + orig + "," + target + ",categoria FROM vocaboli WHERE " + orig + "=?", new String[]{search});
		c.moveToFirst();
		items[0] = c.getString(0).replace("!", "\'");
		items[1] = c.getString(1).replace("!", "\'");
		items[2] = c.getString(2);
        c.close();
		return items;
	}

	public String[] getDistinctCategories() {
		String[] cat;
		Cursor c;
		int i;
		c = db.rawQuery("SELECT DISTINCT categoria FROM vocaboli", null);
		cat = new String[c.getCount()];
		c.moveToFirst();
		for (i = 0; i < cat.length; i++) {
			cat[i] = c.getString(0);
			c.moveToNext();
		}
        c.close();
		return cat;
	}
	
	public int getLastId() {
		Cursor c = db.rawQuery("SELECT _id FROM vocaboli", null);
		// Reads the last row's _id as the cursor returns it. An empty table leaves no row to read.
		c.moveToLast();
		int last=c.getInt(0);

        c.close();

		return last;
	}
	
	public int getDatabaseVersion() {
		return db.getVersion();
	}
	
	public String[] getLanguageNames() {
		String[] lingue;
		int i;
		Cursor c = db.rawQuery("SELECT lingue FROM lingue", null);
		lingue = new String[c.getCount()];
		c.moveToFirst();
		for (i = 0; i < lingue.length; i++) {
			lingue[i] = c.getString(0);
			c.moveToNext();
		}
        c.close();
		return lingue;
	}
	
	public String[] getLanguageCodes() {
		String[] lingue;
		int i;
		Cursor c = db.rawQuery("SELECT lin FROM lingue", null);
		lingue = new String[c.getCount()];
		c.moveToFirst();
		for (i = 0; i < lingue.length; i++) {
			lingue[i] = c.getString(0);
			c.moveToNext();
		}
        c.close();
		return lingue;
	}
	
	/**
	 * The language must exist in lingue, or reading the empty cursor throws.
	 */
	public String getLanguageCode(String language) {
		String ling;
		Cursor c = db.rawQuery("SELECT lin FROM lingue WHERE lingue = ?", new String[]{language});
		c.moveToFirst();
		ling = c.getString(0);
        c.close();
		return ling;
	}
	
	public String getLanguageName(String code) {
		String ling;
		Cursor c = db.rawQuery("SELECT lingue FROM lingue WHERE lin = ?", new String[]{code});
		c.moveToFirst();
		ling = c.getString(0);
        c.close();
		return ling;
	}
	
	/**
	 * Metodo che controlla se una parola è presente ancora nella lingua
	 * specificata nel database; restituisce le parole non più presenti
     */
	public String[] filterMissingWords(String[] words,String l){
		// The result has the input's length. Missing words fill it from the front and the rest
		// stay null, e.g. 5 words with 2 missing give [a, b, null, null, null].
		String[] p=new String[words.length];
		Cursor c=null;
		int k=0;
		for(int i=0;i<words.length;i++){
			c=db.rawQuery("SELECT "+l+" FROM vocaboli WHERE "+l+"  = ?", new String[]{words[i]});
			c.moveToFirst();
			if(c.getCount()==0){
				Log.i("info","la parola: " + words[i] + " non c'è più nel database");
				p[k]=words[i];
				k++;
                c.close();
			}else{
				Log.i("info","la parola: " + words[i] + " c'è ancora nel database");
                c.close();
            }
		}
		return p;
	}
}
