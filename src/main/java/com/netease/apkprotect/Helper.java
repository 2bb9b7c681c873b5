/*
 * Gives a timestamp string used in log lines and the folder holding the running jar, from which
 * the log and binary paths are built.
 */
package com.netease.apkprotect;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Helper.java : function for help
 */

public class Helper {
	/*
	 * format now date
	 */
	public static String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		// The pattern puts underscores between the hour, minute and second fields in place of
		// colons.
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

		String retStrFormatNowDate = sdFormatter.format(nowTime);
		return retStrFormatNowDate;
	}
	
	/**
	 * 获取jar包安装路径
	 */
	public static String GetJarPath() {
		File installDir = null;

		CodeSource codeSource = Helper.class.getProtectionDomain().getCodeSource();
		try {
			installDir = new File(codeSource.getLocation().toURI().getPath());

		} catch (URISyntaxException e) {
			installDir = null;
			Logger.LogError(e.toString());
		}

		// The code source location points at the jar file itself, so getParentFile gives the
		// directory that contains it.
		return installDir.getParentFile().getPath();
	}
}
