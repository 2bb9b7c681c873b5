/*
 * Feedback screen where the user types a message, attaches up to five gallery photos and submits
 * both to the server. Picking a photo first passes a storage-permission check. The chosen image is
 * resolved to a file, compressed when it is over 1 MB, and uploaded with storage credentials
 * fetched once into AppConfig. The returned URL is then added to urls. The adapter and the submit
 * step share urls, which ends with an empty-string placeholder shown as the add-photo tile until
 * five URLs are present.
 */
package com.evdevia.englishab.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevia.englishab.R;
import com.evdevia.englishab.adapter.AskPhotoAdapter;
import com.evdevia.englishab.api.ApiCallback;
import com.evdevia.englishab.api.HttpResponse;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.bean.oldbeans.ErrorBean;
import com.evdevia.englishab.bean.oldbeans.OssBean;
import com.evdevia.englishab.util.DialogUtils;
import com.evdevia.englishab.util.FileUtils;
import com.evdevia.englishab.util.OssUploadUtils;
import com.evdevia.englishab.util.PermissionUtils;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.StringUtils;
import com.evdevia.englishab.util.SystemUtils;
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter;
import com.evdevia.englishab.widget.FileUtil;
import com.evdevia.englishab.widget.SubmitButton;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskActivity extends BaseActivity {

    /**
     * Request code for the gallery pick; onActivityResult only handles results that carry this
     * code.
     */
    public static final int TAKE_PHOTO = 11111;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_summit)
    SubmitButton summitButton;

    /**
     * Photo URLs backing the adapter, with an empty-string placeholder as the last item while
     * fewer than five photos are attached; e.g. two uploads give [url1, url2, ""], five uploads
     * give five URLs and no placeholder.
     */
    private List<String> urls =new ArrayList<>();
    private AskPhotoAdapter photoAdapter;
    /**
     * Permissions requested through PermissionUtils when the user accepts the first-time
     * explanation dialog.
     */
    private String[] permissionss = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public static void start(Context context){
        context.startActivity(new Intent(context,AskActivity.class));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask;
    }

    @Override
    protected void initData() {
        summitButton.initLinked(etInput);
        initToolBar("留言反馈",true);
        // Seed the placeholder so the empty grid shows a single add-photo tile.
        urls.add("");
        // A row-direction flexbox layout lets the photo tiles wrap onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        rvPhoto.setLayoutManager(layoutManager);
        photoAdapter = new AskPhotoAdapter(rvPhoto,urls,R.layout.item_ask_photo);
        rvPhoto.setAdapter(photoAdapter);
        // Only a click on the last item, and only when that item is the placeholder, opens the
        // picker; with five photos attached the last item is a URL, so clicks there do nothing.
        photoAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //仅点击添加图片的占位项时选择图片
                if (position == urls.size() - 1 && urls.size() <= 5 && "".equals(urls.get(position))){
                    permissionRequest();
                }
            }
        });
        photoAdapter.setAskListener(new AskPhotoAdapter.AskListener() {
            @Override
            public void removeItem(int pos) {
                // Removing a photo from a full list (five URLs, no placeholder) leaves four, so
                // the placeholder is re-added to restore the add tile; if a placeholder already
                // exists nothing is added, which keeps exactly one.
                urls.remove(pos);
                if (!urls.contains("")) urls.add("");
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the system image picker; the chosen item comes back in onActivityResult under
     * TAKE_PHOTO.
     */
    private void setPhotoLibrary() {
        //相册获取
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to PermissionUtils so the listener registered in permissionRequest gets
        // its granted or denied callback.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the gallery directly when storage access is granted; otherwise chooses a dialog based
     * on a saved flag that records whether the first-time request was already offered.
     */
    private void permissionRequest() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //获取权限成功
            setPhotoLibrary();
        } else {
            // The storage_sp flag in the permission preferences file is set the first time the
            // explanation dialog appears, so every later denial leads to the settings dialog
            // instead of a new request.
            SharedPreferencesUtils sp = new SharedPreferencesUtils(this, "permission");
            boolean permission = sp.getBoolean("storage_sp", false);

            if (permission) {//拒绝后app内弹窗
                // After an earlier request, this dialog's confirm button opens this app's system
                // settings page so the user can grant storage access by hand.
                DialogUtils.customDialog(this, "权限申请", "为保证你正常使用图片上传功能，请前往应用权限设置开启存储访问权限", "前往设置", "取消", v -> SystemUtils.toSelfSetting(this), null, 5);
            } else {
                {//第一次申请权限时弹窗
                    // The flag is saved before the dialog is shown, so the first-time path runs
                    // once even if the user cancels.
                    sp.put("storage_sp", true);
                    DialogUtils.customDialog(this,
                            "“英语AB级小牛题库”想访问您的照片",
                            "方便您提供反馈内容",
                            "开启授权",
                            "取消授权",
                            v -> {

                                // Request code 1 with the storage permission; on grant the gallery
                                // opens, and on denial nothing happens.
                                PermissionUtils.requestPermissions(AskActivity.this, 1, permissionss, new PermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        setPhotoLibrary();
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                    }
                                });
                            }, v -> {

                            }, 5);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Ignores cancelled picks and results without a content Uri; a Uri that FileUtil cannot map
       // to a path is dropped without notice.
       if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && data != null && data.getData()!= null) {
            Uri uri = data.getData();
            String path = FileUtil.getPath(uri, this);
            if (path != null) {
                File file = new File(path);
                getOssRequest(file);
            }
        }
    }
    /**
     * Makes sure storage credentials exist before uploading. When ACCESS_KEY_ID is blank it
     * fetches them, saves the key id, secret and token into static AppConfig fields and then
     * uploads; otherwise it uploads at once.
     */
    private void getOssRequest(final File file) {
        if (StringUtils.isBlank(AppConfig.ACCESS_KEY_ID)) {//第一次进来没存钥匙 所以先去获取钥匙
            showProgressDialog();
            addSubscription(apiStores().getOssContent(), new ApiCallback<HttpResponse>(this) {
                @Override
                public void onSuccess(String model) {
                    Type type = new TypeToken<OssBean>() {}.getType();
                    // Parse the raw response body into OssBean; storing the three values in
                    // AppConfig lets the next photo skip this request.
                    OssBean bean = new Gson().fromJson(model, type);
                    AppConfig.ACCESS_KEY_ID = bean.getAccessKeyId();
                    AppConfig.ACCESS_KEY_SECRET = bean.getAccessKeySecret();
                    AppConfig.TOKEN = bean.getToken();
                    if (file != null) {
                        sendPic(file);
                    }else {
                        hideProgressDialog();
                    }
                }

                @Override
                public void onBusinessError(String errorData, ErrorBean errorBean, String msg) {
                    super.onBusinessError(errorData, errorBean, msg);
                    // A failed credential fetch only closes the progress dialog; no upload is
                    // attempted.
                    hideProgressDialog();
                }
            });
        } else {
            if (file != null) {
                sendPic(file);
            }
        }
    }
    /**
     * 发送OSS请求
     */
    private void sendPic(File file) {
        // A null file only closes the progress dialog.
        if (file == null){
            hideProgressDialog();
            return;
        }
        byte[] byteFile = FileUtils.getByteFile(file);
        // Files up to 1 MB, or whose bytes cannot be read, upload unchanged. E.g. 3,145,728 bytes
        // gives 3.0 and is compressed first, while 1,048,576 bytes gives exactly 1.0 and is sent
        // as-is.
        if (byteFile == null || byteFile.length <= 0 || (((double) byteFile.length) / 1024 / 1024) <= 1) {
            sendOss(file);
        } else {
            // Compress at quality 80 on an IO thread and switch to the main thread for the
            // callbacks, since the error path hides the progress dialog.
            new Compressor(this)
                    .setQuality(80)
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File compressFile) {
                            sendOss(compressFile);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A compression failure only logs and closes the dialog; the photo is
                            // not added.
                            throwable.printStackTrace();
                            hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * Uploads the file through OssUploadUtils; on success the returned URL joins urls for display
     * and submission.
     */
    private void sendOss(File pic) {
        OssUploadUtils ossUploadUtils = new OssUploadUtils(this);
        ossUploadUtils.sendData(pic.getAbsolutePath());
        ossUploadUtils.setUrlListener(new OssUploadUtils.UrlListener() {
            @Override
            public void success(String url) {
                hideProgressDialog();
                // Insert the new URL just before the trailing placeholder; when this makes six
                // items (five URLs plus the placeholder), the placeholder is dropped, which caps
                // attachments at five.
                urls.add(urls.size() - 1,url);
                if (urls.size() == 6){
                    urls.remove(urls.size() - 1);
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail() {
                hideProgressDialog();
                // On failure urls is left unchanged and a toast reports the upload error.
                showToast("图片上传失败");
            }
        });
    }


    @OnClick({R.id.tv_summit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_summit://提交
                // Submits the current text of the input field.
                summitRequest(etInput.getText().toString());
                break;
        }
    }

    /**
     * Posts the feedback text and, when any photo is attached, the URL list with the placeholder
     * filtered out.
     */
    private void summitRequest(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        // A size above one means at least one real URL, because the placeholder is the only item
        // when nothing is attached; with no photos, picUrl is left out of the request.
        if (urls.size() > 1){
            List<String> urlsTemp = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                //跳过添加图片的占位项
                if (!"".equals(urls.get(i))) {
                    urlsTemp.add( urls.get(i));
                }
            }
            map.put("picUrl", urlsTemp);
        }
        showProgressDialog();
        // On success the activity finishes; on a business error the server message is shown and
        // the screen stays open for another try.
        addSubscription(apiStores().opinionFeedback(map), new ApiCallback<HttpResponse>(this) {
            @Override
            public void onSuccess(String model) {
                hideProgressDialog();
                showToast("提交成功");
                finish();
            }

            @Override
            public void onBusinessError(String errorData, ErrorBean errorBean, String msg) {
                super.onBusinessError(errorData, errorBean, msg);
                hideProgressDialog();
                showToast(msg);
            }
        });
    }
}
