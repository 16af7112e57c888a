package lorvirel.words.lite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import lorvirel.Pesca_una_parola_Lite_eng.R;

/**
 * Hands the round's message on to a share intent for Facebook (its sign-in SDK is not available
 * here), then closes FBShareActivity.
 */
public class FacebookShareFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareMessage(getActivity()));
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
        getActivity().finish();
    }

    /**
     * The app's name, the last round's progress (last_tmp_play) and the store link.
     */
    static String shareMessage(Context context) {
        return context.getResources().getString(R.string.app_name) + ": "
                + context.getSharedPreferences("set language", Context.MODE_PRIVATE).getString("last_tmp_play", "0")
                + " http://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
