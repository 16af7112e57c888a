/*
 * Copies each checkbox change in InfoActivity's category dialog into its selectedItems array,
 * which WordSelectListener and ParoleLaunchListener read afterwards.
 */
package lorvirel.words.lite;

import android.content.DialogInterface;

public class WordCheckListener implements DialogInterface.OnMultiChoiceClickListener {

	final InfoActivity activity;

	public WordCheckListener(InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		activity.selectedItems[which] = isChecked;

	}
}
