/*
 * Holds a user's session data: an id, a mobile number, a token and two boolean flags, each passed
 * through its accessors unchanged.
 */
package com.evdevia.englishab.bean.oldbeans;

public class UserInfoBean {
    private String openId;
    private String mobile;
    private String token;
    private boolean isRegisterAccount;
    private boolean isEvaluate;


    /**
     * The accessors are spelled Openid with a lowercase i even though the field is openId, so any
     * code that finds them by name must use that spelling.
     */
    public void setOpenid(String openid) {
        this.openId = openid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public boolean isRegisterAccount() {
        return isRegisterAccount;
    }

    public void setRegisterAccount(boolean registerAccount) {
        isRegisterAccount = registerAccount;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }
}
