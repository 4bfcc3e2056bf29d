/*
 * Builder fills the header map of a single interceptor instance. addHeaders, reached through
 * HeadersInterceptor, copies that map onto each request builder in insertion order.
 */
package com.caldevia.baseutils.net.retrofit.Interceptor;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 公共请求头拦截器: adds the headers given to its Builder to each request; null values are left out.
 */
public class HttpCommonInterceptor extends HeadersInterceptor {
    /**
     * LinkedHashMap keeps insertion order; putting an existing key again replaces its value in
     * place.
     */
    private final Map<String, String> mHeaderParamsMap = new LinkedHashMap<>();

    @Override
    public Request.Builder addHeaders(Request.Builder builder) {
        for (Map.Entry<String, String> entry : mHeaderParamsMap.entrySet()) {
            if (entry.getValue() != null) {
                // header() replaces any same-named header already on the request rather than
                // adding a second one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    public static class Builder {
        /**
         * build returns this same instance, so addHeaderParams calls made after build still change
         * it.
         */
        private final HttpCommonInterceptor mHttpCommonInterceptor = new HttpCommonInterceptor();

        public Builder addHeaderParams(String key, String value) {
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        public Builder addHeaderParams(String key, int value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public HttpCommonInterceptor build() {
            return mHttpCommonInterceptor;
        }
    }
}
