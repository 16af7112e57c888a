/*
 * Robolectric tests that drive the game's screens end to end: the category (chapter) dialog on the
 * menu, the quiz in ImparaActivity, pausing and resuming, and the round's results with sharing.
 * Most tests seed scores straight into WordDatabase, then start the menu or the quiz and check the
 * dialogs, toasts and started intents. They also read the stored scores back through read(). The
 * quiz picks its word and direction at random, so the helpers solution, englishWord and isEnglish
 * look the shown word up in VocabDatabase to work out the expected answer instead of fixing it in
 * the test. quiz() calls startMenu first so the vocabulary is built before any ImparaActivity is
 * made.
 */
package lorvirel.words.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.data.VocabDatabase;
import app.data.WordDatabase;
import lorvirel.Pesca_una_parola_Lite_eng.R;

/** Chapters, the quiz, pause and resume, the round's results. */
public class GameTest extends AppTestBase {

    /**
     * Scans every dialog shown so far and keeps the last showing one with the categories title, so
     * after the dialog is shown again the newest one wins; returns null when none is showing.
     */
    private AlertDialog chapterDialog() {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "Choose the categories".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    /**
     * Turns the dialog's CharSequence items into Strings so that assertArrayEquals compares them
     * by text.
     */
    private static String[] items(AlertDialog dialog) {
        CharSequence[] items = shadowOf(dialog).getItems();
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i].toString();
        }
        return texts;
    }

    @Test
    public void startShowsChaptersWithCountsAndLaunchesTheQuiz() throws Exception {
        MainActivity main = startMenu("eng", "ita");
        main.startButton.performClick();
        // The first entry counts all words and each category follows with its own count: 12 = 4 +
        // 4 + 4 here.
        assertArrayEquals(new String[] {"All (12)", "animals (4)", "colours (4)", "food (4)"}, items(chapterDialog()));

        // the pro dialog over it: continue dismisses, upgrade opens the store link
        AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getText(R.string.adb_pro_mes), shadowOf(pro).getMessage());
        click(pro, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pro.isShowing());

        // nothing ticked: toast and the dialog again
        AlertDialog first = chapterDialog();
        click(first, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Choose at least one category.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog second = chapterDialog();
        // A second, separate dialog object is shown, not the first one shown again.
        assertTrue(second != null && second != first);

        // the first entry stands for all
        shadowOf(second).clickOnItem(0);
        // With "All" ticked, the extra lists every category even though item 2 was clicked as
        // well.
        shadowOf(second).clickOnItem(2);
        click(second, DialogInterface.BUTTON_POSITIVE);
        Intent quiz = shadowOf(main).getNextStartedActivity();
        assertEquals(ImparaActivity.class.getName(), quiz.getComponent().getClassName());
        // The chosen categories reach the quiz as a String array under the package name plus
        // ".lista".
        assertArrayEquals(new String[] {"animals", "colours", "food"}, quiz.getStringArrayExtra(main.getPackageName() + ".lista"));

        // On a second start, the pro dialog's positive button opens the full app's store page.
        main.startButton.performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=lorvirel.Pesca_una_parola", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void chaptersShowLearnedWordsOnceThePairHasProgress() throws Exception {
        // Seeds dog with 2 and cat with 1; the labels then show learned/total, and only dog
        // counts, so a score of 2 counts as learned and 1 does not, giving "animals (1/4)" and
        // "All (1/12)".
        WordDatabase store = new WordDatabase(context());
        store.openDatabase();
        store.addWordScore(new String[] {"dog", "cane", "animals"}, "eng", "ita", "eng_ita", 2);
        store.addWordScore(new String[] {"cat", "gatto", "animals"}, "eng", "ita", "eng_ita", 1);
        store.close();
        MainActivity main = startMenu("eng", "ita");
        main.startButton.performClick();
        assertArrayEquals(new String[] {"All (1/12)", "animals (1/4)", "colours (0/4)", "food (0/4)"}, items(chapterDialog()));

        // Item 3 is food, so only food is sent to the quiz.
        shadowOf(chapterDialog()).clickOnItem(3);
        click(chapterDialog(), DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {"food"},
                shadowOf(main).getNextStartedActivity().getStringArrayExtra(main.getPackageName() + ".lista"));
    }

    // ----- the quiz -----

    private ActivityController<ImparaActivity> quiz(String... categories) throws Exception {
        // startMenu builds the databases and waits for the menu's loading dialog; the menu is then
        // finished so that only the quiz is under test.
        startMenu("eng", "ita").finish();
        Intent intent = new Intent(context(), ImparaActivity.class);
        intent.putExtra(context().getPackageName() + ".lista", categories);
        return Robolectric.buildActivity(ImparaActivity.class, intent).setup();
    }

    private static String shown(Activity quiz) {
        return ((TextView) quiz.findViewById(R.id.tv_parola)).getText().toString();
    }

    private static EditText answer(Activity quiz) {
        return (EditText) quiz.findViewById(R.id.et_risposta);
    }

    /** The translation of the word shown, from the vocabulary itself. */
    private String solution(Activity quiz) {
        // Maps every eng/ita pair both ways across all categories, so the lookup works whichever
        // language the quiz shows; returns null if the shown word is in no pair.
        VocabDatabase vocab = new VocabDatabase(context());
        vocab.initCategoriesIfEmpty();
        Map<String, String> pairs = new HashMap<String, String>();
        for (String category : vocab.getDistinctCategories()) {
            for (String[] pair : vocab.getCategoryPairs(category, "eng", "ita")) {
                pairs.put(pair[0], pair[1]);
                pairs.put(pair[1], pair[0]);
            }
        }
        vocab.close();
        return pairs.get(shown(quiz));
    }

    /** The English word of the question shown: the one the scores are kept under. */
    private String englishWord(Activity quiz) {
        // read() selects rows by the eng column, so a question shown in Italian is mapped back to
        // its English side through solution.
        return isEnglish(shown(quiz)) ? shown(quiz) : solution(quiz);
    }

    /**
     * The word is English when findEntry's first element equals it; any RuntimeException from the
     * lookup counts as not English, and the database is closed in every case.
     */
    private boolean isEnglish(String word) {
        VocabDatabase vocab = new VocabDatabase(context());
        vocab.initCategoriesIfEmpty();
        try {
            return word.equals(vocab.findEntry(word, "eng", "ita")[0]);
        } catch (RuntimeException notFound) {
            return false;
        } finally {
            vocab.close();
        }
    }

    @Test
    public void rightAnswerShowsToastAndScoresInBothTables() throws Exception {
        ImparaActivity quiz = quiz("animals").get();
        // The quiz must have put a word on screen before anything else is checked.
        assertTrue(shown(quiz).length() > 0);
        String word = englishWord(quiz);
        String category = ((TextView) quiz.findViewById(R.id.tv_categoria)).getText().toString();
        assertEquals("[animals]", category);

        // Surrounding spaces and upper case check that the comparison ignores both.
        answer(quiz).setText("  " + solution(quiz).toUpperCase() + " ");
        quiz.checkButton.performClick();

        // A right answer scores 1 both in the round's table (eng_ita_temp) and in the lasting one
        // (eng_ita).
        assertTrue(ShadowToast.showedCustomToast("Right!", R.id.ts_esatto));
        assertEquals(1, read("punteggio", "eng_ita_temp", word));
        assertEquals(1, read("punteggio", "eng_ita", word));
    }

    @Test
    public void flagsFollowTheDirectionAndTheCircleTheWordsLevel() throws Exception {
        // All four animals get 2 and red gets -1, so whichever animal is shown has score 2 and
        // must get the green circle.
        WordDatabase store = new WordDatabase(context());
        store.openDatabase();
        for (String[] word : new String[][] {{"dog", "cane"}, {"cat", "gatto"}, {"horse", "cavallo"}, {"bird", "uccello"}}) {
            store.addWordScore(new String[] {word[0], word[1], "animals"}, "eng", "ita", "eng_ita", 2);
        }
        store.addWordScore(new String[] {"red", "rosso", "colours"}, "eng", "ita", "eng_ita", -1);
        store.close();

        ImparaActivity learned = quiz("animals").get();
        // The question's flag shows the language of the shown word and the answer field's flag
        // shows the other language.
        boolean english = isEnglish(shown(learned));
        assertEquals(english ? R.drawable.eng_impara_flag : R.drawable.ita_impara_flag,
                shadowOf(learned.findViewById(R.id.iv_tv_parole).getBackground()).getCreatedFromResId());
        assertEquals(english ? R.drawable.ita_impara_flag : R.drawable.eng_impara_flag,
                shadowOf(learned.findViewById(R.id.iv_et_risposta).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.cerchio_verde,
                shadowOf(learned.findViewById(R.id.iv_tondo_conosci).getBackground()).getCreatedFromResId());

        // Built directly, since the menu already loaded the vocabulary; red has -1, giving the red
        // circle, and any other colour has no row, giving the yellow one.
        Intent intent = new Intent(context(), ImparaActivity.class);
        intent.putExtra(context().getPackageName() + ".lista", new String[] {"colours"});
        ImparaActivity other = Robolectric.buildActivity(ImparaActivity.class, intent).setup().get();
        int expected = "red".equals(englishWord(other)) ? R.drawable.cerchio_rosso : R.drawable.cerchio_giallo;
        assertEquals(expected, shadowOf(other.findViewById(R.id.iv_tondo_conosci).getBackground()).getCreatedFromResId());
    }

    @Test
    public void wrongAndBlankAnswersShowTheSolutionAndScoreMinusOne() throws Exception {
        ImparaActivity quiz = quiz("colours").get();
        String word = englishWord(quiz);
        String question = shown(quiz);
        String solution = solution(quiz);

        answer(quiz).setText("nonsense");
        quiz.checkButton.performClick();
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        // A wrong answer lists the question, its solution and what was typed, and scores -1 in
        // both tables.
        assertEquals("The right answer was:\n" + question + " = " + solution + "\nYou wrote: nonsense",
                shadowOf(wrong).getMessage().toString());
        assertEquals(-1, read("punteggio", "eng_ita_temp", word));
        assertEquals(-1, read("punteggio", "eng_ita", word));
        // The negative button only closes the dialog; the quiz goes on to the next word.
        click(wrong, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(wrong.isShowing());

        // The next word is read before answering, because checking moves on; an answer of only
        // spaces counts as blank, and its message drops the "You wrote" line.
        String next = shown(quiz);
        String nextSolution = solution(quiz);
        answer(quiz).setText("   ");
        quiz.checkButton.performClick();
        assertEquals("The right answer was:\n" + next + " = " + nextSolution,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void keyboardActionKeyChecksLikeTheButton() throws Exception {
        ImparaActivity quiz = quiz("food").get();
        String word = englishWord(quiz);
        answer(quiz).setText(solution(quiz));
        // The editor action goes through EnterKeyListener, which clicks checkButton, so the
        // outcome matches a press of the button.
        answer(quiz).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(ShadowToast.showedCustomToast("Right!", R.id.ts_esatto));
        assertEquals(1, read("punteggio", "eng_ita", word));
    }

    @Test
    public void hintShowsHalfTheAnswerAndARightAnswerThenScoresZero() throws Exception {
        ImparaActivity quiz = quiz("food").get();
        String word = englishWord(quiz);
        String solution = solution(quiz);
        quiz.findViewById(R.id.im_but_aiuto).performClick();

        String hint = answer(quiz).getText().toString();
        assertEquals(solution.length(), hint.length());
        // A "to " verb keeps the prefix plus half of the rest, otherwise half the word rounded
        // down; e.g. "to eat" keeps 3 + 3 / 2 = 4 characters, "to e", and a 4-letter word keeps 2.
        String kept = solution.startsWith("to ") ? solution.substring(0, 3 + (solution.length() - 3) / 2)
                : solution.substring(0, solution.length() / 2);
        assertEquals(kept, hint.substring(0, kept.length()));
        // The hint keeps the solution's length, and everything after the kept part is dots.
        assertTrue(hint.substring(kept.length()).matches("\\.*"));

        answer(quiz).setText(solution);
        quiz.checkButton.performClick();
        // A right answer given after the hint scores 0 instead of 1.
        assertEquals(0, read("punteggio", "eng_ita", word));
    }

    @Test
    public void speechResultFillsTheAnswerAndANetworkErrorOpensTheNoInternetDialog() throws Exception {
        ImparaActivity quiz = quiz("animals").get();
        // The speak button starts speech recognition in the second language's locale.
        quiz.findViewById(R.id.im_but_parla).performClick();
        Intent recognize = shadowOf(quiz).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        assertEquals("it-IT", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        ArrayList<String> results = new ArrayList<String>();
        results.add("gatto");
        results.add("gatti");
        // Of several results, the first one fills the answer field.
        shadowOf(quiz).receiveResult(recognize, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals("gatto", answer(quiz).getText().toString());

        // A network error opens the no-internet dialog, whose positive button opens the wireless
        // settings through WirelessSettingsListener.
        shadowOf(quiz).receiveResult(recognize, RecognizerIntent.RESULT_NETWORK_ERROR, null);
        AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(quiz.getText(R.string.adb_no_internet_message), shadowOf(noInternet).getMessage());
        click(noInternet, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(quiz).getNextStartedActivity().getAction());

        // The negative button only closes the dialog, so no activity is started.
        shadowOf(quiz).receiveResult(recognize, RecognizerIntent.RESULT_NETWORK_ERROR, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isShowing());
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    public void listenPlaysOnlineAndOtherwiseExplains() throws Exception {
        ImparaActivity quiz = quiz("animals").get();
        // A one-element array lets the anonymous listener hand back the player that the activity
        // creates.
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
                player[0] = created;
            }
        });
        // The spoken text is the Italian side of the question, whichever side is shown.
        String italian = isEnglish(shown(quiz)) ? solution(quiz) : shown(quiz);
        DataSource tts = DataSource.toDataSource("http://translate.google.com/translate_tts?ie=UTF-8&tl=it&q=" + italian);
        // Registering media info for this exact data source lets the shadow player accept it and
        // start.
        ShadowMediaPlayer.addMediaInfo(tts, new ShadowMediaPlayer.MediaInfo(1000, 0));
        quiz.findViewById(R.id.but_ascolta).performClick();
        assertEquals(tts, shadowOf(player[0]).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());

        // With no active network, the listen button shows the explanation dialog instead of
        // playing.
        ConnectivityManager network = (ConnectivityManager) quiz.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        quiz.findViewById(R.id.but_ascolta).performClick();
        assertEquals(quiz.getText(R.string.adb_no_internet_tts_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        ((AudioManager) quiz.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With the ringer silent, pressing listen gives a toast asking for more volume.
        quiz.findViewById(R.id.but_ascolta).performClick();
        assertEquals("Turn the volume up to listen.", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric's Paint measures no text: here each character is half the text size wide. */
    @Implements(Paint.class)
    public static class MeasuringPaint extends ShadowPaint {
        /**
         * Reports a width of text size times character count divided by 2 and a height of 0; e.g.
         * 26 characters at size 20 give 260.
         */
        @Implementation
        protected void getTextBounds(String text, int start, int end, Rect bounds) {
            bounds.set(0, 0, (int) (getTextSize() * (end - start) / 2), 0);
        }
    }

    @Test
    @Config(shadows = MeasuringPaint.class)
    public void aWordShownInTheSecondLanguageIsSizedToFit() throws Exception {
        // Adds a one-row "long" category whose Italian side is a 26-character word; the direction
        // is random, so the quiz is rebuilt up to 60 times until that side is shown.
        startMenu("eng", "ita").finish();
        SQLiteDatabase vocab = SQLiteDatabase.openDatabase(context().getDatabasePath("Vocaboli.db").getPath(), null, 0);
        vocab.execSQL("INSERT INTO vocaboli (categoria, ita, eng) VALUES ('long', 'precipitevolissimevolmente', 'cat')");
        vocab.close();
        Intent intent = new Intent(context(), ImparaActivity.class);
        intent.putExtra(context().getPackageName() + ".lista", new String[] {"long"});
        ImparaActivity quiz = Robolectric.buildActivity(ImparaActivity.class, intent).setup().get();
        for (int i = 0; i < 60 && !shown(quiz).startsWith("precipit"); i++) {
            quiz = Robolectric.buildActivity(ImparaActivity.class, intent).setup().get();
        }
        TextView word = (TextView) quiz.findViewById(R.id.tv_parola);
        assertEquals("precipitevolissimevolmente", shown(quiz));
        // The shown size must equal fitTextSize's result for the word in the activity's wordWidth
        // and wordHeight.
        assertEquals(quiz.fitTextSize(shown(quiz), quiz.wordWidth, quiz.wordHeight), word.getTextSize(), 0);
    }

    @Test
    public void rotationAsksTheSameWordAgain() throws Exception {
        // After a rotation, the same word and category are asked again, and the
        // orientation_changed flag ends up false.
        ActivityController<ImparaActivity> controller = quiz("animals", "colours", "food");
        String before = shown(controller.get());
        String category = ((TextView) controller.get().findViewById(R.id.tv_categoria)).getText().toString();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(before, shown(controller.get()));
        assertEquals(category, ((TextView) controller.get().findViewById(R.id.tv_categoria)).getText().toString());
        assertFalse(prefs().getBoolean("orientation_changed", true));
    }

    // ----- pause and resume -----

    @Test
    public void leavingTheQuizSavesAPauseAndStartResumesIt() throws Exception {
        // Pausing the quiz saves the game and says so in a toast.
        ActivityController<ImparaActivity> controller = quiz("animals", "food");
        controller.pause();
        assertEquals("Game saved.", ShadowToast.getTextOfLatestToast());

        MainActivity main = startMenu("eng", "ita");
        main.startButton.performClick();
        AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(resume).getMessage().toString();
        // The prefix is 28 characters long, so a longer message proves that something, the pause's
        // time, follows it.
        assertTrue(message, message.startsWith("You have a paused game from ") && message.length() > 28);

        // Resuming restarts the quiz with the categories that were saved.
        click(resume, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImparaActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[] {"animals", "food"}, intent.getStringArrayExtra(main.getPackageName() + ".lista"));
    }

    @Test
    public void newGameDropsTheSavedGameAndShowsTheChapters() throws Exception {
        // A wrong answer creates both score tables and savePause adds the pause, so there is a
        // saved game to drop.
        ImparaActivity quiz = quiz("animals").get();
        answer(quiz).setText("nonsense");
        quiz.checkButton.performClick();
        WordDatabase store = new WordDatabase(context());
        store.openDatabase();
        store.savePause(new String[] {"animals"}, "eng");
        store.close();

        MainActivity main = startMenu("eng", "ita");
        main.startButton.performClick();
        // Choosing a new game drops the pause and the round's table but keeps the lasting scores,
        // then shows the chapters.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

        store.openDatabase();
        assertFalse(store.tableExists("pause"));
        assertFalse(store.tableExists("eng_ita_temp"));
        assertTrue(store.tableExists("eng_ita"));
        store.close();
        assertNotNull(chapterDialog());
    }

    // ----- the round's results -----

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void finishShowsTheRoundAndOkDropsIt() throws Exception {
        // Seeds a round: dog right, cat wrong, bird wrong and then right; the results list them as
        // right, wrong and learned in this round.
        WordDatabase store = new WordDatabase(context());
        store.openDatabase();
        store.addWordScore(new String[] {"dog", "cane", "animals"}, "eng", "ita", "eng_ita_temp", 1);
        store.addWordScore(new String[] {"cat", "gatto", "animals"}, "eng", "ita", "eng_ita_temp", -1);
        store.addWordScore(new String[] {"bird", "uccello", "animals"}, "eng", "ita", "eng_ita_temp", -1);
        store.addWordScore(new String[] {"bird", "uccello", "animals"}, "eng", "ita", "eng_ita_temp", 1);
        // A saved pause for animals stands in for a round in progress.
        store.savePause(new String[] {"animals"}, "eng");
        store.close();
        ImparaActivity quiz = quiz("animals").get();
        // The finish button ends the round and opens RisultatiTempActivity.
        quiz.findViewById(R.id.but_fine).performClick();
        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(RisultatiTempActivity.class.getName(), results.getComponent().getClassName());

        RisultatiTempActivity round = Robolectric.buildActivity(RisultatiTempActivity.class, results).setup().get();
        assertEquals("dog = cane\n", ((TextView) round.findViewById(R.id.tv_giuste_temp)).getText().toString());
        assertEquals("cat = gatto\n", ((TextView) round.findViewById(R.id.tv_sbagliate_temp)).getText().toString());
        assertEquals("bird = uccello\n", ((TextView) round.findViewById(R.id.tv_imparate_temp)).getText().toString());
        // The round's summary is stored in last_tmp_play, the value that shareMessage puts into
        // shared messages.
        assertEquals("50% (3 words)", prefs().getString("last_tmp_play", ""));
        View ok = round.findViewById(R.id.but_ok);
        // At this screen size the OK button keeps the height given in its layout parameters.
        assertEquals(ok.getLayoutParams().height, ok.getHeight());

        // OK drops the round's table and the pause, sets dati_mostrati to false and returns to the
        // menu.
        ok.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
        store.openDatabase();
        assertFalse(store.tableExists("eng_ita_temp"));
        assertFalse(store.tableExists("pause"));
        store.close();
        assertFalse(prefs().getBoolean("dati_mostrati", true));
    }

    @Test
    public void roundResultsShareThroughStoreLinksChooserFacebookAndTwitter() throws Exception {
        // A round of one right word gives "100% (1 words)" in the shared text.
        WordDatabase store = new WordDatabase(context());
        store.openDatabase();
        store.addWordScore(new String[] {"dog", "cane", "animals"}, "eng", "ita", "eng_ita_temp", 1);
        store.close();
        // The languages are set directly, so no menu start is needed before the results screen.
        prefs().edit().putString("ling1", "eng").putString("ling2", "ita").commit();
        RisultatiTempActivity round = Robolectric.buildActivity(RisultatiTempActivity.class).setup().get();

        round.findViewById(R.id.but_rate).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(round).getNextStartedActivity().getAction());
        round.findViewById(R.id.but_apps).performClick();
        assertTrue(shadowOf(round).getNextStartedActivity().getDataString().startsWith("market://search"));
        round.findViewById(R.id.but_share).performClick();
        // The share button opens a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(round).getNextStartedActivity().getAction());

        round.findViewById(R.id.but_fb).performClick();
        Intent fb = shadowOf(round).getNextStartedActivity();
        assertEquals(FBShareActivity.class.getName(), fb.getComponent().getClassName());
        FBShareActivity facebook = Robolectric.buildActivity(FBShareActivity.class, fb).setup().get();
        // FBShareActivity hosts FacebookShareFragment in its content view; the fragment's onCreate
        // starts a chooser whose EXTRA_INTENT carries the send intent and its text.
        assertTrue(facebook.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FacebookShareFragment);
        Intent chooser = shadowOf(facebook).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Words Lite: 100% (1 words) http://play.google.com/store/apps/details?id=lorvirel.Pesca_una_parola_Lite_eng",
                send.getStringExtra(Intent.EXTRA_TEXT));

        round.findViewById(R.id.but_tw).performClick();
        Intent tw = shadowOf(round).getNextStartedActivity();
        assertEquals(TWShareActivity.class.getName(), tw.getComponent().getClassName());
        TWShareActivity twitter = Robolectric.buildActivity(TWShareActivity.class, tw).setup().get();
        // getQueryParameter decodes the text that Uri.encode encoded, so the tweet equals the
        // Facebook message, since both come from shareMessage.
        String tweet = shadowOf(twitter).getNextStartedActivity().getData().getQueryParameter("text");
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), tweet);
        // TWShareActivity finishes as soon as it has handed the message on.
        assertTrue(twitter.isFinishing());
    }
}
