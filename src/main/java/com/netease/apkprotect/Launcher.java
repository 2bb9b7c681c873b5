/*
 * Entry point: checks the arguments, initializes, and fetches the path of the protection jar. It
 * then either stops after an update or runs that jar in a child JVM with the same arguments,
 * relaying its output.
 */
package com.netease.apkprotect;

import org.apache.commons.lang3.ArrayUtils;

// 控制台启动

public class Launcher {
  public static final String LAUNCHER_VERSION = "4.3.0.4";

  public static void main(String[] args) {
    // 输入参数数量校验
    if(args.length < 1){
        Logger.LogInfo("Invalid arguments!");
        Usage();
        return;
    }
    
    // 初始化
    Init.init(args);
    
    // 获取真实启动jar包
    String nhpJarPath = RequestJarInfo.getNHPJarPath();
    // A null or empty path ends the run before any child process starts.
    if (StringUtils.isEmpty(nhpJarPath)){
		Logger.LogError("Get jar info failure");
    	Logger.LogError("Get jar info failure");
    	return;
    }
    
    // With -update, fetching the jar above is the whole job, so the launcher exits without running
    // it.
    if(InputParams.UPDATE_JAR){
    	Logger.LogInfo("Update Finish !");
    	return;
    }
    
    // 记录当前JAR包版本号
    Logger.LogError("launcher_version :" + LAUNCHER_VERSION);

    String[] cmd;
    cmd =  new String[]{ "java", "-Dfile.encoding=UTF-8", "-jar", nhpJarPath};
    // User arguments follow the jar path; for example, -input a.apk becomes java
    // -Dfile.encoding=UTF-8 -jar <path> -input a.apk.
    cmd = ArrayUtils.addAll(cmd,args);
    int exitCode = 0;
    try {
      
        ProcessBuilder pb = new ProcessBuilder();
        pb.command(cmd);
        // The child inherits stdin so it can read console input; two threads below drain its
        // stdout and stderr so the pipes cannot fill and block it.
        pb.redirectInput(ProcessBuilder.Redirect.INHERIT);
        Process process = pb.start();
        
        PrintProcessInfo Output = new PrintProcessInfo(process.getInputStream(),"infoOutput");
        Output.start();
        PrintProcessInfo Error = new PrintProcessInfo(process.getErrorStream(),"error");
        Error.start();
        // waitFor blocks until the child exits, and only exit code 0 prints the finish message.
        exitCode = process.waitFor();
        if(exitCode == 0){
            Logger.LogInfo("Protect finish!");
        }
    } catch (Exception e) {
      e.printStackTrace();
      Logger.LogDebug("launcher error");
    }
  }

  private static void Usage() {
    Logger.LogInfo("Useage: java -jar NHPProtect.jar -yunconfig [options] -input xxx\\xxx\\test.apk ");
  }
}
