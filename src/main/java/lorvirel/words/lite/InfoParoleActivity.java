/*
 * Shows the words of the categories chosen on the previous screen. onCreate lays out a hidden
 * title band, a footer with the OK button and a scroll area from the display size, reads two
 * language preferences plus the category list and language from the intent, then opens a progress
 * dialog and starts a WordLoaderThread built with this activity. The word table, text buffer, info
 * and title views, handler and dialog are package-visible fields. OK returns to InfoActivity,
 * coming back after a stop opens MainActivity, and a pause closes the dialog.
 */
package lorvirel.words.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import app.data.VocabDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

public class InfoParoleActivity extends Activity implements View.OnClickListener	{

	private ImageButton okButton;
	TextView categoryInfoView;
	TextView titleCatego, titleAll;
	private ScrollView wordsScrollView;	
	private TextView footerView;
	private Typeface typeface;
	
	String[] categoryList;
	String[][] wordTable;
	private int screenWidth, screenHeight;
	
	
	CharSequence textBuffer="";
	
	// database
	
	VocabDatabase database;
	
	// share preferences
	
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	/**
	 * language comes from the intent; language1 and language2 come from preferences, falling back
	 * to fixed error strings when unset.
	 */
	String language, language1, language2;
	
	Handler handler=new Handler();
	
	ProgressDialog loadingDialog;
	
	
	SpannableString styledText;
	String pairsText="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		preferences = getSharedPreferences("set language", Context.MODE_PRIVATE);
		editor=preferences.edit();
		
		setContentView(R.layout.infoparole);
		
		okButton=(ImageButton)findViewById(R.id.but_ok_info_parole_categorie);
		okButton.setOnClickListener(this);

		categoryInfoView=(TextView)findViewById(R.id.tv_info_parole_categorie);
		titleCatego=(TextView)findViewById(R.id.tv_title_catego);
		titleAll=(TextView)findViewById(R.id.tv_title_all);
		wordsScrollView=(ScrollView)findViewById(R.id.sv_parole);
		footerView=(TextView)findViewById(R.id.tv_footer_info_parole);
		
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/alamain.ttf");
		
		database=new VocabDatabase(this);
		
		try {
			// Creates category data if missing; a SQLException is printed and rethrown, ending
			// onCreate.
			database.initCategoriesIfEmpty();
		
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		
Display display = getWindowManager().getDefaultDisplay();
		
		
		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		
		
		
		int viewWidth = screenWidth;
		// Unlike InfoActivity, the band is 10 percent of the height in every orientation. Example
		// at 800 px: band 80, margin 16, button 48.
		int viewHeight = (int) (screenHeight* 0.1);
		int viewMargin = viewHeight / 5;
		
		int buttonSize = viewHeight - viewMargin * 2;
		
		
		 
		// title views-----------------------------------------
		RelativeLayout.LayoutParams categoryTParams = new RelativeLayout.LayoutParams(10, 10);
		categoryTParams.height = viewHeight;
		categoryTParams.width = viewWidth;
		categoryTParams.setMargins(0, 0, 0, 0);

		titleCatego.setLayoutParams(categoryTParams);
		// Both title views share one LayoutParams object and are hidden with GONE, so they take no
		// room until made visible.
		titleAll.setLayoutParams(categoryTParams);
		
		titleCatego.setVisibility(View.GONE);
		titleAll.setVisibility(View.GONE);
	
		
		// footerTextView-----------------------------------------
			
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(10, 10);
		footerParams.height = viewHeight;
		footerParams.width = viewWidth;
		footerParams.setMargins(0, screenHeight-viewHeight, 0, 0);

		footerView.setLayoutParams(footerParams);

		// ok button-----------------------------------------
			
		RelativeLayout.LayoutParams okBParams = new RelativeLayout.LayoutParams(10, 10);
		okBParams.height = buttonSize;
		okBParams.width = buttonSize;
		// Right-most square of the footer band, centred vertically: x = 16+(480-80) = 416, y =
		// 800-40-24 = 736 in the example.
		okBParams.setMargins(viewMargin+(screenWidth-viewHeight), screenHeight-viewHeight/2-(buttonSize/2), 0, 0);
		okButton.setLayoutParams(okBParams);
		
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(10, 10);
		scrollParams.height = screenHeight - (viewHeight*2);
		scrollParams.width = screenWidth;
		scrollParams.setMargins(0, viewHeight, 0, 0);

		wordsScrollView.setLayoutParams(scrollParams);
		// Text size is fitted to a fixed sample line against the scroll area, not to the words
		// that get loaded.
		categoryInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fitTextSize("acciaio inossbile = stainlhhess", screenWidth,screenHeight - (viewHeight*2)));
		
		preferences = getSharedPreferences("set language", Context.MODE_PRIVATE);
	 
		language1 = preferences.getString("ling1", "errore lingua 1");	
		language2 = preferences.getString("ling2","errore lingua 2");
		
		Intent intent=getIntent();
		String packageName=getPackageName();
		
		// Extras use the package name as key prefix; if the caller left them out, both values are
		// null.
		categoryList=intent.getStringArrayExtra(packageName+".lista");
		language=intent.getStringExtra(packageName+".lingua");
			
		handler=new Handler();
		
		showLoadingDialog();
		
		
	}
	
	private void showLoadingDialog() {

		loadingDialog=new ProgressDialog(this);
		// Horizontal style shows a progress bar rather than a spinner; the cancel button's handler
		// is a ReturnToInfoListener built with this activity.
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		loadingDialog.setMessage(getResources().getText(R.string.pd_title_2));
		loadingDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,getResources().getText(R.string.annulla), new ReturnToInfoListener(this));
		loadingDialog.show();
		
		// The message view exists only once the dialog is shown, so it is restyled after show().
		TextView textView=(TextView)loadingDialog.findViewById(android.R.id.message);
		textView.setTypeface(typeface);
		textView.setTextColor(Color.WHITE);
		
		// Started after the dialog is assigned and shown, so loadingDialog is already set when the
		// thread begins.
		WordLoaderThread wordLoaderThread=new WordLoaderThread(this);
		wordLoaderThread.start();
			
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			
			case R.id.but_ok_info_parole_categorie:
				
				Intent intent = new Intent(
						getApplicationContext(),
						InfoActivity.class);
					// This activity is not finished, so it stays in the back stack below the new
					// InfoActivity.
					startActivity(intent);
				break;

		}
	}
	
	/**
	 * Same search as InfoActivity.fitTextSize: sizes 10 to 249, limit i-1 at the first size past
	 * 90 percent of width or height, 250 if never reached, smaller limit returned.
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

			float textWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, myRect.width(), getResources().getDisplayMetrics());
			float textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, Math.abs(myPaint.ascent()) + Math.abs(myPaint.descent()), getResources().getDisplayMetrics());

			if (textWidth > textViewWidth * 0.9 &&textSizeWidth == 0){
				textSizeWidth = i - 1;
			}
	
			if (textHeight > textViewHeight * 0.9 &&textSizeHeight == 0){
				textSizeHeight = i - 1;
			}
	
			if (textSizeWidth != 0 &&textSizeHeight != 0){
				break;
			}
		}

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
		// After a stop and return, MainActivity is opened rather than the word list being resumed.
		Intent intent = new Intent(
				getApplicationContext(),
				MainActivity.class);
		
		startActivity(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
 
    }

	@Override
	protected void onPause() {
		super.onPause();
		
		// Any exception from dismiss is ignored, so the pause still goes on.
		try	{
		
			// Closing the dialog here keeps its window from staying attached once the activity is
			// left.
			loadingDialog.dismiss();
		
		}	catch(Exception e)	{
			
			
		}
		
		// Only leaving for good (Back) starts InfoActivity here: the OK and cancel buttons start it
		// themselves, and other pauses open nothing.
		if (isFinishing()) {
			Intent intent = new Intent(
					getApplicationContext(),
					InfoActivity.class);
			
			startActivity(intent);
		}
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
