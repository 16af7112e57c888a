package lorvirel.words.lite;

import android.content.DialogInterface;

/**
 * The OK button of ImparaActivity's information dialogs: it only closes the dialog.
 */
class ImparaNoOpListener implements DialogInterface.OnClickListener {
    final ImparaActivity activity;

    ImparaNoOpListener(ImparaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
