/*
 * Drives the report card, the info screen and the word-list screens through Robolectric, starting
 * each from the menu built by startMenu and following the Intent that each click starts. The
 * helpers reportCard, infoScreen and wordList rebuild the next activity from the captured Intent,
 * so each test walks the same path a user would: menu, then screen, then dialog. Scores are seeded
 * through WordDatabase before a screen is built, because the screens read the store when they are
 * created. ShadowAlertDialog.getLatestAlertDialog is expected to return the dialog the last click
 * opened, so the order of clicks and lookups matters.
 */
package lorvirel.words.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.data.WordDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

/** The report card, the info screen and the word lists. */
public class InfoTest extends AppTestBase {

    /**
     * Sets "lingua2" before the click so the report card has a target-language name, which the
     * test later expects in the "Memory of Italian cleared" toast.
     */
    private RisultatiActivity reportCard() throws Exception {
        MainActivity main = startMenu("eng", "ita");
        prefs().edit().putString("lingua2", "Italian").commit();
        main.statusButton.performClick();
        // getNextStartedActivity only captures the Intent; building the activity from it by hand
        // is what actually runs RisultatiActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RisultatiActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RisultatiActivity.class, intent).setup().get();
    }

    /**
     * Converts the view's CharSequence to a String so that the assertions compare plain text.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportCardListsFailedWordsAndClearMemoryDropsThem() throws Exception {
        // Seeds eng_ita so that cat ends at -2 (two failures), dog at -1 and red at +2. The card
        // is expected to list only the negative words, most failed first, with the count in
        // parentheses, as in "gatto = cat (2)".
        WordDatabase store = new WordDatabase(context());
        store.openDatabase();
        store.addWordScore(new String[] {"dog", "cane", "animals"}, "eng", "ita", "eng_ita", -1);
        store.addWordScore(new String[] {"cat", "gatto", "animals"}, "eng", "ita", "eng_ita", -1);
        store.addWordScore(new String[] {"cat", "gatto", "animals"}, "eng", "ita", "eng_ita", -1);
        store.addWordScore(new String[] {"red", "rosso", "colours"}, "eng", "ita", "eng_ita", 2);
        store.close();

        RisultatiActivity card = reportCard();
        // Each line puts the Italian word before the English one, and red is absent because its
        // score is positive.
        assertEquals("gatto = cat (2)\ncane = dog (1)\n", text(card, R.id.tv_pagella));
        // The card shows a first-visit dialog during setup. Confirming it closes it, so the next
        // getLatestAlertDialog returns the confirmation opened by the clear button.
        AlertDialog firstVisit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(card.getText(R.string.adb_leggere_pagella), shadowOf(firstVisit).getMessage());
        click(firstVisit, DialogInterface.BUTTON_POSITIVE);
        assertFalse(firstVisit.isShowing());

        card.findViewById(R.id.but_svuota_mem).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the confirmation leaves the eng_ita table in place, which the test checks by
        // reopening the store.
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        store.openDatabase();
        assertTrue(store.tableExists("eng_ita"));
        store.close();

        card.findViewById(R.id.but_svuota_mem).performClick();
        // Confirming drops the memory, shows a toast naming the language stored in lingua2, and
        // restarts the card with a fresh Intent.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Memory of Italian cleared", ShadowToast.getTextOfLatestToast());
        Intent again = shadowOf(card).getNextStartedActivity();
        RisultatiActivity cleared = Robolectric.buildActivity(RisultatiActivity.class, again).setup().get();
        // The restarted card has no table to read, so it shows no_data and hides the clear button.
        assertEquals(cleared.getString(R.string.no_data), text(cleared, R.id.tv_pagella));
        assertEquals(View.GONE, cleared.findViewById(R.id.but_svuota_mem).getVisibility());
        // The latest dialog's message differs from the first-visit text, so the restarted card is
        // not expected to show that dialog again.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().equals(card.getText(R.string.adb_leggere_pagella)));

        cleared.findViewById(R.id.but_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(cleared).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportCardWithoutFailedWordsSaysSo() throws Exception {
        WordDatabase store = new WordDatabase(context());
        store.openDatabase();
        // The only stored word has a positive score, so the table exists but holds no failed
        // words. The card shows tv_pagella_text_no_parole and, unlike the cleared case, keeps the
        // clear button visible.
        store.addWordScore(new String[] {"red", "rosso", "colours"}, "eng", "ita", "eng_ita", 1);
        store.close();
        RisultatiActivity card = reportCard();
        assertEquals(card.getString(R.string.tv_pagella_text_no_parole), text(card, R.id.tv_pagella));
        assertEquals(View.VISIBLE, card.findViewById(R.id.but_svuota_mem).getVisibility());
    }

    private InfoActivity infoScreen() throws Exception {
        MainActivity main = startMenu("eng", "ita");
        // Stores both language names before the click so the info text can name the language that
        // is set.
        prefs().edit().putString("lingua1", "English").putString("lingua2", "Italian").commit();
        main.infoButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
    }

    @Test
    public void infoScreenShowsStatisticsSharesAndReturns() throws Exception {
        InfoActivity info = infoScreen();
        // The expected text is built from the test data: 14 languages, four categories counting
        // All, and 12 words. Any change to that data or to the version strings changes this
        // string.
        assertEquals("Words Lite (version 3.1) is set to English.\n\nDatabase version 12.\nIt holds 14 languages: "
                + "Italian, English, French, Spanish, German, Portuguese, Chinese, Japanese, Korean, Arabic, Greek, Hindi, "
                + "Russian, Thai.\nThere are 4 categories, with All, and 12 words.\n", text(info, R.id.tv_info));

        // Share wraps its Intent in a chooser, so only the chooser action is checked.
        info.findViewById(R.id.but_condividi).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(info).getNextStartedActivity().getAction());
        info.findViewById(R.id.but_ok_info).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoMenuChangesLanguageContactsAndUpgrades() throws Exception {
        InfoActivity info = infoScreen();
        // The menu has three items, and clickOnItem indexes follow that order: 0 changes the
        // language, 1 contacts, 2 upgrades.
        info.findViewById(R.id.but_menu).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {"Change language", "Contact us", "Upgrade to the full version"}, shadowOf(menu).getItems());

        shadowOf(menu).clickOnItem(1);
        // Contact opens a SENDTO mail Intent addressed through a mailto URI, with the app name as
        // the subject.
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:crash-reports@mailhost.example", mail.getDataString());
        assertEquals("Words Lite", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        info.findViewById(R.id.but_menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Upgrade opens the store page of the full app by its package id.
        assertEquals("market://details?id=lorvirel.Pesca_una_parola", shadowOf(info).getNextStartedActivity().getDataString());

        info.findViewById(R.id.but_menu).performClick();
        // Changing the language restarts MainActivity, which then has to ask for both languages.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent restart = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // MainActivity asks for both languages again
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The restarted menu offers all 14 source languages. Picking item 3 stores "spa" as ling1.
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(14, shadowOf(source).getItems().length);
        shadowOf(source).clickOnItem(3);
        assertEquals("spa", prefs().getString("ling1", "no"));
        // With ling2 left at "no", the menu hides the start button and offers the 13 targets that
        // exclude the chosen source.
        MainActivity again = startMenu("spa", "no");
        assertEquals(View.GONE, again.startButton.getVisibility());
        assertEquals(13, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    // ----- the word lists -----

    private InfoParoleActivity wordList(int languageButton, int ticked) throws Exception {
        // Opens the category dialog, ticks one item by index, confirms, and then answers the
        // language-order question. In these tests BUTTON_POSITIVE puts Italian first and
        // BUTTON_NEGATIVE puts English first.
        InfoActivity info = infoScreen();
        info.findViewById(R.id.but_parole_categorie).performClick();
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(categories).clickOnItem(ticked);
        click(categories, DialogInterface.BUTTON_POSITIVE);
        AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Which language first?", shadowOf(order).getMessage().toString());
        click(order, languageButton);
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(InfoParoleActivity.class.getName(), intent.getComponent().getClassName());
        // A background thread fills the list, so the activity is handed back only after
        // waitForWords.
        return waitForWords(Robolectric.buildActivity(InfoParoleActivity.class, intent).setup().get());
    }

    /** Waits for WordLoaderThread to hand its text to the screen. */
    private InfoParoleActivity waitForWords(InfoParoleActivity list) throws InterruptedException {
        // Polls at most 400 times, 10 ms apart (about 4 s), and runs the main looper on each pass
        // so the thread's posted text can reach the view. If the text stays empty the loop still
        // returns, and the caller's assertion fails.
        for (int i = 0; i < 400 && list.categoryInfoView.getText().length() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    @Test
    public void categoriesListNeedsATickAndOffersAllWordsAndEachCategory() throws Exception {
        InfoActivity info = infoScreen();
        info.findViewById(R.id.but_parole_categorie).performClick();
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // The items are "All words in order", then All, then each category, each with its word
        // count: 12 in total and 4 per category.
        assertArrayEquals(new CharSequence[] {"All words in order (12)", "All (12)", "animals (4)", "colours (4)", "food (4)"},
                shadowOf(categories).getItems());
        // Confirming with nothing ticked shows a toast and a fresh dialog instead of starting the
        // list.
        click(categories, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Choose at least one category.", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != categories && again.isShowing());
        assertNull(shadowOf(info).getNextStartedActivity());
        // After cancelling, reopening the dialog must rebuild it with the same five items.
        again.cancel();
        idle();
        info.findViewById(R.id.but_parole_categorie).performClick();
        assertEquals(5, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void allWordsInOrderWithTheChosenLanguageFirst() throws Exception {
        InfoParoleActivity italianFirst = wordList(DialogInterface.BUTTON_POSITIVE, 0);
        String text = text(italianFirst, R.id.tv_info_parole_categorie);
        // Index 0 gives a single alphabetical list with no headers. The text starts with a newline
        // and ends with three.
        assertTrue(text, text.startsWith("\nacqua = water\nblu = blue\ncane = dog\n"));
        assertTrue(text, text.endsWith("\nuccello = bird\nverde = green\n\n\n"));
        // titleAll being visible marks the all-words layout.
        assertEquals(View.VISIBLE, italianFirst.titleAll.getVisibility());

        InfoParoleActivity englishFirst = wordList(DialogInterface.BUTTON_NEGATIVE, 0);
        assertTrue(text(englishFirst, R.id.tv_info_parole_categorie).startsWith("\napple = mela\nbird = uccello\n"));
    }

    @Test
    public void everyCategoryOrTheTickedOnesWithTheirHeaders() throws Exception {
        // Index 1 (All) groups the words by category. Each group has an upper-case header, a blank
        // line, the sorted pairs and then three blank lines.
        String all = text(wordList(DialogInterface.BUTTON_POSITIVE, 1), R.id.tv_info_parole_categorie);
        assertTrue(all, all.startsWith("ANIMALS\n\ncane = dog\ncavallo = horse\ngatto = cat\nuccello = bird\n\n\n\nCOLOURS\n"));
        assertTrue(all, all.contains("\n\n\n\nFOOD\n"));

        // Index 4 ticks only food, so only its header and its four pairs appear.
        InfoParoleActivity food = wordList(DialogInterface.BUTTON_POSITIVE, 4);
        assertEquals("FOOD\n\nacqua = water\nmangiare = to eat\nmela = apple\npane = bread\n\n\n\n",
                text(food, R.id.tv_info_parole_categorie));
        assertEquals(View.VISIBLE, food.titleCatego.getVisibility());

        food.findViewById(R.id.but_ok_info_parole_categorie).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(food).getNextStartedActivity().getComponent().getClassName());
        // the screen then pauses under InfoActivity: no second InfoActivity
        ReflectionHelpers.callInstanceMethod(food, "performPause");
        assertNull(shadowOf(food).getNextStartedActivity());
    }

    @Test
    public void cancellingTheLoadingReturnsToInfo() throws Exception {
        // Starts the list directly, skipping the dialogs, with "prima" as the order and a category
        // name that is absent from the test data.
        prefs().edit().putString("ling1", "eng").putString("ling2", "ita").commit();
        Intent intent = new Intent(context(), InfoParoleActivity.class);
        intent.putExtra(context().getPackageName() + ".lista", new String[] {"abcdef"});
        intent.putExtra(context().getPackageName() + ".lingua", "prima");
        InfoParoleActivity list = Robolectric.buildActivity(InfoParoleActivity.class, intent).setup().get();
        // Pressing the loading dialog's cancel button is expected to return to InfoActivity.
        list.loadingDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(InfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Lets the background load settle before the test ends.
        waitForWords(list);
    }
}
