/*
 * Wraps an OkHttp response body. Each read from its source adds the bytes received to a running
 * total and, when FileCallback.loading is set, reports that total with the full content length as
 * download progress. Content type and length come straight from the wrapped body.
 */
package com.selrarix.DCBShipper.fileload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 读取时统计已下载字节数，报告下载进度
 */
public class FileResponseBody extends ResponseBody {

    private final Response originalResponse;
    /**
     * Created on the first source() call and then reused, so the running total covers the whole
     * download.
     */
    private BufferedSource bufferedSource;

    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(originalResponse.body().source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // Read returns -1 at end of stream, and counting 0 there keeps the total at
                    // the bytes actually received: 4096, then 1000, then -1 gives 5096.
                    read += n == -1 ? 0 : n;
                    if (FileCallback.loading != null) {
                        FileCallback.loading.postLoading(read, contentLength());
                    }
                    return n;
                }
            });
        }
        return bufferedSource;
    }
}
