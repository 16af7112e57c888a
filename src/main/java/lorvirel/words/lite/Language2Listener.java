/*
 * Saves the second language picked from a list dialog and finishes setting up the main screen in
 * place. As on the first-language path, the database is set up so the picked name can be mapped to
 * its code, and both name and code are committed to preferences; then the flag and background are
 * updated and the five main buttons are made visible.
 */
package lorvirel.words.lite;

import android.content.DialogInterface;
import android.database.SQLException;
import android.view.View;

class Language2Listener implements DialogInterface.OnClickListener {
    private final String[] choices;
    final MainActivity activity;

    Language2Listener(MainActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // prepare the database before reading from it
        try {
            activity.database.initCategoriesIfEmpty();
        } catch (SQLException e) {
            e.printStackTrace(); // logged, then rethrown
            throw e;
        }

        activity.prefsEditor = activity.prefs.edit();
        activity.prefsEditor.putString("lingua2", choices[which]);

        activity.prefsEditor.putString("ling2", activity.database.getLanguageCode(choices[which]));
        activity.prefsEditor.commit();

        activity.setLanguageFlag(activity.database.getLanguageCode(choices[which]));

        // Closed only after the second getLanguageCode call, which still reads from it.
        activity.database.close();

        activity.setMainBackground();

        activity.startButton.setVisibility(View.VISIBLE);
        activity.statusButton.setVisibility(View.VISIBLE);
        activity.exitButton.setVisibility(View.VISIBLE);
        activity.infoButton.setVisibility(View.VISIBLE);
        activity.languageButton.setVisibility(View.VISIBLE);

        // languageUnset marks the first setup; the first-time dialog is shown once, and clearing
        // the flag keeps later picks from showing it again.
        if (activity.languageUnset) {
            activity.firstTimeDialog.show();
            activity.languageUnset = false;
        }

    }

}
