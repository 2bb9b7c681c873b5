/*
 * Reports whether a path exists on disk, returning true for files and directories alike.
 */
package com.netease.apkprotect;

import java.io.File;

public class FileHepler {

	/**
	 * Check file is exist.
	 */
	public static boolean isFileExists(String strFile) {
		File f = new File(strFile);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}
	}
}
