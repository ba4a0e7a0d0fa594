/*
 * Routes a Cordova plugin message to the shared Store. The constructor first sets up Store with
 * the context and activity, then reads the first element of the JSON array. A "storeState" string
 * goes to initialize or getProducts, and a "buy" object goes to a purchase. Each path passes the
 * CallbackContext to Store, and a message that matches neither gets an error on it.
 */
package com.fenrivel.base.store;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreNotification {
  private final String TAG = "StoreNotification";
  private Context mContext = null;
  private Activity mActivity = null;

  private CallbackContext mCallbackContext = null;

  public StoreNotification(JSONArray json, CallbackContext callbackContext, Context context, Activity activity) {
    mContext = context;
    mCallbackContext = callbackContext;
    mActivity = activity;

    Store.shared.setup(mContext, mActivity);

    // getString throws when the key is missing, so the catch lets control fall through to the buy
    // check.
    try {
      String state = json.getJSONObject(0).getString("storeState");
      if (state != null) {
        processState(state);
        // The return keeps a handled state message from reaching the buy check or the final error.
        return;
      }
     } catch (Exception ex) {
      Log.d(TAG, ex.getLocalizedMessage());
    }

    try {
      JSONObject action = json.getJSONObject(0).getJSONObject("buy");
      if (action != null) {
        processAction(action);
        return;
      }
     } catch (Exception ex) {
      Log.d(TAG, ex.getLocalizedMessage());
    }

    // Reached when neither block returned, e.g. for an empty array or [{"other":1}].
    callbackContext.error("Failed to process message");
  }

  private void processState(String state) {
    switch(state) {
      case "initialize":
        Store.shared.initialize(mCallbackContext);
        break;
      case "getProducts":
        Store.shared.getProducts(mCallbackContext);
        break;
      default:
        mCallbackContext.error("Received unrecognized store state");
        break;
    }
  }

  private void processAction(JSONObject action) {
    try {
      // Both fields are required: a missing one throws, and the catch reports an error instead of
      // buying.
      String productId = action.getString("productId");
      String receiverUserId = action.getString("receiverUserId");

      if (productId != null && receiverUserId != null) {
        Store.shared.buy(productId, receiverUserId, mCallbackContext);
      }
    } catch (JSONException ex) {
      Log.d(TAG, ex.getLocalizedMessage());
      mCallbackContext.error("Unknown store action!");
    }
  }
}
