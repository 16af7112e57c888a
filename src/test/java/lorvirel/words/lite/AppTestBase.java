package lorvirel.words.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new MyApplication for every test, while ACRA keeps its state in statics and
 * refuses a second init: each test undoes the init that its application made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    Context context() {
        return RuntimeEnvironment.getApplication();
    }

    SharedPreferences prefs() {
        return context().getSharedPreferences("set language", 0);
    }

    /** Runs what the UI thread has queued. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of a dialog and lets its handler run. */
    void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /**
     * Starts MainActivity with both languages set and the database loaded, as after the first
     * start, and waits for its DatabaseOpenThread.
     */
    MainActivity startMenu(String ling1, String ling2) throws InterruptedException {
        prefs().edit().putString("ling1", ling1).putString("ling2", ling2).putBoolean("db", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 400 && main.loadingDialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        return main;
    }

    /** A column of a word's row in the score database, Pagella.db. */
    int read(String column, String table, String eng) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("Pagella.db").getPath(), null, 0);
        Cursor c = db.rawQuery("SELECT " + column + " FROM " + table + " WHERE eng=?", new String[] {eng});
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        db.close();
        return value;
    }

    @After
    public void resetAcra() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler instanceof ErrorReporter) {
            Field wrapped = ErrorReporter.class.getDeclaredField("mDfltExceptionHandler");
            wrapped.setAccessible(true);
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) wrapped.get(handler));
        }
        for (String name : new String[] {"mApplication", "mReportsCrashes", "errorReporterSingleton", "mPrefListener", "configProxy"}) {
            Field field = ACRA.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
