/*
 * GETs the store products path with no parameters, so no body is written; the result arrives
 * through IRequest.
 */
package com.fenrivel.base.requests.store;

import android.content.Context;

import com.fenrivel.base.requests.BaseRequest;
import com.fenrivel.base.requests.IRequest;

public class GetStoreProductsRequest extends BaseRequest {

    public GetStoreProductsRequest(IRequest response, Context context) {
        super("GET", "/store/google", null, response, context);
    }
}
