package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * The go-on (negative) button of ImparaActivity's wrong-answer and blank-answer dialogs.
 */
public class SendDataDialogListener implements DialogInterface.OnClickListener {
	final ImparaActivity activity;

	public SendDataDialogListener(ImparaActivity activity) {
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
