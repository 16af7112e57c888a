package lorvirel.words.lite;

import android.content.Intent;
import android.database.SQLException;

/**
 * Builds the vocabulary database from the assets off the UI thread, stores db=false so that
 * MainActivity stops opening the loading screen, then opens MainActivity through handler.
 */
class DbCopyThread extends Thread {
    final CaricaActivity activity;

    DbCopyThread(CaricaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // build the database on background thread
        try {
            activity.database.initCategoriesIfEmpty();
        } catch (SQLException e) {
            e.printStackTrace(); // logged, then rethrown
            throw e;
        }

        activity.editor.putBoolean("db", false);
        activity.editor.commit();

        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.database.close();
                try {
                    activity.progressDialog.dismiss();
                } catch (Exception e) { // ignore failures while dismissing the dialog
                }
                activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
            }
        });
    }
}
