package com.fenrivel.utils.helpers;

public class BundleVersionCompare {

  /**
   * Returns true only when the server's first three parts, compared in order, are higher, e.g.
   * 2.1.4 against 2.1.3. Each string needs at least three integer parts or this throws.
   */
  public static Boolean shouldUpdateBundle(String serverVersion, String currentVersion) {
    String[] serverVersionPart = serverVersion.split("\\.");
    String[] currentVersionPart = currentVersion.split("\\.");

    int major = Integer.valueOf(serverVersionPart[0]).compareTo(Integer.valueOf(currentVersionPart[0]));
    int minor = Integer.valueOf(serverVersionPart[1]).compareTo(Integer.valueOf(currentVersionPart[1]));
    int patch = Integer.valueOf(serverVersionPart[2]).compareTo(Integer.valueOf(currentVersionPart[2]));

    if(major < 0 || major == 0 && (minor < 0 || minor == 0 && patch <= 0)){
       return false;
  	}

  	return true;
  }
}
