package com.fenrivel.utils.console;

/**
 * Open from the moment ConsoleToggle opens the console until the console leaves the screen.
 */
public class ConsoleSession {

    private static boolean open;

    static synchronized boolean begin() {
        if (open) {
            return false;
        }
        open = true;
        return true;
    }

    public static synchronized void end() {
        open = false;
    }
}
