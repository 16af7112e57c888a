package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The donate dialog of RisultatiTempActivity, as MarketLinkListener: the positive button opens the
 * full app's store page, the negative one closes the dialog.
 */
public class DonateListener implements DialogInterface.OnClickListener {
	final RisultatiTempActivity activity;

	public DonateListener(RisultatiTempActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case Dialog.BUTTON1:
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW, Uri.parse("market://details?id=lorvirel.Pesca_una_parola")));
			break;

		case Dialog.BUTTON2:
			dialog.dismiss();
			break;
		}
	}
}
