/*
 * Turns the ticks in the category dialog into the list of categories sent to ImparaActivity. On
 * the positive button it counts the ticks in selectedItems, copies the matching categories entries
 * into selectedCategories, and then takes one of three paths: reopen the dialog with a toast when
 * nothing is ticked, send every category except the first when row 0 is ticked, or send only the
 * ticked ones. The list travels under the key made of the package name plus ".lista".
 */
package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import lorvirel.Pesca_una_parola_Lite_eng.R;

/*
* Launches ImparaActivity with the categories
* chosen in the dialog.
*
* */
public class ImparaLaunchListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public ImparaLaunchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast toast;
		Intent k;

		switch (which) {

            // Counts the checked entries first, to size selectedCategories.
            case Dialog.BUTTON1: // user tapped positive button


                int howMany = 0;

                for (int j = 0; j < activity.selectedItems.length; j++) {
                    if (activity.selectedItems[j] == true) {
                        howMany += 1;
                    }
                }

                activity.selectedCategories = new String[howMany]; // Array with only selection's name

                int k2 = 0;

                // The loop runs over categories.length but indexes selectedItems, so selectedItems
                // must be at least as long as categories; k2 ends equal to howMany when both
                // arrays have the same length.
                for (int j = 0; j < activity.categories.length; j++) {
                    if (activity.selectedItems[j] == true) {
                        activity.selectedCategories[k2] = activity.categories[j];
                        k2++;
                    }
                }

                // With no ticks, the chapter dialog is shown again so the user can pick, and a
                // centred toast explains why.
                if (k2 == 0) {

                    activity.chapterDialog.show();

                    toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.toast_no_argmento), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else if (activity.selectedItems[0] == true) {
                    // deselect other categories and resize array of strings

                    for (int j = 0; j < activity.selectedItems.length; j++) {
                        // Row 0 stays ticked and every other row is cleared, so the dialog reopens
                        // with only that row chosen.
                        if (j == 0) {
                            activity.selectedItems[j] = true;
                        } else {
                            activity.selectedItems[j] = false;
                        }
                    }

                    // Row 0 stands for every category after it: with 5 categories, chapterWords
                    // gets 4 entries, categories[1] to categories[4], and the selectedCategories
                    // built above is not sent on this path.
                    String[] chapterWords = new String[activity.categories.length - 1];

                    for (int z = 0; z < chapterWords.length; z++) {
                        // catch offset of shorter array here

                        chapterWords[z] = activity.categories[z + 1];

                    }

                    k = new Intent(activity.getApplicationContext(), ImparaActivity.class);
                    String constantName = activity.getPackageName();
                    k.putExtra(constantName + ".lista", chapterWords);
                    activity.startActivity(k);
                } else {
                    k = new Intent(activity.getApplicationContext(), ImparaActivity.class);
                    String constantName = activity.getPackageName();
                    k.putExtra(constantName + ".lista", activity.selectedCategories);
                    activity.startActivity(k);
                }
                break;

            // The neutral button leaves the selection as it is and starts nothing.
            case Dialog.BUTTON3:

                break;
		}
	}
}
