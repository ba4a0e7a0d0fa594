/*
 * Fetches details for the products listed in a caller-supplied Bundle from the in-app billing
 * service on a background thread. The resulting Bundle goes to the IStoreRequest delegate on the
 * main thread, or null when the service is missing or the call fails.
 */
package com.fenrivel.base.requests.store;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.fenrivel.base.requests.IStoreRequest;

public class StoreQueryProducts extends AsyncTask<Void, Void, Bundle> {

    private IStoreRequest delegate = null;
    private Bundle mQueryProducts = null;
    private IInAppBillingService mService = null;
    private Context mContext = null;

    public StoreQueryProducts(IStoreRequest response, Bundle products, IInAppBillingService service, Context context) {
        delegate = response;
        mQueryProducts = products;
        mService = service;
        mContext = context;
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        try {
            // A null service skips the query and yields null instead of a crash.
            if (mService != null) {
                // Queries only the "inapp" product type at billing API version 3.
                return mService.getSkuDetails(3, mContext.getPackageName(), "inapp", mQueryProducts);
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        super.onPostExecute(bundle);
        delegate.callback(bundle);
    }
}
