/*
 * Removes every backslash from a string, keeping other characters.
 */
package com.fenrivel.utils.files;

public class StringModification {

  public static String unescape(String stringToUnescape) {
    return  stringToUnescape.replace("\\", "");
  }
}
