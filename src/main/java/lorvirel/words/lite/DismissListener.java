/*
 * Closes the dialog when its second button is pressed; any other button is ignored, and the stored
 * activity is never read.
 */
package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	final MainActivity activity;

	public DismissListener(MainActivity activity) {
		this.activity = activity;

	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case Dialog.BUTTON2:
			dialog.dismiss();
			break;
		}
	}
}
