/*
 * Shows the information screen: onCreate sizes a header band, a footer band and a scroll area from
 * the display size, opens both databases, and builds one message from string resources, the app
 * version, the stored language and database counts. Clicks open a three-item menu dialog, a share
 * chooser, MainActivity, or a multi-choice category dialog whose arrays are rebuilt from the
 * database on each click. The category dialog's check and confirm listeners receive this activity.
 * Analytics tracking runs between onStart and onStop, and onDestroy closes both database helpers.
 */
package lorvirel.words.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import app.data.VocabDatabase;
import app.data.WordDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

public class InfoActivity extends Activity implements View.OnClickListener	{

	private ImageButton okButton;
	private ImageButton shareButton;
	private ImageButton menuButton;
	private ImageButton categoriesButton;
	private TextView titleView;
	private TextView infoView;
	private TextView footerView;
	private ScrollView scrollView;
	private String infoMessage;
	private AlertDialog.Builder menuDialog;
	

	/**
	 * Raw display size in pixels, read once in onCreate; every layout position below is derived
	 * from these two values.
	 */
	private int screenWidth, screenHeight;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	Typeface typeface;

	VocabDatabase database;
	WordDatabase gameStore;

	/**
	 * Category data from the database; the selection arrays below hold one extra leading slot for
	 * the ordered-list entry.
	 */
	private String[] categoryNames;
	private String[] categoryDescriptions;
	String[] selectionNames;
	private String[] categoryLabels;
	private boolean[] selectionStates;
	
	/**
	 * Set to the very same array as selectionStates, not a copy, so the dialog's checked states
	 * are seen through either field.
	 */
	boolean[] selectedItems;
	AlertDialog.Builder selectionDialog;
	AlertDialog.Builder shareDialog;
	AlertDialog.Builder infoDialog;
	AlertDialog.Builder languageDialog;
	
	String[] wordNames;
	String[] selectedCategories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		preferences = getSharedPreferences("set language", Context.MODE_PRIVATE);
		editor=preferences.edit();
		
		infoMessage = "";
		setContentView(R.layout.info);

		okButton = (ImageButton) findViewById(R.id.but_ok_info);
		shareButton = (ImageButton) findViewById(R.id.but_condividi);
		menuButton = (ImageButton) findViewById(R.id.but_menu);
		categoriesButton = (ImageButton) findViewById(R.id.but_parole_categorie);

		okButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		categoriesButton.setOnClickListener(this);

		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/alamain.ttf");

		titleView = (TextView) findViewById(R.id.tv_info);
		infoView = (TextView) findViewById(R.id.tv_text_info);
		footerView = (TextView) findViewById(R.id.tv_footer_info);
		scrollView = (ScrollView) findViewById(R.id.sv);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		int viewWidth;
		int viewHeight;
		int buttonSize;
		int buttonMargin;

		String noteText;

		// #############portrait#################	
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
		
			// Example, portrait 480x800: viewHeight 80, buttonMargin 16, buttonSize 80-32 = 48, so
			// a button leaves 16 px above and below it inside its band.
			viewWidth = screenWidth;
			viewHeight = (int) (screenHeight * 0.1);
			buttonSize = viewHeight -(viewHeight/5)*2;
			buttonMargin = viewHeight/5;

			// noteText is only measured by fitTextSize to pick the title size; this code never
			// puts it on screen.
			noteText ="Words (Version 1.3) is set to english";

		}
		else{

			// #############landscape#################

			viewWidth = screenWidth;
			// Landscape takes 14 percent of the height instead of 10; button size and margin
			// follow the same 3/5 and 1/5 split.
			viewHeight = (int)(screenHeight* 0.14);
			buttonSize =viewHeight -(viewHeight/5)*2;
			buttonMargin = viewHeight/5;
			
			noteText ="Words (Version 1.3) is set to english if you made a mistake";

		}


		// header text-----------------------------------------
		RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(10, 10);
		menuParams.height = viewHeight;
		menuParams.width = viewWidth;
		menuParams.setMargins(0, 0, 0, 0);
		infoView.setLayoutParams(menuParams);

		// menu button-----------------------------------------
		RelativeLayout.LayoutParams menuBParams = new RelativeLayout.LayoutParams(10, 10);
		menuBParams.height = buttonSize;
		menuBParams.width = buttonSize;
		// Top margin (viewHeight/2)-(buttonSize/2) centres the button in the header band: 40-24 =
		// 16 in the portrait example.
		menuBParams.setMargins(0, (viewHeight/2)-(buttonSize/2), 0, 0);
		menuButton.setLayoutParams(menuBParams);

		// categories button-----------------------------------------
		RelativeLayout.LayoutParams categoriesB = new RelativeLayout.LayoutParams(10, 10);

		categoriesB.height = buttonSize;
		// A third of the screen wide, inset by buttonMargin on the left and vertically centred in
		// the footer band like the OK button.
		categoriesB.width = viewWidth/3;
		categoriesB.setMargins(buttonMargin, screenHeight-viewHeight/2-(buttonSize/2), 0, 0);
		categoriesButton.setLayoutParams(categoriesB);

		// shareButton-----------------------------------------
		RelativeLayout.LayoutParams shareBParams = new RelativeLayout.LayoutParams(10, 10);
		shareBParams.height = buttonSize;
		shareBParams.width = buttonSize;
		// Left edge screenWidth-viewHeight+buttonMargin puts the button in the right-most
		// viewHeight-wide square: 480-80+16 = 416, ending at 464 with 16 px to spare.
		shareBParams.setMargins(screenWidth-viewHeight+buttonMargin, viewHeight/2-(buttonSize/2), 0, 0);
		shareButton.setLayoutParams(shareBParams);

		// ok button-----------------------------------------
		RelativeLayout.LayoutParams okBParams = new RelativeLayout.LayoutParams(10, 10);
		okBParams.height = buttonSize;
		okBParams.width = buttonSize;
		// Same x as the share button but centred in the footer band: 800-40-24 = 736 in the
		// portrait example.
		okBParams.setMargins(buttonMargin+(screenWidth-viewHeight), screenHeight-viewHeight/2-(buttonSize/2), 0, 0);
		okButton.setLayoutParams(okBParams);

		// footerTextView-----------------------------------------
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(10, 10);
		footerParams.height = viewHeight;
		footerParams.width = viewWidth;
		footerParams.setMargins(0, screenHeight-viewHeight, 0, 0);
		footerView.setLayoutParams(footerParams);

		// scrollView-----------------------------------------
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(10, 10);
		// The scroll area fills what is left between header and footer: 800-160 = 640 px tall.
		scrollParams.height = screenHeight - (viewHeight*2);
		scrollParams.width = screenWidth;
		scrollParams.setMargins(0, viewHeight, 0, 0);

		scrollView.setLayoutParams(scrollParams);
		// The title size is fitted to the screen width and the scroll area's height, using
		// noteText as the sample rather than infoMessage.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fitTextSize(noteText, screenWidth,screenHeight - (viewHeight*2)));

		shareDialog=new AlertDialog.Builder(this);
		infoDialog=new AlertDialog.Builder(this);
		languageDialog=new AlertDialog.Builder(this);
		
		database=new VocabDatabase(this);
		gameStore=new WordDatabase(this);

		try{
			
			// Creates category data if there is none; a SQLException is printed and rethrown, so
			// onCreate stops there.
			database.initCategoriesIfEmpty();

		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}

		String versione="";
		try {
			// If the package lookup fails, versione stays empty and the message carries no version
			// number.
			versione = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	

		String[] lingue=database.getLanguageNames();
		String lingueAknown ="";
		// Joins the names with commas: for [A, B, C], A comes first, the loop adds B, and the last
		// step adds C, giving "A, B, C"; a single name gets nothing after it. lingue[0] is read
		// unconditionally, so an empty array throws here.
		lingueAknown += "".concat(lingue[0]);

		for (int i=1; i<lingue.length-1;i++){

			lingueAknown +=", ".concat(lingue[i]);
		}
		
		if (lingue.length > 1) lingueAknown +=", ".concat(lingue[lingue.length-1]);

		String lingueDisponibili=""+lingue.length;
		String databaseVersion=""+database.getDatabaseVersion();

		String categorieDisponibili=""+database.getCategoryCount();
		String paroleDisponibili=""+database.getFirstCategoryWordCount();

		// Concatenated in a fixed order: app name, language text, version, the "lingua1"
		// preference (or "no" when unset), database version, language count and names, category
		// count, then the first category's word count.
		infoMessage=getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.inf_lingua)+
				" "+versione+getResources().getString(R.string.inf_lingua_0)+preferences.getString("lingua1","no")+getResources().getString(R.string.inf_lingua_1)+
				getResources().getText(R.string.testo1)+" "+databaseVersion+getResources().getText(R.string.testo1_2)+
				" "+lingueDisponibili+" "+
				getResources().getText(R.string.testo1_3)+" "+lingueAknown+getResources().getText(R.string.testo2)+
				" "+categorieDisponibili+" "+getResources().getText(R.string.testo3)+" "+paroleDisponibili+" "+getResources().getText(R.string.testo4);		
		
		titleView.setText(infoMessage+"\n");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.but_menu:

			
			    // Item order fixes the index passed to InfoMenuListener: 0 change language, 1
			    // contact, 2 upgrade.
			    String[] items = new String[] {getResources().getString(R.string.cambia_lingua), getResources().getString(R.string.contattaci), getResources().getString(R.string.upgrade)};
				menuDialog= new AlertDialog.Builder(InfoActivity.this);
				menuDialog.setItems(items, new InfoMenuListener(this));
				menuDialog.create();
				menuDialog.show();		
			break;

	
		case R.id.but_condividi:
			
			// Plain-text send intent with the app name as subject and a store search link as body;
			// the chooser lets the user pick the target app.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
			share.putExtra(Intent.EXTRA_TEXT,"http://play.google.com/store/search?q=examplestudio");
			startActivity(Intent.createChooser(share,getResources().getString(R.string.share)));
			
			break;
				
			case R.id.but_ok_info:
				// ########################
				// ok per andare a pagina principale
				// ########################

				Intent intent = new Intent(
						getApplicationContext(),
						MainActivity.class);
				// The database is closed before leaving, but this activity is not finished here,
				// and onDestroy calls close on it again later.
				database.close();
				startActivity(intent);
				break;
			// 	########################
			// parole della categoria scelta
			// ########################
				
				case R.id.but_parole_categorie:
					// Everything below is rebuilt on each click, so the dialog is built from the
					// database's current contents.
					database.initCategoriesIfEmpty();
				
					categoryNames=database.getCategories();
					categoryDescriptions=database.getCategoriesWithCounts();
					
					// Index 0 is an extra ordered entry whose label carries the first category's
					// word count, and categories shift up by one. Example with categories Food,
					// Home: selectionNames is ["", Food, Home] and all three states start false.
					selectionNames=new String[categoryNames.length+1];
					// The label array's length follows categoryDescriptions while the loop runs
					// over categoryNames, so categoryDescriptions must have at least as many
					// entries as categoryNames.
					categoryLabels=new String[categoryDescriptions.length+1];
					selectionStates=new boolean[categoryNames.length+1];
					
					selectionNames[0]="";					
					categoryLabels[0]=getResources().getText(R.string.ordine)+" ("+Integer.toString(database.getFirstCategoryWordCount())+")";					
					selectionStates[0]=false;
					
					for (int i=0; i<selectionStates.length-1;i++){
						
						selectionNames[i+1]=categoryNames[i];						
						categoryLabels[i+1]=categoryDescriptions[i];						
						selectionStates[i+1]=false;
		
					}				
		
					selectedItems=selectionStates;
		
					selectionDialog=new AlertDialog.Builder(this);
					selectionDialog.setTitle(getResources().getText(R.string.adb_scelta_title));
					// Both listeners get this activity; selectionNames and selectedItems are
					// package-visible, so classes in this package can read the choices through it.
					selectionDialog.setMultiChoiceItems(categoryLabels, selectionStates, new WordCheckListener(this));
					selectionDialog.setPositiveButton(getResources().getText(R.string.prosegui_min), new WordSelectListener(this));		
		
					selectionDialog.create();
					selectionDialog.show();		
		
					break;	
					
		}
	}

	/**
	 * Tries integer pixel sizes from 10 to 249 with a default Paint. The first size whose text
	 * width passes 90 percent of the box width gives the width limit i-1, and the first whose
	 * ascent plus descent passes 90 percent of the height gives the height limit. A limit never
	 * reached becomes 250, and the smaller limit is returned. Example: width first exceeds at 31
	 * and height never does, so 30 is returned.
	 */
	int fitTextSize(String text, float textViewWidth, float textViewHeight) {
		int textSizeWidth = 0;
		int textSizeHeight = 0;
		int maxTextSize = 250;
		Rect myRect = new Rect();

		for (int i = 10;i < maxTextSize;i++) {

			Paint myPaint = new Paint();
			myPaint.setTextSize(i);
			myPaint.setStyle(Paint.Style.FILL);

			myPaint.getTextBounds(text, 0, text.length(), myRect);

			// With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so these are the
			// measured pixels as floats.
			float textWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, myRect.width(), getResources().getDisplayMetrics());
			// Line height comes from font metrics only, so it is the same for any text at a given
			// size.
			float textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, Math.abs(myPaint.ascent()) + Math.abs(myPaint.descent()), getResources().getDisplayMetrics());

			if (textWidth > textViewWidth * 0.9 &&textSizeWidth == 0){
				textSizeWidth = i - 1;
			}
	
			if (textHeight > textViewHeight * 0.9 &&textSizeHeight == 0){
				textSizeHeight = i - 1;
			}
	
			// Stops once both limits are found, since later sizes cannot change them.
			if (textSizeWidth != 0 &&textSizeHeight != 0){
				break;
			}		}

		if (textSizeWidth == 0){
			textSizeWidth = maxTextSize;
		} if (textSizeHeight == 0){
			textSizeHeight = maxTextSize;
		}

		return textSizeWidth < textSizeHeight ? textSizeWidth : textSizeHeight;
	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the activityStop call in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
 
    }

	@Override
	protected void onPause() {
		super.onPause();
	}
		
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes both helpers created in onCreate; database may already have been closed by the OK
		// button.
		database.close();
		gameStore.close();
	}

}
