/*
 * Callback receiving the integer result code of consuming a purchase.
 */
package com.fenrivel.base.requests;

public interface IConsumeRequest {

    void callback(int responseCode);
}
