/*
 * Callback with HTTP status, response text and network error, each possibly null.
 */
package com.fenrivel.base.requests;

public interface IRequest {
    void callback(Integer statusCode, String response, Exception networkError);
}
