/*
 * Runs a two-language vocabulary quiz screen: each round shows a word in one language, and the
 * user types or dictates its translation in the other. onCreate sizes every widget from fractions
 * of the screen, builds the dialogs, and calls loadQuestion. loadQuestion picks a word pair from
 * VocabDatabase or WordDatabase, chooses at random which side is asked, then sets text sizes,
 * flags and the level circle. onClick plays the answer through an online speech request, starts
 * speech recognition, gives a half-word hint, checks the answer and scores it, or ends the
 * session. The fields listened and spoken cut a correct answer's score to 0. Across a rotation,
 * onPause writes the current word to preferences and the next loadQuestion reads it back.
 */
package lorvirel.words.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.data.VocabDatabase;
import app.data.WordDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for its five buttons and routes each click by view id in onClick.
 */
public class ImparaActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Holds word entries by category. loadQuestion reads entries from it and closes it before
	 * returning.
	 */
	private VocabDatabase vocabDb = new VocabDatabase(this);
	/**
	 * Holds per-language-pair score tables. Callers open it with openDatabase, rethrowing any
	 * SQLException, and close it when done.
	 */
	private WordDatabase wordDb = new WordDatabase(this);
    private ImageView leftFlag;
	private ImageView statusCircle;
	private ImageView rightFlag;
	private AlertDialog.Builder wrongAnswerDialog;
	private AlertDialog.Builder emptyAnswerDialog;
	private AlertDialog.Builder noInternetDialog;
	private AlertDialog.Builder firstTimeDialog;
	AlertDialog alertDialog;
    /**
     * Score for the last check: 1 for correct, -1 for wrong or empty, and 0 for a correct answer
     * that had help. onClick passes it to addWordScore.
     */
    private int answerResult;
    /**
     * Set once the answer has started playing aloud. When questionIndex is 0, it cancels the
     * credit for a correct answer.
     */
    private boolean listened;
    /**
     * Set by the hint button or by a successful speech recognition. It cancels the credit for any
     * correct answer.
     */
    private boolean spoken;
    /**
     * True from a microphone tap until onResume, so the onPause that runs while the recognizer is
     * in front does not save a pause.
     */
    private boolean speechStarted;
    /**
     * True once the end button starts the results screen, so the onPause that follows does not
     * save a pause. onResume clears it.
     */
    private boolean finishing;
	/**
	 * The "set language" preferences. They hold the language codes, the first-run flag and the
	 * rotation handoff keys that loadQuestion reads.
	 */
	private SharedPreferences prefs;
	/**
	 * Codes such as "ita" or "eng" from "ling1" and "ling2". Table names are built as language1 +
	 * "_" + language2, for example "ita_eng".
	 */
	private String language1;
	private String language2;
	private Typeface typeface;
	private int screenWidth;
	private int screenHeight;
	AlertDialog.Builder noTtsDialog;
	private AdView adView;
	private MediaPlayer player;
	/**
	 * Plain-text report of the last wrong answer: word, solution, typed text, category and
	 * languages.
	 */
	private String reportText = "";
	SharedPreferences.Editor prefsEditor;
	/**
	 * Query-string form of the same wrong-answer details, with spaces replaced by underscores.
	 */
	String reportQuery;
	
	/**
	 * Pixel size of the shown-word box, set per orientation in onCreate. loadQuestion passes it to
	 * fitTextSize.
	 */
	int wordWidth;
	int wordHeight;
	/**
	 * Pixel width of the answer field. The field's height is wordHeight.
	 */
	int answerWidth;

	/**
	 * Reference string. Its fitted size caps the text size, so a short word is never drawn larger
	 * than this string would be.
	 */
	String sampleText;
	
	int wordSize;
	int sampleSize;
	/**
	 * categoryWidth and labelHeight bound the category label, and loadQuestion fits the category
	 * text into them.
	 */
	int categoryWidth;
	int labelHeight;
	
	private Button fineButton;
	Button checkButton;
	private ImageButton listenButton;
	private ImageButton speakButton;
	private ImageButton helpButton;
	/**
	 * Category names from the starting intent's extra getPackageName() + ".lista". loadQuestion
	 * draws a random index into this array.
	 */
	private String[] categoryList;
	/**
	 * Current entry. Index 0 is shown under the language1 flag, index 1 under the language2 flag,
	 * and index 2 is the category.
	 */
	private String[] currentWords;
	/**
	 * Orientation at onCreate. onPause compares it with the current orientation to detect a
	 * rotation.
	 */
	private int initialOrientation;
	private int currentOrientation;
	private TextView categoryView;
	private TextView wordView;
	private EditText answerInput;
	/**
	 * Which side is asked: 0 shows currentWords[0] and expects currentWords[1]; 1 shows
	 * currentWords[1] and expects currentWords[0].
	 */
	private int questionIndex;
	/**
	 * Index of the expected answer in currentWords. loadQuestion always sets it to the other of 0
	 * and 1 from questionIndex.
	 */
	private int answerIndex;
	private Random random;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Every preference read or written in this class uses this same file name. prefsEditor is
		// replaced wherever a write is made.
		prefs = getSharedPreferences("set language", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		setContentView(R.layout.impara);

		// All sizes and margins below are fractions of these raw display pixels, so the layout XML
		// sizes are overridden.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		fineButton = (Button) findViewById (R.id.but_fine);
		checkButton = (Button) findViewById (R.id.but_controlla);
		listenButton = (ImageButton) findViewById (R.id.but_ascolta);
		speakButton = (ImageButton) findViewById (R.id.im_but_parla);
		helpButton = (ImageButton) findViewById (R.id.im_but_aiuto);
		fineButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		listenButton.setOnClickListener(this);
		speakButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		leftFlag = (ImageView) findViewById (R.id.iv_tv_parole);
		statusCircle = (ImageView) findViewById (R.id.iv_tondo_conosci);
		rightFlag = (ImageView) findViewById (R.id.iv_et_risposta);
		wordView = (TextView) findViewById (R.id.tv_parola);
		categoryView = (TextView) findViewById (R.id.tv_categoria);
		answerInput = (EditText) findViewById (R.id.et_risposta);
		// Plain text with the suggestion strip turned off.
		answerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		alertDialog = new AlertDialog.Builder(ImparaActivity.this).create();
		firstTimeDialog = new AlertDialog.Builder(this);
		firstTimeDialog.setTitle(getResources().getText(R.string.adb_title_impara));
		firstTimeDialog.setMessage(getResources().getText(R.string.adb_testo_impara));
		firstTimeDialog.setPositiveButton(getResources().getText(R.string.ok), new ImparaNoOpListener(ImparaActivity.this));
		firstTimeDialog.create();
		noTtsDialog = new AlertDialog.Builder(this);
		noTtsDialog.setMessage(getResources().getText(R.string.adb_no_internet_tts_message));
		noTtsDialog.setPositiveButton(getResources().getText(R.string.ok), new ImparaNoOpListener(ImparaActivity.this));
		noTtsDialog.create();
		
		// The first-run dialog appears only once: the flag is committed false as soon as it is
		// shown.
		if (prefs.getBoolean("impara_prima", true)) {
			firstTimeDialog.show();
			prefsEditor = prefs.edit();
			prefsEditor.putBoolean("impara_prima", false);
			prefsEditor.commit();
		}
	    
        // Saved before any rotation can happen, so onPause can tell whether the orientation
        // changed.
        initialOrientation = getResources().getConfiguration().orientation;
	    speechStarted = false;
	    finishing = false;
	    // If a key is missing, the fallback text matches no code in setFlags or
	    // setWindowBackground, so no flag or background is set.
	    language1 = prefs.getString("ling1", "errore lingua 1");
		language2 = prefs.getString("ling2", "errore lingua 2");
		typeface = Typeface.createFromAsset(getAssets(), "fonts/alamain.ttf");
		int buttonHeight;
		int buttonWidth;
		int buttonWidth2;
		int buttonMargin;
		int buttonTMargin;
		int imageWidth;
		int imageTMargin;
		int labelTMargin;
		int wordTMargin;
		int circleSize;
		int iconSize;
		int iconTMargin;
		
    	// Portrait example at 1080x1920: labelHeight is 134 and labelTMargin is 537. wordTMargin
    	// is int(134+537+19.2) = 690, wordHeight is 192 and circleSize is 96. iconTMargin is
    	// int(192+690+19.2+134+67) = 1102. buttonTMargin is taken from the width and is used as a
    	// left margin.
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
               	buttonHeight = (int) (screenHeight*0.05);
               	buttonWidth = (int) (screenWidth*0.20);
    			buttonWidth2 = (int) (screenWidth*0.30);
    			buttonMargin = (int) (screenWidth*0.03);
    			buttonTMargin = (int) (screenWidth*0.07);
    			imageTMargin = (int) (screenHeight*0.06); 
    			labelHeight = (int) (screenHeight*0.07);
    			imageWidth= (int) (screenWidth*0.20);   
    			labelTMargin= (int) (screenHeight*0.28);
    			wordWidth = (int) (screenWidth*0.4);
    			answerWidth = (int) (screenWidth*0.4);
    			wordHeight = (int) (screenHeight*0.10);
    			wordTMargin = (int) (labelHeight + labelTMargin + screenHeight*0.01);
    			circleSize = (int) (wordHeight*0.5);
    			iconSize = (int) (screenHeight*0.1);
    			iconTMargin = (int) (wordHeight + wordTMargin + screenHeight*0.01 + labelHeight + labelHeight/2);
        		categoryWidth = (int) (screenWidth*0.30);
        		sampleText = "translateAA";

    	}
        else {    
                buttonHeight = (int) (screenHeight*0.05);
               	buttonWidth = (int) (screenWidth*0.10);
    			buttonWidth2 = (int) (screenWidth*0.15);
    			buttonMargin = (int) (screenWidth*0.03);
    			buttonTMargin = (int) (screenWidth*0.07);
    			imageTMargin = (int) (screenHeight*0.06); 
    			labelHeight = (int) (screenHeight*0.09);
    			imageWidth= (int) (screenWidth*0.12);   
    			labelTMargin= (int) (screenHeight*0.2);
    			wordWidth = (int) (screenWidth*0.4);
    			answerWidth = (int) (screenWidth*0.4);
    			wordHeight = (int) (screenHeight*0.2);
    			wordTMargin = (int) (labelHeight + labelTMargin + screenHeight*0.01);
    			circleSize = (int) (wordHeight*0.5);
    			iconSize = (int) (screenHeight*0.15);
    			iconTMargin = (int) (wordHeight + wordTMargin + screenHeight*0.01 + labelHeight + labelHeight/2);
        		categoryWidth = (int) (screenWidth*0.30);
        		sampleText = "translateAA";
        }
    	
    	// Each widget gets fresh RelativeLayout params, placed by left and top margins from the
    	// parent's corner. The constructor sizes are overwritten by height and width right after.
    	RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layParam.height = buttonHeight;
		layParam.width = buttonWidth;
		layParam.setMargins(buttonTMargin, imageTMargin, 0, 0);
		fineButton.setLayoutParams(layParam);
	    layParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layParam.height = buttonHeight;
		layParam.width = buttonWidth2;
		// Puts the check button's right edge buttonMargin pixels from the screen's right edge. For
		// example, with width 1080, 1080 - 324 - 32 = 724.
		layParam.setMargins(screenWidth - buttonWidth2 - buttonMargin, imageTMargin, 0, 0);
		checkButton.setLayoutParams(layParam);
	    layParam = new RelativeLayout.LayoutParams(
	    	10, 10);
		layParam.height = labelHeight;
		layParam.width = imageWidth;
		// Centres the left flag at one quarter of the width and the right flag at three quarters.
		// The shown word and the answer sit under them, and the centre column holds the circle,
		// category and microphone.
		layParam.setMargins(screenWidth/4 - imageWidth/2, labelTMargin, 0, 0);
		leftFlag.setLayoutParams(layParam);
	    layParam = new RelativeLayout.LayoutParams(
	    	10, 10);
		layParam.height = labelHeight;
		layParam.width = imageWidth;
		layParam.setMargins(screenWidth*3/4 - imageWidth/2, labelTMargin, 0, 0);
		rightFlag.setLayoutParams(layParam);
		layParam = new RelativeLayout.LayoutParams(
		    	10, 10);
			layParam.height = wordHeight;
			layParam.width = wordWidth;
			layParam.setMargins(screenWidth/4 - wordWidth/2, wordTMargin, 0, 0);
			wordView.setLayoutParams(layParam);

		layParam = new RelativeLayout.LayoutParams(
		    	10, 10);
		layParam.height = wordHeight;
		layParam.width = answerWidth;
		layParam.setMargins(screenWidth*3/4 - answerWidth/2, wordTMargin, 0, 0);
		answerInput.setLayoutParams(layParam);
		layParam = new RelativeLayout.LayoutParams(
		    	10, 10);
		layParam.height = circleSize;
		layParam.width = circleSize;
		// Centres the circle vertically on the word row. In the portrait example this is 690 + 96
		// - 48 = 738.
		layParam.setMargins(screenWidth/2 - circleSize/2, wordTMargin + wordHeight/2 - circleSize/2, 0, 0);
		statusCircle.setLayoutParams(layParam);
	    layParam = new RelativeLayout.LayoutParams(
        	10, 10);
    	layParam.height = iconSize;
    	layParam.width = iconSize;
    	layParam.setMargins(screenWidth*3/4 - iconSize/2, iconTMargin, 0,0);
    	listenButton.setLayoutParams(layParam);
    	layParam = new RelativeLayout.LayoutParams(
        	10, 10);
    	layParam.height = iconSize;
    	layParam.width = iconSize;
    	layParam.setMargins(screenWidth/4 - iconSize/2, iconTMargin, 0,0);
    	helpButton.setLayoutParams(layParam);
    	layParam = new RelativeLayout.LayoutParams(
        	10, 10);
    	layParam.height = iconSize;
    	layParam.width = iconSize;
    	layParam.setMargins(screenWidth/2 - iconSize/2, iconTMargin, 0,0);
    	speakButton.setLayoutParams(layParam);
    	layParam = new RelativeLayout.LayoutParams(
        	10, 10);
    	layParam.height = labelHeight;
    	layParam.width = categoryWidth;
    	layParam.setMargins(screenWidth/2 - categoryWidth/2, labelTMargin, 0,0);
    	categoryView.setLayoutParams(layParam);
	    // Picks the window background from the second language and the current orientation.
	    setWindowBackground();

		Intent intent = getIntent();
        // loadQuestion indexes this array with random.nextInt(categoryList.length).
        categoryList = intent.getStringArrayExtra(getPackageName() + ".lista");
		
		// The wrong and empty dialogs share a title and button. onClick sets the message for each
		// answer just before show().
		wrongAnswerDialog = new AlertDialog.Builder(ImparaActivity.this);
		wrongAnswerDialog.setTitle(getResources().getText(R.string.errore));
		wrongAnswerDialog.setNegativeButton(getResources().getText(R.string.prosegui), new SendDataDialogListener(ImparaActivity.this));
		wrongAnswerDialog.create();
		
		emptyAnswerDialog = new AlertDialog.Builder(ImparaActivity.this);
		emptyAnswerDialog.setTitle(getResources().getText(R.string.errore));
		emptyAnswerDialog.setNegativeButton(getResources().getText(R.string.prosegui), new SendDataDialogListener(ImparaActivity.this));
		emptyAnswerDialog.create();
		
		noInternetDialog = new AlertDialog.Builder(ImparaActivity.this);
		noInternetDialog.setTitle(getResources().getText(R.string.errore));
		noInternetDialog.setMessage(getResources().getText(R.string.adb_no_internet_message));
		noInternetDialog.setNegativeButton(getResources().getText(R.string.ignora), new WirelessSettingsListener(ImparaActivity.this));
		noInternetDialog.create();
		// Builder.show() builds a fresh dialog, so this button, added after create(), still
		// appears on the dialog that onActivityResult shows.
		noInternetDialog.setPositiveButton(getResources().getText(R.string.apri), new WirelessSettingsListener(ImparaActivity.this));

    	answerInput.setOnEditorActionListener(new EnterKeyListener(this));
		// Needs categoryList and the layout sizes set above, since it fits text into wordWidth and
		// wordHeight.
		loadQuestion();
		
		// A smart-size banner is added into the re_ads container. onResume, onPause and onDestroy
		// forward the lifecycle to it.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.re_ads);
		relativeLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.build();
		adView.loadAd(adRequest);
		
    }
	
	/**
	 * Returns true only when there is an active network that reports itself connected. No active
	 * network, as with all radios off, gives false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    
	    if (netInfo != null && netInfo.isConnected()) {
	    	Log.i("MY APP", "connesso");
	        return true;       
	    }
	    Log.i("MY APP", "NON connesso");
	    return false;
	}

	@Override
	public void onClick(View v) {
		String language;
		
		switch(v.getId()) {

		    // Playback goes to the ring stream, which silent and vibrate modes mute, so in those
		    // modes a toast asks for volume and nothing is played.
		    case R.id.but_ascolta:
		    	AudioManager audioManager =
		    			   (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		    	int mode = audioManager.getRingerMode(); 
		    	if (mode == AudioManager.RINGER_MODE_SILENT || mode == AudioManager.RINGER_MODE_VIBRATE) {
		    		Toast toast = Toast.makeText(this, getResources().getString(R.string.aumenta_volume), Toast.LENGTH_LONG);
			  		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			  		toast.show();
			  		break;
			  	}
				if (isOnline()) {
					Log.i("MY APP", "connesso");
					language = "en";
				    try {
						// The spoken text is currentWords[1], the language2 word. Only spaces are
						// escaped for the URL query.
						String sentence = currentWords[1].replace(" ", "%20");
				    	// Maps the ling2 code to a two-letter language tag. An unmatched code
				    	// keeps the default "en".
				    	if (prefs.getString("ling2", "no").equals("ita")) language = "it";
				        else if (prefs.getString("ling2", "no").equals("eng")) language = "en";
				        else if (prefs.getString("ling2", "no").equals("fra")) language = "fr";
				        else if (prefs.getString("ling2", "no").equals("spa")) language = "es";
				        else if (prefs.getString("ling2", "no").equals("ger")) language = "de";
				        else if (prefs.getString("ling2", "no").equals("por")) language = "pt";
				        else if (prefs.getString("ling2", "no").equals("cin")) language = "zh";
				        else if (prefs.getString("ling2", "no").equals("jap")) language = "ja";
				        else if (prefs.getString("ling2", "no").equals("cor")) language = "ko";
				        else if (prefs.getString("ling2", "no").equals("ara")) language = "ar";
				        else if (prefs.getString("ling2", "no").equals("gre")) language = "el";
				        else if (prefs.getString("ling2", "no").equals("hin")) language = "hi";
				        else if (prefs.getString("ling2", "no").equals("rus")) language = "ru";
				        else if (prefs.getString("ling2", "no").equals("tai")) language = "th";
				    	// The previous tap's player is released before a new one is made.
				    	if (player != null) player.release();
				    	// prepare() is synchronous: it returns once the stream is ready or throws,
				    	// and any exception from setDataSource, prepare or start reaches the
				    	// catch.
				    	player = new MediaPlayer();
			        	player.setAudioStreamType(AudioManager.STREAM_RING);
			        	player.setDataSource("http://translate.google.com/translate_tts?ie=UTF-8&tl=" + language + "&q=" + sentence);
						player.prepare();
			  	    	player.start();
					    // Set only once playback has started, so a failed one does not count.
					    listened = true;
				    }
				    catch (Exception e) {
				  	    noTtsDialog.show();
				    }
				    break;
				}
				else {
		        noTtsDialog.show();
		        break;
				}
		        
            // Set before launching, because the recognizer covering this screen triggers onPause.
            case R.id.im_but_parla:
            	speechStarted = true;
            	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            	// Recognition language follows the second language
           	    if (prefs.getString("ling2", "no").equals("ita")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "it-IT");
           	    if (prefs.getString("ling2", "no").equals("eng")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "en-GB");
           	    if (prefs.getString("ling2", "no").equals("fra")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "fr-FR");
           	    if (prefs.getString("ling2", "no").equals("spa")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "es-ES");
           	    if (prefs.getString("ling2", "no").equals("ger")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "de-DE");
           	    if (prefs.getString("ling2", "no").equals("por")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "pt-PT");
           	    if (prefs.getString("ling2", "no").equals("cin")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
           	    if (prefs.getString("ling2", "no").equals("jap")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "ja");
           	    if (prefs.getString("ling2", "no").equals("cor")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "ko");
           	    if (prefs.getString("ling2", "no").equals("ara")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "ar");
           	    if (prefs.getString("ling2", "no").equals("gre")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "el");
           	    if (prefs.getString("ling2", "no").equals("hin")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "hi");
           	    if (prefs.getString("ling2", "no").equals("rus")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "ru");
           	    if (prefs.getString("ling2", "no").equals("tai")) intent.putExtra(
           	        RecognizerIntent.EXTRA_LANGUAGE, "th");
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getText(R.string.p_in) + " " + prefs.getString("lingua2", "no"));
                // Request code 1234 is the one onActivityResult checks for.
                startActivityForResult(intent, 1234);
                break;
                
            // Using the hint marks spoken, so a correct answer afterwards scores 0.
            case R.id.im_but_aiuto:
            	spoken = true;
                // The hint keeps half of the answer and fills the rest with dots, so its length
                // equals the answer's length. "house" gives "ho...". With a leading "to ", the
                // half is taken after those three characters: "to run" keeps 3 + 3/2 = 4
                // characters and gives "to r..".
                char wordChars[] = currentWords[answerIndex].toCharArray();
                String hint;
            	if (wordChars.length >= 3 && (new String(wordChars, 0, 3)).equals("to ")) {
            		hint = new String(wordChars, 0, 3 + (wordChars.length - 3)/2);
            	}
            	else hint = new String(wordChars, 0, wordChars.length/2);
                int padding;
                padding = wordChars.length - hint.length();
                for (int i = 0; i<padding; i++) {
                	hint = hint.concat(".");
                }
              	answerInput.setText(hint);
               	InputMethodManager imm2 = (InputMethodManager)getSystemService(
                   Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(answerInput, InputMethodManager.SHOW_IMPLICIT);
                // Places the cursor after the whole hint, dots included.
                answerInput.setSelection(hint.length());
                break;
            
            
            case R.id.but_controlla: 
            
		    // The keyboard is hidden only in landscape before the result dialog or toast appears.
		    int currentOrientation = getResources().getConfiguration().orientation; 
		    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			    InputMethodManager imm = (InputMethodManager)getSystemService(
			        Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
		    }
		    
            answerResult = 0;   
            
		    // Both sides are trimmed and lowercased in the default locale. Any other difference,
		    // such as accents or inner spacing, counts as wrong.
		    if (answerInput.getText().toString().trim().toLowerCase().equals(currentWords[answerIndex].trim().toLowerCase())) {
				// Inflate the layout for the toast
		        LayoutInflater inflater = getLayoutInflater();
			    View layout = inflater.inflate(R.layout.custom_toast,
			                               (ViewGroup) findViewById(R.id.toast_layout_root));
		
			    TextView text = (TextView) layout.findViewById(R.id.ts_esatto);
			    text.setTypeface(typeface);
			    text.setText(getResources().getText(R.string.esatto));
		
			    Toast toast = new Toast(getApplicationContext());
			    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			    toast.setDuration(Toast.LENGTH_SHORT);
			    toast.setView(layout);
			    toast.show();
			    answerResult = 1;
		    }
		    else {
		    	// An empty or blank answer shows only the solution. A wrong answer also shows the
		    	// typed text and fills reportText and reportQuery.
		    	if (answerInput.getText().toString().trim().equals("")){
		    		emptyAnswerDialog.setMessage(getResources().getText(R.string.adb_sbagliato_message1) + currentWords[questionIndex] + " = " + currentWords[answerIndex]);
				    emptyAnswerDialog.show();
		    	}
		    	else {
					wrongAnswerDialog.setMessage(getResources().getText(R.string.adb_sbagliato_message1) + currentWords[questionIndex] + " = " + currentWords[answerIndex] + getResources().getText(R.string.adb_sbagliato_message2) + " " + answerInput.getText().toString().trim().toLowerCase());
					reportText = "word: " + currentWords[questionIndex] + "\n" + "solution: " + currentWords[answerIndex] + "\n" + "my solution: " + answerInput.getText().toString().trim().toLowerCase() + "\n" +"category: " + currentWords[2] + "\n" + "languages: " + prefs.getString("ling1", "no") + "-" + prefs.getString("ling2", "no");
					reportQuery = "categoria=" + currentWords[2] + "&ling1=" + prefs.getString("lingua1", "no") + "&ling2=" + prefs.getString("lingua2", "no") + "&parola=" + currentWords[questionIndex] + "&soluzione=" + currentWords[answerIndex] + "&suggerimento=" + answerInput.getText().toString().trim().toLowerCase();
					reportQuery = reportQuery.replace(" ", "_");
	            	wrongAnswerDialog.show();
		    	}
                // Wrong and empty answers both score -1.
                answerResult = -1;
            }
            
        	// wordDb must be open before addWordScore. loadQuestion closes it afterwards.
        	try {
        		wordDb.openDatabase();
        	} 
        	catch(SQLException sqle){
        		sqle.printStackTrace();
        		throw sqle;
        	}
            
            // With questionIndex 0 the expected answer is currentWords[1], the same word the
            // listen button plays. Listening cancels credit only in that case.
            if (listened && answerResult == 1 && questionIndex == 0) answerResult = 0;
            // A hint or a recognized utterance cancels credit whichever side was asked.
            if (spoken && answerResult == 1) answerResult = 0;
            
            // The score goes to both the table with the "_temp" suffix and the plain pair table,
            // for example "ita_eng_temp" and "ita_eng".
            wordDb.addWordScore(currentWords, language1, language2, (language1 + "_" + language2 + "_temp") , answerResult);
            wordDb.addWordScore(currentWords, language1, language2, (language1 + "_" + language2), answerResult);
            
        	loadQuestion();
	        break; 
	        
            // Both databases end up closed. finishing is set before the results screen starts, so
            // the following onPause skips saving a pause.
            case R.id.but_fine:
            	try {
            		wordDb.openDatabase();
            	} 
            	catch(SQLException sqle){
            		sqle.printStackTrace();
            		throw sqle;
            	}
            	wordDb.close();
        		vocabDb.close();
        		finishing = true;
        		startActivity(new Intent(getApplicationContext(), RisultatiTempActivity.class));
        		break;
		}
	}
	
	public void loadQuestion() {

		// Re-read so flags committed by onPause before a rotation are visible.
		prefs = getSharedPreferences("set language", Context.MODE_PRIVATE);
    	  
    	try {
    		vocabDb.initCategoriesIfEmpty();
    	} 
    	catch(SQLException sqle){
    		sqle.printStackTrace();
    		throw sqle;
    	}

	    // After a rotation, this restores the saved word, side and helper flags instead of drawing
	    // a new word. The flag is then cleared, so the next call draws normally.
	    if (prefs.getBoolean("orientation_changed", false)) {
	    	listened = prefs.getBoolean("ascoltato", false);
	    	spoken = prefs.getBoolean("parlato", false);
	    	// The entry is looked up again by its saved first word from "parola0".
	    	currentWords = vocabDb.findEntry(prefs.getString("parola0", ""), language1, language2);
	        questionIndex = prefs.getInt("uno_due", 0);
	        if (questionIndex == 0) {
	            PackageManager pm = getPackageManager();
	            // The microphone is shown only when some activity handles speech recognition, and
	            // only when questionIndex is 0, where the answer is in language2, the recognizer's
	            // language.
	            List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	            if (activities.size() == 0) {
	            	speakButton.setVisibility(View.GONE);   				
	            }
	            else {
	            	speakButton.setVisibility(View.VISIBLE);
	            	speakButton.setEnabled(true);
	            	speakButton.setBackgroundResource(R.drawable.microfono);
	            }
            	// The word and the answer field share the smaller of the word's fitted size and
            	// sampleText's fitted size. For example, if the word fits at 120 px and the sample
            	// at 70 px, both use 70.
            	wordSize = fitTextSize(currentWords[0], wordWidth, wordHeight);
            	sampleSize = fitTextSize(sampleText, wordWidth, wordHeight);
            	if (wordSize > sampleSize) {
            		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleSize);
            		answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleSize);
            	}
            	else {
            		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            		answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            	}
	            wordView.setText(currentWords[0]);
	            answerIndex = 1;
	            setFlags(language2, language1);
	        }
	        else {
	        	speakButton.setVisibility(View.GONE);
            	wordSize = fitTextSize(currentWords[1], wordWidth, wordHeight);
            	sampleSize = fitTextSize(sampleText, wordWidth, wordHeight);
            	if (wordSize > sampleSize) {
            		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleSize);
            		answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleSize);
            	}
            	else {
            		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            		answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            	}
	            wordView.setText(currentWords[1]);
	            answerIndex = 0;
	            setFlags(language1, language2);
	        }
	        answerInput.setText("");
	        prefsEditor = prefs.edit();
	        prefsEditor.putBoolean("orientation_changed", false);
	        prefsEditor.commit();
	        categoryView.setText("[" + currentWords[2] + "]");
	    }
	    else {
	        // A new word starts with no help used.
	        listened = false;
	        spoken = false;
        	try {
        		wordDb.openDatabase();
        	} 
        	catch(SQLException sqle){
        		sqle.printStackTrace();
        		throw sqle;
        	}
            random = new Random();
            // With chance 1 in 6 (nextInt(6) == 4), and only if the pair table exists, the word
            // comes from WordDatabase.
            if (random.nextInt(6) == 4 && wordDb.tableExists(language1 + "_" + language2)) {   
				currentWords = wordDb.pickRandomWord(language1, language2, categoryList);
				// An empty first string means pickRandomWord found nothing. The word is then drawn
				// from a random category instead.
				if (currentWords[0].equals("")) {
					// categoryList must be non-empty, because Random.nextInt(0) throws
					// IllegalArgumentException.
					int randomize = random.nextInt(categoryList.length);
					currentWords = vocabDb.getRandomEntry(categoryList[randomize], language1, language2);  
				}
            }
	        else {
				// Otherwise, a random category and a random entry from it are drawn.
				int randomize = random.nextInt(categoryList.length);
	        	currentWords = vocabDb.getRandomEntry(categoryList[randomize], language1, language2);
	        	int chance = random.nextInt(4);
	        	// With chance 3 in 4 (chance 0, 1 or 2), learned words are redrawn from the same
	        	// category. After 101 redraws the loop stops and keeps the last word, learned or
	        	// not.
	        	if ((chance == 0 || chance == 1 || chance == 2) && wordDb.tableExists(language1 + "_" + language2)) {
	        		int i = 0;
			        while (wordDb.isWordLearned(currentWords[0], language1, language2)) {
				        currentWords = vocabDb.getRandomEntry(categoryList[randomize], language1, language2);
				        i++;
				        if (i > 100) break;
			        }
	        	}
	        } 
	        
            // Each side is asked with probability one half.
            questionIndex = random.nextInt(2);
    		// The category text is fitted to its own label box, not capped by sampleText.
    		categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize("[" + currentWords[2] + "]", categoryWidth, labelHeight));
    	    categoryView.setText("[" + currentWords[2] + "]");
            if (questionIndex == 0) {
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                if (activities.size() == 0) {
                	speakButton.setVisibility(View.GONE);   				
                }
                else {
                	speakButton.setVisibility(View.VISIBLE);
                	speakButton.setEnabled(true);
                	speakButton.setBackgroundResource(R.drawable.microfono);
                }
            	wordSize = fitTextSize(currentWords[0], wordWidth, wordHeight);
            	sampleSize = fitTextSize(sampleText, wordWidth, wordHeight);
            	if (wordSize > sampleSize) {
            		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleSize);
            		answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleSize);
            	}
            	else {
            		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            		answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            	}
            	wordView.setText(currentWords[0]);
                answerIndex = 1;
                setFlags(language2, language1);
            }
            else {
            	speakButton.setVisibility(View.GONE);
            	wordSize = fitTextSize(currentWords[1], wordWidth, wordHeight);
            	sampleSize = fitTextSize(sampleText, wordWidth, wordHeight);
            	if (wordSize > sampleSize) {
            		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleSize);
            		answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleSize);
            	}
            	else {
            		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            		answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            	}
            	wordView.setText(currentWords[1]);
            	answerIndex = 0;
	            setFlags(language1, language2);
            }
            answerInput.setText("");
	    }
	    
	    // Both databases are closed here. updateStatusCircle then reopens wordDb on its own.
	    vocabDb.close();
	    wordDb.close();
	    
	    // The level is looked up by currentWords[0], whichever side is asked.
	    updateStatusCircle(currentWords[0]);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
			
	    // Activity gets RecognizerIntent extra results
	    if (requestCode == 1234 && resultCode == RESULT_OK)
	    {
	        // Takes the extra results from the intent
	        ArrayList<String> speech = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	        // The first recognition result, the recognizer's top match, replaces the typed text.
	        answerInput.setText(speech.get(0));
            spoken = true;
	    }
	    
	    // The recognizer's network error opens noInternetDialog.
	    if (requestCode == 1234 && resultCode == RecognizerIntent.RESULT_NETWORK_ERROR)
		{
			noInternetDialog.show();
	 	}
	    
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Colours the circle by the word's level in the pair table: 0 gives cerchio_giallo, 1 gives
	 * cerchio_verde and 2 gives cerchio_rosso. Any other level, or a missing table, leaves the
	 * previous background.
	 */
	public void updateStatusCircle(String questionedWord) {
    	try {
    		wordDb.openDatabase();
    	} 
    	catch(SQLException sqle){
    		sqle.printStackTrace();
    		throw sqle;
    	}
	    if (wordDb.tableExists(language1 + "_" + language2)) { 		
	    	switch(wordDb.getWordLevel(questionedWord, language1, language2)) {
		    
    			case 0:
    				statusCircle.setBackgroundResource(R.drawable.cerchio_giallo);
    				break;

    			case 1:
            		statusCircle.setBackgroundResource(R.drawable.cerchio_verde);
    		    	break;
    		    
	    		case 2: 
	    			statusCircle.setBackgroundResource(R.drawable.cerchio_rosso);
	    			break;
		        }
		    } 
	    wordDb.close();
    }
	
	/**
	 * right is the flag above the answer field and left is the flag above the shown word. An
	 * unmatched code leaves that flag as it was.
	 */
	public void setFlags(String right, String left) {
	    if (right.equals("ita")) rightFlag.setBackgroundResource(R.drawable.ita_impara_flag);
	    else if (right.equals("eng")) rightFlag.setBackgroundResource(R.drawable.eng_impara_flag);
	    else if (right.equals("fra")) rightFlag.setBackgroundResource(R.drawable.fra_impara_flag);
	    else if (right.equals("spa")) rightFlag.setBackgroundResource(R.drawable.spa_impara_flag);
	    else if (right.equals("ger")) rightFlag.setBackgroundResource(R.drawable.ger_impara_flag);
	    else if (right.equals("por")) rightFlag.setBackgroundResource(R.drawable.por_impara_flag);
	    else if (right.equals("cin")) rightFlag.setBackgroundResource(R.drawable.cin_impara_flag);
	    else if (right.equals("jap")) rightFlag.setBackgroundResource(R.drawable.jap_impara_flag);
	    else if (right.equals("cor")) rightFlag.setBackgroundResource(R.drawable.cor_impara_flag);
	    else if (right.equals("ara")) rightFlag.setBackgroundResource(R.drawable.ara_impara_flag);
	    else if (right.equals("gre")) rightFlag.setBackgroundResource(R.drawable.gre_impara_flag);
	    else if (right.equals("hin")) rightFlag.setBackgroundResource(R.drawable.hin_impara_flag);
	    else if (right.equals("rus")) rightFlag.setBackgroundResource(R.drawable.rus_impara_flag);
	    else if (right.equals("tai")) rightFlag.setBackgroundResource(R.drawable.tai_impara_flag);
	    if (left.equals("ita")) leftFlag.setBackgroundResource(R.drawable.ita_impara_flag);
	    else if (left.equals("eng")) leftFlag.setBackgroundResource(R.drawable.eng_impara_flag);
	    else if (left.equals("fra")) leftFlag.setBackgroundResource(R.drawable.fra_impara_flag); 
	    else if (left.equals("spa")) leftFlag.setBackgroundResource(R.drawable.spa_impara_flag);
	    else if (left.equals("ger")) leftFlag.setBackgroundResource(R.drawable.ger_impara_flag);
	    else if (left.equals("por")) leftFlag.setBackgroundResource(R.drawable.por_impara_flag);
	    else if (left.equals("cin")) leftFlag.setBackgroundResource(R.drawable.cin_impara_flag);
	    else if (left.equals("jap")) leftFlag.setBackgroundResource(R.drawable.jap_impara_flag);
	    else if (left.equals("cor")) leftFlag.setBackgroundResource(R.drawable.cor_impara_flag);
	    else if (left.equals("ara")) leftFlag.setBackgroundResource(R.drawable.ara_impara_flag);
	    else if (left.equals("gre")) leftFlag.setBackgroundResource(R.drawable.gre_impara_flag);
	    else if (left.equals("hin")) leftFlag.setBackgroundResource(R.drawable.hin_impara_flag);
	    else if (left.equals("rus")) leftFlag.setBackgroundResource(R.drawable.rus_impara_flag);
	    else if (left.equals("tai")) leftFlag.setBackgroundResource(R.drawable.tai_impara_flag);
	}
	
	/**
	 * Uses the second language and orientation. Six codes have their own images, the other listed
	 * codes share all_impara_port or all_impara_land, and any other code or orientation sets
	 * nothing.
	 */
	public void setWindowBackground() {
		System.gc();
	    prefs = getSharedPreferences("set language", Context.MODE_PRIVATE);
    	String language = prefs.getString("ling2", "no");
    	
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    		if (language.equals("ita")) getWindow().setBackgroundDrawableResource(R.drawable.ita_impara_port);
            else if (language.equals("eng")) getWindow().setBackgroundDrawableResource(R.drawable.eng_impara_port);
            else if (language.equals("fra")) getWindow().setBackgroundDrawableResource(R.drawable.fra_impara_port);
            else if (language.equals("spa")) getWindow().setBackgroundDrawableResource(R.drawable.spa_impara_port);
            else if (language.equals("ger")) getWindow().setBackgroundDrawableResource(R.drawable.ger_impara_port);
            else if (language.equals("por")) getWindow().setBackgroundDrawableResource(R.drawable.por_impara_port);
            else if (language.equals("cin")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_port);
            else if (language.equals("jap")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_port);
            else if (language.equals("cor")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_port);
            else if (language.equals("ara")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_port);
            else if (language.equals("gre")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_port);
            else if (language.equals("hin")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_port);
            else if (language.equals("rus")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_port);
            else if (language.equals("tai")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_port);
    	}
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            prefs = getSharedPreferences("set language", Context.MODE_PRIVATE);
            if (language.equals("ita")) getWindow().setBackgroundDrawableResource(R.drawable.ita_impara_land);
            else if (language.equals("eng")) getWindow().setBackgroundDrawableResource(R.drawable.eng_impara_land);
            else if (language.equals("fra")) getWindow().setBackgroundDrawableResource(R.drawable.fra_impara_land);
            else if (language.equals("spa")) getWindow().setBackgroundDrawableResource(R.drawable.spa_impara_land);
            else if (language.equals("ger")) getWindow().setBackgroundDrawableResource(R.drawable.ger_impara_land);
            else if (language.equals("por")) getWindow().setBackgroundDrawableResource(R.drawable.por_impara_land);
            else if (language.equals("cin")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_land);
            else if (language.equals("jap")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_land);
            else if (language.equals("cor")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_land);
            else if (language.equals("ara")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_land);
            else if (language.equals("gre")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_land);
            else if (language.equals("hin")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_land);
            else if (language.equals("rus")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_land);
            else if (language.equals("tai")) getWindow().setBackgroundDrawableResource(R.drawable.all_impara_land);
        }
	}
	
	/**
	 * Returns the largest font size, in pixels, that fits. It walks upward from minimumSize (10)
	 * to maximumSize - 1 (249) and keeps the last size whose text stays within 90% of targetWidth
	 * and within targetHeight.
	 */
	int fitTextSize(String text, float targetWidth, float targetHeight) {
		
		int maximumSize = 250;
		int minimumSize = 10;
		float testDimensionWidth;
		float testDimensionHeight;
		int limitFontSizeWidth = 0;
	    int limitFontSizeHeight = 0;
	    int font = 0;
	    Rect bounds = new Rect();

        // A new Paint is measured at each size: the text's bounds give the width, and ascent plus
        // descent give the height.
        for(font = minimumSize; font < maximumSize; font++) {
            Paint paint = new Paint();
            paint.setTextSize(font);
            paint.setStyle(Paint.Style.FILL);
            paint.getTextBounds(text, 0, text.length(), bounds);
            
            testDimensionWidth = bounds.width();
            Resources r = getResources();
            // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so both measures
            // stay in raw pixels.
            testDimensionWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, testDimensionWidth, r.getDisplayMetrics());
            testDimensionHeight = Math.abs(paint.ascent());
            testDimensionHeight = Math.abs(paint.descent()) + testDimensionHeight;
            testDimensionHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, testDimensionHeight, r.getDisplayMetrics());
            // Only the first overflow is recorded, thanks to the == 0 test. Overflowing width at
            // 41 records 40. Since sizes start at 10, a recorded limit is at least 9 and never
            // collides with the 0 sentinel.
            if (testDimensionWidth > targetWidth*0.9 && limitFontSizeWidth == 0) {
                limitFontSizeWidth = font - 1;     
            }
            if (testDimensionHeight > targetHeight &&limitFontSizeHeight == 0) {
                limitFontSizeHeight = font - 1;     
            }
            // The loop stops once both limits are known.
            if(limitFontSizeWidth != 0 && limitFontSizeHeight != 0){   
                break;                          
            }
        }
        // A limit that was never reached becomes maximumSize, 250. The smaller of the two limits
        // is returned.
        if (limitFontSizeWidth == 0) limitFontSizeWidth = maximumSize;
	    if (limitFontSizeHeight == 0) limitFontSizeHeight = maximumSize;
	    font = (limitFontSizeWidth < limitFontSizeHeight ? limitFontSizeWidth : limitFontSizeHeight);
        return font;
	}
					  
	@Override
	protected void onRestart() {
		super.onRestart();
		// After the activity has been stopped and comes back, MainActivity is started on top. This
		// activity is not finished here.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
	}
	
	@Override
    protected void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Clearing both flags here means a return from the recognizer or the results screen lets
        // later pauses save again.
        speechStarted = false;
        finishing = false;
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        try {
    		wordDb.openDatabase();
        } 
        catch(SQLException sqle){
    		sqle.printStackTrace();
    		throw sqle;
        }
    	currentOrientation = getResources().getConfiguration().orientation;
    	
    	// After a rotation, the word, side and helper flags go to preferences, so the next
    	// loadQuestion restores them rather than drawing a new word.
    	if (initialOrientation != currentOrientation) {
	    	prefs = getSharedPreferences("set language", Context.MODE_PRIVATE);
	    	prefsEditor = prefs.edit();
	    	prefsEditor.putBoolean("orientation_changed", true);
	    	prefsEditor.putString("parola0", currentWords[0]);
	    	prefsEditor.putInt("uno_due", questionIndex);
	    	prefsEditor.putBoolean("ascoltato", listened);
	    	prefsEditor.putBoolean("parlato", spoken);
	    	prefsEditor.commit(); 
    	}
    	
        // A pause is saved, with a toast, only when no "pause" table exists, the orientation is
        // unchanged, no recognition or finish is in progress, and "dati_mostrati" is false.
        if (!wordDb.tableExists("pause") && initialOrientation == currentOrientation && speechStarted == false && finishing == false && prefs.getBoolean("dati_mostrati",  false) == false) {
	    	Toast.makeText(ImparaActivity.this, getResources().getText(R.string.toast_partita_salvata), Toast.LENGTH_LONG).show();
	    	wordDb.savePause(categoryList, language1);
    	}	
        wordDb.close();
    }
    
    @Override
    protected void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }
	
	@Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Frees any player the listen button created.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
        System.gc();
    }
}
