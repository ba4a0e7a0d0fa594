/*
 * Converts days to milliseconds, widening to long so 30 days gives 2,592,000,000 without overflow.
 */
package com.fenrivel.utils.helpers;

public class TimeConverter {

  public static long daysToMilliseconds(int days) {
    final int HOURS = 24;
    final int MINUTES = HOURS * 60;
    final int SECONDS = MINUTES * 60;
    final int MILLISECONDS = SECONDS * 1000;

    System.out.println("Milliseconds: " + (long) days * MILLISECONDS );

    return (long) days * MILLISECONDS;
  }
}
