package lorvirel.words.lite;

import android.content.DialogInterface;

/**
 * The OK button of RisultatiActivity's information dialogs: it only closes the dialog.
 */
class RisultatiNoOpListener implements DialogInterface.OnClickListener {
    final RisultatiActivity activity;

    RisultatiNoOpListener(RisultatiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
