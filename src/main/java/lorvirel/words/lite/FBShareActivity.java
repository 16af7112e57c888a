/*
 * Hosts a FacebookShareFragment that fills the activity's content area, so the fragment supplies
 * the whole screen.
 */
package lorvirel.words.lite;

import android.os.Bundle;

public class FBShareActivity extends android.support.v4.app.FragmentActivity {
    private FacebookShareFragment shareFragment;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the fragment is added. After recreation the
        // fragment manager has already restored it, and adding it again would put a second copy on
        // screen.
        if (savedInstanceState == null)
        {
        	// Add the fragment on initial activity setup
        	shareFragment = new FacebookShareFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, shareFragment)
                    .commit();
        }
        else
        {
        	// Or set the fragment from restored state info
        	shareFragment = (FacebookShareFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
    }
 
    
    
}
