package lorvirel.words.lite;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key on the answer field checks the answer like the check button.
 */
class EnterKeyListener implements TextView.OnEditorActionListener {
    final ImparaActivity activity;

    EnterKeyListener(ImparaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.checkButton.performClick();
        return true;
    }
}
