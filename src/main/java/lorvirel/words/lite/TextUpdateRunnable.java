package lorvirel.words.lite;

class TextUpdateRunnable implements Runnable {
    final WordLoaderThread loader;

    TextUpdateRunnable(WordLoaderThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Runs on the handler's thread once WordLoaderThread has filled textBuffer.
        loader.activity.categoryInfoView.setText(loader.activity.textBuffer);
        try {
            loader.activity.loadingDialog.dismiss(); // finished loading, remove dialog
        } catch (Exception e) { // ignore failures while dismissing the dialog
        }
    }
}
