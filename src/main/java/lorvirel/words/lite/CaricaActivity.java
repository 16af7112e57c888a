/*
 * Shows a loading screen: onCreate reads the "set language" preferences, sets the carica layout,
 * loads the custom font from assets and opens a progress dialog that Back cannot dismiss. The
 * dialog's message is restyled in that font and in white, and a DbCopyThread is built with this
 * activity and started. Returning to this screen after it was stopped opens MainActivity instead
 * of showing the loading screen again.
 */
package lorvirel.words.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.data.VocabDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

public class CaricaActivity extends Activity	{
	
	 SharedPreferences preferences;
	 SharedPreferences.Editor editor;

	private Typeface typeface;
	ProgressDialog progressDialog;
	Handler handler=new Handler();
	VocabDatabase database=new VocabDatabase(this);

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("set language", Context.MODE_PRIVATE);
		editor=preferences.edit();
		
		setContentView(R.layout.carica);

		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/alamain.ttf");

		handler=new Handler();
		
		showProgressDialog();
	
	}
	
	private void showProgressDialog() {
				
		progressDialog=new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The message view is looked up only after show(), because the dialog builds its content
		// views when it is first shown.
		TextView textView=(TextView)progressDialog.findViewById(android.R.id.message);
		textView.setTypeface(typeface);
		textView.setTextColor(Color.WHITE);
		textView.setText(getResources().getText(R.string.pd_title));
		
		DbCopyThread dbCopyThread=new DbCopyThread(this);
		dbCopyThread.start();

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Intent intentMain = new Intent(getApplicationContext(),MainActivity.class);	
		startActivity(intentMain);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
