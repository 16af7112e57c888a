package lorvirel.words.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.acra.annotation.ReportsCrashes;

import lorvirel.Pesca_una_parola_Lite_eng.R;

/**
 * Handles the items of InfoActivity's menu, in the order it lists them: change language, contact
 * us, upgrade.
 */
class InfoMenuListener implements DialogInterface.OnClickListener {
    final InfoActivity activity;

    InfoMenuListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // "no" marks both languages as unset, so MainActivity asks for them again.
            case 0:
                activity.editor = activity.preferences.edit();
                activity.editor.putString("ling1", "no");
                activity.editor.putString("ling2", "no");
                activity.editor.commit();
                activity.database.close();
                activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                break;

            // The address is the one the crash reports go to.
            case 1:
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
                        + MyApplication.class.getAnnotation(ReportsCrashes.class).mailTo()));
                mail.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                activity.startActivity(mail);
                break;

            // The full app's store page, as in MarketLinkListener.
            case 2:
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=lorvirel.Pesca_una_parola")));
                break;
        }
    }
}
