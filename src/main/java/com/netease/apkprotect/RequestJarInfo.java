/*
 * Finds the protect jar under the tool's bin directory and downloads it when it is missing or
 * InputParams.UPDATE_JAR is set. The update reply is fetched over HTTP, passed through
 * EncUtils.decUpdateInfo and read as JSON whose url field gives the jar's address.
 */
package com.netease.apkprotect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import com.google.gson.JsonParser;

public class RequestJarInfo {

	/**
	 * 获取protect jar包路径, 不存在或需要更新时下载
	 */
	public static String getNHPJarPath() {
		String jarPath = String.format("%s/%s/%s", Helper.GetJarPath(), ConstData.BIN_DIR, ConstData.NHP_JAR_FILENAME);
		if (FileHepler.isFileExists(jarPath) && !InputParams.UPDATE_JAR) {
			return jarPath;
		}

		try {
			// A system property apkprotect.updateUrl, when set, takes the place of
			// ConstData.UPDATE_URL.
			String info = EncUtils.decUpdateInfo(request(System.getProperty("apkprotect.updateUrl", ConstData.UPDATE_URL)));
			if (StringUtils.isEmpty(info)) {
				return "";
			}
			String jarUrl = JsonParser.parseString(info).getAsJsonObject().get("url").getAsString();

			HttpURLConnection conn = (HttpURLConnection) new URL(jarUrl).openConnection();
			try (InputStream in = conn.getInputStream()) {
				Files.copy(in, Paths.get(jarPath), StandardCopyOption.REPLACE_EXISTING);
			}
			return jarPath;
		} catch (Exception e) {
			Logger.LogError("Request jar info failure: " + e);
			return "";
		}
	}

	private static String request(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The body is read in 4 KB chunks, decoded as UTF-8 and trimmed.
			return out.toString("UTF-8").trim();
		}
	}
}
