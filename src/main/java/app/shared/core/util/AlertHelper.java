package app.shared.core.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A dialog that only its buttons close. Nothing is shown for a finishing activity, and no second
 * button for a null one.
 */
public class AlertHelper {

    public static void show(String title, String message, String button, final Runnable action,
                            String button2, final Runnable action2, Activity activity, boolean isFinishing) {
        if (isFinishing) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, id) -> action.run());

        if (button2 != null) {
            builder.setNegativeButton(button2, (dialog, id) -> {
                if (action2 != null) {
                    action2.run();
                }
            });
        }

        builder.create().show();
    }
}
