package com.caldevia.util.update;

/**
 * Download callbacks for an update: start, repeated progress, then success or error.
 */
public interface UpdateProgressListener {
    //更新进度
    void update(int pro);

    //开始下载
    void start();

    //下载成功
    void success();

    //下载失败
    void error();
}
