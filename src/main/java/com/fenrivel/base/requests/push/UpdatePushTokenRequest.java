/*
 * POSTs form parameters to the push token update path; the constructor takes context before
 * parameters, unlike the store requests.
 */
package com.fenrivel.base.requests.push;

import android.content.Context;
import android.net.Uri;

import com.fenrivel.base.requests.BaseRequest;
import com.fenrivel.base.requests.IRequest;

public class UpdatePushTokenRequest extends BaseRequest {

    public UpdatePushTokenRequest(IRequest response, Context context, Uri.Builder parameters) {
        super("POST", "/pushToken/update", parameters, response, context);
    }
}
