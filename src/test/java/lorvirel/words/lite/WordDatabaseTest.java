/*
 * Pins the scoring rules of WordDatabase on a store opened fresh before each test: how
 * addWordScore accumulates points, and how getProgress, pickRandomWord, getFailedWords and
 * countLearnedInCategory read the tables. Words are added through score, which builds an English,
 * Italian and category row and applies each point in turn, so the order of the points matters.
 */
package lorvirel.words.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.data.WordDatabase;

/** The scoring rules that the quiz, the round's results and the report card rest on. */
public class WordDatabaseTest extends AppTestBase {

    private WordDatabase store;

    @Before
    public void open() {
        store = new WordDatabase(context());
        store.openDatabase();
    }

    /**
     * The Italian word is "it_" plus the English one, so the expected pairs follow directly from
     * the English names.
     */
    private void score(String eng, String category, String table, int... points) {
        for (int point : points) {
            store.addWordScore(new String[] {eng, "it_" + eng, category}, "eng", "ita", table, point);
        }
    }

    @Test
    public void addWordScoreAccumulatesSameSignsAndResetsOnOppositeSigns() {
        // Points of the same sign add up, so three +1 give 3. An opposite sign resets the score to
        // 0 instead of subtracting, so 3 followed by -1 gives 0. From 0 the next point is taken as
        // it is, so 0 followed by -1 gives -1.
        score("up", "a", "eng_ita", 1, 1, 1);
        score("down", "a", "eng_ita", -1, -1, -1);
        score("turned", "a", "eng_ita", 1, 1, 1, -1);
        score("back", "a", "eng_ita", -1, -1, 1);
        score("fromZero", "a", "eng_ita", 0, -1);
        score("zeroStays", "a", "eng_ita", 0, 0);
        assertEquals(3, read("punteggio", "eng_ita", "up"));
        assertEquals(-3, read("punteggio", "eng_ita", "down"));
        assertEquals(0, read("punteggio", "eng_ita", "turned"));
        assertEquals(0, read("punteggio", "eng_ita", "back"));
        assertEquals(-1, read("punteggio", "eng_ita", "fromZero"));
        assertEquals(0, read("punteggio", "eng_ita", "zeroStays"));
    }

    @Test
    public void addWordScoreMarksAWrongFirstAnswerInTheRoundAndStoresApostrophes() {
        // In a round table the sbagliato flag is set only when the first answer is wrong: -1 first
        // gives 1, while +1 then -1 gives 0.
        score("wrong", "a", "eng_ita_temp", -1);
        score("right", "a", "eng_ita_temp", 1, -1);
        assertEquals(1, read("sbagliato", "eng_ita_temp", "wrong"));
        assertEquals(0, read("sbagliato", "eng_ita_temp", "right"));
        // An apostrophe is stored as '!' in the key column, yet getFailedWords shows the word with
        // its apostrophe again.
        store.addWordScore(new String[] {"o'clock", "l'ora", "a"}, "eng", "ita", "eng_ita", -1);
        assertEquals("[o!clock]", Arrays.toString(store.getColumnValues("eng_ita", "eng")));
        assertEquals("l'ora = o'clock (1)\n", store.getFailedWords("eng", "ita"));
    }

    @Test
    public void getProgressCountsZeroAsHalfAndPositiveAsWhole() {
        // Ten words are in the round. The four at 0 count half each (2), the three positive words
        // count one each (3, with p2 at 2 still counting once), and the negative words count
        // nothing: 5 of 10 gives 50%.
        score("z1", "a", "eng_ita_temp", 0);
        score("z2", "a", "eng_ita_temp", 0);
        score("z3", "a", "eng_ita_temp", 0);
        score("z4", "a", "eng_ita_temp", 0);
        score("p1", "a", "eng_ita_temp", 1);
        score("p2", "a", "eng_ita_temp", 1, 1);
        score("p3", "a", "eng_ita_temp", 1);
        score("n1", "a", "eng_ita_temp", -1);
        score("n2", "a", "eng_ita_temp", -1);
        score("n3", "a", "eng_ita_temp", -1);
        assertEquals("50% (10 words)", store.getProgress("eng", "ita"));

        // An empty round table makes getProgress report "0".
        store.deleteWords(store.getColumnValues("eng_ita_temp", "eng"), "eng_ita_temp", "eng");
        assertEquals("0", store.getProgress("eng", "ita"));
    }

    @Test
    public void pickRandomWordTakesFailedWordsOfTheChosenCategoriesOnly() {
        score("fine", "a", "eng_ita", 1);
        // When the chosen categories have no failed word, pickRandomWord returns three empty
        // strings.
        assertArrayEquals(new String[] {"", "", ""}, store.pickRandomWord("eng", "ita", new String[] {"a"}));

        score("bad", "a", "eng_ita", -1);
        score("worst", "a", "eng_ita", -1, -1, -1);
        score("other", "b", "eng_ita", -1, -1, -1, -1, -1);
        // With category a the test expects worst (-3) rather than bad (-1), and once b is also
        // chosen it expects other (-5).
        assertArrayEquals(new String[] {"worst", "it_worst", "a"}, store.pickRandomWord("eng", "ita", new String[] {"a"}));
        assertArrayEquals(new String[] {"other", "it_other", "b"}, store.pickRandomWord("eng", "ita", new String[] {"a", "b"}));
    }

    @Test
    public void pickRandomWordDrawsAmongTheTenMostFailed() {
        // Word wi gets i failures and ends at -i, for i from 1 to 14. The ten most failed are w5
        // to w14, so 200 draws must never give w1 to w4 and must give more than one word.
        for (int i = 1; i <= 14; i++) {
            int[] points = new int[i];
            Arrays.fill(points, -1);
            score("w" + i, "a", "eng_ita", points);
        }
        Set<String> drawn = new HashSet<String>();
        for (int i = 0; i < 200; i++) {
            drawn.add(store.pickRandomWord("eng", "ita", new String[] {"a"})[0]);
        }
        for (String word : drawn) {
            assertTrue(word, Integer.parseInt(word.substring(1)) >= 5);
        }
        assertTrue(drawn.size() > 1);
    }

    @Test
    public void getFailedWordsListsMostFailedFirstOrSaysTheTableIsEmpty() {
        score("once", "a", "eng_ita", -1);
        score("thrice", "a", "eng_ita", -1, -1, -1);
        score("known", "a", "eng_ita", 1);
        score("twice", "b", "eng_ita", -1, -1);
        // Failed words are listed from the most negative score, with the failure count in
        // parentheses. known, at a positive score, is left out.
        assertEquals("it_thrice = thrice (3)\nit_twice = twice (2)\nit_once = once (1)\n", store.getFailedWords("eng", "ita"));

        // While only a positive word remains the result is an empty string. Once the table has no
        // rows at all, it returns "no_parole".
        store.deleteWords(new String[] {"once", "thrice", "twice"}, "eng_ita", "eng");
        assertEquals("", store.getFailedWords("eng", "ita"));
        store.deleteWords(new String[] {"known"}, "eng_ita", "eng");
        assertEquals("no_parole", store.getFailedWords("eng", "ita"));
    }

    @Test
    public void countLearnedInCategoryCountsScoresAboveOneOfThatCategory() {
        score("learned", "a", "eng_ita", 1, 1);
        score("alsoLearned", "a", "eng_ita", 1, 1, 1);
        score("justOnce", "a", "eng_ita", 1);
        score("failed", "a", "eng_ita", -1, -1);
        score("elsewhere", "b", "eng_ita", 1, 1);
        // Only scores above one count: learned (2) and alsoLearned (3) in a, and elsewhere in b.
        // justOnce (1) and failed do not count, and a category with no words gives 0.
        assertEquals(2, store.countLearnedInCategory("a", "eng", "ita"));
        assertEquals(1, store.countLearnedInCategory("b", "eng", "ita"));
        assertEquals(0, store.countLearnedInCategory("c", "eng", "ita"));
    }
}
