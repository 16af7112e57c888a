/*
 * Checks the menu's choice of target language, exit and back handling, the upgrade path that
 * rewrites stored scores when the saved version changes, and the crash-report setup. Each test
 * first seeds SharedPreferences or the WordDatabase and then builds the menu with startMenu,
 * because the language and version checks run while the menu is created. With "no" as the target,
 * the menu hides the start button and opens its language list at once.
 */
package lorvirel.words.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.data.WordDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

/** The target language, exit, upgrade and crash reports. */
public class MainMenuTest extends AppTestBase {

    @Test
    public void targetLanguagePickSetsFlagBackgroundButtonsAndFirstTimeDialog() throws Exception {
        // English is the source and no target is chosen yet.
        MainActivity main = startMenu("eng", "no");
        assertEquals(View.GONE, main.startButton.getVisibility());
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(languages).getItems();
        // The list holds the other 13 languages; English, already the source, is left out.
        assertEquals(13, items.length);
        for (CharSequence item : items) {
            assertFalse("English".equals(item.toString()));
        }

        // Item 0 is Italian. Picking it stores the code and the name, and switches the flag button
        // and the window background to the Italian drawables.
        shadowOf(languages).clickOnItem(0);

        assertEquals("ita", prefs().getString("ling2", "no"));
        assertEquals("Italian", prefs().getString("lingua2", "no"));
        assertEquals(R.drawable.ita_flag, shadowOf(main.languageButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ita_main_port,
                shadowOf(shadowOf(main.getWindow()).getBackgroundDrawable()).getCreatedFromResId());
        for (View button : new View[] {main.startButton, main.statusButton, main.exitButton, main.infoButton, main.languageButton}) {
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        // A first choice of target opens a dialog whose positive button leads to InfoActivity.
        AlertDialog firstTime = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getText(R.string.adb_info_prima_volta_message), shadowOf(firstTime).getMessage());
        click(firstTime, DialogInterface.BUTTON_POSITIVE);
        assertEquals(InfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // later, the flag button changes the language the same way, without the first-time dialog
        main.languageButton.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(13, shadowOf(again).getItems().length);
        // In the list without English, item 2 is Spanish.
        shadowOf(again).clickOnItem(2);
        assertEquals("spa", prefs().getString("ling2", "no"));
        assertEquals(R.drawable.spa_flag, shadowOf(main.languageButton.getBackground()).getCreatedFromResId());
        // This later pick opens no new dialog, so the latest dialog is still the language list.
        assertEquals(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void firstTimeDialogSkipDismisses() throws Exception {
        MainActivity main = startMenu("eng", "no");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog firstTime = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the first-time dialog without starting any activity.
        click(firstTime, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(firstTime.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void exitAndBackSendTheTaskToTheBackground() throws Exception {
        MainActivity main = startMenu("eng", "ita");
        main.exitButton.performClick();
        // Exit moves the task to the back instead of finishing the activity.
        assertTrue(shadowOf(main).isTaskMovedToBack());

        MainActivity other = startMenu("eng", "ita");
        // Back does the same, and the activity is not left finishing.
        other.onBackPressed();
        assertTrue(shadowOf(other).isTaskMovedToBack());
        assertFalse(other.isFinishing());
    }

    /**
     * Seeds the word dog, which is in the test data, and unicorn, which is not, into eng_ita. It
     * also seeds dog into the round table eng_ita_temp, cane into the reverse table ita_eng, and a
     * saved pause. The upgrade tests then check which of these survive.
     */
    private WordDatabase savedGames() {
        WordDatabase store = new WordDatabase(context());
        store.openDatabase();
        store.addWordScore(new String[] {"dog", "cane", "animals"}, "eng", "ita", "eng_ita", 1);
        store.addWordScore(new String[] {"unicorn", "unicorno", "animals"}, "eng", "ita", "eng_ita", 1);
        store.addWordScore(new String[] {"dog", "cane", "animals"}, "eng", "ita", "eng_ita_temp", 1);
        store.addWordScore(new String[] {"cane", "dog", "animals"}, "ita", "eng", "ita_eng", -1);
        store.savePause(new String[] {"animals"}, "eng");
        store.close();
        return store;
    }

    /**
     * Searches every shown dialog by title rather than taking the latest one, and returns null
     * when no update dialog was shown.
     */
    private Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Updated to version 3.1".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void upgradeFromBelow30DropsSavedGames() throws Exception {
        WordDatabase store = savedGames();
        // A saved version below 30 is expected to drop the pause table and all score tables, and
        // to store 31.
        prefs().edit().putInt("versione", 29).commit();
        MainActivity main = startMenu("eng", "ita");

        store.openDatabase();
        for (String table : new String[] {"pause", "eng_ita", "eng_ita_temp", "ita_eng"}) {
            assertFalse(table, store.tableExists(table));
        }
        store.close();
        AlertDialog update = (AlertDialog) updateDialog();
        // The update dialog's message is the adb_agiorna_31_title text.
        assertEquals(main.getText(R.string.adb_agiorna_31_title), shadowOf(update).getMessage());
        assertEquals(31, prefs().getInt("versione", 0));
        click(update, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(update.isShowing());
    }

    @Test
    public void upgradeFrom30OnDeletesOnlyMissingWords() throws Exception {
        WordDatabase store = savedGames();
        // From version 30 the tables stay, and only words missing from the word list go: unicorn
        // is removed, dog and cane remain, and the pause is kept.
        prefs().edit().putInt("versione", 30).commit();
        startMenu("eng", "ita");

        store.openDatabase();
        assertEquals("[dog]", java.util.Arrays.toString(store.getColumnValues("eng_ita", "eng")));
        assertEquals("[dog]", java.util.Arrays.toString(store.getColumnValues("eng_ita_temp", "eng")));
        assertEquals("[cane]", java.util.Arrays.toString(store.getColumnValues("ita_eng", "ita")));
        assertTrue(store.tableExists("pause"));
        store.close();
        assertTrue(updateDialog() != null);
    }

    @Test
    public void sameVersionShowsNoUpdateDialog() throws Exception {
        // A stored version equal to the current one must not trigger the update dialog.
        prefs().edit().putInt("versione", 31).commit();
        startMenu("eng", "ita");
        assertNull(updateDialog());
    }

    @Test
    public void applicationStartsAcraInDialogMode() throws Exception {
        startMenu("eng", "ita");
        // The application sets ACRA to ask the user through a dialog with the app's own texts and
        // installs ACRA's ErrorReporter as the default uncaught-exception handler.
        assertEquals(ReportingInteractionMode.DIALOG, ACRA.getConfig().mode());
        assertEquals(R.string.crash_dialog_text, ACRA.getConfig().resDialogText());
        assertEquals(R.string.crash_dialog_title, ACRA.getConfig().resDialogTitle());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
    }
}
