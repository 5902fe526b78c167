/*
 * Retrofit callback that streams a successful download body into destFileName under destFileDir,
 * then hands the file to onSuccess on the main thread. A non-2xx response, a missing body, or an
 * I/O error while saving goes to onFailure, which is called directly without the handler.
 * postLoading and onSuccess both reach the main looper through one Handler. Each new instance
 * replaces the static loading reference, so only the most recently constructed callback can be
 * reached through it.
 */
package com.selrarix.DCBShipper.fileload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载回调：保存到 destFileDir/destFileName，进度与完成在主线程回调
 */
public abstract class FileCallback implements Callback<ResponseBody> {

    /** 正在下载的回调，FileResponseBody 向它报告进度 */
    static FileCallback loading;

    private final String destFileDir;
    private final String destFileName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        // This overwrites any earlier callback held in loading.
        loading = this;
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long progress, long total);

    void postLoading(final long progress, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoading(progress, total);
            }
        });
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Both a non-2xx status and a null body take the failure path, with the HTTP status code
        // appended to the message.
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new IOException("下载失败：" + response.code()));
            return;
        }
        try {
            final File file = saveFile(response.body());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(file);
                }
            });
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    private File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        // The result of mkdirs is ignored; if the directory cannot be made, the FileOutputStream
        // below throws and the error reaches onFailure.
        dir.mkdirs();
        File file = new File(dir, destFileName);
        // try-with-resources closes both streams even when a read or write throws; an existing
        // file with the same name is truncated and overwritten.
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}
