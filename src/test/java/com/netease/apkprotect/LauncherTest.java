/*
 * Runs Launcher.main with System.out captured and checks the update, usage and unreachable-server
 * paths. setUp swaps stdout for a buffer, clears UPDATE_JAR and deletes the BIN_DIR and Log
 * folders beside the jar path; tearDown restores stdout, clears the update URL property and the
 * flag, and deletes those folders again. UpdateServer serves the update that apkprotect.updateUrl
 * points Launcher at.
 */
package com.netease.apkprotect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.launcher.UpdateServer;

public class LauncherTest {

	/**
	 * Output from every Launcher call in a test collects here, so checks use contains.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream oldOut;
	private File jarDir;

	@Before
	public void setUp() {
		jarDir = new File(Helper.GetJarPath());
		cleanUp();
		// A static flag; resetting it keeps one test's update from carrying into the next.
		InputParams.UPDATE_JAR = false;
		oldOut = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(oldOut);
		System.clearProperty("apkprotect.updateUrl");
		InputParams.UPDATE_JAR = false;
		cleanUp();
	}

	@Test
	public void updateReplacesCorruptJarThenProtectRunsItWithoutServer() throws Exception {
		File jar = new File(jarDir, "ProtectBin/NHPProtect-exe.jar");
		jar.getParentFile().mkdirs();
		// A corrupt jar is written first so -update must replace it.
		Files.write(jar.toPath(), "corrupt".getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system pick any free port.
		UpdateServer server = UpdateServer.start(0);
		try {
			System.setProperty("apkprotect.updateUrl", server.updateUrl());
			Launcher.main(new String[] {"-update"});
		} finally {
			server.stop();
		}
		assertTrue(out.toString().contains("Update Finish !"));
		// -update only updates; it must not run protection.
		assertFalse(out.toString().contains("Protect finish!"));

		// The flag is reset so this run does not update again; the server is already stopped, so
		// protection must use the jar just fetched.
		InputParams.UPDATE_JAR = false;
		Launcher.main(new String[] {"-yunconfig", "-input", "test.apk"});
		assertTrue(out.toString().contains("Protect finish!"));
	}

	@Test
	public void noArgumentsPrintsUsage() {
		Launcher.main(new String[0]);
		assertTrue(out.toString().contains("Invalid arguments!"));
		assertTrue(out.toString().contains("Useage: java -jar NHPProtect.jar"));
	}

	@Test
	public void unreachableUpdateServerReportsFailure() throws Exception {
		int port;
		// Binding and then closing a socket yields a port that nothing listens on, so the request
		// is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = socket.getLocalPort();
		}
		System.setProperty("apkprotect.updateUrl", "http://127.0.0.1:" + port + "/api/v1/client/commonTool?version=1");
		Launcher.main(new String[] {"-input", "test.apk"});

		// The failure goes to the log file, not to stdout.
		String log = new String(Files.readAllBytes(Paths.get(Logger.GetLogPath())), StandardCharsets.UTF_8);
		assertTrue(log.contains("Get jar info failure"));
		assertFalse(out.toString().contains("Protect finish!"));
	}

	private void cleanUp() {
		delete(new File(jarDir, ConstData.BIN_DIR));
		delete(new File(jarDir, "Log"));
	}

	private static void delete(File f) {
		// listFiles returns null for a missing path or a plain file; children are deleted first
		// because File.delete cannot remove a non-empty folder.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
