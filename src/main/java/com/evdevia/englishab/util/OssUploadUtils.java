/*
 * Sends a file as a PUT with an octet-stream body to oss/upload under the app's base URL and puts
 * both credentials in headers. The url field of the JSON reply is the result. A 403, a network
 * failure, a failed status or a parse error all give null. answer posts the result to the main
 * thread, where the listener gets success or fail.
 */
package com.evdevia.englishab.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdevia.englishab.R;
import com.evdevia.englishab.baseapp.AppConfig;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture to object storage with the temporary credentials held in AppConfig. The
 * listener is answered on the main thread with the URL the file is served at.
 */
public class OssUploadUtils {

    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only when the posted answer runs, so a listener set after sendData still gets the
     * result.
     */
    private UrlListener urlListener;

    public OssUploadUtils(Context context) {
        this.context = context;
    }

    public void setUrlListener(UrlListener urlListener) {
        this.urlListener = urlListener;
    }

    public void sendData(String localPath) {
        File file = new File(localPath);
        // addPathSegments splits "oss/upload" into two segments. The file name goes in as one
        // encoded segment, such as "1700000000000_photo.jpg".
        HttpUrl url = HttpUrl.get(context.getString(R.string.api_base_url)).newBuilder()
                .addPathSegments("oss/upload")
                .addPathSegment(System.currentTimeMillis() + "_" + file.getName())
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("x-oss-access-key-id", AppConfig.ACCESS_KEY_ID)
                .header("x-oss-security-token", AppConfig.TOKEN)
                .put(RequestBody.create(MediaType.get("application/octet-stream"), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String fileUrl = null;
                // Closing the response here frees the connection on every outcome.
                try (Response r = response) {
                    if (r.code() == 403) {
                        // Rejected credentials are dropped, so the next upload fetches new ones.
                        AppConfig.ACCESS_KEY_ID = "";
                    } else if (r.isSuccessful()) {
                        // A reply with no url field throws inside the try and gives null.
                        fileUrl = JsonParser.parseString(r.body().string()).getAsJsonObject().get("url").getAsString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answer(fileUrl);
            }
        });
    }

    private void answer(String fileUrl) {
        mainHandler.post(() -> {
            // The result is dropped when no listener is set.
            if (urlListener == null) {
                return;
            }
            if (fileUrl != null) {
                urlListener.success(fileUrl);
            } else {
                urlListener.fail();
            }
        });
    }

    public interface UrlListener {
        void success(String url);

        void fail();
    }
}
