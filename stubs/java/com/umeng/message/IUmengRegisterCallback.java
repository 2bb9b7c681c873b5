// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks members the app calls and drags in native and ACCS libraries; there is no push server here.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
