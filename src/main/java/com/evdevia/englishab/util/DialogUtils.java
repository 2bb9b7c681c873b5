/*
 * Builds and shows the app's modal dialogs: a generic confirm box, an update prompt that can
 * download a new package, a privacy consent notice with two tappable links, a browse prompt, an ad
 * prompt and a card offer. Each public method inflates a layout into a new Dialog and wires its
 * buttons to the caller's listeners, most of them dismissing first. It then sizes the window,
 * centres it, and shows it only while the Activity is not finishing. The Context passed in must be
 * an Activity, because each method casts it. Private helpers ask for storage permission before an
 * image is shared or saved, and copy a view's drawing into a bitmap.
 */
package com.evdevia.englishab.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.evdevia.englishab.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Locale;

/**
 * 弹出相关工具类
 * <p>
 * 1.自定义弹框(提示框)
 *
 */
public class DialogUtils {
    static Dialog dialog;

    /**
     * 自定义Dialog弹框
     *
     * @param context         上下文对象
     * @param title           弹框标题
     * @param content         弹框内容
     * @param okMsg           确定按钮文字
     * @param cancelMsg       取消按钮文字
     * @param okListener      确定按钮点击事件
     * @param cancelListener  取消按钮点击事件
     * @param contentGravity  内容位置默认左侧得居中（之后根据实际情况自定义）
     */
    public static void customDialog(Context context, String title, String content, String okMsg, String cancelMsg, final View.OnClickListener okListener,
                                    final View.OnClickListener cancelListener,int contentGravity) {
        // Each call makes its own Dialog, which the click lambdas capture. A blank title, content
        // or cancel text hides that view, so a blank cancelMsg gives a one-button dialog, while
        // the OK text is always set.
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = View.inflate(context, R.layout.dialog_normal, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_confirm);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        if (StringUtils.isBlank(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (StringUtils.isBlank(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }
        // Only the value 5 changes the content alignment, to centred; any other value keeps the
        // layout's own gravity. The permission prompts below pass 5.
        if(contentGravity == 5){
            tvContent.setGravity(Gravity.CENTER);
        }
        tvOk.setText(okMsg);
        if (StringUtils.isBlank(cancelMsg)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelMsg);
        }
        // Both buttons dismiss before calling back, so a callback that opens another dialog does
        // not stack it on this one; a null listener just closes the dialog.
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancelListener != null) cancelListener.onClick(v);
        });

        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (okListener != null) okListener.onClick(v);
        });
        dialog.setContentView(view);
        // Touching outside does not close the dialog, so only a button can close it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 75% of the screen width; a screen width of 1080 gives 810. The height wraps
        // the content.
        lp.width = (int) ((DensityUtils.getScreenWidth(context)) * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // This cast throws ClassCastException for a Context that is not an Activity; the check
        // skips showing when the Activity is already finishing.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

    }
    /**
     * 更新弹框
     * @param context         上下文对象
     * @param isConstraint    是否强制更新
     * @param listener        取消监听事件
     * @param downLoadUrl     新版本下载地址
     * @param updateContent   更新内容
     */
    public static void updateDialog(Context context, boolean isConstraint, final View.OnClickListener listener,
                                    final String downLoadUrl, final String version,final String updateContent){
        // In forced mode the cancel button is hidden and every key is swallowed, so the dialog
        // stays up until the download succeeds and starts the install intent.
        Dialog dialog = new Dialog(context, R.style.NormalDialogStyle);
        View view = View.inflate(context, R.layout.dialog_update, null);
        LinearLayout llUpdate = view.findViewById(R.id.ll_update);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvUpdate = view.findViewById(R.id.tv_update);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        tvContent.setText(updateContent);
        if(isConstraint){
            tvCancel.setVisibility(View.GONE);
            // Returning true consumes every key event, the back key included, so a forced update
            // cannot be backed out of.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
            tvTitle.setText("更新提示");
        }else{
            tvTitle.setText("发现新版本");
        }
        tvCancel.setOnClickListener(v-> {
            // Dismissing a dialog whose Activity is destroyed is skipped, but the listener is
            // still called in either case.
            if(!((Activity)context).isDestroyed()){
                dialog.dismiss();
            }
            if (listener != null) listener.onClick(v);
        });
        tvUpdate.setOnClickListener(v-> {
            // A blank download URL falls back to the app market. Otherwise the button row is
            // swapped for the progress text, so the update button cannot be tapped a second time
            // unless the download fails.
            if(!StringUtils.isBlank(downLoadUrl)){
                llUpdate.setVisibility(View.GONE);
                tv_desc.setVisibility(View.VISIBLE);
                ApkDownloadTaskUtils apkDownloadTaskUtils = new ApkDownloadTaskUtils(downLoadUrl, "home");
                apkDownloadTaskUtils.setProgressListener(new ApkDownloadTaskUtils.ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        // A version "2.1" and progress 42 fill the template's two slots, and "%%"
                        // prints as a literal percent sign, giving "...2.1...42%".
                        String downLoadProgress = String.format(Locale.CHINA,"正在下载英语AB级小牛题库V%s版本，当前下载进度%d%%",version,progress);
                        tv_desc.setText(downLoadProgress);
                    }

                    @Override
                    public void onFilePath(String filePath, String appName) {

                    }

                    @Override
                    public void onFail() {
                        // The button row comes back, so the user can retry or cancel.
                        ((Activity) context).runOnUiThread(() -> {
                            // Posting to the UI thread lets the toast and visibility changes run
                            // on the main thread, whichever thread reports the failure.
                            ToastUtil.INSTANCE.showToastShort(context,"下载失败");
                            llUpdate.setVisibility(View.VISIBLE);
                            tv_desc.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void onSuccess(Intent intent) {
                        // The intent comes from the download task. Only a non-forced dialog is
                        // dismissed after it starts, so a forced one stays open behind it.
                        context.startActivity(intent);
                        if(!isConstraint && !((Activity)context).isDestroyed()){
                            dialog.dismiss();
                        }
                    }
                });
                // The download starts after the listener is set, so no progress callback can
                // arrive before it is in place.
                apkDownloadTaskUtils.execute();
            }else{
                SystemUtils.startAppMarket(context);
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) ((DensityUtils.getScreenWidth(context)) * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Shows the consent notice with agree and disagree-and-exit buttons. The caller supplies the
     * two ClickableSpans that run when a title link is tapped. The dialog is shown before its
     * texts and spans are set, and those views update in place while it is visible.
     */
    @SuppressLint("SetTextI18n")
    public static void showStopTipDialog(Context context, View.OnClickListener okListener, View.OnClickListener cancelListener,final ClickableSpan onProtoListener,final ClickableSpan onPriListener) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = View.inflate(context, R.layout.dialog_tip_private_service, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_confirm);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) ((DensityUtils.getScreenWidth(context)) * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        tvTitle.setText("温馨提示");
        tvOk.setText("同意");
        tvCancel.setText("不同意并退出");
        String conString = "在使用英语AB级小牛题库各项产品和服务前，请您务必仔细阅读并理解本协议政策，特别是粗体" +
                "标识的条款，您应重点阅读，再充分理解并同意后开始使用。\n\n为更好地保障用户权益，我们将依据最新的监管要求对英语AB级小牛题库的服务协议政策和" +
                "隐私协议内容进行更新。\n\n请您仔细阅读以下协议：《英语AB级小牛题库服务协议》、《隐私协议》";
        // 服务协议链接的起始位置（正文中两处应用名之外固定119个字符）
        int startProtoLink = "英语AB级小牛题库".length() * 2 + 119;
        // The end index is exclusive. The bracketed title is 15 characters, so the span covers 137
        // to 152.
        int endProtoLink = startProtoLink + "《英语AB级小牛题库服务协议》".length();

        // The +1 steps over the one-character separator between the two titles. That gives a start
        // of 153, and the 6-character privacy title ends at 159.
        int startPriLink = endProtoLink + 1;
        int endPriLink = startPriLink + "《隐私协议》".length();

        SpannableString sp_text = new SpannableString(conString);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing if text is inserted at its edges.
        // The indices must stay within conString, or setSpan throws.
        sp_text.setSpan(onProtoListener,startProtoLink,endProtoLink,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp_text.setSpan(onPriListener,startPriLink,endPriLink,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same two ranges also get the link colour, so the tappable text stands out from the
        // body.
        sp_text.setSpan(new ForegroundColorSpan(context.getColor(R.color.color_link)),startProtoLink,endProtoLink,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp_text.setSpan(new ForegroundColorSpan(context.getColor(R.color.color_link)),startPriLink,endPriLink,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(sp_text);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (okListener != null) okListener.onClick(v);
        });

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancelListener != null) cancelListener.onClick(v);
        });
    }

    /**
     * 动态获取权限
     */
    private static void setPermission(Context context,Bitmap bitmap,String type){
        // Only the type "type" checks the storage permission. Every other type goes straight to
        // setPic.
        if(type.equals("type")){
            if(ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                // A "wri" flag in the "permission" preferences file marks whether the explanation
                // has been shown. The first time, the flag is set and a prompt offers the system
                // request. On later calls a prompt sends the user to the app's settings instead.
                SharedPreferencesUtils spUtils = new SharedPreferencesUtils(context, "permission");
                if(!spUtils.getBoolean("wri",false)){
                    spUtils.put("wri",true);
                    customDialog(context, "“计算机二级宝典”想访问您的照片", "方便您进行图片存储","开启授权",
                            "取消授权",new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 1 asks for write access. When it is granted,
                                    // the same bitmap and type are handed to setPic, and a denial
                                    // does nothing.
                                    PermissionUtils.requestPermissions(context, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            new PermissionUtils.OnPermissionListener(){
                                                @Override
                                                public void onPermissionGranted() {
                                                    // The bitmap and type are captured from the outer
                                                    // call, so the image is handled after the grant
                                                    // without being captured again.
                                                    setPic(context,bitmap,type);
                                                }
                                                @Override
                                                public void onPermissionDenied() {
                                                }
                                            });
                                }
                            },null, 5);
                }else{
                    customDialog(context, "权限申请", "为保证您可以正常保存图片，请前往应用权限设置开启存储访问权限","前往设置",
                            "取消",new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.toSelfSetting(context);
                                }
                            },null, 5);
                }
            }else{
                setPic(context,bitmap,type);
            }
        }else{
            setPic(context,bitmap,type);
        }
    }
    private static void setPic(Context context,Bitmap bitmap,String type){
        // The type string picks the target. Four types share through a ShareAction to the
        // SHARE_MEDIA target named in each branch, "save" writes to the gallery, and any other
        // type does nothing. Every share path casts the Context to Activity.
        if(type.equals("cir")){
            UMImage image = new UMImage(context,bitmap);
            // SCALE sets how the share library compresses the image before sending it.
            image.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction((Activity)(context)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).share();
        }else if(type.equals("fri")){
            UMImage image = new UMImage(context,bitmap);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction((Activity)(context)).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).share();
        }else if(type.equals("save")){
            FileUtils.saveImageToGallery(context,bitmap);
        }else if(type.equals("qqCir")){
            UMImage image = new UMImage(context,bitmap);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction((Activity)(context)).setPlatform(SHARE_MEDIA.QZONE).withMedia(image).share();
        }else if(type.equals("qqFir")){
            UMImage image = new UMImage(context,bitmap);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction((Activity)(context)).setPlatform(SHARE_MEDIA.QQ).withMedia(image).share();
        }
    }

    /**
     * Copies what the view last drew into a new bitmap by using its drawing cache for a moment,
     * then restores the view's cache settings. It returns null when the cache cannot be built.
     */
    private static Bitmap getViewBitmap(View v) {
        // Clearing focus and the pressed state keeps focus or press highlights out of the copied
        // image.
        v.clearFocus();
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        // The cache background is set to 0 for the capture. A cache built with a non-zero
        // background colour is destroyed so the rebuild uses the new one.
        v.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // The copy is made before destroyDrawingCache, so the returned bitmap does not rely on the
        // cache that is then released.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        // The original will-not-cache flag and background colour are put back, so the view's
        // caching behaves as before the capture.
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * 浏览文库弹框
     */
    public static void browseDialog(Context context, View.OnClickListener okListener, View.OnClickListener cancelListener){
        // Unlike the screen-fraction dialogs, this width is a fixed 300 dp, converted to pixels
        // for the current density.
        Dialog dialog = new Dialog(context, R.style.NormalDialogStyle);
        View view = View.inflate(context, R.layout.dialog_browse, null);
        TextView tvAgree = view.findViewById(R.id.tv_browse_agree);
        TextView tvExit = view.findViewById(R.id.tv_browse_exit);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(okListener!= null)okListener.onClick(v);
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(cancelListener != null)cancelListener.onClick(v);
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dip2px(context,300f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        if(!((Activity)context).isFinishing()){
            dialog.show();
        }
    }
    /**
     * 查看广告弹框
     * @param context             上下文对象
     * @param okListener          确定按钮点击弹框
     * @param cancelListener      取消按钮点击事件
     */
    public static void showViewAdDialog(Context context, View.OnClickListener okListener, View.OnClickListener cancelListener){
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = View.inflate(context, R.layout.dialog_view_advert, null);
        View mIvCancel = view.findViewById(R.id.tv_cancel);
        View mIvOk = view.findViewById(R.id.tv_confirm);
        // The buttons call dismiss, not cancel, so the cancel listener below does not fire again
        // and the cancel callback runs just once per close.
        mIvCancel.setOnClickListener(v-> {
                    dialog.dismiss();
                    if (cancelListener != null) cancelListener.onClick(v);
                });
        mIvOk.setOnClickListener(v-> {
            dialog.dismiss();
            if (okListener != null) okListener.onClick(v);
        });
        // A tap on the dialog's root area, the back key or a touch outside cancels it, which
        // counts as the cancel button.
        view.setOnClickListener(v-> dialog.cancel());
        // On cancel, the caller's cancel listener receives the cancel button view, so it sees the
        // same source view as a cancel-button tap.
        dialog.setOnCancelListener(d -> { if (cancelListener != null) cancelListener.onClick(mIvCancel); });
        dialog.setContentView(view);
        // Unlike the other dialogs, this one can be cancelled by touching outside it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both sizes wrap the content, so the layout alone sets the dialog's size.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
    /**
     * A shorthand with no cancel callback, so closing without the confirm button just dismisses.
     */
    public static void showViewAdDialog(Context context, View.OnClickListener okListener){
        showViewAdDialog(context, okListener, null);
    }
    /**
     * 首次成功解锁权益卡转化弹框
     * @param context               上下文对象
     * @param useTimes              使用次数
     * @param okListener            确定按钮点击弹框
     */
    public static void showOnceEquityCard(Context context,String useTimes, View.OnClickListener okListener){
        // Only a tap on the buy area calls okListener. The close icon, a tap on the root area and
        // a touch outside all just dismiss.
        Dialog dialog = new Dialog(context, R.style.NormalDialogStyle);
        View view = View.inflate(context, R.layout.dialog_show_once_equity_card, null);
        View mIvCancel = view.findViewById(R.id.iv_finish);
        View ll_buy_equity_card = view.findViewById(R.id.ll_buy_equity_card);
        ll_buy_equity_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(okListener != null)okListener.onClick(v);
            }
        });
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Taps on the root area that no child view handles close the dialog.
        view.setOnClickListener(v-> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is a fixed 315 dp, converted to pixels for the current density.
        lp.width = DensityUtils.dip2px(context,315f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
