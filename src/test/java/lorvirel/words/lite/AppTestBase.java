package lorvirel.words.lite;

import android.content.Context;
import android.content.SharedPreferences;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.junit.After;
import org.junit.runner.RunWith;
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
