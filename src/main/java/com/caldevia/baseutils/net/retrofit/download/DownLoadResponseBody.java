/*
 * Wraps another response body and counts bytes on every read of its source. It computes a
 * percentage from the wrapped body's content length and posts only changed values to the UI thread
 * through Utils.runOnUiThread. The counting source is built once and cached, so repeated source()
 * calls share one running total.
 */
package com.caldevia.baseutils.net.retrofit.download;

import com.caldevia.baseutils.utils.Utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 带进度的ResponseBody: reports each new percentage (0-100) of the body read on the main thread.
 */
public class DownLoadResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final DownloadListener downloadListener;
    /**
     * Created on the first source() call and returned on every later call.
     */
    private BufferedSource bufferedSource;

    /**
     * downloadListener may be null: then nothing is reported.
     */
    public DownLoadResponseBody(ResponseBody responseBody, DownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;
            int lastProgress = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 means end of stream and adds nothing.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long length = responseBody.contentLength();
                // With a length of 2000 and 500 bytes read, progress is 25. With an unknown length
                // (-1) it stays 0 until end of stream, then jumps to 100. Integer division floors,
                // so 100 appears only once every byte has been read.
                final int progress = length > 0 ? (int) (totalBytesRead * 100 / length) : (bytesRead == -1 ? 100 : 0);
                // lastProgress starts at -1, so the first read reports a value even when it is 0.
                if (downloadListener != null && progress != lastProgress) {
                    lastProgress = progress;
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onProgress(progress);
                        }
                    });
                }
                return bytesRead;
            }
        };
    }
}
