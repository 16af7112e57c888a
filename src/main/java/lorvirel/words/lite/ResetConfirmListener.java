package lorvirel.words.lite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;

/**
 * The clear-memory confirmation: yes drops the pair's progress table and shows the report card
 * again, cancel only closes the dialog.
 */
public class ResetConfirmListener implements DialogInterface.OnClickListener {
	final RisultatiActivity activity;

	public ResetConfirmListener(RisultatiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case Dialog.BUTTON1:
			try {
				activity.database.openDatabase();
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}
			activity.database.dropTable(activity.language1 + "_" + activity.language2);
			activity.database.close();
			activity.toast.show();
			activity.startActivity(new Intent(activity.getApplicationContext(), RisultatiActivity.class));
			break;

		case Dialog.BUTTON2:
			dialog.dismiss();
			break;
		}
	}
}
