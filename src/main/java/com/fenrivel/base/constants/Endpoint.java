/*
 * API paths; value() returns the path, so MOBILE_REGISTER gives /mobile/register.
 */
package com.fenrivel.base.constants;

public enum Endpoint {
    MOBILE_REGISTER("/mobile/register");

    private final String path;

    Endpoint(String path) {
        this.path = path;
    }

    public String value() {
        return path;
    }
}
