/*
 * Saves pictures to the device gallery through MediaStore. A Bitmap is compressed to JPEG. A URL
 * is downloaded with OkHttp and either kept as raw gif bytes or decoded and saved as JPEG. The
 * result goes to showResult, which posts a toast to the main thread because download callbacks run
 * on OkHttp's worker thread. getByteFile reads a local file whole into memory.
 */
package com.evdevia.englishab.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail. JPEG holds no transparency, so any alpha is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        saveToGallery(context, out.toByteArray(), "jpg", "image/jpeg");
    }

    public static boolean isGif(String url) {
        // The query is dropped and case ignored before the check, so "a/b.GIF?x=1" counts as a
        // gif, and null does not.
        return url != null && url.split("\\?")[0].toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    /**
     * Downloads the gif and saves its bytes unchanged, so the animation is kept.
     */
    public static void setGif(String url, Context context) {
        download(url, context, bytes -> saveToGallery(context, bytes, "gif", "image/gif"));
    }

    public static void setNormal(String url, Context context) {
        download(url, context, bytes -> {
            // An undecodable body gives null, which is reported as a failed save.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                showResult(context, false);
            } else {
                saveImageToGallery(context, bitmap);
            }
        });
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] getByteFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private interface BytesHandler {
        void handle(byte[] bytes);
    }

    /**
     * The handler gets the whole body as one byte array and runs on OkHttp's worker thread.
     */
    private static void download(String url, Context context, BytesHandler handler) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResult(context, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The body is never read on this path, so the response is closed here by hand.
                    response.close();
                    showResult(context, false);
                    return;
                }
                // bytes() reads the full body into memory and closes the response.
                handler.handle(response.body().bytes());
            }
        });
    }

    private static void saveToGallery(Context context, byte[] bytes, String extension, String mimeType) {
        ContentValues values = new ContentValues();
        // The name is "IMG_" plus the current milliseconds and the extension, so two saves within
        // the same millisecond share a name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + "." + extension);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from Android 10. Older versions leave the folder to
        // MediaStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        boolean saved = false;
        // A null Uri means the row was not created. saved stays false and the failure toast is
        // shown.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                out.write(bytes);
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        showResult(context, saved);
    }

    private static void showResult(Context context, boolean saved) {
        // A Toast needs a Looper thread, so it is posted to the main one whatever thread the save
        // ran on.
        new Handler(Looper.getMainLooper()).post(() ->
                ToastUtil.INSTANCE.showToastShort(context, saved ? "图片已保存到相册" : "图片保存失败"));
    }
}
