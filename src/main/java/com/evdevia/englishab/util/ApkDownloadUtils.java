/*
 * Downloads a URL into a folder on OkHttp's queue. onResponse streams the body into the file,
 * sends a percentage to the listener and ends in success; any IOException deletes the partial file
 * and goes through onFailure. Each call is tagged with its URL so that cancel can find it.
 */
package com.evdevia.englishab.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder under the name the URL ends with. Callbacks come on OkHttp's
 * worker thread.
 */
public class ApkDownloadUtils {

    private final OkHttpClient client = new OkHttpClient();

    public void download(String url, String dir, OnDownloadListener listener) {
        // The URL is the tag, so cancel matches calls by the same string. Two downloads of one URL
        // share a tag and are cancelled together.
        client.newCall(new Request.Builder().url(url).tag(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled download ends quietly.
                if (!call.isCanceled()) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File folder = new File(dir);
                File file = new File(folder, getNameFromUrl(url));
                // Closing the response here frees the connection on every path.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status takes the same path as a read error: the file is
                        // deleted and the listener is told of the failure.
                        throw new IOException("HTTP " + r.code());
                    }
                    folder.mkdirs();
                    // This is -1 when the server sends no length. Progress then stays at 0 until
                    // success.
                    long total = r.body().contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            // 8192 bytes of a 200000-byte body gives 4. A callback is made only
                            // when the whole percent changes, so each value from 0 to 100 comes at
                            // most once.
                            int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                } catch (IOException e) {
                    // A cancel during the read also lands here. The file is removed, and onFailure
                    // stays silent because the call is cancelled.
                    file.delete();
                    onFailure(call, e);
                    return;
                }
                listener.onDownloadSuccess(file);
            }
        });
    }

    /**
     * Takes everything after the last slash, query included. "a/b/app.apk" gives "app.apk", and a
     * URL with no slash is returned whole.
     */
    public String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public void cancel(String url) {
        // A call waiting in the dispatcher is not yet running, so both lists are searched.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (url.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (url.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
