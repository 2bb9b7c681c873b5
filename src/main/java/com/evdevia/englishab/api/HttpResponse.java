/*
 * Envelope Gson fills from each response body. ApiCallback.onNext compares code with "000000"; on
 * any other code it passes metadata and message to onBusinessError, and on a match it reads
 * content.
 */
package com.evdevia.englishab.api;

import com.google.gson.annotations.SerializedName;
import com.evdevia.englishab.bean.oldbeans.ErrorBean;

/**
 * 网络请求返回数据的基类
 *
 *
 * */

public class HttpResponse<T> {
    @SerializedName("code")
    public String code;//"000000" 表示成功，其他值表示失败
    @SerializedName("metadata")
    public ErrorBean metadata;
    @SerializedName("message")
    public String message;//错误信息
    @SerializedName("content")
    public T content;

    public  T getContent(){
        return content;
    }

    public  void setContent(T content){
        this.content = content;
    }

}
