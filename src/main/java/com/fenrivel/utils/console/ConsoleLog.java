package com.fenrivel.utils.console;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Every line goes to logcat. A line logged with keep set is also collected for the console and,
 * once the app's start has named the file, appended to filesDir/log.txt.
 */
public class ConsoleLog {

    private static final StringBuilder collected = new StringBuilder();
    private static String logFile;

    public static void setLogFile(String path) {
        logFile = path;
    }

    public static void log(String tag, String message) {
        log(tag, message, false);
    }

    public static synchronized void log(String tag, String message, boolean keep) {
        Log.d(tag, String.valueOf(message));
        if (!keep) {
            return;
        }
        String line = tag + ": " + message + "\n";
        collected.append(line);
        if (logFile != null) {
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(line);
            } catch (IOException e) {
                Log.e("ConsoleLog", "Cannot write " + logFile, e);
            }
        }
    }

    public static synchronized String getLog() {
        return collected.toString();
    }
}
