/*
 * Starts InfoParoleActivity to list words for the categories chosen in InfoActivity. The button
 * pressed sets the language order, sent under the package name plus ".lingua": the second button
 * sends "seconda" and the first sends "prima". Both branches choose the list the same way: if row
 * 0 is ticked they send the single marker "abcdef", which WordLoaderThread reads as all words; if
 * row 1 is ticked they send every selectionNames entry from index 2 on; otherwise they send the
 * ticked selectedCategories. The database is closed before starting only in the last two cases.
 */
package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

public class ParoleLaunchListener implements DialogInterface.OnClickListener {
	final InfoActivity activity;

	public ParoleLaunchListener(InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case Dialog.BUTTON2: // secondary lang
			
			// Row 0 takes priority: any other ticks are ignored when it is set.
			if (activity.selectedItems[0] == true) {
				activity.wordNames = new String[1];
				activity.wordNames[0] = "abcdef"; // flag for first dialog selection
				Intent k = new Intent(activity.getApplicationContext(),InfoParoleActivity.class);
				String constantName = activity.getPackageName();
				k.putExtra(constantName + ".lista", activity.wordNames);
				k.putExtra(constantName + ".lingua", "seconda");
				activity.startActivity(k);
			} else if (activity.selectedItems[1] == true) {

				// Row 1 stands for every category: with 7 selectionNames entries this copies
				// indexes 2 to 6 into a 5-entry array, skipping the names of rows 0 and 1.
				String[] categories = new String[activity.selectionNames.length - 2];

				for (int k = 0; k < categories.length; k++) {
					categories[k] = activity.selectionNames[k + 2];
				}
				
				Intent k = new Intent(activity.getApplicationContext(),InfoParoleActivity.class);
				String constantName = activity.getPackageName();
				k.putExtra(constantName + ".lista", categories);
				k.putExtra(constantName + ".lingua", "seconda");
				
				activity.database.close();
				activity.startActivity(k);

			} else {
				Intent k = new Intent(activity.getApplicationContext(),InfoParoleActivity.class);
				String constantName = activity.getPackageName();
				k.putExtra(constantName + ".lista", activity.selectedCategories);
				k.putExtra(constantName + ".lingua", "seconda");
				
				activity.database.close();
				activity.startActivity(k);

			}
			break;

		// Same three-way choice as above, but with "prima", which makes WordLoaderThread put
		// language2 before language1 in its queries.
		case Dialog.BUTTON1: // primary lang

			if (activity.selectedItems[0] == true) {
				activity.wordNames = new String[1];
				activity.wordNames[0] = "abcdef"; // flag for first dialog selection
				Intent k = new Intent(activity.getApplicationContext(),InfoParoleActivity.class);
				String constantName = activity.getPackageName();
				k.putExtra(constantName + ".lista", activity.wordNames);
				k.putExtra(constantName + ".lingua", "prima");
				activity.startActivity(k);
			} else if (activity.selectedItems[1] == true) {

				String[] categories = new String[activity.selectionNames.length - 2];

				for (int k = 0; k < categories.length; k++) {
					categories[k] = activity.selectionNames[k + 2];
				}

				Intent k = new Intent(activity.getApplicationContext(),InfoParoleActivity.class);
				String constantName = activity.getPackageName();
				k.putExtra(constantName + ".lista", categories);
				k.putExtra(constantName + ".lingua", "prima");
				
				activity.database.close();
				activity.startActivity(k);

			} else {
			Intent k = new Intent(activity.getApplicationContext(),InfoParoleActivity.class);
			String constantName = activity.getPackageName();
			k.putExtra(constantName + ".lista", activity.selectedCategories);
			k.putExtra(constantName + ".lingua", "prima");
			
			activity.database.close();
			activity.startActivity(k);
			}
		}

	}
	

}
