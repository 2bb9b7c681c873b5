/*
 * Holds shared constants: the folder and file names of the protection jar, and the update
 * endpoint.
 */
package com.netease.apkprotect;

/**
 * 常用常量类
 */
public class ConstData {

    // protect jar包保存目录名
    public static final String BIN_DIR = "ProtectBin";
    // protect jar文件名
    public static final String NHP_JAR_FILENAME = "NHPProtect-exe.jar";
    
    // 正式版环境
    public static final String  UPDATE_URL_RELEASE_HOST =  "http://update.example/api/v1/client/commonTool?version=1";
    
    /**
     * Not final, so other code may reassign it; it starts as the release host.
     */
    public static String UPDATE_URL = UPDATE_URL_RELEASE_HOST;
}
