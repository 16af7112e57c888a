package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import lorvirel.Pesca_una_parola_Lite_eng.R;

import java.text.DateFormat;
import java.util.Random;

public class WordDatabase extends SQLiteOpenHelper {
	private SQLiteDatabase database;
	private final Context context;
	private Random random;
	

	public WordDatabase(Context context) {
		super(context, "Pagella.db", null, 1);
		this.context = context;
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table a (_id integer primary key autoincrement);");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		

	}
	
	/**
	 * Must run before any other query method, since database stays null until then.
	 */
	public void openDatabase(){
		this.database=this.getWritableDatabase();
		
	}
	
	public void deleteDatabaseFile(Context context){
		context.deleteDatabase("Pagella.db");
	}
	
	public void addWordScore(String columns[], String parola,String parola2, String tableName,int punteggio){
		// Table and column names are joined into the SQL text, so they must be valid SQLite
		// identifiers.
		String table_temp="CREATE TABLE "+tableName+" (_id integer primary key autoincrement, "+parola+" text , "+parola2+" text, categoria text, punteggio integer, "+
		"sbagliato integer DEFAULT 0)";
		String table="CREATE TABLE "+tableName+" (_id integer primary key autoincrement, "+parola+" text , "+parola2+" text, categoria text, punteggio integer)";
		// An apostrophe is stored as "!", and the getters turn "!" back into "'". Lookups must
		// apply the same substitution to match stored rows.
		String nuovaParola=columns[0].replace("'", "!");
		String inserimento="INSERT INTO "+tableName+" ("+parola+","+parola2+",categoria,punteggio) VALUES(?,?,?,?)";
		Object[] valoriInserimento={nuovaParola,columns[1].replace("'", "!"),String.valueOf(columns[2]),String.valueOf(punteggio)};
		
		Cursor cursor=database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{String.valueOf(tableName)});
		
		if(cursor.getCount()==0){//se la tabella in questione non esiste
			// Only the names parola_parola2 and parola_parola2_temp create a table. The temp form
			// also gets the sbagliato column.
			if(tableName.equals(parola+"_"+parola2+"_temp")){//se ho chiamato la funzione per aggiungere un punteggio in temp faccio la create temp
		database.execSQL(table_temp);	
			}
			if(tableName.equals(parola+"_"+parola2)){//se ho chiamato la funzione per aggiungere un punteggio faccio la create normale
		database.execSQL(table);	
			}
			
			cursor.close();
			database.execSQL(inserimento, valoriInserimento);
			// sbagliato is set only when a -1 score is the first insert into a new temp table.
			if(punteggio==-1 && tableName.equals(parola+"_"+parola2+"_temp")){
				database.execSQL("UPDATE "+tableName+" SET sbagliato = "+1+" WHERE "+parola+"=?", new Object[]{nuovaParola});//metto sbagliato (nella table temp) a uno		
			}
		}
		else{//la tabella esiste gia
			cursor.close();
			Cursor cursor2=database.rawQuery("SELECT "+parola+" FROM "+tableName+" WHERE "+parola+"=? ", new String[]{nuovaParola});
			if(cursor2.getCount()==0){//non ho trovato nessuna parola nella testa del cursore questuione quindi la inserisco
				database.execSQL(inserimento, valoriInserimento);
				cursor2.close();
			}
			if(cursor2.getCount()==1){//ho trovato una parola nella prima colonna / se nella tabella è presente una parola che è uguale a quella che voglio inserire
				Cursor cursor3=database.rawQuery("SELECT punteggio FROM "+tableName+" WHERE "+parola+"=? ", new String[]{nuovaParola});
				
				if(cursor3.getCount()==1){//se ho trovato una parola quindi solo se e non risultati inseriti multipli 
				cursor3.moveToFirst();
				int puntTrovato=cursor3.getInt(0);// se ho un valore di punteggio in testa / se so che all'interno della tabella che ho individuato e di una parola
				//di cui conosco la traduzione , e se so che si trova nella prima testa del cursore questuione posso leggere il suo valore
				int risultato=0;//il valore da inserire nella posizione punteggio
				// Opposite signs reset the score to zero, while the same sign (or a stored zero)
				// accumulates. For example, stored 3 plus -1 gives 0, stored -2 plus -1 gives -3,
				// and stored 0 plus -1 gives -1.
				if((puntTrovato<0&&punteggio>=0)||(puntTrovato>0&&punteggio<0)){//guardo se i segni del punteggio sono discordanti la parola e rimasta ferma o aperta
					risultato=0;
				}
				else{
					risultato=puntTrovato+punteggio;
				}	
				database.execSQL("UPDATE " + tableName + " SET punteggio = "+risultato+" WHERE " +parola+ "=?", new Object[]{nuovaParola});
				cursor3.close();
				cursor2.close();
				}
			}
			// With more than one matching row, the score is left unchanged.
			if(cursor2.getCount()!=1 && cursor2.getCount()!=0){//ho trovato più di una parola del tipo che cerco
				cursor2.close();
			}
		}
	}
	public void dropTable(String tableName){	
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",new String[]{String.valueOf(tableName)});
		if(cursor.getCount()==0){//se la tabella in questione non esiste
			cursor.close();
		}
		else{//la tabella esiste
			database.execSQL("DROP TABLE "+tableName);
			cursor.close();
		}
	}
	@Override
	public synchronized void close() {
		if(database !=null){
			database.close();
		}
		super.close();
		
	}
	public String getProgress(String parola,String parola2){
		// When the temp table is empty, the result is the bare "0" with no percent sign.
		String progress="0";
		String countTutta="SELECT "+parola+" FROM "+parola+"_"+parola2+"_temp";//universo delle parole
		String countZero="SELECT "+parola+" FROM "+parola+"_"+parola2+"_temp WHERE punteggio =0 ";//parole con punteggio zero
		String countNonZero="SELECT "+parola+" FROM "+parola+"_"+parola2+"_temp WHERE punteggio >0 ";//parole con punteggio maggiore di zero
		
		Cursor cursorTutta=database.rawQuery(countTutta, null);
		cursorTutta.moveToFirst();
		if(cursorTutta.getCount()>0){
		Cursor cursorZero=database.rawQuery(countZero, null);
		cursorZero.moveToFirst();
		Cursor cursorNonZero=database.rawQuery(countNonZero, null);
		cursorNonZero.moveToFirst();
		// Zero-score words count half and positive words count fully, using integer division. For
		// example, with 10 words, 4 at zero and 3 positive, (4+3*2)*100/(10*2) gives 50%.
		progress=""+(cursorZero.getCount()+cursorNonZero.getCount()*2)*100/(cursorTutta.getCount()*2)+"%"+" ("+cursorTutta.getCount()+" "+context.getResources().getString(R.string.paro)+")";
		cursorZero.close();
		cursorNonZero.close();
		}
		Log.i("me",progress);
		cursorTutta.close();
		return progress;
	}
	public String getPositiveWords(String parola,String parola2){
		String positive="SELECT "+parola+","+parola2+" FROM "+parola+"_"+parola2+"_temp WHERE punteggio >=1 ";//parole con punteggio >=1
		Cursor cursorPositive=database.rawQuery(positive, null);
		cursorPositive.moveToFirst();
		String tutte="";
		for(int i=0;i<cursorPositive.getCount();i++){
			tutte=tutte.concat(cursorPositive.getString(0)+" = "+cursorPositive.getString(1)+"\n");
			cursorPositive.moveToNext();
		}
		cursorPositive.close();
		return tutte.replace("!","'");
	}
public String getNegativeWords(String parola,String parola2){
	String negative="SELECT "+parola+","+parola2+" FROM "+parola+"_"+parola2+"_temp WHERE punteggio < 0  ";//parole con punteggio < 0 , negative
	Cursor cursorNegative=database.rawQuery(negative, null);
	cursorNegative.moveToFirst();
	String tutte="";
	for(int i=0;i<cursorNegative.getCount();i++){
		tutte=tutte.concat(cursorNegative.getString(0)+" = "+cursorNegative.getString(1)+"\n");
		cursorNegative.moveToNext();
	}
	cursorNegative.close();
	return tutte.replace("!","'");
}
public String getNeutralWords(String parola,String parola2){
	String neutral="SELECT "+parola+","+parola2+" FROM "+parola+"_"+parola2+"_temp WHERE punteggio = 0";//parole con punteggio = 0 
	Cursor cursorNeutral=database.rawQuery(neutral, null);
	cursorNeutral.moveToFirst();
	String tutte="";
	for(int i=0;i<cursorNeutral.getCount();i++){
		tutte=tutte.concat(cursorNeutral.getString(0)+" = "+cursorNeutral.getString(1)+"\n");
		cursorNeutral.moveToNext();
	}
	cursorNeutral.close();
	return tutte.replace("!","'");
}
/**
 * Values come back in stored form, with "!" not turned back into "'".
 */
public String[] getColumnValues(String tableOrigine,String parola){
	String values="SELECT "+parola+" FROM "+tableOrigine;
	Cursor cursorValues=database.rawQuery(values, null);
	cursorValues.moveToFirst();
	String[] tutti=new String[cursorValues.getCount()];
	for(int i=0;i<cursorValues.getCount();i++){
		tutti[i]=cursorValues.getString(0);			
		cursorValues.moveToNext();
	}
	cursorValues.close();
	return tutti;
}
public boolean tableExists(String tableName){
	boolean exist=true;
	// sqlite_master names are unique per type, so the count is only 0 or 1.
	Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",new String[]{String.valueOf(tableName)});
	if(cursor.getCount()==0){
		cursor.close();
		exist=false;
	}
	else{
		if(cursor.getCount()==1){
			cursor.close();
		}else{
			//c'è un problema con la tabella che si intende trovare c'è ne e più di una con lo stesso nome rendendola non caticabile
			cursor.close();
		}
	}
	return exist;
}
public String getFailedWords(String parola,String parola2){
	String stringa="";
	String vuoto="SELECT "+parola+" FROM "+parola+"_"+parola2;
	// "no_parole" marks an empty table, as opposed to an empty string when nothing has failed.
	Cursor cursorVuoto=database.rawQuery(vuoto, null);
	int righe=cursorVuoto.getCount();
	cursorVuoto.close();
	if(righe==0){//ho trovato 0 righe
		stringa="no_parole";
	}else{
	
	// Lists parola2 before parola, with the absolute score, most-failed first.
	String dammi="SELECT "+parola+", "+parola2+" , punteggio FROM "+parola+"_"+parola2+" WHERE "+"punteggio < 0 "+"ORDER BY punteggio ASC ";
	Cursor cursorFailed=database.rawQuery(dammi, null);
	cursorFailed.moveToFirst();
	for(int i=0;i<cursorFailed.getCount();i++){
		stringa=stringa.concat(cursorFailed.getString(1)+" = "+cursorFailed.getString(0)+" ("+Math.abs(cursorFailed.getInt(2))+")"+"\n");
		cursorFailed.moveToNext();
	}
	cursorFailed.close();
	}
	return stringa.replace("!","'");
	
}
public int countLearnedInCategory(String categoria,String parola,String parola2){
	int i=0;
	// A word counts as learned only with a score above 1.
	String vuoto="SELECT _id FROM "+parola+"_"+parola2+" WHERE categoria=? "+"AND punteggio > 1";
	Cursor cursorCategory=database.rawQuery(vuoto, new String[]{String.valueOf(categoria)});
	if(cursorCategory.getCount()==0){//ho trovato 0 parole imparate
		i=0;
		cursorCategory.close();
	}else{
		cursorCategory.moveToFirst();i=cursorCategory.getCount();cursorCategory.close();}
	return i;
}
public String[] pickRandomWord(String parola,String parola2,String[] categorie){
	String[] info={"","",""};
	String grande="SELECT "+parola+" FROM "+parola+"_"+parola2+" WHERE punteggio <0 AND ( categoria = ? ";
	String[] argomenti=new String[categorie.length];
	// Expects at least one category; an empty array fails here.
	argomenti[0]=String.valueOf(categorie[0]);
	for(int j=1;j<categorie.length;j++){
		grande=grande.concat(" OR  categoria = ? ");
		argomenti[j]=String.valueOf(categorie[j]);
	}
	grande=grande.concat(") ORDER BY punteggio ASC");
	
	Cursor cursorTutta=database.rawQuery(grande, argomenti);
	// No negative-score word in the given categories gives three empty strings.
	if(cursorTutta.getCount()==0){//dobbiamo controllare che abbiamo trovato risultati senò e errore !!!!!!!!!
		info[0]="";
		info[1]="";
		info[2]="";
		cursorTutta.close();
	}else{
		cursorTutta.moveToFirst();
	// Rows are sorted by ascending score, so with five or fewer candidates the most-failed word is
	// always the one returned.
	if(cursorTutta.getCount()<=5){
		String vuoto="SELECT "+parola2+", categoria FROM "+parola+"_"+parola2+" WHERE "+parola+"=?";
		Cursor cursorVuoto=database.rawQuery(vuoto, new String[]{String.valueOf(cursorTutta.getString(0))});
		cursorVuoto.moveToFirst();
		info[0]=cursorTutta.getString(0).replace("!","'");
		info[1]=cursorVuoto.getString(0).replace("!","'");
		info[2]=cursorVuoto.getString(1);
		cursorVuoto.close();
		cursorTutta.close();
	}
	else{
		if(cursorTutta.getCount()<=10){
			random = new Random();
			int posizioneCronologia=random.nextInt(5);
			// With 6 to 10 rows, this steps 0 to 4 rows past the first, so only the five lowest
			// scores can be drawn.
			cursorTutta.move(posizioneCronologia);
			String vuoto="SELECT "+parola2+", categoria FROM "+parola+"_"+parola2+" WHERE "+parola+"=?";
			Cursor cursorVuoto=database.rawQuery(vuoto, new String[]{String.valueOf(cursorTutta.getString(0))});
			cursorVuoto.moveToFirst();
			info[0]=cursorTutta.getString(0).replace("!","'");
			info[1]=cursorVuoto.getString(0).replace("!","'");
			info[2]=cursorVuoto.getString(1);
			cursorVuoto.close();
			cursorTutta.close();
		}
		else{
			 random = new Random();
			 // With more than 10 rows, only the ten lowest scores, positions 0 to 9, can be drawn.
			 int posizioneCronologia=random.nextInt(10);
			cursorTutta.moveToPosition(posizioneCronologia);
			
			String vuoto="SELECT "+parola2+", categoria FROM "+parola+"_"+parola2+" WHERE "+parola+"=?";
			Cursor cursorVuoto=database.rawQuery(vuoto, new String[]{String.valueOf(cursorTutta.getString(0))});
			cursorVuoto.moveToFirst();
			info[0]=cursorTutta.getString(0).replace("!","'");
			info[1]=cursorVuoto.getString(0).replace("!","'");
			info[2]=cursorVuoto.getString(1);
			cursorVuoto.close();
			cursorTutta.close();
		}
	}
	}
	return info;
	
}
/**
 * Returns 1 when the score is above 1, 2 when it is negative, and 0 when it is 0 or 1 or the word
 * is absent.
 */
public int getWordLevel(String insegnamento,String parola,String parola2){
	int i=0;
	String ripasso="SELECT punteggio FROM "+parola+"_"+parola2+" WHERE "+parola+" = ?";
	Cursor cursore=database.rawQuery(ripasso, new String[]{insegnamento.replace("'","!")});
	cursore.moveToFirst();
		if(cursore.getCount()==0){//se la parola non è presente nella tabella
			cursore.close();
		}
		else{
			if(cursore.getInt(0)>1){//se ho trovato la parola e il suo punteggio era maggiore di 1
				i=1;
				cursore.close();	
			}
			else{
				if(cursore.getInt(0)>=0&&cursore.getInt(0)<=1){//se la parola e stata dimenticata o imparata estamente in questo momento ma non parecchie volte buone
					cursore.close();
				}
				else{
					i=2;
					cursore.close();
				}
				}
		}
	return i;
}
/**
 * True only for a score above 1, matching level 1 of getWordLevel.
 */
public boolean isWordLearned(String insegnamento,String parola,String parola2){
	boolean ritorna=false;
	String ripasso="SELECT punteggio FROM "+parola+"_"+parola2+" WHERE "+parola+" = ?";
	Cursor cursore=database.rawQuery(ripasso, new String[]{insegnamento.replace("'","!")});
	cursore.moveToFirst();
		if(cursore.getCount()==0){//se la parola non è presente nella tabella
			cursore.close();
		}
		else{
			if(cursore.getInt(0)>1){//se ho trovato la parola e il suo punteggio era maggiore di 1
				ritorna=true;
				cursore.close();	
			}
			else{
				cursore.close();
				}
		}
	return ritorna;
}
public void savePause(String[]categorie,String parola){
	long timeNow=System.currentTimeMillis();
	String formattato=DateFormat.getDateTimeInstance().format(timeNow);
	// Creating a table that already exists throws, so the pause table must be dropped before
	// saving again.
	database.execSQL("CREATE TABLE pause (_id integer primary key autoincrement, "+"categorie"+" text,"+"data"+" text)");
	for(int j=0;j<categorie.length;j++){
	// Every row gets the same timestamp, one row per category.
	database.execSQL("INSERT INTO pause (categorie,data) VALUES (?,?)", new Object[]{String.valueOf(categorie[j]),formattato});
	}
}
/**
 * Returns "0" when no pause is saved. Otherwise the first row's date stands for all rows.
 */
public String getPauseDate(){
	String dataPausa="";
	String stringa="SELECT data FROM pause";
	Cursor cursore=database.rawQuery(stringa, null);
	cursore.moveToFirst();
	if(cursore.getCount()==0){
		cursore.close();
		dataPausa="0";
	}
	else{
		dataPausa=cursore.getString(0);
		cursore.close();
	}
	return dataPausa;
}
/**
 * Returns {"0"} when there are no paused categories.
 */
public String[] getPausedCategories(){
	String temp="SELECT categorie FROM pause ";
	Cursor cursore =database.rawQuery(temp, null);
	cursore.moveToFirst();
	String[] categorie=new String[cursore.getCount()];
	if(cursore.getCount()==0){
		cursore.close();
		categorie=new String[]{"0"};
	}
	else{
	for(int i=0;i<cursore.getCount();i++){
		categorie[i]=cursore.getString(0);
		cursore.moveToNext();
	}
	cursore.close();
	}
	return categorie;
}
public void deleteWords(String[] parole,String tabella,String parola){
	for(int i=0;i<parole.length;i++){
		// Words are matched exactly as given, with no "'" to "!" substitution, so callers pass the
		// stored form.
		database.execSQL("DELETE FROM "+tabella+" WHERE "+parola+" = ?", new Object[]{String.valueOf(parole[i])});
		Log.i("i",	"eliminato la riga con dentro la parola: "+parole[i]);
	}
}

}
