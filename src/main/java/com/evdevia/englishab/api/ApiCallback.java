/*
 * Base RxJava observer that turns each HttpResponse into a JSON string for subclasses and maps
 * other outcomes to UI feedback. When showDialog is set and the context is a BaseActivity, onStart
 * shows a progress dialog and onFinish hides it. onFinish is called from both onError and
 * onComplete. onNext sends any code other than "000000" to onBusinessError; otherwise it decrypts
 * the content with HttpRequest.Decrypt or re-serializes it with Gson, then passes it to onSuccess.
 * An optional MutiStatusView gets network error states from onError and ONCOMPLETE from
 * onComplete.
 */
package com.evdevia.englishab.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebStorage;

import com.google.gson.Gson;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.bean.oldbeans.ErrorBean;
import com.evdevia.englishab.ui.activity.LoginActivity_kt;
import com.evdevia.englishab.ui.activity.RouterActivity;
import com.evdevia.englishab.util.DialogUtils;
import com.evdevia.englishab.util.ToastUtil;
import com.evdevia.englishab.widget.MutiStatusView;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class ApiCallback<M> extends DisposableObserver<M> {

    /**
     * Context used for toasts, dialogs and navigation; the progress dialog is driven only when it
     * is a BaseActivity.
     */
    private Context mContext;
    /**
     * Optional; when null, no status is set on error or on completion.
     */
    private MutiStatusView mutiStatusView;
    /**
     * False unless a constructor passes true; it gates both showing and hiding the dialog, so the
     * two stay paired.
     */
    private boolean showDialog = false;

    public ApiCallback(Context context) {
        this.mContext = context;
    }

    public ApiCallback(Context context, MutiStatusView mutiStatusView) {
        this.mContext = context;
        this.mutiStatusView = mutiStatusView;
    }

    public ApiCallback(Context context, boolean aShowDialog) {
        this.mContext = context;
        this.showDialog = aShowDialog;
    }

    public ApiCallback(Context context, MutiStatusView mutiStatusView, boolean aShowDialog) {
        this.mContext = context;
        this.mutiStatusView = mutiStatusView;
        this.showDialog = aShowDialog;
    }

    /**
     * Called from both terminal callbacks because RxJava ends a stream with either onError or
     * onComplete, so the dialog is hidden whichever way the stream ends.
     */
    public void onFinish() {
        if (showDialog && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgressDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("onError:" ,""+e.toString());
        // The toast is skipped when there is no context or the activity is already finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ToastUtil.INSTANCE.showToastShort(mContext, "服务出错了");
        }
        onFinish();

        // Only I/O failures change the status view: a timeout becomes NETWORKERROR, a refused
        // connection or unresolved host becomes NONETWORK, and any other IOException leaves the
        // status as it was.
        if (e instanceof IOException) {   // 如果网络不通
            if(mutiStatusView != null) {
                if (e instanceof SocketTimeoutException) {     // 请求超时
                    mutiStatusView.setStatus(MutiStatusView.MutiStatus.NETWORKERROR);
                } else if (e instanceof ConnectException || e instanceof UnknownHostException) {    // 网络连接异常
                    mutiStatusView.setStatus(MutiStatusView.MutiStatus.NONETWORK);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // DisposableObserver calls onStart once on subscription, before any item arrives, so the
        // dialog is up for the whole request.
        super.onStart();
        if (showDialog && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressDialog();
        }
    }

    @Override
    public void onNext(M m) {
        // Any code other than "000000" stops here, so onSuccess is not called for that response.
        if (m instanceof HttpResponse && !((HttpResponse) m).code.equals("000000")) {
            onBusinessError(((HttpResponse) m).code, ((HttpResponse) m).metadata,  ((HttpResponse) m).message);
            return;
        }

        // Any exception while unpacking, such as a null metadata or a failed conversion, is passed
        // to onError and ends in the error toast.
        try {
            // When isPolaris() is true, the content is treated as an encrypted string and
            // decrypted with the key derived from AppConfig.uuid. Decrypt returns null on failure,
            // so onSuccess can receive null.
            if (((HttpResponse) m).metadata.isPolaris()) {
                onSuccess(HttpRequest.Decrypt(((HttpResponse) m).content.toString()));
            }else{
                // Otherwise the already-parsed content is serialized back to JSON, so onSuccess
                // always receives text.
                Gson gson = new Gson();
                String mJson = gson.toJson(((HttpResponse) m).content);
                onSuccess(mJson);
            }
        }catch (Exception e){
            onError(e);
        }

    }

    /**
     * Public so subclasses can override it. "999998" shows a two-button dialog built from
     * metadata.getRedirectContent(), and its right button opens that content's URL in
     * RouterActivity. "100001" clears the stored user, opens the login screen and wipes WebStorage
     * data. Any other code shows the server message as a toast.
     */
    public void onBusinessError(String code, ErrorBean metadata, String message) {
        switch (code) {
            case "999998":
                DialogUtils.customDialog(mContext, metadata.getRedirectContent().getTitle(),
                        metadata.getRedirectContent().getContent(), metadata.getRedirectContent().getButtonRightTitle(),
                        metadata.getRedirectContent().getButtonLeftTitle(), v -> {
                    RouterActivity.start(mContext, metadata.getRedirectContent().getButtonRightUrl());
                }, null, 0);
                break;
            case "100001":
                ToastUtil.INSTANCE.showToastShort(mContext, "您的账号可能已失效或已在其他设备上登录");
                UserInfo.clearUserInfo(mContext);
                LoginActivity_kt.instance.start(mContext);
                //清除缓存
                WebStorage.getInstance().deleteAllData();
                break;
            default:
                // On the login screen, a failed response also drops any user info already stored.
                if (mContext instanceof LoginActivity_kt) {
                    UserInfo.clearUserInfo(mContext);
                }
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    ToastUtil.INSTANCE.showToastShort(mContext, message);
                }
                break;
        }
    }

    @Override
    public void onComplete() {
        // Skipped when no status view was given.
        if(mutiStatusView != null) {
            mutiStatusView.setStatus(MutiStatusView.MutiStatus.ONCOMPLETE);
        }
        onFinish();
    }

    /**
     * 成功回调处理
     */
    public abstract void onSuccess(String json);

}
