/*
 * Covers the first launch. With no source language stored, MainActivity lists the languages of the
 * bundled data and stores the pick. Once a source is stored, CaricaActivity builds the Vocaboli.db
 * database in the background and then returns to the menu.
 */
package lorvirel.words.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The first start and the loading screen. */
public class StartupTest extends AppTestBase {

    @Test
    public void firstStartListsTheLanguagesOfTheAssetAndStoresThePick() {
        // Nothing is stored, so no source language is chosen yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, main.startButton.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // The list has 14 languages in the order of the data, from Italian first to Thai last.
        assertEquals(14, items.length);
        assertEquals("Italian", items[0].toString());
        assertEquals("Thai", items[13].toString());

        shadowOf(dialog).clickOnItem(1);

        assertEquals("eng", prefs().getString("ling1", "no"));
        assertEquals("English", prefs().getString("lingua1", "no"));
        // The pick restarts the menu but creates no database yet; building it is left to the
        // loading screen.
        assertFalse(context().getDatabasePath("Vocaboli.db").exists());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingScreenBuildsTheDatabaseAndOpensTheMenu() throws Exception {
        // With only ling1 stored, the menu starts CaricaActivity instead of staying on the menu.
        prefs().edit().putString("ling1", "eng").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent loading = shadowOf(main).getNextStartedActivity();
        assertEquals(CaricaActivity.class.getName(), loading.getComponent().getClassName());

        CaricaActivity carica = Robolectric.buildActivity(CaricaActivity.class, loading).setup().get();
        // Polls up to 500 times, 10 ms apart, while the progress dialog shows, and idles the
        // looper each time so the background build can report back.
        for (int i = 0; i < 500 && carica.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }

        // After the build the "db" flag is false and the menu is reopened.
        assertFalse(prefs().getBoolean("db", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(carica).getNextStartedActivity().getComponent().getClassName());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("Vocaboli.db").getPath(), null, 0);
        Cursor words = db.rawQuery("SELECT eng FROM vocaboli WHERE categoria='animals'", null);
        assertEquals(4, words.getCount());
        words.close();
        // categorie_num is expected to hold one row per category with its word count, with All
        // first carrying the total of 12.
        Cursor categories = db.rawQuery("SELECT categorie, vocaboli FROM categorie_num", null);
        String[] rows = new String[categories.getCount()];
        for (int i = 0; categories.moveToNext(); i++) {
            rows[i] = categories.getString(0) + "=" + categories.getInt(1);
        }
        categories.close();
        db.close();
        assertArrayEquals(new String[] {"All=12", "animals=4", "colours=4", "food=4"}, rows);
    }
}
