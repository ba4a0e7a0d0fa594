/*
 * Holds one process-wide string in a public static field that any code may read or reassign.
 */
package com.fenrivel.utils.notifications;

public class Forward {
    public static String forwardTo = "";
}
