/*
 * Runs the app's home screen: it sizes and places its buttons from the screen's pixel size, keeps
 * the chosen language pair and app version in the "set language" preferences, and routes each
 * button tap. onCreate records the version and, after an upgrade, either drops or trims stored
 * game tables. It then asks for a source language if none is set, starts CaricaActivity while the
 * "db" flag is true, or else shows the loading dialog, background and flag and opens the game
 * store. VocabDatabase supplies languages, categories and word counts; WordDatabase holds per-pair
 * tables named source_target (such as ita_eng), their "_temp" copies and a "pause" table. Choosing
 * languages, resuming a paused game and starting a round carry on in the listener classes attached
 * to the dialogs built here.
 */
package lorvirel.words.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;

import app.data.VocabDatabase;
import app.data.WordDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

public class MainActivity extends Activity implements View.OnClickListener{
	
	/* VARIABLES STARTS HERE */
	/*-----------------------*/

		SharedPreferences prefs;
		/**
		 * Every write through this editor is followed by commit(), so the value is stored before
		 * the next read.
		 */
		SharedPreferences.Editor prefsEditor;
		
	/*-----------------------*/

		private int screenWidth;
		private int screenHeight;
		
	/*-----------------------*/
	
		Handler handler = new Handler();
		ProgressDialog loadingDialog;	
		
	/*-----------------------*/
		
		Button startButton;
		Button statusButton;
		Button exitButton;
		ImageButton infoButton;
		ImageButton languageButton;
	
	/*-----------------------*/
		
		VocabDatabase database = new VocabDatabase(this);
		WordDatabase gameStore = new WordDatabase(this);
		
		/**
		 * categories and displayItems are parallel: displayItems[i] is the label shown for
		 * categories[i] in the chapter dialog.
		 */
		String[] categories;  
		private String[] displayItems;
		
	/*-----------------------*/
		
		private String sourceLanguage;
		private String targetLanguage;
		
	/*-----------------------*/
		
		String[] selectedCategories;
		
	/*-----------------------*/
		
		private int versionCode;
		private String versionName;
	
	/*-----------------------*/
		
		private boolean[] checkedItems;
		boolean[] selectedItems; 
		
	/*-----------------------*/
		
		AlertDialog.Builder chapterDialog;
		AlertDialog.Builder languageDialog;
		AlertDialog.Builder resumeDialog;
		AlertDialog.Builder firstTimeDialog;
		AlertDialog.Builder languageSetupDialog;
		AlertDialog.Builder updateDialog;
		AlertDialog.Builder proDialog;
	
	/*-----------------------*/
		
		boolean languageUnset;
		
	/* VARIABLES ENDS HERE */
	/*---------------------*/
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Opened first, since the version check and the branch on ling1 further down both read it.
		prefs = getSharedPreferences("set language", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
	    setContentView(R.layout.main);
	    
	    // Raw display size in pixels; every button size and margin below is a fraction of these
	    // two values.
	    Display disp = this.getWindowManager().getDefaultDisplay();
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();
		
	    
	    startButton = (Button) findViewById(R.id.but_inizia);
	    statusButton = (Button) findViewById(R.id.but_situazione);
	    exitButton = (Button) findViewById(R.id.but_uscita);
	    infoButton = (ImageButton) findViewById(R.id.im_but_info);
	    languageButton = (ImageButton) findViewById(R.id.im_but_lingua2);
	    
	    startButton.setOnClickListener(this);
	    statusButton.setOnClickListener(this);
	    exitButton.setOnClickListener(this);
	    infoButton.setOnClickListener(this);
	    languageButton.setOnClickListener(this);
	    
	    // The negative and positive buttons of each dialog get separate instances of the same
	    // listener class.
	    resumeDialog = new AlertDialog.Builder(this);  
	    resumeDialog.setCancelable(false);
		resumeDialog.setNegativeButton(getResources().getText(R.string.adb_partita_negative), new TempSaveListener(this));
		resumeDialog.setPositiveButton(getResources().getText(R.string.continua), new TempSaveListener(this));
		
		firstTimeDialog = new AlertDialog.Builder(this);  
		firstTimeDialog.setMessage(getResources().getText(R.string.adb_info_prima_volta_message));
		firstTimeDialog.setNegativeButton(getResources().getText(R.string.salta), new ConfirmClickListener(this));
		firstTimeDialog.setPositiveButton(getResources().getText(R.string.leggi), new ConfirmClickListener(this));
		
		proDialog = new AlertDialog.Builder(this);  
		proDialog.setMessage(getResources().getText(R.string.adb_pro_mes));
		proDialog.setNegativeButton(getResources().getText(R.string.continua), new MarketLinkListener(this));
		proDialog.setPositiveButton(getResources().getText(R.string.adb_passa_pro), new MarketLinkListener(this));
		
		// Windows pop-up informativo su aggiornamenti
		
		versionName = "";
		// If the package cannot be found, versionCode falls back to 0.
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode=0;
		}
			
		updateDialog = new AlertDialog.Builder(this);  
		updateDialog.setTitle(getResources().getText(R.string.adb_aggiorna_title) +" "+versionName); 
		updateDialog.setMessage(getResources().getText(R.string.adb_agiorna_31_title));
		updateDialog.setNegativeButton(getResources().getText(R.string.ok), new DismissListener(this));
		
		// A stored versione of 0 means no earlier run recorded one, so a fresh install shows no
		// update dialog. An upgrade from below 30 (say 25 to 31) drops every saved table; from 30
		// or later (say 30 to 31) the tables are trimmed instead. The dialog appears once per
		// upgrade, since the new code is stored right after.
		if(prefs.getInt("versione", 0)!= 0){
			if (versionCode > prefs.getInt("versione", 0)) {
				if(prefs.getInt("versione", 0) < 30){
					clearSavedGames();
				}
				else{
					migrateSavedGames();
				}
				updateDialog.show();
			}
		}
		prefsEditor.putInt("versione", versionCode);
	    prefsEditor.commit();
		
		
	    // Selections for landscape and portrait orientation			
			RelativeLayout.LayoutParams paramsIma = new RelativeLayout.LayoutParams(10, 10);
			RelativeLayout.LayoutParams paramsGri = new RelativeLayout.LayoutParams(10, 10);
			RelativeLayout.LayoutParams paramsBle= new RelativeLayout.LayoutParams(10, 10);
			RelativeLayout.LayoutParams paramsTra= new RelativeLayout.LayoutParams(10, 10);
			
			
			int inifImaSize;
			int topInfoIma;
			int leftInfoIma;
			

			int inifGriWidth;
			int inifGriHeight;
			int topGriIma;
			int leftGriIma;
			int topTraIma;
			int leftTraIma;
			int topBleIma;
			int leftBleIma;
			
			// Portrait: the three main buttons form a column at 35% of the width, centred on 40%
			// of the height with 1.5% gaps. At 480x800 each is 216x96 with tops 164, 272 and 380,
			// so every button ends 12 px above the next. The info button is a square 27% of the
			// width: 130 px at top 480, left 343.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				inifImaSize = (int) Math.round(screenWidth*0.27);
				topInfoIma = (int) Math.round(screenHeight - (screenHeight/2.5));
				leftInfoIma = (int) Math.round(screenWidth - inifImaSize - (screenWidth*0.015));
				
				inifGriWidth = (int) Math.round(screenWidth*0.45);
				inifGriHeight = (int) Math.round(screenHeight*0.12);
				
				topGriIma = (int) Math.round(screenHeight*0.40 - (inifGriHeight*1.5 + (screenHeight*0.015)));
				topTraIma = (int) Math.round(screenHeight*0.40 - (inifGriHeight/2));
				topBleIma = (int) Math.round(screenHeight*0.40 + (inifGriHeight*0.5 + (screenHeight*0.015)));

				leftGriIma = (int) Math.round(screenWidth*0.35);
				leftTraIma = (int) Math.round(screenWidth*0.35);
				leftBleIma = (int) Math.round(screenWidth*0.35);
			}
			else{
				// Landscape: the buttons form a row at one third of the height, centred on 60% of
				// the width. At 800x480 each is 176x96 with lefts 204, 392 and 580; the info
				// button is 120 px (screenHeight/4 is integer division) at top 322, left 668.
				inifImaSize = Math.round(screenHeight/4);
				topInfoIma = (int) Math.round(screenHeight - inifImaSize - (screenHeight*0.08));
				leftInfoIma = (int) Math.round(screenWidth - inifImaSize - (screenWidth*0.015));
				
				inifGriWidth = (int) Math.round(screenWidth*0.22);
				inifGriHeight = (int) Math.round(screenHeight*0.2);
				
				topGriIma = Math.round(screenHeight/3);
				topTraIma = Math.round(screenHeight/3);
				topBleIma = Math.round(screenHeight/3);

				leftGriIma = (int) Math.round(screenWidth*0.6 - (inifGriWidth*1.5 + (screenWidth*0.015)));
				leftTraIma = (int) Math.round(screenWidth*0.6 - (inifGriWidth/2));
				leftBleIma = (int) Math.round(screenWidth*0.6 + (inifGriWidth*0.5 + (screenWidth*0.015)));
			}
			
			// Layout del bottone contestuale
			paramsIma.height = inifImaSize;
			paramsIma.width = inifImaSize;
			
			// Layout dei tre bottoni
			paramsGri.height = inifGriHeight;
			paramsTra.height = inifGriHeight;
			paramsBle.height = inifGriHeight;
			
			paramsGri.width = inifGriWidth;
			paramsTra.width = inifGriWidth;
			paramsBle.width = inifGriWidth;
	
			// Posizionamento del bottone contestuale
			paramsIma.setMargins(leftInfoIma, topInfoIma, 0, 0);
			
			// Posizionamento dei tre bottoni
			paramsGri.setMargins(leftGriIma, topGriIma, 0, 0);
			paramsTra.setMargins(leftTraIma, topTraIma, 0, 0);
			paramsBle.setMargins(leftBleIma, topBleIma, 0, 0);
			
		
			// Posizionamento dei bottoni
			startButton.setLayoutParams(paramsGri);
			
			statusButton.setLayoutParams(paramsTra);
		
			exitButton.setLayoutParams(paramsBle);
			
			infoButton.setLayoutParams(paramsIma);
			
			// First start: the source language has to be chosen
			if (prefs.getString("ling1", "no").equals("no")){
				startButton.setVisibility(View.GONE);
				statusButton.setVisibility(View.GONE);
				exitButton.setVisibility(View.GONE);
				infoButton.setVisibility(View.GONE);
				languageButton.setVisibility(View.GONE);
				
				languageSetupDialog = new AlertDialog.Builder(this);
				languageSetupDialog.setCancelable(false);
				languageSetupDialog.setTitle(getResources().getText(R.string.lingua_ling1));
				// As at every VocabDatabase use in this class, initCategoriesIfEmpty runs before
				// any read; an SQLException is printed and rethrown.
				try {
			        database.initCategoriesIfEmpty();
				} catch (SQLException e) {
					 e.printStackTrace();
					 throw e;
				}
				String[] langMenuNames = database.getLanguageNames();
				// The names are already read, so the store is closed before the list is shown.
				database.close();
				languageSetupDialog.setItems(langMenuNames, new Language1Listener(this, langMenuNames));
				languageSetupDialog.create();
				languageSetupDialog.show();
			}
			else{
				targetLanguage = prefs.getString("ling2", "no");
				sourceLanguage = prefs.getString("ling1", "no");
				
				// While "db" is true, which is its default, CaricaActivity is started and the rest
				// of this setup is skipped.
				if (prefs.getBoolean("db", true)){
					startActivity(new Intent(getApplicationContext(), CaricaActivity.class));
				}
				else{
		// Centro linguistico
		
			handler = new Handler();
			
			// showLoadingDialog also starts the DatabaseOpenThread, so the dialog is up before the
			// background and flag are set.
			showLoadingDialog();
			setMainBackground();
			setLanguageFlag(prefs.getString("ling2", "no"));
			
			
			languageUnset = false;
			
			// With a source but no target language, the buttons are hidden and the target list is
			// shown straight away; languageUnset records this case.
			if (prefs.getString("ling2", "no").equals("no") == true){
				languageUnset = true;
				startButton.setVisibility(View.GONE);
				statusButton.setVisibility(View.GONE);
				exitButton.setVisibility(View.GONE);
				infoButton.setVisibility(View.GONE);
				languageButton.setVisibility(View.GONE);
				showLanguageDialog();
			}
			else{
				startButton.setVisibility(View.VISIBLE);
				statusButton.setVisibility(View.VISIBLE);
				exitButton.setVisibility(View.VISIBLE);
				infoButton.setVisibility(View.VISIBLE);
				languageButton.setVisibility(View.VISIBLE);			
			}
		

			// A new WordDatabase replaces the one made at field initialisation and is opened here;
			// an SQLException is printed and rethrown.
			gameStore = new WordDatabase(this);
			try {
					gameStore.openDatabase();
			}   catch (SQLException e) {
				    e.printStackTrace();
				    throw e;
			}
				}
			}
	}
	
	
	@Override
	public void onClick(View v) {
		// Each tap is routed by view id; only the start button touches the stores.
		switch (v.getId()) {
			// When User taps on INIZIA button
				case R.id.but_inizia:
					try {
				        database.initCategoriesIfEmpty();
					} catch (SQLException e) {
						 e.printStackTrace();
						 throw e;
					}
					try {
				        gameStore.openDatabase();
					} catch (SQLException e) {
						  e.printStackTrace();
						  throw e;
					}
					targetLanguage = prefs.getString("ling2", "no");
					sourceLanguage = prefs.getString("ling1", "no");
					// A "pause" table means a game was saved mid-round. If dati_mostrati is true,
					// that save is discarded (the pair's _temp table and pause are dropped and the
					// flag reset) and the tap is repeated; with pause gone, the second pass takes
					// the new-game branch. Otherwise the player is asked whether to resume, with
					// the pause date appended to the message.
					if(gameStore.tableExists("pause")==true){
						if(prefs.getBoolean("dati_mostrati", false)==true){
							gameStore.dropTable(sourceLanguage + "_" + targetLanguage + "_temp");
							gameStore.dropTable("pause");
							prefsEditor.putBoolean("dati_mostrati", false);
							prefsEditor.commit();
							startButton.performClick();
						}
						else{
						resumeDialog.setMessage(getResources().getText(R.string.adb_partita_ripresa_message) + gameStore.getPauseDate());
						resumeDialog.create();
						resumeDialog.show();
						}
					}
					else{
						// New game: dati_mostrati is reset and any leftover _temp table for the
						// pair, such as ita_eng_temp, is dropped before categories are listed.
						prefsEditor.putBoolean("dati_mostrati", false);
						prefsEditor.commit();
						if(gameStore.tableExists(sourceLanguage + "_" + targetLanguage + "_temp")==true){
							gameStore.dropTable(sourceLanguage + "_" + targetLanguage + "_temp");
						}
					categories = database.getCategories();
					displayItems = new String[categories.length];
					
					// This pair has a progress table, so each entry reads "name (learned/total)".
					// Entry 0 gets the sum of learned words over entries 1..n-1: learned counts of
					// 3 and 5 give "(8/…)". Its total is the count of categories[0].
					if(gameStore.tableExists(sourceLanguage + "_" + targetLanguage)){
						int count = 0;
						for(int i=1; i<displayItems.length; i++){
							displayItems[i] = categories[i] + " ("+gameStore.countLearnedInCategory(categories[i], sourceLanguage, targetLanguage)+"/"+ database.getWordCountForCategory(categories[i]) +")";
							count = count + gameStore.countLearnedInCategory(categories[i], sourceLanguage, targetLanguage);
						}
						displayItems[0] = categories[0] + " ("+ count +"/"+ database.getWordCountForCategory(categories[0]) +")";
					}
					else{
						// Without a progress table for the pair, VocabDatabase returns the labels
						// already formatted.
						displayItems =  database.getCategoriesWithCounts();
					}
					checkedItems = new boolean[categories.length];
					for(int i=0; i<categories.length; i++){
						checkedItems[i] = false;
				    	}
						// selectedItems now refers to the same array, not a copy, so a box ticked
						// through either name shows through the other; every box starts unchecked.
						selectedItems = checkedItems;
						
						// SCELTA DEL CAPITOLO
					    chapterDialog = new AlertDialog.Builder(this);  
					    chapterDialog.setTitle(getResources().getText(R.string.adb_scelta_title));  
					    // ChoiceCheckListener receives check changes and ImparaLaunchListener
					    // handles the positive button; both are given this activity.
					    chapterDialog.setMultiChoiceItems(displayItems, checkedItems, new ChoiceCheckListener(this));
					    chapterDialog.setPositiveButton(getResources().getText(R.string.prosegui_min), new ImparaLaunchListener(this));
					   	chapterDialog.create();
					   	chapterDialog.show();
					   	
					   	// proDialog is shown after the chapter dialog, so it appears on top of it;
					   	// both stores are then closed while the dialogs stay open.
					   	proDialog .show();
						database.close();
						gameStore.close();
					  }
						// FINE DEL CODICE PER LA SCELTA DEL CAPITOLO			
				break;
				case R.id.but_situazione:
					Intent myIntentCau = new Intent(getApplicationContext(), RisultatiActivity.class);
					startActivity(myIntentCau);
				break;
				case R.id.but_uscita:
					// Exit, like Back, moves the task to the background instead of finishing the
					// activity.
					moveTaskToBack(true);
				break;
				case R.id.im_but_info:
					Intent myIntentInf = new Intent(getApplicationContext(), InfoActivity.class);
					startActivity(myIntentInf);
				break;
				case R.id.im_but_lingua2:
					showLanguageDialog();
				break;
			}
		}
	
	
	/*-----------------------------------------------*/
	
	
		public void showLanguageDialog(){
			try {
		        database.initCategoriesIfEmpty();
			} catch (SQLException e) {
				 e.printStackTrace();
				 throw e;
			}
			// Builds the target list from all language names minus the one for sourceLanguage,
			// keeping the original order.
			String[] langMenuNamesTemp = database.getLanguageNames();
			// Sized one less than the full list, so exactly one name has to match the source: with
			// four names, one of which matches, the other three fill it.
			String[] langMenuNames = new String [langMenuNamesTemp.length -1];
			int count = 0;
			for (int i = 0; i<langMenuNamesTemp.length; i++)
			{
				if (langMenuNamesTemp[i].equals(database.getLanguageName(sourceLanguage))==false){
					langMenuNames[count] = langMenuNamesTemp[i];
					count ++;
				}
			}
			database.close();
			
			languageDialog = new AlertDialog.Builder(this);  
			languageDialog.setTitle(getResources().getText(R.string.adb_lingua_title));  
			// The listener is given the same filtered array that the dialog shows.
			languageDialog.setItems(langMenuNames, new Language2Listener(this, langMenuNames));
			languageDialog.create();
			languageDialog.show();
		}
	
	
	/*-----------------------------------------------*/
	
	
		public void setLanguageFlag(String language){
			
			// Places the flag button at the top right. At 480x800 portrait it is 130x96 px, top
			// 48, left 480 - 130 - 12 = 338; in both orientations the right inset is 1.5% of the
			// height.
			RelativeLayout.LayoutParams paramsIma = new RelativeLayout.LayoutParams(10, 10);
			int inifImaWidth;
			int topIma;
			int leftIma;
			int inifImaHeight;
			
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				inifImaWidth = (int) Math.round(screenWidth*0.27);
				inifImaHeight = (int) Math.round(screenHeight*0.12);
				topIma = (int) Math.round(screenHeight*0.06);
				leftIma = screenWidth - inifImaWidth - (int) Math.round(screenHeight*0.015);
			}
			else{
				inifImaWidth = (int) Math.round(screenWidth*0.2);
				inifImaHeight = (int) Math.round(screenHeight*0.2);
				topIma = (int) Math.round(screenHeight*0.03);
				leftIma = screenWidth - inifImaWidth - (int) Math.round(screenHeight*0.015);
			}
			
			paramsIma.height = inifImaHeight;
			paramsIma.width = inifImaWidth;
			paramsIma.topMargin = topIma;
			paramsIma.leftMargin= leftIma;
			
			languageButton.setLayoutParams(paramsIma);
			
			// Codes with no matching image, including the unset value "no", get def_flag.
			if (language.equals("ita")){
				languageButton.setBackgroundResource(R.drawable.ita_flag);
			}
			else if(language.equals("eng")){
				languageButton.setBackgroundResource(R.drawable.eng_flag);
			}
			else if(language.equals("fra")){
				languageButton.setBackgroundResource(R.drawable.fra_flag);
			}
			else if(language.equals("spa")){
				languageButton.setBackgroundResource(R.drawable.spa_flag);
			}
			else if(language.equals("ger")){
				languageButton.setBackgroundResource(R.drawable.ger_flag);
			}
			else if(language.equals("por")){
				languageButton.setBackgroundResource(R.drawable.por_flag);
			}
			else if(language.equals("cin")){
				languageButton.setBackgroundResource(R.drawable.cin_flag);
			}
			else if(language.equals("jap")){
				languageButton.setBackgroundResource(R.drawable.jap_flag);
			}
			else if(language.equals("cor")){
				languageButton.setBackgroundResource(R.drawable.cor_flag);
			}
			else if(language.equals("ara")){
				languageButton.setBackgroundResource(R.drawable.ara_flag);
			}
			else if(language.equals("gre")){
				languageButton.setBackgroundResource(R.drawable.gre_flag);
			}
			else if(language.equals("hin")){
				languageButton.setBackgroundResource(R.drawable.hin_flag);
			}
			else if(language.equals("rus")){
				languageButton.setBackgroundResource(R.drawable.rus_flag);
			}
			else if(language.equals("tai")){
				languageButton.setBackgroundResource(R.drawable.tai_flag);
			}
			else{
				languageButton.setBackgroundResource(R.drawable.def_flag);
			}
			
		}
		
		
		/*---------------------------------------------------*/
		
		
	public void setMainBackground(){
		// Requests a garbage collection before a full-window background image is loaded.
		System.gc();
		
		prefs = getSharedPreferences("set language", Context.MODE_PRIVATE);
		// Reads ling2 from preferences again rather than from the fields. Codes ita, eng, fra,
		// spa, ger and por each have their own image per orientation; cin, jap, cor, ara, gre,
		// hin, rus and tai share one; any other value, including "no", leaves the window
		// background unchanged.
		String language = prefs.getString("ling2", "no");
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			if(language.equals("ita")){
				getWindow().setBackgroundDrawableResource(R.drawable.ita_main_port);
			}
			else if(language.equals("eng")){
				getWindow().setBackgroundDrawableResource(R.drawable.eng_main_port);
			}
			else if(language.equals("fra")){
				getWindow().setBackgroundDrawableResource(R.drawable.fra_main_port);
			}
			else if(language.equals("spa")){
				getWindow().setBackgroundDrawableResource(R.drawable.spa_main_port);
			}
			else if(language.equals("ger")){
				getWindow().setBackgroundDrawableResource(R.drawable.ger_main_port);
			}
			else if(language.equals("por")){
				getWindow().setBackgroundDrawableResource(R.drawable.por_main_port);
			}
			else if(language.equals("cin")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_port);
			}
			else if(language.equals("jap")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_port);
			}
			else if(language.equals("cor")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_port);
			}
			else if(language.equals("ara")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_port);
			}
			else if(language.equals("gre")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_port);
			}
			else if(language.equals("hin")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_port);
			}
			else if(language.equals("rus")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_port);
			}
			else if(language.equals("tai")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_port);
			}
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			prefs = getSharedPreferences("set language", Context.MODE_PRIVATE);		
			if(language.equals("ita")){
				getWindow().setBackgroundDrawableResource(R.drawable.ita_main_land);
			}
			else if(language.equals("eng")){
				getWindow().setBackgroundDrawableResource(R.drawable.eng_main_land);
			}
			else if(language.equals("fra")){
				getWindow().setBackgroundDrawableResource(R.drawable.fra_main_land);
			}
			else if(language.equals("spa")){
				getWindow().setBackgroundDrawableResource(R.drawable.spa_main_land);
			}
			else if(language.equals("ger")){
				getWindow().setBackgroundDrawableResource(R.drawable.ger_main_land);
			}
			else if(language.equals("por")){
				getWindow().setBackgroundDrawableResource(R.drawable.por_main_land);
			}
			else if(language.equals("cin")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_land);
			}
			else if(language.equals("jap")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_land);
			}
			else if(language.equals("cor")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_land);
			}
			else if(language.equals("ara")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_land);
			}
			else if(language.equals("gre")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_land);
			}
			else if(language.equals("hin")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_land);
			}
			else if(language.equals("rus")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_land);
			}
			else if(language.equals("tai")){
				getWindow().setBackgroundDrawableResource(R.drawable.all_main_land);
			}
		}
	}
	
	
	/*---------------------------------------------------*/
	
	
	private void showLoadingDialog(){ 
		// The progress dialog cannot be cancelled; it is kept in loadingDialog, and the thread
		// started after it is given this activity.
		loadingDialog = new ProgressDialog(this); 
		loadingDialog.setMessage(getResources().getText(R.string.pd_title)); 
		loadingDialog.setCancelable(false); 
		loadingDialog.show(); 
		new DatabaseOpenThread(this).start();
	}
	
	
	/*---------------------------------------------------*/
	
	
	@Override
    public void onBackPressed() {
		moveTaskToBack(true);
    }
	
	
	/*---------------------------------------------------*/
	
	
	@Override
	protected void onRestart() {
	    super.onRestart();
	}
	
	
	/*---------------------------------------------------*/
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // EasyTracker start and stop are paired in onStart and onStop.
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	
	/*---------------------------------------------------*/
	
	@Override
	protected void onResume() {
	  super.onResume();
	}
	
	
	/*---------------------------------------------------*/
	
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Only the vocabulary store is closed on pause; gameStore stays open until onDestroy.
	    if(database!= null){
	    	database.close();
	    }
	}
	
	
	/*---------------------------------------------------*/
	
	
	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	
	/*---------------------------------------------------*/
	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    gameStore.close();
	    System.gc();
	}
	
	
	/*---------------------------------------------------*/
	
	
	public void clearSavedGames(){
	
		try {
	        database.initCategoriesIfEmpty();
		} catch (SQLException e) {
			 e.printStackTrace();
			 throw e;
		}
		try {
	        gameStore.openDatabase();
		} catch (SQLException e) {
			  e.printStackTrace();
			  throw e;
		}
	
		// Each unordered pair of codes is visited once, and both directions plus their _temp
		// tables are dropped: codes ita, eng and fra give pairs ita/eng, ita/fra and eng/fra, so
		// up to 12 tables. With fewer than two codes the loops do nothing.
		String [] langCodes = database.getLanguageCodes();
		
		// Any paused game is dropped as well, whatever pair it belongs to.
		if(gameStore.tableExists("pause")==true){
			gameStore.dropTable("pause");
		}
		
		for(int i=0; i<langCodes.length-1; i++){
			for(int j=(i+1); j<langCodes.length; j++){
				String localSource1 = langCodes[i] + "_" +langCodes[j];
				String localSource2 = langCodes[j] + "_" +langCodes[i];
				if(gameStore.tableExists(localSource1)==true){
					gameStore.dropTable(localSource1);
				}
				if(gameStore.tableExists(localSource1.concat("_temp"))==true){
					gameStore.dropTable(localSource1.concat("_temp"));
				}
				if(gameStore.tableExists(localSource2)==true){
					gameStore.dropTable(localSource2);
				}
				if(gameStore.tableExists(localSource2.concat("_temp"))==true){
					gameStore.dropTable(localSource2.concat("_temp"));
				}
			}
		}
		
		// Both stores are closed before control returns to onCreate.
		database.close();
		gameStore.close();
	}

	
	/*---------------------------------------------------*/
	
	
	public void migrateSavedGames(){
		
		try {
	        database.initCategoriesIfEmpty();
		} catch (SQLException e) {
			 e.printStackTrace();
			 throw e;
		}
		try {
	        gameStore.openDatabase();
		} catch (SQLException e) {
			  e.printStackTrace();
			  throw e;
		}
	
		// Visits the same tables as clearSavedGames but keeps them. For each table that exists
		// (both directions and their _temp copies), each language's column values are passed to
		// database.filterMissingWords for that language, and the words it returns are deleted from
		// the table. The pause table is not touched.
		String [] langCodes = database.getLanguageCodes();
		
		for(int i=0; i<langCodes.length-1; i++){
			for(int j=(i+1); j<langCodes.length; j++){
				String localSource1 = langCodes[i] + "_" +langCodes[j];
				String localSource2 = langCodes[j] + "_" +langCodes[i];
				if(gameStore.tableExists(localSource1)==true){
					// The second argument is the language code for that side of the pair, so each
					// table is processed once for langCodes[i] and once for langCodes[j].
					String [] temp1Col1 = gameStore.getColumnValues(localSource1, langCodes[i]);
					String [] newTemp1Col1 = database.filterMissingWords(temp1Col1, langCodes[i]);
					gameStore.deleteWords(newTemp1Col1, localSource1 , langCodes[i]);
				
					String [] temp2Col1 = gameStore.getColumnValues(localSource1, langCodes[j]);
					String [] newTemp2Col1 = database.filterMissingWords(temp2Col1, langCodes[j]);
					gameStore.deleteWords(newTemp2Col1, localSource1 , langCodes[j]);
				}
				if(gameStore.tableExists(localSource1.concat("_temp"))==true){
					String [] temp1Col1 = gameStore.getColumnValues(localSource1.concat("_temp"), langCodes[i]);
					String [] newTemp1Col1 = database.filterMissingWords(temp1Col1, langCodes[i]);
					gameStore.deleteWords(newTemp1Col1, localSource1.concat("_temp") , langCodes[i]);
				
					String [] temp2Col1 = gameStore.getColumnValues(localSource1.concat("_temp"), langCodes[j]);
					String [] newTemp2Col1 = database.filterMissingWords(temp2Col1, langCodes[j]);
					gameStore.deleteWords(newTemp2Col1, localSource1.concat("_temp") , langCodes[j]);
				}
				if(gameStore.tableExists(localSource2)==true){
					String [] temp1Col1 = gameStore.getColumnValues(localSource2, langCodes[i]);
					String [] newTemp1Col1 = database.filterMissingWords(temp1Col1, langCodes[i]);
					gameStore.deleteWords(newTemp1Col1, localSource2 , langCodes[i]);
				
					String [] temp2Col1 = gameStore.getColumnValues(localSource2, langCodes[j]);
					String [] newTemp2Col1 = database.filterMissingWords(temp2Col1, langCodes[j]);
					gameStore.deleteWords(newTemp2Col1, localSource2 , langCodes[j]);
				}
				if(gameStore.tableExists(localSource2.concat("_temp"))==true){
					String [] temp1Col1 = gameStore.getColumnValues(localSource2.concat("_temp"), langCodes[i]);
					String [] newTemp1Col1 = database.filterMissingWords(temp1Col1, langCodes[i]);
					gameStore.deleteWords(newTemp1Col1, localSource2.concat("_temp") , langCodes[i]);
				
					String [] temp2Col1 = gameStore.getColumnValues(localSource2.concat("_temp"), langCodes[j]);
					String [] newTemp2Col1 = database.filterMissingWords(temp2Col1, langCodes[j]);
					gameStore.deleteWords(newTemp2Col1, localSource2.concat("_temp") , langCodes[j]);
				}
				
			}
		}
		
		// Both stores are closed, as in clearSavedGames, before control returns to onCreate.
		database.close();
		gameStore.close();
	}

}
