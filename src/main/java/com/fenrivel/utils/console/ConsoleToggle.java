package com.fenrivel.utils.console;

import android.app.Activity;
import android.content.Intent;

public class ConsoleToggle {

    /** Opens the console once per console session, however many touch events ask for it. */
    public static void show(Activity activity) {
        if (ConsoleSession.begin()) {
            activity.startActivity(new Intent(activity, ConsoleView.class));
        }
    }
}
