/*
 * Subclass it with a type argument; NetWorkManager reads that argument to decide how response data
 * is parsed.
 */
package com.caldevia.baseutils.net;

import com.caldevia.baseutils.net.response.FailedResponse;

public abstract  class SimpleCallback<T> {

    public abstract void onSuccess(String message,T object);

    public abstract void onFailed(String message,FailedResponse response);

}
