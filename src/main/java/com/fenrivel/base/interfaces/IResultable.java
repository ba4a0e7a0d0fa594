/*
 * Callback that hands an untyped response object to its receiver.
 */
package com.fenrivel.base.interfaces;

public interface IResultable {
    void onResponseReceived(Object response);
}
