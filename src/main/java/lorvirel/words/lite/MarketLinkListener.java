package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MarketLinkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public MarketLinkListener(MainActivity activity) {
		this.activity = activity;

	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		// The positive button opens the full app's store page through a market: URI. The negative
		// button just closes the dialog.
		case Dialog.BUTTON1:
		    Intent t = new Intent(
		    		Intent.ACTION_VIEW, Uri.parse("market://details?id=lorvirel.Pesca_una_parola"));
		    activity.startActivity(t);
	
			break;

		case Dialog.BUTTON2:
			dialog.dismiss();
			break;
		}
	}
}
