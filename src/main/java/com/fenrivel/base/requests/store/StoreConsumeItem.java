/*
 * Consumes one purchase by its token through the in-app billing service on a background thread,
 * then passes the service's integer result to the IConsumeRequest delegate on the main thread.
 */
package com.fenrivel.base.requests.store;

import android.content.Context;
import android.os.AsyncTask;

import com.android.vending.billing.IInAppBillingService;
import com.fenrivel.base.requests.IConsumeRequest;

public class StoreConsumeItem extends AsyncTask<Void, Void, Integer> {

    private IConsumeRequest delegate = null;
    private IInAppBillingService mService = null;
    private Context mContext = null;
    private String mPurchaseToken = null;

    public StoreConsumeItem(IConsumeRequest response, String token, IInAppBillingService service, Context context) {
        delegate = response;
        mService = service;
        mContext = context;
        mPurchaseToken = token;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays -1 if the service call throws, so the delegate sees -1 instead of an exception.
        int response = -1;
        try {
            // Requests billing API version 3, using the app's own package name.
            response = mService.consumePurchase(3, mContext.getPackageName(), mPurchaseToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        delegate.callback(integer);
    }
}
