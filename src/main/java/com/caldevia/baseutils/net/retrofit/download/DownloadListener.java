/*
 * Callbacks for a download: start, integer progress, finish, and failure with an error text.
 */
package com.caldevia.baseutils.net.retrofit.download;

/**
 * 下载进度的回调
 */
public interface DownloadListener {
    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload();

    void onFail(String errorInfo);
}
