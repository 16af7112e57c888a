/*
 * Runs the category setup of MainActivity's database off the UI thread, then posts a
 * DatabaseCloseRunnable so the database is closed and the loading dialog dismissed on the UI
 * thread.
 */
package lorvirel.words.lite;

import android.database.SQLException;

class DatabaseOpenThread extends Thread {
    final MainActivity activity;

    DatabaseOpenThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // open database on background thread
        try {
            activity.database.initCategoriesIfEmpty();
        } catch (SQLException e) {
            e.printStackTrace(); // logged, then rethrown
            throw e;
        }

        // Reached only when setup succeeded; a SQLException ends the thread before this post.
        activity.handler.post(new DatabaseCloseRunnable(this));
    }
}
