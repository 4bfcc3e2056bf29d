/*
 * Wraps the response body in DownLoadResponseBody with the registered listener, but only when the
 * request URL string equals the configured url; other responses pass through untouched.
 */
package com.caldevia.baseutils.net.retrofit.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载的拦截器
 */
public class DownloadInterceptor implements Interceptor {
    private DownloadListener downloadListener;
    /**
     * Until setUrl is called, this empty string matches no request URL.
     */
    private String url = "";

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The request is sent first; the URL test decides only whether the returned body gets
        // wrapped.
        Response response = chain.proceed(chain.request());

        //匹配URL
        if (chain.request().url().url().toString().equals(url)) {
            response = response.newBuilder()
                    .body(new DownLoadResponseBody(response.body(), downloadListener))
                    .build();
        }

        return response;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
