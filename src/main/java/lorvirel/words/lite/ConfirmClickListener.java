/*
 * Handles a two-button dialog: the first button runs whatever the main screen's info button does
 * by clicking it, and the second just closes the dialog.
 */
package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public ConfirmClickListener(MainActivity activity) {
		this.activity = activity;

	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case Dialog.BUTTON1:			
			activity.infoButton.performClick();
			break;

		// Any other button value matches no case and does nothing.
		case Dialog.BUTTON2:
			dialog.dismiss();
			break;
		}
	}
}
