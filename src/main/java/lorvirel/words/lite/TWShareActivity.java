package lorvirel.words.lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the round's message on to Twitter's tweet page (its sign-in SDK is not available here),
 * then closes.
 */
public class TWShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = FacebookShareFragment.shareMessage(this);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(message))));
        finish();
    }
}
