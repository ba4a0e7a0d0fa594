/*
 * Holds update settings; shouldUpdate is true whenever releaseVersion differs from the given
 * version string.
 */
package com.fenrivel.base.models;

public class Configuration {
    public Boolean forceClean;
    public String releaseVersion, storeVersion;
    public String zipURL;
    public long zipSize, wwwSize;

    public Boolean shouldUpdate(String mobileVersion){
        return !this.releaseVersion.equals(mobileVersion);
    }
}
