/*
 * Saves the first language picked from a list dialog and restarts the main screen. The database is
 * set up first so getLanguageCode can map the picked name to its code.
 */
package lorvirel.words.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;

class Language1Listener implements DialogInterface.OnClickListener {
    private final String[] choices;
    final MainActivity activity;

    Language1Listener(MainActivity activity, String[] choices) {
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
        // The code goes under "ling1" and the shown name under "lingua1"; commit writes both
        // before the database file is deleted and MainActivity is started again.
        activity.prefsEditor.putString("ling1", activity.database.getLanguageCode(choices[which]));
        activity.prefsEditor.putString("lingua1", choices[which]);

        activity.prefsEditor.commit();

        activity.database.deleteDatabase(activity.getBaseContext());
        activity.database.close();

        Intent reboot = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(reboot);
    }
}
