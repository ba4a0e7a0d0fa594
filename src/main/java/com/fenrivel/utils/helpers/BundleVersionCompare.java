package com.fenrivel.utils.helpers;

public class BundleVersionCompare {

  /**
   * Returns false only when each of the three parts is less than or equal to its match, e.g. 2.1.0
   * against 2.1.3. Each string needs at least three integer parts or this throws.
   */
  public static Boolean shouldUpdateBundle(String serverVersion, String currentVersion) {
    String[] serverVersionPart = serverVersion.split("\\.");
    String[] currentVersionPart = currentVersion.split("\\.");

    if(Integer.valueOf(serverVersionPart[0]) <= Integer.valueOf(currentVersionPart[0]) &&
       Integer.valueOf(serverVersionPart[1]) <= Integer.valueOf(currentVersionPart[1]) &&
       Integer.valueOf(serverVersionPart[2]) <= Integer.valueOf(currentVersionPart[2])){
       return false;
  	}

  	return true;
  }
}
