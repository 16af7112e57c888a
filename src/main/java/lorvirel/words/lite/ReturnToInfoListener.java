/*
 * Treats every button of its dialog the same way: it dismisses the activity's loading dialog and
 * goes back to InfoActivity with a new intent.
 */
package lorvirel.words.lite;

import android.content.DialogInterface;
import android.content.Intent;

class ReturnToInfoListener implements DialogInterface.OnClickListener {
    final InfoParoleActivity activity;

    ReturnToInfoListener(InfoParoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadingDialog.dismiss();
        Intent intent = new Intent(activity.getApplicationContext(), InfoActivity.class);
        activity.startActivity(intent);
    }
}
