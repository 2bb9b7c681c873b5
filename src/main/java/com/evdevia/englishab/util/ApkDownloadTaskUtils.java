/*
 * Downloads the file at the constructor's url in the background, into an app-specific APK folder
 * or the app's databases folder depending on `from`. doInBackground passes the url and folder to
 * ApkDownloadUtils, and that utility's callbacks are relayed to the ProgressListener. For "home"
 * the listener gets an install Intent, and for "topic" it gets the folder and file name. Progress
 * goes through publishProgress to onProgressUpdate on the main thread. The execute params are
 * ignored, and the listener is checked for null at each event, so it should be set before execute.
 */
package com.evdevia.englishab.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.evdevia.englishab.baseapp.BaseApplication;

import java.io.File;

public class ApkDownloadTaskUtils extends AsyncTask<String, Integer, File> {
    private final ApkDownloadUtils apkDownloadUtil = new ApkDownloadUtils();
    private String url;
    private String from;
    private ProgressListener progressListener;

    /**
     * @param from 区分 "home" 是从版本更新下载apk
     *             "topic" 是从专题下载db文件
     * */
    public ApkDownloadTaskUtils(String url, String from) {
        this.url = url;
        this.from = from;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected File doInBackground(String... params) {
        // Any `from` other than "home" or "topic" leaves the path empty; `from` must be non-null
        // or equals throws.
        String finalFilePath = "";
        if (from.equals("home")) {
            finalFilePath = BaseApplication.getInstance().getExternalFilesDir("") + File.separator + "apk" + File.separator;
        } else if (from.equals("topic")) {
            // Environment.getDataDirectory() normally returns "/data", which gives
            // "/data/data/com.evdevia.englishab/databases/".
            finalFilePath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.evdevia.englishab/databases/";
        }
        // finalFilePath is reassigned above, so the anonymous listener captures this effectively
        // final copy.
        String finalFilePath1 = finalFilePath;
        apkDownloadUtil.download(url, finalFilePath, new ApkDownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file){
                if (from.equals("home")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The authority must match the FileProvider declared for the app, and the file
                    // name is derived from the url again; both must agree with where the download
                    // was saved.
                    i.setDataAndType(FileProvider.getUriForFile(BaseApplication.getInstance(),
                            "com.evdevia.englishab.fileprovider",
                            new File(finalFilePath1, apkDownloadUtil.getNameFromUrl(url))),
                            "application/vnd.android.package-archive");
                    if (progressListener != null) {
                        progressListener.onSuccess(i);
                    }
                } else if (from.equals("topic")) {
                    if (progressListener != null) {
                        progressListener.onFilePath(finalFilePath1, apkDownloadUtil.getNameFromUrl(url));
                    }
                }
            }

            @Override
            public void onDownloading(int progress){
                // publishProgress hands the value to onProgressUpdate on the main thread.
                publishProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                if (progressListener!=null){
                    progressListener.onFail();
                }
            }
        });
        // The task result is always null; outcomes reach callers only through the
        // ProgressListener.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressListener!=null){
            // Only the first value is used, because each publishProgress call passes a single
            // integer.
            progressListener.onProgress(values[0]);
        }
    }

    public void setProgressListener(ProgressListener listener){
        this.progressListener=listener;
    }

    /**
     * onSuccess fires only for "home" downloads, and onFilePath only for "topic" downloads.
     */
    public interface ProgressListener {
        void onSuccess(Intent intent);
        void onFilePath(String filePath, String fileName);
        void onFail();
        void onProgress(int progress);
    }

    //取消下载
    public void cancelInstall(String url){
        // Cancels only a download that doInBackground has already queued.
        apkDownloadUtil.cancel(url);
    }
}
