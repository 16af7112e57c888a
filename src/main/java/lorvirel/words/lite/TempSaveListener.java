package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

public class TempSaveListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public TempSaveListener(MainActivity activity) {
		this.activity = activity;

	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		// The positive button resumes. The saved words go out under ".lista", and gameStore is
		// closed before leaving.
		case Dialog.BUTTON1:

			// continue with the saved word list
			Intent k = new Intent(activity.getApplicationContext(),
					ImparaActivity.class);
			String constantName = activity.getPackageName();
			k.putExtra(constantName + ".lista", activity.gameStore.getPausedCategories());
			
			activity.gameStore.close();

			activity.startActivity(k);

			break;

		// The negative button starts over. It calls dropTable with ling1_ling2_temp (for example
		// "en_it_temp"), then with "pause", and then triggers the start button.
		case Dialog.BUTTON2:

			// new game

			activity.gameStore.dropTable(activity.prefs.getString("ling1", "errore lingua 1")
					+ "_" + activity.prefs.getString("ling2", "errore lingua 2")
					+ "_temp");
			activity.gameStore.dropTable("pause");
			
			activity.gameStore.close();

			activity.startButton.performClick();
			
			break;

		// NEUTRAL PER ADESSO NON ESISTE

		case Dialog.BUTTON3:

			break;
		}
	}
}
