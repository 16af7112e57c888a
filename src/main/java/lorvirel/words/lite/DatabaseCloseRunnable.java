package lorvirel.words.lite;

class DatabaseCloseRunnable implements Runnable {
    final DatabaseOpenThread opener;

    DatabaseCloseRunnable(DatabaseOpenThread opener) {
        this.opener = opener;
    }

    @Override
    public void run() {
        // Runs only after DatabaseOpenThread has finished initCategoriesIfEmpty without throwing.
        opener.activity.database.close(); // completed initialization, close database

        try {
            opener.activity.loadingDialog.dismiss();
        } catch (Exception e) { // ignore failures while dismissing the dialog
        }

    }
}
