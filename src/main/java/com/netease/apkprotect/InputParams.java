/*
 * Holds the global -update flag, which Init sets and Launcher reads.
 */
package com.netease.apkprotect;

public class InputParams {
	
	// 是否更新jar
	public static boolean UPDATE_JAR = false;
}
