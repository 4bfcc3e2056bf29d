/*
 * Rebuilds each outgoing request through three overridable hooks: addCommonsParamers edits a copy
 * of the URL, addHeaders edits the request builder, and postResponseHeaders receives the response
 * headers after the call returns. The base hooks hand their builders back unchanged, so the
 * parameters and headers come from subclasses.
 */
package com.caldevia.baseutils.net.retrofit.Interceptor;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加公共头部网络拦截器
 */
public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        //添加公共参数
        HttpUrl.Builder commonsUrl = originalRequest.url().newBuilder();
        HttpUrl modifiedUrl = addCommonsParamers(commonsUrl).build();

        //添加请求头
        Request.Builder builder = originalRequest.newBuilder();
        // The modified URL is set on this builder afterwards, so any URL set inside addHeaders is
        // replaced by the one from addCommonsParamers.
        Request.Builder webRequest = addHeaders(builder);

        //重建请求对象
        Request request = webRequest.url(modifiedUrl).build();

        //接受响应集
        Response response = chain.proceed(request);

        //响应头结果处理
        postResponseHeaders(response.headers());

        return response;
    }

    /**
     * 添加请求头
     * 需要子类重写
     */
    public Request.Builder addHeaders(Request.Builder builder) {
        return builder;
    }

    /**
     * 添加公共参数
     * 需要子类重写
     */
    public HttpUrl.Builder addCommonsParamers(HttpUrl.Builder builder) {
        return builder;
    }

    /**
     * 处理响应头结果
     * 需要子类重写
     */
    public void postResponseHeaders(Headers headers) {

        headers.get("EquipmentID");
    }
}
