/*
 * Counts the ticks, sizes selectedCategories to that count and fills it from selectionNames in row
 * order. With no ticks the selection dialog comes back with a toast; otherwise languageDialog gets
 * both language names from preferences as buttons, each wired to a ParoleLaunchListener, and is
 * shown with its message text restyled.
 */
package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import lorvirel.Pesca_una_parola_Lite_eng.R;

/**
 * Handles the category dialog. It gathers the checked names into selectedCategories, then asks
 * which language to list first.
 */
public class WordSelectListener implements DialogInterface.OnClickListener {
	final InfoActivity activity;

	public WordSelectListener(InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast toast;
		switch (which) {
		case Dialog.BUTTON1:
			int howMany = 0;

			for (int j = 0; j < activity.selectedItems.length; j++) {
				if (activity.selectedItems[j] == true) {
					howMany += 1;
				}
			}

			activity.selectedCategories = new String[howMany]; // Array with only
														// selection's name
			int k = 0;

			// Indexes selectedItems by selectionNames' positions, so the two arrays must line up;
			// k ends equal to howMany when they have the same length.
			for (int j = 0; j < activity.selectionNames.length; j++) {
				if (activity.selectedItems[j] == true) {
					activity.selectedCategories[k] = activity.selectionNames[j];
					k++;
				}
			}

			if (k == 0) {

				toast = Toast.makeText(
						activity.getApplicationContext(), activity.getResources()
								.getText(R.string.toast_no_argmento),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				activity.selectionDialog.show();
				activity.database.close();

			} else {

				activity.database.close();
				
				activity.languageDialog.setMessage(activity.getResources().getString(R.string.lingua));
						
				// The negative button shows lingua1 and the positive shows lingua2;
				// ParoleLaunchListener receives them as BUTTON2 ("seconda") and BUTTON1 ("prima").
				// If a name is missing from preferences, the button shows "no".
				activity.languageDialog.setNegativeButton(
						activity.preferences.getString("lingua1", "no"), new ParoleLaunchListener(activity));
				activity.languageDialog.setPositiveButton(
						activity.preferences.getString("lingua2", "no"), new ParoleLaunchListener(activity));
				activity.languageDialog.create();
				// The message view is looked up on the dialog returned by show(), then given the
				// activity's typeface, white text and centring.
				TextView mAlertbox = (TextView) activity.languageDialog.show()
						.findViewById(android.R.id.message);
				mAlertbox.setTypeface(activity.typeface);
				mAlertbox.setTextColor(Color.WHITE);
				mAlertbox.setGravity(Gravity.CENTER);

			}
			break;

		// The neutral button leaves the selection as it is and opens nothing.
		case Dialog.BUTTON3:

			break;
		}
	}
}
