/*
 * Shows the outcome of the latest session — the correct, wrong and learned word texts from the
 * _temp table of the current language pair — and discards that session when the user presses OK.
 * onCreate starts loading an interstitial ad, sets the dati_mostrati flag, builds a donate dialog,
 * sizes the views from the display, then reads the three texts and records progress under
 * last_tmp_play. onClick opens store pages, a share chooser or the share activities. On OK it
 * drops the _temp and pause tables, clears dati_mostrati, and then either shows the ad once or
 * returns to MainActivity.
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
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import app.data.WordDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lorvirel.Pesca_una_parola_Lite_eng.R;

public class RisultatiTempActivity extends Activity implements View.OnClickListener{
	private Button okButton;
	private ImageButton twitterButton,facebookButton,rateButton,shareButton,appsButton;
	private WordDatabase database=new WordDatabase(this);
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private String language1;
	private String language2;
	private TextView correctText,wrongText,learnedText,correctLabel,wrongLabel,learnedLabel,footerText;
	private int screenWidth,screenHeight;
	private ScrollView scrollView;
	AlertDialog.Builder donateDialog;
	private InterstitialAd interstitialAd;
	/**
	 * Makes the interstitial show at most once per instance; after it has been shown, a later OK
	 * press goes to MainActivity instead.
	 */
	private boolean adShown=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("set language", Context.MODE_PRIVATE);
		
		editor=preferences.edit();
		adShown=false;
		setContentView(R.layout.risultati_temp);
		// The ad loads in the background from here; onClick only shows it if isLoaded() is already
		// true at that moment.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest= new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
		interstitialAd.loadAd(adRequest);
		okButton=(Button) findViewById(R.id.but_ok);
		facebookButton=(ImageButton) findViewById(R.id.but_fb);
		twitterButton=(ImageButton) findViewById(R.id.but_tw);
		rateButton=(ImageButton) findViewById(R.id.but_rate);
		appsButton=(ImageButton) findViewById(R.id.but_apps);
		shareButton=(ImageButton) findViewById(R.id.but_share);
		scrollView=(ScrollView) findViewById(R.id.sv);
		okButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		appsButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		correctText=(TextView)findViewById(R.id.tv_giuste_temp);
		wrongText=(TextView)findViewById(R.id.tv_sbagliate_temp);
		learnedText=(TextView)findViewById(R.id.tv_imparate_temp);
		correctLabel=(TextView)findViewById(R.id.tv_text_giuste_temp);
		wrongLabel=(TextView)findViewById(R.id.tv_text_sbagliate_temp);
		learnedLabel=(TextView)findViewById(R.id.tv_text_imparate_temp);
		footerText=(TextView)findViewById(R.id.tv_fogella);
		language1=preferences.getString("ling1","errore lingua 1");
		language2=preferences.getString("ling2","errore lingua 2");
		// Marks the session results as shown. The OK branch of onClick sets this back to false
		// after dropping the temporary tables.
		editor.putBoolean("dati_mostrati", true);
		editor.commit();
		//COSTRUZIONE DELLE DIALOG BOXES
			//DONATE NAG SCREEN
		donateDialog=new AlertDialog.Builder(this);
		donateDialog.setMessage(this.getResources().getText(R.string.adb_message_donate));
		donateDialog.setNegativeButton(this.getResources().getText(R.string.pay),new DonateListener(this));
		donateDialog.setPositiveButton(this.getResources().getText(R.string.gog),new DonateListener(this));
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth(); 
		screenHeight=display.getHeight(); 
		int buttonRateWidth,buttonRateHeight,buttonOkWidth,buttonOkHeight,footerHeight,maxMargin,margin_from_text;
		String largestText;
		// Landscape uses a 15% footer and a wider sample string; the share-row buttons take a
		// smaller fraction of the width.
		if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT){
			footerHeight=(int) (screenHeight*0.10);
			buttonOkHeight=footerHeight-2*(footerHeight/5);
			maxMargin=footerHeight/5;
			buttonOkWidth=buttonOkHeight;
			buttonRateHeight=(int) (screenHeight*0.08);
			buttonRateWidth=(int) (screenWidth*0.3);
			margin_from_text=(int) (screenHeight*0.02);
			largestText="Complicated = complicato (1) ddd";
		}
		else{
			footerHeight=(int) (screenHeight*0.15);
			buttonOkHeight=footerHeight-2*(footerHeight/5);
			maxMargin=footerHeight/5;
			buttonOkWidth=buttonOkHeight;
			buttonRateHeight=(int) (screenHeight*0.1);
			buttonRateWidth=(int) (screenWidth*0.2);
			margin_from_text=(int) (screenHeight*0.02);
			largestText="Complicated = complicato (1) dddddddddddddd";
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(10, 10);
		// The scroll view takes everything above the footer minus a gap. For 1280 px portrait:
		// 1280-128-25=1127 px.
		layoutParams.height = screenHeight-footerHeight-margin_from_text;
		layoutParams.width = screenWidth;
		layoutParams.setMargins(0, 0, 0, 0);
		scrollView.setLayoutParams(layoutParams);
		//IMPOSTAZIONE DEI BUTTON RATE AND APPS
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(10, 10);
		linearParams.height = buttonRateHeight;
		linearParams.width = buttonRateWidth;
		// For a 720 px portrait width, buttonRateWidth=216 and the left margin is 720/4-108=72.
		// The apps button below uses twice that, 144.
		linearParams.setMargins((int)((screenWidth/4.0-buttonRateWidth/2.0)),margin_from_text, 0, 0);//MARGINI NON DICHIARATI SONO 0	
		rateButton.setLayoutParams(linearParams);
		linearParams = new LinearLayout.LayoutParams(10, 10);
		linearParams.height = buttonRateHeight;
		linearParams.width = buttonRateWidth;
		linearParams.setMargins((int)(2.0*(screenWidth/4.0-buttonRateWidth/2.0)),margin_from_text, 0, 0);//MARGINI NON DICHIARATI SONO 0	
		appsButton.setLayoutParams(linearParams);
		linearParams = new LinearLayout.LayoutParams(10, 10);
		linearParams.height = buttonRateHeight;
		linearParams.width = buttonRateWidth;
		// The share button margin is half the width minus half the button, 360-108=252 for 720 px,
		// which centres it.
		linearParams.setMargins((int)((screenWidth/2.0-buttonRateWidth/2.0)),0, 0, 0);//MARGINI NON DICHIARATI SONO 0	
		shareButton.setLayoutParams(linearParams);
		//IMPOSTAZIONE FOOTER BAR+FB+TW--------------------------------------
		layoutParams = new RelativeLayout.LayoutParams(10, 10);
		layoutParams.height = footerHeight;
		layoutParams.width = screenWidth;
		layoutParams.setMargins(0, screenHeight-footerHeight, 0, 0);
		footerText.setLayoutParams(layoutParams);
		//IMPOSTAZIONE DEL BUTTON OK
		layoutParams = new RelativeLayout.LayoutParams(10, 10);
		layoutParams.height = buttonOkHeight;
		layoutParams.width = buttonOkWidth;
		// OK sits at the right of the footer: 720-128+25=617 for a 720 px width. The Facebook
		// button sits at 25 and Twitter at 78+4*25=178.
		layoutParams.setMargins(screenWidth-footerHeight+maxMargin,screenHeight-(footerHeight/2+buttonOkHeight/2), 0, 0);
		okButton.setLayoutParams(layoutParams);
		layoutParams = new RelativeLayout.LayoutParams(10, 10);
		layoutParams.height = buttonOkHeight;
		layoutParams.width = buttonOkWidth;
		layoutParams.setMargins(maxMargin,screenHeight-(footerHeight/2+buttonOkHeight/2), 0, 0);
		facebookButton.setLayoutParams(layoutParams);
		layoutParams = new RelativeLayout.LayoutParams(10, 10);
		layoutParams.height = buttonOkHeight;
		layoutParams.width = buttonOkWidth;
		layoutParams.setMargins(buttonOkHeight+4*maxMargin,screenHeight-(footerHeight/2+buttonOkHeight/2), 0, 0);
		twitterButton.setLayoutParams(layoutParams);
		//NON DEVO RIDIMENSIONARE I TESTI QUINDI CALCOLO il textSize 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.height =footerHeight;
		params.width = screenWidth;
		params.setMargins(0, 0, 0, 0);
		wrongLabel.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(10, 10);
		params.height =footerHeight;
		params.width = screenWidth;
		learnedLabel.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(10, 10);
		params.height =footerHeight;
		params.width = screenWidth;
		correctLabel.setLayoutParams(params);
		// Uses the same width search as RisultatiActivity, leaving two footer heights for the
		// vertical limit.
		int fontSize=fitTextSize(largestText,screenWidth,screenHeight-2*footerHeight);

		correctText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		wrongText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		learnedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		// A failure to open is logged and rethrown, which aborts onCreate.
		try {
			this.database.openDatabase();
		} catch (SQLException e) {
			e.printStackTrace() ;
			throw e;
		}
		
		// Session data lives in a table named language1_language2_temp; its absence means there is
		// nothing to show.
		if(database.tableExists(language1+"_"+language2+"_temp")){
			String correct,wrong,learned;

			correct=database.getPositiveWords(this.language1, this.language2);
			correctText.setText(correct);
			wrong=database.getNegativeWords(this.language1, this.language2);
			wrongText.setText(wrong);
			learned=database.getNeutralWords(this.language1, this.language2);
			learnedText.setText(learned);
			// Stores the progress string returned by the database, and "0" in the branch with no
			// session, so last_tmp_play is written on every visit.
			editor.putString("last_tmp_play", this.database.getProgress(language1, language2));
			editor.commit(); 
			this.database.close();
			facebookButton.setVisibility(View.VISIBLE);
			twitterButton.setVisibility(View.VISIBLE);
			
		}
		else{
			facebookButton.setVisibility(View.GONE);
			twitterButton.setVisibility(View.GONE);
			editor.putString("last_tmp_play", "0");
			editor.commit(); 
			correctText.setText(getResources().getText(R.string.no_data));
			wrongText.setText(getResources().getText(R.string.no_data));
			learnedText.setText(getResources().getText(R.string.no_data));
			// The database is closed in each branch separately, after its last use.
			this.database.dropTable("pause");//cancello comunque la tabella pause se esisteva!
			this.database.close();
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.but_rate:
			Intent myIntent=new Intent (Intent.ACTION_VIEW , Uri.parse("market://details?id=samplestudio.Pesca_una_parola_Lite_eng"));
			startActivity(myIntent);
			break;
		case R.id.but_apps:
			Intent myIntent2=new Intent (Intent.ACTION_VIEW , Uri.parse("market://search?q=pub:samplestudio"));
			startActivity(myIntent2);
			break;
		case R.id.but_fb:
			// The database is opened and closed just before the share screen starts; an open
			// failure is rethrown and stops the click.
			try {
				this.database.openDatabase();
			} catch (SQLException e) {
				e.printStackTrace() ;
				throw e;
			}
			this.database.close();
			startActivity(new Intent(getApplicationContext(), FBShareActivity.class));
			break;
		case R.id.but_tw:
			try {
				this.database.openDatabase();
			} catch (SQLException e) {
				e.printStackTrace() ;
				throw e;
			}
			this.database.close();
			
			startActivity(new Intent(getApplicationContext(), TWShareActivity.class));
			break;
		case R.id.but_share:

			// Plain-text share through the system chooser, with the app name as the subject.
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/search?q=samplestudio");
			this.startActivity(Intent.createChooser(intent,this.getResources().getString(R.string.share)));
			break;
		case R.id.but_ok:

			
			try {
				this.database.openDatabase();
			} catch (SQLException e) {
				e.printStackTrace() ;
				throw e;
			}
			// The temporary session and pause tables are dropped before the flag is cleared, so
			// dati_mostrati=false always follows an actual discard.
			this.database.dropTable(language1+"_"+language2+"_temp");
			this.database.dropTable("pause");
			this.database.close();
			editor.putBoolean("dati_mostrati", false);
			editor.commit();
			// If the ad is ready and not yet shown, it replaces navigation for this press;
			// otherwise MainActivity starts directly.
			if(interstitialAd.isLoaded()&& adShown==false){
				adShown=true;
				interstitialAd.show();
			}
			else startActivity(new Intent(getApplicationContext(), MainActivity.class));
			break;
		}

	}
	
	//trova la dimensione di testo più grande che sta nel 90% della larghezza e dell'altezza date
	int  fitTextSize(String str,float desiredWidth,float desiredHeight) {
	    Rect bounds = new Rect();    
	    int textSize1,textSize2;
	    textSize1=0;
	    textSize2=0;
	    // Same search as in RisultatiActivity: sizes 10 to 249, each bound recording i-1 at its
	    // first crossing of 90% of the limit.
	    for(int i=10;i<250;i++){
	    	Paint paint = new Paint();   
	    	paint.setTextSize(i); 
			paint.setStyle(Paint.Style.FILL);
			paint.getTextBounds(str, 0, str.length(), bounds);
	    	Resources r = getResources();
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 
			                                           bounds.width(), 
			                                           r.getDisplayMetrics());
			float px2=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					Math.abs(paint.ascent())+Math.abs(paint.descent()),
					r.getDisplayMetrics());
	    
	    	if(px>desiredWidth*0.9 && textSize1==0)
	    		textSize1=i-1;
	    	if(px2>desiredHeight*0.9&& textSize2==0 )
	    		textSize2=i-1;
	    	if(textSize1!=0&&textSize2!=0)
	    		break;
	    }
	// An unreached bound becomes 250, and the smaller of the two is returned.
	if(textSize1==0)
		textSize1=250;
	if(textSize2==0)
		textSize2=250;
	return textSize1<textSize2?textSize1:textSize2;
	
	
}
	@Override
	protected void onRestart() {
	   
	    super.onRestart();
	}
	@Override
	  protected void onStart() {
	    super.onStart();
	   
	    // Analytics tracking begins here and ends in onStop.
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
