/*
 * Starts ACRA crash reporting when the process starts; the annotation on the class sets the fields
 * each report holds, the logcat and app log lines it attaches, and that the user is asked through
 * a dialog before a report is mailed.
 */
package lorvirel.words.lite;

import android.app.Application;

import lorvirel.Pesca_una_parola_Lite_eng.R;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
		formKey = "",
		logcatArguments = { "-t", "300", "-v", "time", "", "", "*:I" },
		applicationLogFile = "applog.log",
		applicationLogFileLines = 300,
		customReportContent = { ReportField.USER_CRASH_DATE, ReportField.ANDROID_VERSION,
				ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
				ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA,
				ReportField.BUILD, ReportField.INITIAL_CONFIGURATION,
				ReportField.CRASH_CONFIGURATION, ReportField.DISPLAY,
				ReportField.STACK_TRACE, ReportField.LOGCAT }, 
		mailTo = "crash-reports@mailhost.example",
		mode = ReportingInteractionMode.DIALOG, 
		resDialogIcon = android.R.drawable.ic_dialog_info,
		resDialogText = R.string.crash_dialog_text,
		resDialogTitle = R.string.crash_dialog_title)
		
public class MyApplication extends Application {
    // Set to the running Application object in onCreate.
    private static MyApplication instance;
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs after super.onCreate, so crash reporting is active for the rest of the app's
        // start-up.
        ACRA.init(this);   
    }
}
