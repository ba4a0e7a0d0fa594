/*
 * POSTs form-encoded parameters to the payments cancel path and delivers status, body and any
 * network error to the IRequest callback.
 */
package com.fenrivel.base.requests.store;

import android.content.Context;
import android.net.Uri;

import com.fenrivel.base.requests.BaseRequest;
import com.fenrivel.base.requests.IRequest;

public class CancelPurchaseRequest extends BaseRequest {

    public CancelPurchaseRequest(IRequest response, Uri.Builder parameters, Context context) {
        super("POST", "/payments/google/cancel", parameters, response, context);
    }
}
