package app.core.shared.startup;

import android.app.Application;

/**
 * Runs ContextStarter before any screen, so settings, the console log and analytics have the
 * application context from the first activity on.
 */
public class StartupApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new ContextStarter(this).start();
    }
}
