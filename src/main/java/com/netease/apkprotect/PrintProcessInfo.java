/*
 * A thread that drains one stream of a child process line by line and echoes each line through
 * Logger. The type tag picks the route: infoOutput lines go out without a prefix via LogOutput,
 * and anything else goes through LogInfo with the [I] prefix. Launcher runs one instance for
 * stdout and one for stderr, so neither pipe fills up and stalls the child.
 */
package com.netease.apkprotect;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class PrintProcessInfo extends Thread {
                private InputStream inputStream;
                private String type;

                public PrintProcessInfo(InputStream inputStream,String type) {
                        this.inputStream = inputStream;
                        this.type = type;
                }

                @Override
                public void run() {
                        if (inputStream != null) {
                                try{
                                        if(type.equals("error")){
                                            // The error reader waits 1.5 seconds before it starts
                                            // reading, so normal output tends to print first.
                                            Thread.sleep(1500);
                                        }
                                        // No charset is given, so the platform default charset
                                        // decodes the child's output.
                                        InputStreamReader inputStreamReader = new InputStreamReader(
                                                inputStream);
                                        BufferedReader bufferedReader = new BufferedReader(
                                                inputStreamReader);
                                        String line = "";
                                        // readLine returns null once the child closes the pipe,
                                        // which ends the loop and the thread.
                                        while ((line = bufferedReader.readLine()) != null) {
                                                // A corrupt-jar message from the child JVM adds a
                                                // yellow hint to rerun with -update, and the line
                                                // itself is still echoed.
                                                if(line.contains("Invalid or corrupt jarfile")){
                                                    Logger.LogColorInfo("检测到jar包损坏, 请在输入下面命令行更新jar包再加固 \n\n    java -jar NHPProtect.jar -update \n\n    ");
                                                }
                                                if(type.equals("infoOutput")){
                                                    Logger.LogOutput(line);
                                                }else{
													Logger.LogInfo(line);	
												}
                                        }
                                }catch(Exception e){
                                        // Read or interrupt failures go to the error log and are
                                        // not rethrown.
                                        Logger.LogError(e.getMessage());
                                }

                        }
                }

                private void outputInput() {
				}
}
