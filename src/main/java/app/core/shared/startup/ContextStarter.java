/*
 * Runs the startup setup against the application context. It sets up settings and UserPrefs, the
 * PRODUCTION_ environment URLs, the SDK config, the console log file under filesDir, Firebase and
 * analytics.
 */
package app.core.shared.startup;

import android.content.Context;

import com.fenrivel.utils.analytics.Analytics;
import com.fenrivel.utils.console.ConsoleLog;
import com.google.firebase.FirebaseApp;

import app.shared.core.util.EnvironmentConfig;
import app.shared.core.util.SdkConfig;

/**
 * Hands the application context to what needs one. Safe to run more than once.
 */
public class ContextStarter {

    private final Context context;

    public ContextStarter(Context context) {
        // Keeping the application context instead of the one passed in means the singletons set up
        // below never hold an activity.
        this.context = context.getApplicationContext();
    }

    public void start() {
        EnvironmentConfig.settings.init(context);
        app.shared.core.environment.EnvironmentConfig.instance.init(context);
        SdkConfig.getInstance().init(context);
        // Once the file is named, ConsoleLog appends here each line that is logged with keep set.
        ConsoleLog.setLogFile(context.getFilesDir().getPath() + "/log.txt");
        FirebaseApp.initializeApp(context);
        Analytics.init(context);
    }
}
