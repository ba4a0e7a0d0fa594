/*
 * Callback receiving the Bundle result of a store query task.
 */
package com.fenrivel.base.requests;

import android.os.Bundle;

public interface IStoreRequest {
   void callback(Bundle bundle);
}
