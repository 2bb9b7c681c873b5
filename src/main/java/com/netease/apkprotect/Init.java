/*
 * Prepares the launcher in a fixed order: first the logger, then the binary folder beside the jar,
 * then the -update flag read from the arguments.
 */
package com.netease.apkprotect;

import java.io.File;

public class Init {
	
	/**
	 * 初始化
	 */
	public static void init(String[] args){
		
		// 初始化logger
		initLogger();
		
		// 初始化jarpath
		initJarDir();
		
		// 初始化请求参数
		initRequestEnv(args);
	}
	
	private static void initRequestEnv(String[] args) {
		int i = 0;
		for(i = 0; i< args.length; i++){
			// Only the first -update is consumed. Its slot is blanked in the same array the caller
			// holds, and then the loop stops.
			if(args[i].equals("-update")){
				InputParams.UPDATE_JAR = true;
				// blank out the consumed argument
				args[i] = "";
				break;
			}
		}
		return;
	}

	private static void initLogger(){
		new Logger("Launcher", false);
	}
	
	private static void initJarDir(){
		try {
			String jarFilePath = String.format("%s/%s", Helper.GetJarPath(), ConstData.BIN_DIR);
			
			// 判断是否存在
			File folder = new File(jarFilePath);
			if(!folder.exists()) {
				// mkdirs also creates any missing parent folders; errors are only printed, so
				// startup goes on.
				folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
