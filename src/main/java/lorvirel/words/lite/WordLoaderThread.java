package lorvirel.words.lite;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

// load pairs from database and format for display
class WordLoaderThread extends Thread {
    final InfoParoleActivity activity;

    WordLoaderThread(InfoParoleActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds textBuffer off the UI thread, then hands display to handler.
     */
    @Override
    public void run() {

        /*
           categoryList currently contains either the string flag "abcdef" or a list of categories
           */

        if (activity.categoryList[0].equals("abcdef")) { // indicates "All words" selection from InfoActivity

            activity.titleAll.setVisibility(View.VISIBLE); // show header for all words
            activity.titleCatego.setVisibility(View.GONE); // hide header for specific category

            String[] parole;

            int totalWords = activity.database
                    .getFirstCategoryWordCount(); // used for loading dialog

            // The max is 2% above the real count, using integer division. 500 words give 510, and
            // 40 words give 40.
            activity.loadingDialog.setMax(totalWords + totalWords
                    * 2 / 100); // sized to total words plus buffer

            // "prima" puts language2 first, and any other value puts language1 first.
            if (activity.language.equals("prima")) { // display reverse pairs
                parole = activity.database.getPairsOrderedBy(activity.language2, activity
                        .language1);
            } else {
                parole = activity.database.getPairsOrderedBy(activity.language1, activity
                        .language2);
            }

            // Each pair goes on its own line. Progress follows the pair index.
            for (int i = 0; i < parole.length; i++) { // write pairs sequentially into textview

                String coppiaParole = "\n" + parole[i];
                activity.pairsText = activity.pairsText.concat(coppiaParole);

                activity.loadingDialog.setProgress(i); // increment dialog
            }

            activity.textBuffer = activity.pairsText.concat("\n\n\n"); // write buffer

        } else { // multiple selected categories

            activity.titleAll.setVisibility(View.GONE); // hide header for multiple categories
            activity.titleCatego.setVisibility(View.VISIBLE); // show header for specific category

            int totalWords = 0;

            // Sums word counts across every selected category, to size the progress bar.
            for (int i = 0; i < activity.categoryList.length; i++) {
                totalWords += activity.database
                        .getWordCountForCategory(activity.categoryList[i]);
            }

            activity.loadingDialog
                    .setMax(totalWords + totalWords * 2 / 100);

            // A running count of the words loaded so far, so progress moves forward one category
            // at a time.
            int dialogBefore = 0;

            // iterate through category list, appending words to textbuffer
            for (int i = 0; i < activity.categoryList.length; i++) {

                if (activity.language.equals("prima")) {
                    activity.wordTable = activity.database
                            .getCategoryPairs(activity.categoryList[i], activity.language2,
                                    activity.language1);
                } else {
                    activity.wordTable = activity.database
                            .getCategoryPairs(activity.categoryList[i], activity.language1,
                                    activity.language2);
                }

                // append category title to buffer

                String categoria = activity.categoryList[i].toUpperCase() + "\n";
                // TextUtils.concat keeps spans, so the red category header survives joining. Plain
                // String concatenation would drop it.
                activity.styledText = new SpannableString(categoria);
                activity.styledText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                        categoria.length(), 0);
                activity.textBuffer = TextUtils
                        .concat(activity.textBuffer, activity.styledText);

                // append pairs to buffer

                for (int j = 0; j < activity.wordTable.length; j++) {
                    categoria = "\n" + activity.wordTable[j][0] + " = "
                            + activity.wordTable[j][1];
                    activity.textBuffer = TextUtils
                            .concat(activity.textBuffer, categoria);
                }

                // Blank lines separate one category from the next.
                activity.textBuffer = TextUtils.concat(activity.textBuffer, "\n\n\n\n");

                dialogBefore += activity.database.getWordCountForCategory(activity
                        .categoryList[i]);
                activity.loadingDialog.setProgress(dialogBefore);
            }

        }

        // setText has to run on the handler's thread, not on this worker thread.
        activity.handler.post(new TextUpdateRunnable(this)); // get ready to update UI
    }
}
