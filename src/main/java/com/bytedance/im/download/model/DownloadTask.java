/*
 * Downloads one URL into a local file on a shared pool of worker threads, writing the body as it
 * arrives and reporting progress, success or failure to a callback. A caller sets url, destPath
 * and callback, then calls downloadFile, which queues the work and returns immediately. The pooled
 * Runnable prepares the destination, runs a blocking OkHttp call, and streams the body through a
 * counting source into the file. Success reports the destination path, and every failure path
 * reports code -1000.
 */
package com.bytedance.im.download.model;

import android.util.Log;

import com.bytedance.im.core.service.download.DownLoadCallback;
import com.bytedance.im.core.service.log.IMLogService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class DownloadTask {
    private String url;
    private String destPath;
    private DownLoadCallback callback;
    private int retryCount = 0;
    private IMLogService logger;

    public DownloadTask(IMLogService logger) {
        this.logger = logger;
    }

    public static String TAG = "DownloadTask";

    /**
     * Every DownloadTask shares this pool, so at most six downloads run at once and any further
     * ones wait in the pool's queue.
     */
    public static Executor executor = Executors.newFixedThreadPool(6);

    // 执行下载任务
    public void downloadFile() {
        // url and destPath are read when the pooled Runnable runs, not at this call. callback must
        // already be set, because every outcome below calls it without a null check.
        this.logger.log(2, TAG, "download start " + this.toString());

        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        DownloadTask.this.logger.log(2, TAG, "download real start " + url);
                        try {
                            Request request = new Request.Builder().get().url(url).build();
                            // A new OkHttpClient is built for each download.
                            Call call = new OkHttpClient().newCall(request);
                            if (call != null) {
                                File destFile = new File(destPath);
                                // A destPath with no parent directory gives a null parent; the
                                // exception that follows is handled by the catch at the end, which
                                // reports -1000.
                                File parent = destFile.getParentFile();
                                // Failures to create directories, delete an old file or create the
                                // new one are only logged. If the file still cannot be opened,
                                // opening the sink below throws and the catch reports the failure.
                                if (!parent.exists() || !parent.isDirectory()) {
                                    if (!parent.mkdirs()) {
                                        DownloadTask.this.logger.log(
                                                4, TAG, "create dir failed: " + parent.getAbsolutePath());
                                    }
                                }
                                // Any existing file at destPath is deleted first, so the download
                                // starts from an empty file.
                                if (destFile.exists() && destFile.isFile()) {
                                    if (!destFile.delete()) {
                                        DownloadTask.this.logger.log(
                                                2, TAG, "delete file failed: " + destPath);
                                    }
                                }
                                if (!destFile.createNewFile()) {
                                    DownloadTask.this.logger.log(2, TAG, "create file failed: " + destPath);
                                }

                                // The call is blocking and occupies this pool thread until the
                                // server responds.
                                Response response = call.execute();
                                if (response.isSuccessful()) {
                                    // 长度未知时回退到 X-Length 头
                                    final long finalTotalCount;
                                    long contentLength = response.body().contentLength();
                                    // OkHttp reports an unknown length as -1. A missing or
                                    // non-numeric X-Length header makes parseLong throw; the
                                    // exception is logged, the total stays at zero or below, and
                                    // that switches progress reporting off.
                                    if (contentLength <= 0) {
                                        try {
                                            contentLength = Long.parseLong(response.header("X-Length"));
                                        } catch (Exception e) {
                                            DownloadTask.this.logger.log(2, TAG, "" + e.getMessage());
                                        }
                                    }
                                    finalTotalCount = contentLength;

                                    final AtomicLong readCount = new AtomicLong(0);
                                    BufferedSource source =
                                            Okio.buffer(Okio.source(response.body().byteStream()));
                                    ForwardingSource jsonSource =
                                            new ForwardingSource(source) {
                                                // This starts at creation time, so no progress is
                                                // reported during the first second of reading.
                                                long notifyTime = System.currentTimeMillis();

                                                @Override
                                                public long read(Buffer sink, long byteCount) throws IOException {
                                                    long bytesRead = super.read(sink, byteCount);
                                                    readCount.getAndAdd(bytesRead);
                                                    long now = System.currentTimeMillis();
                                                    // Progress is limited to at most one report per
                                                    // second, and it needs a known total that the count
                                                    // has not passed. For a total of 5,000,000 bytes
                                                    // with 1,250,000 read, the percent is 125,000,000 /
                                                    // 5,000,000 = 25. Multiplying before dividing keeps
                                                    // integer precision. A value of 100 is not
                                                    // guaranteed, because the last reads may fall within
                                                    // a second of the previous report.
                                                    if (bytesRead > 0
                                                            && now - notifyTime > 1000
                                                            && finalTotalCount >= readCount.get()
                                                            && finalTotalCount > 0) {
                                                        notifyTime = now;
                                                        int percent = (int) ((readCount.get() * 100L) / finalTotalCount);
                                                        callback.onProgress(percent);
                                                    }
                                                    return bytesRead;
                                                }
                                            };
                                    // writeAll pulls from the counting source until it is
                                    // exhausted, so every byte passes through the read method
                                    // above.
                                    BufferedSink buffer = Okio.buffer(Okio.sink(destFile));
                                    try {
                                        buffer.writeAll(jsonSource);
                                        buffer.flush();
                                    } finally {
                                        // The nested finally closes the file sink even if closing
                                        // the network source throws.
                                        try {
                                            source.close();
                                        } finally {
                                            buffer.close();
                                        }
                                    }
                                    DownloadTask.this.logger.log(
                                            2, TAG, "download file from " + url + " to " + destPath + " success");
                                    // This runs on the pool thread; if the callback throws, the
                                    // catch below also reports a failure.
                                    callback.onSuccess(destPath);
                                } else {
                                    DownloadTask.this.logger.log(
                                            2,
                                            TAG,
                                            "download file from "
                                                    + url
                                                    + " to "
                                                    + destPath
                                                    + " failed, response is not success, "
                                                    + response.message());
                                    // The body is never read on this path, so the response is
                                    // closed here; the failure message is empty, and the detail
                                    // goes only to the log.
                                    response.close();
                                    callback.onFailed(-1000, "");
                                }
                            } else {
                                DownloadTask.this.logger.log(
                                        2, TAG, "download file from " + url + " to " + destPath + " failed, inputstream is null");
                                callback.onFailed(-1000, "inputstream is null");
                            }
                        } catch (Throwable e) {
                            // Any exception or error from the steps above, including file setup
                            // and streaming, lands here and is reported as -1000 with its message;
                            // a null message becomes the text "null".
                            DownloadTask.this.logger.log(2, TAG, "request failed, " + Log.getStackTraceString(e));
                            callback.onFailed(-1000, e.getMessage() + "");
                        }
                    }
                });
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setCallback(DownLoadCallback callback) {
        this.callback = callback;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        return "DownloadTask{"
                + "url='"
                + url
                + '\''
                + ", destPath='"
                + destPath
                + '\''
                + ", callback="
                + callback
                + '}';
    }
}
