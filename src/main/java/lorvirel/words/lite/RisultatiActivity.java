/*
 * Shows the stored report of failed words for the current language pair and lets the user either
 * clear it or go back to MainActivity. onCreate reads the pair from the "set language"
 * preferences, builds two dialog builders and a toast, and sizes each view by hand from the
 * display size. It then picks a font size with fitTextSize, opens WordDatabase, fills the report
 * text, and closes the database before onCreate returns. onClick sends the OK button to
 * MainActivity and the clear button to a confirmation dialog whose two buttons both use
 * ResetConfirmListener.
 */
package lorvirel.words.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import app.data.WordDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

public class RisultatiActivity extends Activity implements View.OnClickListener {
	private Button okButton;

	private Button clearMemoryButton;
	private TextView pagellaText;
	/**
	 * Built with this activity as its context when the instance is constructed, before onCreate
	 * runs; it is only opened and closed inside onCreate.
	 */
	WordDatabase database=new WordDatabase(this);
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	String language1;
	String language2;
	private Typeface typeface ;
	private TextView pagellaBodyText;
	private TextView footerText;
	private ScrollView scrollView;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Kept as fields so onClick can show clearMemoryDialog later; readReportDialog is shown only
	 * on the first visit.
	 */
	AlertDialog.Builder readReportDialog,clearMemoryDialog;
	Toast toast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This preferences file holds the language pair under ling1/ling2 and the pagella_prima
		// first-visit flag.
		preferences=getSharedPreferences("set language", Context.MODE_PRIVATE);
		editor=preferences.edit();
		 setContentView(R.layout.risultati);
		 okButton = (Button) findViewById(R.id.but_ok);
		 clearMemoryButton=(Button) findViewById(R.id.but_svuota_mem);
		 pagellaText=(TextView) findViewById(R.id.tv_pagella);
		 footerText=(TextView) findViewById(R.id.tv_footer_pagella);
		okButton.setOnClickListener(this);
		clearMemoryButton.setOnClickListener(this);
	
		pagellaBodyText=(TextView) findViewById(R.id.tv_text_pagella);
		scrollView=(ScrollView) findViewById(R.id.sv);
		language1=preferences.getString("ling1","errore lingua 1");
		language2=preferences.getString("ling2","errore lingua 2");
		//Impostiamo il tipo di carattere speciale
		typeface=Typeface.createFromAsset(getAssets(),"fonts/alamain.ttf");//creiamo un tipo di carattere da caricare nei text view
		//Costruzione delle dialog boxes
		readReportDialog=new AlertDialog.Builder(this);
		readReportDialog.setTitle(getResources().getText(R.string.adb_title_leggere_pagella));
		readReportDialog.setMessage(getResources().getText(R.string.adb_leggere_pagella));
		
		readReportDialog.setPositiveButton(getResources().getText(R.string.ok), new RisultatiNoOpListener(this));
		readReportDialog.create();
		
		clearMemoryDialog=new AlertDialog.Builder(this);
		clearMemoryDialog.setTitle(getResources().getText(R.string.conferma));
		// The message ends with the value stored under the lingua2 key, or the fallback text if
		// that key is absent.
		clearMemoryDialog.setMessage(getResources().getText(R.string.adb_cancella_mem_message)+" "+preferences.getString("lingua2", "errore lingua 2")+" ?");
		clearMemoryDialog.setPositiveButton(getResources().getText(R.string.si), new ResetConfirmListener(this));
		clearMemoryDialog.setNegativeButton(getResources().getText(R.string.annulla), new ResetConfirmListener(this));
		clearMemoryDialog.create();
		toast=Toast.makeText(this,getResources().getText(R.string.memoria) +" "+preferences.getString("lingua2", "errore lingua 2")+" " +getResources().getText(R.string.cancellata), Toast.LENGTH_SHORT);
		
		
		//Calcolo delle  dimensioni dello schermo
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
		int buttonOkWidth,buttonOkHeight,footerHeight,maxMargin;
		String largestText;
		//DA QUI SCEGLIAMO I PARAMETRI DA IMPOSTARE PIU' GRANDI
		if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT){
			footerHeight=(int) (screenHeight*0.10);
			// The button is the footer minus two fifths-of-footer margins. On a 1280 px tall
			// portrait screen, footerHeight=128, footerHeight/5=25, and the button is 128-50=78 px
			// tall.
			buttonOkHeight=footerHeight-2*(footerHeight/5);//rende l'altezza del bottone leggermente minore di quella del footer
			maxMargin=footerHeight/5; //è anche il 'margine minimo tra i bottoni
			buttonOkWidth=buttonOkHeight;
			// The sample string is only measured by fitTextSize and is never displayed.
			largestText="Complicated = complicato (1) ddd";
		}
		else{
			footerHeight=(int) (screenHeight*0.14);
			buttonOkHeight=footerHeight-2*(footerHeight/5);
			maxMargin=footerHeight/5;
			buttonOkWidth=buttonOkHeight;
			largestText="Complicated = complicato (1) dddddddddddddd";
		}
		//IMPOSTAZIONE TEXT BODY DIRETTAMENTE SULLA BASE DEL CONTAINER--------------------------------------------------
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(10, 10);
		layoutParams.height = footerHeight;
		layoutParams.width = screenWidth;
		layoutParams.setMargins(0, 0, 0, 0);
		pagellaBodyText.setLayoutParams(layoutParams);
		//IMPOSTAZIONE DEL FOOTER BAR------------------------------------------------------------------
		layoutParams = new RelativeLayout.LayoutParams(10, 10);
		layoutParams.height = footerHeight;
		layoutParams.width = screenWidth;
		// The top margin of screenHeight-footerHeight pins the footer to the bottom edge, for
		// example from 1152 to 1280 px.
		layoutParams.setMargins(0,screenHeight-footerHeight,0,0);
		footerText.setLayoutParams(layoutParams);
		//IMPOSTAZIONE DEL CLEAR MEMORY BUTTON--------------------------------------------------------
		layoutParams = new RelativeLayout.LayoutParams(10, 10);
		layoutParams.height = buttonOkHeight;
		layoutParams.width = screenWidth/2;
		// Centres the button in the footer. With a 128 px footer and a 78 px button, the top is
		// 1280-(64+39)=1177, so the button spans 1177 to 1255 inside the 1152 to 1280 footer.
		layoutParams.setMargins(maxMargin,screenHeight-((footerHeight/2)+buttonOkHeight/2),0,0);
		clearMemoryButton.setLayoutParams(layoutParams);
		//IMPOSTAZIONE DEL BUTTON OK------------------------------------------------------------------------
		layoutParams = new RelativeLayout.LayoutParams(10, 10);
		layoutParams.height = buttonOkHeight;
		layoutParams.width = buttonOkWidth;
		// Places OK at the right end. For a 720 px width the left edge is 25+(720-128)=617 and the
		// right edge is 695.
		layoutParams.setMargins(maxMargin+(screenWidth-footerHeight),screenHeight-((footerHeight/2)+buttonOkHeight/2),0,0);
		okButton.setLayoutParams(layoutParams);
	//IMPOSTAZIONE DEL SCROLVIEW-----------------------------------------------------------------------------
		layoutParams = new RelativeLayout.LayoutParams(10, 10);
		// The scroll area fills the space between the top band and the footer: 1280-256=1024 px,
		// starting at 128.
		layoutParams.height = screenHeight-footerHeight*2;
		layoutParams.width = screenWidth;
		layoutParams.setMargins(0, footerHeight, 0, 0);
		scrollView.setLayoutParams(layoutParams);
		
		int fontSize=fitTextSize(largestText,screenWidth,screenHeight-2*footerHeight);
		pagellaText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		// The flag defaults to true, so the explanation dialog appears on the first visit; commit
		// writes false synchronously so it will not appear again.
		if(preferences.getBoolean("pagella_prima", true)){
			readReportDialog.show();
			editor=preferences.edit();
			editor.putBoolean("pagella_prima", false);
			editor.commit();
		}
		// The failure is logged and rethrown, so onCreate aborts rather than showing an empty
		// report.
		try {
			database.openDatabase();
		} catch (SQLException e) {
			e.printStackTrace() ;
			throw e;
		}
		// The report table is named language1_language2. getFailedWords returning "" gives the
		// no-words text; returning "no_parole" gives no-data and hides the clear button.
		if(database.tableExists(language1+"_"+language2)){
			pagellaText.setText(this.database.getFailedWords(language1,language2));
			if(database.getFailedWords(language1,language2).equals(""))
			pagellaText.setText(getResources().getText(R.string.tv_pagella_text_no_parole));
			if(database.getFailedWords(language1,language2).equals("no_parole")){
			pagellaText.setText(getResources().getText(R.string.no_data));
			clearMemoryButton.setVisibility(View.GONE);
			}
		}
		else{

			pagellaText.setText(getResources().getText(R.string.no_data));
		clearMemoryButton.setVisibility(View.GONE);
		}
		
		// The database stays open only while the report is read.
		database.close();
	}

	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; other ids do nothing.
		switch(v.getId()){
		case R.id.but_ok:
        	startActivity(new Intent(getApplicationContext(), MainActivity.class));
			break;
		case R.id.but_svuota_mem:
			clearMemoryDialog.show();
			break;
		}

	}
	
	
	
	
	//trova la dimensione di testo più grande che sta nel 90% della larghezza e dell'altezza date
	int  fitTextSize(String str,float desiredWidth,float desiredHeight) {
	    Rect bounds = new Rect();    
	    int textSize1,textSize2;
	    textSize1=0;
	    textSize2=0;
	    // Tries whole sizes from 10 to 249. Each bound records i-1 the first time the text at size
	    // i crosses 90% of the limit, and the loop stops once both are set.
	    for(int i=10;i<250;i++){
	    	Paint paint = new Paint();   
	    	paint.setTextSize(i); 
			paint.setStyle(Paint.Style.FILL);
			paint.getTextBounds(str, 0, str.length(), bounds);
	    	Resources r = getResources();
			// With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so px is simply
			// the measured width in pixels.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 
			                                           bounds.width(), 
			                                           r.getDisplayMetrics());
			float px2=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					Math.abs(paint.ascent())+Math.abs(paint.descent()),
					r.getDisplayMetrics());
	    
	    	// Example: with a 720 px width the limit is 648; if the text first exceeds it at size
	    	// 37, textSize1 becomes 36. If it already exceeds it at size 10, the result is 9.
	    	if(px>desiredWidth*0.9 && textSize1==0)
	    		textSize1=i-1;
	    	if(px2>desiredHeight*0.9&& textSize2==0 )
	    		textSize2=i-1;
	    	if(textSize1!=0&&textSize2!=0)
	    		break;
	    }
	// A bound never crossed within the range falls back to 250.
	if(textSize1==0)
		textSize1=250;
	if(textSize2==0)
		textSize2=250;
	// Returns the smaller bound, so the text fits both directions.
	return textSize1<textSize2?textSize1:textSize2;
}

	@Override
	protected void onRestart() {
	   
	    super.onRestart();
	}
	@Override
	  protected void onStart() {
	    super.onStart();
	   
	    // Analytics start/stop are paired across onStart and onStop.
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
	    
	}
}
