/*
 * Logger that keeps all its state in static fields. The constructor is called once at startup and
 * sets the log name and a file path under a Log folder beside the jar. The static methods print by
 * level: clienttool mutes the info and output lines, mIsDebug gates debug lines and stderr errors,
 * and only LogError appends to the file.
 */
package com.netease.apkprotect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Logger {

	private static String name;
	private static String log_path;
	private static File log_file;
	private static boolean mIsDebug = false;
	private static boolean clienttool = false;

	public  Logger(String name,boolean clienttool) {
		String logpath = Helper.GetJarPath()+ File.separator + "Log" + File.separator;
		File my_path = new File(logpath);
		if (!my_path.exists() && !my_path.isDirectory()) {
			my_path.mkdir();
		}
		Logger.name = name;
		Logger.clienttool = clienttool;

		// An empty name falls back to a default, giving <jar dir>/Log/Unkown_Apk_Name.txt.
		if (StringUtils.isEmpty(name)) {
			Logger.name = "Unkown_Apk_Name";
		}

		// log_path must be set here before any LogError call, because WriteToLog opens this path.
		log_path = logpath + Logger.name + ".txt";
		log_file = new File(log_path);
	}

	public static void LogInfo(String msg) {
		if (!clienttool){
			System.out.print("[I] ");
			System.out.println(msg);
		}
	}

	public static void LogColorInfo( String msg) {
		if (!clienttool){ 
			System.out.print("[I] ");
			System.out.print(Color.YELLOW);
                       	System.out.println(msg);
                       	System.out.print(Color.RESET);
		 }
	}
	public static void LogOutput(String msg) {
		if (!clienttool){
			System.out.println(msg);
		}
	}

	public static void LogDebug(String msg) {
		if (!mIsDebug) {
			return;
		}

		System.out.print("[D] ");
		System.out.println(msg);
	}

	public static void LogWarn(String msg) {
		System.out.print("[W] ");
		System.out.println(msg);
	}

	public static void LogError(String msg) {
		if (mIsDebug) {
			System.err.println("[E] " + msg);
		}
		// In client-tool mode, errors are echoed to stdout with the info prefix, while plain info
		// lines stay muted.
		if (clienttool){System.out.print("[I] ");
			System.out.println(msg);}

		WriteToLog(msg);
	}

	public static void setDebug(boolean flag) {
		mIsDebug = flag;
	}

	private static void WriteToLog(String msg) {
		OutputStreamWriter writer;

		try {
			// The file is opened in append mode and closed after each line, and write errors are
			// silently dropped.
			writer = new OutputStreamWriter(new FileOutputStream(Logger.log_path, true), "utf-8");
			// Each entry reads "[E] name_timestamp  message" and ends in CRLF.
			writer.write("[E] " + Logger.name + "_" + Helper.refFormatNowDate() + "  " + msg + "\r\n");

			writer.close();
		} catch (IOException e) {
		}
	}
	
	// 获取日志路径
	public static String GetLogPath(){
		return log_path;
	}
}
