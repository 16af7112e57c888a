/*
 * Mirrors each checkbox change in a multi-choice dialog into MainActivity.selectedItems, which
 * ImparaLaunchListener later reads to build the chosen category list.
 */
package lorvirel.words.lite;

import android.content.DialogInterface;

public class ChoiceCheckListener implements DialogInterface.OnMultiChoiceClickListener {

	final MainActivity activity;

	public ChoiceCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		activity.selectedItems[which] = isChecked;

	}
	

}
