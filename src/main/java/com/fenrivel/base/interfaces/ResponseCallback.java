/*
 * A single callback method that takes a status code, a response string and an exception.
 */
package com.fenrivel.base.interfaces;

public interface ResponseCallback {
    void onResponse(Integer statusCode, String response, Exception networkError);
}
