/*
 * Gson-filled holder that exposes its three values through getters only; nothing here changes them
 * after parsing.
 */
package com.evdevia.englishab.bean.oldbeans;

/**
 * Temporary OSS upload credentials.
 */
public class OssBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String token;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getToken() {
        return token;
    }
}
