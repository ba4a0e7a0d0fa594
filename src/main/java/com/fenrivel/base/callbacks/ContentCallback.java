/*
 * Receives the outcome of background work: error is true on failure and false on success.
 */
package com.fenrivel.base.callbacks;

public interface ContentCallback {
    void onResult(boolean error);
}
