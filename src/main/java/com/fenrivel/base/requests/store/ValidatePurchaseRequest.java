/*
 * POSTs form parameters to the base payments path, to which the initiate and cancel requests add a
 * suffix.
 */
package com.fenrivel.base.requests.store;

import android.content.Context;
import android.net.Uri;

import com.fenrivel.base.requests.BaseRequest;
import com.fenrivel.base.requests.IRequest;

public class ValidatePurchaseRequest extends BaseRequest {

    public ValidatePurchaseRequest(IRequest response, Uri.Builder parameters, Context context) {
        super("POST", "/payments/google", parameters, response, context);
    }
}
