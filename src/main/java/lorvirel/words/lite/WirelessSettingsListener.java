package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The no-internet dialog: the positive button opens the wireless settings, the negative one
 * ignores.
 */
public class WirelessSettingsListener implements DialogInterface.OnClickListener {
	final ImparaActivity activity;

	public WirelessSettingsListener(ImparaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case Dialog.BUTTON1:
			activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;

		case Dialog.BUTTON2:
			dialog.dismiss();
			break;
		}
	}
}
